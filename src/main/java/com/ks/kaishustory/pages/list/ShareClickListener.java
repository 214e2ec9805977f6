/*
 * Share button handler built for one of two pages, a column list or an album, with the other
 * reference left null. The album page goes first: it logs a share event when a current album
 * exists, then opens its share sheet under its title and returns. Otherwise the column page opens
 * its share sheet with the JSON from buildShareJson and its page code.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener {
	final SmallKnowledgeMoreListActivity activity;
	final SystemAblumListActivity ablumActivity;

	ShareClickListener(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
		this.ablumActivity = null;
	}

	/**
	 * @description 分享专辑
	 */
	ShareClickListener(SystemAblumListActivity activity) {
		this.activity = null;
		this.ablumActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ablumActivity != null) {
			// With no current album the event is skipped, but the share sheet still opens.
			if (SystemAblumListActivity.getCurrentAblum() != null) {
				AnalysisBehaviorPointRecoder.album_share_icon(SystemAblumListActivity.getCurrentAblum().getAblumname());
			}
			ablumActivity.popShareSheet(ablumActivity.getTitleName());
			return;
		}
		// The share sheet opens only when getColumnId returns a positive value; otherwise the
		// click does nothing.
		if (SmallKnowledgeMoreListActivity.getColumnId(this.activity) > 0) {
			this.activity.popShareSheet(SmallKnowledgeMoreListActivity.buildShareJson(this.activity, ""), SmallKnowledgeMoreListActivity.getPageCode(this.activity));
		}
	}
}
