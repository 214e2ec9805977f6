/*
 * Handles the reply to a subscribe or unsubscribe request. When errcode is 0 and result is true,
 * it shows a toast based on the old state, flips the stored subscribed flag, switches the button
 * look and adjusts the subscriber count text. Any other reply, or a JSON error, leaves everything
 * unchanged, and null is returned in every case.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeRequestCallback extends StringCallbackRequestCall {
	final SmallKnowledgeMoreListActivity activity;

	SubscribeRequestCallback(SmallKnowledgeMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public PublicUseBean onResponse(RequestCall call, String response, int i) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing or non-numeric errcode makes getInt throw JSONException, which the catch
			// below logs, changing nothing.
			int errCode = json.getInt("errcode");
			if (errCode == 0) {
				boolean result = json.getBoolean("result");
				if (result) {
					// 如果已经订阅，点击后取消
					if (SmallKnowledgeMoreListActivity.isSubscribed(this.activity)) {
						ToastUtil.showMessage("已取消订阅");
					} else {
						ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
					}

					// The flip happens after the toast, so the toast describes the change just
					// made, and the checks below see the new state.
					SmallKnowledgeMoreListActivity.setSubscribed(this.activity, !SmallKnowledgeMoreListActivity.isSubscribed(this.activity));
					if (SmallKnowledgeMoreListActivity.isSubscribed(this.activity)) {
						// 订阅成功
						SmallKnowledgeMoreListActivity.showSubscribed(this.activity);
						if (SmallKnowledgeMoreListActivity.getBaseInfo(this.activity) != null) {
							// The count text is updated only when getBaseInfo is non-null.
							SmallKnowledgeMoreListActivity.getTvSubscribeCount(this.activity).setText((SmallKnowledgeMoreListActivity.incrementSubscribeCount(this.activity)) + "人订阅");
						}
					} else {
						// 取消订阅
						if (SmallKnowledgeMoreListActivity.getBaseInfo(this.activity) != null) {
							// For example, a count of 1 drops to 0 and the text is cleared rather
							// than showing "0人订阅".
							int newSubscribeUserNum = SmallKnowledgeMoreListActivity.decrementSubscribeCount(this.activity);
							if (newSubscribeUserNum > 0) {
								SmallKnowledgeMoreListActivity.getTvSubscribeCount(this.activity).setText(newSubscribeUserNum + "人订阅");
							} else {
								SmallKnowledgeMoreListActivity.getTvSubscribeCount(this.activity).setText("");
							}
						}

						SmallKnowledgeMoreListActivity.showUnsubscribed(this.activity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
