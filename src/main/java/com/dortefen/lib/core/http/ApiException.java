/*
 * Checked exception with a message and an optional detail string; detail is null when the
 * one-argument constructor is used.
 */
package com.dortefen.lib.core.http;

/**
 * 接口请求异常: 连接失败、服务器错误等
 */
public class ApiException extends Exception {

    /** 服务器返回的内容或其他说明 */
    private final String detail;

    public ApiException(String msg) {
        this(msg, null);
    }

    public ApiException(String msg, String detail) {
        super(msg);
        this.detail = detail;
    }
}
