package com.ks.kaishustory.pages.list;

import android.view.View;
import android.view.View.OnClickListener;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Closes the confirm dialog, then always calls unsubscribe, even when the dialog reference is
 * null.
 */
class ConfirmUnsubscribeClickListener implements OnClickListener {
	final SmallKnowledgeMoreListActivity activity;
	final MaterialDialog materialDialog;

	ConfirmUnsubscribeClickListener(SmallKnowledgeMoreListActivity activity, MaterialDialog materialDialog) {
		this.activity = activity;
		this.materialDialog = materialDialog;
	}

	public void onClick(View v) {
		if (null != this.materialDialog) {
			this.materialDialog.dismiss();
		}
		SmallKnowledgeMoreListActivity.unsubscribe(this.activity);
	}
}
