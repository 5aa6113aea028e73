/*
 * Sets up process-wide state when the app starts. It keeps the device id and application context
 * in static fields, initialises the user store with the plugin context, and registers a work-hour
 * provider under the name "baojie". It then builds the HTTP configuration from the seller state,
 * session cookie and device id. On API 23 it may also open the system screen for allowing the app
 * to write settings.
 */
package com.dortefen.dswuxian.wh.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;

import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IWorkHourProvider;
import com.ralsario.myretrofitlib.ConfigPreference;
import com.ralsario.myretrofitlib.http.HttpMethod;
import com.qihoo360.replugin.RePlugin;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.WorkHourProvider;

public class MaintenanceApplication extends Application {
	public static final String tag = MaintenanceApplication.class.getSimpleName();
	public static Context appContext;
    public static Boolean initialized = false;
    public static String cookie = "";
    public static boolean started = false;
	public static String imei;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Any failure is swallowed, so imei stays null and the HTTP preference is built with a
			// null device id.
			imei = PhoneUtils.getDeviceId(getApplicationContext());
		} catch (Exception e) {

		}
		appContext = getApplicationContext();
		// Must run before initHttpPreference, which reads the seller state from this store.
		UserStore.getInstance().init(RePlugin.getPluginContext());
		try {
			// Only exactly API 23 is checked; on other versions no write-settings screen is
			// opened. NEW_TASK is needed because an Application context has no activity task to
			// start into.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(this)) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		ProviderHelper.instance().registerPluginProvider("baojie", IWorkHourProvider.class, new WorkHourProvider());
		initHttpPreference();
	}
	/**
	 * Static, so it can be called again whenever the seller state or session cookie changes. It
	 * reads the static imei, which is only filled once onCreate has run.
	 */
	public static void initHttpPreference() {
		String sellerState = UserStore.getInstance().getSellerState();
		// This local variable hides the static cookie field; the session's cookie is what reaches
		// the HTTP configuration.
		String cookie = UserSession.getInstance().getCookie();
		ConfigPreference preference = new ConfigPreference.Builder()
				.setAppVersion("3.2.1.0")
				.setMd5Key("YOUR_MD5_KEY")
				.setAppImei(imei)
				.setCookie(cookie).setFromClient("wh")
				.setMd5Version("1")
				.setWebHost("https://api.example").setSellerState(sellerState)
				.setLogintype("PassportLogin")
				.build();
		HttpMethod.getInstance().setPreference(preference);
	}

}
