/*
 * Shows one fixed web page in a WebView with JavaScript enabled and zoom turned off. A helper view
 * laid over it shows loading while a page loads and a failed state with retry on error. The
 * loadFailed flag ties the client callbacks together: it is set on error, reset on page start and
 * checked on finish.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

public class ServiceNoticeActivity extends BaseActivity{
	WebView webView;
	View webHelperView;
	boolean loadFailed;

	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_layout);
		context = ServiceNoticeActivity.this;
		webHelperView = findViewById(R.id.ui_helper_web);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished also runs after a failed load, and the flag keeps the failed
				// state from being hidden.
				if(webHelperView != null && !loadFailed){
					LoadingHelper.hideLoad_Helper(webHelperView);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Reset here so that a retry starting a new load clears the earlier failure.
				loadFailed = false;
				LoadingHelper.showLoading(webHelperView);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loadFailed = true;
				if(webHelperView != null){
					LoadingHelper.showLoadFailed(webHelperView, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry reloads the same address, which goes through onPageStarted
							// again and shows loading.
							webView.loadUrl("https://service.example/api/workinghours/set/fwxuzhi");
						}
					});
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// "tel:" links open the dialer; no link is loaded in the WebView
					if (url.startsWith("tel")) {
						// Drops the four characters of "tel:", so "tel:12345" dials "12345".
						String number = url.substring(4);
						PhoneUtils.dialPhone(context, number);
					}
				}catch (Exception e){};
				return true;
			}

		});
		webView.loadUrl("https://service.example/api/workinghours/set/fwxuzhi");
	}
}
