/*
 * Holds one statistics module as a Serializable value: a numeric module code, a display title and
 * a text content string, with plain getters and setters.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

public class OrderCountInfoBean implements Serializable {


    /**
     * content : 已接单、已结算、已取消、第4天订单
     * moduleCode : 1
     * moduleTitle : 今日订单统计
     */

    private String content;
    /**
     * Plain int code. The sample in the comment above shows 1 for the daily order statistics
     * module.
     */
    private int moduleCode;
    private String moduleTitle;

    public String getContent() {
        return content;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    @Override
    public String toString() {
        return "OrderCountInfoBean{" +
                "content='" + content + '\'' +
                ", moduleCode=" + moduleCode +
                ", moduleTitle='" + moduleTitle + '\'' +
                '}';
    }
}
