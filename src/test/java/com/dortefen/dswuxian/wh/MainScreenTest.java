/*
 * Checks the main screen. The default tab shows MainRevisionFragment, tapping a tab shows its
 * fragment, and the tab_name extra picks a tab. After any change, exactly one of the five tab
 * buttons is checked. A failed exchange shows a one-button dialog that closes the app. Back asks
 * for confirmation before ending every activity.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.RadioButton;

import com.dortefen.dswuxian.wh.fragment.MainRevisionFragment;
import com.dortefen.dswuxian.wh.fragment.NewsFragment;
import com.dortefen.dswuxian.wh.fragment.UserProfileFragment;
import com.dortefen.dswuxian.wh.util.AppConstants;

import org.junit.Test;

public class MainScreenTest extends JobTest {
    private Fragment shown() {
        // The fragment in fragment_container is the one the selected tab shows, looked up through
        // the framework FragmentManager.
        return phone.top().getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private int checkedTabs() {
        int checked = 0;
        // Counts the checked buttons among all five tabs; a value other than 1 means the tab
        // states disagree.
        for (int id : new int[]{R.id.radio_main, R.id.radio_order, R.id.radio_recieve_order, R.id.radio_message, R.id.radio_user}) {
            checked += ((RadioButton) phone.top().findViewById(id)).isChecked() ? 1 : 0;
        }
        return checked;
    }

    @Test
    public void aTabShowsItsFragment() {
        logIn();
        assertTrue(shown() instanceof MainRevisionFragment);
        // The click goes to the tab's container layout, not to its radio button.
        play("click layout_user");
        assertTrue(shown() instanceof UserProfileFragment);
        assertTrue(((RadioButton) phone.top().findViewById(R.id.radio_user)).isChecked());
        assertEquals(1, checkedTabs());
    }

    @Test
    public void theTabNameExtraSelectsATab() {
        logIn();
        play("open MainFragmentActivity tab_name=" + AppConstants.newsFragmentName);
        assertTrue(shown() instanceof NewsFragment);
        assertEquals(1, checkedTabs());
    }

    @Test
    public void aFailedExchangeIsToldAndClosesTheApp() {
        // onExchangeError is a boolean extra. Once its dialog button is pressed, no activity is
        // left, so top() returns null.
        play("open MainFragmentActivity onExchangeError:bool=true");
        assertTrue(phone.screen().contains("[message] 置换信息失败"));
        play("click ll_bt_single");
        assertNull(phone.top());
    }

    @Test
    public void backAsksBeforeClosingEveryActivity() {
        // LoginActivity sits underneath, so a null top after OK shows that every activity was
        // finished, not only the main one.
        play("open LoginActivity", "open MainFragmentActivity", "back");
        assertTrue(phone.screen().contains("[message] 是否退出勤劳致富？"));
        play("click ll_bt_cancel");
        // Cancel only closes the dialog and leaves the screen running.
        assertNull(phone.dialog());
        assertFalse(phone.top().isFinishing());
        play("back", "click ll_bt_ok");
        assertNull(phone.top());
    }
}
