/*
 * Binds the activity's paging view into its mViewPager field and clears it again on unbind,
 * following the Butter Knife Unbinder pattern.
 */
package com.ks.kaishustory.pages.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ks.kaishustory.R;
import com.ks.kaishustory.view.NoScrollViewPager;

public class FillInUserInfoActivity_ViewBinding implements Unbinder {
  private FillInUserInfoActivity target;

  @UiThread
  public FillInUserInfoActivity_ViewBinding(FillInUserInfoActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillInUserInfoActivity_ViewBinding(FillInUserInfoActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.nsvp_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInUserInfoActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails fast instead of quietly
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
