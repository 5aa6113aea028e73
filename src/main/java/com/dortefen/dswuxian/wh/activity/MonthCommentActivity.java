/*
 * Lists the comment count for each past month and returns the month the user picks. It sends the
 * session id and the user's time value to the comments-history endpoint. Each key/value pair of
 * the returned data object becomes a "key_value" string, and the strings are sorted in reverse and
 * handed to ServiceMonthAdapter. Tapping a row finishes the activity with RESULT_OK, passing the
 * two halves of the row's string as "date" and "comment_count".
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.ServiceMonthAdapter;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * activity:月评论记录
 *
 */
public class MonthCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listMonth;
    /**
     * Holds "key_value" strings in the same order as the adapter's rows, because onItemClick
     * indexes this list with the tapped row's position.
     */
    private List<String> commentList;
    private ServiceMonthAdapter adapter;
    private TextView tvworkNum;
    private CommonTitleView titleView;
    private View loadView;

    /**
     * Retry re-runs the whole request, including the loading view.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadHistoryAndComments();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history_and_comment);
        listMonth = (ListView) findViewById(R.id.list_month);
        commentList = new ArrayList<String>();
        tvworkNum = (TextView) findViewById(R.id.tv_work_num);
        loadView = findViewById(R.id.load_view);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        adapter = new ServiceMonthAdapter(this);
        listMonth.setAdapter(adapter);
        listMonth.setOnItemClickListener(this);
        titleView.setTitleStr("历史评价");

        // These texts are only set up here; which one shows depends on the LoadingHelper calls
        // further down.
        LoadingHelper.setEmptyText(loadView,"没有评价历史，请点击页面刷新");
        LoadingHelper.setOrderState(loadView,"获取评价历史失败，请点击页面刷新");

        loadHistoryAndComments();
    }
    /**
     * 从网络上获取到每个月的评论信息
     */

    private void loadHistoryAndComments() {
        LoadingHelper.showLoading(loadView);

        Map<String, String> parMap = new HashMap<>();
        // Concatenating with "" sends whatever getSid returns as its string form.
        parMap.put("sid", UserSession.getInstance().getSid() + "");
        parMap.put("entertime",UserStore.getInstance().getUser().getUserTime());
        HttpMethod.getInstance().getStringResponse(this, "https://api.example/api/workinghours/commentshistory", parMap, new OnNextListener<String>() {
            @Override
            public void onNext(String json) {
                try {
                    // The loading view is hidden before parsing; any failure below puts the failed
                    // view with its retry listener back.
                    LoadingHelper.hideLoad_Helper(loadView);

                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 0 is treated as a failure, whatever the data holds.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = data.getString(key);
                            commentList.add(key + "_" + value);
                        }

                        // Reverse natural string order: keys "b" and "a" give "b_…" before "a_…",
                        // so keys written in the same fixed-width form come out largest first.
                        Collections.sort(commentList, Collections.reverseOrder());

                        adapter.setData(commentList);
                    } else {
                        LoadingHelper.showLoadFailed(loadView,retryListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingHelper.showLoadFailed(loadView,retryListener);
                }

            }

            @Override
            public void onError(Throwable e) {
                LoadingHelper.showLoadFailed(loadView,retryListener);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // split("_") assumes neither the key nor the value contains "_": index 0 is the key, sent
        // as "date", and index 1 is the value, sent as "comment_count", both as strings.
        intent.putExtra("date", commentList.get(i).split("_")[0]);
        intent.putExtra("comment_count", commentList.get(i).split("_")[1]);
        setResult(RESULT_OK, intent);
        finish();
    }
}
