package standin.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's orders: offered to a worker, accepted (in progress, to serve), refused,
 * cancelled, completed; and the worker's refusals. Accepting moves an offered order to the worker's
 * orders in progress; declining refuses it and records the refusal; cancelling an accepted one takes it
 * out of progress.
 */
final class OrderDesk {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** a refusal: the order, when, how (timeout: not answered in time; zhudong: declined) and why */
    static final class Refusal {
        final Order order;
        final LocalDateTime time;
        final String kind;
        final String reason;

        Refusal(Order order, LocalDateTime time, String kind, String reason) {
            this.order = order;
            this.time = time;
            this.kind = kind;
            this.reason = reason;
        }
    }

    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Refusal> refusals = new ArrayList<>();
    private final Map<String, String> refuseReasons = new LinkedHashMap<>();

    OrderDesk(Backend backend) {
        refuseReasons.put("41", "时间冲突");
        refuseReasons.put("42", "距离太远");
        refuseReasons.put("43", "身体不适");
        refuseReasons.put("44", "家中有事");
        refuseReasons.put("46", "其他");
        seed();
        backend.endpoint("/api/workinghours/order/list",
                call -> backend.workers.containsKey(call.param("sid")) ? list(call) : Backend.fail(1, "用户不存在，请重新登录"));
        backend.endpoint("/api/workinghours/order/confirm", this::confirm);
        backend.endpoint("/api/workinghours/order/confirmopts", call -> Backend.ok(refuseReasons));
        backend.endpoint("/api/workinghours/getrefuseorders", this::refusalsToday);
        backend.endpoint("/api/workinghours/order/refuse", this::refused);
        backend.endpoint("/api/workinghours/order/detail", this::detail);
        backend.endpoint("/api/workinghours/cancelorder", this::cancel);
    }

