/*
 * Inserts a Chinese weekday name between the date and the time of a date-time string.
 */
package com.dortefen.dswuxian.wh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期加星期的显示
 */
public final class WeekdayUtils {
	private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * "2018/05/02 09:00" 按 "yyyy/MM/dd" 显示为 "2018/05/02 周三 09:00"；解析不了时原样返回
	 */
	public static String formatDateWithWeekday(String date, String pattern) {
		try {
			Calendar calendar = Calendar.getInstance();
			// The input must be the pattern, a space, then HH:mm; anything else throws
			// ParseException and the input is returned unchanged.
			calendar.setTime(new SimpleDateFormat(pattern + " HH:mm", Locale.CHINA).parse(date));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEKDAYS: Wednesday
			// is 4, index 3, giving "周三".
			return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime()) + " "
					+ WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " "
					+ new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
		} catch (ParseException e) {
			return date;
		}
	}
}
