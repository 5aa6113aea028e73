/*
 * Price-table screen built on WebActivity: on each resume it reads "cateid" and "cityid" from the
 * intent and builds a signed URL for one of three price pages. The city comes from the intent or,
 * when that is empty, from the logged-in user.
 */
package com.dortefen.dswuxian.wh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 价格表页面
 */

public class SettleCheckPriceActivity extends WebActivity {
    private String cateId = "";
    private String cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("价格表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        cateId = getIntent().getStringExtra("cateid");
        cityId = getIntent().getStringExtra("cityid");

        setLoadPage("未获取到价格表页面", "获取失败，请重试");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A fresh random "r" makes the URL differ on every load.
        params.add(new BasicNameValuePair("r", String.valueOf(Math.random())));
        params.add(new BasicNameValuePair("cityid", !TextUtils.isEmpty(cityId) ? cityId : UserStore
                .getInstance().getUser().getCityid()));
        // A cateid other than these three loads no page.
        if (cateId.equals("3301")) {
            loadWeb(UrlUtils.buildSignedUrl("https://service.example/workinghoursPrice/sdbj", params));

        } else if (cateId.equals("3275")) {
            loadWeb(UrlUtils.buildSignedUrl("https://service.example/workinghoursPrice/cccmlimitpricelist", params));

        } else if (cateId.equals("545")) {
            loadWeb(UrlUtils.buildSignedUrl("https://service.example/workinghoursPrice/khbj", params));

        }

    }

    /**
     * The page needs no handling of navigation, load progress or errors, so these hooks are left
     * empty.
     */
    @Override
    public void overrideUrlLoading(WebView view, String url) {

    }

    @Override
    public void loadStart(WebView view, String url) {

    }

    @Override
    public void loadFinish(WebView view, String url) {

    }

    @Override
    public void loadFailed(WebView view, int errorCode) {

    }

}
