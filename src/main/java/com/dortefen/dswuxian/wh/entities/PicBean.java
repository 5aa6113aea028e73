/*
 * Serializable data holder for one order photo: an id, a file path, a long taken time and a
 * resource id, with getters and setters only.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

/**
 * Description:报单照片：本地文件或占位图（resourceId 不为 0）
 */
public class PicBean implements Serializable {
    private String id;
    private String path;
    private long takenTime;
    /**
     * Starts at 0, so a new bean counts as a local file until a non-zero resource id is set.
     */
    private int resourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
