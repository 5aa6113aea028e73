/*
 * Holds the fields of a refused order as a mutable object with plain accessors and no logic. The
 * strings stay null and the flag stays false until a setter or a deserializer fills them.
 */
package com.dortefen.dswuxian.wh.entities;

/**
 * Description:拒绝接单的bean
 */
public class RefuseOrder {

    private String address;
    private String orderStr;
    private String orderId;
    private String time;
    private String refuseStr;
    private String refuseTime;
    /**
     * The getter is named isIsperiod, so any code that looks up the accessor by name must use that
     * exact spelling. The field defaults to false.
     */
    private boolean isperiod;

    public boolean isIsperiod() {
        return isperiod;
    }

    public void setIsperiod(boolean isperiod) {
        this.isperiod = isperiod;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRefuseStr() {
        return refuseStr;
    }

    public void setRefuseStr(String refuseStr) {
        this.refuseStr = refuseStr;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }
}
