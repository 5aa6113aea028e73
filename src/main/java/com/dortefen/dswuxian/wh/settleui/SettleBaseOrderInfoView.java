/*
 * Abstract LinearLayout base for settlement order-information views. Each subclass fills itself
 * from the JSON object passed to setData.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONObject;

public abstract class SettleBaseOrderInfoView extends LinearLayout {
	public SettleBaseOrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettleBaseOrderInfoView(Context context) {
		super(context);
	}
	
	public abstract void setData(JSONObject jsonObject);
}
