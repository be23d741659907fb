// Stand-in for the app's backend, which can't be had here (see the class comment below).
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had here. Serves {@link Backend} on 127.0.0.1, port
 * 80 (http) and 443 (https, key from the keystore in system property stub.keystore, default
 * target/stub.jks), whatever the host name; the app's host names reach it through stubs/hosts.
 * API calls are form-encoded POSTs or GETs under /mobile/v1/ or /hpmobile/v1/; /img/... answers a
 * placeholder PNG.
 * <p>
 * Robolectric may load this class once per sandbox, so the running instance is registered in the
 * JVM-wide system properties (as JDK function types, which every class loader shares): start() and
 * the accessors reach the one server of the JVM whichever copy of the class they run in.
 */
public final class BackendServer {
    private static final String KEY = "stub.backend.server";
    private static final Pattern API = Pattern.compile("/(?:hp)?mobile/v1/(.+)$");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAIAAAAt/+nTAAAAhElEQVR4Xu3PMQrEMBQDUR8s7d7/GrlA+lRqPImLsEgYJFKZlw8zzt/x+F0vo8z6Qbr+gTLrG5D2DUj7BqT9mB80nlgfovT4BmiUHt8AjdLjG6BRevz+AXz6dmh2GuV/fQPSvgFp34C03z9gftB4Yn2I0uMboFF6fAM0So9vgEbp8dsH3OOAIQD0iu8VAAAAAElFTkSuQmCC");
    private static Backend backend;
    /** The API paths that came in over plain http, not TLS. */
    private static final Set<String> cleartext = new TreeSet<>();

    private BackendServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        Properties jvm = System.getProperties();
        synchronized (KEY) { // a string constant is the same object in every class loader
            if (jvm.get(KEY) != null) return;
            try {
                backend = new Backend("stubs/seed.json");
                InetAddress local = InetAddress.getByName("127.0.0.1");
                char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
                KeyStore keys = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
                    keys.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
                for (HttpServer s : new HttpServer[]{http, https}) s.createContext("/", BackendServer::handle);
                // started from a daemon thread, so that the servers' threads are daemons and do not keep the JVM alive
                Thread starter = new Thread(() -> {
                    http.start();
                    https.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                Function<String[], String> access = BackendServer::access;
                jvm.put(KEY, access);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    /** The last SMS code sent to this mobile number (what the user would read on the phone), or null. */
    public static String lastSmsCode(String mobile) {
        return call("sms", mobile);
    }

    /**
     * Runs the backend's matching and settlement once for this user, as the real backend does on its
     * own schedule: each open investment moves one state on (待匹配 → 待划拨 → 结算中 → 已完成).
     */
    public static void advance(String mobile) {
        call("advance", mobile);
    }

    /**
     * Sets the stand-in's clock, by which it dates what it records, to a standing local time
     * ("2026-06-15T12:00"), or back to the system clock with null.
     */
    public static void setTime(String localDateTime) {
        call("clock", localDateTime);
    }

    /** The API paths (such as "login") that reached the stand-in over plain http, space-separated. */
    public static String cleartextPaths() {
        return call("cleartext", null);
    }

    /** Answers the next request to the path (as after /mobile/v1/) with the body as given, once. */
    public static void nextReply(String path, String body) {
        call("reply", path, "200", body);
    }

    /**
     * Makes the next call of the API path (as after /mobile/v1/) fail: answered with the HTTP
     * status, with result code "0" when the status is 200.
     */
    public static void failNext(String path, int status) {
        call("reply", path, String.valueOf(status), GSON.toJson(Backend.res("0", "系统繁忙，请稍后再试")));
    }

    /** Sets a field of this user's account data (user/account/data), from now on. */
    public static void accountField(String mobile, String field, String value) {
        call("field", mobile, field, value);
    }

    @SuppressWarnings("unchecked")
    private static String call(String... request) {
        Object access = System.getProperties().get(KEY);
        return access == null ? null : ((Function<String[], String>) access).apply(request);
    }

    /** Runs in the copy of this class that started the server. */
    private static String access(String[] request) {
        synchronized (BackendServer.class) {
            Backend.User u = backend.byMobile(request[1]);
            if (request[0].equals("advance") && u != null) backend.advance(u);
            if (request[0].equals("reply")) backend.replies.put(request[1], new String[]{request[2], request[3]});
            if (request[0].equals("field") && u != null) u.fields.put(request[2], request[3]);
            if (request[0].equals("clock")) Backend.clock = request[1] == null ? Clock.systemDefaultZone()
                    : Clock.fixed(LocalDateTime.parse(request[1]).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
            if (request[0].equals("cleartext")) return String.join(" ", cleartext);
            return request[0].equals("sms") ? backend.codes.get(request[1]) : null;
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            int status = 200;
            byte[] out;
            Matcher api = API.matcher(path);
            if (path.startsWith("/img/")) {
                out = PNG;
                type = "image/png";
            } else {
                Map<String, String> params = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), params);
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
                Object reply = null;
                String canned = null;
                if (api.find()) {
                    synchronized (BackendServer.class) {
                        if (!(ex instanceof HttpsExchange)) cleartext.add(api.group(1));
                        String[] given = backend.replies.remove(api.group(1));
                        if (given != null) {
                            status = Integer.parseInt(given[0]);
                            canned = given[1];
                        }
                        reply = canned != null ? canned : backend.call(api.group(1), params);
                    }
                }
                if (reply == null) {
                    status = 404;
                    reply = Backend.res("0", "接口不存在");
                }
                out = (canned != null ? canned : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }
}
