/*
 * Loads the signed-in user's service counts and shows them in a list sorted in descending order.
 * It returns the tapped entry to the calling activity as its result. The response's "data" object
 * maps keys to counts, and each pair is joined into one "key_value" string in serviceRecords. That
 * list is both the adapter's data and the source that onItemClick splits back apart, and a retry
 * listener re-runs the request from the failed state.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.ServiceMonthAdapter;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServiceHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView monthList;
    private ServiceMonthAdapter adapter;
    /**
     * Shared by the response handler and onItemClick; a tapped position maps to the right record
     * only because this same sorted list is handed to setData.
     */
    private List<String> serviceRecords;
    private View loadView;
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history_and_comment);
        monthList = (ListView)findViewById(R.id.list_month);
        serviceRecords = new ArrayList<>();
        loadView = findViewById(R.id.load_view);
        titleView = (CommonTitleView)findViewById(R.id.title_view);
        // The adapter is created once with no data, and rows arrive later through setData.
        adapter = new ServiceMonthAdapter(ServiceHistoryActivity.this);
        monthList.setAdapter(adapter);
        monthList.setOnItemClickListener(this);
        titleView.setTitleStr("服务历史");
        LoadingHelper.setEmptyText(loadView, "没有服务历史，请点击页面刷新");
        LoadingHelper.setOrderState(loadView, "获取服务历史失败，请点击页面刷新");
        loadServiceHistory();
    }


    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadServiceHistory();
        }
    };

    private void loadServiceHistory() {
        LoadingHelper.showLoading(loadView);
        Map<String, String> maps = new HashMap<>();
        maps.put("sid", UserStore.getInstance().getUser().getUserId());
        // Besides the user id, the user's stored time value is sent as "entertime".
        maps.put("entertime", UserStore.getInstance().getUser().getUserTime());
        HttpMethod.getInstance().getStringResponse(this,
                "https://service.example/api/workinghours/serviceshistory", maps , new OnNextListener() {
            @Override
            public void onError(Throwable e) {
                LoadingHelper.showLoadFailed(loadView, retryListener);
            }

            @Override
            public void onNext(Object result) {
                String resultJson = (String) result;
                try {
                    // Hidden before parsing, so a parse failure below can replace it with the
                    // failed state.
                    LoadingHelper.hideLoad_Helper(loadView);
                    JSONObject jsonObj = new JSONObject(resultJson);
                    JSONObject json = jsonObj.getJSONObject("data");
                    // JSONObject does not guarantee key order, which is why the list is sorted
                    // afterwards.
                    Iterator<String> iterator = json.keys();
                    // each record is stored as "date_count", newest first
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = json.getString(key);
                        serviceRecords.add(key + "_" + value);
                    }
                    // Reverse natural String order compares whole strings as text, not numbers,
                    // and the key comes first, so "k2_9" sorts before "k1_4".
                    Collections.sort(serviceRecords, Collections.reverseOrder());
                    adapter.setData(serviceRecords);

                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingHelper.showLoadFailed(loadView, retryListener);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Splitting "k2_9" on "_" gives "k2" as the "date" extra and 9 as the int "service_count"
        // extra. They are set as this activity's OK result before it finishes.
        Intent intent = new Intent();
        intent.putExtra("date", serviceRecords.get(position).split("_")[0]);
        intent.putExtra("service_count", Integer.parseInt(serviceRecords.get(position).split("_")[1]));
        setResult(RESULT_OK, intent);
        finish();
    }


}
