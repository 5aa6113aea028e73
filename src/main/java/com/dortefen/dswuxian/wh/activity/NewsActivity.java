/*
 * Shows a paged list of notices fetched ten at a time from a remote notice-list endpoint, with
 * XListView pull-to-refresh and load-more both routed through loadPage. The request callback
 * resets the list's refresh and load-more states, then either fills the shared adapter or shows
 * empty or failed placeholders in loadView, whose retry button calls reload. The loading flag is
 * set before each request and cleared in both callbacks. Tapping a row opens NewsDetailActivity
 * with the notice's fields and records the notice id in the local tb_news table when it is not
 * already there.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.RecordAdapter;
import com.dortefen.dswuxian.wh.entities.NewsBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.user.WubaDatabaseHelper;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements XListView.XListViewListener {

    private static String TAG = NewsActivity.class.getName();
    private CommonTitleView titleView;
    private XListView listView;
    RecordAdapter adapter;
    private View loadView;
    /**
     * True from the moment a refresh or load-more request starts until its success or error
     * callback runs; onCreate checks it before starting the first load.
     */
    private boolean loading = false;

    /**
     * Sends the current user's id, the page number and a fixed page size of 10. Page 1 replaces
     * the adapter contents and later pages append to them.
     */
    private void loadPage(final int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", UserStore.getInstance().getUser().getUserId());
        map.put("page", String.valueOf(page));
        map.put("pagesize", "10");
        HttpMethod.getInstance().getStringResponse(this, "https://service.example/api/workinghours/noticelist", map, new OnNextListener() {

            @Override
            public void onNext(Object result) {
                String response = (String) result;
                loading = false;
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime("刚刚");
                }
                try {
                    LoadingHelper.hideLoad_Helper(loadView);
                    JSONObject object = new JSONObject(response);
                    JSONArray records = object.getJSONArray("data");
                    // An empty data array means nothing exists on page 1 (empty placeholder with
                    // retry) or no further pages exist (toast only).
                    if (records.length() == 0) {
                        if (page == 1) {
                            LoadingHelper.showEmpty(loadView, retryListener);
                        } else {
                            PhoneUtils.showToast(NewsActivity.this, "没有更多通知信息");
                        }
                        LoadingHelper.setEmptyText(loadView, "没有最新通知,可点击图片刷新");
                    } else {
                        if (page == 1) {
                            // A first page shorter than the page size means nothing more to fetch.
                            // For example, 7 records turn load-more off and 10 records turn it on.
                            if (records.length() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Both adapter lists are cleared before appending, so a refresh never
                            // leaves the previous rows in place.
                            adapter.items.clear();
                            adapter.extraItems.clear();
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        for (int i = 0; i < records.length(); i++) {
                            adapter.items.add(records.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Reached when the response is not JSON, lacks a "data" array or holds a
                    // non-object element; the failed placeholder offers a retry.
                    e.printStackTrace();
                    LoadingHelper.showLoadFailed(loadView, retryListener);
                }

            }

            @Override
            public void onError(Throwable error) {
                loading = false;
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime("刚刚");
                }
                if (loadView != null) {
                    LoadingHelper.hideLoad_Helper(loadView);
                    LoadingHelper.showLoadFailed(loadView, retryListener);
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        loading = true;
        // Load-more is switched off for the duration of a page-1 request, so both kinds of request
        // cannot start together. The success callback turns it back on when appropriate.
        listView.setPullLoadEnable(false);
        listView.stopLoadMore();
        loadPage(1);

    }


    @Override
    public void onLoadMore() {
        loading = true;
        // The next page number comes from the adapter size rounded up to whole pages. For example,
        // 20 items give page 3, and 25 items give 3 pages loaded and request page 4.
        int loaded = adapter.getCount() / 10;
        if (adapter.getCount() % 10 > 0) loaded++;
        int page = loaded + 1;
        loadPage(page);

    }

    /**
     * Shows the loading placeholder and starts the list's refresh. Any exception is only logged.
     */
    public void reload() {
        try {
            LoadingHelper.showLoading(loadView);
            if (listView != null) {
                listView.startRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single listener shared by the empty and load-failed placeholders, so both retry the same
     * way.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        listView = (XListView) findViewById(R.id.list_work);
        listView.setXListViewListener(this);
        adapter = new RecordAdapter(this);
        listView.setAdapter(adapter);
        loadView = findViewById(R.id.load_view);
        titleView.setTitleStr("通知");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                try {
                    JSONObject object = (JSONObject) adapter.getItem(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(NewsActivity.this, NewsDetailActivity.class);
                    // A missing title, content, time or id key throws, which skips both the read
                    // record and the navigation. The exception is only logged.
                    intent.putExtra("title", object.getString("title"));
                    intent.putExtra("content", object.getString("content"));
                    intent.putExtra("time", object.getLong("time"));
                    intent.putExtra("id", object.getLong("id"));
                    NewsBean news = new NewsBean();
                    news.setSid(object.getString("id"));
                    // The pair of notice id and local type 1 is the key that hasNews checks and
                    // that is written to tb_news.
                    news.setLocaltype(1);
                    UserStore store = UserStore.getInstance();
                    try {
                        // remember the notice as read unless it is already stored
                        if (!store.hasNews(news.getSid(), news.getLocaltype())) {
                            ContentValues values = new ContentValues();
                            values.put("s_id", news.getSid());
                            values.put("news_localtype", Integer.valueOf(news.getLocaltype()));
                            SQLiteDatabase db = WubaDatabaseHelper.getInstance(store.appContext).getWritableDatabase();
                            db.insert("tb_news", null, values);
                            db.close();
                        }
                    } catch (Exception e) {
                    }
                    // Runs even when the database step failed, because that step's exception is
                    // swallowed by its own catch.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // On a fresh create the flag is still false, so the first load always starts here.
        if (!loading) {
            reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground, which replaces the list
        // contents.
        loadPage(1);
    }
}
