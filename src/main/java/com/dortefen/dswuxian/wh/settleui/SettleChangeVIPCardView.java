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
				VipCardBean accountBean = new VipCardBean();
				accountBean.setOrderid(order.getOrderid());
				accountBean.setBid(order.getBid());
				accountBean.setBillid(order.getBillid());
				accountBean.setPrice(order.getServicetotal()+"");
				accountBean.setAccountid(order.getAccountBean().getId()+"");
				VIPCardChangeActivity.setChangeListener(SettleChangeVIPCardView.this);
				Intent in = new Intent();
				in.putExtra("orderbean", accountBean);
				in.setClass(context, VIPCardChangeActivity.class);
				context.startActivity(in);
			}
		});
	}

	@Override
	public final void onAccountSelected(AccountBean orderBean) {
		try
		{
			order.setAccountBean(orderBean);
			order.setPaycount((float) orderBean.getRealprice());
			setValue(orderBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setValue(AccountBean bean) throws Exception
	{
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
