/*
 * Click listener that only dismisses the MaterialDialog it was built with. It skips the call when
 * that dialog is null and does nothing else.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;
import android.view.View.OnClickListener;

import me.drakeet.materialdialog.MaterialDialog;

class DismissClickListener implements OnClickListener {
	final SmallKnowledgeMoreListActivity activity;
	final MaterialDialog materialDialog;

	DismissClickListener(SmallKnowledgeMoreListActivity activity, MaterialDialog materialDialog) {
		this.activity = activity;
		this.materialDialog = materialDialog;
	}

	public void onClick(View v) {
		if (null != this.materialDialog) {
			this.materialDialog.dismiss();
		}
	}
}
