/*
 * Parses the column info response into XZSBaseInfo. When it parses with errcode 0 and a result, it
 * stores that result on the activity and fills the page header from it: the story-column flag, the
 * subscriber count text, the icon and cover images, both title views and the subscribe state.
 * Every later field is read back through getBaseInfo, so setBaseInfo has to run first. The parsed
 * bean is returned either way, so on failure it may be null and the screen is left unchanged.
 */
package com.ks.kaishustory.pages.list;

import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XZSBaseInfo;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

class ColumnInfoRequestCallback extends StringCallbackRequestCall {
	final SmallKnowledgeMoreListActivity activity;

	ColumnInfoRequestCallback(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public PublicUseBean onResponse(RequestCall call, String response, int i) {
		XZSBaseInfo baseInfo = XZSBaseInfo.parse(response);
		if ((baseInfo != null) && (baseInfo.errcode == 0) && (baseInfo.result != null)) {
			SmallKnowledgeMoreListActivity.setBaseInfo(this.activity, baseInfo.result);
			String contenttype = SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).contenttype;
			// Only these two content types call setStoryColumn. Any other type keeps the earlier
			// value.
			if ("mmwkColumn".equals(contenttype)) {
				SmallKnowledgeMoreListActivity.setStoryColumn(this.activity, false);
			} else if ("storyColumn".equals(contenttype)) {
				SmallKnowledgeMoreListActivity.setStoryColumn(this.activity, true);
			}
			// The stored count is what SubscribeRequestCallback later raises or lowers. For
			// example, subscribecount 12 shows "12人订阅", while 0 or a negative count clears the
			// text.
			SmallKnowledgeMoreListActivity.setSubscribeCount(this.activity, SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).subscribecount);
			if (SmallKnowledgeMoreListActivity.getSubscribeCount(this.activity) > 0) {
				SmallKnowledgeMoreListActivity.getTvSubscribeCount(this.activity).setText(SmallKnowledgeMoreListActivity.getSubscribeCount(this.activity) + "人订阅");
			} else {
				SmallKnowledgeMoreListActivity.getTvSubscribeCount(this.activity).setText("");
			}
			// The icon and the cover are each set only from a non-empty url, so a blank url keeps
			// whatever image is already shown.
			if (!TextUtils.isEmpty(SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).iconurl)) {
				SmallKnowledgeMoreListActivity.getIvIcon(this.activity).setImageURI(SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).iconurl);
			}
			if (!TextUtils.isEmpty(SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).coverurl)) {
				SmallKnowledgeMoreListActivity.getIvCover(this.activity).setImageURI(SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).coverurl);
			}
			// The String returned by setColumnName decides whether both title views get the name.
			// An empty name leaves them as they were.
			if (!TextUtils.isEmpty(SmallKnowledgeMoreListActivity.setColumnName(this.activity, SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).name))) {
				SmallKnowledgeMoreListActivity.getTvName(this.activity).setText(SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).name);
				SmallKnowledgeMoreListActivity.getTopTitle(this.activity).setText(SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).name);
			}
			// The subscription flag is stored before showSubscribed or showUnsubscribed runs.
			if (SmallKnowledgeMoreListActivity.getBaseInfo(this.activity).usersubstatus) {
				SmallKnowledgeMoreListActivity.setSubscribed(this.activity, true);
				SmallKnowledgeMoreListActivity.showSubscribed(this.activity);
			} else {
				SmallKnowledgeMoreListActivity.setSubscribed(this.activity, false);
				SmallKnowledgeMoreListActivity.showUnsubscribed(this.activity);
			}
		}
		return baseInfo;
	}
}
