/*
 * Passes the share SDK's result callbacks on to the activity's handlers. Cancel and success pass
 * the platform along. An error is reported with the share_failed string, and its platform and
 * Throwable are not passed on. Start takes no action.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
	final SmallKnowledgeMoreListActivity activity;

	ShareResultListener(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(SHARE_MEDIA paramSHARE_MEDIA) {
		SmallKnowledgeMoreListActivity.onShareCancel(this.activity, paramSHARE_MEDIA);
	}

	@Override
	public void onError(SHARE_MEDIA paramSHARE_MEDIA, Throwable paramThrowable) {
		SmallKnowledgeMoreListActivity.onShareFailed(this.activity, this.activity.getString(R.string.share_failed));
	}

	@Override
	public void onResult(SHARE_MEDIA paramSHARE_MEDIA) {
		SmallKnowledgeMoreListActivity.onShareSuccess(this.activity, paramSHARE_MEDIA);
	}

	@Override
	public void onStart(SHARE_MEDIA paramSHARE_MEDIA) {
	}
}
