/*
 * Lists the member accounts usable for one order and lets the user switch to another account or to
 * none. The order comes from the "orderbean" Intent extra, which is read again in each onResume
 * before a refresh. A refresh fetches page 1 and fills AccountListAdapter, marking the order's
 * current account as selected. changeAccount posts the choice, and on success it closes the screen
 * and hands the resulting AccountBean to the static AccountChangeListener. Leaving by back, by
 * destroy or by a successful change sets SettleCache.enabled to false.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.AccountListAdapter;
import com.dortefen.dswuxian.wh.entities.AccountBean;
import com.dortefen.dswuxian.wh.entities.VipCardBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.SettleCache;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.util.GlobalFlag;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VIPCardChangeActivity extends BaseActivity implements
        XListView.XListViewListener {
    private static String TAG = VIPCardChangeActivity.class.getName();
    private Context context;
    private XListView listView;
    private AccountListAdapter adapter;
    private Button notApplicableButton;
    private CommonTitleView titleView;
    /**
     * Set to true whenever a list request finishes, whether or not it succeeded.
     */
    private GlobalFlag refreshHelper;
    private View loadingView;
    VipCardBean cardBean;
    private LoadingDialog loadingDialog;
    /**
     * Static so a caller can register it before starting the screen. It is cleared in onDestroy,
     * so each launch needs a fresh setChangeListener call.
     */
    private static AccountChangeListener changeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_change_list);
        context = this;
        loadingDialog = new LoadingDialog(this);
        refreshHelper = new GlobalFlag();
        loadingView = findViewById(R.id.ui_helper);
        listView = (XListView) findViewById(R.id.discount_change_list_list);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        adapter = new AccountListAdapter(VIPCardChangeActivity.this);
        listView.setAdapter(adapter);
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleStr("会员卡");

        notApplicableButton = (Button) findViewById(R.id.discount_change_list_not_applicable_btn);
        notApplicableButton.setText("本次不使用会员卡");
        notApplicableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-card choice goes through changeAccount as an account with id 0, which is
                // then sent as the cardid parameter.
                AccountBean bean = new AccountBean();
                bean.setOrderid(cardBean.getOrderid());
                bean.setId(0);
                changeAccount(bean);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SettleCache.enabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changeListener = null;
        SettleCache.enabled = false;
    }

    public static void setChangeListener(AccountChangeListener listener) {
        changeListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // cardBean must be present before any request, since loadAccounts and changeAccount read
        // its fields.
        cardBean = intent.getParcelableExtra("orderbean");
        refreshData();
    }

    /**
     * Shows the loading overlay and starts the list's refresh; any exception is only printed.
     */
    public void refreshData() {
        try {
            LoadingHelper.showLoading(loadingView);
            listView.stopLoadMore();
            if (listView != null)
                listView.startRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always fetches page 1 with a page size of 10; onLoadMore does nothing, and pull-to-load-more
     * is turned off in onCreate.
     */
    @Override
    public void onRefresh() {
        loadAccounts(1, 10);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Used by the empty and load-failed overlays to retry the first page.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
            loadAccounts(1, 10);
        }
    };

    /**
     * Posts the order, bill and current card ids together with the page number, and expects JSON
     * with data.accounts as an array. An empty array shows the retry overlay on page 1 and a toast
     * on later pages. Otherwise the adapter's list is replaced rather than appended, and the
     * order's accountid is marked as selected. Any parse failure, including an accountid that is
     * not a number, shows the load-failed overlay.
     */
    private void loadAccounts(final int page, int pagesize) {
        String url = "https://api.example/api/workinghours/account/list";
        Map<String,String> params = new HashMap<>();
        params.put("orderid", cardBean.getOrderid());
        params.put("uid", cardBean.getBid());
        params.put("billid", cardBean.getBillid());
        params.put("cardid", cardBean.getAccountid());
        params.put("page", page + "");
        params.put("pagesize", 10 + "");
        HttpMethod.getInstance().getStringResponse(VIPCardChangeActivity.this, url, params, new OnNextListener() {
            @Override
            public void onNext(Object object) {
                String string = (String) object;
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime("刚刚");
                }
                refreshHelper.setFlag(true);
                try {
                    LoadingHelper.hideLoad_Helper(loadingView);
                    JSONObject json = new JSONObject(string);
                    json = json.getJSONObject("data");
                    JSONArray array = json.getJSONArray("accounts");
                    if (array.length() == 0) {
                        if (page == 1)
                            LoadingHelper.showEmpty(loadingView, retryListener);
                        else
                            PhoneUtils.showToast(context, "没有更多会员卡信息");
                        LoadingHelper.setEmptyText(loadingView, "没有会员卡信息,可点击图片刷新");
                    } else {
                        adapter.accounts.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            AccountBean bean = gson.fromJson(array.get(i)
                                    .toString(), AccountBean.class);
                            adapter.accounts.add(bean);
                        }
                        adapter.selectedId = Long.parseLong(cardBean.getAccountid());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingHelper.showLoadFailed(loadingView, retryListener);

                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime("刚刚");
                }
                refreshHelper.setFlag(true);
                if (loadingView != null) {
                    LoadingHelper.hideLoad_Helper(loadingView);
                    LoadingHelper.showLoadFailed(loadingView, retryListener);
                }
            }
        });
    }

    /**
     * Posts the order id, the chosen account id as cardid, and the order price. A code of 0 passes
     * the account from the reply's data object to the listener. Any other code shows the server's
     * codeMsg, and network or parse errors show a generic failure toast.
     */
    public void changeAccount(final AccountBean account) {
        loadingDialog.show();
        String url = "https://api.example/api/workinghours/changeaccount";
        Map<String,String> params = new HashMap<>();
        params.put("orderid", cardBean.getOrderid());
        params.put("cardid", account.getId() + "");
        params.put("price", cardBean.getPrice());
        HttpMethod.getInstance().getStringResponse(VIPCardChangeActivity.this, url, params, new OnNextListener() {
            @Override
            public void onNext(Object object) {
                String string = (String) object;
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(string);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // finish only schedules the close, so the lines after it still run and
                        // deliver the result to the listener.
                        finish();
                        json = json.getJSONObject("data");
                        Gson gson = new Gson();
                        AccountBean bean = gson.fromJson(json.toString(), AccountBean.class);
                        SettleCache.enabled = false;
                        if (changeListener != null) {
                            changeListener.onAccountSelected(bean);
                        }
                    } else {
                        PhoneUtils.showToast(context, json.getString("codeMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PhoneUtils.showToast(context, "更新会员卡失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                PhoneUtils.showToast(context, "更新会员卡失败");
            }
        });
    }

    /**
     * Receives the AccountBean parsed from the data object of a successful change reply.
     */
    public static interface AccountChangeListener {
        public void onAccountSelected(AccountBean bean);
    }
}
