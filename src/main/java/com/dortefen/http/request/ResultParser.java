package com.dortefen.http.request;

import com.dortefen.lib.core.http.BaseResult;

import org.json.JSONException;

/**
 * 类ResultParser的实现描述：HTTP response parser
 * 
 */
public interface ResultParser<T extends BaseResult> {

	/**
	 * parse 封装的 http 请求返回
	 */
	public T parse(String resp) throws JSONException;

}