    private void seed() {
        LocalDateTime day = LocalDate.now().plusDays(1).atTime(9, 0);
        String[] places = {"朝阳区望京花园东区3号楼", "朝阳区花家地北里5号楼", "海淀区学院路30号", "东城区东四十条甲22号",
                "西城区德胜门外大街11号", "朝阳区酒仙桥路12号", "海淀区中关村南大街5号", "丰台区方庄芳城园一区",
                "朝阳区三里屯路19号", "海淀区北太平庄路18号", "东城区和平里中街14号", "朝阳区亚运村安慧里4区"};
        for (int i = 0; i < places.length; i++) {
            LocalDateTime start = day.plusDays(i / 3).plusHours(i % 3 * 3);
            Order o = order("2" + (100 + i), "1001", Order.Status.OFFERED, start, "北京市" + places[i]);
            if (i == 1) {
                o.set("isperiod", true).set("cateid", "2").set("cateStr", "周期保洁").set("batchOrderServiceCycle", 1)
                        .set("batchorderid", 0).set("fuwushijian_qujian", "周二 09:00-12:00,周五 09:00-12:00");
            } else if (i == 2) {
                o.set("isperiod", true).set("cateid", "557").set("cateStr", "钟点工").set("weekdays", "周一至周五")
                        .set("serviceCycle", "3个月").set("fuwushijian_qujian", "08:00-12:00").set("subsidy", 20.0);
            } else if (i == 3) {
                o.set("cateid", "3301").set("cateStr", "深度保洁").set("sdorderStr", "厨房深度清洁").set("teamStr", "队长")
                        .set("specialContent", "家里有猫，请随手关门");
            } else if (i == 4) {
                o.set("cateid", "545").set("cateStr", "开荒保洁").set("sdorderStr", "新房开荒").set("teamStr", "队员")
                        .set("dispatchFee", 15.0).set("sendOrdersSubsidy", 8.5);
            }
            orders.put(o.id, o);
        }
        Order inProgress = order("2201", "1001", Order.Status.ACCEPTED, day.plusHours(5), "北京市朝阳区望京西园三区");
        orders.put(inProgress.id, inProgress.set("clientname", "张女士").set("note", "请带鞋套").set("couponPrice", 10.0)
                .set("couponstr", "新客立减10元").set("specification", 90));
        Order leading = order("2202", "1001", Order.Status.ACCEPTED, day.plusDays(1), "北京市朝阳区望京SOHO塔2");
        orders.put(leading.id, leading.set("cateid", "3301").set("cateStr", "深度保洁").set("sdorderStr", "全屋深度保洁")
                .set("teamStr", "组长").set("teamcd", 1).set("remark", "null").set("workcost", "6")
                .set("teamOrderDtos", new ArrayList<>(Arrays.asList(member(1, "王秀英", "组长", "13812345678", "吸尘器", "客厅、卧室"),
                        member(2, "赵春梅", "组员", "13911112222", "清洁剂", "厨房、卫生间")))));
        Order following = order("2203", "1001", Order.Status.ACCEPTED, day.plusDays(2), "北京市丰台区丽泽商务区");
        Map<String, Object> lead = member(1, "孙丽", "组长", "13700003333", "吸尘器", "全屋");
        lead.put("tname", "孙丽");
        lead.put("tmobile", "13700003333");
        orders.put(following.id, following.set("cateid", "545").set("cateStr", "开荒保洁").set("sdorderStr", "新房开荒")
                .set("teamStr", "组员").set("teamcd", 2).set("remark", "业主周末在家").set("workcost", "8")
                .set("kaiHuangBean", map("hasFurniture", "是"))
                .set("teamOrderDtos", new ArrayList<>(Collections.singletonList(lead))));
        for (int i = 0; i < 8; i++) {
            Order later = order("22" + (10 + i), "1001", Order.Status.ACCEPTED, day.plusDays(4 + i), "北京市东城区东直门南大街" + (1 + i) + "号");
            orders.put(later.id, later);
        }
        for (int i = 0; i < 4; i++) {
            LocalDateTime past = day.minusDays(3 + 20 * i);
            Order done = order("1" + (900 + i), "1001", i == 3 ? Order.Status.CANCELLED : Order.Status.COMPLETED, past,
                    "北京市朝阳区北苑路" + (10 + i) + "号");
            done.set("price", 105.0).set("moneypay", 105.0).set("onlinepay", 0.0).set("preferential", 0.0)
                    .set("sellerIncome", "80").set("sellerIncomeNote", "含奖励10元");
            if (done.status == Order.Status.CANCELLED) {
                done.set("cancelreason", "客户主动取消").set("canceldate", String.valueOf(past.minusDays(1)
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
            }
            orders.put(done.id, done);
        }
        Order timedOut = order("2301", "1001", Order.Status.REFUSED, day.minusDays(1), "北京市朝阳区大屯路风林绿洲");
        orders.put(timedOut.id, timedOut);
        refusals.add(new Refusal(timedOut, LocalDate.now().atTime(8, 0), "timeout", "超时未接单"));
        Order declined = order("2302", "1001", Order.Status.REFUSED, day.minusMonths(1), "北京市海淀区知春路6号");
        orders.put(declined.id, declined);
        refusals.add(new Refusal(declined, day.minusMonths(1).minusDays(1), "zhudong", "距离太远"));
    }

    static Map<String, Object> map(String name, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(name, value);
        return m;
    }

    /** a member of a deep-clean team */
    private static Map<String, Object> member(int teamcd, String name, String role, String mobile, String tools, String rooms) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teamcd", teamcd);
        m.put("sname", name);
        m.put("teamStr", role);
        m.put("smobile", mobile);
        m.put("toolStr", tools);
        m.put("csequenceStr", rooms);
        return m;
    }

    /** an hourly daily-cleaning order with every field the lists read */
    static Order order(String id, String workerId, Order.Status status, LocalDateTime start, String address) {
        return new Order(id, workerId, status).set("isperiod", false).set("cateid", "1").set("cateStr", "日常保洁")
                .set("executeTime", start.format(MINUTE)).set("beginservicetime", start.format(MINUTE))
                .set("orderstarttime", start.format(MINUTE)).set("precostTime", "3").set("clientlocal", address)
                .set("mapaddress", address).set("location", "116.4806,40.0021").set("clienttele", "13600001111")
                .set("tmobile", "13600001111").set("scateid", "0").set("teamcd", 1).set("isWorkClientteleAvailable", 0).set("batchOrderServiceCycle", 0)
                .set("batchorderid", 0).set("isClientteleAvailable", 1).set("subsidy", 0.0).set("specialContent", "null")
                .set("dispatchFee", 0.0).set("sendOrdersSubsidy", 0.0).set("weekdays", "").set("serviceCycle", "")
                .set("sdorderStr", "").set("teamStr", "").set("cityid", "1").set("cityname", "北京")
                .set("yufustr", "").set("clearproject", "").set("activity58", "0").set("unitprice", 35.0)
                .set("activityprice", 0.0).set("limitprice", 0.0).set("cleaner", "1").set("clientname", "").set("note", "").set("couponPrice", 0.0)
                .set("couponstr", "").set("workcost", "3").set("specification", 0).set("accountpaystr", "")
                .set("remark", "").set("settlementOrderDto", "null").set("teamOrderDtos", new ArrayList<>())
                .set("dailyCleanBean", map("cpxBean", map("cpxcount", 0)));
    }

    /** order/list: state 3 + mstate 0 offered, state 3 + mstate 1 or state 2 accepted, 1 completed, 4 cancelled */
    private Object list(Backend.Call call) {
        Order.Status status;
        switch (call.param("state")) {
            case "3":
                status = "1".equals(call.param("mstate")) ? Order.Status.ACCEPTED : Order.Status.OFFERED;
                break;
            case "2":
                status = Order.Status.ACCEPTED;
                break;
            case "1":
                status = Order.Status.COMPLETED;
                break;
            case "4":
                status = Order.Status.CANCELLED;
                break;
            default:
                return Backend.fail(1, "未知的订单状态");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.workerId.equals(call.param("sid")) && o.status == status) {
                rows.add(view(o));
            }
        }
        int size = Integer.parseInt(call.params.getOrDefault("pagesize", "10"));
        int from = Math.min(rows.size(), (Integer.parseInt(call.params.getOrDefault("page", "1")) - 1) * size);
        return Backend.ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** order/confirm: yesorno 1 accepts an offered order; 0 refuses an offered one or cancels an accepted one */
    private Object confirm(Backend.Call call) {
        Order o = orders.get(call.param("orderid"));
        if (o == null || !o.workerId.equals(call.param("sid"))) {
            return Backend.fail(2, "订单不存在");
        }
        boolean yes = "1".equals(call.param("yesorno"));
        if (o.status == Order.Status.OFFERED && yes) {
            o.status = Order.Status.ACCEPTED;
        } else if (o.status == Order.Status.OFFERED) {
            o.status = Order.Status.REFUSED;
            String reason = call.param("refuseMsy").isEmpty() ? "主动拒单" : call.param("refuseMsy");
            refusals.add(new Refusal(o, LocalDateTime.now(), "zhudong", reason));
        } else if (o.status == Order.Status.ACCEPTED && !yes) {
            o.status = Order.Status.CANCELLED;
            o.set("cancelreason", "爽约").set("canceldate", String.valueOf(System.currentTimeMillis()));
        } else {
            return Backend.fail(3, "订单状态已变更，请刷新");
        }
        return Backend.ok("");
    }

    /** order/detail: the order with its state as the detail screens read it (type 1 done, 2 to serve, 4 cancelled) */
    private Object detail(Backend.Call call) {
        Order o = orders.get(call.param("orderid"));
        if (o == null || !o.workerId.equals(call.param("sid"))) {
            return Backend.fail(2, "订单不存在");
        }
        Map<String, Object> d = view(o);
        d.put("now", System.currentTimeMillis());
        d.put("isClientteleAvailable", 0);
        return Backend.ok(d);
    }

    /** the order as the lists and the detail read it: its fields, its type and state text */
    private static Map<String, Object> view(Order o) {
        Map<String, Object> d = o.json();
        switch (o.status) {
            case COMPLETED:
                d.put("type", 1);
                d.put("shopOrderStateStr", "已完成");
                break;
            case ACCEPTED:
                d.put("type", 2);
                d.put("shopOrderStateStr", "待服务");
                break;
            case OFFERED:
                d.put("type", 5);
                d.put("shopOrderStateStr", "待接单");
                break;
            default:
                d.put("type", 4);
                d.put("shopOrderStateStr", "已取消");
                d.putIfAbsent("canceldate", "null");
                d.putIfAbsent("cancelreason", "null");
        }
        return d;
    }

    /** cancelorder: the worker cancels an order to serve, with a reason */
    private Object cancel(Backend.Call call) {
        Order o = orders.get(call.param("orderid"));
        if (o == null || !o.workerId.equals(call.param("sid")) || o.status != Order.Status.ACCEPTED) {
            return Backend.fail(3, "订单状态已变更，无法取消");
        }
        o.status = Order.Status.CANCELLED;
        o.set("cancelreason", call.param("reason")).set("canceldate", String.valueOf(System.currentTimeMillis()));
        return Backend.ok("");
    }

    /** getrefuseorders: today's refusals by kind */
    private Object refusalsToday(Backend.Call call) {
        int timeout = 0;
        int zhudong = 0;
        for (Refusal r : refusals) {
            if (r.order.workerId.equals(call.param("sid")) && r.time.toLocalDate().equals(LocalDate.now())) {
                timeout += r.kind.equals("timeout") ? 1 : 0;
                zhudong += r.kind.equals("zhudong") ? 1 : 0;
            }
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("timeout", timeout);
        counts.put("zhudong", zhudong);
        return Backend.ok(counts);
    }

    /** order/refuse: the worker's refused orders, newest first */
    private Object refused(Backend.Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Refusal r : refusals) {
            if (r.order.workerId.equals(call.param("sid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderid", r.order.id);
                row.put("refuseTime", r.time.format(MINUTE));
                row.put("executeTime", r.order.get("executeTime"));
                row.put("clientlocal", r.order.get("clientlocal"));
                row.put("cateStr", r.order.get("cateStr"));
                row.put("refuseStr", r.reason);
                row.put("isperiod", r.order.get("isperiod"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((String) b.get("refuseTime")).compareTo((String) a.get("refuseTime")));
        return Backend.ok(rows);
    }
}
