/*
 * Backend replacement: a small working stand-in for the app's server, for runs on this machine only.
 * It listens on 127.0.0.1, answers the endpoints of RetrofitApiService and the files the OkGo layer
 * and the web engine fetch, in the envelope the app reads ({code, message, data}; code 0 = success),
 * and keeps everything in memory (Store). Catalogue data comes from catalogue.json beside it.
 * Start: mvn -B -q compile exec:java -Dexec.mainClass=server.BackendServer -Dserver.port=8880
 * (the port can't go in -Dexec.args there: the pom's android-res exec step would take it too;
 * after a compile, mvn -B -q exec:java -Dexec.mainClass=server.BackendServer -Dexec.args=8880 works).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Backend replacement: HTTP listener, generic JSON router and answer envelope. */
public class BackendServer {
    static final int DEFAULT_PORT = 8880;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An answer with a non-zero code; data goes along as the error body (e.g. 200308). */
    static class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A raw answer (image, zip) instead of the JSON envelope. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: query, form or JSON body fields merged, path variables, token header. */
    static class Req {
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> path = new HashMap<>();
        JsonObject json;
        String token;
        String language;
        String base;
        Store store;

        Req(String method) {
            this.method = method;
        }

        String get(String name) {
            String v = path.containsKey(name) ? path.get(name) : params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new ApiError(600, "missing parameter " + name);
            return v;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user; throws 300004 (expired) or 300009 (logged in elsewhere). */
        Store.User user() {
            return store.userForToken(token);
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            String p = sb.toString();
            if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            pattern = Pattern.compile(p);
        }
    }

    private final List<Route> routes = new ArrayList<>();
    final Store store;
    final JsonObject catalogue;

    BackendServer(JsonObject catalogue) throws Exception {
        this.catalogue = catalogue;
        this.store = new Store(catalogue);
        Packages packages = new Packages(catalogue);
        new AccountApi(store, catalogue).register(this);
        new DeviceApi(store, catalogue).register(this);
        new CatalogueApi(store, catalogue, packages).register(this);
    }

    void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "" + DEFAULT_PORT));
        Path file = Paths.get(args.length > 1 ? args[1] : System.getProperty("server.catalogue", "stubs/server/catalogue.json"));
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        BackendServer backend = new BackendServer(catalogue);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", backend::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        System.out.println("Backend replacement listening on http://127.0.0.1:" + port
                + " (set the app's service_environment to this address)");
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        try {
            answer = dispatch(ex);
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), e.data);
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(225, "internal server error", null);
        }
        byte[] out;
        String type;
        if (answer instanceof Raw) {
            out = ((Raw) answer).bytes;
            type = ((Raw) answer).type;
        } else {
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        Req req = new Req(ex.getRequestMethod().toUpperCase());
        req.store = store;
        req.token = ex.getRequestHeaders().getFirst("token");
        req.language = ex.getRequestHeaders().getFirst("language");
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            req.json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                JsonElement v = e.getValue();
                req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            }
        } else if (!text.isEmpty()) {
            parseForm(text, req.params);
        }
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        log(req.method + " " + path + " " + req.params.keySet());
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(req.method)) continue;
            for (int i = 0; i < r.names.size(); i++) {
                req.path.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            Object data = r.handler.handle(req);
            return data instanceof Raw ? data : envelope(0, "success", data);
        }
        throw new ApiError(404, pathKnown ? "method not allowed" : "no such endpoint: " + path);
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
