/*
 * Plain greenDAO entity that holds one LOCAL_RES row, with a full-argument constructor, a
 * no-argument one, and a getter and setter per field. It contains no logic, so any rule on the
 * values lives in the code that reads and writes it.
 */
package com.valvafen.tvfacedetect.dblib.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已下载到本地的素材文件记录，表 LOCAL_RES。sourceId 为素材 id，storePath 为文件的绝对路径，
 * status 4 表示文件已完整下载。
 */
@Entity
public class LocalRes {

    /**
     * Boxed Long so it can stay null before the first insert; with autoincrement the database then
     * picks the row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive int, so an instance from the no-argument constructor holds 0 here, not null; the
     * same goes for status.
     */
    private int sourceId;
    private String sourceName;
    private String sourceUrl;
    private String storePath;
    /**
     * Boxed, unlike the int fields, so a missing time can be told apart from 0.
     */
    private Long lastTime;
    private int status;
    private String ext1;
    private String ext2;
    private String ext3;

    /**
     * Takes every column in field order; passing a null id leaves the key for the database to
     * choose on insert.
     */
    public LocalRes(Long id, int sourceId, String sourceName, String sourceUrl, String storePath,
            Long lastTime, int status, String ext1, String ext2, String ext3) {
        this.id = id;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
        this.storePath = storePath;
        this.lastTime = lastTime;
        this.status = status;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
    }

    public LocalRes() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getStorePath() {
        return this.storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public Long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExt1() {
        return this.ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return this.ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return this.ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
}
