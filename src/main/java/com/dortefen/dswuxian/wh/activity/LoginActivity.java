/*
 * Signs the user in with an account name and password, stores the returned profile in UserStore
 * and moves to MainFragmentActivity. onCreate sets up UserStore before anything else, then wires
 * the login, forgot-password and scan controls. A login tap checks both fields and locks the form
 * while the request runs. On success it stores the user and finishes. On failure it re-enables the
 * form and shows an error toast, and the response callback and the error callback restore the form
 * in the same way.
 */
package com.dortefen.dswuxian.wh.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.qihoo360.replugin.RePlugin;
import com.dortefen.base.util.date.DateParser;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.UserBean;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.ViewUtils;
import com.dortefen.dswuxian.wh.views.ClearEditText;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginActivity extends BaseActivity {
    Button loginButton;
    ClearEditText userNameEdit;
    ClearEditText passwordEdit;
    private Button forgetPwdButton;
    private LinearLayout scanLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        UserStore store = UserStore.getInstance();
        // UserStore is bound to the plugin's context here, before the success path calls
        // insertUser.
        store.init(RePlugin.getPluginContext());
        loginButton = (Button) findViewById(R.id.btnLogin);
        forgetPwdButton = (Button) findViewById(R.id.btnForgetPwd);
        forgetPwdButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userNameEdit = (ClearEditText) findViewById(R.id.etUserName);
        passwordEdit = (ClearEditText) findViewById(R.id.etPassword);
        ViewUtils.setPressedColor(0x33000000, loginButton);
        scanLayout = (LinearLayout) findViewById(R.id.login_scan);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String userName = userNameEdit.getText().toString().trim();
                String pwd = passwordEdit.getText().toString().trim();
                // The user name is checked first, and only one field is flagged per tap, with a
                // shake and a toast.
                if (TextUtils.isEmpty(userName)) {
                    userNameEdit.startAnimation(ClearEditText.shakeAnimation());
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.str_info_inputaccount), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    passwordEdit.startAnimation(ClearEditText.shakeAnimation());
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.str_info_inputpwd), Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling the fields and showing the loading text marks a request in
                    // progress. Every failure branch below restores both fields and the button
                    // label.
                    userNameEdit.setEnabled(false);
                    passwordEdit.setEnabled(false);
                    loginButton.setText(getResources().getString(R.string.str_info_loading));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", userName);
                    params.put("password", pwd);
                    // Sends the trimmed user name and password as a parameter map to the login
                    // endpoint. The result is cast to a String and parsed as JSON in onNext, and
                    // failures arrive as a Throwable in onError.
                    HttpMethod.getInstance().getStringResponse(LoginActivity.this,
                            "https://service.example/api/workinghours/user/login", params, new OnNextListener() {

                                @Override
                                public void onNext(Object result) {
                                    String info = (String) result;
                                    JSONTokener jsonParser = new JSONTokener(info);
                                    try {
                                        // A body that is not a JSON object throws here. The catch
                                        // below reports it as a network error, the same as a
                                        // transport failure.
                                        JSONObject obj = (JSONObject) jsonParser.nextValue();
                                        // code 0 means success. Any other code keeps the user on
                                        // this screen with the login error toast.
                                        if (obj.getInt("code") == 0) {
                                            UserBean user = new UserBean();
                                            // optJSONObject returns null when data is missing or
                                            // not an object, and getString throws for any missing
                                            // field. Both cases end in the catch, so every field
                                            // read below is required for a login to succeed.
                                            JSONObject userdata = obj.optJSONObject("data");
                                            user.setUserId(userdata.getString("id"));
                                            user.setUserName(userdata.getString("name"));
                                            user.setUserPhoto(userdata.getString("photo"));
                                            user.setUserMobile(userdata.getString("mobile"));
                                            user.setUserHomeAddress(userdata.getString("address"));
                                            user.setUserShopkeeperTel(userdata.getString("dianzhangtel"));
                                            user.setUserLatitude(userdata.getString("lat"));
                                            user.setUserLongitude(userdata.getString("lng"));
                                            user.setCityid(userdata.getString("cityid"));
                                            // intime is used only when it is present and not the
                                            // text null. Otherwise the join time falls back to the
                                            // first day of the previous month.
                                            if (userdata.has("intime") && !userdata.getString("intime").equals("null") && !userdata
                                                    .getString("intime").equals(null)) {
                                                user.setUserTime(userdata.getString("intime"));
                                            } else {
                                                Date date = new Date();
                                                // Date rolls a month of -1 over, so in January this
                                                // gives December of the previous year. The result is
                                                // written as yyyy-MM-dd, and IncomeHistoryActivity
                                                // later reads it by its year and month.
                                                date.setMonth(date.getMonth() - 1);
                                                date.setDate(1);
                                                user.setUserTime(DateParser.format(date, "yyyy-MM-dd"));
                                            }
                                            UserStore store = UserStore.getInstance();
                                            // The user is stored before MainFragmentActivity
                                            // starts, and this screen finishes so back does not
                                            // return to the login form.
                                            store.insertUser(user);
                                            Intent intent = new Intent(LoginActivity.this, MainFragmentActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            userNameEdit.setEnabled(true);
                                            passwordEdit.setEnabled(true);
                                            loginButton.setText(getResources()
                                                    .getString(R.string.str_login));
                                            Toast.makeText(LoginActivity.this,
                                                    getResources().getString(R.string.str_login_error), Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    } catch (Exception e) {
                                        userNameEdit.setEnabled(true);
                                        passwordEdit.setEnabled(true);
                                        loginButton.setText(getResources().getString(R.string.str_login));
                                        Toast.makeText(LoginActivity.this,
                                                getResources().getString(R.string.str_error_network), Toast.LENGTH_SHORT).show();

                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    userNameEdit.setEnabled(true);
                                    passwordEdit.setEnabled(true);
                                    loginButton.setText(getResources().getString(R.string.str_login));
                                    Toast.makeText(LoginActivity.this,
                                            getResources().getString(R.string.str_error_network), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens the reset page in whichever app handles ACTION_VIEW for this URL, usually
                // a browser.
                Uri uri = Uri.parse("http://account.example/forgetpassword");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                LoginActivity.this.startActivity(intent);
            }
        });

        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the no-camera case does anything here: it shows a toast with the open_scan
                // text. With a camera, the tap has no effect.
                if (!PhoneUtils.hasCamera()) {
                    PhoneUtils.showToast(LoginActivity.this, LoginActivity.this.getResources()
                            .getString(R.string.open_scan));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen explicitly and then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
