/*
 * Row in the settlement bill that shows the chosen discount and lets the user change it. Tapping
 * the row registers this view as DiscountChangeActivity's static listener. It then opens that
 * activity with the order parcelled as "orderbean" inside a "bundle" extra. A returned discount is
 * stored on the order and shown as a red negative amount. The amount also becomes the order's
 * coupon price, and the hosting SettleAccountsActivity recomputes its service info.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.DiscountChangeActivity;
import com.dortefen.dswuxian.wh.activity.SettleAccountsActivity;
import com.dortefen.dswuxian.wh.entities.DiscountBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;

import java.text.DecimalFormat;

public class SettleChangeDiscountView extends RelativeLayout implements DiscountChangeActivity.DiscountListener {
	private Context context;

	private TextView nameText;
	public TextView valueText;
	public RelativeLayout container;
	
	/**
	 * Assigned by the caller; it must be set before the row is tapped or setValue runs.
	 */
	public OrderBean order;
	
	public SettleChangeDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public SettleChangeDiscountView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.settle_change_discount_view, this);
		
		container = (RelativeLayout) findViewById(R.id.settle_accounts_zhangdan_change_discount_ly);
		nameText = (TextView) findViewById(R.id.settle_accounts_zhangdan_change_discount_name);
		valueText = (TextView) findViewById(R.id.settle_accounts_zhangdan_change_discount_value);
		
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDiscountChange();
			}
		});
	}

	
	public final void openDiscountChange() {
		// Registered before the activity starts so that the selection can come back through
		// onDiscountSelected.
		DiscountChangeActivity.setDiscountListener(this);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("orderbean", order);
		intent.putExtra("bundle", bundle);
		intent.setClass(context, DiscountChangeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public final void onDiscountSelected(DiscountBean discountBean) {
		order.setDiscountBean(discountBean);
		setValue(discountBean);
	}
	
	public void setValue(DiscountBean bean) {
		nameText.setText(bean.getExtlimitdesc());
		// The amount always shows two decimals, so money of 5 displays as " - 5.00元" with the
		// amount in red.
		DecimalFormat format = new DecimalFormat("0.00");
		valueText.setText(Html.fromHtml("<font color='#e63636'> - " + format.format(bean.getMoney()) + "</font>"
				+ "元"));

		// The cast on the next line requires the context to be a SettleAccountsActivity.
		order.setCouponPrice((float) bean.getMoney());
		((SettleAccountsActivity)context).fillServiceInfo();
	}
}
