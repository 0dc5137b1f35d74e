/*
 * A greenDAO entity for one construction run at a site. It stores the site's Integer id, a run
 * number, the maximum depth reached, the director, a timestamp in whole seconds, where the row
 * comes from and an insert Date. Nothing here checks that siteId matches an existing site or that
 * num is unique within a site. It has only constructors and plain accessors.
 */
package com.my.jingtanyun.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/** 孔位的施工记录 */
@Entity
public class HoleSiteRecord implements Serializable {

    /**
     * Local database key, separate from id.
     */
    @Id(autoincrement = true)
    private Long tableAutoId;
    private Integer id;
    private Integer siteId;
    private Integer num;  // 第几次施工
    private Double depth;  // 最大深度 m
    private String director;
    /**
     * Whole seconds in an Integer; multiply by 1000L before building a java.util.Date from it.
     */
    private Integer time;  // 秒级时间戳
    /**
     * Any other value is stored without checking.
     */
    private Integer tableDataType;  // 0 本地 1 云端
    /**
     * A full Date, unlike the whole-second time field.
     */
    private Date table_insert_date;

    public HoleSiteRecord(Long tableAutoId, Integer id, Integer siteId, Integer num, Double depth, String director, Integer time, Integer tableDataType, Date table_insert_date) {
        this.tableAutoId = tableAutoId;
        this.id = id;
        this.siteId = siteId;
        this.num = num;
        this.depth = depth;
        this.director = director;
        this.time = time;
        this.tableDataType = tableDataType;
        this.table_insert_date = table_insert_date;
    }

    public HoleSiteRecord() {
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

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Double getDepth() {
        return depth;
    }

    public void setDepth(Double depth) {
        this.depth = depth;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getTableDataType() {
        return tableDataType;
    }

    public void setTableDataType(Integer tableDataType) {
        this.tableDataType = tableDataType;
    }

    public Date getTable_insert_date() {
        return table_insert_date;
    }

    public void setTable_insert_date(Date table_insert_date) {
        this.table_insert_date = table_insert_date;
    }
}
