package com.qihoo360.replugin;

import android.content.Context;

/**
 * Stand-in for RePlugin's plug-in environment (RePluginEnv in its plug-in library, obfuscated as "c"):
 * a = the plug-in's Context, b = the host's Context. The host that loads the plug-in sets both before
 * the plug-in's Application.onCreate runs; here that host is the device stand-in (stubs/device).
 */
public class c {
    public static Context a;
    public static Context b;
}
