/*
 * Runs the top-up screen, where the user enters an amount and picks WeChat or Alipay; a tap on the
 * commit button checks the network, the amount and the WeChat install, then asks the server
 * whether paying is allowed. CanPayListener builds a PayData from the amount and the current user
 * and calls startPay, which derives a key from pay_for and hands a PayRequestTask to a shared
 * executor. The task's callback either runs the Alipay PayTask on a worker thread or sends a
 * WeChat PayReq. The Alipay result returns to PayHandler as message 100, which starts polling the
 * server's pay status; PayStatusListener re-posts message 200 after each pending answer and, on
 * success, closes this screen and opens RechargeResultActivity. The progress dialog, the handler
 * and the orderId field are shared by all these callbacks.
 */
package com.dortefen.dswuxian.wh.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.alipay.PayResult;
import com.dortefen.dswuxian.wh.application.MaintenanceApplication;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.NetworkUtils;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.lib.core.common.Constants;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.lib.core.common.task.BaseAsyncTask;
import com.dortefen.pay.core.PayHelper;
import com.dortefen.pay.core.PayRequestTask;
import com.dortefen.api.ApiClient;
import com.dortefen.api.CommonBean;
import com.dortefen.pay.model.PayData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = RechargeActivity.class.getSimpleName();

    private CommonTitleView titleView;
    /**
     * Holds this activity so the listener and callback objects can show toasts with it.
     */
    private Context context;
    /**
     * Package-private so RechargeMoneyFocusListener can change its hint.
     */
    EditText moneyEdit;

    private RadioButton wxCheckBox;
    private RadioButton aliCheckBox;

    private LoadingDialog progressDialog;
    /**
     * Set from the Alipay result when its status is 9000, and read by the message-200 re-query;
     * until then it is null and the re-query does nothing.
     */
    private String orderId = null;

    private RelativeLayout commitButton;

    // 微信
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_recharge);
        progressDialog = new LoadingDialog(context, (byte) 0);
        // Created in onCreate because onClick needs it to check that WeChat is installed, and
        // startPay uses it to send the payment request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.setTitleStr("充值");

        commitButton = (RelativeLayout) findViewById(R.id.recharge_commit_bt);
        moneyEdit = (EditText) findViewById(R.id.recharge_money_et);

        wxCheckBox = (RadioButton) findViewById(R.id.check_wx);
        aliCheckBox = (RadioButton) findViewById(R.id.check_ali);

        commitButton.setOnClickListener(this);

        // Both buttons share one listener, and checking either one unchecks the other.
        aliCheckBox.setOnCheckedChangeListener(checkListener);
        wxCheckBox.setOnCheckedChangeListener(checkListener);

        // Swaps the field's hint on focus changes.
        moneyEdit.setOnFocusChangeListener(new RechargeMoneyFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.recharge_commit_bt:
            // Returns before the dialog is shown, so nothing has to be dismissed on this path.
            if (NetworkUtils.getNetworkType(this) == 0) {// 网络连接不可用
                PhoneUtils.showToast(this, "当前网络未连接，请检查后再试");
                return;
            }

            boolean requestState = true;
            String money = moneyEdit.getText().toString();
            // The empty check comes first so parseFloat never sees an empty string, and a lone "."
            // is rejected before parsing; for "0.005" the parsed value is below 0.01f, so the
            // toast is shown and no request goes out.
            if (TextUtils.isEmpty(money) || money.trim().equals(".") || Float.parseFloat(money) < 0.01f) {
                PhoneUtils.showToast(this, "请输入充值金额!");
                requestState = false;
            }

            // Runs only when the amount passed, so at most one of the two toasts appears; Alipay
            // has no matching install check.
            if (requestState && wxCheckBox.isChecked() && !wxApi.isWXAppInstalled()) {
                PhoneUtils.showToast(this, "请安装微信后再进行支付！");
                requestState = false;
            }

            // The dialog cannot be cancelled and stays up until CanPayListener or the startPay
            // callback dismisses it.
            if (requestState) {
                progressDialog.setMessage("支付获取中...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("sid", String.valueOf(UserSession.getInstance().getSid()));
                new StringBuilder("dev:sid").append(UserSession.getInstance().getSid());
                // The sid is the only parameter; the server's yes or no arrives in CanPayListener.
                HttpMethod.getInstance().getStringResponse("https://service.example/api/workinghours/pay/canpaystat", map, new CanPayListener());
            }
            break;
        }
    }

    /**
     * Sends the order request for one payment method and routes the answer to that method's SDK;
     * type 3 is Alipay and type 2 is WeChat, as the switch in the callback shows. params must hold
     * a pay_for of "1", "2" or "3", or the catch block reports code 103 through the same callback.
     */
    private void startPay(String action, Map<Object, Object> params, PayData payData, int type) {
        new StringBuilder("params~~~").append(params.toString());
        new StringBuilder("payData~~~").append(payData.getPayInfo());
        // Called when PayRequestTask finishes, or directly from the catch block below; it
        // dismisses the dialog first, and only a bean with code 0 goes on to an SDK.
        PayHelper.Callback callBack = new PayHelper.Callback() {

            @Override
            public void onResult(CommonBean bean) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (bean != null) {
                    new StringBuilder("bean~~~").append(bean.toString());
                }
                if (bean != null && bean.code == 0) {
                    try {
                        switch (type) {
                        // 支付宝支付
                        case 3:
                            // The Alipay order string is the "data" field of the raw HTTP result,
                            // not bean.data.
                            String data = new JSONObject(bean.httpResult).getString("data");
                            // The Alipay pay call waits for the user to finish, so it runs on its
                            // own thread and hands the result string back to the main thread as
                            // message 100.
                            Thread payThread = new Thread() {
                                @Override
                                public void run() {
                                    PayTask task = new PayTask(RechargeActivity.this);
                                    String result = task.pay(data, true);

                                    Message msg = new Message();
                                    msg.what = 100;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            payThread.start();
                            break;
                        // 微信支付
                        case 2:
                            Map<String, String> res = new HashMap<String, String>();
                            // The next value of bean.data is cast to a JSON array of name/value
                            // objects and flattened into res, so the fields below can be looked up
                            // by name; a repeated name keeps its last value.
                            JSONArray wxArray = (JSONArray) bean.data.nextValue();
                            for (int i = 0; i < wxArray.length(); i++) {
                                JSONObject obj = wxArray.getJSONObject(i);
                                res.put(obj.getString("name"), obj.getString("value"));
                            }
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = res.get("partnerid");
                            req.prepayId = res.get("prepayid");
                            req.nonceStr = res.get("noncestr");
                            req.timeStamp = res.get("timestamp");
                            // A fixed string for the WeChat SDK, not a value from the server.
                            req.packageValue = "Sign=WXPay";
                            req.sign = res.get("sign");
                            // orderId保存到全局变量Application
                            MaintenanceApplication.cookie = res.get("out_trade_no");

                            // 支付之前先将应用注册到微信
                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                            // Only the request is sent here; nothing is posted to handler, so the
                            // status polling below runs only for Alipay.
                            wxApi.sendReq(req);

                            break;

                        default:
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PhoneUtils.showToast(context, bean.codeMsg);
                }
            }
        };

        // The client gets Constants.REQUEST_URL, while action carries the full endpoint for the
        // chosen payment method.
        ApiClient client = new ApiClient(Constants.REQUEST_URL, this);
        CommonBean bean = new CommonBean();
        try {
            // 加密key按pay_for由支付数据的不同字段拼接生成
            StringBuilder builder = new StringBuilder();
            // The key depends on pay_for: "1" uses payFrom, storeId and userId; "2", which
            // CanPayListener always sends, uses userId and payerId; "3" uses userId, payerId and
            // payFrom.
            if (params.get("pay_for").equals("1")) {
                builder.append(payData.payFrom + payData.storeId + payData.userId);
            } else if (params.get("pay_for").equals("2")) {
                builder.append(payData.userId + payData.payerId);
            } else if (params.get("pay_for").equals("3")) {
                builder.append(payData.userId + payData.payerId + payData.payFrom);
            } else {
                // An unknown pay_for ends in the catch below with code 103, and so does a missing
                // one, because calling equals on null throws.
                throw new Exception("支付方式错误");
            }
            String key = builder.toString();
            // An empty key also ends in code 103 instead of starting a request.
            if (TextUtils.isEmpty(key)) {
                throw new Exception("生成加密key失败");
            }

            // 在线程池中执行支付请求任务，每个任务只能执行一次
            BaseAsyncTask task = new PayRequestTask(key, payData, client, action, callBack);
            Map[] taskParams = {params};
            Executor executor = BaseAsyncTask.DEFAULT_EXECUTOR;
            // The task was just created, so it is expected to be PENDING; a RUNNING or FINISHED
            // status throws into the catch below and is reported as code 103.
            if (task.status != BaseAsyncTask.Status.PENDING) {
                switch (task.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
                }
            }
            task.status = BaseAsyncTask.Status.RUNNING;
            // The params array is stored on the worker and the status is set to RUNNING before the
            // future is queued, so both are in place when the executor runs it.
            task.worker.params = taskParams;
            executor.execute(task.future);

        } catch (Exception e) {
            // Any failure before the task is queued becomes a code-103 bean and is delivered at
            // once on the calling thread, so the callback dismisses the dialog and shows the
            // message.
            bean.code = 103;
            bean.codeMsg = "支付出现异常：" + e.getMessage();
            callBack.onResult(bean);
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there; the Alipay thread and PayStatusListener both post to it.
     */
    private Handler handler = new PayHandler(this);

    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
            case R.id.check_ali:
                if (isChecked) {
                    wxCheckBox.setChecked(false);
                }
                break;
            case R.id.check_wx:
                if (isChecked) {
                    aliCheckBox.setChecked(false);
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * 查询当前是否可以充值的请求回调，可以时发起支付
     */
    private final class CanPayListener implements OnNextListener {
        /**
         * Dismisses the dialog that onClick left open.
         */
        public void onError(Throwable e) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            PhoneUtils.showToast(context, "请求服务器异常，支付失败");
        }

        public void onNext(Object resultJson) {

            String resultStr = (String) resultJson;
            try {
                JSONObject jsonObj = new JSONObject(resultStr);

                // Code 0 means a payment may start; any other code shows the server's codeMsg.
                if (jsonObj.getInt("code") == 0) {
                    String money = moneyEdit.getText().toString();
                    PayData payData = new PayData();
                    // The amount is read from the field again at response time, not carried over
                    // from onClick.
                    payData.amount = Float.parseFloat(money);
                    payData.platform = "android";
                    payData.userId = UserStore.getInstance().getUser().getUserId();
                    payData.payerId = UserStore.getInstance().getUser().getUserId();
                    payData.payType = 2;

                    Map<Object, Object> map = new HashMap<Object, Object>();
                    // pay_for "2" picks the userId-plus-payerId key in startPay.
                    map.put("pay_for", "2");
                    map.put("type", 0);
                    map.put("sid", "" + UserSession.getInstance().getSid());

                    // 微信支付
                    if (wxCheckBox.isChecked()) {
                        // Both branches share one PayData and one map, and each sets only its own
                        // amount field before calling startPay with its endpoint and type.
                        payData.wxPayAmount = Float.parseFloat(money);
                        payData.getPayInfo();
                        startPay("https://service.example/api/workinghours/pay/wxpayparams", map, payData, 2);
                    }

                    // 支付宝支付
                    if (aliCheckBox.isChecked()) {
                        payData.aliPayAmount = Float.parseFloat(money);
                        payData.getPayInfo();
                        startPay("https://service.example/api/workinghours/pay/alipayurl", map, payData, 3);
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PhoneUtils.showToast(context, jsonObj.getString("codeMsg"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询支付结果的请求回调，结果未返回时稍后再次查询
     */
    private final class PayStatusListener implements OnNextListener {
        String orderId;

        public PayStatusListener(String orderId) {
            this.orderId = orderId;
        }

        public void onError(Throwable e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            PhoneUtils.showToast(context, "请求服务器异常，支付失败");
        }

        public void onNext(Object resultJson) {

            String resultStr = (String) resultJson;
            try {
                JSONObject jsonObj = new JSONObject(resultStr);
                new StringBuilder("jsonObj~~~").append(jsonObj);

                // 0：支付状态未返回(延迟返回) 1：支付成功 其他：失败
                int resultCode = jsonObj.getInt("code");
                if (resultCode == 0) {
                    handler.sendEmptyMessageDelayed(200, 500L);
                } else if (resultCode == 1) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Drops any queued re-query before leaving, so no further poll starts after
                    // finish.
                    handler.removeMessages(200);
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", resultCode);
                    bundle.putString("orderid", orderId);
                    // The keys code and orderid match those RechargeResultActivity reads from its
                    // intent.
                    openActivity(RechargeResultActivity.class, bundle);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any code other than 0 or 1 ends polling with a failure toast.
                    PhoneUtils.showToast(context, "支付失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Messages that arrive after the weakly held activity has been collected are dropped.
     */
    private final class PayHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
            // 支付宝支付回调
            case 100:
                PayResult payResult = new PayResult((String) msg.obj);
                // Every Alipay status is shown as a toast, looked up by its string form in
                // PayResult.statusMessages.
                PhoneUtils.showToast(context, PayResult.statusMessages.get("" + payResult.getResultStatus()));
                // Only status 9000 goes on to ask the server, and the result string is kept in
                // orderId so message 200 can query again.
                if (payResult.getResultStatus() == 9000) {
                    orderId = payResult.getResult();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("orderid", payResult.getResult());
                    HttpMethod.getInstance().getStringResponse("https://service.example/api/workinghours/pay/getpaystat", map, new PayStatusListener(payResult.getResult()));
                    // The startPay callback dismissed the dialog before the Alipay flow began, so
                    // it is shown again for the polling phase.
                    progressDialog.setMessage("正在查询支付结果...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                break;
            // 再次查询支付结果
            case 200:
                // Skips the query when no order id has been recorded.
                if (!StringUtils.isEmpty(orderId)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("orderid", orderId);
                    HttpMethod.getInstance().getStringResponse("https://service.example/api/workinghours/pay/getpaystat", map, new PayStatusListener(orderId));

                }
                break;

            default:
                break;
            }
        }
    }

}
