// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * This has far fewer values than Umeng's SHARE_MEDIA.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
