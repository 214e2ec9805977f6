/*
 * Links RecordDownloadActivity's pb and gif_fresco fields to the views with ids bar and
 * gif_fresco, and clears them again on unbind. Lookup starts from the activity's decor view unless
 * another root view is passed in.
 */
package com.ks.kaishustory.pages.bandu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;

public class RecordDownloadActivity_ViewBinding implements Unbinder {
  private RecordDownloadActivity target;

  @UiThread
  public RecordDownloadActivity_ViewBinding(RecordDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDownloadActivity_ViewBinding(RecordDownloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.pb = Utils.findRequiredViewAsType(source, R.id.bar, "field 'pb'", ProgressBar.class);
    target.gif_fresco = Utils.findRequiredViewAsType(source, R.id.gif_fresco, "field 'gif_fresco'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDownloadActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.gif_fresco = null;
  }
}
