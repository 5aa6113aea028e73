package standin.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in backend's records of a worker: days off, customers' comments (and replies to them), served
 * orders, notices (and which the worker has read) and feedback. Asking a day off takes it out of the days
 * offered and into the days taken and the history; reading a notice marks it read; feedback is kept.
 */
final class RecordDesk {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    static final DateTimeFormatter SHORT_DAY = DateTimeFormatter.ofPattern("MM月dd日");
    /** days off a worker may take in one month */
    static final int MAX_DAYS_OFF = 7;

    /** a customer's comment on a served order, or (pid > 0) a reply to comment pid */
    static final class Comment {
        final long id;
        final long pid;
        final int score;
        final String desc;
        final LocalDateTime time;

        Comment(long id, long pid, int score, String desc, LocalDateTime time) {
            this.id = id;
            this.pid = pid;
            this.score = score;
            this.desc = desc;
            this.time = time;
        }
    }

    /** an order the worker served */
    static final class Served {
        final String type;
        final String address;
        final LocalDateTime time;

        Served(String type, String address, LocalDateTime time) {
            this.type = type;
            this.address = address;
            this.time = time;
        }
    }

    /** a notice to the workers */
    static final class Notice {
        final long id;
        final String title;
        final String content;
        final LocalDateTime time;

        Notice(long id, String title, String content, LocalDateTime time) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    private final OrderDesk orders;
    /** worker id -> day off -> when it was asked */
    final Map<String, TreeMap<LocalDate, LocalDateTime>> daysOff = new HashMap<>();
    final Map<String, List<Comment>> comments = new HashMap<>();
    final Map<String, List<Served>> served = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    /** worker id -> ids of the notices read */
    final Map<String, Set<Long>> read = new HashMap<>();
    /** feedback sent: uid, cityid, qtype, content */
    final List<Map<String, String>> questions = new ArrayList<>();

    RecordDesk(Backend backend) {
        orders = backend.orders;
        seed();
        backend.endpoint("/api/workinghours/getusefulholiday", call -> Backend.ok(millis(offered(call.param("sid")))));
        backend.endpoint("/api/workinghours/getholidaycount", call -> Backend.ok(upcomingDaysOff(call.param("sid")).size()));
        backend.endpoint("/api/workinghours/getholidays", call -> Backend.ok(millis(upcomingDaysOff(call.param("sid")))));
        backend.endpoint("/api/workinghours/gethistoryofholidays", this::holidayHistory);
        backend.endpoint("/api/workinghours/confirmholiday", this::confirmHoliday);
        backend.endpoint("/api/workinghours/askfordayoff", this::askForDayOff);
        backend.endpoint("/api/workinghours/commentslist", this::commentList);
        backend.endpoint("/api/workinghours/commentstatistical", this::commentStatistics);
        backend.endpoint("/api/workinghours/commentshistory", this::commentHistory);
        backend.endpoint("/api/workinghours/serviceslist", this::serviceList);
        backend.endpoint("/api/workinghours/serviceshistory", this::serviceHistory);
        backend.endpoint("/api/workinghours/noticelist", this::noticeList);
        backend.endpoint("/houseapp/home/message/read", this::readNotice);
        backend.endpoint("/api/workinghours/question", this::question);
    }

