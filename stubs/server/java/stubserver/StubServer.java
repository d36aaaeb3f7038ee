// Stand-in for the office server the app talks to (it can't be had here): a small HTTP server on
// 127.0.0.1 that keeps its state in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    /** The app's default server address; the app reads this system property instead when set. */
    public static final String URL_PROPERTY = "oa.server.url";

    public interface Handler {
        Object handle(Request request);
    }

    /** A failure reply: the app shows its message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** This server's address as the app reached it, ending in "/". */
        public String base;
        final Store store;

        Request(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String need(String name, String msg) {
            String v = get(name).trim();
            if (v.isEmpty()) throw new Fail(msg);
            return v;
        }

        public int page() {
            try {
                return Math.max(1, Integer.parseInt(get("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The logged-in user, by the session's guid. */
        public Store.User user() {
            Store.User u = store.sessions.get(get("guid"));
            if (u == null) throw new Fail("登录已失效,请重新登录");
            return u;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Routes (as route() names them) whose next request meets a network failure (the reply breaks off), once for each time named. */
    private final java.util.Queue<String> outages = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        MessageApi.register(this);
        NoticeApi.register(this);
        WelfareApi.register(this);
        ClientApi.register(this);
        LogApi.register(this);
        SignApi.register(this);
        WorkApi.register(this);
        ApprovalApi.register(this);
        route("stub/reset", r -> {
            store.reseed();
            outages.clear();
            return "";
        });
        route("stub/outage", r -> {
            outages.add(r.get("path"));
            return "";
        });
    }

    /** path as the app writes it after the server address, with "?command" for command calls. */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    /** A whole reply; anything else a handler returns is the reply's "data". */
    public static class Reply extends LinkedHashMap<String, Object> {
    }

    public static Reply ok(Object data) {
        Reply reply = new Reply();
        reply.put("success", true);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // a path the app writes with "//" reads as an authority ("//CustomerService/custStyleList")
        java.net.URI uri = exchange.getRequestURI();
        String path = ((uri.getRawAuthority() == null ? "" : uri.getRawAuthority()) + uri.getPath()).replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (path.startsWith("files/")) {
            sendFile(exchange, store.files.get(path.substring(6)));
            return;
        }
        Request request = new Request(path, store);
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        if (outages.remove(path + "?" + request.get("command")) || outages.remove(path)) {
            // the reply breaks off after its head, so the client doesn't send the request again
            log(path + " " + request.params + " -> (network failure)");
            exchange.sendResponseHeaders(200, 1);
            exchange.close();
            return;
        }
        Object reply;
        synchronized (store) {
            Handler handler = routes.get(path + "?" + request.get("command"));
            if (handler == null) handler = routes.get(path);
            try {
                if (handler == null) throw new Fail("未知的请求: " + path);
                reply = handler.handle(request);
                if (!(reply instanceof Reply)) reply = ok(reply);
            } catch (Fail f) {
                Map<String, Object> failure = new LinkedHashMap<>();
                failure.put("success", false);
                failure.put("msg", f.getMessage());
                failure.put("data", "");
                reply = failure;
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        // a phone's fetch that finds no push waiting (every few seconds) is left out of the log
        if (!path.equals("push/fetch") || !new String(out, StandardCharsets.UTF_8).contains("\"data\":[]")) log(path + " " + request.params + " -> " + (out.length > 300 ? new String(out, 0, 300, StandardCharsets.UTF_8) + "..." : new String(out, StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] data) throws IOException {
        exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (data != null) os.write(data);
        }
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) at = head.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Runs the stand-in on the given port (default 8089) until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Store.load(new File("stubs/server/seed.json")));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        log("listening on http://127.0.0.1:" + port + "/");
    }
}
