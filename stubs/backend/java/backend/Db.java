/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The server's whole state, in memory: the seed (stores, catalogs, goods with stock per store,
 * booking forms, coupons, constants, content) and what users do (accounts, tokens, baskets, orders,
 * bookings, money records, ...), plus the JSON helpers the routes share. Entities are Gson
 * JsonObjects; keys starting with '_' are the server's own and never leave it (see out()).
 * Only used under the server's lock.
 */
final class Db {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final JsonObject settings;
    private final Map<String, Integer> seqs = new HashMap<>();

    final List<JsonObject> users = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    /** "purpose:phone" -> {code, expiry millis}. */
    final Map<String, String[]> sms = new HashMap<>();
    /** userId -> until when a validated SMS code allows setting the pay password. */
    final Map<Long, Long> payPwdGrant = new HashMap<>();
    final List<JsonObject> baskets = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> reservations = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> cards = new ArrayList<>();
    final List<JsonObject> balanceLog = new ArrayList<>();
    final List<JsonObject> commissionLog = new ArrayList<>();
    final List<JsonObject> withdrawals = new ArrayList<>();
    final List<JsonObject> invoices = new ArrayList<>();
    final List<JsonObject> signs = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    final Set<String> goodsFav = new HashSet<>();
    final Set<String> catalogFav = new HashSet<>();
    final Set<String> readMessages = new HashSet<>();
    final Set<String> usedCodes = new HashSet<>();
    final List<byte[]> uploads = new ArrayList<>();
    /** Booking goods of the forms by goodsId (each with _catalogId and _formId), forms by formId. */
    final Map<Integer, JsonObject> bookingGoods = new HashMap<>();
    final Map<Integer, JsonObject> forms = new HashMap<>();
    final Map<Integer, JsonObject> dishes = new HashMap<>();

    private Db(JsonObject seed) {
        this.seed = seed;
        this.settings = seed.getAsJsonObject("settings");
        String created = "2024-09-01 00:00:00";
        for (JsonObject c : list("catalogs")) {
            // A home row shows two pictures of its catalog, indexImg "a|b"; blank, as all image URLs here.
            def(c, "catalogImgurl", "", "catalogDisplayImgurl", "", "catalogDetailImgurl", "", "indexImg", c.has("_index") ? " | " : "",
                    "catalogStatus", "0", "isDiplay", "0", "isSubcribe", "0", "createDate", created,
                    "catalogDesc", "", "minConsume", 0, "salesVolume", 0, "indexTitle", s(c, "catalogName"),
                    "indexContent", s(c, "catalogDesc"), "indexShow", c.has("_index") ? "0" : "1");
        }
        for (JsonObject c : list("homeCatalogs")) {
            def(c, "isDiplay", "0", "catalogLevel", "1", "parentCatalogId", 0, "catalogImgurl", "",
                    "catalogStatus", "0", "createDate", created);
        }
        for (JsonObject g : list("goods")) {
            def(g, "goodsMainImgurl", "", "goodsImgurl", "", "goodsDetailImg", "", "goodsContent",
                    s(g, "goodsDescription"), "goodsStatus", "0", "isRecommend", "1", "isPutBanner", "1",
                    "isDisplay", "0", "isPackage", false, "recommendSort", 0, "goodsPostage", 0,
                    "putawayTime", created, "goodsDiscount", "", "minNum", 1, "maxNum", 99);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("bookingForms").entrySet()) {
            int catalogId = Integer.parseInt(e.getKey());
            for (JsonElement f : e.getValue().getAsJsonObject().getAsJsonArray("formList")) {
                JsonObject form = f.getAsJsonObject();
                def(form, "formDesc", "", "goodsList", new JsonArray());
                form.addProperty("_catalogId", catalogId);
                forms.put(i(form, "formId"), form);
                for (JsonElement g : form.getAsJsonArray("goodsList")) {
                    JsonObject goods = g.getAsJsonObject();
                    def(goods, "goodsNum", 0, "partIds", "");
                    goods.addProperty("_catalogId", catalogId);
                    goods.addProperty("_formId", i(form, "formId"));
                    bookingGoods.put(i(goods, "goodsId"), goods);
                }
            }
        }
        JsonObject dish = seed.getAsJsonObject("dishes");
        for (String key : new String[]{"goodsList", "packageList"}) {
            for (JsonElement g : dish.getAsJsonArray(key)) {
                JsonObject goods = g.getAsJsonObject();
                def(goods, "goodsMainImgurl", "", "goodsImgurl", "", "goodsDetailImg", "", "goodsStatus", "0",
                        "isPackage", false, "goodsNum", 0, "minNum", 0, "maxNum", 99, "goodsContent",
                        s(goods, "goodsDescription"));
                dishes.put(i(goods, "goodsId"), goods);
            }
        }
        for (JsonObject m : list("messages")) {
            def(m, "isDelete", 0, "skipUrl", "", "orderType", "", "orderNo", "", "userId", 0);
        }
        for (JsonObject t : list("cardTypes")) {
            def(t, "isActivation", "0", "isDelete", "1", "cardStatus", "0");
        }
    }

