/*
 * Acts as a pass-through start screen: when a stored user has a non-empty id, that id becomes the
 * session tag and MainFragmentActivity is started; in every case the activity then finishes
 * itself.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;

public class SplashActivity extends com.qihoo360.replugin.loader.a.PluginActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


            //添加Session验证
            if (UserStore.getInstance().getUser() != null && !TextUtils.isEmpty(UserStore.getInstance().getUser().getUserId())) {
                UserSession.getInstance().sessionTag = UserStore.getInstance().getUser().getUserId();
                startActivity(new Intent(SplashActivity.this, MainFragmentActivity.class));
            }

        // 关闭当前activity
        finish();


    }

    /**
     * For the back key this returns false without calling super, so the key press is left
     * unhandled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }


}
