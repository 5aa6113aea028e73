package com.dortefen.lib.core.http;

/**
 * 接口请求结果的标记接口, 由各解析器 ({@link com.dortefen.http.request.ResultParser}) 产出
 */
public interface BaseResult {
}
