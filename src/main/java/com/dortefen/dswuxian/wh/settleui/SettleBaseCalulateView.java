/*
 * Abstract LinearLayout base for the settlement calculators. Subclasses fill themselves from a
 * JSON object through setData and report through checkValid whether their input is acceptable.
 */
package com.dortefen.dswuxian.wh.settleui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONObject;

public abstract class SettleBaseCalulateView extends LinearLayout {
	public SettleBaseCalulateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettleBaseCalulateView(Context context) {
		super(context);
	}
	
	public abstract void setData(JSONObject data);
	
	public abstract boolean checkValid();
}