    private void seed() {
        LocalDateTime now = LocalDateTime.now();
        LocalDate thisMonth = now.toLocalDate().withDayOfMonth(1);
        TreeMap<LocalDate, LocalDateTime> taken = new TreeMap<>();
        taken.put(thisMonth.minusMonths(1).plusDays(9), thisMonth.minusMonths(1).atTime(10, 0));
        taken.put(thisMonth.minusMonths(1).plusDays(10), thisMonth.minusMonths(1).atTime(10, 5));
        taken.put(thisMonth.minusMonths(3).plusDays(4), thisMonth.minusMonths(3).atTime(8, 30));
        daysOff.put("1001", taken);
        // 李桂兰 has taken the first week of next month
        TreeMap<LocalDate, LocalDateTime> week = new TreeMap<>();
        for (int i = 0; i < MAX_DAYS_OFF; i++) {
            week.put(thisMonth.plusMonths(1).plusDays(i), now.minusDays(1));
        }
        daysOff.put("1002", week);

        String[] says = {"打扫得很干净，非常满意", "准时到达，态度很好", "厨房清洁得很仔细", "阿姨很专业", "一般，卫生间有死角",
                "服务周到，下次还约", "玻璃擦得很亮", "很细心，家具都擦了", "动作麻利", "迟到了半小时", "非常好", "推荐这位阿姨"};
        int[] scores = {5, 5, 4, 5, 3, 5, 4, 5, 5, 2, 5, 5};
        List<Comment> said = new ArrayList<>();
        long id = 3001;
        for (int i = 0; i < says.length; i++) {
            said.add(new Comment(id++, 0, scores[i], says[i], spread(thisMonth.atStartOfDay(), now, i, says.length)));
        }
        said.add(new Comment(id++, 3005, 0, "已联系阿姨返工，感谢您的反馈", said.get(4).time.plusSeconds(1)));
        said.add(new Comment(id++, 3010, 0, "已提醒阿姨注意守时", said.get(9).time.plusSeconds(1)));
        LocalDateTime lastMonth = thisMonth.minusMonths(1).atStartOfDay();
        int[] lastScores = {5, 4, 5, 3};
        for (int i = 0; i < lastScores.length; i++) {
            said.add(new Comment(id++, 0, lastScores[i], says[i + 3], lastMonth.plusDays(3 + 6 * i).plusHours(15)));
        }
        said.add(new Comment(id++, 0, 5, "擦得很干净", thisMonth.minusMonths(3).atTime(16, 0)));
        comments.put("1001", said);

        String[] types = {"日常保洁", "深度保洁", "擦玻璃", "油烟机清洗"};
        List<Served> done = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            done.add(new Served(types[i], "北京市朝阳区望京西路" + (40 + i) + "号", spread(thisMonth.atStartOfDay(), now, i, 3)));
        }
        for (int i = 0; i < 12; i++) {
            done.add(new Served(types[i % 4], "北京市海淀区花园路" + (1 + i) + "号",
                    lastMonth.plusDays(2 * i).plusHours(9 + i % 3 * 3)));
        }
        for (int i = 0; i < 2; i++) {
            done.add(new Served(types[i], "北京市东城区北新桥" + (7 + i) + "条", thisMonth.minusMonths(3).atTime(9 + i * 4, 0)));
        }
        served.put("1001", done);

        String[] titles = {"春节期间服务安排", "保洁服务规范更新", "关于按时上门的提醒", "新版结算说明", "夏季防暑提示", "培训通知",
                "请及时报单", "服务保证金说明", "工服领取通知", "安全上门须知", "好评奖励办法", "系统升级通知"};
        for (int i = 0; i < titles.length; i++) {
            notices.add(new Notice(501 + i, titles[i], titles[i] + "：请各位阿姨仔细阅读，如有疑问请联系店长。",
                    now.minusDays(titles.length - i).withHour(9).withMinute(0)));
        }
    }

    /** the i-th of n times evenly apart between from and to */
    private static LocalDateTime spread(LocalDateTime from, LocalDateTime to, int i, int n) {
        long seconds = java.time.Duration.between(from, to).getSeconds();
        return from.plusSeconds(seconds * (i + 1) / (n + 1));
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<Long> millis(List<LocalDate> days) {
        List<Long> list = new ArrayList<>();
        for (LocalDate day : days) {
            list.add(millis(day.atStartOfDay()));
        }
        return list;
    }

    private TreeMap<LocalDate, LocalDateTime> daysOff(String worker) {
        return daysOff.computeIfAbsent(worker, w -> new TreeMap<>());
    }

    /** the days a worker may ask off: from tomorrow to the end of next month, but those already taken */
    private List<LocalDate> offered(String worker) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate last = YearMonth.now().plusMonths(1).atEndOfMonth();
        for (LocalDate day = LocalDate.now().plusDays(1); !day.isAfter(last); day = day.plusDays(1)) {
            if (!daysOff(worker).containsKey(day)) {
                days.add(day);
            }
        }
        return days;
    }

    /** the days off from today on */
    private List<LocalDate> upcomingDaysOff(String worker) {
        return new ArrayList<>(daysOff(worker).tailMap(LocalDate.now(), true).keySet());
    }

