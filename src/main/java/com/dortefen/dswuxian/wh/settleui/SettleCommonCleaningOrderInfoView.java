/*
 * Shows an order's details on the settlement screen for the cleaning categories handled here, and
 * lets the user dial the customer. Both constructors inflate the same layout into this view, then
 * initViews looks up its rows so that setData and onClick can reach them. setData fills the rows
 * from an order JSON object, hides rows according to the order's cateid, and decides whether the
 * phone row is shown. onClick reads the number back from the phone row, so dialing uses whatever
 * setData last wrote there.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.OrderDetailActivity;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import org.json.JSONObject;

public class SettleCommonCleaningOrderInfoView extends SettleBaseOrderInfoView implements View.OnClickListener {
    private TextView serviceTime;
    private TextView serviceAddress;
    private TextView orderType;

    private TextView utilPrice;

    private TextView clearObject;

    private TextView clientName;

    private TextView clientPhone;

    private TextView role;
    private Button clientPhoneButton;
    private TextView orderId;
    private Context context;
    /**
     * Category id copied from the order in setData. It is null until then, and it decides which
     * rows are hidden.
     */
    private String cateId;
    public SettleCommonCleaningOrderInfoView(Context context) {
        super(context);
        // Inflation must come before initViews, because each findViewById there searches the
        // children added here.
        LayoutInflater.from(context).inflate(R.layout.settle_depth_cleaning_order_info_view, this);
        this.context=context;
        initViews();
    }

    public SettleCommonCleaningOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settle_depth_cleaning_order_info_view, this);
        this.context=context;
        initViews();
    }

    private void initViews() {
        clientPhoneButton = (Button) findViewById(R.id.settle_accounts_order_client_phone_bt);
        orderType = (TextView) findViewById(R.id.settle_accounts_order_type);
        serviceTime = (TextView) findViewById(R.id.settle_accounts_order_service_time);
        serviceAddress = (TextView) findViewById(R.id.settle_accounts_order_service_address);
        clearObject = (TextView) findViewById(R.id.settle_accounts_order_clear_object);
        clientPhone = (TextView) findViewById(R.id.settle_accounts_order_client_phone);
        clientName = (TextView) findViewById(R.id.settle_accounts_order_client_name);
        role = (TextView) findViewById(R.id.settle_accounts_order_role);
        utilPrice = (TextView) findViewById(R.id.settle_accounts_order_util_price);
        orderId = (TextView) findViewById(R.id.order_id);
        // Only the call button gets a click listener, and the switch in onClick relies on that.
        clientPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settle_accounts_order_client_phone_bt:// 联系用户
                // The number comes from the phone text view rather than from the JSON, so before
                // setData runs it is whatever the layout holds.
                PhoneUtils.dialPhone(context, clientPhone.getText().toString().trim());
                break;

            default:
                break;
        }

    }

    /**
     * 解析订单信息并填充界面
     */
    @Override
    public void setData(JSONObject jsonOrder) {
        // getString throws when a key is missing, and the catch then skips every later line. For
        // example, an order without cateid shows its id, but all other rows keep the layout's
        // text.
        try {
            try {
                orderId.setText(jsonOrder.getString("orderid"));
                cateId=jsonOrder.getString("cateid");
                utilPrice.setText(jsonOrder.getString("unitprice"));
                orderType.setText(jsonOrder.optString("cateStr"));
                clientPhone.setText(jsonOrder.getString("clienttele"));// 客户电话
                // The name row is only made visible here and never hidden, so an empty name leaves
                // the row in whatever state the layout gave it.
                if (!StringUtils.isEmpty(jsonOrder.optString("clientname"))) {
                    clientName.setText(jsonOrder.optString("clientname"));// 客户名称
                    ((View) clientName.getParent().getParent()).setVisibility(View.VISIBLE);
                }
                serviceAddress.setText(jsonOrder.getString("clientlocal"));
                serviceTime.setText(jsonOrder.getString("beginservicetime"));
                // Rows are hidden by category: 3301 and 545 hide the unit price row, 3275 and 4026
                // hide the cleaning object and role rows, 3274 hides unit price and role, and any
                // other id hides nothing. Hidden rows are still filled below.
                if (cateId.equals("3301")){
                    ((View) utilPrice.getParent()).setVisibility(View.GONE);
                }else if (cateId.equals("3275")||cateId.equals("4026")){
                    ((View) clearObject.getParent()).setVisibility(View.GONE);
                    ((View) role.getParent()).setVisibility(View.GONE);
                }
                else if (cateId.equals("3274")){
                    ((View) utilPrice.getParent()).setVisibility(View.GONE);
                    ((View) role.getParent()).setVisibility(View.GONE);
                }else if (cateId.equals("545")){
                    ((View) utilPrice.getParent()).setVisibility(View.GONE);
                }
                clearObject.setText(jsonOrder.getString("sdorderStr"));// 清洗对象
                role.setText(jsonOrder.getString("teamStr"));// 角色
                // This replaces the raw unitprice text set earlier with the description built by
                // getPriceDesc, so that description is what the row finally shows.
                utilPrice.setText(OrderDetailActivity.getPriceDesc(jsonOrder));// 单价
                // A value of 1 hides the phone row; any other value shows it.
                if (jsonOrder.getInt("isWorkClientteleAvailable") == 1) {// 判断是否展示用户电话
                    ((View) clientPhone.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) clientPhone.getParent()).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
