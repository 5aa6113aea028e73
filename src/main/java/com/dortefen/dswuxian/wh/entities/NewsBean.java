/*
 * One read-notice row as a string sid and an int localtype. The setters store values as given, and
 * localtype starts at 0.
 */
package com.dortefen.dswuxian.wh.entities;

/**
 * Description:本地已读通知（tb_news 表的一行）
 */
public class NewsBean {
    private String sid;
    private int localtype;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getLocaltype() {
        return localtype;
    }

    public void setLocaltype(int localtype) {
        this.localtype = localtype;
    }
}
