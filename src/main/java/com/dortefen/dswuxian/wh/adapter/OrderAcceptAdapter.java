package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.qihoo360.replugin.RePlugin;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.DateFormatUtil;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.PluginLauncher;
import com.dortefen.dswuxian.wh.util.UrlUtils;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAcceptAdapter extends BaseAdapter {

    private static final String TAG = OrderAcceptAdapter.class.getName();
    private Context appContext;
    private Context context;
    private final LayoutInflater inflater;

    public ArrayList<JSONObject> orders;

    LoadingDialog loadingDialog;
    WidgetAlertDialog cannotGoDialog;

    private WidgetAlertDialog privateReasonDialog;

    public DataChangeListener dataListener;

    public static int userType = 0;

    public OrderAcceptAdapter(Context paramContext) {
        this.context = paramContext;
        UserSession.getInstance();
        this.inflater = LayoutInflater.from(RePlugin.getPluginContext());
        this.orders = new ArrayList();
        UserSession.getInstance();
        this.appContext = RePlugin.getPluginContext();
    }

    public final void addOrder(JSONObject paramJSONObject) {
        this.orders.add(paramJSONObject);
    }

    public void acceptDialog(final View v) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, appContext);
        }

        loadingDialog.show();
        try {
            int position;
            UserSession.getInstance();
            String sid = String.valueOf(UserSession.getSid());
            position = (int) v.getTag(R.string.order_accept_item_accept_position);
            String str1 = ((JSONObject) v.getTag(R.string.order_accept_item_accept)).getString("orderid");
            boolean isperiod = ((JSONObject) v.getTag(R.string.order_accept_item_accept)).getBoolean("isperiod");
            String cateid = ((JSONObject) v.getTag(R.string.order_accept_item_accept)).getString("cateid");

            OrderApi.confirmOrder(new OrderActionCallback(position, "接单成功"), str1, sid, 1,isperiod,cateid);
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    public final void dealAcceptBt(final View v) {
        acceptDialog(v);
    }

    @Override
    public int getCount() {
        return this.orders == null ? 0 : this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static void setAmountText(TextView textView, double price) {
        if (price > 0) {
            ((View) textView.getParent()).setVisibility(View.VISIBLE);
            textView.setText(UrlUtils.formatDecimal(price) + "元");
        } else {
            ((View) textView.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = null;
        JSONObject localJSONObject;


        try {
            localJSONObject = (JSONObject) this.orders.get(paramInt);
            if (localJSONObject.getBoolean("isperiod")) {
                if (localJSONObject.getInt("cateid") == 557) {
                    ZhongdiangongItemHolder localPeriodicityItemHolder = new ZhongdiangongItemHolder();

                    localView = this.inflater.inflate(R.layout.order_accept_zhongdiangong_item, null);

                    //周期单
                    localPeriodicityItemHolder.periodTypeText = ((TextView) localView.findViewById(R.id.tv_order_accept_item_perio_type_zdg));
                    localPeriodicityItemHolder.frequencyText = (TextView) localView.findViewById(R.id.order_accept_item_service_perio_text_zdg);
                    localPeriodicityItemHolder.startText = (TextView) localView.findViewById(R.id.order_accept_item_start_zdg);
                    localPeriodicityItemHolder.periodText = (TextView) localView.findViewById(R.id.order_accept_item_service_fre_text_zdg);
                    localPeriodicityItemHolder.durationText = (TextView) localView.findViewById(R.id.order_accept_item_service_duration_text_zdg);
                    localPeriodicityItemHolder.addressText = (TextView) localView.findViewById(R.id.order_accept_item_address_zdg);
                    localPeriodicityItemHolder.cannotGoButton = (TextView) localView.findViewById(R.id.order_accept_item_cannotgo_zdg);
                    localPeriodicityItemHolder.acceptButton = (TextView) localView.findViewById(R.id.order_accept_item_accept_zdg);
                    localPeriodicityItemHolder.dateText = (TextView) localView.findViewById(R.id.order_accept_item_date_zdg);
                    localPeriodicityItemHolder.subsidyText = (TextView) localView.findViewById(R.id.order_accept_item_butie_zdg);
                    localPeriodicityItemHolder.leaveMsgLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_item_leave_msg);
                    localPeriodicityItemHolder.leaveMsgText = (TextView) localView.findViewById(R.id.order_accept_item_service_leavemsg_str_zdg);

                    localPeriodicityItemHolder.dispatchLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_diaodu);
                    localPeriodicityItemHolder.dispatchText = (TextView) localView.findViewById(R.id.tv_order_accept_zhongdiangong_diaodu);

                    localPeriodicityItemHolder.sendSubsidyLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_paidanbu);
                    localPeriodicityItemHolder.sendSubsidyText = (TextView) localView.findViewById(R.id.tv_order_accept_zhongdiangong_paidanbu);

                    localView.setTag(localPeriodicityItemHolder);
                    final JSONObject localObject = this.orders.get(paramInt);
                    try {
                        //周期单
                        localPeriodicityItemHolder.acceptButton.setTag(R.string.order_accept_item_accept, localObject);
                        localPeriodicityItemHolder.acceptButton.setTag(R.string.order_accept_item_accept_position, paramInt);
                        localPeriodicityItemHolder.acceptButton.setTag(R.string.order_accept_item_accept_orderstarttime, localObject.getString("orderstarttime"));
                        localPeriodicityItemHolder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo, localObject);
                        localPeriodicityItemHolder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo_position, paramInt);
                        localPeriodicityItemHolder.periodTypeText.setText(localObject.getString("cateStr"));
                        localPeriodicityItemHolder.dateText.setText(DateFormatUtil.toSlashFormat(localObject.getString("executeTime")));
                        localPeriodicityItemHolder.periodText.setText(localObject.getString("weekdays"));
                        localPeriodicityItemHolder.startText.setText(localObject.getString("beginservicetime"));

                        localPeriodicityItemHolder.durationText.setText(localObject.getString("fuwushijian_qujian"));
                        localPeriodicityItemHolder.frequencyText.setText(localObject.getString("serviceCycle"));


                        localPeriodicityItemHolder.addressText.setText(localObject.getString("mapaddress"));

                        if (localObject.getDouble("subsidy") == 0) {
                            localPeriodicityItemHolder.subsidyText.setVisibility(View.GONE);
                        } else {
                            localPeriodicityItemHolder.subsidyText.setVisibility(View.VISIBLE);
                            localPeriodicityItemHolder.subsidyText.setText("奖励" + localObject.getDouble("subsidy") + "元");
                        }

                        if (!TextUtils.isEmpty(localObject.getString("specialContent")) && !"null".equals(localObject.getString("specialContent"))) {
                            localPeriodicityItemHolder.leaveMsgLayout.setVisibility(View.VISIBLE);
                            localPeriodicityItemHolder.leaveMsgText.setText(localObject.getString("specialContent"));
                        } else {
                            localPeriodicityItemHolder.leaveMsgLayout.setVisibility(View.GONE);
                        }
                        setAmountText(localPeriodicityItemHolder.dispatchText, localObject.getDouble("dispatchFee"));
                        setAmountText(localPeriodicityItemHolder.sendSubsidyText, localObject.getDouble("sendOrdersSubsidy"));


                    } catch (Exception localException1) {
                    }

                    localPeriodicityItemHolder.acceptButton.setOnClickListener(itemClickListener);
                    localPeriodicityItemHolder.cannotGoButton.setOnClickListener(itemClickListener);
                } else {
                    PeriodicityItemHolder localPeriodicityItemHolder = new PeriodicityItemHolder();

                    localView = this.inflater.inflate(R.layout.order_accept_periodicity_item, null);

                    //周期单
                    localPeriodicityItemHolder.periodTypeText = ((TextView) localView.findViewById(R.id.tv_order_accept_item_perio_type));
                    localPeriodicityItemHolder.frequencyText = (TextView) localView.findViewById(R.id.order_accept_item_service_fre_text);
                    localPeriodicityItemHolder.startText = (TextView) localView.findViewById(R.id.order_accept_item_start);
                    localPeriodicityItemHolder.periodText = (TextView) localView.findViewById(R.id.order_accept_item_service_perio_text);
                    localPeriodicityItemHolder.periodDetailText = (TextView) localView.findViewById(R.id.order_accept_item_service_perio);
                    localPeriodicityItemHolder.addressText = (TextView) localView.findViewById(R.id.order_accept_item_address);
                    localPeriodicityItemHolder.cannotGoButton = (TextView) localView.findViewById(R.id.order_accept_item_cannotgo);
                    localPeriodicityItemHolder.acceptButton = (TextView) localView.findViewById(R.id.order_accept_item_accept);
                    localPeriodicityItemHolder.subsidyText = (TextView) localView.findViewById(R.id.order_accept_item_butie);
                    localPeriodicityItemHolder.dateText = (TextView) localView.findViewById(R.id.order_accept_item_date);
                    localPeriodicityItemHolder.leaveMsgLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_item_leave_msg);
                    localPeriodicityItemHolder.leaveMsgText = (TextView) localView.findViewById(R.id.order_accept_item_service_leavemsg_str_zdg);

                    localPeriodicityItemHolder.dispatchLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_diaodu);
                    localPeriodicityItemHolder.dispatchText = (TextView) localView.findViewById(R.id.tv_order_accept_zhongdiangong_diaodu);

                    localPeriodicityItemHolder.sendSubsidyLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_paidanbu);
                    localPeriodicityItemHolder.sendSubsidyText = (TextView) localView.findViewById(R.id.tv_order_accept_zhongdiangong_paidanbu);
                    localView.setTag(localPeriodicityItemHolder);
                    final JSONObject localObject = this.orders.get(paramInt);
                    try {
                        //周期单
                        localPeriodicityItemHolder.acceptButton.setTag(R.string.order_accept_item_accept, localObject);
                        localPeriodicityItemHolder.acceptButton.setTag(R.string.order_accept_item_accept_position, paramInt);
                        localPeriodicityItemHolder.acceptButton.setTag(R.string.order_accept_item_accept_orderstarttime, localObject.getString("orderstarttime"));
                        localPeriodicityItemHolder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo, localObject);
                        localPeriodicityItemHolder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo_position, paramInt);
                        localPeriodicityItemHolder.periodTypeText.setText(localObject.getString("cateStr"));
                        localPeriodicityItemHolder.startText.setText(localObject.getString("beginservicetime"));

                        weekCount = 0;
                        if (localObject.has("fuwushijian_qujian")) {
                            String fuwushijian_qujian = localObject.getString("fuwushijian_qujian");
                            if (!TextUtils.isEmpty(fuwushijian_qujian)) {
                                weekCount = UrlUtils.countOccurrences(fuwushijian_qujian, ",");
                                fuwushijian_qujian = fuwushijian_qujian.replaceAll(",", "\n");
                                weekCount++;
                            }
                            localPeriodicityItemHolder.periodText.setText(fuwushijian_qujian);
                        }

                        localPeriodicityItemHolder.addressText.setText(localObject.getString("clientlocal"));


                        localPeriodicityItemHolder.dateText.setText(localObject.getString("beginservicetime"));
                        if (localObject.getInt("batchOrderServiceCycle") == 1) {
                            localPeriodicityItemHolder.frequencyText.setText("每周".concat(weekCount + "次"));
                        }
                        if (localObject.getInt("batchOrderServiceCycle") == 2) {
                            localPeriodicityItemHolder.frequencyText.setText("每2周1次");
                        }
                        if (localObject.getDouble("subsidy") == 0) {
                            localPeriodicityItemHolder.subsidyText.setVisibility(View.GONE);
                        } else {
                            localPeriodicityItemHolder.subsidyText.setVisibility(View.VISIBLE);
                            localPeriodicityItemHolder.subsidyText.setText("奖励" + localObject.getDouble("subsidy") + "元");
                        }
                        if (localObject.getLong("batchorderid") != 0) {
                            localPeriodicityItemHolder.periodDetailText.setVisibility(View.GONE);
                            localPeriodicityItemHolder.periodText.setVisibility(View.GONE);
                        } else {
                            localPeriodicityItemHolder.periodDetailText.setVisibility(View.VISIBLE);
                            localPeriodicityItemHolder.periodText.setVisibility(View.VISIBLE);

                        }
                        if (!TextUtils.isEmpty(localObject.getString("specialContent")) && !"null".equals(localObject.getString("specialContent"))) {
                            localPeriodicityItemHolder.leaveMsgLayout.setVisibility(View.VISIBLE);
                            localPeriodicityItemHolder.leaveMsgText.setText(localObject.getString("specialContent"));
                        } else {
                            localPeriodicityItemHolder.leaveMsgLayout.setVisibility(View.GONE);
                        }

                        setAmountText(localPeriodicityItemHolder.dispatchText, localObject.getDouble("dispatchFee"));
                        setAmountText(localPeriodicityItemHolder.sendSubsidyText, localObject.getDouble("sendOrdersSubsidy"));
                    } catch (Exception localException1) {
                    }

                    localPeriodicityItemHolder.acceptButton.setOnClickListener(itemClickListener);
                    localPeriodicityItemHolder.cannotGoButton.setOnClickListener(itemClickListener);
                }

            } else {
                OrderItemHolder localOrderItemHolder = new OrderItemHolder();

                localView = this.inflater.inflate(R.layout.order_accept_item, null);

                //普通
                localOrderItemHolder.typeText = ((TextView) localView.findViewById(R.id.tv_order_accept_item_type));
                localOrderItemHolder.hourText = (TextView) localView.findViewById(R.id.order_accept_item_hour_text);
                localOrderItemHolder.dateText = (TextView) localView.findViewById(R.id.order_accept_item_date);
                localOrderItemHolder.hourLabel = (TextView) localView.findViewById(R.id.order_accept_item_hour);
                localOrderItemHolder.roleText = (TextView) localView.findViewById(R.id.order_accept_item_role);
                localOrderItemHolder.addressText = (TextView) localView.findViewById(R.id.order_accept_item_address);
                localOrderItemHolder.cannotGoButton = (TextView) localView.findViewById(R.id.order_accept_item_cannotgo);
                localOrderItemHolder.acceptButton = (TextView) localView.findViewById(R.id.order_accept_item_accept);
                localOrderItemHolder.subsidyText = (TextView) localView.findViewById(R.id.order_accept_item_butie);
                localOrderItemHolder.leaveMsgLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_item_leave_msg);
                localOrderItemHolder.leaveMsgText = (TextView) localView.findViewById(R.id.order_accept_item_service_leavemsg_str_zdg);

                localOrderItemHolder.dispatchLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_diaodu);
                localOrderItemHolder.dispatchText = (TextView) localView.findViewById(R.id.tv_order_accept_zhongdiangong_diaodu);

                localOrderItemHolder.sendSubsidyLayout = (LinearLayout) localView.findViewById(R.id.ll_order_accept_zhongdiangong_paidanbu);
                localOrderItemHolder.sendSubsidyText = (TextView) localView.findViewById(R.id.tv_order_accept_zhongdiangong_paidanbu);
                localView.setTag(localOrderItemHolder);
                final JSONObject localObject = this.orders.get(paramInt);
                try {
                    String cateid = localObject.getString("cateid");
                    if (cateid.equals("3301") || cateid.equals("545")) {
                        localOrderItemHolder.hourText.setText("项目: ");
                        localOrderItemHolder.hourLabel.setText(localObject.getString("sdorderStr"));

                        if (userType == 0) {
                            localOrderItemHolder.roleText.setVisibility(View.GONE);
                            localOrderItemHolder.acceptButton.setVisibility(View.VISIBLE);


                        } else if (userType == 1) {
                            localOrderItemHolder.roleText.setVisibility(View.VISIBLE);
                            localOrderItemHolder.roleText.setText("" + localObject.getString("teamStr"));
                            localOrderItemHolder.acceptButton.setVisibility(View.GONE);
                        }
                    } else {
                        localOrderItemHolder.roleText.setVisibility(View.GONE);
                        localOrderItemHolder.hourText.setText("服务时长: ");

                        localOrderItemHolder.hourLabel.setText(localObject.getString("precostTime") + "小时");
                        localOrderItemHolder.acceptButton.setVisibility(View.VISIBLE);
                    }

                    localOrderItemHolder.typeText.setText(localObject.getString("cateStr"));
                    localOrderItemHolder.acceptButton.setTag(R.string.order_accept_item_accept, localObject);
                    localOrderItemHolder.acceptButton.setTag(R.string.order_accept_item_accept_position, paramInt);
                    localOrderItemHolder.acceptButton.setTag(R.string.order_accept_item_accept_orderstarttime, localObject.getString("orderstarttime"));
                    localOrderItemHolder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo, localObject);
                    localOrderItemHolder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo_position, paramInt);

                    localOrderItemHolder.dateText.setText(localObject.getString("beginservicetime"));
                    localOrderItemHolder.addressText.setText(localObject.getString("clientlocal"));
                    if (localObject.getDouble("subsidy") == 0) {
                        localOrderItemHolder.subsidyText.setVisibility(View.GONE);
                    } else {
                        localOrderItemHolder.subsidyText.setVisibility(View.VISIBLE);
                        localOrderItemHolder.subsidyText.setText("奖励" + localObject.getDouble("subsidy") + "元");
                    }
                    if (!TextUtils.isEmpty(localObject.getString("specialContent")) && !"null".equals(localObject.getString("specialContent"))) {
                        localOrderItemHolder.leaveMsgLayout.setVisibility(View.VISIBLE);
                        localOrderItemHolder.leaveMsgText.setText(localObject.getString("specialContent"));
                    } else {
                        localOrderItemHolder.leaveMsgLayout.setVisibility(View.GONE);
                    }

                    setAmountText(localOrderItemHolder.dispatchText, localObject.getDouble("dispatchFee"));
                    setAmountText(localOrderItemHolder.sendSubsidyText, localObject.getDouble("sendOrdersSubsidy"));

                } catch (Exception localException1) {
                }
                localOrderItemHolder.acceptButton.setOnClickListener(itemClickListener);
                localOrderItemHolder.cannotGoButton.setOnClickListener(itemClickListener);


            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();

        }

        return localView;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.order_accept_item_cannotgo_zdg: {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context, appContext);
                    }
                    Context mContext = appContext;
                    if (userType == 0) {

                        try {
                            int position = (int) view.getTag(R.string.order_accept_item_cannotgo_position);
                            String str1 = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getString("orderid");
                            boolean isperiod = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getBoolean("isperiod");
                            Intent intent = new Intent();
                            intent.putExtra("position",position);
                            intent.putExtra("orderid",str1);
                            intent.putExtra("isperiod",isperiod);
                            PluginLauncher.launchPluginActivity(context,intent,"com.dortefen.dswuxian.wh.activity.RefuseReasonActivity");
                        } catch (Exception ee) {
                        }
                    } else if (userType == 1) {
                        showPrivateResonDialog(view);
                    }
                    break;
                }
                case R.id.order_accept_item_accept_zdg:
                case R.id.order_accept_item_accept: {
                    int position = (int) view.getTag(R.string.order_accept_item_accept_position);
                    acceptDialog(view);
                    break;
                }

                case R.id.order_accept_item_cannotgo: {


                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context, appContext);
                    }
                    Context mContext = appContext;
                    if (userType == 0) {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(context, appContext);
                        }

                        cannotGoDialog = new WidgetAlertDialog(context, appContext);
                        cannotGoDialog.setMessage("确认不能接单吗?");
                        cannotGoDialog.setNegativeButton("是,我去不了", new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                cannotGoDialog.dismiss();

                                try {
                                    loadingDialog.show();
                                    final int position = (int) view.getTag(R.string.order_accept_item_cannotgo_position);
                                    String str1 = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getString("orderid");
                                    boolean isperiod = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getBoolean("isperiod");
                                    String cateid = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getString("cateid");
                                    loadingDialog.show();
                                    OrderApi.confirmOrder(new OrderActionCallback(position, "已拒单"), str1, UserStore.getInstance().getUser().getUserId(), 0,isperiod,cateid);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }

                            }
                        });
                        cannotGoDialog.setPositiveButton("返回", new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                cannotGoDialog.dismiss();
                            }
                        });
                        cannotGoDialog.show();
                    } else if (userType == 1) {
                        showPrivateResonDialog(view);
                    }


                    break;

                }
            }
        }
    };

    public void showPrivateResonDialog(final View clickedView) {

        privateReasonDialog = new WidgetAlertDialog(context, appContext);
        privateReasonDialog.setMessage("无故取消订单按爽约处罚，请确认");
        privateReasonDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                privateReasonDialog.dismiss();
            }
        });
        privateReasonDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                try {
                    loadingDialog.show();
                    final int position = (int) clickedView.getTag(R.string.order_accept_item_cannotgo_position);
                    String str1 = ((JSONObject) clickedView.getTag(R.string.order_accept_item_cannotgo)).getString("orderid");
                    boolean isperiod = ((JSONObject) clickedView.getTag(R.string.order_accept_item_cannotgo)).getBoolean("isperiod");
                    String cateid = ((JSONObject) clickedView.getTag(R.string.order_accept_item_cannotgo)).getString("cateid");
                    loadingDialog.show();
                    OrderApi.confirmOrder(new OrderActionCallback(position, "拒单成功"), str1, UserStore.getInstance().getUser().getUserId(), 0,isperiod,cateid);

                    privateReasonDialog.dismiss();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
        privateReasonDialog.show();
    }

    private int weekCount;

    final class OrderActionCallback implements OnNextListener {
        private int position;
        private String successMessage = "";

        public OrderActionCallback(int position, String successMessage) {
            this.position = position;
            this.successMessage = successMessage;
        }

        @Override
        public void onError(Throwable e) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }

            PhoneUtils.showToast(appContext, appContext.getString(R.string.str_error_network));
        }

        @Override
        public void onNext(Object o) {
            String result = (String) o;

            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code") == 0) {

                    PhoneUtils.showToast(appContext, successMessage);
                } else {
                    PhoneUtils.showToast(appContext, jsonObject.getString("codeMsg"));
                }
            } catch (Exception e) {
                PhoneUtils.showToast(appContext, "确认失败！请您请致电客服");
            }
            if (dataListener != null) {
                dataListener.onDataChanged();
            }

        }
    }

    final class OrderItemHolder {
        TextView acceptButton;
        TextView cannotGoButton;
        TextView dateText, hourLabel, roleText, addressText, typeText, hourText;
        TextView subsidyText;
        TextView leaveMsgText;
        LinearLayout leaveMsgLayout;

        TextView dispatchText;
        LinearLayout dispatchLayout;
        TextView sendSubsidyText;
        LinearLayout sendSubsidyLayout;
    }

    final class ZhongdiangongItemHolder {
        TextView acceptButton;
        TextView cannotGoButton;
        TextView dateText, frequencyText, startText, durationText, addressText;
        TextView periodText, periodTypeText;
        TextView subsidyText;
        TextView leaveMsgText;
        LinearLayout leaveMsgLayout;

        TextView dispatchText;
        LinearLayout dispatchLayout;
        TextView sendSubsidyText;
        LinearLayout sendSubsidyLayout;
    }

    final class PeriodicityItemHolder {

        TextView cannotGoButton;
        TextView acceptButton;
        TextView periodTypeText, frequencyText, startText, periodDetailText, addressText;
        TextView periodText, dateText;
        TextView subsidyText;
        TextView leaveMsgText;
        LinearLayout leaveMsgLayout;


        TextView dispatchText;
        LinearLayout dispatchLayout;
        TextView sendSubsidyText;
        LinearLayout sendSubsidyLayout;
    }

    public interface DataChangeListener {
        void onDataChanged();

    }
}
