/*
 * Switches the column list page's toolbar between two looks as its app bar expands or collapses.
 * Expanded gets the gradient background, white back and share icons and the subscribe button, with
 * both title views hidden. Collapsed gets no toolbar background, the plain icons and visible
 * titles, and the subscribe button goes away. Every view and flag it touches belongs to the
 * activity passed in and is reached through static accessors on SmallKnowledgeMoreListActivity.
 */
package com.ks.kaishustory.pages.list;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.AppBarStateChangeListener.State;

class AppBarStateListener extends AppBarStateChangeListener {
	final SmallKnowledgeMoreListActivity activity;

	AppBarStateListener(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(AppBarLayout appBarLayout, State state) {
		// bEXPANDED changes only here and on COLLAPSED. showSubscribeButton and hideSubscribeButton run
		// only on these two transitions.
		if (state == AppBarStateChangeListener.State.EXPANDED) {
			SmallKnowledgeMoreListActivity.getLayoutTitle(this.activity).setVisibility(View.INVISIBLE);
			this.activity.bEXPANDED = true;
			SmallKnowledgeMoreListActivity.getToolbar(this.activity).setBackgroundResource(R.drawable.title_gradient_bg);
			SmallKnowledgeMoreListActivity.getTopTitle(this.activity).setVisibility(View.INVISIBLE);
			SmallKnowledgeMoreListActivity.getIvBack(this.activity).setImageResource(R.drawable.title_back_white);
			SmallKnowledgeMoreListActivity.getIvShare(this.activity).setImageResource(R.drawable.more_share_white);
			SmallKnowledgeMoreListActivity.showSubscribeButton(this.activity);
		} else if (state == AppBarStateChangeListener.State.COLLAPSED) {
			SmallKnowledgeMoreListActivity.getLayoutTitle(this.activity).setVisibility(View.VISIBLE);
			this.activity.bEXPANDED = false;
			// Passing null clears the gradient that the EXPANDED branch set, so the collapsed
			// toolbar has no background drawable.
			SmallKnowledgeMoreListActivity.getToolbar(this.activity).setBackground(null);
			SmallKnowledgeMoreListActivity.getTopTitle(this.activity).setVisibility(View.VISIBLE);
			SmallKnowledgeMoreListActivity.getIvBack(this.activity).setImageResource(R.drawable.title_back);
			SmallKnowledgeMoreListActivity.getIvShare(this.activity).setImageResource(R.drawable.more_share);
			SmallKnowledgeMoreListActivity.hideSubscribeButton(this.activity);
		} else {
			// Any other state only hides the title layout. The flag, icons, toolbar background and
			// subscribe button keep what the last EXPANDED or COLLAPSED call set.
			SmallKnowledgeMoreListActivity.getLayoutTitle(this.activity).setVisibility(View.INVISIBLE);
		}
	}
}
