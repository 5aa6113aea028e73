package com.dortefen.dswuxian.wh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.OrderPagerAdapter;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.ArrayList;

/**
 * 三个标签页WebView页面的基类
 */
public abstract class PagerWebActivity extends BaseActivity {

	
	LinearLayout groupTop;
	RadioGroup radioGroup;
	private RadioButton tabButton1;
	private RadioButton tabButton2;
	private RadioButton tabButton3;
	private ViewPager viewPager;
	private ArrayList<View> pageViews = new ArrayList<View>();

	private Context context;
	CommonTitleView titleView;

	// 三个页面
	private View pageView1;
	private View pageView2;
	private View pageView3;

	// webview 多内容
	private WebView webView1;
	private WebView webView2;
	private WebView webView3;

	// 多加载层View
	View loadView1;
	View loadView2;
	View loadView3;
	// 错误号
	private int errorCode;

	private String currentUrl;

	/**
	 * 切换到指定的标签页。
	 * 
	 * @param index
	 */
	public final void switchTab(int index) {
		viewPager.setCurrentItem(index);
	}
	/**
	 * 页面开始加载。
	 */
	public abstract void onPageLoadStart();

	/**
	 * 页面加载完毕。
	 */
	public abstract void onPageLoadFinished();

	/**
	 * WebView error。
	 */
	public abstract void onLoadError();

	/**
	 * 由于点击WebView中的URL而产生了活动或者请求数据。
	 * 
	 * @param url
	 */
	public abstract void onUrlIntercepted(String url);
	/**
	 * 分别加载到对应的WebView
	 * @param url
	 */
	public final void loadPage(String url) {
		try {
			currentUrl = url;
			int index = viewPager.getCurrentItem();
			switch (index) {
			case 0:
				loadUrlInWebView(webView1, url);
				break;

			case 1:
				loadUrlInWebView(webView2, url);
				break;
			case 2:
				loadUrlInWebView(webView3, url);
				break;

			}

		} catch (Exception e) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_web);
		context = this;
		errorCode = 0;

		titleView = (CommonTitleView) findViewById(R.id.title_view);
		tabButton1 = (RadioButton) findViewById(R.id.ordertab1);
		tabButton2 = (RadioButton) findViewById(R.id.ordertab2);
		tabButton3 = (RadioButton) findViewById(R.id.ordertab3);

		viewPager = (ViewPager) findViewById(R.id.toptabpager);
		viewPager.setOnPageChangeListener(new TabPagerListener());

		groupTop = (LinearLayout) findViewById(R.id.group_top);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		
		// 实例化viewPager
		LayoutInflater mInflater = LayoutInflater.from(context);
		pageView1 = mInflater.inflate(R.layout.web_page_1, null);
		pageView2 = mInflater.inflate(R.layout.web_page_2, null);
		pageView3 = mInflater.inflate(R.layout.web_page_3, null);

		pageViews.add(pageView1);
		pageViews.add(pageView2);
		pageViews.add(pageView3);
		
		//设置viewpager
		OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		webView1 = (WebView) pageView1.findViewById(R.id.webview1);
		webView2 = (WebView) pageView2.findViewById(R.id.webview2);
		webView3 = (WebView) pageView3.findViewById(R.id.webview3);

		loadView1 = pageView1.findViewById(R.id.load_view1);
		loadView2 = pageView2.findViewById(R.id.load_view2);
		loadView3 = pageView3.findViewById(R.id.load_view3);

		setupWebView(webView1, loadView1);
		setupWebView(webView2, loadView2);
		setupWebView(webView3, loadView3);

	}

	public class TabPagerListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			if (position == 0) {
				tabButton1.setChecked(true);
				tabButton2.setChecked(false);
				tabButton3.setChecked(false);
			} else if (position == 1) {
				tabButton1.setChecked(false);
				tabButton2.setChecked(true);
				tabButton3.setChecked(false);
			} else if (position == 2) {
				tabButton1.setChecked(false);
				tabButton2.setChecked(false);
				tabButton3.setChecked(true);
			}

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(WebView webView, final View loadView) {
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String url,
					Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				errorCode = 0;
				LoadingHelper.showLoading(loadView);
				onPageLoadStart();
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				LoadingHelper.hideLoad_Helper(loadView);
				onPageLoadFinished();
				if (errorCode != 0)
					LoadingHelper.showLoadFailed(loadView, retryClickListener);
			}//加载走hideload过程

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				PagerWebActivity.this.errorCode = errorCode;

				LoadingHelper.showLoadFailed(loadView, retryClickListener);

				onLoadError();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				onUrlIntercepted(url);
				return true;
			}
		});
	}

	private static void loadUrlInWebView(WebView webView, String url) {
		// 设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.loadUrl(url);
	}

	View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			     loadPage(currentUrl);
		}
	};

}
