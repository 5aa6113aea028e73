/*
 * Decoded response: the raw body, the numeric code and message, and a tokener over data, which
 * stays null unless code is 0.
 */
package com.dortefen.api;

import org.json.JSONTokener;

public final class CommonBean extends ApiResult {
	public String httpResult;
	public int code;
	public String codeMsg;
	public JSONTokener data;
	
	
	@Override
	public final String toString() {
		return "CommonBean [sHttpResult=" +
				httpResult + ", code=" + code + ", codeMsg=" + codeMsg +", data=" + data + "]";
	}
	
}
