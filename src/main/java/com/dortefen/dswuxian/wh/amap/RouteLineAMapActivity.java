/*
 * Shows AMap's hosted navigation page in the inherited WebView for the start, destination and
 * travel mode passed by CheckRouteAMapActivity. onCreate reads the extras and turns on DOM
 * storage, database and geolocation in the WebView. It also opens the system location settings if
 * GPS or network location is off. Each onResume sets the title and failure text, then reloads the
 * navigation URL that UrlUtils builds from the extras plus a web API key from manifest meta-data.
 * The back key, the title's left button and a page error naming backButtonClicked all step back
 * through the WebView history, then finish the activity once none is left.
 */
package com.dortefen.dswuxian.wh.amap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.dswuxian.wh.activity.WebActivity;
import com.dortefen.dswuxian.wh.util.NetworkUtils;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RouteLineAMapActivity extends WebActivity{
    /**
     * Base of the navigation URL; isNaviOrigin also grants geolocation only to this origin.
     */
    private static final String NAVI_URL = "https://m.amap.com/navi/";
    private Context context;
    private String naviBy;
    private String startPoint;
    private String destPoint;
    private String destName;

    @Override
    public void loadStart(WebView view, String url) {
    }

    @Override
    public void loadFinish(WebView view, String url) {
    }

    @Override
    public void loadFailed(WebView view, int errorCode) {
    }

    @Override
    public void overrideUrlLoading(WebView view, String url) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initIntent();
    }

    /**
     * Extras that are absent stay null and are passed to the URL builder as they are.
     */
    private void initIntent() {
        if (getIntent() != null) {
            startPoint = getIntent().getStringExtra("start");
            destPoint = getIntent().getStringExtra("dest");
            naviBy = getIntent().getStringExtra("naviBy");
            destName = getIntent().getStringExtra("destName");
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir()
                .getPath());
        webView.setWebChromeClient(new BaseWebChromeClient());
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderOK = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderOK = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Both providers must be on. If either is off, the settings screen opens on top, and the
        // page still loads on return because onResume reloads it.
        boolean geoLocationOK = (gpsProviderOK && networkProviderOK);
        if (!geoLocationOK) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
        new StringBuilder("gpsProviderOK = ").append(gpsProviderOK).append("; networkProviderOK = ")
                .append(networkProviderOK).append("; geoLocationOK=").append(geoLocationOK);
    }
    class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Geolocation is allowed only when the origin matches the navigation page. The grant
            // is not retained, so the page is asked again on a later request.
            callback.invoke(origin, isNaviOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Alerts are confirmed and confirms are cancelled at once, so no dialog appears and
            // page scripts go on.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            try {
                // 判断h5是否调用native返回
                if (null != consoleMessage && null != consoleMessage.message() && consoleMessage.message().contains("Uncaught ReferenceError: backButtonClicked")) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }


    /**
     * Compares only scheme and host, ignoring case, port and path. An origin with the same host
     * over plain http is refused, and so is null.
     */
    private boolean isNaviOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri page = Uri.parse(NAVI_URL);
        Uri requester = Uri.parse(origin);
        return page.getScheme().equalsIgnoreCase(requester.getScheme())
                && page.getHost().equalsIgnoreCase(requester.getHost());
    }

    /**
     * Reads the web API key from the application's manifest meta-data entry
     * com.amap.api.v2.apikeyweb.
     */
    private String getmetaData() {
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = ai.metaData;
        String msg = bundle.getString("com.amap.api.v2.apikeyweb");
        return msg;
    }

    /**
     * Parameters are added in the order start, dest, destName, naviBy, key. start and dest are the
     * "longitude,latitude" strings from the caller.
     */
    private String buildNaviUrl() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("start", startPoint));
        params.add(new BasicNameValuePair("dest", destPoint));
        params.add(new BasicNameValuePair("destName", destName));
        params.add(new BasicNameValuePair("naviBy", naviBy));
        params.add(new BasicNameValuePair("key", getmetaData()));
        return UrlUtils.buildUrl(NAVI_URL, params);
    }

    public void initValue() {
        setTitle("路线规划结果");
        // A network type of 0 picks the network-unavailable text; any other value gets the generic
        // route failure text.
        if (NetworkUtils.getNetworkType(context) == 0) {
            setLoadPage("显示失败", "当前网络不可用，请检查网络设置");
        } else {
            setLoadPage("显示失败", "路线规划展示失败");
        }
        // The title's left button follows the same back path as the hardware back key.
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWebViewBack();
            }
        });
    }


    public void loadData() {
        loadWeb(buildNaviUrl());
        String url = buildNaviUrl();
    }

    /**
     * initValue and loadData run on every resume, so returning from location settings or another
     * screen reloads the page from the start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initValue();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed; every other key goes to the default
        // handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    this.dealWebViewBack();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Walks back through the page history first and closes the activity only when there is nothing
     * left.
     */
    public void dealWebViewBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
