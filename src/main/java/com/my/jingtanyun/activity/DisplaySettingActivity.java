/*
 * Edits the stored DisplaySetting: initData loads it and fills ten inputs, the collection interval
 * as an integer and nine curve limits as floats. Saving parses every input before any database
 * write; the interval must be a positive integer, and a blank limit becomes null. Only when every
 * input parses is the object written back through the display-setting DAO, and RESULT_OK tells the
 * caller to reload.
 */
package com.my.jingtanyun.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.jingtanyun.R;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.utils.ViewUtils;

/**
 * 界面显示设置: 采集间隔和各曲线的上限, 保存后返回 RESULT_OK
 */
public class DisplaySettingActivity extends BaseActivity {

    @BindView(R.id.acquisition_frequency_et)    EditText acquisitionFrequencyEt;
    @BindView(R.id.taper_progress_max_et)       EditText taperProgressMaxEt;
    @BindView(R.id.cone_resistance_max_et)      EditText coneResistanceMaxEt;
    @BindView(R.id.sidewall_friction_max_et)    EditText sidewallFrictionMaxEt;
    @BindView(R.id.pore_water_pressure_max_et)  EditText poreWaterPressureMaxEt;
    @BindView(R.id.probe_tilt_max_et)           EditText probeTiltMaxEt;
    @BindView(R.id.resistivity_max_et)          EditText resistivityMaxEt;
    @BindView(R.id.temperature_max_et)          EditText temperatureMaxEt;
    @BindView(R.id.torsion_angle_max_et)        EditText torsionAngleMaxEt;
    @BindView(R.id.shear_strength_max_et)       EditText shearStrengthMaxEt;

    /**
     * Loaded in initData and changed in place on save, so update receives the same object with its
     * own id.
     */
    private DisplaySetting setting;

    @Override
    public int initLayout() {
        return R.layout.activity_display_setting;
    }

    @Override
    public void initData() {
        setting = DisplaySetting.getDisplaySetting();
        show(acquisitionFrequencyEt, setting.getAcquisitionFrequency());
        show(taperProgressMaxEt, setting.getTaperProgressMax());
        show(coneResistanceMaxEt, setting.getConeResistanceMax());
        show(sidewallFrictionMaxEt, setting.getSidewallFrictionMax());
        show(poreWaterPressureMaxEt, setting.getPoreWaterPressureMax());
        show(probeTiltMaxEt, setting.getProbeTiltMax());
        show(resistivityMaxEt, setting.getResistivityMax());
        show(temperatureMaxEt, setting.getTemperatureMax());
        show(torsionAngleMaxEt, setting.getWaveVelocityTorsionAngleMax());
        show(shearStrengthMaxEt, setting.getShearStrengthMax());
    }

    @OnClick({R.id.iv_back, R.id.save_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        try {
            int frequency = Integer.parseInt(acquisitionFrequencyEt.getText().toString().trim());
            // Zero or a negative number goes to the same catch as unparsable text, so "0" shows
            // the same toast as "abc".
            if (frequency <= 0) throw new NumberFormatException();
            setting.setAcquisitionFrequency(frequency);
            setting.setTaperProgressMax(read(taperProgressMaxEt));
            setting.setConeResistanceMax(read(coneResistanceMaxEt));
            setting.setSidewallFrictionMax(read(sidewallFrictionMaxEt));
            setting.setPoreWaterPressureMax(read(poreWaterPressureMaxEt));
            setting.setProbeTiltMax(read(probeTiltMaxEt));
            setting.setResistivityMax(read(resistivityMaxEt));
            setting.setTemperatureMax(read(temperatureMaxEt));
            setting.setWaveVelocityTorsionAngleMax(read(torsionAngleMaxEt));
            setting.setShearStrengthMax(read(shearStrengthMaxEt));
        } catch (NumberFormatException e) {
            ViewUtils.makeToast(context, "请输入正确的数值", 1000);
            return;
        }
        DaoUtilsStore.getInstance().getDisplaySettingDaoUtils().update(setting);
        setResult(RESULT_OK);
        finish();
    }

    private static void show(EditText et, Number value) {
        // A null limit shows as an empty box, and read turns an empty box back into null, so a
        // limit that is left unset round-trips unchanged.
        et.setText(value == null ? "" : String.valueOf(value));
    }

    /** 空表示不设上限 */
    private static Float read(EditText et) {
        String s = et.getText().toString().trim();
        // Float.valueOf throws NumberFormatException on text such as "1.2.3", which onViewClicked
        // catches; "1e3" is accepted as 1000.0.
        return s.isEmpty() ? null : Float.valueOf(s);
    }
}
