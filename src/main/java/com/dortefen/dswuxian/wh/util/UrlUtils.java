/*
 * Builds query URLs from name/value pairs, optionally signed. Also parses query strings back into
 * maps, counts substrings and formats amounts.
 */
package com.dortefen.dswuxian.wh.util;

import android.net.Uri;

import com.dortefen.app.security.Signer;

import org.apache.http.NameValuePair;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 链接与数字格式的相关方法
 */
public final class UrlUtils {

	/**
	 * 拼接参数
	 */
	public static String buildUrl(String url, List<? extends NameValuePair> params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (NameValuePair param : params) {
			// A null value becomes an empty parameter ("name=") rather than being skipped;
			// Uri.Builder percent-encodes names and values.
			builder.appendQueryParameter(param.getName(), param.getValue() == null ? "" : param.getValue());
		}
		return builder.build().toString();
	}

	/**
	 * 拼接参数，并带上签名参数 c
	 */
	public static String buildSignedUrl(String url, List<NameValuePair> params) {
		// The signature is computed over params alone, before the URL is built, so c is not part
		// of the signed data; c is appended as the last parameter.
		String sign = Signer.sign(params.toArray(new NameValuePair[0]), "YOUR_SIGN_KEY");
		return Uri.parse(buildUrl(url, params)).buildUpon().appendQueryParameter("c", sign).build().toString();
	}

	/**
	 * 解析链接中的参数
	 */
	public static Map<String, String> parseUrlParams(String url) {
		Map<String, String> map = new HashMap<String, String>();
		Uri uri = Uri.parse(url);
		// For a repeated name only its first value is kept, since getQueryParameter returns the
		// first.
		for (String name : uri.getQueryParameterNames()) {
			map.put(name, uri.getQueryParameter(name));
		}
		return map;
	}

	/**
	 * 子串出现的次数
	 */
	public static int countOccurrences(String text, String sub) {
		int count = 0;
		if (text == null || sub == null || sub.length() == 0) {
			return 0;
		}
		// The search resumes after each match, so matches never overlap: "aaaa" with "aa" gives 2,
		// not 3.
		for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/**
	 * 金额格式：最多两位小数
	 */
	public static String formatDecimal(double value) {
		// Up to two fraction digits with trailing zeros dropped, HALF_EVEN rounding and the
		// default locale's separator: 3.50 gives "3.5", 2.0 gives "2".
		return new DecimalFormat("##.##").format(value);
	}
}
