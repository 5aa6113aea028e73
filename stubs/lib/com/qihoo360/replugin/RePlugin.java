package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for RePlugin's plug-in library class RePlugin, with the members the plug-in calls. The host that
 * loads the plug-in hands it the plug-in's and the host's Context before the plug-in's Application.onCreate
 * runs; here that host is the device stand-in (stubs/device). startActivity: the intent's component names
 * the plug-in ("baojie") and the activity class; plug-in and host run as one app here, so the activity is
 * started in this app's own package.
 */
public class RePlugin {
    private static Context pluginContext;
    private static Context hostContext;

    /** the host's hand-over of the plug-in's and its own Context */
    public static void setContexts(Context plugin, Context host) {
        pluginContext = plugin;
        hostContext = host;
    }

    public static Context getPluginContext() {
        return pluginContext;
    }

    public static Context getHostContext() {
        return hostContext;
    }

    /**
     * Always true here; RePlugin returns false when the plug-in activity cannot be started.
     */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            intent.setClassName(context.getPackageName(), component.getClassName());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
