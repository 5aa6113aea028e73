package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's settlement: the bill of an order to serve (its service total, the customer's
 * coupon and member card, what the customer pays), built by the worker and checked here, then settled in
 * cash, online or from the member card, which completes the order. Customers have coupons (usable above a
 * threshold) and member cards (with a balance).
 */
final class SettleDesk {
    /** a coupon of a customer: usable when the service total reaches its threshold */
    static final class Coupon {
        final long id;
        final double money;
        final double threshold;
        final String title;

        Coupon(long id, double money, double threshold, String title) {
            this.id = id;
            this.money = money;
            this.threshold = threshold;
            this.title = title;
        }

        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("money", money);
            m.put("coupontitle", title);
            m.put("extlimitdesc", id == 0 ? "未使用优惠券" : "满" + (int) threshold + "元可用");
            return m;
        }
    }

    /** a member card of a customer and its balance */
    static final class Card {
        final long id;
        final String title;
        double balance;

        Card(long id, String title, double balance) {
            this.id = id;
            this.title = title;
            this.balance = balance;
        }
    }

    private static final Coupon NO_COUPON = new Coupon(0, 0, 0, "");
    private final OrderDesk orders;
    private final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    private final Map<Long, Card> cards = new LinkedHashMap<>();

    SettleDesk(Backend backend, OrderDesk orders) {
        this.orders = orders;
        coupons.put(501L, new Coupon(501, 10, 50, "保洁10元券"));
        coupons.put(502L, new Coupon(502, 30, 200, "保洁30元券"));
        coupons.put(503L, new Coupon(503, 50, 500, "保洁50元券"));
        cards.put(701L, new Card(701, "家政会员卡", 500));
        cards.put(702L, new Card(702, "储值卡", 20));
        for (Order o : orders.orders.values()) {
            bill(o, 0);
        }
        seed();
        backend.endpoint("/api/workinghours/getdiscountpaytype", this::payType);
        backend.endpoint("/api/workinghours/mergedatacheck", this::check);
        backend.endpoint("/api/workinghours/order/zhangdanmerge", this::merge);
        backend.endpoint("/api/workinghours/getdiscount", call -> Backend.ok(coupon(order(call)).money));
        backend.endpoint("/api/workinghours/order/settlement", this::settle);
        backend.endpoint("/api/workinghours/discount/list", this::couponList);
        backend.endpoint("/api/workinghours/changediscount", this::changeCoupon);
        backend.endpoint("/api/workinghours/account/list", this::cardList);
        backend.endpoint("/api/workinghours/changeaccount", this::changeCard);
    }

    /** orders of 李桂兰 to settle, one of each service type */
    private void seed() {
        Object[][] appliances = {
                {"2402", "32741", "冰箱清洗", "fridgeBean", new Object[]{"dscount", 1, "dsprice", 80.0, "skcount", 0, "skprice", 100.0, "dkcount", 0, "dkprice", 120.0}, 80.0},
                {"2403", "32743", "微波炉清洗", "microwaveBean", new Object[]{"wcount", 1, "wprice", 40.0, "kxcount", 0, "kxprice", 60.0, "projectstr", ""}, 40.0},
                {"2404", "32742", "空调清洗", "airconditionBean", new Object[]{"guacount", 1, "guaprice", 90.0, "guicount", 0, "guiprice", 150.0}, 90.0},
                {"2405", "4102", "洗衣机清洗", "washingMachineBean", new Object[]{"blcount", 1, "blprice", 70.0, "gtcount", 0, "gtprice", 90.0}, 70.0},
                {"2406", "4101", "油烟机清洗", "lampblackMachineBean", new Object[]{"zhshicount", 1, "zhshiprice", 120.0, "cxshicount", 0, "cxshiprice", 100.0, "oshicount", 0, "oshiprice", 150.0}, 120.0}};
        for (Object[] a : appliances) {
            Map<String, Object> bean = new LinkedHashMap<>();
            Object[] kv = (Object[]) a[4];
            for (int i = 0; i < kv.length; i += 2) {
                bean.put((String) kv[i], kv[i + 1]);
            }
            bean.put("maxcount", 5);
            add(order((String) a[0], "3274", (String) a[1], (String) a[2], (Double) a[5]).set((String) a[3], bean));
        }
        Map<String, Object> daily = new LinkedHashMap<>();
        daily.put("hasCleaner", 0);
        daily.put("unitprice", 35.0);
        daily.put("workcost", 3.0);
        daily.put("limithours", 2.0);
        daily.put("maxlimithours", 6.0);
        daily.put("cleanerprice", 10.0);
        daily.put("cpxflag", 1);
        daily.put("ptddfisshow", 0);
        daily.put("ptddf", 0.0);
        daily.put("dispatchFee", 0.0);
        daily.put("zhdingfee", 0.0);
        Map<String, Object> shoes = new LinkedHashMap<>();
        shoes.put("cpxprice", 5.0);
        shoes.put("unit", "双");
        shoes.put("cpxcount", 0);
        shoes.put("maxcount", 5);
        shoes.put("mincount", 0);
        daily.put("cpxBean", shoes);
        daily.put("pointfeeBean", OrderDesk.map("money", 0.0));
        add(order("2401", "3252", "0", "日常保洁", 105.0).set("dailyCleanBean", daily)
                .set("ladderprices", "{\"2\":80,\"2.5\":95,\"3\":105,\"3.5\":120,\"4\":135,\"4.5\":150,\"5\":165,\"5.5\":180,\"6\":195}"));
        Map<String, Object> luxury = new LinkedHashMap<>();
        luxury.put("limithours", 3.0);
        luxury.put("maxlimithours", 8.0);
        luxury.put("inithours", 4.0);
        luxury.put("offset", 1.0);
        add(order("2407", "5302", "0", "奢华保洁", 600.0).set("luxuriousCleaningBean", luxury));
        Map<String, Object> glass = new LinkedHashMap<>();
        glass.put("count", 50);
        glass.put("price", 8.0);
        glass.put("unit", "平米");
        glass.put("maxcount", 200);
        glass.put("mincount", 20);
        add(order("2408", "4026", "0", "玻璃清洗", 400.0).set("unitprice", 8.0).set("limitprice", 160.0).set("specification", 50).set("cblBean", glass));
        add(order("2409", "3275", "678364", "擦窗保洁", 300.0).set("sdordercd", "0").set("teamStr", "组长"));
    }

    private Order order(String id, String cateid, String scateid, String name, double total) {
        Order o = OrderDesk.order(id, "1002", Order.Status.ACCEPTED, LocalDate.now().atTime(9, 0), "北京市海淀区学院路甲5号")
                .set("cateid", cateid).set("scateid", scateid).set("cateStr", name);
        bill(o, total);
        o.set("bid", "8001");
        o.set("discountbean", coupons.get(501L).json());
        o.set("couponPrice", coupons.get(501L).money);
        return o;
    }

    private void add(Order o) {
        orders.orders.put(o.id, o);
        price(o, (Double) o.get("servicetotal"));
    }

    /** the settlement fields of an order without a bill */
    private static void bill(Order o, double total) {
        o.set("servicetotal", total).set("paycount", total).set("billid", "").set("haszhangdan", "0")
                .set("paystatus", "0").set("onlinepay", 0.0).set("balancepay", 0.0).set("preonlinepay", 0.0)
                .set("cashPayEnabled", 0).set("onlinePayEnabled", 0).set("memberPayEnabled", 0)
                .set("notchangediscount", 0).set("notchangeaccount", 0).set("isHideSettleAccountsServiceInfo", 0)
                .set("bid", "0").set("ladderprices", o.get("ladderprices") == null ? "null" : o.get("ladderprices")).set("discountbean", NO_COUPON.json())
                .set("accountBean", card(null, total));
    }

    private Coupon coupon(Order o) {
        return coupons.getOrDefault(((Number) ((Map<?, ?>) o.get("discountbean")).get("id")).longValue(), NO_COUPON);
    }

    private Card cardOf(Order o) {
        return cards.get(((Number) ((Map<?, ?>) o.get("accountBean")).get("id")).longValue());
    }

    /** the member card as the app reads it (id 0: none), with what the customer pays using it */
    private static Map<String, Object> card(Card card, double pay) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", card == null ? 0L : card.id);
        m.put("title", card == null ? "不使用会员卡" : card.title);
        m.put("exttitle", card == null ? "" : "余额" + card.balance + "元");
        m.put("money", card == null ? 0.0 : card.balance);
        m.put("hasprivilege", 0);
        m.put("showprivilege", 0);
        m.put("discountprice", 0.0);
        m.put("realprice", pay);
        return m;
    }

    /** the customer pays the total less the usable coupon and what was prepaid online */
    private void price(Order o, double total) {
        Coupon c = coupon(o);
        double pay = Math.max(0, total - (total >= c.threshold ? c.money : 0) - ((Number) o.get("preonlinepay")).doubleValue());
        o.set("servicetotal", total).set("paycount", pay).set("couponPrice", c.money);
        Map<String, Object> account = card(cardOf(o), pay);
        o.set("accountBean", account);
    }

    private Order order(Backend.Call call) {
        Order o = orders.orders.get(call.param("orderid"));
        if (o == null) {
            throw new IllegalArgumentException("no order " + call.param("orderid"));
        }
        return o;
    }

    /** getdiscountpaytype: whether the customer pays (or paid) online */
    private Object payType(Backend.Call call) {
        Order o = order(call);
        boolean online = "1".equals(o.get("paystatus"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("paytype", online ? "1" : "0");
        data.put("onlinepay", o.get("onlinepay"));
        data.put("onlinemsg", online ? "确认已收到线上支付" + o.get("onlinepay") + "元" : "");
        return Backend.ok(data);
    }

    /** mergedatacheck: the bill for a service total, if the order's coupon can be used at that total */
    private Object check(Backend.Call call) {
        Order o = order(call);
        double total = Double.parseDouble(call.param("price"));
        Coupon c = coupon(o);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("totalprice", total);
        bill.put("couponprice", c.money);
        bill.put("yufuprice", o.get("preonlinepay"));
        bill.put("realprice", Math.max(0, total - c.money - ((Number) o.get("preonlinepay")).doubleValue()));
        bill.put("discountprice", 0.0);
        bill.put("dispatchFee", 0.0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("canuse", total >= c.threshold ? "1" : "0");
        data.put("cdata", bill);
        return Backend.ok(data);
    }

    /** zhangdanmerge: the worker's bill is kept for the order (the backend prices it itself) */
    private Object merge(Backend.Call call) {
        Order o = order(call);
        double total = Double.parseDouble(call.param("totalamount"));
        if (total < coupon(o).threshold) {
            return Backend.fail(5, "服务金额不满足优惠券使用条件");
        }
        price(o, total);
        o.set("billid", "B" + o.id).set("haszhangdan", "1");
        // the bill's items replace the order's: counts of appliances, hours, shoes, own cleaner
        for (String bean : new String[]{"fridgeBean", "airconditionBean", "microwaveBean", "washingMachineBean",
                "lampblackMachineBean", "luxuriousCleaningBean"}) {
            if (o.get(bean) != null && !"null".equals(call.param(bean))) {
                Map<String, Object> billed = new Gson().fromJson(call.param(bean), new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
                billed.put("maxcount", ((Map<?, ?>) o.get(bean)).get("maxcount"));
                o.set(bean, billed);
            }
        }
        if (o.get("dailyCleanBean") instanceof Map && call.params.containsKey("duration")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> daily = (Map<String, Object>) o.get("dailyCleanBean");
            daily.put("workcost", Double.parseDouble(call.param("duration")));
            daily.put("hasCleaner", Integer.parseInt(call.param("cleanser")));
            daily.put("cpxBean", new Gson().fromJson(call.param("cpxBean"), new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType()));
        }
        return Backend.ok("");
    }

    /** order/settlement: paytype 0 cash, 1 online, 8 from the member card; the order is completed */
    private Object settle(Backend.Call call) {
        Order o = order(call);
        if (!"1".equals(o.get("haszhangdan")) || !call.param("billid").equals(o.get("billid"))) {
            return Backend.fail(4, "请先推送账单");
        }
        if (o.status != Order.Status.ACCEPTED) {
            return Backend.fail("8".equals(call.param("paytype")) && "1".equals(o.get("paidByCard")) ? 36 : 6, "订单已结算");
        }
        double pay = ((Number) o.get("paycount")).doubleValue();
        boolean online = "1".equals(o.get("paystatus"));
        switch (call.param("paytype")) {
            case "1":
                if (!online) {
                    return Backend.fail(3, "用户未线上支付");
                }
                break;
            case "8":
                Card card = cardOf(o);
                if (online) {
                    return Backend.fail(3, "用户支付中或已支付");
                }
                if (card == null || card.balance < pay) {
                    return Backend.fail(31, "余额不足");
                }
                card.balance -= pay;
                o.set("paidByCard", "1").set("accountpaystr", card.title + "支付" + pay + "元");
                break;
            default:
                o.set("moneypay", pay);
        }
        int photos = 0;
        for (String name : new String[]{"pic1", "pic2"}) {
            photos += call.params.containsKey("part:" + name) && call.params.containsKey(name) ? 1 : 0;
        }
        o.set("photos", photos).set("allowtake", call.param("allowtake"));
        o.set("price", o.get("servicetotal")).set("preferential", 0.0).set("sellerIncome", String.valueOf(pay * 0.8))
                .set("sellerIncomeNote", "按实收金额的80%结算");
        o.status = Order.Status.COMPLETED;
        return Backend.ok("");
    }

    /** discount/list: the customer's coupons, and the one the order uses */
    private Object couponList(Backend.Call call) {
        Order o = order(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            list.add(c.json());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("discounts", "1".equals(call.param("page")) ? list : new ArrayList<>());
        data.put("selid", coupon(o).id);
        return Backend.ok(data);
    }

    /** changediscount: the order uses another coupon, if the service total reaches its threshold */
    private Object changeCoupon(Backend.Call call) {
        Order o = order(call);
        long id = Long.parseLong(call.param("discountid"));
        Coupon c = id == 0 ? NO_COUPON : coupons.get(id);
        double total = Double.parseDouble(call.param("price"));
        if (c == null || total < c.threshold) {
            return Backend.fail(7, "该优惠券不满足使用条件");
        }
        o.set("discountbean", c.json());
        price(o, total);
        return Backend.ok(c.json());
    }

    /** account/list: the customer's member cards */
    private Object cardList(Backend.Call call) {
        Order o = order(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card c : cards.values()) {
            list.add(card(c, ((Number) o.get("paycount")).doubleValue()));
        }
        return Backend.ok(OrderDesk.map("accounts", "1".equals(call.param("page")) ? list : new ArrayList<>()));
    }

    /** changeaccount: the order uses another member card (0: none) */
    private Object changeCard(Backend.Call call) {
        Order o = order(call);
        o.set("accountBean", card(cards.get(Long.parseLong(call.param("cardid"))), ((Number) o.get("paycount")).doubleValue()));
        return Backend.ok(o.get("accountBean"));
    }

    /** a test's call, as the customer's payment app: the customer pays the order online */
    void customerPaysOnline(String orderId) {
        Order o = orders.orders.get(orderId);
        o.set("paystatus", "1").set("onlinepay", o.get("paycount"));
    }

    /** a test's call, as the company: the daily-cleaning order is sold at an hourly activity price, with a dispatch fee */
    @SuppressWarnings("unchecked")
    void activityPrice(String orderId, double hourly, double dispatchFee) {
        Order o = orders.orders.get(orderId);
        o.set("activity58", "1").set("activityprice", hourly);
        ((Map<String, Object>) o.get("dailyCleanBean")).put("dispatchFee", dispatchFee);
    }

    void customerPaysWithCard(long cardId, double amount) {
        cards.get(cardId).balance -= amount;
    }

    /** a test's call, as the customer's app: the customer puts another coupon on the order */
    void customerUsesCoupon(String orderId, long couponId) {
        Order o = orders.orders.get(orderId);
        o.set("discountbean", coupons.get(couponId).json());
        price(o, ((Number) o.get("servicetotal")).doubleValue());
    }
}
