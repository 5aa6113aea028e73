/*
 * Fetches the signed-in user's leave history as JSON, turns each entry of its "data" array into a
 * RestBean and shows them in a list. A shared load view switches between the loading, empty,
 * failed and hidden states. onCreate reads the user id, sets the title and state texts, then
 * starts the first request, and retryListener re-runs the same request from the empty or failed
 * state.
 */
package com.dortefen.dswuxian.wh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.RestListAdapter;
import com.dortefen.dswuxian.wh.entities.RestBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestHistoryActivity extends BaseActivity {
    private CommonTitleView titleView;
    private ListView listView;
    private RestListAdapter adapter;
    private List<RestBean> restList;
    private View loadView;

    /**
     * Starts empty and is set from UserStore in onCreate before any request is made; the request
     * sends it as the "sid" parameter.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_history);

        userId = UserStore.getInstance().getUser().getUserId();
        titleView = (CommonTitleView)findViewById(R.id.title_view);
        titleView.setTitleStr("请假历史");
        listView = (ListView)findViewById(R.id.list_reset);
        loadView = findViewById(R.id.load_view);
        LoadingHelper.setEmptyText(loadView, "当前无请假历史");
        LoadingHelper.setOrderState(loadView, "信息加载失败，请点击重试");
        loadRestHistory();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate starts the first load and
     * can be passed to both the empty and the failed state.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadRestHistory();
        }
    };

    private void loadRestHistory()   {
        Map<String, String> map = new HashMap<>();
        map.put("sid", userId);

        LoadingHelper.showLoading(loadView);
        HttpMethod.getInstance().getStringResponse(this, "https://service.example/api/workinghours/gethistoryofholidays", map ,new OnNextListener() {
            @Override
            public void onNext(Object result) {
                String resultJson = (String) result;
                // The loading state is hidden before parsing, so a failure further down replaces
                // it with the failed state.
                LoadingHelper.hideLoad_Helper(loadView);
                try {
                    JSONObject json = new JSONObject(resultJson);
                    // Each successful response builds a new list and a new adapter, so a retry
                    // replaces earlier rows rather than appending to them.
                    restList = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        LoadingHelper.showEmpty(loadView, retryListener);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RestBean bean = new RestBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            bean.setLeaveDate(jsonObject.getString("addDate"));
                            // getInt and getString throw when a key is missing or has the wrong
                            // type, so one bad entry sends the whole response to the catch block
                            // and no partial list is shown.
                            bean.setLeaveCount(jsonObject.getInt("days"));
                            bean.setRecord(jsonObject.getString("records"));
                            restList.add(bean);
                        }
                        adapter = new RestListAdapter(RestHistoryActivity.this, restList);
                        listView.setAdapter(adapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing "data" array ends here and shows the same failed
                    // state as a network error.
                    LoadingHelper.showLoadFailed(loadView, retryListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors reported by the HTTP helper use the same retry listener as parse
                // failures.
                LoadingHelper.showLoadFailed(loadView, retryListener);
            }
        });

    }
}
