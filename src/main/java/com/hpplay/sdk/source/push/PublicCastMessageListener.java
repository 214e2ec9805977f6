/*
 * PublicCastClient runs this listener on every IM event, before the app's own listener. After the
 * base MessageListener handling, it refreshes the IM root URL on MSG_UPDATE_ROOT_URL. For message
 * 33559295 it builds an AdParameter and hands it to the session's InteractionAdListener.
 */
package com.hpplay.sdk.source.push;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.InteractionAdListener;
import com.hpplay.sdk.source.common.ad.AdParameter;
import com.hpplay.sdk.source.common.cloud.AuthSDK;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.message.BlockingSocketClient;
import com.hpplay.sdk.source.message.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

class PublicCastMessageListener extends MessageListener {
    final PublicCastClient client;

    PublicCastMessageListener(PublicCastClient client) {
        this.client = client;
    }

    @Override
    public void onMsg(long id, String content) {
        // The base handler runs first for every message id. Only the two ids below get extra
        // handling, and every other id stops there.
        super.onMsg(id, content);
        if (id == BlockingSocketClient.MSG_UPDATE_ROOT_URL) {
            // No content is read for this id; the refresh is left entirely to
            // AuthSDK.updateIMRootUrl.
            AuthSDK.updateIMRootUrl();
        } else if (id == 33559295) {
            InteractionAdListener listener = Session.getInstance().getInteractListener();
            // Logs the raw content and whether the listener is missing, before any parsing.
            LeLog.d("PublicCastClient", "adv" + content + "  " + (listener == null));
            // Without a registered interaction listener the message is only logged and then
            // dropped.
            if (listener != null) {
                try {
                    // All three fields are required. If one is missing, getString throws
                    // JSONException, which is logged, and onInteract is not called.
                    JSONObject json = new JSONObject(content);
                    // Content {"ads":"a1","creativeid":"c2","hid":"h3"} gives an AdParameter with
                    // session id a1, creative id c2 and HID h3; extra fields are ignored.
                    AdParameter ad = new AdParameter();
                    ad.setAdSessionId(json.getString("ads"));
                    ad.setTvCreativeId(json.getString("creativeid"));
                    ad.setTvHID(json.getString("hid"));
                    LeLog.d("PublicCastClient", " set call back");
                    // Runs on the thread onImEvent was called on, which is the main thread.
                    listener.onInteract(ad);
                } catch (JSONException e) {
                    LeLog.w("PublicCastClient", e);
                }
            }
        }
    }
}
