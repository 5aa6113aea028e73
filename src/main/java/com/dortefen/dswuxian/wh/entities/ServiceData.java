/*
 * Holds the details of one service order, such as address, category, contact numbers, time and
 * several integer values, as a mutable object with plain accessors and no logic. Int fields
 * default to 0 and object fields to null until set, and no accessor validates or converts its
 * value.
 */
package com.dortefen.dswuxian.wh.entities;

public class ServiceData {

    private String address;
    private String cateId;
    private String cateStr;
    private String orderId;
    private String phone;
    private String tmobile;
    private String time;
    private int type;
    private int teamcd;
    private String scateId;
    /**
     * This is a boxed Boolean, so it is null until set. A caller that unboxes an unset value into
     * a boolean gets a NullPointerException.
     */
    private Boolean period;

    public int getBatchOrderServiceCycle() {
        return batchOrderServiceCycle;
    }

    public void setBatchOrderServiceCycle(int batchOrderServiceCycle) {
        this.batchOrderServiceCycle = batchOrderServiceCycle;
    }

    /**
     * Declared between its accessors rather than with the other fields, but it is an ordinary int
     * that defaults to 0.
     */
    private int batchOrderServiceCycle;

    public int getIsClientteleAvailable() {
        return isClientteleAvailable;
    }

    public void setIsClientteleAvailable(int isClientteleAvailable) {
        this.isClientteleAvailable = isClientteleAvailable;
    }

    /**
     * Stored as an int rather than a boolean, so it holds whatever number is set and is 0 when
     * never set.
     */
    private int isClientteleAvailable;

    /**
     * Reads the same period field as getPeriod, so both accessor pairs always return and overwrite
     * one shared value.
     */
    public Boolean getperiod() {
        return period;
    }

    /**
     * Writes the same field as setPeriod. Passing null returns the field to its unset state.
     */
    public void setperiod(Boolean period) {
        this.period = period;
    }

    public String getTmobile() {
        return tmobile;
    }

    public void setTmobile(String tmobile) {
        this.tmobile = tmobile;
    }

    public int getTeamcd() {
        return teamcd;
    }

    public void setTeamcd(int teamcd) {
        this.teamcd = teamcd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateStr() {
        return cateStr;
    }

    public void setCateStr(String cateStr) {
        this.cateStr = cateStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScateId() {
        return scateId;
    }

    public void setScateId(String scateId) {
        this.scateId = scateId;
    }

    public Boolean getPeriod() {
        return period;
    }

    public void setPeriod(Boolean period) {
        this.period = period;
    }
}
