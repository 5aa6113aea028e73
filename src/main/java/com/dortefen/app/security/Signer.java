/*
 * Collects an array of name/value pairs into a map and passes it with the key to
 * Md5Util.encryptMapURL, whose returned string is the signature.
 */
package com.dortefen.app.security;

import com.ralsario.myretrofitlib.utils.Md5Util;

import org.apache.http.NameValuePair;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求签名：与 Md5Util 同一算法，空位跳过
 */
public final class Signer {

    public static String sign(NameValuePair[] params, String key) {
        Map<String, String> map = new HashMap<String, String>();
        // A null array signs an empty map, and null entries are skipped; when two pairs share a
        // name, the later value replaces the earlier one in the HashMap.
        if (params != null) {
            for (NameValuePair param : params) {
                if (param != null) {
                    map.put(param.getName(), param.getValue());
                }
            }
        }
        return Md5Util.encryptMapURL(map, key);
    }

    private Signer() {
    }
}
