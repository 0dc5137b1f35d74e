/*
 * Looks up every widget of the probe-work screen in a view tree, stores each in a field of
 * ProbeWorkActivity, and routes user input back into that activity. The seven line charts, their
 * containers, the reading and maximum labels, the depth labels, the seek bar and the status labels
 * are bound as plain fields. The six checkboxes all forward to target.onCheckedChanged, and the
 * nine buttons and the photo icon all forward to target.onViewClicked, so the activity has to tell
 * sources apart by the view it receives. Construction must finish before the activity touches any
 * bound field. unbind reverses the work and may be called once only.
 */
package com.my.jingtanyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.my.jingtanyun.R;
import com.my.jingtanyun.viewone.seekbar.VerticalRangeSeekBar;

/**
 * Implements Unbinder so the owner can keep one handle and release every binding through unbind().
 */
public class ProbeWorkActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released and makes a second unbind throw.
   */
  private ProbeWorkActivity target;

  /**
   * The listener-carrying views are kept here, not only in the activity's fields, because unbind
   * nulls those fields first and then still needs these references to detach the listeners.
   */
  private View viewResistanceCb;

  private View viewFrictionCb;

  private View viewWaterPressureCb;

  private View viewGradientCb;

  private View viewConductivityCb;

  private View viewTemperatureCb;

  /**
   * Views whose click listener unbind must clear; the photo icon's reference is held here even
   * though the activity has no field for it.
   */
  private View viewStartWorkBtn;

  private View viewConingBtn;

  private View viewRecycleBtn;

  private View viewDissipateBtn;

  private View viewPauseBtn;

  private View viewContinueBtn;

  private View viewSettingBtn;

  private View viewStopBtn;

  private View viewExitBtn;

  private View viewTakePhotoIv;

  /**
   * Binds against the window's decor view, so the activity's content must already be set when this
   * runs, or the required lookups fail.
   */
  public ProbeWorkActivity_ViewBinding(ProbeWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType lookup throws IllegalStateException when the
   * id is absent from source, and castView throws when the view has another type. A layout missing
   * any of these ids therefore aborts construction, and the quoted string names the field or
   * method in that error.
   */
  public ProbeWorkActivity_ViewBinding(final ProbeWorkActivity target, View source) {
    this.target = target;

    View view;
    // The six per-reading charts; each has a container and a checkbox bound below with the same
    // prefix.
    target.resistanceChart = Utils.findRequiredViewAsType(source, R.id.tip_resistance_chart, "field 'resistanceChart'", LineChart.class);
    target.frictionChart = Utils.findRequiredViewAsType(source, R.id.friction_chart, "field 'frictionChart'", LineChart.class);
    target.waterPressureChart = Utils.findRequiredViewAsType(source, R.id.water_pressure_chart, "field 'waterPressureChart'", LineChart.class);
    target.gradientChart = Utils.findRequiredViewAsType(source, R.id.gradient_chart, "field 'gradientChart'", LineChart.class);
    target.conductivityChart = Utils.findRequiredViewAsType(source, R.id.conductivity_chart, "field 'conductivityChart'", LineChart.class);
    target.temperatureChart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'temperatureChart'", LineChart.class);
    // A second water pressure chart that has no container or checkbox of its own, so the checkbox
    // handler cannot be assumed to cover it.
    target.waterPressureChart2 = Utils.findRequiredViewAsType(source, R.id.water_pressure_chart_2, "field 'waterPressureChart2'", LineChart.class);
    // Containers around the charts, separate from the charts so the activity can act on a whole
    // chart panel.
    target.resistanceChartLl = Utils.findRequiredViewAsType(source, R.id.tip_resistance_chart_ll, "field 'resistanceChartLl'", LinearLayout.class);
    target.frictionChartLl = Utils.findRequiredViewAsType(source, R.id.friction_chart_ll, "field 'frictionChartLl'", LinearLayout.class);
    target.waterPressureChartLl = Utils.findRequiredViewAsType(source, R.id.water_pressure_chart_ll, "field 'waterPressureChartLl'", LinearLayout.class);
    target.gradientChartLl = Utils.findRequiredViewAsType(source, R.id.gradient_chart_ll, "field 'gradientChartLl'", LinearLayout.class);
    target.conductivityChartLl = Utils.findRequiredViewAsType(source, R.id.conductivity_chart_ll, "field 'conductivityChartLl'", LinearLayout.class);
    target.temperatureChartLl = Utils.findRequiredViewAsType(source, R.id.temperature_chart_ll, "field 'temperatureChartLl'", LinearLayout.class);
    // A view with both a field and a listener is fetched once as a plain View and then cast. That
    // way the same object feeds the typed field, the stored reference and the listener setup.
    view = Utils.findRequiredView(source, R.id.tip_resistance_cb, "field 'resistanceCb' and method 'onCheckedChanged'");
    target.resistanceCb = Utils.castView(view, R.id.tip_resistance_cb, "field 'resistanceCb'", CheckBox.class);
    viewResistanceCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All six checkboxes call the same handler, so the activity must branch on buttonView, for
        // example by its id, to know which reading was toggled.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.friction_cb, "field 'frictionCb' and method 'onCheckedChanged'");
    target.frictionCb = Utils.castView(view, R.id.friction_cb, "field 'frictionCb'", CheckBox.class);
    viewFrictionCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.water_pressure_cb, "field 'waterPressureCb' and method 'onCheckedChanged'");
    target.waterPressureCb = Utils.castView(view, R.id.water_pressure_cb, "field 'waterPressureCb'", CheckBox.class);
    viewWaterPressureCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gradient_cb, "field 'gradientCb' and method 'onCheckedChanged'");
    target.gradientCb = Utils.castView(view, R.id.gradient_cb, "field 'gradientCb'", CheckBox.class);
    viewGradientCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.conductivity_cb, "field 'conductivityCb' and method 'onCheckedChanged'");
    target.conductivityCb = Utils.castView(view, R.id.conductivity_cb, "field 'conductivityCb'", CheckBox.class);
    viewConductivityCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.temperature_cb, "field 'temperatureCb' and method 'onCheckedChanged'");
    target.temperatureCb = Utils.castView(view, R.id.temperature_cb, "field 'temperatureCb'", CheckBox.class);
    viewTemperatureCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Labels for the current value of each of the six readings, in the same order as the charts.
    target.resistanceNumTv = Utils.findRequiredViewAsType(source, R.id.resistance_num_tv, "field 'resistanceNumTv'", TextView.class);
    target.frictionNumTv = Utils.findRequiredViewAsType(source, R.id.friction_num_tv, "field 'frictionNumTv'", TextView.class);
    target.waterPressureNumTv = Utils.findRequiredViewAsType(source, R.id.water_pressure_num_tv, "field 'waterPressureNumTv'", TextView.class);
    target.gradientNumTv = Utils.findRequiredViewAsType(source, R.id.gradient_num_tv, "field 'gradientNumTv'", TextView.class);
    target.conductivityNumTv = Utils.findRequiredViewAsType(source, R.id.conductivity_num_tv, "field 'conductivityNumTv'", TextView.class);
    target.temperatureNumTv = Utils.findRequiredViewAsType(source, R.id.temperature_num_tv, "field 'temperatureNumTv'", TextView.class);
    // Labels for the maximum of each reading, bound in the same order as the current-value labels.
    target.resistanceMaxTv = Utils.findRequiredViewAsType(source, R.id.resistance_max_tv, "field 'resistanceMaxTv'", TextView.class);
    target.frictionMaxTv = Utils.findRequiredViewAsType(source, R.id.friction_max_tv, "field 'frictionMaxTv'", TextView.class);
    target.waterPressureMaxTv = Utils.findRequiredViewAsType(source, R.id.water_pressure_max_tv, "field 'waterPressureMaxTv'", TextView.class);
    target.gradientMaxTv = Utils.findRequiredViewAsType(source, R.id.gradient_max_tv, "field 'gradientMaxTv'", TextView.class);
    target.conductivityMaxTv = Utils.findRequiredViewAsType(source, R.id.conductivity_max_tv, "field 'conductivityMaxTv'", TextView.class);
    target.temperatureMaxTv = Utils.findRequiredViewAsType(source, R.id.temperature_max_tv, "field 'temperatureMaxTv'", TextView.class);
    // depthTv comes from depth_tv and tvMaxDepth from max_depth; the field name and the id differ
    // in pattern for the second one.
    target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
    target.tvMaxDepth = Utils.findRequiredViewAsType(source, R.id.max_depth, "field 'tvMaxDepth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_work_btn, "field 'startWorkBtn' and method 'onViewClicked'");
    target.startWorkBtn = Utils.castView(view, R.id.start_work_btn, "field 'startWorkBtn'", Button.class);
    viewStartWorkBtn = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still pending on the main thread. Two fast taps, even on two different
    // buttons, can therefore produce only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button shares onViewClicked, so adding a button means adding a branch for its id
        // in the activity as well as a binding here.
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
    view = Utils.findRequiredView(source, R.id.recycle_btn, "field 'recycleBtn' and method 'onViewClicked'");
    target.recycleBtn = Utils.castView(view, R.id.recycle_btn, "field 'recycleBtn'", Button.class);
    viewRecycleBtn = view;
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
    view = Utils.findRequiredView(source, R.id.pause_btn, "field 'pauseBtn' and method 'onViewClicked'");
    target.pauseBtn = Utils.castView(view, R.id.pause_btn, "field 'pauseBtn'", Button.class);
    viewPauseBtn = view;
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
    view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
    target.settingBtn = Utils.castView(view, R.id.setting_btn, "field 'settingBtn'", Button.class);
    viewSettingBtn = view;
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
    view = Utils.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onViewClicked'");
    target.exitBtn = Utils.castView(view, R.id.exit_btn, "field 'exitBtn'", Button.class);
    viewExitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The vertical range seek bar, bound as a plain field without a listener; any change handling
    // has to be attached by the activity itself.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", VerticalRangeSeekBar.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.probeNumberTv = Utils.findRequiredViewAsType(source, R.id.probe_number_tv, "field 'probeNumberTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    // The photo icon gets a click listener but no field on the activity, so unbind has no field to
    // clear for it and only detaches its listener.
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
    // Copies target to a local so that the field can be cleared before the teardown starts.
    ProbeWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other work means a repeated call hits the null check and throws,
    // even if this call later fails.
    this.target = null;

    // Nulling the activity's fields stops it from holding widgets after unbind. Any later access
    // to them from the activity yields null and not a stale view.
    target.resistanceChart = null;
    target.frictionChart = null;
    target.waterPressureChart = null;
    target.gradientChart = null;
    target.conductivityChart = null;
    target.temperatureChart = null;
    target.waterPressureChart2 = null;
    target.resistanceChartLl = null;
    target.frictionChartLl = null;
    target.waterPressureChartLl = null;
    target.gradientChartLl = null;
    target.conductivityChartLl = null;
    target.temperatureChartLl = null;
    target.resistanceCb = null;
    target.frictionCb = null;
    target.waterPressureCb = null;
    target.gradientCb = null;
    target.conductivityCb = null;
    target.temperatureCb = null;
    target.resistanceNumTv = null;
    target.frictionNumTv = null;
    target.waterPressureNumTv = null;
    target.gradientNumTv = null;
    target.conductivityNumTv = null;
    target.temperatureNumTv = null;
    target.resistanceMaxTv = null;
    target.frictionMaxTv = null;
    target.waterPressureMaxTv = null;
    target.gradientMaxTv = null;
    target.conductivityMaxTv = null;
    target.temperatureMaxTv = null;
    target.depthTv = null;
    target.tvMaxDepth = null;
    target.startWorkBtn = null;
    target.coningBtn = null;
    target.recycleBtn = null;
    target.dissipateBtn = null;
    target.pauseBtn = null;
    target.continueBtn = null;
    target.settingBtn = null;
    target.stopBtn = null;
    target.exitBtn = null;
    target.seekBar = null;
    target.timeTv = null;
    target.probeNumberTv = null;
    target.statusTv = null;

    ((CompoundButton) viewResistanceCb).setOnCheckedChangeListener(null);
    viewResistanceCb = null;
    ((CompoundButton) viewFrictionCb).setOnCheckedChangeListener(null);
    viewFrictionCb = null;
    ((CompoundButton) viewWaterPressureCb).setOnCheckedChangeListener(null);
    viewWaterPressureCb = null;
    ((CompoundButton) viewGradientCb).setOnCheckedChangeListener(null);
    viewGradientCb = null;
    ((CompoundButton) viewConductivityCb).setOnCheckedChangeListener(null);
    viewConductivityCb = null;
    ((CompoundButton) viewTemperatureCb).setOnCheckedChangeListener(null);
    viewTemperatureCb = null;
    // As with the checkboxes, each view's listener is removed before its reference is dropped. The
    // anonymous listeners capture target, so leaving them attached would keep the activity
    // reachable from its views, and the reference is still needed to reach each view.
    viewStartWorkBtn.setOnClickListener(null);
    viewStartWorkBtn = null;
    viewConingBtn.setOnClickListener(null);
    viewConingBtn = null;
    viewRecycleBtn.setOnClickListener(null);
    viewRecycleBtn = null;
    viewDissipateBtn.setOnClickListener(null);
    viewDissipateBtn = null;
    viewPauseBtn.setOnClickListener(null);
    viewPauseBtn = null;
    viewContinueBtn.setOnClickListener(null);
    viewContinueBtn = null;
    viewSettingBtn.setOnClickListener(null);
    viewSettingBtn = null;
    viewStopBtn.setOnClickListener(null);
    viewStopBtn = null;
    viewExitBtn.setOnClickListener(null);
    viewExitBtn = null;
    viewTakePhotoIv.setOnClickListener(null);
    viewTakePhotoIv = null;
  }
}
