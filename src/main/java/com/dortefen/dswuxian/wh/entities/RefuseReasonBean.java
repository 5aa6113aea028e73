/*
 * One selectable refusal reason: key identifies it, reason is its display text, and checked holds
 * the selection. checked starts false and changes only through setChecked.
 */
package com.dortefen.dswuxian.wh.entities;

/**
 * Description:拒单理由的bean，key 为 "46" 时是其他理由
 */
public class RefuseReasonBean {
    private String key;
    private String reason;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
