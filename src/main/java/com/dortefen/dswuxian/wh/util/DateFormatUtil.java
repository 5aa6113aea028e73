/*
 * Holds a shared year-to-seconds date format and a helper that turns dash-separated date text into
 * slash-separated text.
 */
package com.dortefen.dswuxian.wh.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式化的相关方法
 */
public final class DateFormatUtil {

	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static String toSlashFormat(String dateString) {
		// Every dash in the string is replaced, not only date separators; null or empty input is
		// returned unchanged.
		return (!TextUtils.isEmpty(dateString)) ? dateString.replace("-", "/") : dateString;
	}
}
