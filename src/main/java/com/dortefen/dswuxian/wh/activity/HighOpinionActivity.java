/*
 * Shows one month's customer comments and their statistics, starting with the current month and
 * switching to a month returned by MonthCommentActivity. onRefresh requests the statistics and the
 * first page of comments together. onLoadMore works out the next page from how many rows the
 * adapter holds. Each comment response is split by pid into top-level comments and replies, both
 * held in lists the adapter reads, and page 1 resets both lists. The loading flag is set when
 * paging starts, is cleared when the comments request answers, and guards the calls to
 * showLoading.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.CommentAdapter;
import com.dortefen.dswuxian.wh.entities.CommentBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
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

public class HighOpinionActivity extends BaseActivity implements
        XListView.XListViewListener {

    private XListView listView;

    /**
     * Holds top-level comments only; after each page the adapter's commentList is pointed at this
     * same list.
     */
    private List<CommentBean> comments;

    private CommentAdapter adapter;


    private SimpleDateFormat monthFormat;

    /**
     * The month sent as the date parameter, either formatted by monthFormat or as returned by
     * MonthCommentActivity.
     */
    private String currentMonth;

    private CommonTitleView titleView;

    /**
     * True from onRefresh or onLoadMore until the comments request answers. While it is set,
     * onCreate and onActivityResult skip showLoading.
     */
    private boolean loading = false;

    TextView countText;
    View loadView;

    private int commentCount = 0;

    private String goodRate = "0%";

    /**
     * Retry only shows the loading state and starts the list refresh; it sends no request itself.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_opinion);

        countText = (TextView) findViewById(R.id.tv_work_num);
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        listView = (XListView) findViewById(R.id.list_comment);
        loadView = findViewById(R.id.load_view);

        // Formats the month as a four-digit year, a dash and a two-digit month, which
        // onActivityResult later cuts at index 5.
        monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        titleView.setTitleStr("本月评价");
        currentMonth = monthFormat.format(new Date());
        // Sets the text the loading view shows when empty and, through setOrderState, the text it
        // shows when loading fails.
        LoadingHelper.setEmptyText(loadView,
                "没有本月评价信息,可点击页面进行刷新");
        LoadingHelper.setOrderState(loadView,
                "获取本月评价信息失败,可点击页面进行刷新");

        comments = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);

        listView.setXListViewListener(this);
        titleView.setRightButtonVisable(true);
        titleView.setRightBtStr("历史");

        commentCount = getIntent().getIntExtra("comment_count",0);
        goodRate = getIntent().getStringExtra("goodrate");

        titleView.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 12 is matched in onActivityResult to take the chosen month.
                openActivityForResult(MonthCommentActivity.class, 12);
            }
        });

        if (!loading) {
            showLoading();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the month picker changes the month, and its data must carry both
        // the date and comment_count extras.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            currentMonth = data.getStringExtra("date");
            // Index 5 skips the year and the dash, leaving the two-digit month.
            String monthStr = currentMonth.substring(5, currentMonth.length());
            String title;
            // A leading zero is dropped: "03" gives the title 3月评价, while "10" has its zero at
            // index 1 and stays 10月评价.
            if (monthStr.indexOf("0") != -1 && monthStr.indexOf("0") == 0) {
                title = (monthStr.substring(1) + "月评价");
            } else {
                title = (monthStr + "月评价");
            }
            // Inserts 次 before the bracket, so a value such as "5(80%)" shows as "5次(80%)". A
            // successful loadCommentCount response later overwrites this text.
            String countInfo = data.getStringExtra("comment_count").replace("(", "次(");

            countText.setText("本月好评次数： " + countInfo);
            titleView.setTitleStr(title);
            if (!loading) {
                showLoading();
            }
        }
    }

    /**
     * Shows the loading view and starts the list's pull-to-refresh. If either step throws, the
     * failed view with retry is shown instead.
     */
    public void showLoading() {
        try {
            LoadingHelper.showLoading(loadView);
            if (listView != null) {
                listView.startRefresh();
            }
        } catch (Exception e) {
            LoadingHelper.hideLoad_Helper(loadView);
            LoadingHelper.showLoadFailed(loadView,retryListener);
        }
    }


    @Override
    public void onRefresh() {
        // Requests both the month's statistics and page 1. Load-more stays off until a comments
        // response brings a full page.
        loading = true;
        listView.setPullLoadEnable(false);
        loadCommentCount(currentMonth);
        loadComments(1, currentMonth);

    }

    @Override
    public void onLoadMore() {
        loading = true;
        // The pages already loaded are the item count divided by 10, rounded up. For example, 20
        // rows give 2 pages and request page 3, while 25 rows give 3 pages and request page 4.
        int count = adapter.getCount();
        int cpage = count / 10;

        if (count % 10 > 0) {
            cpage += 1;
        }

        loadComments(cpage + 1, currentMonth);
    }

    /**
     * Fetches one page of up to 10 comments for the given month and merges it into comments and
     * the adapter's replyList.
     */
    private void loadComments(final int page, String date) {

		/*
		 * ==========================================================
		 * 查询评价内容
		 * 请求方式：Get
		 * 请求参数：sid：用户id date：查询日期 page pagesize
		 * ==========================================================
		 */
        Map<String, String> params = new HashMap<String, String>();
        // Here sid comes from UserSession, while loadCommentCount takes the user id from
        // UserStore.
        params.put("sid", "" + UserSession.getInstance().getSid());
        params.put("date", date);
        params.put("page", String.valueOf(page));
        params.put("pagesize", "10");

        HttpMethod.getInstance().getStringResponse(this, "https://service.example/api/workinghours/commentslist",
                params, new OnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        String object = (String) o;
                        loading = false;
                        if (listView != null) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            listView.setRefreshTime("刚刚");
                        }

                        try {
                            LoadingHelper.hideLoad_Helper(loadView);
                            JSONObject json = new JSONObject(object);

                            JSONArray commentsArray = json.getJSONArray("data");
                            if (commentsArray != null
                                    && commentsArray.length() != 0) {

                                // Page 1 replaces earlier results in both lists; later pages
                                // append to them.
                                if (page == 1){
                                    comments.clear();
                                    adapter.replyList.clear();
                                }

                                // Fewer than 10 items means this is the last page, so pull-to-load
                                // is disabled; a full page of 10 keeps it on.
                                if (commentsArray.length() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                for (int i = 0; i < commentsArray.length(); i++) {
                                    JSONObject obj = commentsArray.getJSONObject(i);
                                    CommentBean comment = new CommentBean();
                                    comment.setComment(obj.getString("desc"));
                                    comment.setDate(obj.getString("createtime"));
                                    comment.setScore(obj.getInt("score"));
                                    comment.setId(obj.getLong("id"));
                                    comment.setPid(obj.getLong("pid"));



                                    // A positive pid marks a reply, which goes to the adapter's
                                    // replyList; a pid of 0 or less marks a top-level comment.
                                    if (comment.getPid() > 0){
                                        adapter.replyList.add(comment);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        comments.add(comment);
                                    }
                                }
                                if (adapter.commentList == null) {
                                    adapter.commentList = new ArrayList<CommentBean>();
                                }
                                // The adapter now shares the same list object, so comments
                                // appended by later pages reach it on the next notify.
                                adapter.commentList = comments;
                                adapter.notifyDataSetChanged();
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page clears both lists and shows the empty view
                                // with retry; an empty later page only tells the user there are no
                                // more.
                                if (page == 1) {
                                    comments.clear();
                                    adapter.replyList.clear();
                                    adapter.notifyDataSetChanged();
                                    LoadingHelper.showEmpty(loadView,retryListener);
                                } else {
                                    PhoneUtils.showToast(
                                            HighOpinionActivity.this,
                                            "没有更多评价了!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoadingHelper.showLoadFailed(loadView,retryListener);

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (listView != null) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            listView.setRefreshTime("刚刚");
                        }
                        LoadingHelper.showLoadFailed(loadView,retryListener);

                    }
                });
    }

    /**
     * 加载评价统计数据
     *
     * @param date 查询日期
     */
    private void loadCommentCount(String date) {
		/*
		 * ==========================================================
		 * 查询评价统计数据
		 * 
		 * 请求方式：Get 请求参数：sid：用户id date：查询日期
		 * ==========================================================
		 */
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", UserStore.getInstance().getUser().getUserId());
        params.put("date", date);

        HttpMethod.getInstance().getStringResponse(this, "https://service.example/api/workinghours/commentstatistical",
                params, new OnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        String object = (String) o;
                        JSONObject json;


                        try {
                            json = new JSONObject(object);
                            // Only a response with code 0 updates the text; any other code leaves
                            // it as it was and shows no error.
                            if (json.has("code") && json.getInt("code") == 0) {
                                // data is read as a string and parsed again as an object, which
                                // must hold good, total and goodrate.
                                json = new JSONObject(json.getString("data"));
                                int good = json.getInt("good");
                                int total = json.getInt("total");
                                String rate = json.getString("goodrate");

                                // For example, total 8, good 6 and goodrate "75%" give 本月评价次数：
                                // 8次，好评次数： 6次，好评率(75%).
                                countText.setText("本月评价次数： "+total+"次，好评次数： "+ good + "次，好评率("+rate+")");
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing key shows the failed view with retry,
                            // the same as a network error.
                            LoadingHelper.hideLoad_Helper(loadView);
                            LoadingHelper.showLoadFailed(loadView,retryListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingHelper.hideLoad_Helper(loadView);
                        LoadingHelper.showLoadFailed(loadView,retryListener);
                    }

                }
        );
    }

}
