/* Part of the stand-in server (see FammServer): one request, its parameters, headers and body. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final FammServer server;
    public final String method;
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final byte[] body;
    private final HttpExchange exchange;

    Request(FammServer server, HttpExchange exchange, Map<String, String> pathParams, byte[] body) {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.pathParams = pathParams;
        this.query = decodeForm(exchange.getRequestURI().getRawQuery());
        this.body = body;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    /** A form field (application/x-www-form-urlencoded body) or else a query parameter. */
    public String param(String name) {
        String value = form().get(name);
        return value != null ? value : query.get(name);
    }

    public Map<String, String> form() {
        String type = header("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) return Map.of();
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    /** The body read as JSON: a Map, a List, or null when empty. */
    public Object json() throws IOException {
        return body.length == 0 ? null : FammServer.JSON.fromJson(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
