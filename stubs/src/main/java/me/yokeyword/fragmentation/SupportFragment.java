// Stand-in for Fragmentation's SupportFragment: used only as the app's fragment base class.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

/**
 * This is empty, unlike Fragmentation's SupportFragment, which adds methods such as start and pop.
 */
public class SupportFragment extends Fragment {
}
