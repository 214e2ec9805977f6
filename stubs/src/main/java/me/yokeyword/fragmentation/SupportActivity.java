// Stand-in for Fragmentation's SupportActivity: used only as the app's activity base class.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * This is empty, unlike Fragmentation's SupportActivity, which adds fragment stack methods such as
 * start and pop.
 */
public class SupportActivity extends AppCompatActivity {
}
