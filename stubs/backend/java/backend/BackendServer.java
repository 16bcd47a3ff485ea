/*
 * A stand-in for the app's backend, which can't be had here. It serves the routes of
 * com.belvitia.app.garden.network.ApiService under /BSS/ on the loopback address, with in-memory state seeded
 * from stubs/backend/seed.json, and does the work itself: accounts with SMS codes (printed in this
 * log, as no SMS gateway exists), tokens, baskets, stock, orders, bookings, coupons, money records.
 * WeChat Pay and Alipay are billing services that can't be had either: their calls answer the
 * prepay data, but nothing marks an order paid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers every call with the app's envelope {status, msg, data: [...]}: status 0 is success, -6 a
 * missing or unknown token on a user-only route, 1 any other failure (with a Chinese msg).
 */
public final class BackendServer {

    /** One route: gives the data (a JsonArray, one JsonObject, a Msg) or a success text. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A success with its own message. */
    static final class Msg {
        final String msg;
        final JsonElement data;

        Msg(String msg, JsonElement data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Db db;
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendServer(HttpServer server, ExecutorService pool, Db db) {
        this.server = server;
        this.pool = pool;
        this.db = db;
    }

    /** Starts a server on the loopback address at the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            Db db = Db.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer s = new BackendServer(http, pool, db);
            ShopRoutes.register(s, db);
            AccountRoutes.register(s, db);
            OrderRoutes.register(s, db);
            BookingRoutes.register(s, db);
            http.createContext("/", s::exchange);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL for this server; the routes are relative to it. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/BSS/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in listening at " + s.baseUrl());
        System.out.println("Point the app at it with -Dgarden.baseUrl=" + s.baseUrl());
        new CountDownLatch(1).await();
    }

    void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String full = ex.getRequestURI().getPath();
            String path = full.startsWith("/BSS/") ? full.substring(5) : null;
            Handler h = path == null ? null : routes.get(ex.getRequestMethod().toUpperCase() + " " + path);
            if (path != null && path.startsWith("upload/") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
                serveUpload(ex, path.substring(7));
                return;
            }
            if (h == null) {
                send(ex, 404, envelope(404, "接口不存在", new JsonArray()));
                return;
            }
            Req r = new Req(ex);
            JsonObject answer;
            synchronized (db) {
                db.expireOrders();
                try {
                    answer = success(h.handle(r));
                } catch (Fail f) {
                    answer = envelope(f.status, f.getMessage(), new JsonArray());
                }
            }
            send(ex, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器繁忙，请稍后再试", new JsonArray()));
        } finally {
            ex.close();
        }
    }

    private static JsonObject success(Object result) {
        String msg = "操作成功";
        if (result instanceof Msg) {
            msg = ((Msg) result).msg;
            result = ((Msg) result).data;
        }
        if (result instanceof String) {
            return envelope(0, (String) result, new JsonArray());
        }
        JsonArray data = new JsonArray();
        if (result instanceof JsonArray) {
            data = (JsonArray) result;
        } else if (result instanceof JsonElement) {
            data.add((JsonElement) result);
        }
        return envelope(0, msg, data);
    }

    private static JsonObject envelope(int status, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private void serveUpload(HttpExchange ex, String id) throws IOException {
        byte[] image = null;
        synchronized (db) {
            try {
                int n = Integer.parseInt(id);
                image = n >= 1 && n <= db.uploads.size() ? db.uploads.get(n - 1) : null;
            } catch (NumberFormatException ignored) {
                // answered as not found
            }
        }
        if (image == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, image.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(image);
        }
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
