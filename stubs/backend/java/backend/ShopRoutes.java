/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Db.array;
import static backend.Db.d;
import static backend.Db.find;
import static backend.Db.i;
import static backend.Db.obj;
import static backend.Db.out;
import static backend.Db.outAll;
import static backend.Db.page;
import static backend.Db.s;
import static backend.Db.uid;

/** Home content, constants, catalogs, goods, search, stores, the basket, goods favourites and reviews. */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendServer s, Db db) {
        s.get("goodsCatalog/getCatalogList", r -> {
            List<JsonObject> l = db.list("homeCatalogs");
            l.sort(Comparator.comparingInt(c -> i(c, "sortNo")));
            return outAll(l);
        });
        s.get("goodsCatalog/getIndexCatalogList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : db.list("catalogs")) {
                if (c.has("_index")) {
                    l.add(c);
                }
            }
            l.sort(Comparator.comparingInt(c -> i(c, "_index")));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : l) {
                views.add(db.catalogView(c, db.optUser(r)));
            }
            return array(views);
        });
        s.post("activity/getActivityList", r -> {
            String banner = r.p("isBanner").isEmpty() ? "0" : r.p("isBanner");
            JsonArray a = new JsonArray();
            for (JsonObject e : db.list("activities")) {
                if (banner.equals(s(e, "isPutBanner"))) {
                    JsonObject v = out(e);
                    v.add("skipDetail", skipDetail(db, e));
                    a.add(v);
                }
            }
            return a;
        });
        s.get("constant/getList", r -> outAll(db.list("constants")));
        s.post("constant/getConstantByType", r -> byType(db, r.p("type")));
        s.get("constant/getFreshBase", r -> byType(db, "fresh"));
        s.get("constant/getChargeList", r -> outAll(db.list("charges")));
        s.get("article/queryType", r -> outAll(db.list("articleTypes")));
        s.get("article/articleByType", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : db.list("articles")) {
                if (i(a, "typeId") == r.i(0, "type")) {
                    l.add(a);
                }
            }
            return outAll(l);
        });
        s.get("article/hotArticle", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : db.list("articles")) {
                if (a.get("_hot").getAsBoolean()) {
                    l.add(a);
                }
            }
            return outAll(l);
        });

        // Level 1: the sub-catalogs; level 2: a shop catalog's goods, or a booking catalog's items;
        // level 3: the (booking) catalog itself.
        s.post("goodsCatalog/queryGoodsByCatalogId", r -> {
            JsonObject u = db.optUser(r);
            int id = r.i(0, "catalogId");
            int level = r.i(1, "catalogLevel");
            JsonObject c = db.catalog(id);
            if (c == null) {
                throw new Fail("分类不存在");
            }
            List<JsonObject> views = new ArrayList<>();
            if (level >= 3) {
                views.add(db.catalogView(c, u));
            } else if (level == 2 && db.root(id) == 2) {
                for (JsonObject g : db.list("goods")) {
                    if (under(db, i(g, "catalogId"), id)) {
                        views.add(db.goodsView(g, r.i(0, "storeId"), u));
                    }
                }
            } else {
                for (JsonObject child : db.children(id)) {
                    views.add(db.catalogView(child, u));
                }
            }
            return page(views, r);
        });
        s.post("goods/getHotGoods", r -> {
            JsonObject u = db.optUser(r);
            int id = r.i(2, "catalogId");
            List<JsonObject> views = new ArrayList<>();
            if (db.root(id) == 3) {
                List<JsonObject> items = bookingItems(db, id);
                items.sort(Comparator.comparingInt(c -> -i(c, "salesVolume")));
                for (JsonObject c : items) {
                    views.add(db.catalogView(c, u));
                }
            } else {
                List<JsonObject> goods = db.list("goods");
                goods.sort(Comparator.comparingInt(g -> -i(g, "salesVolume")));
                for (JsonObject g : goods) {
                    if (under(db, i(g, "catalogId"), id)) {
                        views.add(db.goodsView(g, r.i(0, "storeId"), u));
                    }
                }
            }
            return page(views, r);
        });
        s.post("goods/getGoodsInfo", r -> {
            JsonObject g = db.goods(r.i(0, "goodsId"));
            if (g == null) {
                throw new Fail("商品不存在");
            }
            return db.goodsView(g, r.i(0, "storeId"), db.optUser(r));
        });
        s.post("goods/getStock", r -> {
            JsonObject g = db.goods(r.i(0, "goodsId"));
            int num = r.i(1, "num");
            checkBuyable(g, num, r.i(0, "storeId"));
            return "库存充足";
        });
        s.post("search", r -> {
            String name = r.need("请输入搜索内容", "name");
            String catalog = r.p("catalogId").isEmpty() ? "2" : r.p("catalogId");
            JsonObject u = db.optUser(r);
            countSearch(db, "3".equals(catalog) ? 3 : 2, name);
            List<JsonObject> views = new ArrayList<>();
            if ("3".equals(catalog)) {
                for (JsonObject c : bookingItems(db, 3)) {
                    if (s(c, "catalogName").contains(name) || s(c, "catalogDesc").contains(name)) {
                        views.add(db.catalogView(c, u));
                    }
                }
            } else {
                for (JsonObject g : db.list("goods")) {
                    if (s(g, "goodsName").contains(name) || s(g, "goodsDescription").contains(name)) {
                        views.add(db.goodsView(g, r.i(0, "storeId"), u));
                    }
                }
            }
            return page(views, r);
        });
        s.post("getHotSearch", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : db.list("hotSearch")) {
                if (i(h, "catalogId") == r.i(2, "catalogId")) {
                    l.add(out(h));
                }
            }
            l.sort(Comparator.comparingInt(h -> -i(h, "searchNum")));
            return page(l, r);
        });

        // The head store (storeId 1, express delivery) comes first, then the others by distance.
        s.post("store/getStoreList", r -> {
            double lon = r.d("lon");
            double lat = r.d("lat");
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject st : db.list("stores")) {
                JsonObject v = out(st);
                JsonObject pos = st.getAsJsonObject("position");
                v.addProperty("dis", lat == 0 && lon == 0 ? 0 : Math.round(metres(lat, lon, d(pos, "latitude"), d(pos, "longitude"))));
                views.add(v);
            }
            views.sort(Comparator.comparingDouble(v -> i(v, "storeId") == 1 ? -1 : d(v, "dis")));
            int limit = Math.max(1, r.i(10, "limit"));
            return array(views.subList(0, Math.min(limit, views.size())));
        });

        // The basket belongs to the device code (and, once synchronized or added while logged in,
        // to the user); each line carries the store it is priced and stocked at.
        s.post("basket/addBasket", r -> {
            JsonObject u = db.optUser(r);
            String device = r.p("deviceCode");
            if (device.isEmpty() && u == null) {
                throw new Fail("设备信息缺失");
            }
            int goodsId = r.i(0, "goodsId");
            int num = Math.max(1, r.i(1, "goodsNum"));
            int store = r.i(0, "storeId");
            JsonObject g = db.goods(goodsId);
            if (g == null) {
                throw new Fail("商品不存在");
            }
            JsonObject row = null;
            for (JsonObject b : db.baskets) {
                if (i(b, "goodsId") == goodsId && owns(b, device, u)) {
                    row = b;
                }
            }
            int current = row == null ? 0 : i(row, "goodsNum");
            int wanted = "1".equals(r.p("type")) ? current - num : current + num;
            if (wanted > current) {
                checkBuyable(g, wanted, store);
            }
            if (row == null) {
                if (wanted <= 0) {
                    throw new Fail("购物车中没有该商品");
                }
                row = obj("basketId", db.next("basket"), "goodsId", goodsId, "_device", device, "_user", u == null ? 0 : uid(u));
                db.baskets.add(row);
            }
            row.addProperty("goodsNum", Math.max(0, wanted));
            row.addProperty("storeId", store);
            if (wanted <= 0) {
                db.baskets.remove(row);
            }
            return basketView(db, row, u);
        });
        s.post("basket/getBasket", r -> basket(db, r, 0));
        s.post("basket/updateBasket", r -> {
            int store = r.i(0, "storeId");
            if (db.store(store) == null) {
                throw new Fail("门店不存在");
            }
            return basket(db, r, store);
        });
        s.post("basket/delBasket", r -> {
            JsonObject u = db.optUser(r);
            Set<String> ids = new HashSet<>(r.all("basketId"));
            db.baskets.removeIf(b -> ids.contains(s(b, "basketId")) && owns(b, r.p("deviceCode"), u));
            return "删除成功";
        });
        s.post("basket/synchronizeBasketData", r -> {
            long user = uid(db.user(r));
            Set<String> ids = new HashSet<>(r.all("basketId"));
            for (Iterator<JsonObject> it = db.baskets.iterator(); it.hasNext(); ) {
                JsonObject b = it.next();
                if (!ids.contains(s(b, "basketId"))) {
                    continue;
                }
                JsonObject same = null;
                for (JsonObject o : db.baskets) {
                    if (o != b && (long) d(o, "_user") == user && i(o, "goodsId") == i(b, "goodsId")) {
                        same = o;
                    }
                }
                if (same != null) {
                    same.addProperty("goodsNum", i(same, "goodsNum") + i(b, "goodsNum"));
                    it.remove();
                } else {
                    b.addProperty("_user", user);
                }
            }
            return "同步成功";
        });

        s.get("goods/getCollectionList", r -> {
            JsonObject u = db.user(r);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject g : db.list("goods")) {
                if (db.goodsFav.contains(uid(u) + ":" + s(g, "goodsId"))) {
                    views.add(db.goodsView(g, r.i(0, "storeId"), u));
                }
            }
            return array(views);
        });
        s.post("goods/addCollection", r -> {
            JsonObject u = db.user(r);
            if (db.goods(r.i(0, "goodsId")) == null) {
                throw new Fail("商品不存在");
            }
            return db.goodsFav.add(uid(u) + ":" + r.i(0, "goodsId")) ? "收藏成功" : "已收藏";
        });
        s.post("goods/cancleCollection", r -> {
            db.goodsFav.remove(uid(db.user(r)) + ":" + r.i(0, "goodsId"));
            return "已取消收藏";
        });

        s.post("goodsEvaluate/add", r -> {
            JsonObject u = db.user(r);
            JsonObject order = db.order(u, r.need("订单不存在", "orderId"));
            JsonObject line = reviewable(order, "goodsId", r.i(0, "goodsId"));
            addComment(db, r, u, order, line, obj("_kind", "goods", "goodsId", i(line, "goodsId"),
                    "storeId", i(order, "storeId")));
            return "评价成功";
        });
        s.post("goodsEvaluate/getEvaluateListByGood", r -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.comments) {
                if ("goods".equals(s(c, "_kind")) && i(c, "goodsId") == r.i(0, "goodsId")) {
                    views.add(commentView(db, c));
                }
            }
            return page(views, r);
        });
        s.get("goodsEvaluate/getEvaluateListByUser", r -> {
            long user = uid(db.user(r));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.comments) {
                if ("goods".equals(s(c, "_kind")) && (long) d(c, "_user") == user) {
                    views.add(commentView(db, c));
                }
            }
            return array(views);
        });
    }

    private static JsonArray byType(Db db, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.list("constants")) {
            if (type.equals(s(c, "type"))) {
                l.add(c);
            }
        }
        return outAll(l);
    }

    /** The goods (with its catalog) or booking catalog an event leads to. */
    private static JsonObject skipDetail(Db db, JsonObject event) {
        int id = i(event, "skipId");
        JsonObject goods = "2".equals(s(event, "activityType")) ? db.goods(id) : null;
        JsonObject catalog = goods != null ? db.catalog(i(goods, "catalogId"))
                : "3".equals(s(event, "activityType")) ? db.catalog(id) : null;
        JsonObject v = catalog == null ? new JsonObject() : out(catalog);
        if (goods != null) {
            for (Map.Entry<String, JsonElement> e : db.goodsView(goods, 0, null).entrySet()) {
                v.add(e.getKey(), e.getValue());
            }
        }
        return v;
    }

    /** Whether the catalog is the given one or below it. */
    static boolean under(Db db, int catalogId, int ancestor) {
        for (int hops = 0; catalogId != 0 && hops < 10; hops++) {
            if (catalogId == ancestor) {
                return true;
            }
            JsonObject c = db.catalog(catalogId);
            catalogId = c == null ? 0 : i(c, "parentCatalogId");
        }
        return false;
    }

    /** Booking catalogs that have a booking form, at or below the given catalog. */
    static List<JsonObject> bookingItems(Db db, int ancestor) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.list("catalogs")) {
            if (db.seed.getAsJsonObject("bookingForms").has(s(c, "catalogId")) && under(db, i(c, "catalogId"), ancestor)) {
                l.add(c);
            }
        }
        return l;
    }

    static void checkBuyable(JsonObject g, int num, int store) {
        if (g == null) {
            throw new Fail("商品不存在");
        }
        if ("1".equals(s(g, "goodsStatus"))) {
            throw new Fail(s(g, "goodsName") + "已下架");
        }
        if (i(g, "maxNum") > 0 && num > i(g, "maxNum")) {
            throw new Fail(s(g, "goodsName") + "每单限购" + i(g, "maxNum") + "件");
        }
        if (Db.stock(g, store) < num) {
            throw new Fail(s(g, "goodsName") + "库存不足，仅剩" + Db.stock(g, store) + "件");
        }
    }

    /** Counts a search for the hot-search list of the shop (2) or of bookings (3). */
    private static void countSearch(Db db, int catalog, String text) {
        JsonObject hit = null;
        for (JsonObject h : db.list("hotSearch")) {
            if (i(h, "catalogId") == catalog && s(h, "searchContent").equals(text)) {
                hit = h;
            }
        }
        if (hit == null) {
            db.seed.getAsJsonArray("hotSearch").add(obj("catalogId", catalog, "searchContent", text, "searchNum", 1));
        } else {
            hit.addProperty("searchNum", i(hit, "searchNum") + 1);
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean owns(JsonObject row, String device, JsonObject u) {
        return (!device.isEmpty() && device.equals(s(row, "_device"))) || (u != null && (long) d(row, "_user") == uid(u));
    }

    private static JsonObject basketView(Db db, JsonObject row, JsonObject u) {
        JsonObject v = db.goodsView(db.goods(i(row, "goodsId")), i(row, "storeId"), u);
        v.addProperty("basketId", i(row, "basketId"));
        v.addProperty("goodsNum", i(row, "goodsNum"));
        return v;
    }

    /** The caller's basket; a store other than 0 moves every line to it. */
    private static JsonArray basket(Db db, Req r, int store) {
        JsonObject u = db.optUser(r);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject b : db.baskets) {
            if (owns(b, r.p("deviceCode"), u)) {
                if (store != 0) {
                    b.addProperty("storeId", store);
                }
                views.add(basketView(db, b, u));
            }
        }
        return array(views);
    }

    /** The order line to review: the order must wait for its review and the line be unreviewed. */
    static JsonObject reviewable(JsonObject order, String key, int id) {
        if (!"4".equals(s(order, "orderStatus"))) {
            throw new Fail("该订单暂不能评价");
        }
        for (JsonElement e : order.getAsJsonArray("goodsJsonList")) {
            JsonObject line = e.getAsJsonObject();
            if (i(line, key) == id) {
                if ("0".equals(s(line, "isEvaluate"))) {
                    throw new Fail("您已评价过了");
                }
                return line;
            }
        }
        throw new Fail("订单中没有该项目");
    }

    /** Saves a review (images as uploaded parts); an order whose lines are all reviewed is done. */
    static void addComment(Db db, Req r, JsonObject u, JsonObject order, JsonObject line, JsonObject comment) {
        String content = r.need("请输入评价内容", "evaluateContent");
        int star = Math.max(1, Math.min(5, r.i(5, "evaluateStar")));
        comment.addProperty("evaluate_id", db.next("comment"));
        comment.addProperty("_user", uid(u));
        comment.addProperty("orderNo", s(order, "orderNo"));
        comment.addProperty("evaluate_content", content);
        comment.addProperty("evaluate_star", String.valueOf(star));
        comment.addProperty("evaluate_img", String.join("|", db.uploadAll(r)));
        comment.addProperty("evaluate_date", Db.now());
        db.comments.add(comment);
        line.addProperty("isEvaluate", "0");
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("goodsJsonList")) {
            all &= "0".equals(s(e.getAsJsonObject(), "isEvaluate"));
        }
        if (all) {
            Db.setStatus(order, "5");
        }
    }

    static String deleteComment(Db db, Req r, String kind) {
        long user = uid(db.user(r));
        JsonObject c = find(db.comments, "evaluate_id", r.i(0, "evaluateId"));
        if (c == null || !kind.equals(s(c, "_kind")) || (long) d(c, "_user") != user) {
            throw new Fail("评价不存在");
        }
        db.comments.remove(c);
        return "删除成功";
    }

    /** A review as MyCommentModel: the review, its author and the goods (or booking item) reviewed. */
    static JsonObject commentView(Db db, JsonObject c) {
        JsonObject goods = db.goods(i(c, "goodsId"));
        JsonObject catalog = db.catalog(i(c, "catalogId"));
        JsonObject v = goods != null ? out(goods) : new JsonObject();
        if (goods == null && catalog != null) {
            v.addProperty("catalogId", i(catalog, "catalogId"));
            v.addProperty("goodsName", s(catalog, "catalogName"));
            v.addProperty("goodsDescription", s(catalog, "catalogDesc"));
            v.addProperty("goodsMainImgurl", s(catalog, "catalogImgurl"));
        }
        for (Map.Entry<String, JsonElement> e : out(c).entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        JsonObject author = find(db.users, "userId", (long) d(c, "_user"));
        v.addProperty("userId", (long) d(c, "_user"));
        v.addProperty("userName", s(author, "userName"));
        v.addProperty("headimgLocation", s(author, "headimgLocation"));
        JsonObject store = db.store(i(c, "storeId"));
        v.addProperty("storeName", s(store, "storeName"));
        int count = 0;
        double stars = 0;
        for (JsonObject o : db.comments) {
            if (s(o, "_kind").equals(s(c, "_kind")) && i(o, "goodsId") == i(c, "goodsId") && i(o, "catalogId") == i(c, "catalogId")) {
                count++;
                stars += d(o, "evaluate_star");
            }
        }
        v.addProperty("evaluateNum", count);
        v.addProperty("goodsScore", count == 0 ? 5.0 : Db.money(stars / count));
        return v;
    }
}
