package com.ks.kaishustory.pages.list;

import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XZSBaseInfo;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Fills the column header from the info response. A parse failure, a nonzero errcode or a null
 * result leaves every view unchanged.
 */
class ColumnInfoRequestCallback extends StringCallbackRequestCall {
	final SmallKnowledgeMoreListActivity activity;

	ColumnInfoRequestCallback(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public PublicUseBean onResponse(RequestCall call, String response, int i) {
		XZSBaseInfo baseInfo = XZSBaseInfo.parse(response);
		if ((baseInfo != null) && (baseInfo.errcode == 0) && (baseInfo.result != null)) {
			SmallKnowledgeMoreListActivity._access$1002(this.activity, baseInfo.result);
			String contenttype = SmallKnowledgeMoreListActivity._access$1000(this.activity).contenttype;
			// Only these two content types set _access$1102. Any other type keeps the earlier
			// value.
			if ("mmwkColumn".equals(contenttype)) {
				SmallKnowledgeMoreListActivity._access$1102(this.activity, false);
			} else if ("storyColumn".equals(contenttype)) {
				SmallKnowledgeMoreListActivity._access$1102(this.activity, true);
			}
			SmallKnowledgeMoreListActivity._access$1202(this.activity, SmallKnowledgeMoreListActivity._access$1000(this.activity).subscribecount);
			// A count of zero or below shows empty text rather than "0人订阅".
			if (SmallKnowledgeMoreListActivity._access$1200(this.activity) > 0) {
				SmallKnowledgeMoreListActivity._access$1300(this.activity).setText(SmallKnowledgeMoreListActivity._access$1200(this.activity) + "人订阅");
			} else {
				SmallKnowledgeMoreListActivity._access$1300(this.activity).setText("");
			}
			// An empty url leaves the image already shown in place.
			if (!TextUtils.isEmpty(SmallKnowledgeMoreListActivity._access$1000(this.activity).iconurl)) {
				SmallKnowledgeMoreListActivity._access$1400(this.activity).setImageURI(SmallKnowledgeMoreListActivity._access$1000(this.activity).iconurl);
			}
			if (!TextUtils.isEmpty(SmallKnowledgeMoreListActivity._access$1000(this.activity).coverurl)) {
				SmallKnowledgeMoreListActivity._access$1500(this.activity).setImageURI(SmallKnowledgeMoreListActivity._access$1000(this.activity).coverurl);
			}
			// The String returned by _access$1602 decides whether both title views get the name.
			// An empty name leaves them as they were.
			if (!TextUtils.isEmpty(SmallKnowledgeMoreListActivity._access$1602(this.activity, SmallKnowledgeMoreListActivity._access$1000(this.activity).name))) {
				SmallKnowledgeMoreListActivity._access$1700(this.activity).setText(SmallKnowledgeMoreListActivity._access$1000(this.activity).name);
				SmallKnowledgeMoreListActivity._access$500(this.activity).setText(SmallKnowledgeMoreListActivity._access$1000(this.activity).name);
			}
			// The subscription flag is stored before _access$1900 or _access$2000 runs.
			if (SmallKnowledgeMoreListActivity._access$1000(this.activity).usersubstatus) {
				SmallKnowledgeMoreListActivity._access$1802(this.activity, true);
				SmallKnowledgeMoreListActivity._access$1900(this.activity);
			} else {
				SmallKnowledgeMoreListActivity._access$1802(this.activity, false);
				SmallKnowledgeMoreListActivity._access$2000(this.activity);
			}
		}
		return baseInfo;
	}
}
