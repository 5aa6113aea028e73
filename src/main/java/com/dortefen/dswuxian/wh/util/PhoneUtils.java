/*
 * Static phone helpers that screens call directly: a toast, opening the dialer, the device id, a
 * camera check, a one-button prompt and cookie syncing for a WebView. The only state they touch is
 * the process-wide CookieManager. The dialing and cookie helpers depend on their Context being an
 * Activity and on the WebView being given, respectively.
 */
package com.dortefen.dswuxian.wh.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dortefen.dswuxian.wh.ui.toast.ToastUtil;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import org.json.JSONObject;

import java.util.Map;

/**
 * 手机相关的方法：提示、拨号、设备号、Cookie
 */
public final class PhoneUtils {

	/**
	 * Runs after the prompt has already been dismissed.
	 */
	public interface ClickAction {
		void onConfirm();
	}

	public interface PhoneCallback {
		void onGranted();
	}

	public static void showToast(Context context, String msg) {
		ToastUtil.showToast(context, msg);
	}

	/**
	 * 打开拨号界面；没有电话权限时先申请
	 */
	public static void dialPhone(Context context, String number) {
		// ACTION_DIAL only fills the number into the dialer and places no call. The number is
		// appended to "tel:" without encoding.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// The permission request is asynchronous and nothing here waits for its answer. The dialer
		// intent is started on the next lines whatever the user chooses. 11 is the request code
		// the activity receives in its permission result.
		if (context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
				&& context instanceof Activity) {
			((Activity) context).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 11);
		}
		// Starting an activity from a non-Activity context such as an Application needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 拨打订单上的客户电话
	 */
	public static void callFromOrder(Context context, JSONObject order) {
		// optString returns an empty string for a missing key, so an order with no clienttele and
		// one with an empty clienttele both skip dialing.
		if (order != null && !StringUtil.isNullOrEmpty(order.optString("clienttele"))) {
			dialPhone(context, order.optString("clienttele"));
		}
	}

	/**
	 * 设备号，取不到时返回空串，不会为 null
	 */
	public static String getDeviceId(Context context) {
		// ANDROID_ID can come back null, which the next line turns into an empty string.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean hasCamera() {
		return Camera.getNumberOfCameras() > 0;
	}

	/**
	 * 单按钮确认框
	 */
	public static void showConfirmDialog(Context context, String message, String buttonText, final ClickAction action) {
		// The dialog is final so that the button's listener can dismiss it before running the
		// action.
		final WidgetAlertDialog dialog = new WidgetAlertDialog(context);
		dialog.setTitleText("提示");
		dialog.setMessage(message);
		dialog.setSingleButton(buttonText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (action != null) {
					action.onConfirm();
				}
			}
		});
		// With cancelable off, the back key and taps outside the dialog do nothing, so the button
		// is the only way out and the action runs only through it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 把 Cookie 写入 WebView 要打开的地址
	 */
	public static void syncCookies(Context context, String url, WebView webView, Map<String, String> cookies) {
		CookieManager cookieManager = CookieManager.getInstance();
		// Third-party cookie acceptance is set per WebView, which is why the view is passed in.
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			// Each entry becomes "key=value" for this url with no attributes. Keys and values are
			// not escaped, so a value containing ";" would split the cookie.
			cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
		}
		// Flush writes the cookies to persistent storage instead of waiting for the manager's own
		// sync.
		cookieManager.flush();
	}
}
