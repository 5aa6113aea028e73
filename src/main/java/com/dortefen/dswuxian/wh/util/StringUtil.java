/*
 * Treats null, the empty string and the literal text "null" alike as missing values.
 */
package com.dortefen.dswuxian.wh.util;

import android.text.TextUtils;

/**
 *
 * 字符串操作的相关方法
 *
 */
public final class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return (TextUtils.isEmpty(s) || s.equals("null"));
	}
}
