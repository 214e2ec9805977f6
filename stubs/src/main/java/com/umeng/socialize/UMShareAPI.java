// Stand-in for the Umeng share SDK's UMShareAPI: one instance per process; no platform SDK behind it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * This is empty here, whereas Umeng's version passes the result on to the platform SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    /** Drops the sign-in of a platform: nothing is held, so it completes at once. */
    public void deleteOauth(android.app.Activity activity, com.umeng.socialize.bean.SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, 1, new java.util.HashMap<String, String>());
        }
    }
}
