/*
 * Inflates the seller-income layout into itself and exposes its revenue and remarks text views as
 * public fields for callers to fill in.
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

public class SettleSellerIncomeView extends LinearLayout {

    /**
     * Public so that callers can set their text directly; they are valid only after initViews has
     * run.
     */
    public TextView revenueView,remarksView;
    /**
     * Public and never assigned in this class; callers set it themselves.
     */
    public OrderBean orderBean;
    private Context context;

    public SettleSellerIncomeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SettleSellerIncomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    private void initViews() {
        // The layout must be inflated before findViewById, or both lookups return null.
        LayoutInflater.from(context).inflate(R.layout.settle_seller_income,this);
        revenueView = (TextView) findViewById(R.id.txt_revenue);
        remarksView = (TextView) findViewById(R.id.txt_remarks);
    }
}
