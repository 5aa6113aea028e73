/*
 * Broadcast receiver that, on each broadcast, only stores the delivering context in a field. It
 * reads nothing from the intent.
 */
package com.dortefen.dswuxian.wh.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyPushMessageReceiver extends BroadcastReceiver {

	private Context context;

	private static String className = MyPushMessageReceiver.class.getName();

	public MyPushMessageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
	}
}
