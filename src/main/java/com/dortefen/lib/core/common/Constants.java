/*
 * Holds app-wide constants; the private constructor prevents instances.
 */
package com.dortefen.lib.core.common;

/**
 * 公共常量
 */
public final class Constants {

    /** 接口服务器地址 */
    public static final String REQUEST_URL = "https://service.example";

    private Constants() {
    }
}
