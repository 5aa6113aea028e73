/*
 * Runs a parser over response text and converts any JSONException into a DataException with a
 * fixed message, without the original cause.
 */
package com.dortefen.http.request;

import com.dortefen.lib.core.http.BaseResult;

import org.json.JSONException;

public final class ResponseHelper {

	/**
	 * get parsed result from string
	 */
	public static BaseResult parse(ResultParser<? extends BaseResult> parse, final String respString)
			throws DataException {
		try {
			return parse.parse(respString);
		} catch (JSONException e) {
			throw new DataException("数据错误，请反馈一下吧");
		}
	}

}
