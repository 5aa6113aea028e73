/*
 * Builds a reusable alert dialog from one inflated layout holding a title, a message, a two-button
 * row and a single-button row. Setters change views inside contentView directly, and the button
 * setters return the dialog for chaining. Either two-row setter reveals that row and hides the
 * single one, and setSingleButton does the reverse, so the last call decides which row shows.
 * dismiss clears the title and re-centres the message so the same instance can be shown again.
 */
package com.dortefen.dswuxian.wh.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;

public final class WidgetAlertDialog extends Dialog {

	private Context context;
	public View contentView;
	
	/**
	 * The content is inflated and set here, so every setter can be called before show.
	 */
	public WidgetAlertDialog(Context context) {
		super(context, R.style.Custom_Dialog);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.widget_alert_dialog, null);
		setContentView(contentView);

	}

	/**
	 * The layout is inflated from layoutContext, while the window is created for context. The
	 * window drops the dim behind it and gets a transparent background, and the content itself is
	 * painted white.
	 */
	public WidgetAlertDialog(Context context, Context layoutContext){
	    super(context, R.style.Custom_Dialog_Plugin);
	    this.context = context;
	    contentView = LayoutInflater.from(layoutContext).inflate(
	            R.layout.widget_alert_dialog, null);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    setContentView(contentView);
	}
	
	/**
	 * The listener goes on the ll_bt_ok container, not on the bt_ok text, so a tap anywhere in
	 * that area fires it. A second call replaces both the label and the listener.
	 */
	public final WidgetAlertDialog setPositiveButton(String title,
			View.OnClickListener listener) {
		final View ll_bt_ok = contentView
				.findViewById(R.id.ll_bt_ok);
		View ll_two_bt = contentView
				.findViewById(R.id.linear_two);
		ll_two_bt.setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.ll_bt_single).setVisibility(View.GONE);
		TextView okbt = (TextView) contentView.findViewById(R.id.bt_ok);
		TextView cancelbt = (TextView) contentView.findViewById(R.id.bt_cancel);
		okbt.setText(title);
		ll_bt_ok.setVisibility(View.VISIBLE);
		okbt.setVisibility(View.VISIBLE);
		ll_bt_ok.setOnClickListener(listener);
		if (okbt.getVisibility() == View.VISIBLE){
			cancelbt.getVisibility();
		}
		return this;
	}

	/**
	 * 隐藏头部标题
	 */
	public final void hideTitle() {
    		TextView txt_title = (TextView) contentView.findViewById(R.id.title);
    		txt_title.setVisibility(View.GONE);
	}
	
	public final void setMessage(CharSequence content) {
		TextView txt_msg =(TextView) contentView.findViewById(R.id.message);
		txt_msg.setText(content);
	}

	/**
	 * 设置头部提示
	 * @param titleText
	 */
	public final void setTitleText(String titleText) {
		// Only the text is set; a title hidden by hideTitle stays hidden.
		TextView txt_title = (TextView) contentView.findViewById(R.id.title);
		txt_title.setText(titleText);
	}
	
	/**
	 * Mirrors setPositiveButton for the cancel side. Each side becomes visible only through its
	 * own setter, so calling just one leaves the other side as the layout defines it.
	 */
	public final WidgetAlertDialog setNegativeButton(String title,
			View.OnClickListener listener) {
		final View ll_bt_cancel = contentView
				.findViewById(R.id.ll_bt_cancel);
		View ll_two_bt = contentView
				.findViewById(R.id.linear_two);
		ll_two_bt.setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.ll_bt_single).setVisibility(View.GONE);
		TextView okbt = (TextView) contentView.findViewById(R.id.bt_ok);
		TextView cancelbt = (TextView) contentView.findViewById(R.id.bt_cancel);
		cancelbt.setText(title);
		ll_bt_cancel.setVisibility(View.VISIBLE);
		cancelbt.setVisibility(View.VISIBLE);
		ll_bt_cancel.setOnClickListener(listener);
		if (okbt.getVisibility() == View.VISIBLE) {
			cancelbt.getVisibility();
		}
		return this;
	}

	/**
	 * Hides the two-button row without touching its contents, so a later setPositiveButton or
	 * setNegativeButton brings back whatever was set there before.
	 */
	public final WidgetAlertDialog setSingleButton(String title,
			View.OnClickListener listener) {
		contentView.findViewById(R.id.linear_two).setVisibility(View.GONE);
		final View ll_count_single = contentView
				.findViewById(R.id.ll_bt_single);
		TextView btn_single_ok = (TextView) contentView
				.findViewById(R.id.bt_single);
		btn_single_ok.setText(title);
		ll_count_single.setVisibility(View.VISIBLE);
		ll_count_single.setOnClickListener(listener);
		return this;
	}

	/**
	 * The reset runs after super.dismiss. The message text is kept; only its gravity goes back to
	 * centre.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		setTitleText("");
		TextView txt_msg = (TextView) contentView.findViewById(R.id.message);
		txt_msg.setGravity(Gravity.CENTER);
	}
	
	@Override
	public final void setTitle(int titleId) {
		// The string is resolved through the context passed to the constructor, not through
		// layoutContext.
		setTitleText(context.getString(titleId));
	}
}
