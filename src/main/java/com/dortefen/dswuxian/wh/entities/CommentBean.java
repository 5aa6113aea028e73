/*
 * Mutable data holder for one rating entry with getters and setters only. Nothing validates the
 * values, so score may hold any int and date keeps whatever string was set. A new bean has pid 0
 * and so counts as a top-level rating.
 */
package com.dortefen.dswuxian.wh.entities;

/**
 * Description:评价的实体bean，pid 大于 0 时是对 id 为 pid 的评价的回复
 */
public class CommentBean {
    private long id;
    private long pid;
    private int score;
    private String comment;
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
