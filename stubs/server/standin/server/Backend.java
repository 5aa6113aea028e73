package standin.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in backend's data and endpoints. Data lives in memory, seeded at start ({@link #reset()}),
 * and the calls change it. Every answer uses the backend's envelope {code, codeMsg, data}: code 0 is
 * success.
 */
public final class Backend {
    /** a path the backend does not serve */
    static final class NotFound extends RuntimeException {
    }

    /** one request: its host, path, query and form parameters, and Cookie header */
    static final class Call {
        final String host;
        final String path;
        final Map<String, String> params;
        final String cookie;

        Call(String host, String path, Map<String, String> params, String cookie) {
            this.host = host;
            this.path = path;
            this.params = params;
            this.cookie = cookie;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    interface Endpoint {
        Object answer(Call call);
    }

    private static Backend instance = new Backend();

    final Map<String, Worker> workers = new LinkedHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    final OrderDesk orders;
    final SettleDesk settlement;
    final RecordDesk records;
    /** recharges of the deposit: trades, their notifications, the workers' deposits */
    public final PayDesk pays;
    final WebPages pages;
    final Places places;

    private Backend() {
        workers.put("1001", new Worker("1001", "13812345678", "123456", "王秀英", "13812345678", "1",
                "北京市朝阳区望京西园三区", "01088886666", "39.9961", "116.4703", "2018-03-01"));
        workers.put("1002", new Worker("1002", "13987654321", "654321", "李桂兰", "13987654321", "1",
                "北京市海淀区学院路甲5号", "01088887777", "39.9869", "116.3523", null));
        endpoints.put("/api/workinghours/user/login", this::login);
        orders = new OrderDesk(this);
        settlement = new SettleDesk(this, orders);
        records = new RecordDesk(this);
        pays = new PayDesk(this);
        pages = new WebPages(this);
        places = new Places(this);
    }

    void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** the backend as its calls have left it */
    public static synchronized Backend get() {
        return instance;
    }

    /** back to the seeded data */
    public static synchronized void reset() {
        instance = new Backend();
    }

    /** a test's call, as the customer's payment app: the customer pays the order online */
    public synchronized void customerPaysOnline(String orderId) {
        settlement.customerPaysOnline(orderId);
    }

    /** a test's call, as the customer's app: the customer puts another coupon on the order */
    public synchronized void customerUsesCoupon(String orderId, long couponId) {
        settlement.customerUsesCoupon(orderId, couponId);
    }

    /** a test's call: the customer pays something else from a member card */
    public synchronized void customerPaysWithCard(long cardId, double amount) {
        settlement.customerPaysWithCard(cardId, amount);
    }

    /** a test's call, as the company: a daily-cleaning order sold at an hourly activity price, with a dispatch fee */
    public synchronized void activityPrice(String orderId, double hourly, double dispatchFee) {
        settlement.activityPrice(orderId, hourly, dispatchFee);
    }

    /** a test's call, as the company's office: the worker's account is closed, the worker's calls are refused */
    public synchronized void closeAccount(String workerId) {
        workers.remove(workerId);
    }

    /** a test's call, as the office: the worker has this day off (not one the app asked for) */
    public synchronized void dayOff(String workerId, LocalDate day) {
        records.daysOff.computeIfAbsent(workerId, w -> new TreeMap<>()).put(day, LocalDateTime.now());
    }

    /** what the backend keeps of an order, for a test to look at: its status, or one of its fields */
    public synchronized Object order(String orderId, String field) {
        Order o = orders.orders.get(orderId);
        return field.equals("status") ? o.status.name() : o.get(field);
    }

    synchronized Object handle(String host, String path, Map<String, String> params, String cookie) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            throw new NotFound();
        }
        return endpoint.answer(new Call(host, path, params, cookie));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("codeMsg", "");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("codeMsg", message);
        m.put("data", "");
        return m;
    }

    private Object login(Call call) {
        for (Worker w : workers.values()) {
            if (w.username.equals(call.param("username")) && w.password.equals(call.param("password"))) {
                return ok(w.profile());
            }
        }
        return fail(1, "用户名或密码错误");
    }
}
