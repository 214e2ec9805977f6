package com.ks.kaishustory.pages.list;

import android.view.View;
import android.view.View.OnClickListener;

class SubscribeClickListener implements OnClickListener {
	final SmallKnowledgeMoreListActivity activity;

	SubscribeClickListener(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each tap calls onSubscribeClick directly, with no state check in this listener.
	 */
	@Override
	public void onClick(View arg0) {
		SmallKnowledgeMoreListActivity.onSubscribeClick(this.activity);
	}
}
