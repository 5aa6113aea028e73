/*
 * Keeps four news and order counters in static fields and persists them in private
 * SharedPreferences. The first getInstance call loads them; callers then change the static fields
 * and call saveToPrefs to write all four back.
 */
package com.dortefen.dswuxian.wh.loading;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsStateStore {
    private static NewsStateStore instance = null;
    /**
     * Volatile, so a value written on one thread is seen by others; an increment is still not
     * atomic.
     */
    public static volatile long nextServiceTime;
    public static volatile int  acceptCount;
    public static volatile int  serviceCount;
    public static volatile int  settleCount;

    private static SharedPreferences prefs;
    private static boolean loaded = false;
    private static boolean saving = false;
    static final String prefsName = NewsStateStore.class.getName();

    /**
     * Only the first call reads preferences, and only from the context passed to that call; later
     * calls return the same instance and ignore base.
     */
    public static synchronized NewsStateStore getInstance(Context base) {
        if (instance == null) {
            instance = new NewsStateStore();
            prefs = base.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Each key defaults to 0 when absent. The key strings must match those in saveToPrefs
            // exactly, including "mNewsAccpetCount".
            nextServiceTime	 = prefs.getLong("mToNextServiceTime", 0);
            acceptCount	 = prefs.getInt("mNewsAccpetCount", 0);
            serviceCount=prefs.getInt("mNewsServiceCount",0);
            settleCount=prefs.getInt("mNewsSettleCount",0);

        }
        return instance;
    }

    /**
     * Precondition: getInstance must have run first, or prefs is null and this throws
     * NullPointerException. commit writes synchronously and returns whether it succeeded.
     */
    public static  boolean saveToPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("mToNextServiceTime", nextServiceTime);
        editor.putInt("mNewsAccpetCount", acceptCount);
        editor.putInt("mNewsServiceCount", serviceCount);
        editor.putInt("mNewsSettleCount", settleCount);

        return editor.commit();
    }




}
