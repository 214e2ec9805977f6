/*
 * Starts SearchActivity on click with an empty string and the value 1, after recording a search
 * home entry.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.pages.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;

    SearchClickListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        HomeStoryFragment.recordHomeEntry(homeFragment, "search");
        SearchActivity.startActivity(homeFragment.getContext(), "", 1);
    }
}
