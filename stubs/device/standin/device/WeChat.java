package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Stand-in for the WeChat app, which the phone stand-in lacks (the app keeps the real WeChat SDK):
 * {@link #install()} puts a package com.tencent.mm signed with WeChat's certificate (the one the SDK
 * checks), naming its pay entry as WeChat does, on the phone; {@link #answer} answers the pay request the app sent to WeChat as WeChat does: a
 * PayResp delivered through the SDK's channel to the app's wxapi.WXPayEntryActivity. Billing stays unpaid:
 * the user cancels (errCode -2) unless the test's own call says paid.
 */
public final class WeChat {
    public static void install() {
        try {
            Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.packageName = weChat.packageName;
            weChat.applicationInfo.metaData = new Bundle();
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                    "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the pay request the app sent to WeChat, read from the intent that carried it */
    public static PayReq request(Intent sent) {
        PayReq request = new PayReq();
        request.fromBundle(sent.getExtras());
        return request;
    }

    /** WeChat's answer to the pay request in the intent: paid, or the user cancelled */
    public static void answer(Intent sent, boolean paid) {
        PayReq request = request(sent);
        PayResp response = new PayResp();
        response.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        response.prepayId = request.prepayId;
        response.extData = request.extData;
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        String caller = sent.getStringExtra("_mmessage_appPackage");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = caller;
        args.targetClassName = caller + ".wxapi.WXPayEntryActivity";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.content = "weixin://sendresp?appid=" + request.appId;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
    }

    private WeChat() {
    }
}
