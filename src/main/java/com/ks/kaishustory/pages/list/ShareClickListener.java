package com.ks.kaishustory.pages.list;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener {
	final SmallKnowledgeMoreListActivity activity;

	ShareClickListener(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The share sheet opens only when _access$000 returns a positive value; otherwise the
		// click does nothing.
		if (SmallKnowledgeMoreListActivity._access$000(this.activity) > 0) {
			this.activity.popShareSheet(SmallKnowledgeMoreListActivity._access$100(this.activity, ""), SmallKnowledgeMoreListActivity._access$200(this.activity));
		}
	}
}
