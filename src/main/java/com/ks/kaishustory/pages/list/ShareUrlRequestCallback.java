package com.ks.kaishustory.pages.list;

import android.text.TextUtils;
import android.util.Log;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.ShareShortBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.Call;

/**
 * Shares through shareWithUrl with the returned short url, or with originUrl when no short url
 * comes back.
 */
class ShareUrlRequestCallback extends StringCallbackRequestCall {
	final SmallKnowledgeMoreListActivity activity;
	final String originUrl;
	final SHARE_MEDIA shareMedia;
	final UMShareListener listener;

	ShareUrlRequestCallback(SmallKnowledgeMoreListActivity activity, SHARE_MEDIA shareMedia, String originUrl, UMShareListener listener) {
		this.activity = activity;
		this.shareMedia = shareMedia;
		this.originUrl = originUrl;
		this.listener = listener;
	}

	/**
	 * A failed request still shares, using originUrl, so the share goes out even without a short
	 * url.
	 */
	public void onError(Call call, Exception e, int id) {
		super.onError(call, e, id);
		SmallKnowledgeMoreListActivity.shareWithUrl(this.activity, this.shareMedia, this.originUrl, this.listener);
	}

	@Override
	public PublicUseBean onResponse(RequestCall call, String response, int id) {
		ShareShortBean mShareShortBean = ShareShortBean.parse(response);
		// On a parse failure, a nonzero errcode or a null result, the original url is shared.
		if ((mShareShortBean != null) && (mShareShortBean.errcode == 0) && (mShareShortBean.result != null)) {
			Log.e("lzm", "column share url=" + mShareShortBean.result.shorturl);
			// Share the original url when no short url came back
			if (TextUtils.isEmpty(mShareShortBean.result.shorturl)) {
				SmallKnowledgeMoreListActivity.shareWithUrl(this.activity, this.shareMedia, this.originUrl, this.listener);
			} else {
				SmallKnowledgeMoreListActivity.shareWithUrl(this.activity, this.shareMedia, mShareShortBean.result.shorturl, this.listener);
			}
		} else {
			SmallKnowledgeMoreListActivity.shareWithUrl(this.activity, this.shareMedia, this.originUrl, this.listener);
		}
		return mShareShortBean;
	}
}
