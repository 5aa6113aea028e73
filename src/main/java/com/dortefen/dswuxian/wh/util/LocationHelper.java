/*
 * Singleton holding an AMap location client, its option and a listener that forwards fixes to
 * callback. Each getInstance call stores the application context in a static field. It also
 * replaces locationOption with a fresh default, so option changes made before the call are lost.
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：定位结果交给 callback
 */
public final class LocationHelper {
	private static LocationHelper instance;
	public static Context appContext;

	public LocationCallback callback;
	public AMapLocationClient client;
	public AMapLocationClientOption locationOption;
	public AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Null fixes are dropped, and so is every fix that arrives while callback is null.
			if (callback != null && location != null) {
				callback.onLocated(location);
			}
		}
	};

	public interface LocationCallback {
		void onLocated(AMapLocation location);
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper();
		}
		// Stores the application context, not the passed one, so the static field never pins an
		// activity.
		appContext = context.getApplicationContext();
		instance.locationOption = createDefaultOption();
		return instance;
	}

	public static AMapLocationClientOption createDefaultOption() {
		return new AMapLocationClientOption();
	}
}
