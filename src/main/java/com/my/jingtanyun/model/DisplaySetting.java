/*
 * A greenDAO entity for the one row of display settings: the sampling interval and the upper limit
 * of each chart channel. getDisplaySetting returns the first stored row, and on an empty table it
 * builds the defaults, inserts them and returns them. ProjectWarnDialog compares readings with
 * these limits and skips any limit that is null, so a null Float turns off that channel's warning.
 * A later change to the returned object is not saved by any code here.
 */
package com.my.jingtanyun.model;

import com.my.jingtanyun.database.CommonDaoUtils;
import com.my.jingtanyun.database.DaoUtilsStore;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.List;

/** 界面显示设置: 采集间隔(ms) 与各曲线的最大值 */
@Entity
public class DisplaySetting implements Serializable {

    @Id(autoincrement = true)
    private Long tableAutoId;
    /**
     * Default 1000, so one probe command per second.
     */
    private Integer acquisitionFrequency;  // 两次探头指令之间的毫秒数
    /**
     * Default 30.
     */
    private Float taperProgressMax;  // 显示的深度 m
    /**
     * Default 30; ProjectWarnDialog compares it with the tip resistance.
     */
    private Float coneResistanceMax;
    /**
     * Default 500; compared with the friction reading.
     */
    private Float sidewallFrictionMax;
    /**
     * Default 1000; compared with the pore pressure.
     */
    private Float poreWaterPressureMax;
    /**
     * Default 20; compared with the gradient reading.
     */
    private Float probeTiltMax;
    /**
     * Default 100; compared with the conductivity reading, not a resistivity value.
     */
    private Float resistivityMax;
    /**
     * Default 50; compared with the temperature.
     */
    private Float temperatureMax;
    private Float waveVelocityMax;
    /**
     * Default 360; ProjectWarnDialog compares it with the cross-plate twist angle.
     */
    private Float waveVelocityTorsionAngleMax;  // 十字板扭角 °
    /**
     * Default 100; compared with the cross-plate shear strength in kPa.
     */
    private Float shearStrengthMax;

    public DisplaySetting(Long tableAutoId, Integer acquisitionFrequency, Float taperProgressMax, Float coneResistanceMax, Float sidewallFrictionMax, Float poreWaterPressureMax, Float probeTiltMax, Float resistivityMax, Float temperatureMax, Float waveVelocityMax, Float waveVelocityTorsionAngleMax, Float shearStrengthMax) {
        this.tableAutoId = tableAutoId;
        this.acquisitionFrequency = acquisitionFrequency;
        this.taperProgressMax = taperProgressMax;
        this.coneResistanceMax = coneResistanceMax;
        this.sidewallFrictionMax = sidewallFrictionMax;
        this.poreWaterPressureMax = poreWaterPressureMax;
        this.probeTiltMax = probeTiltMax;
        this.resistivityMax = resistivityMax;
        this.temperatureMax = temperatureMax;
        this.waveVelocityMax = waveVelocityMax;
        this.waveVelocityTorsionAngleMax = waveVelocityTorsionAngleMax;
        this.shearStrengthMax = shearStrengthMax;
    }

    public DisplaySetting() {
    }

    /** 界面显示设置只有一行, 第一次使用时插入默认值 */
    public static DisplaySetting getDisplaySetting() {
        CommonDaoUtils<DisplaySetting> daoUtils = DaoUtilsStore.getInstance().getDisplaySettingDaoUtils();
        List<DisplaySetting> list = daoUtils.queryAll();
        // When several rows exist, only the first one returned is used.
        if (list.size() > 0) {
            return list.get(0);
        }
        // The arguments follow the constructor order: null key, 1000 ms, depth 30, cone 30,
        // friction 500, pore 1000, tilt 20, resistivity 100, temperature 50, wave velocity 500,
        // twist angle 360, shear strength 100.
        DisplaySetting setting = new DisplaySetting(null, 1000, 30f, 30f, 500f, 1000f, 20f, 100f, 50f, 500f, 360f, 100f);
        // After this insert the table has a row, so later calls return it and insert nothing more.
        daoUtils.insert(setting);
        return setting;
    }

    public Long getTableAutoId() {
        return tableAutoId;
    }

    public void setTableAutoId(Long tableAutoId) {
        this.tableAutoId = tableAutoId;
    }

    public Integer getAcquisitionFrequency() {
        return acquisitionFrequency;
    }

    public void setAcquisitionFrequency(Integer acquisitionFrequency) {
        this.acquisitionFrequency = acquisitionFrequency;
    }

    public Float getTaperProgressMax() {
        return taperProgressMax;
    }

    public void setTaperProgressMax(Float taperProgressMax) {
        this.taperProgressMax = taperProgressMax;
    }

    public Float getConeResistanceMax() {
        return coneResistanceMax;
    }

    public void setConeResistanceMax(Float coneResistanceMax) {
        this.coneResistanceMax = coneResistanceMax;
    }

    public Float getSidewallFrictionMax() {
        return sidewallFrictionMax;
    }

    public void setSidewallFrictionMax(Float sidewallFrictionMax) {
        this.sidewallFrictionMax = sidewallFrictionMax;
    }

    public Float getPoreWaterPressureMax() {
        return poreWaterPressureMax;
    }

    public void setPoreWaterPressureMax(Float poreWaterPressureMax) {
        this.poreWaterPressureMax = poreWaterPressureMax;
    }

    public Float getProbeTiltMax() {
        return probeTiltMax;
    }

    public void setProbeTiltMax(Float probeTiltMax) {
        this.probeTiltMax = probeTiltMax;
    }

    public Float getResistivityMax() {
        return resistivityMax;
    }

    public void setResistivityMax(Float resistivityMax) {
        this.resistivityMax = resistivityMax;
    }

    public Float getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(Float temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public Float getWaveVelocityMax() {
        return waveVelocityMax;
    }

    public void setWaveVelocityMax(Float waveVelocityMax) {
        this.waveVelocityMax = waveVelocityMax;
    }

    public Float getWaveVelocityTorsionAngleMax() {
        return waveVelocityTorsionAngleMax;
    }

    public void setWaveVelocityTorsionAngleMax(Float waveVelocityTorsionAngleMax) {
        this.waveVelocityTorsionAngleMax = waveVelocityTorsionAngleMax;
    }

    public Float getShearStrengthMax() {
        return shearStrengthMax;
    }

    public void setShearStrengthMax(Float shearStrengthMax) {
        this.shearStrengthMax = shearStrengthMax;
    }
}
