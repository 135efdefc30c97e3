/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps its state in memory and computes each answer from the requests so far. Each part of
 * the app registers its endpoints from a class stubserver.<Part>Routes with a static
 * register(FammServer) method; the ones present are loaded at start. The chat socket's stand-in
 * (ChatSocketServer) starts and stops with it. A notice in the "maintenance" table (title,
 * message) makes it refuse the API, as the server does during maintenance.
 */
package stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FammServer {
    static final String[] PARTS = {"Core", "Collage", "Entrance", "Kindred", "Media", "Print",
            "Print2", "Push", "Settings"};
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** Answers one request: a Map, List, String or number becomes the JSON body; a URI sends the opener there (302). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error answer with its HTTP status and JSON body. */
    public static final class HttpError extends RuntimeException {
        final int status;
        final Object body;

        public HttpError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile("/?" + regex.toString().replaceFirst("^/", "") + "/?");
        }
    }

    public final Store store = new Store();
    public final ChatSocketServer chatSocket;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private FammServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        chatSocket = new ChatSocketServer(store);
        for (String part : PARTS) {
            try {
                Class.forName("stubserver." + part + "Routes")
                        .getMethod("register", FammServer.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // A route without path names wins over one with names, and routes that start with a name (the
        // S3 stand-in's /{bucket}/...) match only what no other route does: they would take any path.
        routes.sort(Comparator.comparing((Route r) -> !r.names.isEmpty())
                .thenComparing(r -> r.pattern.pattern().startsWith("/?([^/]+)")));
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static FammServer start() throws IOException {
        return start(0);
    }

    public static FammServer start(int port) throws IOException {
        FammServer server = new FammServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        chatSocket.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's DevelopServerConfig takes, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers an endpoint; {name} segments of the path become path parameters. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status = 200;
        Object body;
        try {
            body = dispatch(method, path, exchange);
        } catch (HttpError e) {
            status = e.status;
            body = e.body;
        } catch (Exception e) {
            status = 500;
            body = Map.of("error", String.valueOf(e));
        }
        if (body instanceof URI) {
            exchange.getResponseHeaders().add("Location", body.toString());
            status = 302;
            body = null;
        }
        byte[] out = body == null ? new byte[0]
                : (body instanceof byte[] ? (byte[]) body : JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(String method, String path, HttpExchange exchange) throws Exception {
        // While the "maintenance" table holds a notice (title, message), the server refuses every
        // API request (503) with the latest one.
        List<Map<String, Object>> notices = store.all("maintenance");
        if (path.startsWith("/api/") && !notices.isEmpty()) {
            Map<String, Object> notice = notices.get(notices.size() - 1);
            throw new HttpError(503, Map.of("title", notice.get("title"), "message", notice.get("message")));
        }
        for (Route route : routes) {
            if (!route.method.equalsIgnoreCase(method)) continue;
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            return route.handler.handle(new Request(this, exchange, params, readAll(exchange.getRequestBody())));
        }
        throw new HttpError(404, Map.of("error", "no endpoint " + method + " " + path));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
