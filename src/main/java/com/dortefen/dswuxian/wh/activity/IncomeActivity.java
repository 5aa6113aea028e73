/*
 * Shows one month's income as a web page and sends taps on its links to category detail screens.
 * On every resume it reads the optional req_date extra, builds a signed income URL for that month
 * or for the current one, and sets the title to match. Links the page tries to open go through
 * overrideUrlLoading, which maps their kind parameter to a title and hands the URL to
 * IncomeDetailActivity. The History button opens IncomeHistoryActivity, which restarts this screen
 * with req_date set to the chosen month.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.base.util.date.DateParser;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IncomeActivity extends WebActivity {
    private String requestDate;

    /**
     * Builds the query from the session id, a fixed type of 1, the given month and a random
     * number, so each call produces a different URL. UrlUtils signs the URL before it is loaded.
     */
    private void loadIncome(String date) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        UserSession.getInstance();
        String sid = "" + UserSession.getSid();
        list.add(new BasicNameValuePair("sid", sid));
        list.add(new BasicNameValuePair("type", "1"));
        list.add(new BasicNameValuePair("date", date));
        list.add(new BasicNameValuePair("r", String.valueOf(Math.random())));
        loadWeb(UrlUtils.buildSignedUrl("https://service.example/api/workinghours/income", list));
    }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightBtn("历史", new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Request code 101 marks the history screen. onActivityResult only forwards to the
                // superclass, so no result from it is read here.
                IncomeActivity.this.openActivityForResult(IncomeHistoryActivity.class, 101);
            }
        });
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                IncomeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the page reloads whenever the user returns here. An absent
        // or empty extra means the current month is loaded.
        requestDate = getIntent().getStringExtra("req_date");
        if (TextUtils.isEmpty(requestDate)) {
            loadIncome(DateParser.formatDate("yyyy-MM"));
        } else {
            loadIncome(DateParser.formatDate(requestDate));
        }
        setTitle("本月收入");
        if (!TextUtils.isEmpty(requestDate)) {
            // A yyyy-MM value, such as the one IncomeHistoryActivity passes, has its dash
            // replaced, so the title reads year, 年, month, 月收入. The default title set above is
            // overwritten only in this case.
            setTitle(requestDate.replace("-", "年") + "月收入");
        }
        setLoadPage("未获取本月收入", "获取本月收入失败");
    }

    @Override
    public void overrideUrlLoading(WebView webView, String url) {
        try {
            Bundle bundle = new Bundle();
            Map<String, String> params = UrlUtils.parseUrlParams(url);
            String kind = params.get("kind");
            // If kind is absent or empty, the tap is ignored. If kind is not a number, parseInt
            // throws NumberFormatException, which the catch below logs without opening anything.
            if (!TextUtils.isEmpty(kind)) {
                switch (Integer.parseInt(kind)) {
                    case 1:
                        bundle.putString("title", "现金收入");
                        break;
					case 2:
                        bundle.putString("title", "线上收入");
                        break;
					case 3:
                        bundle.putString("title", "罚款");
                        break;
					case 4:
                        bundle.putString("title", "奖金");
                        break;
					case 5:
                        bundle.putString("title", "信息服务费");
                        break;
					case 6:
                        bundle.putString("title", "工作所得");
                        break;
					case 11:
                        bundle.putString("title", "服务保证金");
                        break;
                }

                // Kinds outside the listed cases still open the detail screen, but with no title
                // extra.
                bundle.putString("url", url);
                openActivity(IncomeDetailActivity.class, bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
