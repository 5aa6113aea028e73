/*
 * Shows the outcome of a top-up: onResume reads the code and order id from the launching intent
 * and shows the success or failure layout. The refresh button queries the server's pay status; a
 * pending answer (code 0) posts message 1, and ResultHandler runs the query again 500 ms later
 * without the dialog, until the code is 1 or another value. Each answer is written back into the
 * intent, so a later onResume shows the latest code, not the one the screen was opened with.
 * onDestroy removes queued message 1 so no query starts after the screen is gone.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeResultActivity extends BaseActivity {

	private CommonTitleView titleView;
	private Context context;
	private LoadingDialog progressDialog;

	private RelativeLayout backButton;
	private RelativeLayout refreshButton;
	private RelativeLayout okButton;

	private int resultCode;
	private String orderId;

	private LinearLayout successLayout;
	private LinearLayout failLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpayentry);
		context = this;
		progressDialog = new LoadingDialog(context, (byte) 0);
		titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setTitleStr("充值结果");

		successLayout = (LinearLayout) findViewById(R.id.wxpayentry_success_ly);
		failLayout = (LinearLayout) findViewById(R.id.wxpayentry_fail_ly);

		backButton = (RelativeLayout) findViewById(R.id.wxpayentry_back_bt);
		refreshButton = (RelativeLayout) findViewById(R.id.wxpayentry_refush_bt);
		okButton = (RelativeLayout) findViewById(R.id.wxpayentry_ok_bt);

		backButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not only in onCreate, so the extra that queryPayResult updates is
		// picked up; a missing code gives -1, which shows the failure layout.
		resultCode = getIntent().getIntExtra("code", -1);
		orderId = getIntent().getStringExtra("orderid");
		updateResultView();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wxpayentry_back_bt:
				finish();
				break;

			case R.id.wxpayentry_refush_bt:
				queryPayResult(true);
				break;
			case R.id.wxpayentry_ok_bt:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Code 1 shows success and any code other than 0 shows failure; 0 leaves both layouts as they
	 * were.
	 */
	private void updateResultView() {
		if (resultCode == 1) {
			successLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
		} else if (resultCode != 0) {
			failLayout.setVisibility(View.VISIBLE);
			successLayout.setVisibility(View.GONE);
		}
	}

	private Handler handler = new ResultHandler(this);

	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * 查询充值结果，isProgress 为 true 时显示加载框
	 */
	public final void queryPayResult(boolean isProgress) {
		if (isProgress) {
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderId);
		HttpMethod.getInstance().getStringResponse(this,
				"https://service.example/api/workinghours/pay/getpaystat", map,
				new OnNextListener() {

					@Override
					public void onError(Throwable e) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						PhoneUtils.showToast(context, "查询充值结果失败");
					}

					@Override
					public void onNext(Object resultJson) {
						String resultStr = (String) resultJson;
						try {
							JSONObject jsonObj = new JSONObject(resultStr);

							// 0：支付状态未返回(延迟返回) 1：支付成功 其他：失败
							resultCode = jsonObj.getInt("code");
							getIntent().putExtra("code", resultCode);
							if (resultCode == 0) {
								// Later polls pass false, so a dialog shown for the first query
								// stays up until a final code or an error.
								handler.sendEmptyMessageDelayed(1, 500L);
							} else if (resultCode == 1) {
								updateResultView();
								handler.removeMessages(1);
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							} else {
								updateResultView();
								handler.removeMessages(1);
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						} catch (Exception e) {
							// A malformed answer ends polling, since nothing is rescheduled, and
							// the dialog is dismissed.
							e.printStackTrace();
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							PhoneUtils.showToast(context, "查询充值结果失败");
						}
					}

				});
	}

	/**
	 * Static and holding the activity weakly, so a queued message does not keep the activity
	 * alive; messages for a collected activity are ignored.
	 */
	private static final class ResultHandler extends Handler {
		private final WeakReference<RechargeResultActivity> activityRef;

		public ResultHandler(RechargeResultActivity activity) {
			activityRef = new WeakReference<RechargeResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RechargeResultActivity activity = activityRef.get();
			super.handleMessage(msg);
			if (activity != null) {
				switch (msg.what) {
				case 1:
					activity.queryPayResult(false);
					break;
				default:
					break;
				}
			}
		}
	}
}
