/*
 * Stand-in for the Japan account server of com/platform/sdk/japan/JapanRequest.java, both its
 * hosts: msdk.sdk-host.example (production) and msdk-stage.sdk-host.example (stage). stubs/hosts
 * maps both to 127.0.0.1; this serves HTTPS on 127.0.0.1:443 with the key made for the test run
 * (PKCS12 file in the system property stub.keystore, password "stubpass", alias "stub") and keeps
 * the Host of each request, so a test can tell which host was used.
 *
 * It accepts one app (start(appid, appkey)) and checks each request's sign = md5(the other fields
 * sorted by name as name=value, then the app key). sdk/sdklogin action devicelogin: a known
 * deviceqid is answered with itself; with none, isnew=0 gives the QID the device already has, else
 * a new QID is made for the device; a token is made from the QID and time. sdk/acinherit action
 * getcode: the device holding deviceqid gets an inherit code and its expiry (7 days, epoch
 * seconds); action inherit: a valid, unexpired code for that deviceqid moves the QID to the sending
 * device and is used up. Answers are JSON with errornu ("0" ok, 1001 bad sign or app, 1002 unknown
 * action, 1003 unknown QID, 1004 bad inherit code) and errordesc. answerNotJson(true) makes it
 * answer a text page instead of JSON; stop() takes it down until the next start().
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class JapanServer {

    private static final long CODE_LIFE_SECONDS = 7 * 24 * 3600;

    private static HttpsServer server;
    private static String appid;
    private static String appkey;
    private static volatile boolean notJson;
    private static int lastQid = 100000;
    private static final SecureRandom random = new SecureRandom();
    private static final List<String> hosts = new ArrayList<>();
    private static final Map<String, String> qidOfDevice = new HashMap<>();
    private static final Map<String, String> deviceOfQid = new HashMap<>();
    // inherit code -> {deviceqid, expiry in epoch seconds}
    private static final Map<String, String[]> codes = new HashMap<>();

    /** Accepts requests signed for this app; starts the server unless it is already up. */
    public static synchronized void start(String appid, String appkey) {
        JapanServer.appid = appid;
        JapanServer.appkey = appkey;
        if (server != null) {
            return;
        }
        try {
            char[] password = "stubpass".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/sdk/", JapanServer::handle);
        server.start();
    }

    /** Takes the server down until start() is called again; accounts and codes are kept. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void answerNotJson(boolean on) {
        notJson = on;
    }

    /** The Host (without port) of every request, in order. */
    public static List<String> hosts() {
        synchronized (hosts) {
            return new ArrayList<>(hosts);
        }
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        synchronized (hosts) {
            hosts.add(host == null ? "" : host.replaceFirst(":\\d+$", ""));
        }
        Map<String, String> form = new TreeMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        String answer = notJson ? "<html><body>Service Unavailable</body></html>" : answer(exchange.getRequestURI().getPath(), form);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", notJson ? "text/html" : "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized String answer(String path, Map<String, String> form) {
        String sign = form.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        if (sign == null || !sign.equals(WebStub.md5(text + appkey)) || !String.valueOf(appid).equals(form.get("appid"))) {
            return json("errornu", "1001", "errordesc", "sign error");
        }
        String action = String.valueOf(form.get("action"));
        String deviceid = form.get("deviceid");
        String qid = form.get("deviceqid");
        long now = System.currentTimeMillis() / 1000;
        if (path.equals("/sdk/sdklogin") && action.equals("devicelogin")) {
            if (qid == null) {
                qid = "0".equals(form.get("isnew")) ? qidOfDevice.get(deviceid) : null;
                if (qid == null) {
                    qid = String.valueOf(++lastQid);
                    bind(qid, deviceid);
                }
            } else if (!deviceOfQid.containsKey(qid)) {
                return json("errornu", "1003", "errordesc", "deviceqid not found");
            }
            return json("errornu", "0", "errordesc", "ok", "token", WebStub.md5(qid + form.get("time") + appkey), "deviceqid", qid);
        }
        if (path.equals("/sdk/acinherit") && action.equals("getcode")) {
            if (qid == null || deviceid == null || !deviceid.equals(deviceOfQid.get(qid))) {
                return json("errornu", "1003", "errordesc", "deviceqid not found");
            }
            String code = String.format("%08X", random.nextInt());
            String expire = String.valueOf(now + CODE_LIFE_SECONDS);
            codes.put(code, new String[]{qid, expire});
            return json("errornu", "0", "errordesc", "ok", "deviceqid", qid, "inheritcode", code, "expiretime", expire);
        }
        if (path.equals("/sdk/acinherit") && action.equals("inherit")) {
            String[] code = codes.get(String.valueOf(form.get("inheritcode")));
            if (code == null || !code[0].equals(qid) || Long.parseLong(code[1]) < now) {
                return json("errornu", "1004", "errordesc", "inheritcode error");
            }
            codes.remove(form.get("inheritcode"));
            bind(qid, deviceid);
            return json("errornu", "0", "errordesc", "ok", "deviceqid", qid);
        }
        return json("errornu", "1002", "errordesc", "unknown action");
    }

    private static void bind(String qid, String deviceid) {
        String oldDevice = deviceOfQid.put(qid, deviceid);
        if (oldDevice != null) {
            qidOfDevice.remove(oldDevice);
        }
        qidOfDevice.put(deviceid, qid);
    }

    private static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }
}
