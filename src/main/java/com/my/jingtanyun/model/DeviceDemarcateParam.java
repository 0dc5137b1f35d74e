/*
 * A greenDAO entity that stores the calibration coefficients for one probe, keyed by probe number.
 * getDemarcateParam runs a synchronous query on the local database and gives its result two ways:
 * through the optional callback, which fires before the method returns, and as the return value.
 * Every coefficient is a boxed Double and can be null when it was never set.
 */
package com.my.jingtanyun.model;

import android.content.Context;

import com.my.jingtanyun.database.DaoUtilsStore;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * 探头标定参数(登录时随设置下发): 各通道的标定系数, 物理量 = 原始计数 × 系数.
 * 锥尖阻力 MPa, 侧壁摩阻力 kPa, 孔压 kPa, 倾斜 °, 电导率 mS/cm, 温度 ℃ (每个计数).
 */
@Entity
public class DeviceDemarcateParam implements Serializable {

    /**
     * Local database key; a new object keeps it null until greenDAO assigns a value on insert.
     */
    @Id(autoincrement = true)
    private Long tableAutoId;
    /**
     * The lookup key for getDemarcateParam. If rows repeat a probe number, the first one the query
     * returns is used, and the query sets no order.
     */
    private String probeNumber;
    private Double tipResistanceCoef;
    private Double frictionCoef;
    private Double waterPressureCoef;
    private Double gradientCoef;
    private Double conductivityCoef;
    private Double temperatureCoef;

    public interface GetDemarcateParam {
        void onGetDemarcateParamSuccess(DeviceDemarcateParam deviceDemarcateParam);

        void onGetDemarcateParamFail();
    }

    /** 在本地库中查找探头的标定参数, 通知回调(可为 null), 返回该行或 null */
    public static DeviceDemarcateParam getDemarcateParam(Context context, String probeNumber, GetDemarcateParam callback) {
        // The query runs on the calling thread, so the callback below also runs inside this call.
        List<DeviceDemarcateParam> list = DaoUtilsStore.getInstance().getDeviceDemarcateParamDaoUtils()
                .queryByNativeSql("where PROBE_NUMBER = ?", new String[]{probeNumber});
        // A null or empty result becomes null.
        DeviceDemarcateParam param = list != null && list.size() > 0 ? list.get(0) : null;
        // With a callback, exactly one of its two methods is called; with null, only the return
        // value reports the result.
        if (callback != null) {
            if (param != null) {
                callback.onGetDemarcateParamSuccess(param);
            } else {
                callback.onGetDemarcateParamFail();
            }
        }
        return param;
    }

    /**
     * Sets every column; pass null as tableAutoId for a new row so the database assigns the key.
     */
    public DeviceDemarcateParam(Long tableAutoId, String probeNumber, Double tipResistanceCoef, Double frictionCoef,
                                Double waterPressureCoef, Double gradientCoef, Double conductivityCoef, Double temperatureCoef) {
        this.tableAutoId = tableAutoId;
        this.probeNumber = probeNumber;
        this.tipResistanceCoef = tipResistanceCoef;
        this.frictionCoef = frictionCoef;
        this.waterPressureCoef = waterPressureCoef;
        this.gradientCoef = gradientCoef;
        this.conductivityCoef = conductivityCoef;
        this.temperatureCoef = temperatureCoef;
    }

    public DeviceDemarcateParam() {
    }

    public Long getTableAutoId() {
        return tableAutoId;
    }

    public void setTableAutoId(Long tableAutoId) {
        this.tableAutoId = tableAutoId;
    }

    public String getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(String probeNumber) {
        this.probeNumber = probeNumber;
    }

    public Double getTipResistanceCoef() {
        return tipResistanceCoef;
    }

    public void setTipResistanceCoef(Double tipResistanceCoef) {
        this.tipResistanceCoef = tipResistanceCoef;
    }

    public Double getFrictionCoef() {
        return frictionCoef;
    }

    public void setFrictionCoef(Double frictionCoef) {
        this.frictionCoef = frictionCoef;
    }

    public Double getWaterPressureCoef() {
        return waterPressureCoef;
    }

    public void setWaterPressureCoef(Double waterPressureCoef) {
        this.waterPressureCoef = waterPressureCoef;
    }

    public Double getGradientCoef() {
        return gradientCoef;
    }

    public void setGradientCoef(Double gradientCoef) {
        this.gradientCoef = gradientCoef;
    }

    public Double getConductivityCoef() {
        return conductivityCoef;
    }

    public void setConductivityCoef(Double conductivityCoef) {
        this.conductivityCoef = conductivityCoef;
    }

    public Double getTemperatureCoef() {
        return temperatureCoef;
    }

    public void setTemperatureCoef(Double temperatureCoef) {
        this.temperatureCoef = temperatureCoef;
    }
}
