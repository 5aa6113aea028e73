/*
 * Lists the services done in a chosen month, ten per page, in an XListView that supports
 * pull-to-refresh and load-more. reloadData only shows the loading view and starts the list's
 * refresh. The page requests themselves come from the onRefresh and onLoadMore callbacks, which
 * both call loadPage with selectedDate. The "历史" title button opens ServiceHistoryActivity, and
 * its result changes the month, the title and the count, then reloads. The loading flag is set
 * when a page request starts and cleared when it answers, so a reload is skipped while a request
 * is in flight.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.MonthWorkAdapter;
import com.dortefen.dswuxian.wh.entities.MonthWorkBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * activity: 本月工作
 *
 */
public class MonthWorkActivity extends BaseActivity implements XListView.XListViewListener {

    private TextView workNumText;
    private XListView listWork;
    private CommonTitleView titleView;
    /**
     * Rows gathered across pages; cleared only when page 1 returns data, so later pages append.
     */
    private List<MonthWorkBean> works;
    private int serviceCount = 0;//工作次数
    private MonthWorkAdapter adapter;
    /**
     * Formats months as yyyy-MM; selectedDate starts as the current month in this form and is sent
     * as the "date" parameter.
     */
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat dateTimeFormat;
    private String selectedDate;//选中的时间
    private View loadView;
    /**
     * True from the start of onRefresh or onLoadMore until the response or error arrives.
     */
    private boolean loading = false;

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            reloadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_work);
        workNumText = (TextView) findViewById(R.id.tv_work_num);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        listWork = (XListView) findViewById(R.id.list_work);
        loadView = findViewById(R.id.load_view);
        monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        titleView.setTitleStr("本月服务");
        selectedDate = monthFormat.format(new Date());

        LoadingHelper.setEmptyText(loadView, "没有本月服务信息,可点击页面进行刷新");
        LoadingHelper.setOrderState(loadView, "本月服务信息获取失败,可点击页面进行刷新");

        works = new ArrayList<>();
        adapter = new MonthWorkAdapter(this);
        listWork.setAdapter(adapter);
        listWork.setXListViewListener(this);
        titleView.setRightButtonVisable(true);
        titleView.setRightBtStr("历史");
        // The count comes from the caller's "service_count" extra, 0 if absent; it is not
        // recounted from the loaded rows.
        serviceCount = getIntent().getIntExtra("service_count", 0);
        workNumText.setText("本月服务次数： " + serviceCount + "次");
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 11 must match the check in onActivityResult.
                openActivityForResult(ServiceHistoryActivity.class, 11);
            }
        });

        // loading is still false in onCreate, so the first load always starts here.
        if (!loading) {
            reloadData();
        }
    }

    /**
     * 拉取本月服务信息
     *
     * @param page   页码，从1开始
     * @param bytime 查询的月份
     */
    private void loadPage(final int page, final String bytime) {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("sid", UserSession.getInstance().getSid() + "");
        parMap.put("date", bytime);
        parMap.put("page", String.valueOf(page));
        // The page size of 10 must match the short-page check below and the page arithmetic in
        // onLoadMore.
        parMap.put("pagesize", "10");
        HttpMethod.getInstance().getStringResponse(this, "https://api.example/api/workinghours/serviceslist", parMap, new OnNextListener<String>() {

            @Override
            public void onNext(String json) {
                // Both the refresh and load-more indicators are stopped, whichever one started the
                // request.
                loading = false;
                if (listWork != null) {
                    listWork.stopRefresh();
                    listWork.stopLoadMore();
                    listWork.setRefreshTime("刚刚");
                }
                try {
                    LoadingHelper.hideLoad_Helper(loadView);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray mArray = jsonObject.getJSONArray("data");
                    // An empty array on page 1 means the month has no services; on a later page it
                    // only means the end was reached, and the rows already shown stay.
                    if (mArray.length() == 0) { //说明已经无数据
                        if (page == 1) {
                            LoadingHelper.showEmpty(loadView, retryListener);
                        } else {
                            PhoneUtils.showToast(MonthWorkActivity.this, "没有更多服务信息了!");
                        }
                    } else {
                        if (page == 1) {
                            works.clear();
                        }
                        // A page with fewer than 10 rows is taken as the last and turns load-more
                        // off. A full page keeps it on, so when the total is an exact multiple of
                        // 10, one more empty request is needed to reach the end.
                        if (mArray.length() < 10) {
                            listWork.setPullLoadEnable(false);
                        } else {
                            listWork.setPullLoadEnable(true);
                        }
                        for (int i = 0; i < mArray.length(); i++) {
                            MonthWorkBean bean = new MonthWorkBean();
                            JSONObject orderObj = mArray.getJSONObject(i);
                            bean.setAddress(orderObj.getString("address"));
                            // SimpleDateFormat.format(Object) accepts a Date or a Number of
                            // milliseconds, so "time" must be numeric; anything else throws, and
                            // the whole response shows as failed.
                            bean.setDate(dateTimeFormat.format(orderObj.get("time")));
                            bean.setType(orderObj.getString("typename"));
                            works.add(bean);
                        }

                        adapter.setData(works);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingHelper.showLoadFailed(loadView, retryListener);

                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (listWork != null) {
                    listWork.stopRefresh();
                    listWork.stopLoadMore();
                    listWork.setRefreshTime("刚刚");
                }
                LoadingHelper.showLoadFailed(loadView, retryListener);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11 && resultCode == RESULT_OK) {
            // data must be non-null and carry a "date" of at least five characters; substring(5)
            // drops the first five, such as the "yyyy-" of a yyyy-MM value.
            selectedDate = data.getStringExtra("date");
            String tempSelect = selectedDate.substring(5, selectedDate.length());
            String titleDate;
            // Only a leading zero is removed: "03" becomes "3月服务", while "10" (zero at index 1)
            // and "12" (no zero) stay unchanged.
            if (tempSelect.indexOf("0") != -1) {
                if (tempSelect.indexOf("0") == 0) {
                    titleDate = tempSelect.substring(1) + "月服务";
                } else {
                    titleDate = tempSelect + "月服务";
                }
            } else {
                titleDate = tempSelect + "月服务";
            }
            // The count from the history screen replaces the one from the launching intent,
            // defaulting to 0.
            serviceCount = data.getIntExtra("service_count", 0);
            workNumText.setText("本月服务次数： " + serviceCount + "次");
            titleView.setTitleStr(titleDate);
            if (!loading) {
                reloadData();
            }

        }
    }

    @Override
    public void onRefresh() { //下拉刷新(重新加载第一页数据)
        loading = true;
        listWork.setPullLoadEnable(false);
        loadPage(1, selectedDate);
    }

    @Override
    public void onLoadMore() { //加载下一页的数据
        loading = true;
        // The next page is the number of pages already shown, rounded up, plus one: 20 rows give 2
        // + 1 = page 3, and 0 rows give page 1.
        int totalCount = adapter.getCount();
        int curPage = totalCount / 10;
        if (totalCount % 10 > 0) {
            curPage++;
        }
        curPage++;
        loadPage(curPage, selectedDate);
    }

    public void reloadData() {
        try {
            // No request is made here; the load starts only through the list's refresh callback,
            // onRefresh.
            LoadingHelper.showLoading(loadView);
            if (listWork != null) {
                listWork.startRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
