/*
 * Retry tap handler set by StoryListRequestCallback on a network error. It reloads the list
 * through the activity's onRefresh, which it reaches through the callback's field.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;
import android.view.View.OnClickListener;

class StoryListRetryClickListener implements OnClickListener {
	final StoryListRequestCallback callback;

	StoryListRetryClickListener(StoryListRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		this.callback.activity.onRefresh();
	}
}
