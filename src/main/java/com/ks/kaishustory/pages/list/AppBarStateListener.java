package com.ks.kaishustory.pages.list;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.ks.kaishustory.R;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.AppBarStateChangeListener.State;

/**
 * Switches the title bar between the expanded look (gradient, white icons) and the collapsed look
 * (plain background, default icons).
 */
class AppBarStateListener extends AppBarStateChangeListener {
	final SmallKnowledgeMoreListActivity activity;

	AppBarStateListener(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(AppBarLayout appBarLayout, State state) {
		// bEXPANDED changes only here and on COLLAPSED. _access$800 and _access$900 run only on
		// these two transitions.
		if (state == AppBarStateChangeListener.State.EXPANDED) {
			SmallKnowledgeMoreListActivity._access$300(this.activity).setVisibility(View.INVISIBLE);
			this.activity.bEXPANDED = true;
			SmallKnowledgeMoreListActivity._access$400(this.activity).setBackgroundResource(R.drawable.title_gradient_bg);
			SmallKnowledgeMoreListActivity._access$500(this.activity).setVisibility(View.INVISIBLE);
			SmallKnowledgeMoreListActivity._access$600(this.activity).setImageResource(R.drawable.title_back_white);
			SmallKnowledgeMoreListActivity._access$700(this.activity).setImageResource(R.drawable.more_share_white);
			SmallKnowledgeMoreListActivity._access$800(this.activity);
		} else if (state == AppBarStateChangeListener.State.COLLAPSED) {
			SmallKnowledgeMoreListActivity._access$300(this.activity).setVisibility(View.VISIBLE);
			this.activity.bEXPANDED = false;
			SmallKnowledgeMoreListActivity._access$400(this.activity).setBackground(null);
			SmallKnowledgeMoreListActivity._access$500(this.activity).setVisibility(View.VISIBLE);
			SmallKnowledgeMoreListActivity._access$600(this.activity).setImageResource(R.drawable.title_back);
			SmallKnowledgeMoreListActivity._access$700(this.activity).setImageResource(R.drawable.more_share);
			SmallKnowledgeMoreListActivity._access$900(this.activity);
		} else {
			SmallKnowledgeMoreListActivity._access$300(this.activity).setVisibility(View.INVISIBLE);
		}
	}
}