    static Db load() throws IOException {
        String text = new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8);
        return new Db(new JsonParser().parse(text).getAsJsonObject());
    }

    /** stubs/backend/seed.json, looked for from the working directory and above the compiled classes. */
    private static Path seedFile() throws IOException {
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(Db.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // the working directory is still searched
        }
        for (Path dir : starts) {
            for (; dir != null; dir = dir.getParent()) {
                Path candidate = dir.resolve("stubs/backend/seed.json");
                if (Files.isRegularFile(candidate)) {
                    return candidate;
                }
            }
        }
        throw new IOException("stubs/backend/seed.json not found");
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < pairs.length; k += 2) {
            put(o, (String) pairs[k], pairs[k + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            o.remove(key);
        } else if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(key, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else {
            o.addProperty(key, v.toString());
        }
    }

    /** Adds the pairs whose keys the object lacks. */
    static void def(JsonObject o, Object... pairs) {
        for (int k = 0; k + 1 < pairs.length; k += 2) {
            if (!o.has((String) pairs[k])) {
                put(o, (String) pairs[k], pairs[k + 1]);
            }
        }
    }

    /** A deep copy without the server's own '_' keys: what the app gets to see. */
    static JsonObject out(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), strip(e.getValue()));
            }
        }
        return copy;
    }

    private static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            return out(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(strip(x));
            }
            return a;
        }
        return e.deepCopy();
    }

    static JsonArray outAll(Collection<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(out(o));
        }
        return a;
    }

    static JsonArray array(Collection<JsonObject> views) {
        JsonArray a = new JsonArray();
        for (JsonObject o : views) {
            a.add(o);
        }
        return a;
    }

    /** The page of the views that currentPage/pageSize ask for (all of them when no size is given). */
    static JsonArray page(List<JsonObject> views, Req r) {
        int size = r.i(0, "pageSize");
        int pageNo = Math.max(1, r.i(1, "currentPage"));
        if (size <= 0) {
            return array(views);
        }
        int from = Math.min(views.size(), (pageNo - 1) * size);
        return array(views.subList(from, Math.min(views.size(), from + size)));
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    static String now() {
        return fmt(System.currentTimeMillis(), TIME);
    }

    static String today() {
        return fmt(System.currentTimeMillis(), "yyyyMMdd");
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    List<JsonObject> list(String seedKey) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(seedKey)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static JsonObject find(Collection<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    int next(String kind) {
        Integer n = seqs.get(kind);
        n = n == null ? 1 : n + 1;
        seqs.put(kind, n);
        return n;
    }

    String constant(String code) {
        return s(find(list("constants"), "initCode", code), "initValue");
    }

    // ---- users, tokens, SMS codes --------------------------------------------------------------

    static long uid(JsonObject u) {
        return (long) d(u, "userId");
    }

    JsonObject optUser(Req r) {
        Long id = r.token.isEmpty() ? null : tokens.get(r.token);
        return id == null ? null : find(users, "userId", id);
    }

    /** The token's user; a missing or unknown token is answered with status -6. */
    JsonObject user(Req r) {
        JsonObject u = optUser(r);
        if (u == null) {
            throw new Fail(-6, "登录已失效，请重新登录");
        }
        return u;
    }

    JsonObject userByPhone(String phone) {
        return find(users, "mobilePhone", phone);
    }

    JsonObject userView(JsonObject u) {
        JsonObject v = out(u);
        long id = uid(u);
        v.addProperty("password", "");
        v.addProperty("payPassword", s(u, "_payPassword").isEmpty() ? "" : "******");
        v.addProperty("balance", balance(id));
        v.addProperty("canWithdraw", canWithdraw(id));
        double earned = 0;
        for (JsonObject rec : commissionLog) {
            if ((long) d(rec, "_user") == id && d(rec, "amount") > 0) {
                earned += d(rec, "amount");
            }
        }
        v.addProperty("commissionMoney", money(earned));
        return v;
    }

    String sendCode(String purpose, String phone) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        long until = System.currentTimeMillis() + i(settings, "smsMinutes") * 60000L;
        sms.put(purpose + ":" + phone, new String[]{code, String.valueOf(until)});
        // No SMS gateway exists here: the code is shown in the server's log instead.
        System.out.println("[backend] SMS code for " + phone + " (" + purpose + "): " + code);
        return code;
    }

    void checkCode(String purpose, String phone, String code) {
        String[] sent = sms.get(purpose + ":" + phone);
        if (code.isEmpty()) {
            throw new Fail("请输入验证码");
        }
        if (sent == null || !sent[0].equals(code)) {
            throw new Fail("验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw new Fail("验证码已过期，请重新获取");
        }
    }

    // ---- money records (balance and commission are their sums) --------------------------------

    double balance(long uid) {
        return sum(balanceLog, uid);
    }

    double canWithdraw(long uid) {
        return sum(commissionLog, uid);
    }

    private static double sum(List<JsonObject> log, long uid) {
        double total = 0;
        for (JsonObject rec : log) {
            if ((long) d(rec, "_user") == uid) {
                total += d(rec, "amount");
            }
        }
        return money(total);
    }

    void record(List<JsonObject> log, long uid, double amount, String what, String orderNo) {
        log.add(obj("_user", uid, "amount", money(amount), "type", what, "orderNo", orderNo, "createTime", now()));
    }

    // ---- catalogs and goods ---------------------------------------------------------------------

    JsonObject catalog(int id) {
        return find(list("catalogs"), "catalogId", id);
    }

    List<JsonObject> children(int id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list("catalogs")) {
            if (i(c, "parentCatalogId") == id) {
                l.add(c);
            }
        }
        l.sort(Comparator.comparingInt(c -> i(c, "sortNo")));
        return l;
    }

    /** 2 for the shop's catalogs, 3 for the booking ones. */
    int root(int id) {
        JsonObject c = catalog(id);
        for (int hops = 0; c != null && i(c, "parentCatalogId") != 0 && hops < 10; hops++) {
            id = i(c, "parentCatalogId");
            c = catalog(id);
        }
        return id;
    }

    JsonObject catalogView(JsonObject c, JsonObject u) {
        JsonObject v = out(c);
        v.addProperty("isCollect", u != null && catalogFav.contains(uid(u) + ":" + s(c, "catalogId")) ? "0" : "1");
        return v;
    }

    JsonObject goods(int id) {
        return find(list("goods"), "goodsId", id);
    }

    /** Stock of the goods at a store; store 0 (none given) counts every store. */
    static int stock(JsonObject g, int store) {
        JsonObject perStore = g.getAsJsonObject("_stock");
        if (store > 0) {
            return i(perStore, String.valueOf(store));
        }
        int total = 0;
        for (Map.Entry<String, JsonElement> e : perStore.entrySet()) {
            total += e.getValue().getAsInt();
        }
        return total;
    }

    static void addStock(JsonObject g, int store, int n) {
        g.getAsJsonObject("_stock").addProperty(String.valueOf(store), stock(g, store) + n);
    }

    JsonObject goodsView(JsonObject g, int store, JsonObject u) {
        JsonObject v = out(g);
        v.addProperty("stockNum", stock(g, store));
        v.addProperty("isCollect", u != null && goodsFav.contains(uid(u) + ":" + s(g, "goodsId")) ? "0" : "1");
        int count = 0;
        for (JsonObject c : comments) {
            if ("goods".equals(s(c, "_kind")) && i(c, "goodsId") == i(g, "goodsId")) {
                count++;
            }
        }
        v.addProperty("evaluateNum", count);
        return v;
    }

    JsonObject store(int id) {
        return find(list("stores"), "storeId", id);
    }

    // ---- orders ---------------------------------------------------------------------------------

    /** The user's order by its number, not deleted. */
    JsonObject order(JsonObject u, String orderNo) {
        for (JsonObject o : orders) {
            if (s(o, "orderNo").equals(orderNo) && (long) d(o, "userId") == uid(u) && !o.has("_deleted")) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    static JsonObject orderView(JsonObject o) {
        JsonObject v = out(o);
        long left = "0".equals(s(o, "orderStatus")) ? ((long) d(o, "_deadline") - System.currentTimeMillis()) / 1000 : 0;
        v.addProperty("leftTime", Math.max(0, left));
        return v;
    }

    /** Closes an unpaid order: its stock, bookings and coupon are given back. */
    void close(JsonObject o) {
        setStatus(o, "1");
        o.addProperty("returnMsg", "订单已关闭");
        if ("0".equals(s(o, "orderType"))) {
            for (JsonElement e : o.getAsJsonArray("goodsJsonList")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = goods(i(line, "goodsId"));
                if (g != null) {
                    addStock(g, i(o, "storeId"), i(line, "goodsNum"));
                }
            }
        }
        reservations.removeIf(res -> s(res, "orderNo").equals(s(o, "orderNo")));
        JsonObject card = find(cards, "cardId", s(o, "cardId"));
        if (card != null && s(o, "orderNo").equals(s(card, "_orderNo"))) {
            card.addProperty("isUsed", "1");
            card.remove("_orderNo");
        }
    }

    static void setStatus(JsonObject o, String status) {
        o.addProperty("orderStatus", status);
        JsonArray lines = o.getAsJsonArray("goodsJsonList");
        if (lines != null) {
            for (JsonElement e : lines) {
                e.getAsJsonObject().addProperty("orderStatus", status);
            }
        }
    }

    /** Unpaid orders past their time to pay are closed. */
    void expireOrders() {
        long now = System.currentTimeMillis();
        for (JsonObject o : orders) {
            if ("0".equals(s(o, "orderStatus")) && d(o, "_deadline") > 0 && now > (long) d(o, "_deadline")) {
                close(o);
                o.addProperty("returnMsg", "订单超时未支付，已关闭");
            }
        }
    }

    /** Booked count of booking goods on a day (yyyyMMdd) and part; part 0 counts every part. */
    int booked(int goodsId, String day, int partId) {
        return held(reservations, goodsId, day, partId);
    }

    /** The rooms or places of the goods that the holds take on the day and part. */
    static int held(List<JsonObject> holds, int goodsId, String day, int partId) {
        int n = 0;
        for (JsonObject res : holds) {
            if (i(res, "goodsId") == goodsId && s(res, "day").equals(day)
                    && (partId == 0 || i(res, "partId") == 0 || i(res, "partId") == partId)) {
                n += i(res, "num");
            }
        }
        return n;
    }

    /** A message of type 4 (logistics / order news) to the user. */
    void notice(long uid, String content, JsonObject order) {
        notices.add(obj("messageId", 100000 + next("message"), "type", "4", "title", "订单通知", "content", content,
                "img", "", "createTime", now(), "isDelete", 0, "skipUrl", "", "pushRange", "1", "skipType", 0,
                "skipCatalog", 0, "orderType", s(order, "orderType"), "orderNo", s(order, "orderNo"),
                "userId", uid, "isSubcribe", 0));
    }

    /** Keeps an uploaded image and gives the URL it is served at, on the host the app called. */
    String upload(Req r, byte[] data) {
        uploads.add(data);
        return "http://" + r.host + "/BSS/upload/" + uploads.size();
    }

    List<String> uploadAll(Req r) {
        List<String> urls = new ArrayList<>();
        for (byte[] f : r.files) {
            if (f.length > 0) {
                urls.add(upload(r, f));
            }
        }
        return urls;
    }
}
