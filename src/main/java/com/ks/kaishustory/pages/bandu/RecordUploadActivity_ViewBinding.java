/*
 * Binds RecordUploadActivity's fifteen view fields and nulls them again on unbind. They are a seed
 * icon, two user icons and nicknames, a title and two time labels, play, re-record and save image
 * views, a score ticker, an edit layout, a progress bar and a checkbox. Each lookup throws, naming
 * the field, when its id is missing or its view has another type.
 */
package com.ks.kaishustory.pages.bandu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.robinhood.ticker.TickerView;

public class RecordUploadActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null so that a repeated call can be caught.
   */
  private RecordUploadActivity target;

  @UiThread
  public RecordUploadActivity_ViewBinding(RecordUploadActivity target) {
    // Searches the activity's decor view, so it has to run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordUploadActivity_ViewBinding(RecordUploadActivity target, View source) {
    this.target = target;

    target.seedIcon = Utils.findRequiredViewAsType(source, R.id.seed_icon, "field 'seedIcon'", SimpleDraweeView.class);
    target.sv_usericon = Utils.findRequiredViewAsType(source, R.id.sv_usericon, "field 'sv_usericon'", SimpleDraweeView.class);
    target.sv_usericon_second = Utils.findRequiredViewAsType(source, R.id.sv_usericon_second, "field 'sv_usericon_second'", SimpleDraweeView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_nickname_second = Utils.findRequiredViewAsType(source, R.id.tv_nickname_second, "field 'tv_nickname_second'", TextView.class);
    // Field names and ids differ here: for example, tvBegintime comes from tv_begintime and
    // ivPlayOrPause from iv_playorpauseNormal, so renaming either side means keeping both in step.
    target.tvBegintime = Utils.findRequiredViewAsType(source, R.id.tv_begintime, "field 'tvBegintime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.ivPlayOrPause = Utils.findRequiredViewAsType(source, R.id.iv_playorpauseNormal, "field 'ivPlayOrPause'", ImageView.class);
    target.tvShititle = Utils.findRequiredViewAsType(source, R.id.tv_shititle, "field 'tvShititle'", TextView.class);
    target.ivRecordAgain = Utils.findRequiredViewAsType(source, R.id.iv_rerecord, "field 'ivRecordAgain'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.myScore = Utils.findRequiredViewAsType(source, R.id.myScore, "field 'myScore'", TickerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.works_update_userlayout, "field 'editLayout'", LinearLayout.class);
    // waveview is bound to the bar id, and the view there must be a ProgressBar.
    target.waveview = Utils.findRequiredViewAsType(source, R.id.bar, "field 'waveview'", ProgressBar.class);
    // checkboxrecording comes from the check_public id and must be a CheckBox.
    target.checkboxrecording = Utils.findRequiredViewAsType(source, R.id.check_public, "field 'checkboxrecording'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordUploadActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fifteen fields go back to null, so the activity no longer holds its views.
    target.seedIcon = null;
    target.sv_usericon = null;
    target.sv_usericon_second = null;
    target.tv_nickname = null;
    target.tv_nickname_second = null;
    target.tvBegintime = null;
    target.tvEndtime = null;
    target.ivPlayOrPause = null;
    target.tvShititle = null;
    target.ivRecordAgain = null;
    target.ivSave = null;
    target.myScore = null;
    target.editLayout = null;
    target.waveview = null;
    target.checkboxrecording = null;
  }
}
