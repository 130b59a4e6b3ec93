package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here. This is its core: a JDK HttpServer on 127.0.0.1 (a free
 * port), routing by path to the handlers the area classes register, form/query/multipart parsing,
 * the token check and the JSON replies {"code":0,"msg":"...","data":...}.
 * <p>
 * API calls go to /app/api/..., html pages to /app/news/service/t/{id}.html (also served without
 * "app/", as the agreement pages drop it from their address).
 */
public class BackendServer {

    /**
     * One endpoint. The returned object is the reply's "data" (maps, lists, strings, numbers or
     * null), sent with code 0; a refused request throws {@link Refusal}.
     */
    public interface Handler {
        Object handle(Request request);
    }

    /**
     * A refused request: sent as {"code":code,"msg":message}. Code 8 means no known token.
     */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * A file part of a multipart request.
     */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /**
     * One request: the query, form and multipart text fields merged into params, the file parts,
     * and the token from the "Authorization" header. The "vc" and "sign" fields every request
     * carries are accepted as they are: the sign is not checked.
     */
    public static class Request {
        private final Store store;
        private final Map<String, String> params;
        private final Map<String, Upload> files;
        private final String token;

        Request(Store store, Map<String, String> params, Map<String, Upload> files, String token) {
            this.store = store;
            this.params = params;
            this.files = files;
            this.token = token;
        }

        /**
         * The field's value, or null when it was not sent.
         */
        public String param(String name) {
            return params.get(name);
        }

        /**
         * The field as a number, or the fallback when it is missing or not a number.
         */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public Upload file(String name) {
            return files.get(name);
        }

        public String token() {
            return token;
        }

        /**
         * The user the token belongs to; refuses with code 8 when there is no known token.
         */
        public Map<String, Object> user() {
            Map<String, Object> user = store.userOf(token);
            if (user == null) {
                throw new Refusal(8, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** Whole numbers read as Long, others as Double. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static BackendServer running;

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final String baseUrl;

    /**
     * Starts the server once (later calls return the same one) and points the app at it through
     * the system property "douruimi.baseUrl".
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            running = new BackendServer();
        }
        System.setProperty("douruimi.baseUrl", running.baseUrl);
        return running;
    }

    private BackendServer() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";

        new AccountApi(this);
        new HomeApi(this);
        new ShopApi(this);
        new OrderApi(this);
        new MineApi(this);
        new CreditApi(this);

        http.createContext("/app/api/", this::serveApi);
        http.createContext("/app/news/service/t/", this::servePage);
        http.createContext("/news/service/t/", this::servePage);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-replacement");
            thread.setDaemon(true);
            return thread;
        }));
        // Started from a daemon thread so that the server's own dispatcher thread is a daemon too
        // and does not keep the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /**
     * Reloads the seed: every collection back to its seed state, no tokens, no SMS codes.
     */
    public void reset() {
        store.reset();
    }

    /**
     * Registers a handler for a method ("GET" or "POST") and a path under /app/, e.g. "api/login".
     */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /**
     * Serves a file for every path under the prefix (e.g. "/app/download/"): the bytes the source
     * gives for the rest of the path, read under the store's lock, or 404 when it gives null.
     */
    public void files(String prefix, String contentType, Function<String, byte[]> source) {
        http.createContext(prefix, exchange -> {
            byte[] bytes;
            synchronized (store) {
                bytes = source.apply(exchange.getRequestURI().getPath().substring(prefix.length()));
            }
            if (bytes == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", "no file");
            } else {
                send(exchange, 200, contentType, bytes);
            }
        });
    }

    // ---------------------------------------------------------------- helpers of the area classes

    /** A refused request with code 1 and the message the screens show. */
    static Refusal refusal(String msg) {
        return new Refusal(1, msg);
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The value as a number; 0 when it is missing or not a number. */
    static BigDecimal decimal(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static int number(Object value) {
        return decimal(value).intValue();
    }

    /** A time in ms (or another whole number too large for an int). */
    static long longNumber(Object value) {
        return decimal(value).longValue();
    }

    /** Money as text, "12.30". */
    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    /** The entry's fields of these names, as a new map (a reply in a model's shape). */
    static Map<String, Object> pick(Map<String, Object> entry, String... fields) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : fields) {
            item.put(field, entry.get(field));
        }
        return item;
    }

    /** One page (1-based) of the list: a PageModel {records, pages}. */
    static Map<String, Object> page(List<Map<String, Object>> all, int page, int limit) {
        limit = Math.max(limit, 1);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * limit);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        model.put("pages", (all.size() + limit - 1) / limit);
        return model;
    }

    /** A JSON list of objects sent as a field, or null when it is not one. */
    static List<Map<String, Object>> parseList(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/app/".length());
            Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
            if (handler == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", "no route: " + exchange.getRequestMethod() + " " + path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Upload> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(store, params, files, exchange.getRequestHeaders().getFirst("Authorization"));

            Map<String, Object> reply = new LinkedHashMap<>();
            String json;
            synchronized (store) {
                try {
                    Object data = handler.handle(request);
                    reply.put("code", 0);
                    reply.put("msg", "成功");
                    reply.put("data", data);
                } catch (Refusal refusal) {
                    reply.put("code", refusal.code);
                    reply.put("msg", refusal.getMessage());
                }
                json = GSON.toJson(reply);
            }
            send(exchange, 200, "application/json;charset=UTF-8", json);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e));
        }
    }

    /**
     * A plain page per id from the seed's "pages" (title and paragraphs).
     */
    private void servePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            Map<String, Object> page = store.find("pages", "id", id);
            if (page == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", "no page " + id);
                return;
            }
            String title = escape(String.valueOf(page.get("title")));
            html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                    .append("<title>").append(title).append("</title></head><body><h1>").append(title).append("</h1>");
            for (Object paragraph : (List<?>) page.get("paragraphs")) {
                html.append("<p>").append(escape(String.valueOf(paragraph))).append("</p>");
            }
            html.append("</body></html>");
        }
        send(exchange, 200, "text/html;charset=UTF-8", html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] delimiter = ("\r\n--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(data, delimiter, headerEnd + 4);
            if (next < 0) {
                return;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headerEnd + 4, next);
            Matcher name = PART_NAME.matcher(headers);
            Matcher fileName = PART_FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), new Upload(fileName.group(1), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
