/*
 * A Umeng UMAuthListener with no state and no behaviour, so one instance can be handed to any auth
 * call that must be given a listener but acts on none of its results.
 */
package com.ks.kaishustory.homepage.fragment;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Every callback is empty, so the start, success, failure and cancel results of auth are ignored
 * here.
 */
final class WeixinDeleteOauthListener implements UMAuthListener {
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
};
