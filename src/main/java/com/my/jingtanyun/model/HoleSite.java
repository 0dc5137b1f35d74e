/*
 * A greenDAO entity for one hole site: a local autoincrement key, a separate Integer id this class
 * never generates, a name, a maximum depth, a depth mode and the vane head depth. It has only
 * constructors and plain accessors and checks no values.
 */
package com.my.jingtanyun.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/** 孔位(施工地点) */
@Entity
public class HoleSite implements Serializable {

    /**
     * Local database key, set by greenDAO on insert and separate from id.
     */
    @Id(autoincrement = true)
    private Long tableAutoId;
    /**
     * Not generated here; it must be set by the caller.
     */
    private Integer id;
    private String name;
    private Double depth;  // 最大深度 m
    /**
     * Only 0 and 1 are named; this class accepts any other value without checking.
     */
    private Integer depthMode;  // 0 持续模式 1 回零模式
    private Double depthPlateHead;  // 十字板板头深度 m

    public HoleSite(Long tableAutoId, Integer id, String name, Double depth, Integer depthMode, Double depthPlateHead) {
        this.tableAutoId = tableAutoId;
        this.id = id;
        this.name = name;
        this.depth = depth;
        this.depthMode = depthMode;
        this.depthPlateHead = depthPlateHead;
    }

    public HoleSite() {
    }

    public Long getTableAutoId() {
        return tableAutoId;
    }

    public void setTableAutoId(Long tableAutoId) {
        this.tableAutoId = tableAutoId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getDepth() {
        return depth;
    }

    public void setDepth(Double depth) {
        this.depth = depth;
    }

    public Integer getDepthMode() {
        return depthMode;
    }

    public void setDepthMode(Integer depthMode) {
        this.depthMode = depthMode;
    }

    public Double getDepthPlateHead() {
        return depthPlateHead;
    }

    public void setDepthPlateHead(Double depthPlateHead) {
        this.depthPlateHead = depthPlateHead;
    }
}
