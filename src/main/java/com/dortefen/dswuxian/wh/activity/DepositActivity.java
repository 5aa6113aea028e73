/*
 * Shows the deposit page in a web view and rebuilds its signed URL from the user's id on every
 * resume. Links with a non-empty kind parameter are handed to IncomeDetailActivity. The title-bar
 * buttons open RechargeActivity or leave the page. Leaving, whether by the left button or the back
 * key, starts MainFragmentActivity when its static instance is null and otherwise just finishes
 * this page.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资金及服务保证金页面
 */
public class DepositActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightBtn("充值", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(RechargeActivity.class);

            }
        });

        setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null static instance means the main screen is not running, so it is started
                // with clear-top and single-top flags instead of this page only finishing.
                if (MainFragmentActivity.instance == null) {
                    Intent it = new Intent(DepositActivity.this,
                            MainFragmentActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(it);
                } else {
                    DepositActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.setTitle("资金及服务保证金");

        super.setLoadPage("未获取到押金页面", "获取失败，请重试");

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("sid", UserStore.getInstance()
                .getUser().getUserId()));
        // A fresh random number makes each resume's URL differ from the previous one, even though
        // sid stays the same.
        paramsList.add(new BasicNameValuePair("r", String.valueOf(Math.random())));

        // The title, the empty-page texts and the load are all set in onResume, so the page is
        // fetched again each time the activity returns to the foreground, for example after
        // RechargeActivity closes.
        loadWeb(UrlUtils.buildSignedUrl("https://service.example/WorkinghoursPledge/pledgeList", paramsList));
    }

    @Override
    public void overrideUrlLoading(WebView view, String url) {

        try {
            Bundle bundle = new Bundle();
            // A link without a kind parameter opens nothing. A kind that is not an integer throws
            // NumberFormatException in the switch, which the catch below absorbs, so no page opens
            // either.
            Map<String, String> params = UrlUtils.parseUrlParams(url);
            final String kind = params.get("kind");
            if (!TextUtils.isEmpty(kind)) {
                switch (Integer.parseInt(kind)) {
                    // Only kind 1 adds a title. Any other non-empty integer kind still opens
                    // IncomeDetailActivity with the full URL but no title entry.
                    case 1: // 收入明细详情
                        bundle.putString("title", "充值");
                        break;

                    default:
                        break;
                }
                bundle.putString("url", url);
                openActivity(IncomeDetailActivity.class, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFinish(WebView view, String url) {
    }

    @Override
    public void loadStart(WebView view, String url) {
    }

    @Override
    public void loadFailed(WebView view, int errorCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same choice as the left title button: start the main screen if its instance is null,
        // otherwise finish.
        if (MainFragmentActivity.instance == null) {
            Intent it = new Intent(DepositActivity.this, MainFragmentActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
        } else {
            finish();
        }
        super.onBackPressed();
    }
}
