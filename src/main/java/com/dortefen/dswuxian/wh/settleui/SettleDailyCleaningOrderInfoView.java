/*
 * Shows a daily cleaning order's details on the settlement screen and lets the user call the
 * customer. The constructors inflate the layout and look up its rows. setData keeps the order
 * JSON, fills the rows and shows or hides the optional ones. onClick hands that stored JSON to
 * PhoneUtils.callFromOrder, so the call button depends on setData having run.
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
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import org.json.JSONObject;

public class SettleDailyCleaningOrderInfoView extends SettleBaseOrderInfoView implements
        View.OnClickListener {
    private TextView address;
    private TextView hasCleaner;
    private TextView note;
    private TextView couponText;
    private TextView customerName;
    private TextView clientPhoneText;
    private TextView orderType;
    private Button clientPhoneButton;
    private TextView orderId;
    private Context context;
    /**
     * The order passed to the last setData call, null until then; onClick uses it to place the
     * call.
     */
    private JSONObject orderJson;
    public SettleDailyCleaningOrderInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.settle_daily_cleaning_order_info_view, this);
        this.context=context;
        initViews();
    }

    public SettleDailyCleaningOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settle_daily_cleaning_order_info_view, this);
        this.context=context;
        initViews();
    }

    private void initViews() {
        clientPhoneButton = (Button) findViewById(R.id.order_detail_client_phone_bt);
        address = (TextView) findViewById(R.id.tvAddress);
        hasCleaner = (TextView) findViewById(R.id.order_detail_hascleaner);
        note = (TextView) findViewById(R.id.tvOrderNote);
        couponText = (TextView) findViewById(R.id.order_detail_daijinquan1);
        customerName = (TextView) findViewById(R.id.order_detail_customer_name);
        clientPhoneText = (TextView) findViewById(R.id.user_call);
        orderType = (TextView) findViewById(R.id.settle_accounts_order_type);
        orderId = (TextView) findViewById(R.id.order_id);
        clientPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_client_phone_bt:// 联系用户
                PhoneUtils.callFromOrder(context, orderJson);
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
        orderJson = jsonOrder;
        try {
            try {
                ((View) customerName.getParent().getParent()).setVisibility(View.GONE);
                ((View) couponText.getParent().getParent()).setVisibility(View.GONE);
                orderId.setText( jsonOrder.getString("orderid"));
                orderType.setText(jsonOrder.getString("cateStr"));
                // The cleaner field is trimmed and compared as text. 1 or 678313 shows 是, and
                // every other value, including 0 and 678314, shows 否.
                if (jsonOrder.getString("cleaner").trim().equals("1") || jsonOrder.getString("cleaner").trim().equals("678313")) {
                    hasCleaner.setText("是");
                } else if (jsonOrder.getString("cleaner").trim().equals("0") || jsonOrder.getString("cleaner").trim().equals("678314")){
                    hasCleaner.setText("否");
                }else{
                    hasCleaner.setText("否");
                }
                // An empty note writes 无 and hides the row two levels up, while a note with text
                // makes the row one level up visible.
                if (StringUtils.isEmpty(jsonOrder.getString("note")) || jsonOrder.getString("note") == null) {
                    note.setText("无");
                    ((View) note.getParent().getParent()).setVisibility(View.GONE);
                } else {
                    ((View) note.getParent()).setVisibility(View.VISIBLE);
                    note.setText(jsonOrder.getString("note"));
                }

                clientPhoneText.setText(jsonOrder.getString("clienttele"));// 客户电话
                // getString throws on a missing clientname, which skips the address, coupon and
                // phone-row steps below.
                if (!StringUtils.isEmpty(jsonOrder.getString("clientname"))) {
                    customerName.setText(jsonOrder.getString("clientname"));// 客户名称
                    ((View) customerName.getParent().getParent()).setVisibility(View.VISIBLE);
                }
                address.setText(jsonOrder.getString("clientlocal"));
                // couponPrice is compared as a number but shown as the server's string, so a value
                // of 10 shows 10元.
                if (jsonOrder.getDouble("couponPrice") > 0) {
                    couponText.setText(jsonOrder.getString("couponPrice") + "元");
                    ((View) couponText.getParent().getParent()).setVisibility(View.VISIBLE);
                }
                // A value of 1 hides the phone number row and any other value shows it. The call
                // button is left as it is, because it uses the stored JSON.
                if (jsonOrder.getInt("isWorkClientteleAvailable") == 1) {//判断是否展示用户电话
                    ((View) clientPhoneText.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) clientPhoneText.getParent()).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
