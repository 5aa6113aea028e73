/*
 * Row in the bill that shows the selected VIP card account and lets the user switch it. A tap
 * copies the order's ids, service total and current account id into a VipCardBean. It registers
 * this view as VIPCardChangeActivity's static listener and starts that activity with the bean
 * under "orderbean". The chosen AccountBean returns through onAccountSelected, which stores it on
 * the order, sets the pay count to its real price and refreshes the display.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.SettleZhangdanActivity;
import com.dortefen.dswuxian.wh.activity.VIPCardChangeActivity;
import com.dortefen.dswuxian.wh.entities.AccountBean;
import com.dortefen.dswuxian.wh.entities.OrderBean;
import com.dortefen.dswuxian.wh.entities.VipCardBean;

import org.json.JSONObject;

public class SettleChangeVIPCardView extends RelativeLayout implements VIPCardChangeActivity.AccountChangeListener{
	Context context;

	private TextView nameText;
	private TextView valueText;
	public RelativeLayout container;
	/**
	 * Assigned by the caller; a tap also requires the order's AccountBean to be non-null.
	 */
	public OrderBean order;
	
	public SettleChangeVIPCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public SettleChangeVIPCardView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.settle_change_vipcard_view, this);
		
		container = (RelativeLayout) findViewById(R.id.settle_accounts_zhangdan_change_discount_ly);
		nameText = (TextView) findViewById(R.id.settle_accounts_zhangdan_change_discount_name);
		valueText = (TextView) findViewById(R.id.settle_accounts_zhangdan_change_discount_value);
		
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VipCardBean vipCardBean = new VipCardBean();
				vipCardBean.setOrderid(order.getOrderid());
				vipCardBean.setBid(order.getBid());
				vipCardBean.setBillid(order.getBillid());
				// Numbers are sent as strings built by concatenation, so a service total of 180
				// becomes "180.0".
				vipCardBean.setPrice(order.getServicetotal()+"");
				vipCardBean.setAccountid(order.getAccountBean().getId()+"");
				VIPCardChangeActivity.setChangeListener(SettleChangeVIPCardView.this);
				Intent intent = new Intent();
				intent.putExtra("orderbean", vipCardBean);
				intent.setClass(context, VIPCardChangeActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public final void onAccountSelected(AccountBean accountBean) {
		// Any failure, including a JSON error from setValue, is printed and swallowed. Changes
		// made to the order before the failure remain.
		try
		{
			order.setAccountBean(accountBean);
			order.setPaycount((float) accountBean.getRealprice());
			setValue(accountBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setValue(AccountBean bean) throws Exception
	{
		// Only a SettleZhangdanActivity host is refreshed. Its buttons are updated, and if its
		// commonZhangdanView exists, that view is reloaded from the order serialized through Gson
		// into a JSONObject. Other hosts get only the new texts.
		if(context instanceof SettleZhangdanActivity)
		{
			((SettleZhangdanActivity)context).updateButtonStates();
		
			if(((SettleZhangdanActivity)context).commonZhangdanView != null)
			{  
			  ((SettleZhangdanActivity)context).commonZhangdanView.setData(new JSONObject(new Gson().toJson(order)));
			}
		}

		
		nameText.setText(bean.getTitle());
		valueText.setText(bean.getExttitle());
	}
}
