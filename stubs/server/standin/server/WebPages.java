package standin.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in backend's web pages (HTML) that the app's web screens load: a worker's income by month and
 * its entries, the deposit and funds, the invite award and the shared invitation, the rankings of the
 * worker's city, the service notice. Pages built from a signed address check its signature c (the app's
 * own: md5 of the sorted k=v pairs and its key); the worker's pages also check the login cookie sid.
 */
final class WebPages {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String[] INCOME_KINDS = {"", "现金收入", "线上收入", "罚款", "奖金", "信息服务费", "工作所得"};
    static final String[] RANK_UNITS = {"", "次好评", "单", "元"};

    /** a money movement of a worker: its income entries (kind 1-6) and the movements of the funds (kind 0) */
    static final class Entry {
        final String workerId;
        final LocalDate date;
        final int kind;
        final double amount;
        final String note;

        Entry(String workerId, LocalDate date, int kind, double amount, String note) {
            this.workerId = workerId;
            this.date = date;
            this.kind = kind;
            this.amount = amount;
            this.note = note;
        }
    }

    /** a worker's month in a city's rankings: good comments, orders served, income */
    static final class Rank {
        final String name;
        final String cityId;
        final int[] scores;

        Rank(String name, String cityId, int good, int orders, int income) {
            this.name = name;
            this.cityId = cityId;
            this.scores = new int[]{0, good, orders, income};
        }
    }

    private final Backend backend;
    final List<Entry> entries = new ArrayList<>();
    final Map<String, Double> deposits = new LinkedHashMap<>();
    final TreeMap<YearMonth, List<Rank>> ranks = new TreeMap<>();
    final Map<String, Integer> inviteAwards = new LinkedHashMap<>();
    final Map<String, List<String>> invitees = new LinkedHashMap<>();
    final List<String> notice = new ArrayList<>();
    final String hotline = "4008100100";

    WebPages(Backend backend) {
        this.backend = backend;
        seed();
        backend.endpoint("/api/workinghours/income", this::income);
        backend.endpoint("/api/workinghours/incomedetail", this::incomeDetail);
        backend.endpoint("/WorkinghoursPledge/pledgeList", this::pledgeList);
        backend.endpoint("/WorkinghoursPledge/pledgeDetail", this::pledgeDetail);
        backend.endpoint("/WorkinghoursPledge/rule", call -> page("保证金说明", "<p>服务保证金500元，离职时全额退还。</p>"
                + "<p>爽约、投诉经核实后从保证金中扣除相应罚款。</p>"));
        backend.endpoint("/api/workinghours/invite", this::invite);
        backend.endpoint("/api/workinghours/invite/join", this::join);
        backend.endpoint("/WorkinghoursRanklist/history", this::rankHistory);
        backend.endpoint("/WorkinghoursRanklist/detail", this::rankDetail);
        backend.endpoint("/api/workinghours/set/fwxuzhi", this::serviceNotice);
        backend.endpoint("/workinghoursPrice/sdbj", call -> priceList(call, "深度保洁价格表",
                new String[][]{{"厨房深度清洁", "298元"}, {"卫生间深度清洁", "198元"}, {"全屋深度保洁", "12元/平米"}}));
        backend.endpoint("/workinghoursPrice/cccmlimitpricelist", call -> priceList(call, "擦窗价格表",
                new String[][]{{"普通窗户", "15元/扇"}, {"落地窗", "30元/扇"}, {"起步价", "300元起"}}));
        backend.endpoint("/workinghoursPrice/khbj", call -> priceList(call, "开荒保洁价格表",
                new String[][]{{"新房开荒", "8元/平米"}, {"起步价", "500元起"}}));
    }

    /** a service's price list in the worker's city (cityid; this backend serves Beijing, 1) */
    private Object priceList(Backend.Call call, String title, String[][] prices) {
        if (!sign(call.params).equals(call.param("c"))) {
            return page("签名错误", "<p>请求签名校验失败</p>");
        }
        if (!call.param("cityid").equals("1")) {
            return page(title, "<p>该城市暂无价格表</p>");
        }
        StringBuilder body = new StringBuilder();
        for (String[] price : prices) {
            body.append("<p>").append(price[0]).append("：").append(price[1]).append("</p>");
        }
        return page(title, body.toString());
    }

