/*
 * Checks login against the seeded backend. A success stores the worker in UserStore and opens the
 * main screen. When the backend has no join date, the first day of last month is used. Empty
 * fields are refused before any request, and a wrong password or an unreachable server re-enables
 * the form. "Forgot password" hands a link to the browser.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.dswuxian.wh.activity.LoginActivity;
import com.dortefen.dswuxian.wh.activity.MainFragmentActivity;
import com.dortefen.dswuxian.wh.entities.UserBean;
import com.dortefen.dswuxian.wh.user.UserStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

public class LoginTest extends JobTest {
    /**
     * Reads the expected messages from the app's resources, so the assertions follow the strings
     * the app itself uses.
     */
    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void logInStoresTheWorkerAndOpensTheMainScreen() {
        logIn();
        assertTrue(phone.top() instanceof MainFragmentActivity);
        // UserStore is a singleton that holds the signed-in worker.
        UserBean worker = UserStore.getInstance().getUser();
        assertEquals("1001", worker.getUserId());
        assertEquals("王秀英", worker.getUserName());
        assertEquals("2018-03-01", worker.getUserTime());
    }

    @Test
    public void aWorkerWithoutJoinDateGetsTheFirstDayOfLastMonth() {
        play("open LoginActivity", "type etUserName 13987654321", "type etPassword 654321", "click btnLogin");
        // Calendar.add rolls the year over, so a run in January expects December of the year
        // before. The format "%tY-%<tm-01" reuses the same argument for the month.
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.add(java.util.Calendar.MONTH, -1);
        assertEquals(String.format("%tY-%<tm-01", month), UserStore.getInstance().getUser().getUserTime());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        // The account field is checked before the password field.
        play("open LoginActivity", "click btnLogin");
        assertEquals(string(R.string.str_info_inputaccount), phone.toast());
        play("type etUserName 13812345678", "click btnLogin");
        assertEquals(string(R.string.str_info_inputpwd), phone.toast());
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void aWrongPasswordIsToldAndTheFieldsOpenAgain() {
        play("open LoginActivity", "type etUserName 13812345678", "type etPassword 000000", "click btnLogin");
        assertEquals(string(R.string.str_login_error), phone.toast());
        assertTrue(phone.top() instanceof LoginActivity);
        assertTrue(phone.top().findViewById(R.id.etUserName).isEnabled());
        assertEquals(string(R.string.str_login), phone.text("btnLogin"));
        // A failed login leaves no user id in the store.
        assertTrue(TextUtils.isEmpty(UserStore.getInstance().getUser().getUserId()));
    }

    @Test
    public void noAnswerFromTheBackendIsANetworkError() {
        // With the server unreachable, the login call gets no answer.
        StandInServer.unreachable = true;
        play("open LoginActivity", "type etUserName 13812345678", "type etPassword 123456", "click btnLogin");
        assertEquals(string(R.string.str_error_network), phone.toast());
        assertTrue(phone.top().findViewById(R.id.etPassword).isEnabled());
    }

    @Test
    public void forgotPasswordOpensTheBrowser() {
        // The link opens in the browser through ACTION_VIEW, and the login screen stays open
        // underneath.
        play("open LoginActivity", "click btnForgetPwd");
        Intent browser = phone.lastOutside();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://account.example/forgetpassword", browser.getDataString());
        assertFalse(phone.top().isFinishing());
    }
}
