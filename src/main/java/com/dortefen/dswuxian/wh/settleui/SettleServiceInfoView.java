/*
 * Shows a settlement service-info block from the settle_service_info layout and lets each order
 * decide whether it appears. Both constructors store the context and run initViews, which inflates
 * the layout into this LinearLayout and finds four text views kept in public fields. setData then
 * records the order and sets the visibility of the whole block.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.OrderBean;

import java.text.DecimalFormat;

public class SettleServiceInfoView extends LinearLayout {
    private Context context;

    public TextView totalView;
    public TextView countView;
    public TextView couponView;
    public TextView preOnlinePayView;
    public OrderBean orderBean;
    public DecimalFormat priceFormat = new DecimalFormat("0.00");

    public SettleServiceInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SettleServiceInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this view as root adds the layout's children to it, so the findViewById
     * lookups must come after the inflate.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.settle_service_info, this);
        totalView = (TextView) findViewById(R.id.settle_accounts_total);
        countView = (TextView) findViewById(R.id.settle_accounts_count);
        couponView = (TextView) findViewById(R.id.settle_accounts_couponprice);
        preOnlinePayView = (TextView) findViewById(R.id.settle_accounts_preonlinepay);
    }

    public void setData(OrderBean bean) {
        try {
            orderBean = bean;
            // A flag of 1 collapses the view with GONE so it takes no space, and any other value
            // shows it. A null bean throws inside the try, so the exception is printed and the
            // visibility stays as it was.
            if (bean.getIsHideSettleAccountsServiceInfo() == 1) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
