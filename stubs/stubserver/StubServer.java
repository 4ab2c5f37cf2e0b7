/*
 * Stand-in for the app's server and the reader SDK's servers: one small HTTP server on loopback.
 * It answers each request from the data files under stubs/stubserver/data (the path of the
 * request is the path of the file), or from a route that a part of the program registers where
 * the answer depends on what was posted before; what the app posts is kept in memory (store()),
 * so later reads show it. start() points the program at it through the "app.server.url" setting.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The setting that the program reads its server's base URL from. */
    public static final String URL_SETTING = "app.server.url";
    /** Where the data files lie; a run from the project's root finds them at the default. */
    public static final String DATA_SETTING = "app.server.data";

    /** One request as a route sees it. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A route's answer: status, content type and body. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        /** Returns null to leave the request to the data files. */
        Reply handle(Call call, StubServer server) throws IOException;
    }

    private static StubServer running;

    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private final Map<String, Object> store = new ConcurrentHashMap<>();
    private final File dataDir;
    private HttpServer http;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server on a free loopback port (once) and points the program's setting at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            StubServer server = new StubServer(new File(System.getProperty(DATA_SETTING, "stubs/stubserver/data")));
            Routes.register(server);
            server.listen();
            running = server;
        }
        System.setProperty(URL_SETTING, running.url());
        return running;
    }

    public static synchronized StubServer get() {
        return running;
    }

    public void route(String pathRegex, Route route) {
        routes.put(Pattern.compile(pathRegex), route);
    }

    /** What the app has posted, kept for later reads. */
    public Map<String, Object> store() {
        return store;
    }

    public File dataDir() {
        return dataDir;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The text of a data file, or null when there is none. */
    public String data(String path) throws IOException {
        File file = new File(dataDir, path);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(read(exchange));
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // The length of what a GET would send, and no body.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply answer(Call call) throws IOException {
        for (Map.Entry<Pattern, Route> entry : routes.entrySet()) {
            Matcher matcher = entry.getKey().matcher(call.path);
            if (matcher.matches()) {
                Reply reply = entry.getValue().handle(call, this);
                if (reply != null) {
                    return reply;
                }
            }
        }
        File file = new File(dataDir, call.path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return new Reply(404, "text/plain", ("no data for " + call.path).getBytes(StandardCharsets.UTF_8));
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        // The path as the request line gives it: "//static/.." is a path, not a host, and repeated
        // slashes are merged as a web server merges them.
        String raw = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
        call.path = URI.create(raw.replaceAll("/{2,}", "/")).getPath();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            call.body = bytes.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(call.bodyText(), call.params);
        }
        return call;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