    /** gethistoryofholidays: the days off by month, newest month first */
    private Object holidayHistory(Backend.Call call) {
        Map<YearMonth, List<LocalDate>> byMonth = new TreeMap<>((a, b) -> b.compareTo(a));
        for (LocalDate day : daysOff(call.param("sid")).keySet()) {
            byMonth.computeIfAbsent(YearMonth.from(day), m -> new ArrayList<>()).add(day);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<YearMonth, List<LocalDate>> month : byMonth.entrySet()) {
            StringBuilder days = new StringBuilder();
            for (LocalDate day : month.getValue()) {
                days.append(days.length() > 0 ? "、" : "").append(day.format(SHORT_DAY));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("addDate", month.getKey().format(MONTH));
            row.put("days", month.getValue().size());
            row.put("records", days.toString());
            rows.add(row);
        }
        return Backend.ok(rows);
    }

    /** confirmholiday: state 1 with a message when the worker has orders to serve on that day, else state 0 */
    private Object confirmHoliday(Backend.Call call) {
        LocalDate day;
        try {
            day = LocalDate.parse(call.param("date"), DAY);
        } catch (DateTimeParseException e) {
            return Backend.fail(1, "请假日期有误");
        }
        int toServe = 0;
        for (Order o : orders.orders.values()) {
            if (o.workerId.equals(call.param("sid")) && o.status == Order.Status.ACCEPTED
                    && String.valueOf(o.get("executeTime")).startsWith(day.format(DAY))) {
                toServe++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", toServe > 0 ? 1 : 0);
        data.put("statemsg", toServe == 0 ? "" : "您" + day.format(SHORT_DAY) + "还有<font color=\"#EA5455\">" + toServe
                + "</font>个待服务订单，请假后请及时与客户协商改期，是否确认请假？");
        return Backend.ok(data);
    }

    /** askfordayoff: takes the day off, unless it is not offered (1) or the month already has seven (43) */
    private Object askForDayOff(Backend.Call call) {
        String worker = call.param("sid");
        LocalDate day;
        try {
            day = LocalDate.parse(call.param("date"), DAY);
        } catch (DateTimeParseException e) {
            return Backend.fail(1, "请假日期有误");
        }
        if (daysOff(worker).containsKey(day)) {
            return Backend.fail(1, "该日期已请假");
        }
        if (!offered(worker).contains(day)) {
            return Backend.fail(1, "该日期不可请假");
        }
        int inMonth = 0;
        for (LocalDate taken : daysOff(worker).keySet()) {
            inMonth += YearMonth.from(taken).equals(YearMonth.from(day)) ? 1 : 0;
        }
        if (inMonth >= MAX_DAYS_OFF) {
            return Backend.fail(43, "请假不能超过7天");
        }
        daysOff(worker).put(day, LocalDateTime.now());
        return Backend.ok("");
    }

    /** the month asked for (yyyy-MM), or null */
    private static YearMonth month(Backend.Call call) {
        try {
            return YearMonth.parse(call.param("date"), MONTH);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** the first month of the worker's records that the history shows: the month of entertime (yyyy-MM-dd), or null */
    private static YearMonth since(Backend.Call call) {
        try {
            return YearMonth.from(LocalDate.parse(call.param("entertime"), DAY));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** a page of rows, pages counted from 1 */
    private static <T> List<T> page(List<T> rows, Backend.Call call) {
        int size = Integer.parseInt(call.params.getOrDefault("pagesize", "10"));
        int from = Math.min(rows.size(), (Integer.parseInt(call.params.getOrDefault("page", "1")) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** the worker's comments (not replies) of a month, newest first */
    private List<Comment> commentsOf(String worker, YearMonth month) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.getOrDefault(worker, new ArrayList<>())) {
            if (c.pid == 0 && YearMonth.from(c.time).equals(month)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> b.time.compareTo(a.time));
        return list;
    }

    private static Map<String, Object> json(Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("pid", c.pid);
        m.put("score", c.score);
        m.put("desc", c.desc);
        m.put("createtime", c.time.format(OrderDesk.MINUTE));
        return m;
    }

    /** commentslist: a page of the month's comments, each followed by the replies to it */
    private Object commentList(Backend.Call call) {
        YearMonth month = month(call);
        if (month == null) {
            return Backend.fail(1, "日期有误");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : page(commentsOf(call.param("sid"), month), call)) {
            rows.add(json(c));
            for (Comment reply : comments.get(call.param("sid"))) {
                if (reply.pid == c.id) {
                    rows.add(json(reply));
                }
            }
        }
        return Backend.ok(rows);
    }

    /** the month's number of comments, good ones (4 or 5 stars) and the good rate */
    private Map<String, Object> statistics(String worker, YearMonth month) {
        int total = 0;
        int good = 0;
        for (Comment c : commentsOf(worker, month)) {
            total++;
            good += c.score >= 4 ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put("good", good);
        m.put("goodrate", (total == 0 ? 0 : Math.round(good * 100f / total)) + "%");
        return m;
    }

    private Object commentStatistics(Backend.Call call) {
        YearMonth month = month(call);
        return month == null ? Backend.fail(1, "日期有误") : Backend.ok(statistics(call.param("sid"), month));
    }

    /** commentshistory: the months since the worker joined that have comments: "total(goodrate)" */
    private Object commentHistory(Backend.Call call) {
        YearMonth since = since(call);
        if (since == null) {
            return Backend.fail(1, "入职时间有误");
        }
        Map<String, Object> months = new LinkedHashMap<>();
        for (YearMonth month = since; !month.isAfter(YearMonth.now()); month = month.plusMonths(1)) {
            Map<String, Object> m = statistics(call.param("sid"), month);
            if ((int) m.get("total") > 0) {
                months.put(month.format(MONTH), m.get("total") + "(" + m.get("goodrate") + ")");
            }
        }
        return Backend.ok(months);
    }

    /** the worker's served orders of a month, newest first */
    private List<Served> servedIn(String worker, YearMonth month) {
        List<Served> list = new ArrayList<>();
        for (Served s : served.getOrDefault(worker, new ArrayList<>())) {
            if (YearMonth.from(s.time).equals(month)) {
                list.add(s);
            }
        }
        list.sort((a, b) -> b.time.compareTo(a.time));
        return list;
    }

    /** serviceslist: a page of the month's served orders */
    private Object serviceList(Backend.Call call) {
        YearMonth month = month(call);
        if (month == null) {
            return Backend.fail(1, "日期有误");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Served s : page(servedIn(call.param("sid"), month), call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("address", s.address);
            row.put("time", millis(s.time));
            row.put("typename", s.type);
            rows.add(row);
        }
        return Backend.ok(rows);
    }

    /** serviceshistory: the months since the worker joined that have served orders, with their number */
    private Object serviceHistory(Backend.Call call) {
        YearMonth since = since(call);
        if (since == null) {
            return Backend.fail(1, "入职时间有误");
        }
        Map<String, Object> months = new LinkedHashMap<>();
        for (YearMonth month = since; !month.isAfter(YearMonth.now()); month = month.plusMonths(1)) {
            int count = servedIn(call.param("sid"), month).size();
            if (count > 0) {
                months.put(month.format(MONTH), String.valueOf(count));
            }
        }
        return Backend.ok(months);
    }

    /** noticelist: a page of the notices, newest first, each with whether the worker has read it */
    private Object noticeList(Backend.Call call) {
        List<Notice> all = new ArrayList<>(notices);
        all.sort((a, b) -> b.time.compareTo(a.time));
        Set<Long> seen = read.getOrDefault(call.param("sid"), new HashSet<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Notice n : page(all, call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", n.id);
            row.put("title", n.title);
            row.put("content", n.content);
            row.put("time", millis(n.time));
            row.put("isread", seen.contains(n.id) ? 1 : 0);
            rows.add(row);
        }
        return Backend.ok(rows);
    }

    /** message/read: the worker has read a notice (messageType 1) */
    private Object readNotice(Backend.Call call) {
        for (Notice n : notices) {
            if ("1".equals(call.param("messageType")) && String.valueOf(n.id).equals(call.param("messageId"))) {
                read.computeIfAbsent(call.param("sid"), w -> new HashSet<>()).add(n.id);
                return Backend.ok("");
            }
        }
        return Backend.fail(1, "消息不存在");
    }

    /** question: feedback of a type with a text */
    private Object question(Backend.Call call) {
        if (call.param("content").trim().isEmpty() || call.param("qtype").isEmpty() || "0".equals(call.param("qtype"))) {
            return Backend.fail(1, "请填写反馈类型和内容");
        }
        Map<String, String> q = new LinkedHashMap<>();
        q.put("uid", call.param("uid"));
        q.put("cityid", call.param("cityid"));
        q.put("qtype", call.param("qtype"));
        q.put("content", call.param("content"));
        questions.add(q);
        return Backend.ok("");
    }
}
