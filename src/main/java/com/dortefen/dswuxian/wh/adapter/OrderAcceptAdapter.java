/*
 * Shows a list of pending service orders as JSON objects and lets the worker accept or refuse each
 * one. getView picks one of three row layouts from the order's isperiod flag and cateid. It binds
 * fields into a holder and tags the accept and refuse buttons with the order JSON and its
 * position. The shared itemClickListener reads those tags back and either calls
 * OrderApi.confirmOrder directly (1 to accept, 0 to refuse), asks for confirmation first, or opens
 * a refuse-reason screen. Each request reports back through OrderActionCallback, which closes the
 * loading dialog, shows a toast and then notifies dataListener so the owner can reload the list.
 */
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

/**
 * BaseAdapter backing the order list. Each row is inflated from plugin resources, while dialogs
 * are built with both the host context and the plugin context.
 */
public class OrderAcceptAdapter extends BaseAdapter {

    private static final String TAG = OrderAcceptAdapter.class.getName();
    /**
     * Plugin context from RePlugin. It is used for toasts and string lookups in the callbacks and
     * passed as the second context to the dialogs.
     */
    private Context appContext;
    /**
     * Context passed in by the caller. It is the first argument to every dialog and the launch
     * context for the plugin activity.
     */
    private Context context;
    private final LayoutInflater inflater;

    /**
     * Public and changed in place by addOrder or by callers. Positions stored in row tags index
     * into this list as it was when the row was bound.
     */
    public ArrayList<JSONObject> orders;

    /**
     * Created lazily by acceptOrder or the refuse click cases, then reused for every later
     * request. OrderActionCallback cancels it when a response or error arrives.
     */
    LoadingDialog loadingDialog;
    /**
     * Rebuilt on each click of the regular refuse button. The anonymous button handlers read the
     * field at click time to dismiss it.
     */
    WidgetAlertDialog cannotGoDialog;

    /**
     * Replaced on each showPrivateReasonDialog call; its button handlers dismiss whichever dialog
     * the field holds when they run.
     */
    private WidgetAlertDialog privateReasonDialog;

    /**
     * Called after every onNext response, whether the server reported success or failure, but not
     * after onError.
     */
    public DataChangeListener dataListener;

    /**
     * Static, so one value is shared by every adapter instance. 0 and 1 select different refuse
     * flows and row visibilities; other values fall through every userType branch without action.
     */
    public static int userType = 0;

    /**
     * The result of UserSession.getInstance() is not kept, either here or a few lines below.
     */
    public OrderAcceptAdapter(Context context) {
        this.context = context;
        UserSession.getInstance();
        // Inflating with the plugin context lets the R.layout ids resolve against the plugin's own
        // resources rather than the caller's.
        this.inflater = LayoutInflater.from(RePlugin.getPluginContext());
        this.orders = new ArrayList();
        UserSession.getInstance();
        this.appContext = RePlugin.getPluginContext();
    }

    /**
     * Only appends to the list. The caller must still call notifyDataSetChanged for the ListView
     * to draw the new row.
     */
    public final void addOrder(JSONObject order) {
        this.orders.add(order);
    }

