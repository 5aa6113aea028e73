/*
 * Removes a key from the default SharedPreferences.
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 标记的相关方法
 */
public final class PrefsUtils {

	/**
	 * 清除标记
	 */
	public static void clearFlag(Context context, String key) {
		// apply() writes asynchronously; removing a missing key does nothing.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
	}
}
