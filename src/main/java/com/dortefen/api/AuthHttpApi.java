/*
 * HTTP executor that adds device and encoding headers to every request on its client and refuses
 * to run while no network is reported. The constructor registers the interceptor on the shared
 * client. execute checks ConnectionHelper's network flag, then delegates to executeWithRedirects
 * with a limit of three redirects.
 */
package com.dortefen.api;

import android.content.Context;
import android.os.Build;

import com.dortefen.lib.core.http.ApiException;
import com.dortefen.lib.core.http.BaseResult;
import com.dortefen.lib.core.http.ConnectionHelper;
import com.dortefen.http.request.AbstractHttpApi;
import com.dortefen.http.request.DataException;
import com.dortefen.http.request.ResultParser;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 类AuthHttpApi的实现描述：用户认证统一的 HTTP 访问 API
 * 
 */
public final class AuthHttpApi extends AbstractHttpApi {
	public static String libTag = "HttpApiWithAuthInLib";
	private final Context context;
	
	public AuthHttpApi(DefaultHttpClient client, Context context) {
		super(client, context);
		this.context = context;
		try {
			// headerInterceptor is already set here, because field initializers run right after
			// super returns and before the rest of the constructor.
			client.addRequestInterceptor(headerInterceptor);
		} catch (Error e) {
			e.getMessage();
		}
		
	}
	
	private HttpRequestInterceptor headerInterceptor = new HttpRequestInterceptor() {
		
		public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
			request.addHeader("Accept-Encoding", "gzip,deflate");
			
			// Each value falls back to "-1" if reading it throws, so both headers are still added.
			String mRelease = "-1";
			try {
				mRelease = Build.VERSION.RELEASE;
			} catch (Exception e) {
			}
			String mModel = "-1";
			try {
				mModel = Build.MODEL;
			} catch (Exception e) {
			}
			request.addHeader("mobile_version", mRelease);
			request.addHeader("mobile_board", mModel);
		}
	};

	@Override
	public final BaseResult execute(HttpRequestBase httpRequest, ResultParser<? extends BaseResult> parser) throws DataException,
			ApiException, IOException {
		if (!ConnectionHelper.isNetworkAvailable()) {
			throw new ApiException("网络不可用,请检查网络!");
		}
		return super.executeWithRedirects(httpRequest, parser, 3);		  
	}




}
