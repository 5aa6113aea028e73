/*
 * Builds a new DefaultHttpClient on every call. Each client uses HTTP/1.1, UTF-8 content charset,
 * 30-second timeouts and its own pooling connection manager for http and https.
 */
package com.dortefen.lib.core.http;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 构造请求用的 http client: 超时、线程安全的连接池、http 与 https (系统信任的证书)
 */
public final class HttpClientFactory {

    /**
     * In milliseconds and used for both timeouts: up to 30 s to connect, then up to 30 s of
     * silence between reads.
     */
    private static final int TIMEOUT = 30 * 1000;

    public static DefaultHttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        // http on port 80 and https on port 443, each with the library's default socket factory.
        registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        // The pooling manager lets one client serve several threads, but each call builds a
        // separate pool, so clients never share connections.
        return new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
    }

    private HttpClientFactory() {
    }
}
