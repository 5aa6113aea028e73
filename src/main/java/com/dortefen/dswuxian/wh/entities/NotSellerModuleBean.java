/*
 * Serializable holder of one coded entry: an int code with a type, title, label and content
 * string, set and read only through plain accessors.
 */
package com.dortefen.dswuxian.wh.entities;

import java.io.Serializable;

public class NotSellerModuleBean  implements Serializable{

    /**
     * Defaults to 0 until setCode is called, so an unset code reads the same as a real code of 0.
     */
    private int code;
    private String codeType;
    private String codeTitle;
    private String codeLabel;
    private String codeContent;

    public int getCode() {
        return code;
    }

    public String getCodeContent() {
        return codeContent;
    }

    public String getCodeLabel() {
        return codeLabel;
    }

    public String getCodeTitle() {
        return codeTitle;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeContent(String codeContent) {
        this.codeContent = codeContent;
    }

    public void setCodeLabel(String codeLabel) {
        this.codeLabel = codeLabel;
    }

    public void setCodeTitle(String codeTitle) {
        this.codeTitle = codeTitle;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    /**
     * Prints all five fields, wrapping each string in single quotes and printing null for any
     * string that was never set.
     */
    @Override
    public String toString() {
        return "NotSellerModuleBean{" +
                "code=" + code +
                ", codeType='" + codeType + '\'' +
                ", codeTitle='" + codeTitle + '\'' +
                ", codeLabel='" + codeLabel + '\'' +
                ", codeContent='" + codeContent + '\'' +
                '}';
    }
}
