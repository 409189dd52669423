/*
 * Stand-in for two outside web servers the SDK posts to over plain HTTP. stubs/hosts maps their
 * names to 127.0.0.1, and one server on 127.0.0.1:80 answers for both:
 *  - the tracking server (track_host in src/main/assets/GameConfig.properties, POST /c.gif, sent by
 *    com.platform.main.sdk.haina.HainaReport): checks the sign c = md5(the other fields sorted by
 *    name as name=value, then the track key), keeps each accepted record and answers 200 with the
 *    number of records kept; a bad sign gets 403; refuse(true) makes it answer 503 to everything;
 *    stop() takes it down until the next start().
 *  - the crash report server (BaseSdk's crash URL, POST /index.php, form body "&k=v&k=v"):
 *    keeps the fields of each report in order.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class WebStub {

    private static HttpServer server;
    private static volatile boolean refusing;
    private static String trackKey;
    private static final List<Map<String, String>> tracked = new ArrayList<>();
    private static final List<Map<String, String>> crashReports = new ArrayList<>();

    /** Starts the server unless it is already up. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            if (trackKey == null) {
                Properties config = new Properties();
                try (InputStream in = new FileInputStream("src/main/assets/GameConfig.properties")) {
                    config.load(in);
                }
                trackKey = config.getProperty("track_key");
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/c.gif", WebStub::track);
        server.createContext("/index.php", WebStub::crash);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Takes the server down ("down" for the SDK) until start() is called again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** While true, every request is refused with 503. */
    public static void refuse(boolean refuse) {
        refusing = refuse;
    }

    /** Accepted tracking records (fields appId, data, r, c), in the order they came. */
    public static List<Map<String, String>> tracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    /** Crash reports, each its fields in the order sent. */
    public static List<Map<String, String>> crashReports() {
        synchronized (crashReports) {
            return new ArrayList<>(crashReports);
        }
    }

    private static void track(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        if (refusing) {
            answer(exchange, 503, "refused");
            return;
        }
        TreeMap<String, String> sorted = new TreeMap<>(fields);
        String sign = sorted.remove("c");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sorted.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        text.append(trackKey);
        if (sign == null || !sign.equals(md5(text.toString()))) {
            answer(exchange, 403, "bad sign");
            return;
        }
        int count;
        synchronized (tracked) {
            tracked.add(fields);
            count = tracked.size();
        }
        answer(exchange, 200, String.valueOf(count));
    }

    private static void crash(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        synchronized (crashReports) {
            crashReports.add(fields);
        }
        answer(exchange, 200, String.valueOf(fields.size()));
    }

    /** The fields of a form-encoded body, decoded, in order. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body(exchange).split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
