/*
 * Receives the result of a WeChat SDK payment and confirms it with the server. The SDK handle is
 * created in onCreate and given the launching intent, and onNewIntent passes on later intents,
 * which routes callbacks to onResp. A successful payment shows a loading dialog and asks the
 * server for the pay status of the order id held in MaintenanceApplication.cookie.
 * PayStatusListener closes the dialog when the reply arrives, and onDestroy clears that shared
 * order id.
 */
package com.dortefen.dswuxian.wh.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.application.MaintenanceApplication;
import com.dortefen.dswuxian.wh.views.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class WXPayEntryActivity extends com.qihoo360.replugin.loader.a.PluginActivity
				implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private PayResp payResp;
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpayentry);
        // Built with the cancelable constructor; onResp switches it to non-cancelable before
        // showing it.
        loadingDialog = new LoadingDialog(this, (byte) 0);
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared order id keeps a later callback from querying this finished order.
        MaintenanceApplication.cookie = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered when the activity is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        new StringBuilder("onPayFinish, errCode 微信错误码 > = ").append(resp.errCode);
        payResp = (PayResp) resp;
        new StringBuilder("").append(payResp.extData);
        // Only pay responses are handled. errCode 0 means the client reports success and starts
        // the server check; any other code just closes a loading dialog left showing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            new StringBuilder("").append(String.valueOf(resp.errCode));

            HashMap<String, String> params = new HashMap<String, String>();
            // The order id is read from shared application state when the callback arrives, so it
            // has to be set before the payment starts and must not yet be cleared by onDestroy.
            params.put("orderid", MaintenanceApplication.cookie);
            if (resp.errCode == 0) {
                loadingDialog.setMessage("正在进行支付...");
                // Non-cancelable, so the user cannot close it while the status request is pending;
                // only PayStatusListener dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                HttpMethod.getInstance().getStringResponse("https://payments.example/api/workinghours/pay/getpaystat", params, new PayStatusListener());
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the loading dialog for both outcomes of the status request.
     */
    private final class PayStatusListener implements OnNextListener {
        @Override
        public final void onError(final Throwable e) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public final void onNext(final Object obj) {
            String result = (String) obj;
            try {
                // Dismissal comes after parsing, so a reply that is not valid JSON throws first
                // and the dialog stays shown; the exception is only printed.
                JSONObject jsonObj = new JSONObject(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
