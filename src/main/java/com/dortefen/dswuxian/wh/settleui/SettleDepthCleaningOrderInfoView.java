/*
 * Fills a read-only summary of a deep-cleaning order from its JSON and lets the user call the
 * client at the number shown. setData sets each label from one key, shows the client name row only
 * when a name is present, and hides rows by category: 3301 hides the unit price row, while 3275
 * and 4026 hide the cleaning object and role rows. Any missing key throws, which stops the fill at
 * that point and leaves earlier labels set.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.OrderDetailActivity;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import org.json.JSONObject;

/**
 * @FileName: com.dortefen.dswuxian.wh.settleui.SettleDepthCleaningOrderInfoView.java
 * @Description: 深度保洁订单信息View
 */

public class SettleDepthCleaningOrderInfoView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private Button clientPhoneButton;
    private TextView orderTypeView,clientPhoneView,serviceTimeView,serviceAddressView,
            clientNameView,roleView,clearObjectView,utilPriceView;
    private String cateId;
    /**
     * Views are bound once here after inflation; this is the only constructor, so the view is
     * always built with layout attributes.
     */
    public SettleDepthCleaningOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settle_depth_cleaning_order_info_view,this);
        this.context = context;
        clientPhoneButton  = (Button)findViewById(R.id.settle_accounts_order_client_phone_bt);
        orderTypeView = (TextView)findViewById(R.id.settle_accounts_order_type);
        serviceTimeView = (TextView)findViewById(R.id.settle_accounts_order_service_time);
        serviceAddressView = (TextView)findViewById(R.id.settle_accounts_order_service_address);
        clearObjectView = (TextView)findViewById(R.id.settle_accounts_order_clear_object);
        clientPhoneView = (TextView)findViewById(R.id.settle_accounts_order_client_phone);
        clientNameView = (TextView)findViewById(R.id.settle_accounts_order_client_name);

        roleView = (TextView)findViewById(R.id.settle_accounts_order_role);
        utilPriceView = (TextView)findViewById(R.id.settle_accounts_order_util_price);
        clientPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**
             * 联系客户
             */
            case R.id.settle_accounts_order_client_phone_bt:
                    // Dials whatever number setData last displayed, trimmed of surrounding spaces.
                    PhoneUtils.dialPhone(context,clientPhoneView.getText().toString().trim());
                break;

            default:
                break;
        }
    }
    public void setData(JSONObject akeyjson){
        try {
            cateId = akeyjson.getString("cateid");
            utilPriceView.setText(akeyjson.getString("unitprice"));
            orderTypeView.setText(akeyjson.getString("cateStr"));
            clientPhoneView.setText(akeyjson.getString("clienttele"));
            // The name row is the label's grandparent and is made visible only when a name exists.
            if (!TextUtils.isEmpty(akeyjson.getString("clientname"))){
                clientNameView.setText(akeyjson.getString("clientname"));
                ((View)(clientNameView.getParent().getParent())).setVisibility(VISIBLE);
            }
            serviceAddressView.setText(akeyjson.getString("clientlocal"));
            serviceTimeView.setText(akeyjson.getString("executeTime"));

            // Only 3301 fills the cleaning object and team labels; other categories keep whatever
            // the layout holds in them.
            if(cateId.equals("3301")){
                clearObjectView.setText(akeyjson.getString("sdorderStr"));
                roleView.setText(akeyjson.getString("teamStr"));
                ((View)(utilPriceView.getParent())).setVisibility(GONE);
            }else if(cateId.equals("3275") || cateId.equals("4026")){
                ((View)(clearObjectView.getParent())).setVisibility(GONE);
                ((View)(roleView.getParent())).setVisibility(GONE);
            }
            // Overwrites the raw unitprice text set earlier with the description from
            // OrderDetailActivity.getPriceDesc.
            utilPriceView.setText(OrderDetailActivity.getPriceDesc(akeyjson));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
