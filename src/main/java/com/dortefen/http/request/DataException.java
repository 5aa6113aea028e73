/*
 * ApiException raised when response text cannot be parsed; ResponseHelper throws it for any
 * JSONException.
 */
package com.dortefen.http.request;

import com.dortefen.lib.core.http.ApiException;

/**
 * 实现描述:解析数据时数据错误异常
 */
public final class DataException extends ApiException {

    public DataException(String str) {
        super(str);
    }

}
