/*
 * greenDAO entity linking a construction record to one local file, either the record text or a
 * picture. WorkFileUtils inserts text-file rows with id 0, then copies the assigned tableAutoId
 * into id and updates the row, so for those rows id equals the local key.
 */
package com.my.jingtanyun.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/** 施工记录的文件: 记录文本或图片 */
@Entity
public class RecordFile implements Serializable {

    /**
     * Null on a new row; insert fills it, and WorkFileUtils reads it right after.
     */
    @Id(autoincrement = true)
    private Long tableAutoId;
    private Integer id;
    private Integer recordId;
    private Integer type;  // 0 记录文本 1 图片
    private Integer size;  // KB
    /**
     * Filled by WorkFileUtils as milliseconds / 1000, narrowed to int.
     */
    private Integer time;  // 秒级时间戳
    private String url;
    private String filePath;  // 本地路径
    private String depth;  // 文件记录到的深度
    /**
     * WorkFileUtils stores 0 when its projectType is 2 and 1 for any other value.
     */
    private Integer tableDataType;  // 0 本地 1 云端
    private Date table_insert_date;

    /**
     * All-columns constructor, key included, in declaration order.
     */
    public RecordFile(Long tableAutoId, Integer id, Integer recordId, Integer type, Integer size, Integer time, String url, String filePath, String depth, Integer tableDataType, Date table_insert_date) {
        this.tableAutoId = tableAutoId;
        this.id = id;
        this.recordId = recordId;
        this.type = type;
        this.size = size;
        this.time = time;
        this.url = url;
        this.filePath = filePath;
        this.depth = depth;
        this.tableDataType = tableDataType;
        this.table_insert_date = table_insert_date;
    }

    public RecordFile() {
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

    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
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
