/*
 * Response envelope: code 0 means success, data holds the payload, and codeMsg holds the error
 * text.
 */
package com.ralsario.myretrofitlib.entity;

/**
 * 功能：接口返回实体类
 */
public class HttpResult<T> {
    public int code;
    public T data;
    public String codeMsg;
}
