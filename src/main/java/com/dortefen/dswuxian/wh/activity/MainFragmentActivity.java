/*
 * Hosts the app's main screen, where a bottom bar of five radio buttons swaps a fragment into
 * fragment_container and restyles the status bar for the chosen tab. Each button sits inside its
 * own RelativeLayout wrapper rather than directly in the RadioGroup. A click on a wrapper checks
 * its button, the button's listener forwards the id to the group, and the group's listener
 * unchecks every sibling. A tab can also be chosen through a "tab_name" intent extra, which
 * onResume and onNewIntent read. The back key is caught to show an exit dialog, and each resume
 * asks for home info until it reports loaded.
 */
package com.dortefen.dswuxian.wh.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.UserBean;
import com.dortefen.dswuxian.wh.home.HomeInfoManager;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.AppConstants;
import com.dortefen.dswuxian.wh.util.AppManager;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.PrefsUtils;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

/**
 * 主界面的fragment 用 RadioGroup 控制切换
 *
 */
public class MainFragmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab container; its direct children are the wrapper layouts, not the radio buttons
     * themselves.
     */
    private RadioGroup radioGroupBottom;
    private RadioButton radioMain;
    private RadioButton radioOrder;
    private RadioButton radioRecieveOrder;
    private RadioButton radioMessage;
    private RadioButton radioUser;
    private View orderTip;
    private View recieveOrderTip;
    private View messageTip;
    private Activity activity;
    //退出dialog
    private WidgetAlertDialog exitDialog;
    /**
     * Read once in onCreate, and only after UserStore has been initialised, because init must run
     * before getUser.
     */
    private UserBean userBean;

    /**
     * Clickable wrappers, one per tab; onClick expects each to hold its RadioButton as child 0.
     */
    private RelativeLayout layoutMain;
    private RelativeLayout layoutOrder;
    private RelativeLayout layoutRecieveOrder;
    private RelativeLayout layoutMessage;
    private RelativeLayout layoutUser;

    public static final String TAG = MainFragmentActivity.class.getSimpleName();
    /**
     * Set to the live activity in onCreate; onDestroy clears it only if it still points at that
     * same activity, so a newer instance is not wiped when an older one is destroyed.
     */
    public static MainFragmentActivity instance = null;

    /**
     * 处理tab radioButton 按钮的状态
     */
    CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
        // Runs both for the button being checked and for the one being unchecked; only the checked
        // one (isChecked true) shows a fragment and restyles the window.
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ((RadioGroup) compoundButton.getParent().getParent()).check(compoundButton.getId());
            // The cast to the grandparent assumes the button sits in a wrapper inside the
            // RadioGroup; check() hands the id to groupCheckListener, which syncs the sibling
            // buttons.
            switch (compoundButton.getId()) {
                case R.id.radio_main:
                    onFragmentOnResumeLog();
                    if (isChecked) {
                        showFragment(AppConstants.mainRevisionFragmentName);
                        // The home tab lays out under a transparent status bar on API 21+; on API
                        // 19–20 only the translucent flag is applied, and below 19 the bar is left
                        // as it is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                    }
                    break;
                case R.id.radio_order:
                    onFragmentOnResumeLog();
                    if (isChecked) {
                        showFragment(AppConstants.orderServiceFragmentName);
                        // The other tabs restore normal system UI visibility and tint the status
                        // bar with wh_main_color; before API 21 they leave the bar unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            getWindow().setStatusBarColor(getResources().getColor(R.color.wh_main_color));
                        }
                    }
                    break;
                case R.id.radio_recieve_order:
                    onFragmentOnResumeLog();
                    if (isChecked) {
                        showFragment(AppConstants.orderAcceptFragmentName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            getWindow().setStatusBarColor(getResources().getColor(R.color.wh_main_color));
                        }
                    }
                    break;
                case R.id.radio_message:
                    onFragmentOnResumeLog();
                    if (isChecked) {
                        showFragment(AppConstants.newsFragmentName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            getWindow().setStatusBarColor(getResources().getColor(R.color.wh_main_color));
                        }
                    }
                    break;
                case R.id.radio_user:
                    onFragmentOnResumeLog();
                    if (isChecked) {
                        showFragment(AppConstants.userProfileFragmentName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            getWindow().setStatusBarColor(getResources().getColor(R.color.wh_main_color));
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 处理 tab checkbox 按钮的状态
     */
    RadioGroup.OnCheckedChangeListener groupCheckListener = new RadioGroup.OnCheckedChangeListener() {
        // Stands in for RadioGroup's own exclusivity, which does not reach buttons nested in
        // wrappers: each wrapper is visited, and only the button whose id equals checkedId stays
        // checked. Wrappers whose child 0 is not a RadioButton are skipped.
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                ViewGroup radioRelativeLayout = (ViewGroup) radioGroup.getChildAt(j);
                if (radioRelativeLayout.getChildAt(0) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) radioRelativeLayout.getChildAt(0);
                    radioButton.setChecked(radioButton.getId() == checkedId);
                }
            }

        }
    };

    /**
     * 在 fragment_container 中显示选中 tab 的 fragment
     */
    private void showFragment(String fragmentName) {
        // Each switch builds a new fragment from its class name and replaces whatever the
        // container holds, tagged with that name; commitAllowingStateLoss lets the switch go
        // through even after state was saved, and that transaction may then not be restored.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, Fragment.instantiate(this, fragmentName), fragmentName)
                .commitAllowingStateLoss();
    }

    // tab 切换时调用，当前为空实现
    public static void onFragmentOnResumeLog() {
    }

    /**
     * Checking the wrapper's button drives tabCheckListener; a clicked view without a RadioButton
     * at child 0 would throw ClassCastException.
     */
    @Override
    public void onClick(View view) {
                ((RadioButton)((ViewGroup)view).getChildAt(0)).setChecked(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        instance = this;
        activity = this;

        // Both flags are cleared here and again in onDestroy, so each run of this screen starts
        // with them unset.
        PrefsUtils.clearFlag(activity, "isnewsdialogshow");
        PrefsUtils.clearFlag(activity, "isordercancleshow");

        // UserStore must be initialised with the RePlugin plugin context before getUser on the
        // next line.
        UserStore.getInstance().init(com.qihoo360.replugin.RePlugin.getPluginContext());  // 初始化用户信息

        userBean = UserStore.getInstance().getUser();

        radioGroupBottom = (RadioGroup) findViewById(R.id.radio_group_bottom);
        radioMain = (RadioButton) findViewById(R.id.radio_main);
        radioOrder = (RadioButton) findViewById(R.id.radio_order);
        radioRecieveOrder = (RadioButton) findViewById(R.id.radio_recieve_order);
        radioMessage = (RadioButton) findViewById(R.id.radio_message);
        radioUser = (RadioButton) findViewById(R.id.radio_user);
        orderTip = findViewById(R.id.order_tip);
        recieveOrderTip = findViewById(R.id.recieve_order_tip);
        messageTip = findViewById(R.id.message_tip);

        layoutMain = (RelativeLayout)findViewById(R.id.layout_main);
        layoutOrder = (RelativeLayout)findViewById(R.id.layout_order);
        layoutRecieveOrder = (RelativeLayout)findViewById(R.id.layout_recieve_order);
        layoutMessage = (RelativeLayout)findViewById(R.id.layout_message);
        layoutUser = (RelativeLayout)findViewById(R.id.layout_user);


        // All listeners are attached before radioMain is checked below, so that call runs
        // tabCheckListener and shows the home fragment.
        radioGroupBottom.setOnCheckedChangeListener(groupCheckListener);
        radioMain.setOnCheckedChangeListener(tabCheckListener);
        radioOrder.setOnCheckedChangeListener(tabCheckListener);
        radioRecieveOrder.setOnCheckedChangeListener(tabCheckListener);
        radioMessage.setOnCheckedChangeListener(tabCheckListener);
        radioUser.setOnCheckedChangeListener(tabCheckListener);

        layoutMain.setOnClickListener(this);
        layoutOrder.setOnClickListener(this);
        layoutRecieveOrder.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutUser.setOnClickListener(this);


        // This initial check is what first fills fragment_container; without it the screen opens
        // with no fragment.
        radioMain.setChecked(true);

        // Only an explicit true shows the dialog, since a missing extra defaults to false;
        // confirming closes every activity AppManager tracks and then this one.
        if (getIntent().hasExtra("onExchangeError") && getIntent().getBooleanExtra("onExchangeError", false)) {
            PhoneUtils.showConfirmDialog(activity, "置换信息失败", "我知道了", new PhoneUtils.ClickAction() {
                @Override
                public void onConfirm() {
                    AppManager.getInstance().finishAll();
                    finish();
                }
            });
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Cleared again so the flags do not carry over to the next time this screen is created.
        PrefsUtils.clearFlag(activity, "isnewsdialogshow");
        PrefsUtils.clearFlag(activity, "isordercancleshow");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled here directly and is not stored with setIntent, so onResume
        // then reads the old intent, or null once an earlier resume has cleared it.
        handleTabIntent(intent);
    }

    private void handleTabIntent(Intent intent) {
        // Only the five known fragment names select a tab; an empty, missing or unknown name
        // leaves the current tab alone. Checking a button that is already checked fires no
        // listener, so the fragment is not rebuilt.
        String tag = intent.getStringExtra("tab_name");
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(AppConstants.mainRevisionFragmentName)) {
                radioMain.setChecked(true);
            } else if (tag.equals(AppConstants.orderServiceFragmentName)) {
                radioOrder.setChecked(true);
            } else if (tag.equals(AppConstants.newsFragmentName)) {
                radioMessage.setChecked(true);
            } else if (tag.equals(AppConstants.orderAcceptFragmentName)) {
                radioRecieveOrder.setChecked(true);
            } else if (tag.equals(AppConstants.userProfileFragmentName)) {
                radioUser.setChecked(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the dialog is built on the first press and reused
        // afterwards, and returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /*弹出退出对话框*/
            try {
                if (exitDialog == null) {
                    exitDialog = new WidgetAlertDialog(MainFragmentActivity.this);
                    exitDialog.setTitleText("提示");
                    exitDialog.setMessage("是否退出勤劳致富？");
                    exitDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming closes every activity AppManager tracks and then this
                            // one, which exits the app's screens.
                            exitDialog.dismiss();
                            AppManager.getInstance().finishAll();
                            finish();
                        }
                    });
                }
                exitDialog.show();
            } catch (Exception e) {
                exitDialog.dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The intent is handled once and then cleared, so a later resume, such as returning from
        // another screen, does not jump back to the tab it named.
        if (getIntent() != null) {
            handleTabIntent(getIntent());
            setIntent(null);
        }
        // 更新首页信息
        boolean alreadyLoaded = HomeInfoManager.getInstance().loadState == 1;
        // Only loadState 1 counts as loaded; any other value sends a new home-info request, with a
        // null callback, on every resume.
        if (!alreadyLoaded) {
            HomeInfoManager.getInstance().requestHomeInfo(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 31 is the only one handled; an empty grantResults array, as for a cancelled
        // request, counts as denied and shows the camera-permission toast.
        switch (requestCode) {
            case 31:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PhoneUtils.showToast(activity, "您已关闭摄像头权限，请在'设置'中打开");
                }
                break;
        }
    }
}
