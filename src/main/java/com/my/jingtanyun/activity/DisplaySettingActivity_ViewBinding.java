/*
 * Attaches a DisplaySettingActivity to its views. The ten numeric inputs are looked up and
 * type-checked as EditText, and the back and save views get debouncing listeners that both call
 * onViewClicked, which tells them apart by id. A missing id or a wrong view class makes the
 * constructor throw. unbind may run once: it nulls target first, so a second call throws, then
 * clears the ten input fields and detaches both listeners.
 */
package com.my.jingtanyun.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.jingtanyun.R;

public class DisplaySettingActivity_ViewBinding implements Unbinder {
  private DisplaySettingActivity target;

  /**
   * Held only so unbind can remove the listener; the activity has no field for the back or save
   * views.
   */
  private View viewIvBack;

  private View viewSaveBtn;

  public DisplaySettingActivity_ViewBinding(DisplaySettingActivity target) {
    // Searches the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public DisplaySettingActivity_ViewBinding(final DisplaySettingActivity target, View source) {
    this.target = target;

    View view;
    target.acquisitionFrequencyEt = Utils.findRequiredViewAsType(source, R.id.acquisition_frequency_et, "field 'acquisitionFrequencyEt'", EditText.class);
    target.taperProgressMaxEt = Utils.findRequiredViewAsType(source, R.id.taper_progress_max_et, "field 'taperProgressMaxEt'", EditText.class);
    target.coneResistanceMaxEt = Utils.findRequiredViewAsType(source, R.id.cone_resistance_max_et, "field 'coneResistanceMaxEt'", EditText.class);
    target.sidewallFrictionMaxEt = Utils.findRequiredViewAsType(source, R.id.sidewall_friction_max_et, "field 'sidewallFrictionMaxEt'", EditText.class);
    target.poreWaterPressureMaxEt = Utils.findRequiredViewAsType(source, R.id.pore_water_pressure_max_et, "field 'poreWaterPressureMaxEt'", EditText.class);
    target.probeTiltMaxEt = Utils.findRequiredViewAsType(source, R.id.probe_tilt_max_et, "field 'probeTiltMaxEt'", EditText.class);
    target.resistivityMaxEt = Utils.findRequiredViewAsType(source, R.id.resistivity_max_et, "field 'resistivityMaxEt'", EditText.class);
    target.temperatureMaxEt = Utils.findRequiredViewAsType(source, R.id.temperature_max_et, "field 'temperatureMaxEt'", EditText.class);
    target.torsionAngleMaxEt = Utils.findRequiredViewAsType(source, R.id.torsion_angle_max_et, "field 'torsionAngleMaxEt'", EditText.class);
    target.shearStrengthMaxEt = Utils.findRequiredViewAsType(source, R.id.shear_strength_max_et, "field 'shearStrengthMaxEt'", EditText.class);
    // Found without a type check because only its click is used.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fields reachable for clearing once this.target is null.
    DisplaySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acquisitionFrequencyEt = null;
    target.taperProgressMaxEt = null;
    target.coneResistanceMaxEt = null;
    target.sidewallFrictionMaxEt = null;
    target.poreWaterPressureMaxEt = null;
    target.probeTiltMaxEt = null;
    target.resistivityMaxEt = null;
    target.temperatureMaxEt = null;
    target.torsionAngleMaxEt = null;
    target.shearStrengthMaxEt = null;

    // Both views were assigned in the constructor, so neither can be null when unbind gets this
    // far.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
