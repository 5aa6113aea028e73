/*
 * Broadcast receiver whose onReceive body is empty, so delivered broadcasts cause no work. TAG
 * holds the simple class name.
 */
package com.dortefen.dswuxian.wh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBombReceiver extends BroadcastReceiver {

    public static final String TAG = AlarmBombReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent)
    {

    }
}
