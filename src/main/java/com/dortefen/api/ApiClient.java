/*
 * Sends signed GET requests and returns the parsed body as a CommonBean. The constructor builds
 * one DefaultHttpClient with a fixed user agent and wraps it in an AuthHttpApi. It then pushes the
 * stored cookies and network state into ConnectionHelper and registers a receiver that repeats
 * that sync on every connectivity broadcast. request turns a parameter map into a query list led
 * by a random value, signs the list into a header, and hands the GET to the executor with a
 * CommonBeanParser.
 */
package com.dortefen.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dortefen.app.security.Signer;
import com.dortefen.lib.core.http.ConnectionHelper;
import com.dortefen.lib.core.http.CookieHelper;
import com.dortefen.lib.core.http.HttpClientFactory;
import com.dortefen.http.request.AbstractHttpApi;
import com.dortefen.http.request.DataException;
import com.dortefen.lib.common.util.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络请求客户端: 构造请求参数并签名, 通过 {@link AuthHttpApi} 执行请求.
 */

public final class ApiClient {

	private Context context;
	private final DefaultHttpClient httpClient;
	private AbstractHttpApi apiExecutor;

	public ApiClient(String hostStr, Context context) {
		this.context = context;
		httpClient = HttpClientFactory.createClient();
		HttpProtocolParams.setUserAgent(httpClient.getParams(), "sampleappandroid");
		apiExecutor = new AuthHttpApi(httpClient, context);
		syncCookies();
		// set receiver here
		try {
			ConnectivityReceiver cr = new ConnectivityReceiver();
			IntentFilter ifilter = new IntentFilter();
			ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(cr, ifilter);
		} catch (Exception ex) {
			ex.getMessage();
		}
		
	}

	/**
	 * Returns null when the response body is empty, since CommonBeanParser yields null then.
	 * DataException, a subtype of ApiException, is caught first and rethrown as is; any other
	 * failure, including a plain ApiException from the executor, reaches the caller as an
	 * IOException.
	 */
	public CommonBean request(Map<Object, Object> maps, String url) throws DataException, IOException {
		int size = 1;
		if (maps != null) {
			size += maps.size();
		}
		
		CommonBean cb = null;
		try {
			BasicNameValuePair[] lst = new BasicNameValuePair[size];
			lst[0] = new BasicNameValuePair("r" , String.valueOf(Math.random()));
			if (maps != null) {
				int i = 0;
				String tempStr = null;
				for (Entry<Object, Object> entry : maps.entrySet()) {
					tempStr = entry.getValue() + "";
					if (entry.getValue() == null || StringUtils.isEmpty(tempStr)) {
						continue;
					}
					// Entries fill indexes 1, 2, and so on in map iteration order, which is also
					// the order Signer.sign sees. Example: {id=7, name=""} gives size 3, name is
					// skipped, id goes to index 1, i ends at 1, and the copy trims the array to
					// length 2.
					lst[1+i++] = new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString());
				}
				lst = Arrays.copyOf(lst, 1 + i);
			}
			
			HttpGet req = AbstractHttpApi.buildGet(url, lst);
			req.addHeader("i", "1");
			req.addHeader("c", Signer.sign(lst, "YOUR_SIGN_KEY"));
			cb = (CommonBean) this.apiExecutor.execute(req, new CommonBeanParser());
			
		} catch (DataException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		
		return cb;
	}

	final void syncCookies() {
		ConnectionHelper.syncCookies(CookieHelper.getCookieStore(context));
		ConnectionHelper.updateNetworkState(context);
	}


	private final class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				try {
					syncCookies();
				} catch (Exception e) {
				}
			}
		}
	}
}
