/*
 * Looks up the eighteen views RecordIngActivity uses and stores them in the activity's fields,
 * then sets every one back to null on unbind. They are image views, text labels, a progress bar,
 * lyric views, a radiation view, a gif and five point markers. Both constructors lead to the same
 * lookups; the one-argument form only chooses the window's decor view as the root.
 */
package com.ks.kaishustory.pages.bandu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.view.BottomPointLyricsView;
import com.ks.kaishustory.view.ManyLineLyricsView;
import com.ks.kaishustory.view.RadiationView;

public class RecordIngActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private RecordIngActivity target;

  @UiThread
  public RecordIngActivity_ViewBinding(RecordIngActivity target) {
    // With only the activity given, views are searched under its window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordIngActivity_ViewBinding(RecordIngActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another class, so a layout change must keep these ids and types.
    target.ivOriginal = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'ivOriginal'", ImageView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
    target.ivRecording = Utils.findRequiredViewAsType(source, R.id.iv_recording, "field 'ivRecording'", ImageView.class);
    target.ivAgain = Utils.findRequiredViewAsType(source, R.id.iv_again, "field 'ivAgain'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ProgressBar.class);
    target.tv_begintime = Utils.findRequiredViewAsType(source, R.id.tv_begintime, "field 'tv_begintime'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    // lrcViewpoint only has to be some ViewGroup, not a particular layout class.
    target.lrcViewpoint = Utils.findRequiredViewAsType(source, R.id.lrcViewpoint, "field 'lrcViewpoint'", ViewGroup.class);
    // The five viewpoint fields are plain Views, so a view of any type with these ids satisfies
    // them.
    target.viewpoint1 = Utils.findRequiredView(source, R.id.viewpoint1, "field 'viewpoint1'");
    target.viewpoint2 = Utils.findRequiredView(source, R.id.viewpoint2, "field 'viewpoint2'");
    target.viewpoint3 = Utils.findRequiredView(source, R.id.viewpoint3, "field 'viewpoint3'");
    target.viewpoint4 = Utils.findRequiredView(source, R.id.viewpoint4, "field 'viewpoint4'");
    target.viewpoint5 = Utils.findRequiredView(source, R.id.viewpoint5, "field 'viewpoint5'");
    target.radiationView = Utils.findRequiredViewAsType(source, R.id.viewRadiation, "field 'radiationView'", RadiationView.class);
    target.gif_fresco = Utils.findRequiredViewAsType(source, R.id.gif_fresco, "field 'gif_fresco'", SimpleDraweeView.class);
    target.manyLineLyricsView = Utils.findRequiredViewAsType(source, R.id.manyLineLyricsView, "field 'manyLineLyricsView'", ManyLineLyricsView.class);
    target.bottomPointLyricsView = Utils.findRequiredViewAsType(source, R.id.bottomPointLyricsView, "field 'bottomPointLyricsView'", BottomPointLyricsView.class);
    target.tv_fly = Utils.findRequiredViewAsType(source, R.id.tv_fly, "field 'tv_fly'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordIngActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second call throws above rather than nulling the fields again.
    this.target = null;

    // Dropping every view reference lets the views be freed even if this binding object stays
    // alive.
    target.ivOriginal = null;
    target.tvOriginal = null;
    target.ivRecording = null;
    target.ivAgain = null;
    target.bar = null;
    target.tv_begintime = null;
    target.tv_endtime = null;
    target.lrcViewpoint = null;
    target.viewpoint1 = null;
    target.viewpoint2 = null;
    target.viewpoint3 = null;
    target.viewpoint4 = null;
    target.viewpoint5 = null;
    target.radiationView = null;
    target.gif_fresco = null;
    target.manyLineLyricsView = null;
    target.bottomPointLyricsView = null;
    target.tv_fly = null;
  }
}
