/*
 * Base activity that adds each instance to the AppManager singleton, sets up an ImmersionBar
 * status bar with dark icons on create, and releases that bar on destroy. On stop it records to
 * the default SharedPreferences, under "isCurrentRunningForeground", whether the front task's top
 * activity belongs to this app's package. The rest are helpers used by subclasses: starting
 * activities by class or action with an optional extras bundle, checking launch-intent extras, and
 * showing or hiding the soft keyboard.
 */
package com.dortefen.dswuxian.wh.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.RxActivity;
import com.dortefen.dswuxian.wh.util.AppManager;

import java.util.List;

public class BaseActivity extends RxActivity {

    /**
     * Assigned in onCreate and released in onDestroy; it stays null if onCreate never ran, which
     * is why onDestroy checks it.
     */
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, before the status bar is configured.
        AppManager.getInstance().addActivity(this);
        immersionBar = ImmersionBar.with(this);
        // Asks for dark status bar icons; init() applies the built configuration to this
        // activity's window.
        immersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sp.getBoolean("isCurrentRunningForeground", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        String packageName = this.getPackageName();
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String topActivityClassName;
        // Asks for at most one task, the one currently in front, so index 0 is its top activity.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos != null) {
            ComponentName topActivity = taskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        } else {
            topActivityClassName = null;
        }
        boolean isCurrentRunningForeground;
        // Compares the top class name against this app's package as a prefix: package
        // "com.dortefen.dswuxian.wh" with top "com.dortefen.dswuxian.wh.activity.WebActivity"
        // gives true, a class from another app gives false, and a null task list gives false.
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            isCurrentRunningForeground = true;
        } else {
            isCurrentRunningForeground = false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isCurrentRunningForeground", isCurrentRunningForeground);
        // apply() writes to disk asynchronously, so onStop does not block on the preference write.
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null)
            immersionBar.destroy();
        // The bar is destroyed before super.onDestroy so it is released while the activity is
        // still intact.
        super.onDestroy();
    }

    /**
     * 启动activity页面
     *
     * @param cls 需要启动的Activity
     */
    protected void openActivity(Class<?> cls) {
        // Passing a null bundle makes the two-argument overload skip putExtras, so no extras are
        // attached.
        openActivity(cls, null);
    }

    /**
     * 启动activity页面
     *
     * @param action 需要启动的Activity
     */
    protected void openActivity(String action) {
        openActivity(action, null);
    }

    /**
     * 启动activity页面
     *
     * @param cls    需要启动的Activity
     * @param bundle 需要携带的参数包
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        // Explicit intent aimed at the given class inside this app.
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 启动activity页面
     *
     * @param action 需要启动的Activity
     * @param bundle 需要携带的参数包
     */
    protected void openActivity(String action, Bundle bundle) {
        // Implicit intent resolved by the system from the action string; if no activity handles
        // it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(action);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 启动activity页面
     *
     * @param cls         需要启动的Activity
     * @param requestCode 请求码
     */
    protected void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    /**
     * 启动activity页面
     *
     * @param cls         需要启动的Activity
     * @param bundle      需要携带的参数包
     * @param requestCode 请求码
     */
    protected void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // The result comes back through onActivityResult tagged with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 判断当前页面是否有指定的键值
     *
     * @param key 指定的键
     */
    protected boolean hasExtra(String key) {
        // Returns false rather than failing when the activity has no launch intent.
        if (getIntent() != null) {
            return getIntent().hasExtra(key);
        } else {
            return false;
        }
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput() {
        // When nothing has focus, getCurrentFocus returns null and the overload does nothing.
        showSoftInput(getCurrentFocus());
    }

    /**
     * 显示软键盘
     *
     * @param view 需要接受事件的控件
     */
    protected void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示软键盘
        if (view != null) {
            // Focus is requested first so the keyboard attaches to this view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        hideSoftInput(getCurrentFocus());
    }

    /**
     * 隐藏软键盘
     *
     * @param view 需要接受事件的控件
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            view.clearFocus();
            // Hides the keyboard using the given view's window token after dropping its focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        //隐藏软键盘
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
