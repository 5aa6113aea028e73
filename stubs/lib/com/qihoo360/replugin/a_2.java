package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for RePlugin.startActivity (obfuscated as "a_2.a"): the intent's component names the plug-in
 * ("baojie") and the activity class; plug-in and host run as one app here, so the activity is started
 * in this app's own package.
 */
public class a_2 {
    public static boolean a(Context context, Intent intent) {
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
