package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's backend, which cannot be had: one HTTPS server on this machine (127.0.0.1:443,
 * or the loopback address -Dstandin.ip names) answering
 * every host the app names (api/service/orders/pay/payments.example, qlzf.ralsario.com, AMap's web
 * service). The build points those names at this machine (jdk.net.hosts.file) and makes the TLS key and
 * the trust store (keytool). Every answer is computed by {@link Backend} from the request and its data
 * (unless a test puts a captive portal in the way).
 * One server per JVM: its package is shared by every Robolectric sandbox (AppTestRunner).
 */
public final class StandInServer {
    private static HttpsServer server;
    private static final AtomicInteger inFlight = new AtomicInteger();

    /** a test's switch: the backend gives no answer at all (the connection is dropped) */
    public static volatile boolean unreachable;

    /** a test's switch: a Wi-Fi's captive portal answers every request with its sign-in page instead of the backend */
    public static volatile boolean captivePortal;

    /** requests being answered now */
    public static int inFlight() {
        return inFlight.get();
    }

    public static synchronized void ensureStarted() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/test-tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        // Robolectric puts Conscrypt first among the providers, after which the JDK's own TLS cannot serve
        // in this JVM: the server's TLS is Conscrypt's too.
        SSLContext ssl = SSLContext.getInstance("TLS",
                (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance());
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::serve);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        server = https;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            if (unreachable) {
                exchange.close();
                return;
            }
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            // each part is recorded as "part:<name>" = its size in bytes
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (headersEnd > 0 && name.find() && name.start() < headersEnd) {
                    params.put("part:" + name.group(1), String.valueOf(part.length() - headersEnd - 6));
                }
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        byte[] out;
        String contentType;
        try {
            Object answer = captivePortal ? "<html><body>请先登录无线网络</body></html>"
                    : Backend.get().handle(host == null ? "" : host.replaceAll(":\\d+$", ""),
                    exchange.getRequestURI().getPath(), params, exchange.getRequestHeaders().getFirst("Cookie"));
            if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                contentType = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            } else {
                out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=utf-8";
            }
        } catch (Backend.NotFound e) {
            status = 404;
            out = ("no such page: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            status = 500;
            out = ("stand-in server error: " + e).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private StandInServer() {
    }
}
