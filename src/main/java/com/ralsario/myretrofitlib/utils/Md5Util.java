/*
 * Signs request parameters with the MD5 hex digest of the key-sorted pairs followed by the key.
 */
package com.ralsario.myretrofitlib.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能：请求参数签名
 */
public class Md5Util {

    /**
     * 参数按键排序，拼成 k=v&k=v，再拼上密钥，取 MD5（小写十六进制）
     */
    public static String encryptMapURL(Map<String, String> map, String key) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // TreeMap sorts the keys in String natural order, so uppercase comes before lowercase.
            // For example, {b=2, a=1} with key "k" hashes "a=1&b=2k". A null key in the map would
            // make TreeMap throw.
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The key is appended with no separator. A null key adds nothing.
        sb.append(key == null ? "" : key);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            // The text is hashed as UTF-8 bytes, so non-ASCII values sign the same way on every
            // platform.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0–255, giving exactly two hex digits per
                // byte and 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
