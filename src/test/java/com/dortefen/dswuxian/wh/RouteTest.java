/*
 * Drives the route screen by scripted steps and reads its rendered text back. Each test logs in
 * and opens the route check from the first order to serve. It then checks the start, destination
 * and home fields, changes them through the address search, and reads the plan that appears as web
 * view text. StandInServer.unreachable is a static flag that makes the home-address request fail,
 * so the test that sets it clears it again before it retries.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.dswuxian.wh.amap.CheckRouteAMapActivity;
import com.dortefen.dswuxian.wh.amap.RouteLineAMapActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The route to a customer: located start, the order's destination, the home address, changing them, the plan. */
public class RouteTest extends JobTest {
    /**
     * The route button sits on the detail of the order at index 0 of the to-serve list, so logIn
     * must run first and the list must already hold that order.
     */
    private void openRoute() {
        logIn();
        play("click layout_order", "item order_to_service_list 0", "click btnLookRoute");
    }

    @Test
    public void theRouteGoesFromThePhonesPlaceToTheOrderAndIsPlanned() {
        openRoute();
        // The start comes from the phone's located place, the destination from the order's address
        // and the home field from a separate request. Each check ends in a newline, so a longer
        // value in the same field would not pass.
        assertTrue(phone.top() instanceof CheckRouteAMapActivity);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[check_route_from_tv] 望京SOHO塔3\n"));
        assertTrue(screen, screen.contains("[check_route_to_tv] 北京市朝阳区望京西园三区\n"));
        assertTrue(screen, screen.contains("[check_route_home_tv] 望京西园三区\n"));
        play("click check_route_search");
        assertTrue(phone.top() instanceof RouteLineAMapActivity);
        assertEquals("路线规划结果", phone.text("common_title_title_tv"));
        // Mode, distance and time are all checked in this one web view string, and the mode here
        // is the default bus plan.
        assertTrue(phone.screen(), phone.screen().contains("[webview] 路线规划 公交 前往北京市 全程约0.8公里，约12分钟"));
    }

    @Test
    public void thePlansScriptAlertAndConfirmAreAnswered() {
        openRoute();
        play("click check_route_search");
        // Robolectric's WebView shadow returns the WebChromeClient the activity installed, so its
        // alert and confirm handlers can be called directly without any page script.
        WebView web = (WebView) phone.top().findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<JsResult> answered = new ArrayList<>();
        // Each answer given through a JsResult goes to the answered list. onJsAlert returning true
        // means the client handled the dialog, and the single entry shows it confirmed the result
        // so the page's script can go on.
        assertTrue(chrome.onJsAlert(web, web.getUrl(), "定位失败", new JsResult(answered::add)));
        assertEquals("the page's script goes on after the alert", 1, answered.size());
        JsResult confirm = new JsResult(answered::add);
        assertTrue(chrome.onJsConfirm(web, web.getUrl(), "是否使用高德地图App", confirm));
        assertTrue("the confirm is answered no", shadowOf(confirm).wasCancelled());
    }

    @Test
    public void theStartAndTheDestinationAreSearchedInTheCity() {
        openRoute();
        // The search is limited to the order's city, so the Beijing result is listed and the same
        // name in another city is not.
        play("click check_route_from_tv", "type ace_edit_text 南站");
        assertEquals("修改地址", phone.text("common_title_title_tv"));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[tv_address] 北京南站\n[tv_concrete_address] 北京市丰台区\n"));
        assertFalse(screen, screen.contains("上海南站"));
        // A query with no match shows the helper's no-data message instead of a list.
        play("type ace_edit_text 五道口");
        assertTrue(phone.screen().contains("[ui_helper_no_address] 抱歉，暂无数据"));
        // Picking the first result from the start field sets the start. The same search opened
        // from the home field and picked again replaces the destination with the home address, as
        // the next two checks show.
        play("type ace_edit_text 南站", "click ll_address", "click check_route_home_tv", "click ll_address");
        screen = phone.screen();
        assertTrue(screen, screen.contains("[check_route_from_tv] 北京南站\n"));
        assertTrue(screen, screen.contains("[check_route_to_tv] 望京西园三区\n"));
        // Walking re-plans the same new start and destination, so both distance and minutes differ
        // from the bus plan above.
        play("click check_route_foot_ck", "click check_route_search");
        assertTrue(phone.screen(), phone.screen().contains("[webview] 路线规划 步行 前往北京市 全程约22.5公里，约270分钟"));
    }

    @Test
    public void aFailedHomeAddressCallShowsTheFailedStateAndRetries() {
        logIn();
        play("click layout_order", "item order_to_service_list 0");
        // With the flag set, the home-address call fails when the route opens and the failed icon
        // shows. Clearing the flag before tapping that icon lets the retry succeed and remove the
        // icon.
        StandInServer.unreachable = true;
        play("click btnLookRoute");
        assertTrue(phone.screen().contains("[is_faild] (image)"));
        StandInServer.unreachable = false;
        play("click is_faild");
        String screen = phone.screen();
        assertFalse(screen, screen.contains("is_faild"));
        assertTrue(screen, screen.contains("[check_route_home_tv] 望京西园三区\n"));
    }

    @Test
    public void aWorkerWithoutADailyHomeHasTheStoredHomeAddress() {
        // A different worker logs in and the route activity opens directly with location and
        // targetAddress extras. The home field then shows the address stored for that worker.
        play("open LoginActivity", "type etUserName 13987654321", "type etPassword 654321", "click btnLogin",
                "open CheckRouteAMapActivity location=116.3523,39.9869 targetAddress=北京市海淀区学院路30号");
        assertEquals("北京市海淀区学院路甲5号", phone.text("check_route_home_tv"));
    }
}
