/*
 * Keeps the order's service total in step with an editable amount field for deep-cleaning orders
 * and asks SettleAccountsActivity to refresh its service info after every change. setData reads
 * the category ids from the order JSON: categories 3301 and 545 get a total computed from the
 * order and written to both the bean and the field, while 3275 shows the price-check link only for
 * subcategory 678364. The link opens SettleCheckPriceActivity with the cateid and cityid stored by
 * setData, and checkValid rejects a zero or empty total.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.activity.SettleCheckPriceActivity;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.util.PhoneUtils;

import org.json.JSONObject;

/**
 * @FileName: com.dortefen.dswuxian.wh.settleui.SettleDepthCleaningCalculateView.java
 * @Description: 深度保洁结算界面
 */

public class SettleDepthCleaningCalculateView extends SettleBaseCalulateView {
    private EditText serviceTotalEdit;
    private SettleAccountsActivity accountsActivity;
    private TextView checkPriceView;
    private String cateId,sCateId,cityId;
    private Context context;
    private OrderBean orderBean;
    public SettleDepthCleaningCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_depth_cleaning_calculate_view,this);
        initViews();
    }

    /**
     * Only this constructor sets accountsActivity and orderBean, which setData, checkValid and the
     * text watcher rely on; the context must be a SettleAccountsActivity.
     */
    public SettleDepthCleaningCalculateView(Context context,OrderBean orderBean) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.settle_depth_cleaning_calculate_view,this);
        accountsActivity = (SettleAccountsActivity)context;
        this.orderBean = orderBean;
        initViews();
    }

    private void initViews(){
        checkPriceView = (TextView)findViewById(R.id.settle_check_price);
        serviceTotalEdit = (EditText)findViewById(R.id.settle_service_total);
        serviceTotalEdit.addTextChangedListener(textWatcher);
        // The hint is shown only while the field is unfocused, so it does not sit in the field
        // during typing.
        serviceTotalEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false){
                    serviceTotalEdit.setHint("请输入服务总金额");
                }else {
                    serviceTotalEdit.setHint("");
                }
            }
        });
        checkPriceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SettleCheckPriceActivity.class);
                intent.putExtra("cateid",cateId);
                intent.putExtra("cityid",cityId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public boolean checkValid() {
        // Invalid when the bean's total is 0 or the field is empty; a field holding just "." or
        // "0" stores 0 and so also fails.
        boolean isValid = !(orderBean.getServicetotal() == 0 || StringUtils.isEmpty(getEtServiceTotal()));
        if(!isValid)
            PhoneUtils.showToast(context,"服务总额不能为0");
        return isValid;
    }
    /**
     * A nonzero servicetotal in the JSON is used as is; otherwise sdordercd picks a formula. For
     * example unitprice 5 and areasize 80 under 681392 give "400.0"; under 681290, unitprice 5
     * with wccount 3 gives "15.0"; any other code gives the unit price alone. A missing key
     * throws, which setData catches.
     */
    private static String computeServiceTotal(JSONObject akeyjson) throws  Exception{
        double servicetotal = 0;
        if(akeyjson.getDouble("servicetotal") != 0){
            servicetotal = akeyjson.getDouble("servicetotal");
        }else {
            if(akeyjson.getString("sdordercd").equals("681392")){
                servicetotal = akeyjson.getDouble("unitprice") * akeyjson.getDouble("areasize");
            } else if(akeyjson.getString("sdordercd").equals("681290")){
                servicetotal = akeyjson.getDouble("unitprice") * akeyjson.getInt("wccount");
            } else {
                servicetotal = akeyjson.getDouble("unitprice");
            }
        }

        return String.valueOf(servicetotal);
    }

    @Override
    public void setData(JSONObject akeyjson) {

        try {
            cateId = akeyjson.getString("cateid");
            sCateId = akeyjson.getString("scateid");
            cityId = akeyjson.getString("cityid");

            if(cateId.equals("3301") || cateId.equals("545")){
                orderBean.setServicetotal(Float.valueOf(computeServiceTotal(akeyjson)));
                // Setting the text also fires the text watcher, which parses the field back into
                // the bean and refreshes the activity, so the bean ends up holding the parsed
                // field value.
                serviceTotalEdit.setText(computeServiceTotal(akeyjson));
            } else if(cateId.equals("3275")){
                if("678364".equals(sCateId)){
                    checkPriceView.setVisibility(VISIBLE);
                } else{
                    checkPriceView.setVisibility(GONE);
                }
            }else {
                checkPriceView.setVisibility(GONE);
            }
            // Reached only when cateid, scateid and cityid were all present, and runs for every
            // category, including those whose total is left to the user.
            accountsActivity.fillServiceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEtServiceTotal() {
        return "" + serviceTotalEdit.getText();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String serviceTotal = serviceTotalEdit.getText().toString();
            double totalValue = 0;
            if (!StringUtils.isEmpty(serviceTotal)){
                // A lone "." is treated as 0 so that starting a decimal entry does not make
                // Double.valueOf throw; "12.5" stores 12.5f.
                totalValue = serviceTotal.equals(".") ? 0 : Double.valueOf(serviceTotal);
                orderBean.setServicetotal((float)totalValue);
            }else {
                // Clearing the field resets the total to 0 rather than keeping the previous
                // amount.
                orderBean.setServicetotal((float) 0);
            }
            accountsActivity.fillServiceInfo();
        }
    };


}
