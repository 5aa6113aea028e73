/*
 * Holds a leave count, a leave date kept as text and a record string, with plain accessors and no
 * validation. leaveCount is 0 and the strings are null until they are set.
 */
package com.dortefen.dswuxian.wh.entities;

/**
 * Description:休息接单的实体bean
 */
public class RestBean {
    private int leaveCount;
    private String leaveDate;
    private String record;

    public int getLeaveCount() {
        return leaveCount;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getRecord() {
        return record;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setRecord(String record) {
        this.record = record;
    }

}
