/*
 * Clears the amount field's hint while it has focus and restores the prompt text once focus
 * leaves.
 */
package com.dortefen.dswuxian.wh.activity;

import android.view.View;

final class RechargeMoneyFocusListener implements View.OnFocusChangeListener {
	final RechargeActivity activity;

	RechargeMoneyFocusListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		if (!hasFocus) {
			this.activity.moneyEdit.setHint("请输入充值总额");
			return;
		}
		this.activity.moneyEdit.setHint("");
	}
}
