package com.dortefen.http.request;

import com.dortefen.lib.core.http.ApiException;
import com.dortefen.lib.core.http.BaseResult;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 实现描述:请求执行的特征. 他的子类必须实现此接口来提供特定的 http request 执行
 */
public interface HttpExecutor {

	/**
	 * http 请求运行封装
	 */
	public BaseResult execute(HttpRequestBase httpRequest, ResultParser<? extends BaseResult> parser) throws DataException,
			ApiException, IOException;

}
