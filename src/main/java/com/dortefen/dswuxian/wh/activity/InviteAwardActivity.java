/*
 * Shows the invite-award web page and lets the page open a share dialog for a personal invite
 * link. onCreate reads the user name, share image, page URL and base share URL from the intent. It
 * appends the session id, name and mobile to the share URL and sets this activity as the dialog
 * listener. Each resume reloads the page with a signed URL carrying sid and city id. Page script
 * calls goAwardShare on the interface registered as baojie, which shows the dialog. Its outcome
 * comes back through onComplete, onCancel or onError, each of which shows a toast and closes the
 * dialog.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralsario.jz.replugin.share.IShareDialog;
import com.ralsario.jz.replugin.share.ShareBean;
import com.ralsario.jz.replugin.share.ShareDialogListener;
import com.ralsario.jz.replugin.share.ShareDialogUtil;
import com.qihoo360.replugin.RePlugin;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteAwardActivity extends WebActivity implements ShareDialogListener {
    private String userName;
    private String shareUrl;
    private String shareImgUrl;
    private String loadUrl;
    private Context context;
    private IShareDialog shareDialog;

    /**
     * Fills a ShareBean from the values read in onCreate and asks the dialog to share it to the
     * named platform. The title is the user name followed by the share_title string.
     */
    public void clickShare(String platformName) {
        ShareBean shareBean = new ShareBean();
        shareBean.title = this.userName + getResources().getString(R.string.share_title);
        shareBean.url = this.shareUrl;
        shareBean.desc = getResources().getString(R.string.share_content);
        shareBean.imageUrl = this.shareImgUrl;
        shareBean.platformNme = platformName;
        this.shareDialog.perforShare(shareBean);
    }

    @Override
    public void loadFailed(WebView webView, int errorCode) {
    }

    @Override
    public void loadFinish(WebView webView, String url) {
    }

    @Override
    public void loadStart(WebView webView, String url) {
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.context, "取消分享", Toast.LENGTH_LONG).show();
        this.shareDialog.dimissDialog();
    }

    @Override
    public void onComplete() {
        Toast.makeText(this.context, "分享成功", Toast.LENGTH_LONG).show();
        this.shareDialog.dimissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // This is registered before any page loads, so the page's script can reach goAwardShare
        // under the name baojie.
        this.webView.addJavascriptInterface(new ThirdBaseJavascpriteInterface(), "baojie");
        Intent intent = getIntent();
        if (null != intent) {
            this.userName = intent.getStringExtra("username");
            this.shareImgUrl = intent.getStringExtra("shareimgurl");
            this.loadUrl = intent.getStringExtra("loadurl");
            String url = intent.getStringExtra("shareUrl");
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("sid", String.valueOf(this.userInfoProvider.getSid())));
            list.add(new BasicNameValuePair("sname", this.userName));
            list.add(new BasicNameValuePair("smoblie", this.userInfoProvider.getMobile()));
            // Unlike the page URL in onResume, the share URL is built with buildUrl, not
            // buildSignedUrl.
            this.shareUrl = UrlUtils.buildUrl(url, list);
        }
        // The dialog is given the host app's context as well as this activity.
        shareDialog = ShareDialogUtil.getShareDialog(this.context, RePlugin.getHostContext());
        shareDialog.setQQZoneEnable(true);
        shareDialog.setQQEnable(true);
        if (null != this.shareDialog) {
            this.shareDialog.setListener(this);
        }
    }

    @Override
    public void onError() {
        Toast.makeText(this.context, "分享失败", Toast.LENGTH_LONG).show();
        this.shareDialog.dimissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("推荐有奖");
        setLoadPage("未获取到邀请有奖页面", "获取失败，请重试");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("sid", String.valueOf(this.userInfoProvider.getSid())));
        nameValuePairs.add(new BasicNameValuePair("cityid", String.valueOf(this.userInfoProvider.getCityId())));
        String urlStr = UrlUtils.buildSignedUrl(loadUrl, nameValuePairs);
        loadWeb(urlStr);
    }

    @Override
    public void overrideUrlLoading(WebView webView, String url) {

    }

    class ThirdBaseJavascpriteInterface {
        /**
         * JavaScript bridge calls arrive on a WebView background thread, so the dialog is shown
         * through webView.post on the UI thread.
         */
        @JavascriptInterface
        public void goAwardShare() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    shareDialog.showDialog();
                }
            });
        }
    }
}
