/*
 * Static helpers that build query parameter maps and send them to the work-hours order endpoints
 * through the shared HttpMethod instance. Each result arrives as a String through the given
 * OnNextListener. The overloads that take a ResponseParser pass it on, so the response envelope is
 * checked and only its data part is delivered. Confirm and reject use the same endpoint and differ
 * in the yesorno value and the fields they send.
 */
package com.dortefen.dswuxian.wh.loading;

import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;

import java.util.HashMap;
import java.util.Map;

public class OrderApi {
    private static final String TAG = OrderApi.class.getName();

    public static void refuseOrder(OnNextListener<String> onNextListener, String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/refuse", params,
                onNextListener);
    }


    /**
     * The parser must have its context and fragment set if a verification code may come back.
     */
    public static void getRefuseOrders(OnNextListener<String> onNextListener, String sid, ResponseParser parser) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        // A new random value on each call makes repeated identical requests differ.
        params.put("r", Math.random() + "");
        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/getrefuseorders", params,
                onNextListener, parser);
    }


    /**
     * yesOrNo is sent as given; rejectOrder sends 0 on the same endpoint.
     */
    public static void confirmOrder(OnNextListener<String> onNextListener, String
            orderId, String sid, int yesOrNo,
                                    boolean batchOrder, String refer) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("orderid", orderId);
        params.put("yesorno", String.valueOf(yesOrNo));
        if (batchOrder) {
            params.put("batchorder", "1");
        } else {
            params.put("batchorder", "0");
        }
        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/confirm", params,
                onNextListener);
    }


    public static void getOrderByState(OnNextListener<String> onNextListener, String page, String sid,
                                       String stateString) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("page", page);
        // Asks for up to 1000 orders per page, while the other list calls ask for 10.
        params.put("pagesize", "1000");
        params.put("r", Math.random() + "");
        params.put("state", stateString);
        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/list", params,
                onNextListener);
    }

    /**
     * Fills mobile and seller state from the session and user store and sends service id "101" to
     * getOrderList; page and state come from the caller.
     */
    public static void getOrderByStateForUser(OnNextListener<String> onNextListener, String page, String sid,
                                              String stateString,String mState) {
        UserSession userSession=UserSession.getInstance();
        String mobile = userSession.getMobile();
        UserStore userStore = UserStore.getInstance();
        String sellerState=userStore.getSellerState();

        getOrderList(onNextListener, page, sid, stateString, mState, mobile, sellerState, "101");
    }


    public static void getOrderList(OnNextListener<String> onNextListener, String page, String sid, String stateString, String mState, String mobile, String sellerState, String serviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("page", page);
        params.put("pagesize", "10");
        params.put("r", Math.random() + "");
        params.put("state", stateString);
        params.put("mstate", mState);
        params.put("mobile",mobile);
        params.put("sellerState",sellerState);
        params.put("serviceId",serviceId);

        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/list", params,
                onNextListener);
    }

    /**
     * Same endpoint as confirmOrder with yesorno fixed at 0, plus the refusal code and message the
     * server needs for a rejection.
     */
    public static void rejectOrder(OnNextListener<String> onNextListener, String orderId, String sid,
                                   boolean batchOrder, String refer, String reason, String refuseMsy) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("orderid", orderId);
        params.put("yesorno", "0");//1:同意; 0:拒绝
        params.put("code", reason);
        params.put("refuseMsy", refuseMsy);
        if (batchOrder) {
            params.put("batchorder", "1");
        } else {
            params.put("batchorder", "0");
        }
        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/confirm", params,
                onNextListener);
    }

    /**
     * Same parameters as getOrderList, but the response goes through responseParser before it
     * reaches the listener.
     */
    public static void getOrderListWithTag(ResponseParser responseParser, OnNextListener<String> onNextListener, String page, String sid, String state, String mstate,String mobile, String sellerState,String serviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("page", page);
        params.put("pagesize", "10");
        params.put("r", Math.random() + "");
        params.put("state", state);
        params.put("mstate", mstate);
        params.put("mobile",mobile);
        params.put("sellerState",sellerState);
        params.put("serviceId",serviceId);

        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/list", params,
                onNextListener,responseParser);

    }

    public static void getOrderDetail(OnNextListener<String> onNextListener, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        UserSession userSession = UserSession.getInstance();
        // Unlike the other calls, the sid is read from the current session, not passed in.
        params.put("sid",userSession.getSid()+"");
        params.put("r", Math.random() + "");

        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/order/detail", params,
                onNextListener);
    }

    public static void cancelOrder(OnNextListener<String> onNextListener, String orderId, String sid, String reason,
                                   String refer) {
        Map<String, String> params = new HashMap<>();
        params.put("sid",  sid);
        params.put("orderid", orderId);
        params.put("reason", reason);
        params.put("refer", refer);
        params.put("r", Math.random() + "");

        HttpMethod.getInstance().getStringResponse("https://api.example/api/workinghours/cancelorder", params,
                onNextListener);
    }


}
