package com.dortefen.dswuxian.wh.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;

/**
 * RePlugin wrapper for launching plugin activities.
 */
public final class PluginLauncher {

    /**
     * Launches a plugin activity via RePlugin.
     * @param context     current context
     * @param intent      intent to launch (will have component set)
     * @param className   target activity class name inside the "baojie" plugin
     */
    public static void launchPluginActivity(Context context, Intent intent, String className) {
        // Overwrites any component already set on the caller's intent and targets the "baojie"
        // plugin; the intent is modified in place.
        intent.setComponent(new ComponentName("baojie", className));
        RePlugin.startActivity(context, intent);
    }
}
