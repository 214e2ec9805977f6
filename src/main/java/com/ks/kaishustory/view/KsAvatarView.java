/*
 * Draws a circular avatar and, over it, an optional second image (the hat) held in its own
 * DraweeHolder. The URL setters load the head and create, reload or drop the hat. The attach and
 * detach callbacks start and stop the hat's loading together with the view, and verifyDrawable and
 * onDraw let the hat's drawable refresh and paint on top of the head. Several setter names lead to
 * the same two methods.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;

/**
 * A user's round avatar (a SimpleDraweeView, so rows may read it as either); a gift hat is drawn over
 * it; a tap goes to the listener set with setOnKsAvatarClickLisenter.
 */
public class KsAvatarView extends SimpleDraweeView {

    public interface KSAvatarClickLisenter {
        void onAvatarClick();
    }

    private String iconUrl;
    private DraweeHolder<GenericDraweeHierarchy> hat;

    public KsAvatarView(Context context) {
        this(context, null);
    }

    public KsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rounding is set on the hierarchy once, so every image loaded later is clipped to a
        // circle.
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void setBigIcon(String url) {
        iconUrl = url;
        // Empty and null URLs both reach the view as null, so an empty string is never requested.
        if (!TextUtils.isEmpty(url)) {
            setImageURI(url);
        } else {
            setImageURI((String) null);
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

    /** The avatar with a gift hat over it; an empty hat URL takes the hat off. */
    public void setBigIcon(String url, String hatUrl) {
        setBigIcon(url);
        if (TextUtils.isEmpty(hatUrl)) {
            if (hat != null) {
                // Detaching first stops the holder's current request before the holder is dropped.
                hat.onDetach();
                hat = null;
            }
        } else {
            if (hat == null) {
                hat = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources()).build(), getContext());
                // With this view as its callback, a hat drawable that finishes loading or animates
                // invalidates this view; verifyDrawable must accept the drawable for that to work.
                hat.getTopLevelDrawable().setCallback(this);
                // A holder created while the view is already on screen misses onAttachedToWindow,
                // so it is attached here; otherwise onAttachedToWindow attaches it later.
                if (ViewCompat.isAttachedToWindow(this)) {
                    hat.onAttach();
                }
            }
            // Passing the old controller lets Fresco reuse it for the new URL instead of building
            // a fresh one on every call.
            hat.setController(Fresco.newDraweeControllerBuilder().setUri(hatUrl).setOldController(hat.getController()).build());
        }
        // The hat may have been removed or changed, so the view is redrawn in both cases.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hat != null) hat.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hat != null) hat.onDetach();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return (hat != null && who == hat.getTopLevelDrawable()) || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hat != null) {
            Drawable drawable = hat.getTopLevelDrawable();
            // The hat is stretched to the whole view and drawn after super, so it sits on top of
            // the round head.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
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
        // With no logged-in user both URLs are null, which clears the head and removes any hat.
        setBigIcon(user == null ? null : user.getHeadimgurl(), user == null ? null : user.getGiftImgUrl());
    }

    public void setLoginNormalIcon() {
        setLoginBigIcon();
    }
}
