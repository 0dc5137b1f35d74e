/*
 * greenDAO entity storing one project's details in the local database. tableAutoId is the table's
 * own autoincrement key and is kept apart from id. As greenDAO entities do, it carries an
 * all-columns constructor for rows read back and an empty one for building a new row field by
 * field.
 */
package com.my.jingtanyun.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/** 项目 */
@Entity
public class Project implements Serializable {

    /**
     * Left null on a new row so the database assigns the key on insert.
     */
    @Id(autoincrement = true)
    private Long tableAutoId;
    /**
     * Separate from tableAutoId; nothing in this class keeps the two in step.
     */
    private Integer id;
    private String name;
    private String code;
    private String designUnits;
    private String director;
    private String contact;
    private String region;
    private Integer closedManagement;  // 封闭管理 1 是 0 否
    private Integer type;  // 1 云端 2 本地
    /**
     * Whole seconds since the epoch in an Integer, the same unit WorkFileUtils uses for
     * RecordFile.time.
     */
    private Integer time;  // 秒级时间戳
    private Date table_insert_date;

    /**
     * Sets every column at once, key included, in declaration order.
     */
    public Project(Long tableAutoId, Integer id, String name, String code, String designUnits, String director, String contact, String region, Integer closedManagement, Integer type, Integer time, Date table_insert_date) {
        this.tableAutoId = tableAutoId;
        this.id = id;
        this.name = name;
        this.code = code;
        this.designUnits = designUnits;
        this.director = director;
        this.contact = contact;
        this.region = region;
        this.closedManagement = closedManagement;
        this.type = type;
        this.time = time;
        this.table_insert_date = table_insert_date;
    }

    /**
     * Empty constructor for filling a new row through setters before insert.
     */
    public Project() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesignUnits() {
        return designUnits;
    }

    public void setDesignUnits(String designUnits) {
        this.designUnits = designUnits;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Integer getClosedManagement() {
        return closedManagement;
    }

    public void setClosedManagement(Integer closedManagement) {
        this.closedManagement = closedManagement;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Date getTable_insert_date() {
        return table_insert_date;
    }

    public void setTable_insert_date(Date table_insert_date) {
        this.table_insert_date = table_insert_date;
    }
}
