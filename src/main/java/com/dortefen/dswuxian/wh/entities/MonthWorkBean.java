/*
 * Holds one service entry of the month as three unparsed strings with plain getters and setters.
 * Each field is null until set, and nothing checks its format.
 */
package com.dortefen.dswuxian.wh.entities;

/**
 * Description:本月服务的实体bean
 */
public class MonthWorkBean {
    private String address;
    private String date;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
