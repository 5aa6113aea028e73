/*
 * Null-safe emptiness checks for strings.
 */
package com.dortefen.lib.common.util;

/**
 * 字符串工具
 */
public final class StringUtils {

    /** null 或 "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null、"" 或只有空白 */
    public static boolean isBlank(String str) {
        // trim() removes only chars up to U+0020, so " \t " is blank but a full-width space is
        // not.
        return str == null || str.trim().length() == 0;
    }

    private StringUtils() {
    }
}
