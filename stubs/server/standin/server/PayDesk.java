package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's pay desk: a worker recharges the deposit with Alipay or WeChat Pay. canpaystat
 * says whether the worker may pay; alipayurl and wxpayparams open a trade and answer what the app hands
 * to Alipay (the order string) or to WeChat (the PayReq's fields); getpaystat (on service.example and
 * payments.example) answers the trade's state: 0 pending, 1 paid, 2 closed. A trade stays pending until
 * Alipay's or WeChat's notification, which only a test sends ({@link #notifyTrade},
 * {@link #notifyAfterFirstQuery}); a paid recharge is added to the worker's deposit.
 */
public final class PayDesk {
    private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]+)\"");

    /** a trade: whose, how much, by which channel, and its state (0 pending, 1 paid, 2 closed) */
    private static final class Trade {
        final String no;
        final String workerId;
        final BigDecimal amount;
        int state;

        Trade(String no, String workerId, BigDecimal amount) {
            this.no = no;
            this.workerId = workerId;
            this.amount = amount;
        }
    }

    private final Backend backend;
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    private final Map<String, BigDecimal> deposits = new LinkedHashMap<>();
    /** the notification a test has sent ahead for the next trade the app asks about (null: none) */
    private Boolean nextNotification;

    PayDesk(Backend backend) {
        this.backend = backend;
        backend.endpoint("/api/workinghours/pay/canpaystat", this::canPay);
        backend.endpoint("/api/workinghours/pay/alipayurl", this::alipay);
        backend.endpoint("/api/workinghours/pay/wxpayparams", this::weChat);
        backend.endpoint("/api/workinghours/pay/getpaystat", this::state);
    }

    /** Alipay's or WeChat's notification, sent by a test: the trade is paid or closed */
    public synchronized void notifyTrade(String tradeNo, boolean paid) {
        Trade trade = trades.get(tradeNo);
        if (trade == null || trade.state != 0) {
            throw new IllegalStateException("no pending trade " + tradeNo);
        }
        trade.state = paid ? 1 : 2;
        if (paid) {
            deposits.put(trade.workerId, deposit(trade.workerId).add(trade.amount));
        }
    }

    /** a test's call: the notification of the next trade the app asks about comes just after its first answer (pending) */
    public synchronized void notifyAfterFirstQuery(boolean paid) {
        nextNotification = paid;
    }

    /** the worker's deposit: the recharges paid */
    public synchronized BigDecimal deposit(String workerId) {
        BigDecimal deposit = deposits.get(workerId);
        return deposit == null ? BigDecimal.ZERO.setScale(2) : deposit;
    }

    /** the trade numbers opened so far, oldest first */
    public synchronized List<String> trades() {
        return new ArrayList<>(trades.keySet());
    }

    private Object canPay(Backend.Call call) {
        return backend.workers.containsKey(call.param("sid")) ? Backend.ok("") : Backend.fail(1, "用户不存在，请重新登录");
    }

    /** opens a trade of the worker (sid) for the amount the app sends; null when the request is refused */
    private synchronized Trade open(Backend.Call call, String amountParam) {
        if (!backend.workers.containsKey(call.param("sid"))) {
            return null;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param(amountParam)).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
        if (amount.signum() <= 0) {
            return null;
        }
        Trade trade = new Trade(String.format("R%s%04d", call.param("sid"), trades.size() + 1), call.param("sid"), amount);
        trades.put(trade.no, trade);
        return trade;
    }

    /** alipayurl: Alipay's order string of a new trade */
    private Object alipay(Backend.Call call) {
        Trade trade = open(call, "aliPayAmount");
        if (trade == null) {
            return Backend.fail(1, "充值金额或用户有误");
        }
        return Backend.ok("service=\"mobile.securitypay.pay\"&partner=\"2088000000000000\"&out_trade_no=\"" + trade.no
                + "\"&subject=\"保证金充值\"&total_fee=\"" + trade.amount + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
    }

    /** wxpayparams: the PayReq fields of a new trade, as {name, value} pairs, signed as WeChat asks */
    private Object weChat(Backend.Call call) {
        Trade trade = open(call, "wxPayAmount");
        if (trade == null) {
            return Backend.fail(1, "充值金额或用户有误");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("appid", "YOUR_WECHAT_APP_ID");
        fields.put("noncestr", md5(trade.no).substring(0, 16));
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", "1900000109");
        fields.put("prepayid", "wx" + trade.no);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        fields.put("sign", md5(signed + "key=YOUR_WECHAT_PAY_KEY").toUpperCase());
        fields.put("out_trade_no", trade.no);
        List<Map<String, Object>> pairs = new ArrayList<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            Map<String, Object> pair = OrderDesk.map("name", field.getKey());
            pair.put("value", field.getValue());
            pairs.add(pair);
        }
        return Backend.ok(pairs);
    }

    /** getpaystat: the trade's state; orderid is the trade number, or Alipay's result string that names it */
    private synchronized Object state(Backend.Call call) {
        String no = call.param("orderid");
        Matcher named = OUT_TRADE_NO.matcher(no);
        Trade trade = trades.get(trades.containsKey(no) || !named.find() ? no : named.group(1));
        if (trade == null) {
            return Backend.fail(2, "没有这笔充值");
        }
        Map<String, Object> answer = Backend.fail(trade.state, trade.state == 0 ? "支付结果未返回" : trade.state == 1 ? "支付成功" : "支付失败");
        if (trade.state == 0 && nextNotification != null) {
            notifyTrade(trade.no, nextNotification);
            nextNotification = null;
        }
        return answer;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
