/*
 * Connects a CrossPlateWorkActivity to its inflated views. The constructor looks up fifteen
 * display fields (text views, the line chart and six curve checkboxes), then nine buttons and the
 * photo view, and gives each of those ten clickable views a debouncing listener that forwards to
 * target.onViewClicked. unbind undoes this once: it drops the target reference, nulls every field
 * it set and detaches each listener. A second unbind throws, so callers must unbind exactly once,
 * and only after a constructor has completed.
 */
package com.my.jingtanyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.my.jingtanyun.R;

/**
 * Binds CrossPlateWorkActivity's view fields (ids as in activity_cross_plate_work, named like
 * PlaybackCrossWorkActivity's annotations) and routes the button and photo clicks to onViewClicked.
 */
public class CrossPlateWorkActivity_ViewBinding implements Unbinder {
  /**
   * Null only after unbind; unbind uses that as its already-cleared check.
   */
  private CrossPlateWorkActivity target;

  /** Views with a click listener, kept so unbind() can remove it after clearing the fields. */
  private View viewStartWorkBtn;
  private View viewPauseBtn;
  private View viewStopBtn;
  private View viewConingBtn;
  private View viewContinueBtn;
  private View viewDissipateBtn;
  private View viewRecycleBtn;
  private View viewExitBtn;
  private View viewSettingBtn;
  private View viewTakePhotoIv;

