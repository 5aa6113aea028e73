/*
 * Reports the active network as a small int code.
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtils {

	/**
	 * @return 0 无网络；否则为 ConnectivityManager 的网络类型 + 1
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// The +1 shift keeps 0 free for no network: TYPE_MOBILE (0) returns 1, TYPE_WIFI (1)
		// returns 2.
		return info.getType() + 1;
	}
}
