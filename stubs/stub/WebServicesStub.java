package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's web services, which can't be reached here: the report server
 * (AppHttpReported), the feedback and switch servers (api/User/Feedback, api/wifiTask/...), the
 * key-value store (oss/save, oss/get) and the push server (api/send). It listens on 127.0.0.1 at
 * the JVM's http.proxyPort: the app reaches it as its http proxy, so every request line carries the
 * original absolute URL and the path tells the services apart.
 */
public class WebServicesStub {

    private static WebServicesStub instance;

    /** Each report's query parameters, in arrival order. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Each feedback's JSON body. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Switch state by "packageName|channel|switchType"; set by a test or the start. */
    public final Map<String, Boolean> switches = new HashMap<>();
    /** Push master secret by appkey; set by a test or the start. */
    public final Map<String, String> pushSecrets = new HashMap<>();
    /** Accepted push messages by device token. */
    public final Map<String, List<JsonObject>> pushes = new HashMap<>();
    /** Set by a test: above 0, each request gets this HTTP status and no body; below 0, it is dropped unanswered. */
    public int failure;
    private final Map<String, String> store = new HashMap<>();
    private int nextMsgId = 1;

    /** Starts the server once per JVM and gives it back, its tables emptied. */
    public static synchronized WebServicesStub start() throws IOException {
        if (instance == null) {
            instance = new WebServicesStub();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    instance.answer(exchange);
                }
            });
            server.start();
        }
        instance.clear();
        return instance;
    }

    private synchronized void clear() {
        reports.clear();
        feedbacks.clear();
        switches.clear();
        pushSecrets.clear();
        pushes.clear();
        store.clear();
        nextMsgId = 1;
        failure = 0;
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if (failure != 0) {
            if (failure > 0) {
                exchange.sendResponseHeaders(failure, -1);
            }
            exchange.close();
            return;
        }
        JsonObject reply = new JsonObject();
        if (path.endsWith("/AppHttpReported")) {
            reports.add(form(exchange.getRequestURI().getRawQuery()));
            reply.addProperty("code", 1);
            reply.addProperty("msg", "reported");
        } else if (path.endsWith("/api/User/Feedback")) {
            JsonObject feedback = new JsonParser().parse(body).getAsJsonObject();
            boolean empty = !feedback.has("FeedbackContent") || feedback.get("FeedbackContent").getAsString().trim().isEmpty();
            if (!empty) {
                feedbacks.add(feedback);
            }
            reply.addProperty("code", empty ? 0 : 1);
            reply.addProperty("msg", empty ? "feedback content is empty" : "feedback received");
        } else if (path.contains("/api/wifiTask/getAppSwtich")) {
            JsonObject request = new JsonParser().parse(body).getAsJsonObject();
            Boolean open = switches.get(text(request, "packageName") + "|" + text(request, "channel") + "|" + text(request, "switchType"));
            reply.addProperty("code", open == null ? 0 : 1);
            reply.addProperty("Msg", open == null ? "no data" : "ok");
            if (open != null) {
                JsonObject data = new JsonObject();
                data.addProperty(path.endsWith("Music") ? "isOpen" : "isOpenAD", open);
                reply.add("data", data);
            }
        } else if (path.endsWith("/oss/save") || path.endsWith("/oss/get")) {
            Map<String, String> form = form(body);
            String key = form.get("pkgname") + "|" + form.get("key");
            if (path.endsWith("/oss/save")) {
                store.put(key, form.get("value"));
                reply.addProperty("Code", 200);
                reply.addProperty("Msg", "saved");
            } else if (store.containsKey(key)) {
                reply.addProperty("Code", 200);
                reply.addProperty("Msg", "ok");
                reply.addProperty("Detail", store.get(key));
            } else {
                reply.addProperty("Code", 404);
                reply.addProperty("Msg", "no value for " + form.get("key"));
            }
        } else if (path.endsWith("/api/send")) {
            reply = push(path, form(exchange.getRequestURI().getRawQuery()).get("sign"), body);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Accepts a push whose appkey is known and whose sign is MD5("POST" + url + body + secret). */
    private JsonObject push(String path, String sign, String body) {
        JsonObject message = new JsonParser().parse(body).getAsJsonObject();
        String secret = pushSecrets.get(text(message, "appkey"));
        JsonObject reply = new JsonObject();
        JsonObject data = new JsonObject();
        reply.add("data", data);
        if (secret == null || sign == null || !sign.equals(md5("POST" + "http://msg.umeng.com" + path + body + secret))) {
            reply.addProperty("ret", "FAIL");
            data.addProperty("error_code", secret == null ? "1001" : "1002");
            data.addProperty("error_msg", secret == null ? "unknown appkey" : "sign mismatch");
            return reply;
        }
        String token = text(message, "device_tokens");
        if (!pushes.containsKey(token)) {
            pushes.put(token, new ArrayList<JsonObject>());
        }
        pushes.get(token).add(message);
        reply.addProperty("ret", "SUCCESS");
        data.addProperty("msg_id", "msg" + nextMsgId++);
        return reply;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
