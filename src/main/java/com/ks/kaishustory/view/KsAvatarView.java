package com.ks.kaishustory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;

/**
 * A user's round avatar; a tap goes to the listener set with setOnKsAvatarClickLisenter.
 */
public class KsAvatarView extends FrameLayout {

    public interface KSAvatarClickLisenter {
        void onAvatarClick();
    }

    private final SimpleDraweeView icon;
    private String iconUrl;

    public KsAvatarView(Context context) {
        this(context, null);
    }

    public KsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new SimpleDraweeView(context);
        icon.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBigIcon(String url) {
        iconUrl = url;
        if (!TextUtils.isEmpty(url)) {
            icon.setImageURI(url);
        }
    }

    public void setSuperBigIcon(String url) {
        setBigIcon(url);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setOnKsAvatarClickLisenter(final KSAvatarClickLisenter listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick();
            }
        });
    }

    private SimpleDraweeView hat;

    /** The avatar with a gift hat over it; an empty hat URL takes the hat off. */
    public void setBigIcon(String url, String hatUrl) {
        setBigIcon(url);
        if (hat == null) {
            hat = new SimpleDraweeView(getContext());
            addView(hat, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        hat.setVisibility(TextUtils.isEmpty(hatUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(hatUrl)) {
            hat.setImageURI(hatUrl);
        }
    }

    /** A comment row's avatar: the head with its gift hat (the third argument is unused). */
    public void setNormal(String url, String hatUrl, String unused) {
        setBigIcon(url, hatUrl);
    }

    public void setSuperBigIcon(String url, String hatUrl) {
        setBigIcon(url, hatUrl);
    }

    /** The logged-in user's avatar with the gift hat worn. */
    public void setLoginBigIcon() {
        MasterUser user = KaishuApplication.getMasterUser();
        setBigIcon(user == null ? null : user.getHeadimgurl(), user == null ? null : user.getGiftImgUrl());
    }

    public void setLoginNormalIcon() {
        setLoginBigIcon();
    }
}
