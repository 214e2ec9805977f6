/*
 * Assigns MemberOpenResultActivity's six annotated fields from a layout and sends clicks on the
 * back icon, bind-WeChat text and member-rights text to the activity's onClick. A required view
 * that is missing or of the wrong type makes the constructor fail. unbind nulls every field and
 * removes the three listeners, using the kept reference to each clickable view.
 */
package com.ks.kaishustory.pages.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;

public class MemberOpenResultActivity_ViewBinding implements Unbinder {
  private MemberOpenResultActivity target;

  private View view2131755288;

  private View view2131755552;

  private View view2131755551;

  /**
   * Searches from the window's decor view, so the content view must be set before binding.
   */
  @UiThread
  public MemberOpenResultActivity_ViewBinding(MemberOpenResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberOpenResultActivity_ViewBinding(final MemberOpenResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755288 = view;
    // ButterKnife's debouncing listener drops repeat clicks until the next frame, so a double tap
    // on back or a link fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no clicks are looked up and cast in one step and are not kept for unbinding.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBindWechat, "field 'tvBindWechat' and method 'onClick'");
    target.tvBindWechat = Utils.castView(view, R.id.tvBindWechat, "field 'tvBindWechat'", TextView.class);
    view2131755552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOpenMemberHint = Utils.findRequiredViewAsType(source, R.id.tvOpenMemberHint, "field 'tvOpenMemberHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMemberRights, "field 'tvMemberRights' and method 'onClick'");
    target.tvMemberRights = Utils.castView(view, R.id.tvMemberRights, "field 'tvMemberRights'", TextView.class);
    view2131755551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAdverImager = Utils.findRequiredViewAsType(source, R.id.spdImageView, "field 'mAdverImager'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberOpenResultActivity target = this.target;
    // The target is cleared on the first call, so a repeat call throws instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBarTitle = null;
    target.tvBindWechat = null;
    target.tvOpenMemberHint = null;
    target.tvMemberRights = null;
    target.mAdverImager = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view2131755288.setOnClickListener(null);
    view2131755288 = null;
    view2131755552.setOnClickListener(null);
    view2131755552 = null;
    view2131755551.setOnClickListener(null);
    view2131755551 = null;
  }
}
