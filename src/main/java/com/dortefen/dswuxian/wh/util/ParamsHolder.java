/*
 * Wraps a mutable HashMap exposed through a public field, not synchronized.
 */
package com.dortefen.dswuxian.wh.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计参数
 */
public final class ParamsHolder {
	public Map<String, String> params = new HashMap<String, String>();
}
