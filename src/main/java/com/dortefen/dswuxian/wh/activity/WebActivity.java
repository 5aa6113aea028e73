/*
 * Abstract base for screens that show a WebView in the activity_web layout, with a title bar, an
 * optional tab row and a loading/failure overlay. onCreate sets the layout, resets errorCode,
 * fetches the user info provider, then binds views and installs a WebViewClient that drives the
 * progress bar and overlay and forwards page start, finish, error and URL-override events to the
 * subclass hooks. Subclasses call loadWeb after onCreate; it stores the url, builds a cookie map
 * from the session id and the cookie provider, syncs the cookies and loads the page. After a load
 * error the overlay's retry listener clears errorCode and calls loadWeb again with the stored url.
 */
package com.dortefen.dswuxian.wh.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.ralsario.jz.utils.WebViewUtils;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.RalsarioLogoProgressBar;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.HashMap;
import java.util.Map;

public abstract class WebActivity extends BaseActivity {

    public View loadView;
    public WebView webView;
    public IUserInfoProvider userInfoProvider;

    private LinearLayout topLayout;
    private CommonTitleView titleView;
    private RadioGroup radioGroup;

    private Context context;
    private RalsarioLogoProgressBar progressBar;
    /**
     * Last url passed to loadWeb, reused by reloadListener on retry.
     */
    private String url;
    /**
     * 0 means no error since creation or the last retry; any other value is the code from the most
     * recent onReceivedError.
     */
    private int errorCode;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        loadView = findViewById(R.id.load_view);
        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.webview);
        topLayout = findViewById(R.id.group_top);
        radioGroup = findViewById(R.id.radiogroup);
        progressBar = findViewById(R.id.ralsario_progress);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        // Fixing text zoom at 100 keeps page text at its own size regardless of the system font
        // scale.
        ws.setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.stopLoad();
                loadFinish(view, url);
                // onPageFinished also fires for a failed load, so the stored errorCode keeps the
                // failure overlay shown after the subclass hook runs.
                if (errorCode != 0) {
                    LoadingHelper.showLoadFailed(loadView, reloadListener);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 仅在有已连接的网络时显示进度条
                NetworkInfo[] infos = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getAllNetworkInfo();
                boolean available = false;
                if (infos != null) {
                    // Stops at the first network that is both available and connected; with none,
                    // or a null array, the progress bar stays hidden.
                    for (NetworkInfo info : infos) {
                        if (info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                            available = true;
                            break;
                        }
                    }
                }
                if (available) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startSlowProgress();
                }
                // The subclass hook runs whether or not the progress bar was shown.
                loadStart(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The parameter shadows the field, so the outer instance is named explicitly to
                // keep the code for onPageFinished.
                WebActivity.this.errorCode = errorCode;
                LoadingHelper.showLoadFailed(loadView, reloadListener);
                loadFailed(view, errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                overrideUrlLoading(view, url);
                // The default WebViewClient returns false, meaning the WebView loads the url
                // itself unless overUrl reports it as handled.
                boolean handled = super.shouldOverrideUrlLoading(view, url);

                return overUrl(view, url, handled);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes every long press, so the WebView's own long-press
                // behaviour does not run.
                return true;
            }
        });
    }

    public void loadWeb(String url) {
        this.url = url;
        WebSettings ws = webView.getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("utf-8");
        Map<String, String> map = new HashMap<>();
        // userInfoProvider must be set by onCreate before this runs.
        map.put("sid", String.valueOf(userInfoProvider.getSid()));
        UserSession.init();
        ICookieProvider iCookieProvider = (ICookieProvider) ProviderHelper.instance().getProvider(ICookieProvider.class);
        // putAll runs after "sid" is inserted, so a provider cookie with the same key replaces
        // that value.
        map.putAll(iCookieProvider.getWebCookie());
        // Cookies are synced only for a non-blank url, but loadUrl is called either way.
        if (!StringUtils.isBlank(url)) {
            PhoneUtils.syncCookies(this, url, webView, map);
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.context = this;
        this.errorCode = 0;
        // Fetched before initView so it exists before any subclass can call loadWeb.
        userInfoProvider = (IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the base class has released the status bar.
        WebViewUtils.destroyWebView(webView);
    }

    /**
     * 下个界面重写该方法
     *
     * @param view
     * @param url
     */
    public abstract void overrideUrlLoading(WebView view, String url);

    /**
     * For a "tel:" url such as "tel:123" it builds an ACTION_DIAL intent carrying that uri and
     * checks CALL_PHONE. If the permission is missing and the system wants a rationale, it shows a
     * toast; otherwise it requests the permission with code 11. The dial intent is started in
     * every tel: case and handled becomes true, so the WebView does not load it. Other urls return
     * handled unchanged.
     */
    public boolean overUrl(WebView view, String url, boolean handled) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(url);
                intent.setData(data);
                int permissionCheckCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                if (permissionCheckCall != PackageManager.PERMISSION_GRANTED) {
                    if (context instanceof Activity) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                            PhoneUtils.showToast(context, "您已关闭电话权限，请在'设置'中打开");
                        } else {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},
                                    11);
                        }
                    }
                }
                context.startActivity(intent);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Called from onPageStarted after the progress bar logic.
     */
    public abstract void loadStart(WebView view, String url);

    /**
     * Called from onPageFinished after the progress bar stops and before the failure overlay
     * check.
     */
    public abstract void loadFinish(WebView view, String url);

    /**
     * Called from onReceivedError after the failure overlay is shown.
     */
    public abstract void loadFailed(WebView view, int errorCode);

    /**
     * Sets the text of the custom title view, not the window title.
     */
    public void setTitle(String title) {
        titleView.setTitleStr(title);
    }

    public void setLeftBtn(String txt, View.OnClickListener listener) {
        // The left button is always made visible; its text is replaced only when txt is non-empty.
        titleView.setLeftButtonVisable(true);
        if (!TextUtils.isEmpty(txt)) {
            titleView.setLeftBtStr(txt);
        }
        titleView.setLeftOnClickListener(listener);
    }

    public void setLeftBtnListener(View.OnClickListener listener) {
        titleView.setLeftOnClickListener(listener);
    }

    public void setRightBtn(String txt, View.OnClickListener listener) {
        // With empty text the right button stays hidden and the listener is not attached.
        if (!TextUtils.isEmpty(txt)) {
            titleView.setRightButtonVisable(true);
            titleView.setRightBtStr(txt);
            titleView.setRightOnClickListener(listener);
        }
    }

    public void setTabListener(RadioGroup.OnCheckedChangeListener listener) {
        // A null listener leaves the tab row hidden and untouched.
        if (listener != null) {
            topLayout.setVisibility(View.VISIBLE);
            radioGroup.setOnCheckedChangeListener(listener);
        }
    }

    View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // errorCode is cleared before reloading so that a successful retry's onPageFinished
            // does not show the failure overlay again.
            errorCode = 0;
            LoadingHelper.hideLoad_Helper(loadView);
            loadWeb(url);
        }
    };

    public void setTitleVisible(boolean visible) {
        // Guards calls made before initView has bound the title view.
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes both texts to LoadingHelper for the overlay view; initView must have run so loadView
     * is bound.
     */
    public void setLoadPage(String emptyText, String failedText) {
        LoadingHelper.setEmptyText(loadView, emptyText);
        LoadingHelper.setOrderState(loadView, failedText);
    }
}