    private void seed() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        entries.add(new Entry("1001", month, 1, 105, "订单1900 现金"));
        entries.add(new Entry("1001", month, 2, 128, "订单1904 线上支付"));
        entries.add(new Entry("1001", month, 4, 20, "好评奖励"));
        entries.add(new Entry("1001", month.minusMonths(1), 1, 210, "订单1901、1902 现金"));
        entries.add(new Entry("1001", month.minusMonths(1), 3, -50, "订单1903 爽约"));
        entries.add(new Entry("1001", month.minusMonths(1), 5, -12, "信息服务费"));
        entries.add(new Entry("1001", month.minusMonths(2), 0, 300, "微信充值"));
        entries.add(new Entry("1001", month.minusMonths(1), 0, -12, "扣信息服务费"));
        deposits.put("1001", 500.0);
        deposits.put("1002", 300.0);
        String[] names = {"王秀英", "李桂兰", "赵春梅", "孙丽"};
        int[][] scores = {{46, 58, 6120}, {31, 64, 6480}, {52, 41, 4350}, {12, 22, 2300}};
        for (int back = 1; back <= 3; back++) {
            List<Rank> monthRanks = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                monthRanks.add(new Rank(names[i], "1", scores[i][0] - back * i, scores[i][1] - back, scores[i][2] - 100 * back));
            }
            ranks.put(YearMonth.now().minusMonths(back), monthRanks);
        }
        inviteAwards.put("1", 200);
        List<String> invited = new ArrayList<>();
        invited.add("刘芳 已入职");
        invited.add("陈静 面试中");
        invitees.put("1001", invited);
        notice.add("服务前请穿好工服、戴好工牌，按约定时间准时上门。");
        notice.add("服务中爱护客户物品，如有损坏请立即告知客户和店长。");
        notice.add("服务完成后请及时报单，不得私下收取费用。");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static String link(String href, String text) {
        return "<p><a href=\"" + href.replace("&", "&amp;") + "\">" + text + "</a></p>";
    }

    static String money(double amount) {
        return String.format("%.2f元", amount);
    }

    /** the app's signature of a query: md5 of its k=v pairs but c, sorted by name, and the key */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("c")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** why the page cannot be shown (bad signature, unknown worker, no login cookie for the worker), or null */
    private String refused(Backend.Call call, String sidName, boolean signed, boolean cookie) {
        if (signed && !sign(call.params).equals(call.param("c"))) {
            return page("签名错误", "<p>请求签名校验失败</p>");
        }
        if (backend.workers.get(call.param(sidName)) == null
                || cookie && !(";" + (call.cookie == null ? "" : call.cookie.replace(" ", "")) + ";")
                .contains(";sid=" + call.param(sidName) + ";")) {
            return page("登录已失效", "<p>登录已失效，请重新登录</p>");
        }
        return null;
    }

    private List<Entry> entries(String workerId, YearMonth month, int kind) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries) {
            if (e.workerId.equals(workerId) && e.kind == kind && (month == null || YearMonth.from(e.date).equals(month))) {
                found.add(e);
            }
        }
        return found;
    }

    /** income: a worker's month (date yyyy-MM), by kind, each kind linking its entries */
    private Object income(Backend.Call call) {
        String refused = refused(call, "sid", true, true);
        if (refused != null) {
            return refused;
        }
        YearMonth month = YearMonth.parse(call.param("date"));
        StringBuilder body = new StringBuilder();
        double total = 0;
        for (int kind = 1; kind < INCOME_KINDS.length; kind++) {
            double sum = 0;
            for (Entry e : entries(call.param("sid"), month, kind)) {
                sum += e.amount;
            }
            total += sum;
            body.append(link("https://service.example/api/workinghours/incomedetail?sid=" + call.param("sid")
                    + "&date=" + month + "&kind=" + kind, INCOME_KINDS[kind] + " " + money(sum)));
        }
        return page(month.getYear() + "年" + String.format("%02d", month.getMonthValue()) + "月收入",
                "<p>合计 " + money(total) + "</p>" + body);
    }

    /** incomedetail: the entries of one kind in a worker's month */
    private Object incomeDetail(Backend.Call call) {
        String refused = refused(call, "sid", false, true);
        if (refused != null) {
            return refused;
        }
        StringBuilder body = new StringBuilder();
        for (Entry e : entries(call.param("sid"), YearMonth.parse(call.param("date")), Integer.parseInt(call.param("kind")))) {
            body.append("<p>").append(e.date).append(' ').append(e.note).append(' ').append(money(e.amount)).append("</p>");
        }
        return page(INCOME_KINDS[Integer.parseInt(call.param("kind"))] + "明细", (body.length() == 0 ? "<p>暂无记录</p>" : body)
                + link("https://service.example/api/workinghours/incomedetail?sid=" + call.param("sid") + "&date="
                + YearMonth.parse(call.param("date")).minusMonths(1) + "&kind=" + call.param("kind"), "上月明细"));
    }

    /** pledgeList: the worker's service deposit and funds balance (its movements and the recharges paid), linking the recharges and the rules */
    private Object pledgeList(Backend.Call call) {
        String refused = refused(call, "sid", true, true);
        if (refused != null) {
            return refused;
        }
        double balance = backend.pays.deposit(call.param("sid")).doubleValue();
        for (Entry e : entries(call.param("sid"), null, 0)) {
            balance += e.amount;
        }
        return page("资金及服务保证金", "<p>服务保证金 " + money(deposits.getOrDefault(call.param("sid"), 0.0)) + "</p>"
                + "<p>账户余额 " + money(balance) + "</p>"
                + link("https://service.example/WorkinghoursPledge/pledgeDetail?sid=" + call.param("sid") + "&kind=1", "充值记录")
                + link("https://service.example/WorkinghoursPledge/rule", "保证金说明") + link("tel:" + hotline, "客服电话 " + hotline));
    }

    /** pledgeDetail (kind 1): the worker's recharges */
    private Object pledgeDetail(Backend.Call call) {
        String refused = refused(call, "sid", false, true);
        if (refused != null) {
            return refused;
        }
        StringBuilder body = new StringBuilder();
        for (Entry e : entries(call.param("sid"), null, 0)) {
            if (e.amount > 0) {
                body.append("<p>").append(e.date).append(' ').append(e.note).append(' ').append(money(e.amount)).append("</p>");
            }
        }
        return page("充值记录", body.length() == 0 ? "<p>暂无记录</p>" : body.toString());
    }

    /** invite: the award of the worker's city and the worker's invitations; the page's button shares */
    private Object invite(Backend.Call call) {
        String refused = refused(call, "sid", true, true);
        if (refused != null) {
            return refused;
        }
        Integer award = inviteAwards.get(call.param("cityid"));
        List<String> invited = invitees.getOrDefault(call.param("sid"), new ArrayList<>());
        StringBuilder body = new StringBuilder(award == null ? "<p>本城市暂未开展推荐有奖活动</p>"
                : "<p>每成功推荐一位阿姨入职奖励" + award + "元</p>");
        body.append("<p>已推荐").append(invited.size()).append("人</p>");
        for (String name : invited) {
            body.append("<p>").append(name).append("</p>");
        }
        return page("推荐有奖", body + (award == null ? "" : link("javascript:baojie.goAwardShare()", "立即推荐")));
    }

    /** invite/join: the shared invitation a friend opens */
    private Object join(Backend.Call call) {
        String mobile = call.param("smoblie");
        String shown = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        return page("加入勤劳致富", "<p>" + call.param("sname") + "（" + shown + "）邀请您加入勤劳致富</p>");
    }

    private List<Rank> ranked(YearMonth month, String cityId, int type) {
        List<Rank> city = new ArrayList<>();
        for (Rank r : ranks.getOrDefault(month, new ArrayList<>())) {
            if (r.cityId.equals(cityId)) {
                city.add(r);
            }
        }
        city.sort((a, b) -> b.scores[type] - a.scores[type]);
        return city;
    }

    /** WorkinghoursRanklist/history: each past month's first place in the city (type 1 好评, 2 订单, 3 收入), and the worker's */
    private Object rankHistory(Backend.Call call) {
        String refused = refused(call, "sId", true, false);
        if (refused != null) {
            return refused;
        }
        int type = Integer.parseInt(call.param("type"));
        String me = backend.workers.get(call.param("sId")).name;
        StringBuilder body = new StringBuilder();
        for (YearMonth month : ranks.descendingKeySet()) {
            List<Rank> city = ranked(month, call.param("cityId"), type);
            if (city.isEmpty()) {
                continue;
            }
            int mine = 0;
            for (int i = 0; i < city.size(); i++) {
                mine = city.get(i).name.equals(me) ? i + 1 : mine;
            }
            body.append(link("https://api.example/WorkinghoursRanklist/detail?cityId=" + call.param("cityId") + "&type=" + type
                    + "&month=" + month, month + " 第一名 " + city.get(0).name + " " + city.get(0).scores[type] + RANK_UNITS[type]
                    + (mine > 0 ? " 我的名次 第" + mine + "名" : "")));
        }
        return page("历史榜单", body.length() == 0 ? "<p>暂无榜单</p>" : body.toString());
    }

    /** WorkinghoursRanklist/detail: a month's full ranking in the city */
    private Object rankDetail(Backend.Call call) {
        int type = Integer.parseInt(call.param("type"));
        StringBuilder body = new StringBuilder();
        List<Rank> city = ranked(YearMonth.parse(call.param("month")), call.param("cityId"), type);
        for (int i = 0; i < city.size(); i++) {
            body.append("<p>").append(i + 1).append(". ").append(city.get(i).name).append(' ')
                    .append(city.get(i).scores[type]).append(RANK_UNITS[type]).append("</p>");
        }
        return page(call.param("month") + " 排名", body.toString());
    }

    /** set/fwxuzhi: the service notice, with the service hotline to call */
    private Object serviceNotice(Backend.Call call) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < notice.size(); i++) {
            body.append("<p>").append(i + 1).append(". ").append(notice.get(i)).append("</p>");
        }
        return page("服务须知", body + link("tel:" + hotline, "客服电话 " + hotline));
    }
}
