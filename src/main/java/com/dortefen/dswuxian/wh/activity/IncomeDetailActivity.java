/*
 * Shows one income category page. onCreate loads the url extra into the web view and uses the
 * title extra both as the screen title and inside the empty-page text. IncomeActivity supplies
 * both extras.
 */
package com.dortefen.dswuxian.wh.activity;

import android.os.Bundle;
import android.webkit.WebView;

public class IncomeDetailActivity extends WebActivity {
    @Override
    public void loadFailed(WebView webView, int errorCode) {
    }

    @Override
    public void loadFinish(WebView webView, String url) {
    }

    @Override
    public void loadStart(WebView webView, String url) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadWeb(getIntent().getStringExtra("url"));
        String title = getIntent().getStringExtra("title");
        setTitle(title);

        setLoadPage("未获取" + title + "相关内容", "获取失败");
    }

    @Override
    public void overrideUrlLoading(WebView webView, String url) {
    }


}
