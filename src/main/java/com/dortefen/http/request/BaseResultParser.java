/*
 * The default parse always throws JSONException, so any parser built on it needs its own parse;
 * ResponseHelper reports that as DataException.
 */
package com.dortefen.http.request;

import com.dortefen.lib.core.http.BaseResult;

import org.json.JSONException;

public abstract class BaseResultParser<T extends BaseResult> implements ResultParser<T> {

	@Override
	public T parse(String resp) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
	
}
