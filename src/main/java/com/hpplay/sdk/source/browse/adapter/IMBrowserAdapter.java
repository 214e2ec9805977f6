/*
 * Reports alive synchronously on the caller's thread with no network check; browsing does nothing,
 * so IM infos arrive only through handleAlive, from QR codes or saved entries.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

/**
 * Receivers reached through the cloud. They are not listed by a search: a receiver known by its
 * uid (QR code, saved list) is reported alive as soon as it has one, since the relay server finds
 * it by that uid.
 */
public class IMBrowserAdapter extends BrowserAdapter {

    public IMBrowserAdapter(Context context) {
        super(context);
    }

    @Override
    public void startBrowse() {
    }

    @Override
    public void stopBrowse() {
    }

    @Override
    public void handleAlive(BrowserInfo info) {
        // Needs type 4 and a non-empty "u" extra; LelinkServiceInfo(String) puts the uid there
        // when it builds an IM info from a QR code.
        if (info != null && info.getType() == BrowserInfo.TYPE_IM && !TextUtils.isEmpty(info.getExtras().get("u"))) {
            notifyAlive(info);
        }
    }
}
