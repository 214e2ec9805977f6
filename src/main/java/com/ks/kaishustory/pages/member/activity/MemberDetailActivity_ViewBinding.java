/*
 * Connects MemberDetailActivity's annotated fields to views in a layout and routes clicks on the
 * back icon and the right title text to the activity's onClick. The constructor looks up every
 * view and fails if a required one is missing or of the wrong type. unbind reverses each
 * assignment. The two clickable views are kept in fields so their listeners can be removed later.
 */
package com.ks.kaishustory.pages.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MemberDetailActivity_ViewBinding implements Unbinder {
  private MemberDetailActivity target;

  private View view2131755288;

  private View view2131755290;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public MemberDetailActivity_ViewBinding(MemberDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberDetailActivity_ViewBinding(final MemberDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", SimpleDraweeView.class);
    view2131755288 = view;
    // ButterKnife's debouncing listener drops further clicks until the next frame, so a double tap
    // triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no clicks are looked up and cast in one step and are not kept in fields of
    // their own.
    target.mTwinkingFreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mTwinkingFreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_right, "field 'mTitleRight' and method 'onClick'");
    target.mTitleRight = Utils.castView(view, R.id.bar_right, "field 'mTitleRight'", TextView.class);
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberDetailActivity target = this.target;
    // A second unbind throws, since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTwinkingFreshLayout = null;
    target.mRecyclerView = null;
    target.mTitleView = null;
    target.mTitleRight = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view2131755288.setOnClickListener(null);
    view2131755288 = null;
    view2131755290.setOnClickListener(null);
    view2131755290 = null;
  }
}
