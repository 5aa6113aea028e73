/*
 * Splits the raw string on ";" and keeps the resultStatus and result values; statusMessages maps a
 * status code to its message.
 */
package com.dortefen.dswuxian.wh.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付结果: 解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	/** 支付宝结果码对应的提示 */
	public static final Map<String, String> statusMessages = new HashMap<String, String>();

	static {
		statusMessages.put("9000", "支付成功");
		statusMessages.put("8000", "支付结果确认中");
		statusMessages.put("4000", "订单支付失败");
		statusMessages.put("5000", "重复请求");
		statusMessages.put("6001", "用户中途取消");
		statusMessages.put("6002", "网络连接出错");
		statusMessages.put("6004", "支付结果未知，请查询订单状态");
	}

	private int resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Null or empty input leaves the status at 0 and the result null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			// Checked before "result" because "resultStatus" also starts with "result"; the memo
			// part matches neither branch and is ignored.
			if (param.startsWith("resultStatus")) {
				// A non-numeric status throws NumberFormatException.
				resultStatus = Integer.parseInt(valueOf(param, "resultStatus"));
			} else if (param.startsWith("result")) {
				result = valueOf(param, "result");
			}
		}
	}

	private static String valueOf(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}": "resultStatus={9000}" gives "9000".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
