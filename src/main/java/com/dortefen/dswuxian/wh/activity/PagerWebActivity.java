/*
 * Abstract base activity that shows three WebView pages in a ViewPager, with a row of radio-button
 * tabs kept in step with the pager. onCreate inflates the three page layouts and gives them to the
 * pager adapter in a fixed order. It then sets up each WebView with a client that shows and hides
 * that page's own loading overlay and passes start, finish, error and link-click events to the
 * abstract hooks a subclass implements. loadPage records the URL and loads it only into the page
 * currently shown, so a caller who wants another page selects it with switchTab first. All three
 * WebViews share one errorCode field, and the retry listener reloads the last recorded URL.
 */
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
	private RadioButton praiseTab;
	private RadioButton orderTab;
	private RadioButton incomeTab;
	private ViewPager viewPager;
	private ArrayList<View> pageViews = new ArrayList<View>();

	private Context context;
	CommonTitleView titleView;

	// 三个页面
	private View praisePage;
	private View orderPage;
	private View incomePage;

	// webview 多内容
	private WebView praiseWebView;
	private WebView orderWebView;
	private WebView incomeWebView;

	// 多加载层View
	View praiseLoadView;
	View orderLoadView;
	View incomeLoadView;
	// 错误号
	private int errorCode;

	private String currentUrl;

	/**
	 * 切换到指定的标签页。
	 * 
	 * @param index
	 */
	public final void switchTab(int index) {
		// When the page actually changes, the pager fires TabPagerListener.onPageSelected, which
		// checks the matching radio button.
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
		// Any exception is swallowed, including the NullPointerException that comes from calling
		// this before onCreate has assigned viewPager.
		try {
			// The URL is stored before loading so that retryClickListener can reload it later.
			currentUrl = url;
			// Indices 0, 1 and 2 map to the praise, order and income pages in the order they were
			// added to pageViews; any other index loads nothing.
			int index = viewPager.getCurrentItem();
			switch (index) {
			case 0:
				loadUrlInWebView(praiseWebView, url);
				break;

			case 1:
				loadUrlInWebView(orderWebView, url);
				break;
			case 2:
				loadUrlInWebView(incomeWebView, url);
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
		// Cleared so that no earlier value marks the first load as failed.
		errorCode = 0;

		titleView = (CommonTitleView) findViewById(R.id.title_view);
		praiseTab = (RadioButton) findViewById(R.id.ordertab1);
		orderTab = (RadioButton) findViewById(R.id.ordertab2);
		incomeTab = (RadioButton) findViewById(R.id.ordertab3);

		viewPager = (ViewPager) findViewById(R.id.toptabpager);
		viewPager.setOnPageChangeListener(new TabPagerListener());

		groupTop = (LinearLayout) findViewById(R.id.group_top);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		
		// 实例化viewPager
		LayoutInflater mInflater = LayoutInflater.from(context);
		praisePage = mInflater.inflate(R.layout.web_page_1, null);
		orderPage = mInflater.inflate(R.layout.web_page_2, null);
		incomePage = mInflater.inflate(R.layout.web_page_3, null);

		// This list order fixes the tab indices used by loadPage and onPageSelected.
		pageViews.add(praisePage);
		pageViews.add(orderPage);
		pageViews.add(incomePage);
		
		//设置viewpager
		OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		// Each WebView is looked up inside its own inflated page, because each layout uses a
		// different id.
		praiseWebView = (WebView) praisePage.findViewById(R.id.webview1);
		orderWebView = (WebView) orderPage.findViewById(R.id.webview2);
		incomeWebView = (WebView) incomePage.findViewById(R.id.webview3);

		praiseLoadView = praisePage.findViewById(R.id.load_view1);
		orderLoadView = orderPage.findViewById(R.id.load_view2);
		incomeLoadView = incomePage.findViewById(R.id.load_view3);

		// Each WebView is paired with the overlay from the same page, so loading and failure
		// states are drawn per tab.
		setupWebView(praiseWebView, praiseLoadView);
		setupWebView(orderWebView, orderLoadView);
		setupWebView(incomeWebView, incomeLoadView);

	}

	public class TabPagerListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Sets all three buttons explicitly to mirror the swiped-to page; positions outside 0–2
		 * leave them unchanged.
		 */
		public void onPageSelected(int position) {
			if (position == 0) {
				praiseTab.setChecked(true);
				orderTab.setChecked(false);
				incomeTab.setChecked(false);
			} else if (position == 1) {
				praiseTab.setChecked(false);
				orderTab.setChecked(true);
				incomeTab.setChecked(false);
			} else if (position == 2) {
				praiseTab.setChecked(false);
				orderTab.setChecked(false);
				incomeTab.setChecked(true);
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
				// The shared code is reset at every page start so that a failure from an earlier
				// load does not flag this one.
				errorCode = 0;
				LoadingHelper.showLoading(loadView);
				onPageLoadStart();
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				// onPageFinished also runs after an error, so the overlay is hidden first and then
				// the failure view is shown again when errorCode is nonzero.
				LoadingHelper.hideLoad_Helper(loadView);
				onPageLoadFinished();
				if (errorCode != 0)
					LoadingHelper.showLoadFailed(loadView, retryClickListener);
			}//加载走hideload过程

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The parameter shadows the field, hence the qualified this; the value is read
				// later in onPageFinished.
				PagerWebActivity.this.errorCode = errorCode;

				LoadingHelper.showLoadFailed(loadView, retryClickListener);

				onLoadError();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating, so every clicked link goes to
				// the subclass instead.
				onUrlIntercepted(url);
				return true;
			}
		});
	}

	private static void loadUrlInWebView(WebView webView, String url) {
		// 设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		// An empty HTML document is loaded first, which clears the previous page's content before
		// the new URL arrives.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.loadUrl(url);
	}

	View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			     // Reloads into whichever tab is current when the button is clicked, which may
			     // differ from the tab that failed.
			     loadPage(currentUrl);
		}
	};

}
