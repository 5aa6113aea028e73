/*
 * Static helpers that parse and format dates, building a new SimpleDateFormat in the China locale
 * on each call; the millisecond and current-time variants all end in format(Date, String).
 */
package com.dortefen.base.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与格式化
 */
public final class DateParser {

    /** 按格式解析，失败返回 null */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        // Text the pattern cannot read returns null instead of throwing, so callers must check for
        // null.
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 按格式输出，格式为空时用 yyyy-MM-dd HH:mm；date 为 null 时返回 "" */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // pattern must not be null; only an empty pattern falls back to the default.
        return new SimpleDateFormat(pattern.isEmpty() ? "yyyy-MM-dd HH:mm" : pattern, Locale.CHINA).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** 当前时间按格式输出 */
    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String formatDate(String pattern) {
        return formatNow(pattern);
    }

    /** 当前月份 1-12 */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private DateParser() {
    }
}
