package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.orderui.DeepOrderDetailLeaderBaseInfoView;
import com.dortefen.dswuxian.wh.orderui.DeepOrderDetailLeaderSettleInfoView;
import com.dortefen.dswuxian.wh.orderui.DeepOrderDetailLeaderTeamInfoView;
import com.dortefen.dswuxian.wh.orderui.DeepOrderDetailPartenerBaseInfoView;
import com.dortefen.dswuxian.wh.orderui.DeepOrderDetailPartenerTeamInfoView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.RouteNavigator;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: 深度保洁订单详情
 *
 */
public class DeepCleanDetailActivity extends BaseActivity {
    private static final String TAG = DeepCleanDetailActivity.class.getName();
    LoadingDialog loadingDialog;
    Context context;
    JSONObject orderJson;
    private LinearLayout teamContainer;
    private LinearLayout settleContainer;
    private Button cancelOrderButton=null;
    private Button refuseOrderButton=null;
    private Button callCustomerButton=null;
    private Button routeButton=null;
    private LinearLayout infoContainer;
    private LinearLayout bottomLayout;
    private View loadingView;
    String orderId;
    String cateId;
    private CommonTitleView titleView;
    private DeepOrderDetailLeaderBaseInfoView leaderBaseInfoView;
    private DeepOrderDetailLeaderTeamInfoView leaderTeamInfoView;
    private DeepOrderDetailPartenerBaseInfoView partnerBaseInfoView;
    private DeepOrderDetailPartenerTeamInfoView partnerTeamInfoView;
    private DeepOrderDetailLeaderSettleInfoView leaderSettleInfoView;
    private int orderType;
    private List<String> cancelReasons=new ArrayList<String>();
    WidgetAlertDialog noReasonCancelDialog ;
    WidgetAlertDialog callPhoneDialog ;
    /**
     * Set only after the user confirms the call in showCallPhoneDialog. showNoReasonCancelDialog
     * clears it again, so the refuse dialog comes back once per call.
     */
    boolean hasCancelConfirmed ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_clean_order_detail);
        context = this;
        hasCancelConfirmed=false;
        cancelReasons.add("客户主动取消");
        cancelReasons.add("联系不上客户");
        Intent intent=getIntent();
        orderId=intent.getStringExtra("orderid");
        cateId=intent.getStringExtra("cateid");

        titleView=(CommonTitleView)findViewById(R.id.common_title);
        titleView.setTitleStr(getResources().getString(R.string.order_detail));

        leaderBaseInfoView=new DeepOrderDetailLeaderBaseInfoView(context);
        leaderTeamInfoView=new DeepOrderDetailLeaderTeamInfoView(context);
        partnerBaseInfoView=new DeepOrderDetailPartenerBaseInfoView(context);
        partnerTeamInfoView=new DeepOrderDetailPartenerTeamInfoView(context);
        leaderSettleInfoView=new DeepOrderDetailLeaderSettleInfoView(context);

        infoContainer=(LinearLayout)findViewById(R.id.order_deep_detail_info_content_ly);
        teamContainer=(LinearLayout)findViewById(R.id.order_deep_detail_team_content_ly);
        bottomLayout=(LinearLayout)findViewById(R.id.ly_deep_bottom);
        settleContainer=(LinearLayout)findViewById(R.id.order_deep_detail_settle_all_content_ly);
        routeButton=(Button)findViewById(R.id.btnLookRoute);
        loadingView=findViewById(R.id.ui_helper_order_detail);
        LoadingHelper.setEmptyText(loadingView,"获取订单详情失败,可点击图片刷新");
        cancelOrderButton=(Button)findViewById(R.id.btn_cancle_order);
        refuseOrderButton=(Button)findViewById(R.id.btn_refuse_order);
        callCustomerButton=(Button)findViewById(R.id.rvCallCustomer);
        routeButton.setOnClickListener(buttonClickListener);
        cancelOrderButton.setOnClickListener(buttonClickListener);
        refuseOrderButton.setOnClickListener(buttonClickListener);
        callCustomerButton.setOnClickListener(buttonClickListener);

    }
    // 创造监听
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLookRoute:// 查看路线
                    try {
                        // The value is discarded, but getString throws when "cityname" is absent,
                        // so the route is opened only if it exists. Before any detail has loaded,
                        // orderJson is null and the catch swallows the exception.
                        orderJson.getString("cityname");
                        RouteNavigator.startRouteCheck(context, orderJson
                                        .getString("location"), orderJson
                                        .getString("mapaddress"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_cancle_order:// 取消订单
                    if (loadingDialog == null) {
                        // Created lazily and kept for the life of the activity. The callbacks
                        // check for null before cancelling it.
                        loadingDialog = new LoadingDialog(context, (byte) 0);
                    }
                    WidgetAlertDialog dialog = new WidgetAlertDialog(context);
                    dialog.setMessage("取消订单将会被罚款，请谨慎操作，不要随意帮客户取消订单！");
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingDialog.show();
                            // The cancel request always sends this fixed reason, whatever is
                            // chosen.
                            OrderApi.cancelOrder(new CancelOrderCallBack("取消订单成功"), orderId, String.valueOf(UserSession.getInstance().getSid()), "个人原因", cateId);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.btn_refuse_order:// 拒单
                    try{
                        int teamcd=orderJson.getInt("teamcd");
                        // The array is not used here, but a missing "teamOrderDtos" throws and
                        // neither dialog is shown.
                        JSONArray teams=orderJson.getJSONArray("teamOrderDtos");
                        // teamcd 1 goes straight to the refuse confirmation. Any other value must
                        // first offer to call the team contact.
                        if(teamcd==1){
                            showNoReasonCancelDialog();
                        }else{
                            showCallPhoneDialog();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.rvCallCustomer:// 呼叫客户
                    PhoneUtils.dialPhone(DeepCleanDetailActivity.this, getResources().getString(R.string.str_phone));
                    break;

            }
        }
    };

    private void loadOrderDetail() {
        if (loadingView != null) {
            LoadingHelper.showLoading(loadingView);
        }
        OrderApi.getOrderDetail(new OrderDetailCallBack(), orderId);
    }

    /**
     * Used for both the failed and the empty state, so tapping either reloads the detail.
     */
    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadOrderDetail();
        }
    }
    // 订单详情监听
    private final class OrderDetailCallBack implements OnNextListener {
        @Override
        public void onError(Throwable e) {

            if (loadingView != null) {
                LoadingHelper.hideLoad_Helper(loadingView);
                LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
            }
        }

        @Override
        public void onNext(Object obj) {
            String result = (String) obj;
            if (loadingView != null) {
                LoadingHelper.hideLoad_Helper(loadingView);
            }
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 0) {
                    // getString returns a nested object's text, so this parses "data" whether it
                    // arrives as an object or as a JSON string.
                    JSONObject data = new JSONObject(json.getString("data"));
                    // A code-0 reply without "orderid" counts as empty, and a retry is offered.
                    if (!data.has("orderid")) {
                        LoadingHelper.showEmpty(loadingView, new RetryClickListener());
                    } else {
                        try {
                            orderJson = data;
                            cateId = data.getString("cateid");
                            int teamcd = data.getInt("teamcd");
                            JSONArray teams = data.getJSONArray("teamOrderDtos");
                            if (teamcd == 1) {
                                // The same view instances are re-added on every reload. Clearing
                                // the container first detaches them, because adding a view that
                                // still has a parent throws.
                                infoContainer.removeAllViews();
                                leaderBaseInfoView.setData(data);
                                infoContainer.addView(leaderBaseInfoView);
                                if (teams.length() > 0) {
                                    teamContainer.removeAllViews();
                                    leaderTeamInfoView.setData(data);
                                    teamContainer.addView(leaderTeamInfoView);
                                }else{
                                    teamContainer.setVisibility(View.GONE);
                                }
                                // 显示取消按钮
                                cancelOrderButton.setVisibility(View.VISIBLE);
                            } else {
                                infoContainer.removeAllViews();
                                partnerBaseInfoView.setData(data);
                                infoContainer.addView(partnerBaseInfoView);
                                if (teams.length() > 0) {
                                    teamContainer.removeAllViews();
                                    partnerTeamInfoView.setData(data);
                                    teamContainer.addView(partnerTeamInfoView);
                                }else{
                                    teamContainer.setVisibility(View.GONE);
                                }
                                // 隐藏取消按钮
                                cancelOrderButton.setVisibility(View.GONE);
                            }
                            // 订单状态
                            orderType = data.getInt("type");
                            // Type 1 hides the action bar and shows the settlement view. Type 4
                            // hides both the bar and the settlement area.
                            if (orderType == 1) {
                                bottomLayout.setVisibility(View.GONE);
                                settleContainer.removeAllViews();
                                leaderSettleInfoView.setData(data);
                                settleContainer.addView(leaderSettleInfoView);
                                findViewById(R.id.textView2).setVisibility(View.GONE);
                            }

                            if(orderType==4){
                                bottomLayout.setVisibility(View.GONE);
                                settleContainer.setVisibility(View.GONE);
                                findViewById(R.id.textView2).setVisibility(View.GONE);
                            }

                            if (orderType == 2) {
                                refuseOrderButton.setVisibility(View.VISIBLE);
                                callCustomerButton.setVisibility(View.GONE);
                                findViewById(R.id.textView2).setVisibility(View.GONE);
                            } else {
                                refuseOrderButton.setVisibility(View.GONE);
                                cancelOrderButton.setVisibility(View.GONE);
                                callCustomerButton.setVisibility(View.VISIBLE);
                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    if (loadingView != null) {
                        LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
                    }
                    String errorMsg = getResources().getString(R.string.str_error_getorder) + json.getString("codeMsg");
                    PhoneUtils.showToast(context, errorMsg);
                }
            }catch(Exception ex){
                if (loadingView != null) {
                    LoadingHelper.showLoadFailed(loadingView, new RetryClickListener());
                }
                ex.printStackTrace();
            }
        }
    }

    // 取消订单回调
    final class CancelOrderCallBack implements OnNextListener {
        private String successMessage="";
        public CancelOrderCallBack(String successMessage){
            this.successMessage=successMessage;
        }
        @Override
        public void onError(Throwable e) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            PhoneUtils.showToast(context, context.getString(R.string.str_error_network));

        }

        @Override
        public void onNext(Object obj) {

            String result = (String) obj;
            try {
                // The spinner is dismissed before parsing, so it also closes when the reply is
                // malformed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                // Code 0 closes the screen. Any other code shows "codeMsg" and reloads, so the
                // buttons match the order's new state.
                if (code == 0) {
                    PhoneUtils.showToast(context, successMessage);
                    DeepCleanDetailActivity.this.finish();
                } else {
                    PhoneUtils.showToast(context, json.getString("codeMsg"));
                    loadOrderDetail();
                }

            } catch (Exception e) {
                PhoneUtils.showToast(context,"取消失败！请您请致电客服");
            }
        }
    }

    // 确认订单回调(内部拒单)
    final class RefuseOrderCallBack implements OnNextListener {
        private String successMessage="";
        private int requestType;
        public RefuseOrderCallBack(int requestType,String successMessage){
            this.requestType=requestType;
            this.successMessage=successMessage;
        }
        @Override
        public void onError(Throwable e) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            PhoneUtils.showToast(context,context.getString(R.string.str_error_network));

        }

        @Override
        public void onNext(Object obj) {

            String result = (String) obj;
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                // Success always shows this literal text, not successMessage.
                if (code == 0) {
                    PhoneUtils.showToast(context, "拒单成功！");
                    DeepCleanDetailActivity.this.finish();
                } else {
                    PhoneUtils.showToast(context, json.getString("codeMsg"));
                    loadOrderDetail();
                }
            } catch (Exception e) {
                PhoneUtils.showToast(context, "确认失败！请您请致电客服");
            }
        }
    }

    /**
     * Returns null on an empty array, a missing key or any exception. For teamCode 1 it takes
     * "smobile" of the first entry whose teamcd is not 1. Example:
     * [{teamcd:1},{teamcd:2,smobile:X}] gives X. For any other teamCode it takes "tmobile" of the
     * first entry.
     */
    String getTeamPhone(int teamCode){
        String tel=null;
        try{
            JSONArray teams=orderJson.getJSONArray("teamOrderDtos");
            if(teams.length()>0){
                JSONObject teamDetail ;
                int teamcd;
                for(int i=0;i<teams.length();i++){
                    teamDetail=teams.getJSONObject(i);
                    teamcd=teamDetail.getInt("teamcd");
                    if(teamCode==1){
                        if(teamcd!=1){
                            tel=teamDetail.getString("smobile");
                            break;
                        }
                    }else{
                        tel=teamDetail.getString("tmobile");
                        break;
                    }

                }
            }
        }catch(Exception e){
        }
        return  tel;
    }

    void showCallPhoneDialog(){
        try{
            int teamcd=orderJson.getInt("teamcd");
            // A null or empty number becomes "", so the message never shows "null".
            String phoneNumber=TextUtils.isEmpty(getTeamPhone(teamcd))?"":getTeamPhone(teamcd);

            callPhoneDialog = new WidgetAlertDialog(context);
            if(teamcd==1){
                callPhoneDialog.setMessage("请您提前联系下一任组长，是否呼叫"+phoneNumber+"?");
            }else{
                callPhoneDialog.setMessage("请您提前联系组长，是否呼叫"+phoneNumber+"?");
            }


            callPhoneDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhoneDialog.dismiss();
                }
            });
            // Captured by the listener below, so it must be final.
            final String tempPhone=phoneNumber;
            callPhoneDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.dialPhone(context,tempPhone.trim());
                    hasCancelConfirmed=true;
                    callPhoneDialog.dismiss();

                }
            });
            callPhoneDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showNoReasonCancelDialog()
    {

        // The sid is read once when the dialog is built and captured by the confirm listener.
        UserSession userSession = UserSession.getInstance();
        String sid = String.valueOf(userSession.getSid());
        // Cleared here so the next resume reloads the detail instead of reopening this dialog.
        hasCancelConfirmed=false;
        noReasonCancelDialog = new WidgetAlertDialog(context);
        noReasonCancelDialog.setMessage("无故取消订单按爽约处罚，请确认");
        noReasonCancelDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noReasonCancelDialog.dismiss();
            }
        });
        noReasonCancelDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadingDialog is created only in the cancel-button branch. If that branch never
                // ran, no spinner is shown while confirming.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                OrderApi.confirmOrder(new RefuseOrderCallBack(2,"拒单成功"), orderId, sid, 0, false, cateId);
                noReasonCancelDialog.dismiss();
            }
        });
        noReasonCancelDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs first, and the event still goes to the default handling afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onDestroy() {
        // Clearing the flag on destroy keeps a confirmed call from reopening the dialog on a later
        // instance.
        super.onDestroy();
        hasCancelConfirmed=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 拨打组长电话返回后重新弹出拒单确认
        if(hasCancelConfirmed){
            showNoReasonCancelDialog();
        }else{
            loadOrderDetail();
        }

    }
}
