/*
 * Reads a whole HttpEntity into a String, unwrapping gzip or deflate according to Content-Encoding
 * and decoding with the given charset.
 */
package com.dortefen.lib.core.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 读取 http 返回内容; 请求带 Accept-Encoding: gzip,deflate, 所以压缩的内容在这里解压
 */
public final class ResponseUtils {

    public static String readEntity(HttpEntity entity, String charset) throws IOException {
        // A null entity or content stream yields null, not "", so callers must check for null.
        if (entity == null) {
            return null;
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        // The match is exact and case-insensitive, so a value such as "x-gzip" is read
        // uncompressed. The deflate branch expects zlib-wrapped data; raw deflate without the zlib
        // header fails with ZipException when read.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            in = new GZIPInputStream(in);
        } else if (encoding != null && "deflate".equalsIgnoreCase(encoding.getValue())) {
            in = new InflaterInputStream(in);
        }
        try {
            Reader reader = new InputStreamReader(in, charset);
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            // Reads in 4096-char chunks until -1, so the whole body is held in memory.
            for (int n; (n = reader.read(buffer)) != -1; ) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } finally {
            // Closing the outermost stream also closes the entity stream it wraps, so the reader
            // needs no separate close.
            in.close();
        }
    }

    private ResponseUtils() {
    }
}
