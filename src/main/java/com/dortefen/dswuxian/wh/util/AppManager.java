/*
 * Singleton registry of opened activities. Pages add themselves, and finishAll finishes each one
 * not already finishing, then empties the list.
 */
package com.dortefen.dswuxian.wh.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：记录打开的页面，退出时全部关闭
 */
public final class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop rather than during it, so the for-each iteration raises no
		// ConcurrentModificationException.
		activities.clear();
	}
}
