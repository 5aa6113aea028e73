/*
 * Shows the header of a luxury cleaning order, namely its id, category text, client phone and
 * address, and lets the user dial the phone number it shows. setData fills the four text views
 * from string fields of the order JSON. It then hides or shows the phone's row based on
 * "isWorkClientteleAvailable". onClick passes the displayed number, trimmed, to
 * PhoneUtils.dialPhone.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import org.json.JSONObject;

public class SettleLuxuriousCleaningOrderInfoView extends SettleBaseOrderInfoView implements View.OnClickListener{
    private Button callButton;
    /**
     * Looked up once in initViews after the layout has been inflated.
     */
    private TextView orderIdView,clientPhoneView,addressView,orderTypeView;
    private Context context;

    public SettleLuxuriousCleaningOrderInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.settle_luxurious_cleaning_order_info_view, this);
        this.context = context;
        initViews();
    }

    public SettleLuxuriousCleaningOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settle_luxurious_cleaning_order_info_view, this);
        this.context = context;
        initViews();
    }
    private void initViews() {
        callButton = (Button) findViewById(R.id.order_detail_client_phone_bt);
        addressView = (TextView) findViewById(R.id.tvAddress);
        clientPhoneView = (TextView) findViewById(R.id.user_call);
        orderTypeView = (TextView) findViewById(R.id.settle_accounts_order_type);
        orderIdView = (TextView) findViewById(R.id.order_id);
        // The view itself handles clicks; onClick reacts only to the call button's id.
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_detail_client_phone_bt:
                // Reads the number from the text view, so dialing uses whatever setData displayed,
                // with surrounding spaces removed.
                PhoneUtils.dialPhone(context,clientPhoneView.getText().toString().trim());
                break;
            default :
                break;
        }
    }

    @Override
    public void setData(JSONObject orderData) {
    	try {

    		try {
    			// A missing key throws a JSONException; the fields set before it keep their text,
    			// later ones are skipped, and the exception is logged.
    			orderIdView.setText(orderData.getString("orderid"));
    			orderTypeView.setText(orderData.getString("cateStr"));
    			clientPhoneView.setText(orderData.getString("clienttele"));
    			addressView.setText(orderData.getString("clientlocal"));
    			
    			// A value of 1 hides the phone view's parent row; any other value shows it.
    			if (orderData.getInt("isWorkClientteleAvailable") == 1) {//隐藏电话所在的行
                    ((View)clientPhoneView.getParent()).setVisibility(View.GONE);
                } else {
                    ((View)clientPhoneView.getParent()).setVisibility(View.VISIBLE);
                }
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