  public CrossPlateWorkActivity_ViewBinding(CrossPlateWorkActivity target) {
    // Searches the activity's decor view, so the content view must already be set, or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  /** Every lookup is required: a missing id or a wrong view class throws here. */
  public CrossPlateWorkActivity_ViewBinding(final CrossPlateWorkActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view before it is cast and stored.
    View view;
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
    target.plateDepthNumTv = Utils.findRequiredViewAsType(source, R.id.plate_depth_num_tv, "field 'plateDepthNumTv'", TextView.class);
    target.maxShearStrengthTv = Utils.findRequiredViewAsType(source, R.id.max_shear_strength_tv, "field 'maxShearStrengthTv'", TextView.class);
    target.maxWaveVelocityTorsionAngleTv = Utils.findRequiredViewAsType(source, R.id.max_wave_velocity_torsion_angle_tv, "field 'maxWaveVelocityTorsionAngleTv'", TextView.class);
    // The chart is type-checked as a LineChart, so a different chart class at this id fails here
    // rather than later.
    target.crossPlateChart = Utils.findRequiredViewAsType(source, R.id.cross_plate_chart, "field 'crossPlateChart'", LineChart.class);
    target.torsionAngleNumTv = Utils.findRequiredViewAsType(source, R.id.torsion_angle_num_tv, "field 'torsionAngleNumTv'", TextView.class);
    target.cutAngleNumTv = Utils.findRequiredViewAsType(source, R.id.cut_angle_num_tv, "field 'cutAngleNumTv'", TextView.class);
    target.gradientNumTv = Utils.findRequiredViewAsType(source, R.id.gradient_num_tv, "field 'gradientNumTv'", TextView.class);
    // The six checkboxes have no listener here; only the buttons and the photo view are clickable
    // through this binding.
    target.resistanceCb = Utils.findRequiredViewAsType(source, R.id.resistance_cb, "field 'resistanceCb'", CheckBox.class);
    target.frictionCb = Utils.findRequiredViewAsType(source, R.id.friction_cb, "field 'frictionCb'", CheckBox.class);
    target.waterPressureCb = Utils.findRequiredViewAsType(source, R.id.waterPressure_cb, "field 'waterPressureCb'", CheckBox.class);
    target.gradientCb = Utils.findRequiredViewAsType(source, R.id.gradient_cb, "field 'gradientCb'", CheckBox.class);
    target.conductivityCb = Utils.findRequiredViewAsType(source, R.id.conductivity_cb, "field 'conductivityCb'", CheckBox.class);
    target.temperatureCb = Utils.findRequiredViewAsType(source, R.id.temperature_cb, "field 'temperatureCb'", CheckBox.class);
    // All clicks go to target.onViewClicked, which tells the views apart by id.
    view = Utils.findRequiredView(source, R.id.start_work_btn, "field 'startWorkBtn' and method 'onViewClicked'");
    // castView checks the class of the view already found, so the field and the listener share a
    // single lookup.
    target.startWorkBtn = Utils.castView(view, R.id.start_work_btn, "field 'startWorkBtn'", Button.class);
    // Kept separately because unbind nulls target.startWorkBtn first and still needs the view to
    // remove its listener.
    viewStartWorkBtn = view;
    // DebouncingOnClickListener ignores clicks until a runnable it posts to the view has run, so a
    // fast double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_btn, "field 'pauseBtn' and method 'onViewClicked'");
    target.pauseBtn = Utils.castView(view, R.id.pause_btn, "field 'pauseBtn'", Button.class);
    viewPauseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_btn, "field 'stopBtn' and method 'onViewClicked'");
    target.stopBtn = Utils.castView(view, R.id.stop_btn, "field 'stopBtn'", Button.class);
    viewStopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coning_btn, "field 'coningBtn' and method 'onViewClicked'");
    target.coningBtn = Utils.castView(view, R.id.coning_btn, "field 'coningBtn'", Button.class);
    viewConingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onViewClicked'");
    target.continueBtn = Utils.castView(view, R.id.continue_btn, "field 'continueBtn'", Button.class);
    viewContinueBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dissipate_btn, "field 'dissipateBtn' and method 'onViewClicked'");
    target.dissipateBtn = Utils.castView(view, R.id.dissipate_btn, "field 'dissipateBtn'", Button.class);
    viewDissipateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recycle_btn, "field 'recycleBtn' and method 'onViewClicked'");
    target.recycleBtn = Utils.castView(view, R.id.recycle_btn, "field 'recycleBtn'", Button.class);
    viewRecycleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onViewClicked'");
    target.exitBtn = Utils.castView(view, R.id.exit_btn, "field 'exitBtn'", Button.class);
    viewExitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
    target.settingBtn = Utils.castView(view, R.id.setting_btn, "field 'settingBtn'", Button.class);
    viewSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The photo view has no field in the activity, only a click handler, so it is found without a
    // type cast and only its listener reference is kept.
    view = Utils.findRequiredView(source, R.id.take_photo_iv, "method 'onViewClicked'");
    viewTakePhotoIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is already nulled.
    CrossPlateWorkActivity target = this.target;
    // Nulling target before any other work makes a repeated call fail at this check instead of
    // hitting null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released even while the activity object is still
    // referenced.
    target.timeTv = null;
    target.depthTv = null;
    target.plateDepthNumTv = null;
    target.maxShearStrengthTv = null;
    target.maxWaveVelocityTorsionAngleTv = null;
    target.crossPlateChart = null;
    target.torsionAngleNumTv = null;
    target.cutAngleNumTv = null;
    target.gradientNumTv = null;
    target.resistanceCb = null;
    target.frictionCb = null;
    target.waterPressureCb = null;
    target.gradientCb = null;
    target.conductivityCb = null;
    target.temperatureCb = null;
    target.startWorkBtn = null;
    target.pauseBtn = null;
    target.stopBtn = null;
    target.coningBtn = null;
    target.continueBtn = null;
    target.dissipateBtn = null;
    target.recycleBtn = null;
    target.exitBtn = null;
    target.settingBtn = null;

    // Every tracked view is non-null here because the constructor either assigns all ten or throws
    // before returning.
    viewStartWorkBtn.setOnClickListener(null);
    viewStartWorkBtn = null;
    viewPauseBtn.setOnClickListener(null);
    viewPauseBtn = null;
    viewStopBtn.setOnClickListener(null);
    viewStopBtn = null;
    viewConingBtn.setOnClickListener(null);
    viewConingBtn = null;
    viewContinueBtn.setOnClickListener(null);
    viewContinueBtn = null;
    viewDissipateBtn.setOnClickListener(null);
    viewDissipateBtn = null;
    viewRecycleBtn.setOnClickListener(null);
    viewRecycleBtn = null;
    viewExitBtn.setOnClickListener(null);
    viewExitBtn = null;
    viewSettingBtn.setOnClickListener(null);
    viewSettingBtn = null;
    // The photo view is the only tracked view with no matching activity field cleared above.
    viewTakePhotoIv.setOnClickListener(null);
    viewTakePhotoIv = null;
  }
}
