/*
 * Static holder of cached network state and a shared cookie store, plus a wrapper that runs one
 * request on a given client. updateNetworkState refreshes the cache; until it first runs,
 * isNetworkAvailable reports true and getNetworkInfo reports "none". syncCookies chooses which
 * store later execute calls install.
 */
package com.dortefen.lib.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络连接状态与请求执行
 */
public final class ConnectionHelper {

    private static volatile NetworkInfo networkInfo;
    /**
     * Starts true, so requests made before the first update are treated as online.
     */
    private static volatile boolean networkAvailable = true;
    private static volatile CookieStore cookieStore;

    /** 刷新缓存的网络状态 */
    public static void updateNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        networkAvailable = networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /** 之后的请求使用这份 cookie */
    public static void syncCookies(CookieStore store) {
        cookieStore = store;
    }

    /**
     * 执行请求
     *
     * @return {HttpResponse, 返回内容}; 连接不上时都为 null, 返回内容未读时为 null
     */
    public static Object[] execute(DefaultHttpClient client, HttpRequestBase request) throws IOException {
        // Installs the store on the client at each call; while no store has been synced, the
        // client keeps its own cookies.
        if (cookieStore != null) {
            client.setCookieStore(cookieStore);
        }
        try {
            HttpResponse response = client.execute(request);
            // The body is not read here, so the second slot is always null; the caller reads the
            // response entity itself, for example through ResponseUtils.readEntity.
            return new Object[] {response, null};
        } catch (IOException e) {
            // On an I/O failure the request is aborted and both slots come back null instead of an
            // exception, so callers detect failure by the null response.
            request.abort();
            return new Object[] {null, null};
        }
    }

    /** 连接说明: 是否连上 */
    public static String getConnectionInfo() {
        return networkAvailable ? "connected" : "disconnected";
    }

    /** 网络说明: 类型与状态 */
    public static String getNetworkInfo() {
        NetworkInfo info = networkInfo;
        // Gives, for example, "WIFI/CONNECTED" from the last cached info.
        return info == null ? "none" : info.getTypeName() + "/" + info.getState();
    }

    private ConnectionHelper() {
    }
}
