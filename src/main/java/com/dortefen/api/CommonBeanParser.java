/*
 * Turns a JSON response body into a CommonBean; an empty or null body yields null instead of a
 * bean.
 */
package com.dortefen.api;

import com.dortefen.lib.core.http.BaseResult;
import com.dortefen.http.request.BaseResultParser;
import com.dortefen.lib.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class CommonBeanParser  extends BaseResultParser{
	
	/**
	 * The body must be a JSON object with an int code and a codeMsg. A non-object body, a missing
	 * key or, when code is 0, a missing data key fails, and every such failure is rethrown as
	 * JSONException.
	 */
	private static CommonBean parseCommonBean(String oriStr) throws JSONException {
		CommonBean cb = null;
		try {
			if (!StringUtils.isEmpty(oriStr)) {
				cb =  new CommonBean();
				cb.httpResult = oriStr;
				JSONTokener jt = new JSONTokener(oriStr);
				//HTTP 服务器解析
				JSONObject jobj = (JSONObject) jt.nextValue();
				cb.code =jobj.getInt("code");
				if (cb.code == 0) {
					cb.data = new JSONTokener(jobj.getString("data"));
				}
				cb.codeMsg = jobj.getString("codeMsg");
			}
		} catch (Exception e) {
			throw new JSONException(e.getMessage());
		}
		return cb;
	}


	@Override
	public final BaseResult parse(String reStr) throws JSONException {
		return CommonBeanParser.parseCommonBean(reStr);
	}

}
