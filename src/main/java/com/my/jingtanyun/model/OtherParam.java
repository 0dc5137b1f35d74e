/*
 * A greenDAO entity for the one row of conversion factors used for the depth wheel and the vane.
 * getOtherParam returns the first stored row, and on an empty table it inserts defaults and
 * returns them. The CrossPlateData constructor reads the torque coefficient, vane diameter, vane
 * height and axis angle coefficient, and calculateTwistAngle reads anglePerTurn. Those reads unbox
 * the Double, so a null column throws NullPointerException there.
 */
package com.my.jingtanyun.model;

import com.my.jingtanyun.database.CommonDaoUtils;
import com.my.jingtanyun.database.DaoUtilsStore;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.List;

/** 其他参数: 深度轮与十字板的换算系数, 只有一行 */
@Entity
public class OtherParam implements Serializable {

    @Id(autoincrement = true)
    private Long tableAutoId;
    /**
     * Example: with the default 0.2, 2048 counts is half a turn, or 0.1 m.
     */
    private Double depthPerTurn;  // 深度轮转一圈(4096 计数)的深度 m
    private Double anglePerTurn;  // 扭角传感器转一圈(读数 0~2.5)对应的扭角 °
    private Double torqueCoef;  // 扭矩 N·m / 计数
    private Double vaneDiameter;  // 十字板直径 D m
    private Double vaneHeight;  // 十字板高度 H m
    private Double axisAngleCoef;  // 轴角 ° / 计数

    /** 只有一行, 第一次使用时插入默认值 */
    public static OtherParam getOtherParam() {
        CommonDaoUtils<OtherParam> daoUtils = DaoUtilsStore.getInstance().getOtherParamDaoUtils();
        List<OtherParam> list = daoUtils.queryAll();
        // When several rows exist, only the first one returned is used.
        if (list.size() > 0) {
            return list.get(0);
        }
        // The arguments follow the constructor order: null key, depth per turn 0.2, angle per turn
        // 360, torque coefficient 0.01, diameter 0.05, height 0.1, axis angle coefficient 0.01.
        OtherParam param = new OtherParam(null, 0.2, 360.0, 0.01, 0.05, 0.1, 0.01);
        // After this insert, later calls return the stored row and insert nothing more.
        daoUtils.insert(param);
        return param;
    }

    public OtherParam(Long tableAutoId, Double depthPerTurn, Double anglePerTurn, Double torqueCoef,
                      Double vaneDiameter, Double vaneHeight, Double axisAngleCoef) {
        this.tableAutoId = tableAutoId;
        this.depthPerTurn = depthPerTurn;
        this.anglePerTurn = anglePerTurn;
        this.torqueCoef = torqueCoef;
        this.vaneDiameter = vaneDiameter;
        this.vaneHeight = vaneHeight;
        this.axisAngleCoef = axisAngleCoef;
    }

    public OtherParam() {
    }

    public Long getTableAutoId() {
        return tableAutoId;
    }

    public void setTableAutoId(Long tableAutoId) {
        this.tableAutoId = tableAutoId;
    }

    public Double getDepthPerTurn() {
        return depthPerTurn;
    }

    public void setDepthPerTurn(Double depthPerTurn) {
        this.depthPerTurn = depthPerTurn;
    }

    public Double getAnglePerTurn() {
        return anglePerTurn;
    }

    public void setAnglePerTurn(Double anglePerTurn) {
        this.anglePerTurn = anglePerTurn;
    }

    public Double getTorqueCoef() {
        return torqueCoef;
    }

    public void setTorqueCoef(Double torqueCoef) {
        this.torqueCoef = torqueCoef;
    }

    public Double getVaneDiameter() {
        return vaneDiameter;
    }

    public void setVaneDiameter(Double vaneDiameter) {
        this.vaneDiameter = vaneDiameter;
    }

    public Double getVaneHeight() {
        return vaneHeight;
    }

    public void setVaneHeight(Double vaneHeight) {
        this.vaneHeight = vaneHeight;
    }

    public Double getAxisAngleCoef() {
        return axisAngleCoef;
    }

    public void setAxisAngleCoef(Double axisAngleCoef) {
        this.axisAngleCoef = axisAngleCoef;
    }
}
