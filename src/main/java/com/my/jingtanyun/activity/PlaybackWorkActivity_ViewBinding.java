/*
 * Connects PlaybackWorkActivity's view fields and event handlers to its layout, and later
 * disconnects them. The constructor looks up each required view by resource id, casts it to the
 * field's declared type and assigns it straight into the activity's fields, so those fields must
 * be reachable from this package. Six check boxes forward state changes to the activity's one
 * onCheckedChanged handler, and nine buttons forward clicks to its one onViewClicked handler. The
 * binding keeps its own reference to each of those fifteen views so that unbind can detach exactly
 * those listeners; unbind works once per instance and refuses later calls.
 */
package com.my.jingtanyun.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.my.jingtanyun.R;
import com.my.jingtanyun.viewone.seekbar.VerticalRangeSeekBar;

/**
 * Implements Unbinder so the activity can hold this object and call unbind when its views are
 * discarded; after that, the only thing left here is the exception on a repeat call.
 */
public class PlaybackWorkActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is set in the constructor and nulled by unbind, and its
     * being null is how a second unbind is detected.
     */
    private PlaybackWorkActivity target;


    /**
     * Views that had a listener attached, kept apart from the activity's fields because unbind
     * nulls those fields before it detaches listeners; without these copies the listeners could
     * not be reached for removal.
     */
    private View boundResistanceCbView;
    private View boundFrictionCbView;
    private View boundWaterPressureCbView;
    private View boundGradientCbView;
    private View boundConductivityCbView;
    private View boundTemperatureCbView;
    /**
     * The nine button views below are cleared with a plain setOnClickListener(null), unlike the
     * six check boxes above, which need a CompoundButton cast to clear their check-change
     * listener.
     */
    private View boundStartWorkBtnView;
    private View boundConingBtnView;
    private View boundRecycleBtnView;
    private View boundDissipateBtnView;
    private View boundPauseBtnView;
    private View boundContinueBtnView;
    private View boundSettingBtnView;
    private View boundStopBtnView;
    private View boundExitBtnView;

    /**
     * Searches the whole window, starting from the decor view, so this form only works after the
     * activity's content view is set; called earlier, the first required lookup throws.
     */
    public PlaybackWorkActivity_ViewBinding(PlaybackWorkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes the root to search as a parameter, so the binding can run against any view tree that
     * holds these ids. Every lookup uses a required variant: a missing id or a view of the wrong
     * class throws at once, with the quoted description naming the field, instead of leaving a
     * null field to fail later. Lookup order only decides which missing view is reported first.
     */
    public PlaybackWorkActivity_ViewBinding(final PlaybackWorkActivity target, View source) {
        this.target = target;
        // Scratch variable reused for each view that needs both a field and a listener; its value
        // is copied into the matching bound...View field before the next lookup overwrites it.
        View view;

        // Six line charts, matched one-to-one with the layouts, check boxes and labels in the
        // parallel groups below; these are plain field bindings with no listener.
        target.resistanceChart = Utils.findRequiredViewAsType(source, R.id.tip_resistance_chart, "field 'resistanceChart'", LineChart.class);
        target.frictionChart = Utils.findRequiredViewAsType(source, R.id.friction_chart, "field 'frictionChart'", LineChart.class);
        target.waterPressureChart = Utils.findRequiredViewAsType(source, R.id.water_pressure_chart, "field 'waterPressureChart'", LineChart.class);
        target.gradientChart = Utils.findRequiredViewAsType(source, R.id.gradient_chart, "field 'gradientChart'", LineChart.class);
        target.conductivityChart = Utils.findRequiredViewAsType(source, R.id.conductivity_chart, "field 'conductivityChart'", LineChart.class);
        target.temperatureChart = Utils.findRequiredViewAsType(source, R.id.temperature_chart, "field 'temperatureChart'", LineChart.class);

        // Containers of the charts above, typed as LinearLayout; castView throws if the layout
        // declares a different container class under one of these ids.
        target.resistanceChartLl = Utils.findRequiredViewAsType(source, R.id.tip_resistance_chart_ll, "field 'resistanceChartLl'", LinearLayout.class);
        target.frictionChartLl = Utils.findRequiredViewAsType(source, R.id.friction_chart_ll, "field 'frictionChartLl'", LinearLayout.class);
        target.waterPressureChartLl = Utils.findRequiredViewAsType(source, R.id.water_pressure_chart_ll, "field 'waterPressureChartLl'", LinearLayout.class);
        target.gradientChartLl = Utils.findRequiredViewAsType(source, R.id.gradient_chart_ll, "field 'gradientChartLl'", LinearLayout.class);
        target.conductivityChartLl = Utils.findRequiredViewAsType(source, R.id.conductivity_chart_ll, "field 'conductivityChartLl'", LinearLayout.class);
        target.temperatureChartLl = Utils.findRequiredViewAsType(source, R.id.temperature_chart_ll, "field 'temperatureChartLl'", LinearLayout.class);

        // Fetches the view untyped first, so one reference can serve as the field, the listener
        // host and the copy kept for unbind; the description names both the field and the method,
        // so a failure points at both bindings.
        view = Utils.findRequiredView(source, R.id.tip_resistance_cb, "field 'resistanceCb' and method 'onCheckedChanged'");
        // castView checks the runtime class against CheckBox and throws if the layout holds some
        // other widget under this id.
        target.resistanceCb = Utils.castView(view, R.id.tip_resistance_cb, "field 'resistanceCb'", CheckBox.class);
        boundResistanceCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All six check boxes forward to the same handler and pass the button itself, so
                // the view passed in is the only way the activity can tell which series was
                // toggled, for example by comparing its id with R.id.friction_cb. The listener
                // captures the final target parameter, which keeps the activity reachable from the
                // view until unbind removes it.
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.friction_cb, "field 'frictionCb' and method 'onCheckedChanged'");
        target.frictionCb = Utils.castView(view, R.id.friction_cb, "field 'frictionCb'", CheckBox.class);
        boundFrictionCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.water_pressure_cb, "field 'waterPressureCb' and method 'onCheckedChanged'");
        target.waterPressureCb = Utils.castView(view, R.id.water_pressure_cb, "field 'waterPressureCb'", CheckBox.class);
        boundWaterPressureCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gradient_cb, "field 'gradientCb' and method 'onCheckedChanged'");
        target.gradientCb = Utils.castView(view, R.id.gradient_cb, "field 'gradientCb'", CheckBox.class);
        boundGradientCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.conductivity_cb, "field 'conductivityCb' and method 'onCheckedChanged'");
        target.conductivityCb = Utils.castView(view, R.id.conductivity_cb, "field 'conductivityCb'", CheckBox.class);
        boundConductivityCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // Last of the six check boxes; each follows the same steps of look up, cast to CheckBox,
        // remember for unbind, then forward changes, and each one remembered must also be released
        // in unbind.
        view = Utils.findRequiredView(source, R.id.temperature_cb, "field 'temperatureCb' and method 'onCheckedChanged'");
        target.temperatureCb = Utils.castView(view, R.id.temperature_cb, "field 'temperatureCb'", CheckBox.class);
        boundTemperatureCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });

        // Current-value labels, one per series, in the same order as the charts and check boxes
        // above.
        target.resistanceNumTv = Utils.findRequiredViewAsType(source, R.id.resistance_num_tv, "field 'resistanceNumTv'", TextView.class);
        target.frictionNumTv = Utils.findRequiredViewAsType(source, R.id.friction_num_tv, "field 'frictionNumTv'", TextView.class);
        target.waterPressureNumTv = Utils.findRequiredViewAsType(source, R.id.water_pressure_num_tv, "field 'waterPressureNumTv'", TextView.class);
        target.gradientNumTv = Utils.findRequiredViewAsType(source, R.id.gradient_num_tv, "field 'gradientNumTv'", TextView.class);
        target.conductivityNumTv = Utils.findRequiredViewAsType(source, R.id.conductivity_num_tv, "field 'conductivityNumTv'", TextView.class);
        target.temperatureNumTv = Utils.findRequiredViewAsType(source, R.id.temperature_num_tv, "field 'temperatureNumTv'", TextView.class);

        // Depth readouts and per-series maximum labels; tvMaxDepth is the only field here whose
        // name does not follow its id (max_depth), so renaming either one means updating this line
        // and its description together.
        target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
        target.tvMaxDepth = Utils.findRequiredViewAsType(source, R.id.max_depth, "field 'tvMaxDepth'", TextView.class);
        target.resistanceMaxTv = Utils.findRequiredViewAsType(source, R.id.resistance_max_tv, "field 'resistanceMaxTv'", TextView.class);
        target.frictionMaxTv = Utils.findRequiredViewAsType(source, R.id.friction_max_tv, "field 'frictionMaxTv'", TextView.class);
        target.waterPressureMaxTv = Utils.findRequiredViewAsType(source, R.id.water_pressure_max_tv, "field 'waterPressureMaxTv'", TextView.class);
        target.gradientMaxTv = Utils.findRequiredViewAsType(source, R.id.gradient_max_tv, "field 'gradientMaxTv'", TextView.class);
        target.conductivityMaxTv = Utils.findRequiredViewAsType(source, R.id.conductivity_max_tv, "field 'conductivityMaxTv'", TextView.class);
        target.temperatureMaxTv = Utils.findRequiredViewAsType(source, R.id.temperature_max_tv, "field 'temperatureMaxTv'", TextView.class);

        // Buttons use ButterKnife's DebouncingOnClickListener, which ignores further clicks until
        // a re-enable it posts to the main thread has run, so a fast double tap on, say, stop
        // reaches onViewClicked only once.
        view = Utils.findRequiredView(source, R.id.start_work_btn, "field 'startWorkBtn' and method 'onViewClicked'");
        target.startWorkBtn = Utils.castView(view, R.id.start_work_btn, "field 'startWorkBtn'", Button.class);
        boundStartWorkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All nine buttons share onViewClicked and pass the clicked view, so that view is
                // the only thing telling the activity which button fired.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.coning_btn, "field 'coningBtn' and method 'onViewClicked'");
        target.coningBtn = Utils.castView(view, R.id.coning_btn, "field 'coningBtn'", Button.class);
        boundConingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.recycle_btn, "field 'recycleBtn' and method 'onViewClicked'");
        target.recycleBtn = Utils.castView(view, R.id.recycle_btn, "field 'recycleBtn'", Button.class);
        boundRecycleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dissipate_btn, "field 'dissipateBtn' and method 'onViewClicked'");
        target.dissipateBtn = Utils.castView(view, R.id.dissipate_btn, "field 'dissipateBtn'", Button.class);
        boundDissipateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.pause_btn, "field 'pauseBtn' and method 'onViewClicked'");
        target.pauseBtn = Utils.castView(view, R.id.pause_btn, "field 'pauseBtn'", Button.class);
        boundPauseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onViewClicked'");
        target.continueBtn = Utils.castView(view, R.id.continue_btn, "field 'continueBtn'", Button.class);
        boundContinueBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onViewClicked'");
        target.settingBtn = Utils.castView(view, R.id.setting_btn, "field 'settingBtn'", Button.class);
        boundSettingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.stop_btn, "field 'stopBtn' and method 'onViewClicked'");
        target.stopBtn = Utils.castView(view, R.id.stop_btn, "field 'stopBtn'", Button.class);
        boundStopBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Last click binding; every button follows the same find, cast, store and listen steps,
        // and each stored view is released in unbind.
        view = Utils.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onViewClicked'");
        target.exitBtn = Utils.castView(view, R.id.exit_btn, "field 'exitBtn'", Button.class);
        boundExitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // Custom vertical range seek bar from the app's own view package; bound as a field only,
        // with no listener attached here, so unbind just nulls it.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", VerticalRangeSeekBar.class);

        // Photo icon and label are bound as fields only; this class attaches no click handling to
        // them.
        target.takePhotoIv = Utils.findRequiredViewAsType(source, R.id.take_photo_iv, "field 'takePhotoIv'", ImageView.class);
        target.takePhotoTv = Utils.findRequiredViewAsType(source, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);

        // Only the reference is bound; no adapter or layout manager is set here.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);

        // Looked up untyped and then cast in a separate step, the same two steps
        // findRequiredViewAsType performs, but held in a local because no listener needs it and
        // nothing is kept for unbind.
        View timeTv = Utils.findRequiredView(source, R.id.time_tv, "field 'timeTv'");

        // If time_tv is not a TextView, the cast throws here, after every other field has already
        // been assigned.
        target.timeTv = Utils.castView(timeTv, R.id.time_tv, "field 'timeTv'", TextView.class);

    }

    /**
     * Call once, when the activity's views are being discarded; afterwards every bound field is
     * null, so activity code that still touches them gets a NullPointerException.
     */
    @Override
    public void unbind() {
        PlaybackWorkActivity target = this.target;
        // target doubles as the bound flag: it is non-null from construction until the first
        // unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so that even if a later step threw, a repeated call would
        // still be rejected rather than run a second time.
        this.target = null;

        // Dropping the activity's references lets the views be collected along with the window;
        // fields are nulled in the same order they were bound.
        target.resistanceChart = null;
        target.frictionChart = null;
        target.waterPressureChart = null;
        target.gradientChart = null;
        target.conductivityChart = null;
        target.temperatureChart = null;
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
        target.depthTv = null;
        target.tvMaxDepth = null;
        target.resistanceMaxTv = null;
        target.frictionMaxTv = null;
        target.waterPressureMaxTv = null;
        target.gradientMaxTv = null;
        target.conductivityMaxTv = null;
        target.temperatureMaxTv = null;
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
        target.takePhotoIv = null;
        target.takePhotoTv = null;
        target.rvList = null;
        target.timeTv = null;

        ((CompoundButton) boundResistanceCbView).setOnCheckedChangeListener(null);
        // Each of the fifteen listeners captures target, so detaching them removes the links from
        // the views back to the activity. These casts rely on the views being CompoundButtons,
        // which the constructor's CheckBox cast already ensured.
        boundResistanceCbView = null;

        ((CompoundButton) boundFrictionCbView).setOnCheckedChangeListener(null);
        boundFrictionCbView = null;

        ((CompoundButton) boundWaterPressureCbView).setOnCheckedChangeListener(null);
        boundWaterPressureCbView = null;

        ((CompoundButton) boundGradientCbView).setOnCheckedChangeListener(null);
        boundGradientCbView = null;

        ((CompoundButton) boundConductivityCbView).setOnCheckedChangeListener(null);
        boundConductivityCbView = null;

        ((CompoundButton) boundTemperatureCbView).setOnCheckedChangeListener(null);
        boundTemperatureCbView = null;

        // Plain View.setOnClickListener is enough for buttons; passing null removes the debouncing
        // listener installed in the constructor.
        boundStartWorkBtnView.setOnClickListener(null);
        boundStartWorkBtnView = null;

        boundConingBtnView.setOnClickListener(null);
        boundConingBtnView = null;

        boundRecycleBtnView.setOnClickListener(null);
        boundRecycleBtnView = null;

        boundDissipateBtnView.setOnClickListener(null);
        boundDissipateBtnView = null;

        boundPauseBtnView.setOnClickListener(null);
        boundPauseBtnView = null;

        boundContinueBtnView.setOnClickListener(null);
        boundContinueBtnView = null;

        boundSettingBtnView.setOnClickListener(null);
        boundSettingBtnView = null;

        boundStopBtnView.setOnClickListener(null);
        boundStopBtnView = null;

        boundExitBtnView.setOnClickListener(null);
        // After this the binding holds no view or activity references, and only the
        // already-cleared check is left to act on a repeat call.
        boundExitBtnView = null;

    }
}
