// Stand-in for LikeButton: a tap flips the liked state and tells the listener; setLiked does not.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final ImageView mIcon;
    private boolean isLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        showState();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        mListener = likeListener;
    }

    public void setLiked(Boolean status) {
        isLiked = status != null && status;
        showState();
    }

    public boolean isLiked() {
        return isLiked;
    }

    private void showState() {
        mIcon.setImageResource(isLiked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        // A tap flips the state and swaps the icon with no animation here, whereas the library's
        // LikeButton plays its burst animation on each tap.
        isLiked = !isLiked;
        showState();
        if (mListener != null) {
            if (isLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }
}