    /**
     * Sends an accept request for the order tagged on v. The view must carry the position and
     * order tags that getView sets, or the read fails inside the try.
     */
    public void acceptOrder(final View v) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, appContext);
        }

        // Shown before the tags are read. If reading them throws, the exception is printed, no
        // request is sent, and nothing here hides the dialog again.
        loadingDialog.show();
        try {
            int position;
            UserSession.getInstance();
            // The accept request identifies the worker by the session sid. The refuse requests
            // elsewhere pass the user id from UserStore instead.
            String sid = String.valueOf(UserSession.getSid());
            // Tag keys are R.string resource ids, which satisfies Android's rule that keyed tags
            // use application resource ids.
            position = (int) v.getTag(R.string.order_accept_item_accept_position);
            String orderId = ((JSONObject) v.getTag(R.string.order_accept_item_accept)).getString("orderid");
            boolean isperiod = ((JSONObject) v.getTag(R.string.order_accept_item_accept)).getBoolean("isperiod");
            String cateid = ((JSONObject) v.getTag(R.string.order_accept_item_accept)).getString("cateid");

            // The fourth argument 1 marks acceptance, where the refuse paths pass 0. The callback
            // shows its message only if the server returns code 0.
            OrderApi.confirmOrder(new OrderActionCallback(position, "接单成功"), orderId, sid, 1,isperiod,cateid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry point that simply forwards to acceptOrder.
     */
    public final void dealAcceptBt(final View v) {
        acceptOrder(v);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView renders no rows instead of failing.
        return this.orders == null ? 0 : this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSONObject. An out-of-range position throws IndexOutOfBoundsException
        // from the ArrayList.
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hides the whole parent container (label plus amount) when price is zero or negative.
     * Otherwise it shows UrlUtils.formatDecimal(price) followed by the yuan suffix.
     */
    private static void setAmountText(TextView textView, double price) {
        if (price > 0) {
            ((View) textView.getParent()).setVisibility(View.VISIBLE);
            textView.setText(UrlUtils.formatDecimal(price) + "元");
        } else {
            ((View) textView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates a new row on every call and chooses among three layouts. If isperiod is true and
     * cateid is 557, it uses the zhongdiangong layout. If isperiod is true with any other cateid,
     * it uses the periodicity layout. If isperiod is false, it uses the regular order layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        JSONObject order;


        // A JSONException from reading isperiod or cateid skips all binding, and the method then
        // returns null for that row.
        try {
            order = this.orders.get(position);
            if (order.getBoolean("isperiod")) {
                // getInt also accepts a cateid stored as the string "557", because org.json
                // coerces numeric strings.
                if (order.getInt("cateid") == 557) {
                    ZhongdiangongItemHolder holder = new ZhongdiangongItemHolder();

                    view = this.inflater.inflate(R.layout.order_accept_zhongdiangong_item, null);

                    //周期单
                    holder.periodTypeText = ((TextView) view.findViewById(R.id.tv_order_accept_item_perio_type_zdg));
                    holder.frequencyText = (TextView) view.findViewById(R.id.order_accept_item_service_perio_text_zdg);
                    holder.startText = (TextView) view.findViewById(R.id.order_accept_item_start_zdg);
                    holder.periodText = (TextView) view.findViewById(R.id.order_accept_item_service_fre_text_zdg);
                    holder.durationText = (TextView) view.findViewById(R.id.order_accept_item_service_duration_text_zdg);
                    holder.addressText = (TextView) view.findViewById(R.id.order_accept_item_address_zdg);
                    holder.cannotGoButton = (TextView) view.findViewById(R.id.order_accept_item_cannotgo_zdg);
                    holder.acceptButton = (TextView) view.findViewById(R.id.order_accept_item_accept_zdg);
                    holder.dateText = (TextView) view.findViewById(R.id.order_accept_item_date_zdg);
                    holder.subsidyText = (TextView) view.findViewById(R.id.order_accept_item_butie_zdg);
                    holder.leaveMsgLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_item_leave_msg);
                    holder.leaveMsgText = (TextView) view.findViewById(R.id.order_accept_item_service_leavemsg_str_zdg);

                    holder.dispatchLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_diaodu);
                    holder.dispatchText = (TextView) view.findViewById(R.id.tv_order_accept_zhongdiangong_diaodu);

                    holder.sendSubsidyLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_paidanbu);
                    holder.sendSubsidyText = (TextView) view.findViewById(R.id.tv_order_accept_zhongdiangong_paidanbu);

                    // Stores the holder on the row view; the click handler works from the buttons'
                    // own tags rather than from this holder.
                    view.setTag(holder);
                    final JSONObject item = this.orders.get(position);
                    // Any missing key throws here, leaving the rest of the row unbound. The click
                    // listeners below are still attached because they sit outside this try.
                    try {
                        //周期单
                        holder.acceptButton.setTag(R.string.order_accept_item_accept, item);
                        holder.acceptButton.setTag(R.string.order_accept_item_accept_position, position);
                        holder.acceptButton.setTag(R.string.order_accept_item_accept_orderstarttime, item.getString("orderstarttime"));
                        holder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo, item);
                        holder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo_position, position);
                        holder.periodTypeText.setText(item.getString("cateStr"));
                        holder.dateText.setText(DateFormatUtil.toSlashFormat(item.getString("executeTime")));
                        holder.periodText.setText(item.getString("weekdays"));
                        holder.startText.setText(item.getString("beginservicetime"));

                        holder.durationText.setText(item.getString("fuwushijian_qujian"));
                        holder.frequencyText.setText(item.getString("serviceCycle"));


                        holder.addressText.setText(item.getString("mapaddress"));

                        // A subsidy of exactly 0 hides the label. Any other value, including a
                        // negative one, is shown through Java's double formatting, so 5 appears as
                        // 5.0.
                        if (item.getDouble("subsidy") == 0) {
                            holder.subsidyText.setVisibility(View.GONE);
                        } else {
                            holder.subsidyText.setVisibility(View.VISIBLE);
                            holder.subsidyText.setText("奖励" + item.getDouble("subsidy") + "元");
                        }

                        // Requires both a non-empty string and one that is not the literal text
                        // "null" before the leave-message block is shown.
                        if (!TextUtils.isEmpty(item.getString("specialContent")) && !"null".equals(item.getString("specialContent"))) {
                            holder.leaveMsgLayout.setVisibility(View.VISIBLE);
                            holder.leaveMsgText.setText(item.getString("specialContent"));
                        } else {
                            holder.leaveMsgLayout.setVisibility(View.GONE);
                        }
                        // The dispatch fee and the order subsidy each hide their own container
                        // through setAmountText when they are zero or below.
                        setAmountText(holder.dispatchText, item.getDouble("dispatchFee"));
                        setAmountText(holder.sendSubsidyText, item.getDouble("sendOrdersSubsidy"));


                    } catch (Exception e) {
                    }

                    // One shared listener serves both buttons and dispatches on the clicked view's
                    // id.
                    holder.acceptButton.setOnClickListener(itemClickListener);
                    holder.cannotGoButton.setOnClickListener(itemClickListener);
                } else {
                    // Periodicity rows reuse the same button ids as the regular layout, so their
                    // clicks take the regular accept and refuse cases in itemClickListener.
                    PeriodicityItemHolder holder = new PeriodicityItemHolder();

                    view = this.inflater.inflate(R.layout.order_accept_periodicity_item, null);

                    //周期单
                    holder.periodTypeText = ((TextView) view.findViewById(R.id.tv_order_accept_item_perio_type));
                    holder.frequencyText = (TextView) view.findViewById(R.id.order_accept_item_service_fre_text);
                    holder.startText = (TextView) view.findViewById(R.id.order_accept_item_start);
                    holder.periodText = (TextView) view.findViewById(R.id.order_accept_item_service_perio_text);
                    holder.periodDetailText = (TextView) view.findViewById(R.id.order_accept_item_service_perio);
                    holder.addressText = (TextView) view.findViewById(R.id.order_accept_item_address);
                    holder.cannotGoButton = (TextView) view.findViewById(R.id.order_accept_item_cannotgo);
                    holder.acceptButton = (TextView) view.findViewById(R.id.order_accept_item_accept);
                    holder.subsidyText = (TextView) view.findViewById(R.id.order_accept_item_butie);
                    holder.dateText = (TextView) view.findViewById(R.id.order_accept_item_date);
                    holder.leaveMsgLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_item_leave_msg);
                    holder.leaveMsgText = (TextView) view.findViewById(R.id.order_accept_item_service_leavemsg_str_zdg);

                    holder.dispatchLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_diaodu);
                    holder.dispatchText = (TextView) view.findViewById(R.id.tv_order_accept_zhongdiangong_diaodu);

                    holder.sendSubsidyLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_paidanbu);
                    holder.sendSubsidyText = (TextView) view.findViewById(R.id.tv_order_accept_zhongdiangong_paidanbu);
                    view.setTag(holder);
                    final JSONObject item = this.orders.get(position);
                    try {
                        //周期单
                        holder.acceptButton.setTag(R.string.order_accept_item_accept, item);
                        holder.acceptButton.setTag(R.string.order_accept_item_accept_position, position);
                        holder.acceptButton.setTag(R.string.order_accept_item_accept_orderstarttime, item.getString("orderstarttime"));
                        holder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo, item);
                        holder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo_position, position);
                        holder.periodTypeText.setText(item.getString("cateStr"));
                        holder.startText.setText(item.getString("beginservicetime"));

                        // weekCount is an instance field reset on every bind. It stays 0 when
                        // fuwushijian_qujian is absent or empty.
                        weekCount = 0;
                        if (item.has("fuwushijian_qujian")) {
                            String fuwushijian_qujian = item.getString("fuwushijian_qujian");
                            if (!TextUtils.isEmpty(fuwushijian_qujian)) {
                                // Counts the comma-separated slots. For example, "a,b,c" has 2
                                // commas, so weekCount becomes 3, and the slots are shown one per
                                // line.
                                weekCount = UrlUtils.countOccurrences(fuwushijian_qujian, ",");
                                fuwushijian_qujian = fuwushijian_qujian.replaceAll(",", "\n");
                                weekCount++;
                            }
                            holder.periodText.setText(fuwushijian_qujian);
                        }

                        holder.addressText.setText(item.getString("clientlocal"));


                        holder.dateText.setText(item.getString("beginservicetime"));
                        // A cycle of 1 shows the weekly count, e.g. 3 per week from the example
                        // above. A cycle of 2 shows a fixed every-two-weeks text. Any other value
                        // leaves the layout's default text.
                        if (item.getInt("batchOrderServiceCycle") == 1) {
                            holder.frequencyText.setText("每周".concat(weekCount + "次"));
                        }
                        if (item.getInt("batchOrderServiceCycle") == 2) {
                            holder.frequencyText.setText("每2周1次");
                        }
                        if (item.getDouble("subsidy") == 0) {
                            holder.subsidyText.setVisibility(View.GONE);
                        } else {
                            holder.subsidyText.setVisibility(View.VISIBLE);
                            holder.subsidyText.setText("奖励" + item.getDouble("subsidy") + "元");
                        }
                        // A nonzero batchorderid hides both period views. Only a batchorderid of 0
                        // shows the slot list.
                        if (item.getLong("batchorderid") != 0) {
                            holder.periodDetailText.setVisibility(View.GONE);
                            holder.periodText.setVisibility(View.GONE);
                        } else {
                            holder.periodDetailText.setVisibility(View.VISIBLE);
                            holder.periodText.setVisibility(View.VISIBLE);

                        }
                        if (!TextUtils.isEmpty(item.getString("specialContent")) && !"null".equals(item.getString("specialContent"))) {
                            holder.leaveMsgLayout.setVisibility(View.VISIBLE);
                            holder.leaveMsgText.setText(item.getString("specialContent"));
                        } else {
                            holder.leaveMsgLayout.setVisibility(View.GONE);
                        }

                        setAmountText(holder.dispatchText, item.getDouble("dispatchFee"));
                        setAmountText(holder.sendSubsidyText, item.getDouble("sendOrdersSubsidy"));
                    } catch (Exception e) {
                    }

                    holder.acceptButton.setOnClickListener(itemClickListener);
                    holder.cannotGoButton.setOnClickListener(itemClickListener);
                }

            } else {
                // Regular (non-periodic) order row. Its hour label shows either a project name or
                // a duration in hours, depending on cateid.
                OrderItemHolder holder = new OrderItemHolder();

                view = this.inflater.inflate(R.layout.order_accept_item, null);

                //普通
                holder.typeText = ((TextView) view.findViewById(R.id.tv_order_accept_item_type));
                holder.hourText = (TextView) view.findViewById(R.id.order_accept_item_hour_text);
                holder.dateText = (TextView) view.findViewById(R.id.order_accept_item_date);
                holder.hourLabel = (TextView) view.findViewById(R.id.order_accept_item_hour);
                holder.roleText = (TextView) view.findViewById(R.id.order_accept_item_role);
                holder.addressText = (TextView) view.findViewById(R.id.order_accept_item_address);
                holder.cannotGoButton = (TextView) view.findViewById(R.id.order_accept_item_cannotgo);
                holder.acceptButton = (TextView) view.findViewById(R.id.order_accept_item_accept);
                holder.subsidyText = (TextView) view.findViewById(R.id.order_accept_item_butie);
                holder.leaveMsgLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_item_leave_msg);
                holder.leaveMsgText = (TextView) view.findViewById(R.id.order_accept_item_service_leavemsg_str_zdg);

                holder.dispatchLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_diaodu);
                holder.dispatchText = (TextView) view.findViewById(R.id.tv_order_accept_zhongdiangong_diaodu);

                holder.sendSubsidyLayout = (LinearLayout) view.findViewById(R.id.ll_order_accept_zhongdiangong_paidanbu);
                holder.sendSubsidyText = (TextView) view.findViewById(R.id.tv_order_accept_zhongdiangong_paidanbu);
                view.setTag(holder);
                final JSONObject item = this.orders.get(position);
                try {
                    String cateid = item.getString("cateid");
                    // For cateid 3301 or 545, the project text is shown, and userType decides
                    // whether the accept button or the team role is visible. Any other cateid
                    // always shows the accept button and a duration such as precostTime 2 shown as
                    // 2 hours.
                    if (cateid.equals("3301") || cateid.equals("545")) {
                        holder.hourText.setText("项目: ");
                        holder.hourLabel.setText(item.getString("sdorderStr"));

                        // With userType 1, these categories hide the accept button entirely, so
                        // the worker can only refuse.
                        if (userType == 0) {
                            holder.roleText.setVisibility(View.GONE);
                            holder.acceptButton.setVisibility(View.VISIBLE);


                        } else if (userType == 1) {
                            holder.roleText.setVisibility(View.VISIBLE);
                            holder.roleText.setText("" + item.getString("teamStr"));
                            holder.acceptButton.setVisibility(View.GONE);
                        }
                    } else {
                        holder.roleText.setVisibility(View.GONE);
                        holder.hourText.setText("服务时长: ");

                        holder.hourLabel.setText(item.getString("precostTime") + "小时");
                        holder.acceptButton.setVisibility(View.VISIBLE);
                    }

                    holder.typeText.setText(item.getString("cateStr"));
                    // Tags are set after the category logic. An exception above leaves the buttons
                    // untagged, and a later click then fails when it reads the tags.
                    holder.acceptButton.setTag(R.string.order_accept_item_accept, item);
                    holder.acceptButton.setTag(R.string.order_accept_item_accept_position, position);
                    holder.acceptButton.setTag(R.string.order_accept_item_accept_orderstarttime, item.getString("orderstarttime"));
                    holder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo, item);
                    holder.cannotGoButton.setTag(R.string.order_accept_item_cannotgo_position, position);

                    holder.dateText.setText(item.getString("beginservicetime"));
                    holder.addressText.setText(item.getString("clientlocal"));
                    if (item.getDouble("subsidy") == 0) {
                        holder.subsidyText.setVisibility(View.GONE);
                    } else {
                        holder.subsidyText.setVisibility(View.VISIBLE);
                        holder.subsidyText.setText("奖励" + item.getDouble("subsidy") + "元");
                    }
                    if (!TextUtils.isEmpty(item.getString("specialContent")) && !"null".equals(item.getString("specialContent"))) {
                        holder.leaveMsgLayout.setVisibility(View.VISIBLE);
                        holder.leaveMsgText.setText(item.getString("specialContent"));
                    } else {
                        holder.leaveMsgLayout.setVisibility(View.GONE);
                    }

                    setAmountText(holder.dispatchText, item.getDouble("dispatchFee"));
                    setAmountText(holder.sendSubsidyText, item.getDouble("sendOrdersSubsidy"));

                } catch (Exception e) {
                }
                holder.acceptButton.setOnClickListener(itemClickListener);
                holder.cannotGoButton.setOnClickListener(itemClickListener);


            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Null when the isperiod or cateid read failed; otherwise the freshly inflated row.
        return view;
    }

    /**
     * Shared by every row. The view id decides the action, and the row data comes only from the
     * clicked view's tags.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                // Refuse on a zhongdiangong row. userType 0 opens the refuse-reason plugin
                // activity with position, orderid and isperiod as extras, and no request is sent
                // here. userType 1 goes through the penalty confirmation.
                case R.id.order_accept_item_cannotgo_zdg: {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context, appContext);
                    }
                    // An exception while reading tags or launching the activity is caught and
                    // dropped silently in this case.
                    if (userType == 0) {

                        try {
                            int position = (int) view.getTag(R.string.order_accept_item_cannotgo_position);
                            String orderId = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getString("orderid");
                            boolean isperiod = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getBoolean("isperiod");
                            Intent intent = new Intent();
                            intent.putExtra("position",position);
                            intent.putExtra("orderid",orderId);
                            intent.putExtra("isperiod",isperiod);
                            PluginLauncher.launchPluginActivity(context,intent,"com.dortefen.dswuxian.wh.activity.RefuseReasonActivity");
                        } catch (Exception e) {
                        }
                    } else if (userType == 1) {
                        showPrivateReasonDialog(view);
                    }
                    break;
                }
                // Both accept ids share one path. The position read here is not used further,
                // since acceptOrder reads the tags itself.
                case R.id.order_accept_item_accept_zdg:
                case R.id.order_accept_item_accept: {
                    int position = (int) view.getTag(R.string.order_accept_item_accept_position);
                    acceptOrder(view);
                    break;
                }

                // Refuse on a regular or periodicity row. userType 0 asks for a simple
                // confirmation before sending the refuse request. userType 1 shows the penalty
                // warning dialog instead.
                case R.id.order_accept_item_cannotgo: {


                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context, appContext);
                    }
                    if (userType == 0) {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(context, appContext);
                        }

                        // A new dialog is built per click. The handlers capture the clicked view
                        // so they can read its tags when the user answers.
                        cannotGoDialog = new WidgetAlertDialog(context, appContext);
                        cannotGoDialog.setMessage("确认不能接单吗?");
                        // This button confirms the refusal. It dismisses the dialog, shows the
                        // loading dialog and sends the request with 0.
                        cannotGoDialog.setNegativeButton("是,我去不了", new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                cannotGoDialog.dismiss();

                                try {
                                    loadingDialog.show();
                                    final int position = (int) view.getTag(R.string.order_accept_item_cannotgo_position);
                                    String orderId = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getString("orderid");
                                    boolean isperiod = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getBoolean("isperiod");
                                    String cateid = ((JSONObject) view.getTag(R.string.order_accept_item_cannotgo)).getString("cateid");
                                    loadingDialog.show();
                                    // The worker is identified by UserStore's user id here, unlike
                                    // acceptOrder, which uses the session sid.
                                    OrderApi.confirmOrder(new OrderActionCallback(position, "已拒单"), orderId, UserStore.getInstance().getUser().getUserId(), 0,isperiod,cateid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // The positive button only closes the dialog, so no request is sent.
                        cannotGoDialog.setPositiveButton("返回", new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                cannotGoDialog.dismiss();
                            }
                        });
                        cannotGoDialog.show();
                    } else if (userType == 1) {
                        showPrivateReasonDialog(view);
                    }


                    break;

                }
            }
        }
    };

    /**
     * Shows a warning that cancelling without reason is penalised as a no-show. It expects
     * loadingDialog to already exist, which both click paths ensure before calling.
     */
    public void showPrivateReasonDialog(final View clickedView) {

        privateReasonDialog = new WidgetAlertDialog(context, appContext);
        privateReasonDialog.setMessage("无故取消订单按爽约处罚，请确认");
        privateReasonDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                privateReasonDialog.dismiss();
            }
        });
        // On confirm, it sends the refuse request for clickedView's order and dismisses the
        // dialog. If reading the tags throws, the dialog stays open and the trace is printed.
        privateReasonDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                try {
                    loadingDialog.show();
                    final int position = (int) clickedView.getTag(R.string.order_accept_item_cannotgo_position);
                    String orderId = ((JSONObject) clickedView.getTag(R.string.order_accept_item_cannotgo)).getString("orderid");
                    boolean isperiod = ((JSONObject) clickedView.getTag(R.string.order_accept_item_cannotgo)).getBoolean("isperiod");
                    String cateid = ((JSONObject) clickedView.getTag(R.string.order_accept_item_cannotgo)).getString("cateid");
                    loadingDialog.show();
                    OrderApi.confirmOrder(new OrderActionCallback(position, "拒单成功"), orderId, UserStore.getInstance().getUser().getUserId(), 0,isperiod,cateid);

                    // Reached only after confirmOrder returns without throwing, so the warning
                    // closes only once the request has been issued.
                    privateReasonDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        privateReasonDialog.show();
    }

    /**
     * Scratch count written during periodicity binding and read a few lines later in the same
     * getView call.
     */
    private int weekCount;

    /**
     * Callback for one confirmOrder request, carrying the toast text to show on success.
     */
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
            // The response is expected to be a JSON string. A non-string result throws
            // ClassCastException here, before the try, so it is not caught by this method.
            String result = (String) o;

            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                JSONObject jsonObject = new JSONObject(result);
                // Code 0 shows the caller's success message. Any other code shows the server's
                // codeMsg text.
                if (jsonObject.getInt("code") == 0) {

                    PhoneUtils.showToast(appContext, successMessage);
                } else {
                    PhoneUtils.showToast(appContext, jsonObject.getString("codeMsg"));
                }
            } catch (Exception e) {
                // Reached when the body is not valid JSON or lacks code or codeMsg. The generic
                // failure toast replaces any server message.
                PhoneUtils.showToast(appContext, "确认失败！请您请致电客服");
            }
            // Runs after every parsed or unparsable response, so the owner refreshes even when the
            // server rejected the action.
            if (dataListener != null) {
                dataListener.onDataChanged();
            }

        }
    }

    /**
     * View references for the regular order row, filled once at inflate time and stored as the
     * row's tag.
     */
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

    /**
     * View references for the zhongdiangong periodic row.
     */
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

    /**
     * View references for the periodicity row. periodDetailText and periodText are toggled
     * together by batchorderid.
     */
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

    /**
     * Implemented by the list's owner to reload orders after an accept or refuse response arrives.
     */
    public interface DataChangeListener {
        void onDataChanged();

    }
}
