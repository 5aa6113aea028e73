package com.qihoo360.replugin.loader.a;

import android.app.Activity;

/**
 * Stand-in for RePlugin's PluginActivity, the base of a plug-in's plain activities. In the real library
 * it routes resources and class loading through the host; here the plug-in runs as the app itself, so it
 * is a plain Activity.
 */
public abstract class PluginActivity extends Activity {
}
