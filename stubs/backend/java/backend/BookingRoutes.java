/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static backend.Db.array;
import static backend.Db.d;
import static backend.Db.i;
import static backend.Db.money;
import static backend.Db.obj;
import static backend.Db.out;
import static backend.Db.page;
import static backend.Db.s;
import static backend.Db.uid;

/**
 * Bookings: the booking form of an item, stock per date (yyyyMMdd) and time part, the dishes menu,
 * the monthly calendar, booking orders, favourites and reviews of booking items.
 * A booking order's goodsList is {"goodsList": [item, ...]}; each item is read from goodsId,
 * goodsNum, subscribeDate (yyyyMMdd, several days joined by "|"), partId, subscribeUserName,
 * userTel, content and menu. Items without a date (dishes) take the date and part of the item
 * before them.
 */
final class BookingRoutes {

    private BookingRoutes() {
    }

    static void register(BackendServer s, Db db) {
        s.post("subscribe/page", r -> {
            JsonObject form = db.seed.getAsJsonObject("bookingForms").getAsJsonObject(String.valueOf(r.i(0, "goodsId")));
            if (form == null) {
                throw new Fail("该项目暂不可预订");
            }
            JsonObject v = out(form);
            v.addProperty("systemDate", Db.today());
            return v;
        });
        s.post("subscribe/getStock", r -> {
            JsonObject g = db.bookingGoods.get(r.i(0, "goodsId"));
            if (g == null) {
                throw new Fail("预订项目不存在");
            }
            List<String> days = days(r.p("subscribeDate"));
            String day = days.isEmpty() ? Db.today() : days.get(0);
            if (day.compareTo(Db.today()) < 0) {
                throw new Fail("预订日期已过");
            }
            return obj("stockNum", Math.max(0, i(g, "_stock") - db.booked(i(g, "goodsId"), day, r.i(0, "partId"))));
        });
        s.post("subscribe/queryStockList", r -> {
            JsonObject form = db.forms.get(r.i(0, "formId"));
            if (form != null && i(form, "formType") == 3) {
                return out(db.seed.getAsJsonObject("dishes"));
            }
            return obj("goodsList", new JsonArray(), "packageList", new JsonArray());
        });
        // The month's days from the first bookable one, each with what is left of the item.
        s.post("subscribe/getSubscribeDetail", r -> {
            JsonObject g = db.bookingGoods.get(r.i(0, "goodsId"));
            if (g == null) {
                for (JsonObject x : db.bookingGoods.values()) {
                    if (i(x, "_catalogId") == r.i(0, "catalogId") && (g == null || i(x, "goodsId") < i(g, "goodsId"))) {
                        g = x;
                    }
                }
            }
            if (g == null) {
                throw new Fail("预订项目不存在");
            }
            String today = Db.today();
            String digits = r.p("subscribeDate").replaceAll("\\D", "");
            String month = digits.length() >= 6 ? digits.substring(0, 6) : today.substring(0, 6);
            if (month.compareTo(today.substring(0, 6)) < 0) {
                throw new Fail("该月份已过，请选择其他月份");
            }
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
            int first = month.equals(today.substring(0, 6)) ? Integer.parseInt(today.substring(6)) : 1;
            JsonArray days = new JsonArray();
            for (int day = first; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                String dd = String.format(Locale.ROOT, "%02d", day);
                days.add(obj("day", dd, "stockNum", Math.max(0, i(g, "_stock") - db.booked(i(g, "goodsId"), month + dd, 0))));
            }
            return obj("date", month, "alreadySub", days);
        });
        s.post("subscribe/getBoxList", r -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.children(r.i(0, "catalogId"))) {
                views.add(db.catalogView(c, db.optUser(r)));
            }
            return array(views);
        });

        s.post("subscribe/addCollection", r -> {
            JsonObject u = db.user(r);
            if (db.catalog(r.i(0, "catalogId")) == null) {
                throw new Fail("预订项目不存在");
            }
            return db.catalogFav.add(uid(u) + ":" + r.i(0, "catalogId")) ? "收藏成功" : "已收藏";
        });
        s.post("subscribe/cancleCollection", r -> {
            db.catalogFav.remove(uid(db.user(r)) + ":" + r.i(0, "catalogId"));
            return "已取消收藏";
        });
        s.get("subscribe/getCollectionList", r -> {
            JsonObject u = db.user(r);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.list("catalogs")) {
                if (db.catalogFav.contains(uid(u) + ":" + s(c, "catalogId"))) {
                    views.add(db.catalogView(c, u));
                }
            }
            return array(views);
        });

        s.post("subscribe/addEvaluate", r -> {
            JsonObject u = db.user(r);
            JsonObject order = db.order(u, r.need("订单不存在", "orderId"));
            JsonObject line = ShopRoutes.reviewable(order, "subscribeLogId", r.i(0, "subscribeLogId"));
            ShopRoutes.addComment(db, r, u, order, line, obj("_kind", "booking", "catalogId", i(line, "catalogId"),
                    "subscribeLogId", i(line, "subscribeLogId"), "storeId", 1));
            return "评价成功";
        });
        s.post("subscribe/deleteEvaluate", r -> ShopRoutes.deleteComment(db, r, "booking"));
        s.post("subscribe/getEvaluateListBySubscribe", r -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.comments) {
                if ("booking".equals(s(c, "_kind")) && i(c, "catalogId") == r.i(0, "catalogId")) {
                    views.add(ShopRoutes.commentView(db, c));
                }
            }
            return page(views, r);
        });
        s.get("subscribe/getEvaluateListByUser", r -> {
            JsonObject u = db.user(r);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.comments) {
                if ("booking".equals(s(c, "_kind")) && (long) d(c, "_user") == uid(u)) {
                    JsonObject catalog = db.catalog(i(c, "catalogId"));
                    views.add(obj("evaluate_id", i(c, "evaluate_id"), "evaluate_content", s(c, "evaluate_content"),
                            "evaluate_date", s(c, "evaluate_date"), "evaluate_img", s(c, "evaluate_img"), "evaluate_star", i(c, "evaluate_star"),
                            "catalog_name", s(catalog, "catalogName"), "catalog_desc", s(catalog, "catalogDesc"),
                            "catalog_imgurl", s(catalog, "catalogImgurl"), "userName", s(u, "userName"),
                            "headimgLocation", s(u, "headimgLocation")));
                }
            }
            return array(views);
        });
    }

    /** A bookable goods of a form, or a dish, by id. */
    static JsonObject priced(Db db, int goodsId) {
        JsonObject g = db.bookingGoods.get(goodsId);
        return g != null ? g : db.dishes.get(goodsId);
    }

    /** The days (yyyyMMdd) in a text such as "20240915", "2024-09-15" or "20240915|20240916". */
    static List<String> days(String text) {
        List<String> l = new ArrayList<>();
        for (String piece : text.split("[|,;\\s]+")) {
            String digits = piece.replaceAll("\\D", "");
            if (digits.length() >= 8) {
                l.add(digits.substring(0, 8));
            }
        }
        return l;
    }

    /** A booking order: a paid membership is needed; stock is held per day and part. */
    static JsonObject bookingOrder(Db db, Req r, JsonObject u) {
        if (s(u, "vipLevel").isEmpty() || "0".equals(s(u, "vipLevel"))) {
            throw new Fail("预订服务仅对会员开放，请先成为会员");
        }
        List<JsonObject> items = OrderRoutes.items(r.p("goodsList"));
        if (items.isEmpty()) {
            throw new Fail("请选择预订项目");
        }
        String today = Db.today();
        List<String> lastDays = Collections.singletonList(today);
        int lastPart = 0;
        int catalogId = 0;
        JsonObject o = OrderRoutes.newOrder(db, r, u, "2", 1, "");
        JsonArray lines = o.getAsJsonArray("goodsJsonList");
        List<JsonObject> holds = new ArrayList<>();
        double total = 0;
        for (JsonObject item : items) {
            int goodsId = i(item, "goodsId");
            JsonObject g = priced(db, goodsId);
            if (g == null) {
                throw new Fail("预订项目不存在");
            }
            int num = Math.max(1, i(item, "goodsNum"));
            List<String> days = days(s(item, "subscribeDate"));
            boolean booking = db.bookingGoods.containsKey(goodsId);
            if (booking) {
                lastDays = days.isEmpty() ? lastDays : days;
                lastPart = item.has("partId") ? i(item, "partId") : lastPart;
                catalogId = i(g, "_catalogId");
                for (String day : lastDays) {
                    if (day.compareTo(today) < 0) {
                        throw new Fail("预订日期已过，请重新选择");
                    }
                    if (db.booked(goodsId, day, lastPart) + Db.held(holds, goodsId, day, lastPart) + num > i(g, "_stock")) {
                        throw new Fail(s(g, "goodsName") + " " + day + " 可预订数量不足");
                    }
                    holds.add(obj("goodsId", goodsId, "day", day, "partId", lastPart, "num", num));
                }
            } else if (num > i(g, "stockNum")) {
                throw new Fail(s(g, "goodsName") + "库存不足");
            }
            double lineTotal = money(d(g, "goodsRealPrice") * num * (booking ? lastDays.size() : 1));
            total += lineTotal;
            JsonObject catalog = db.catalog(catalogId);
            lines.add(obj("dId", db.next("line"), "userId", uid(u), "orderNo", s(o, "orderNo"), "orderId", s(o, "orderNo"),
                    "goodsId", goodsId, "goodsNum", num, "goodsName", s(g, "goodsName"), "goodsOldPrice", d(g, "goodsRealPrice"),
                    "goodsPostage", 0, "goodsRealPrice", d(g, "goodsRealPrice"), "goodsMainImgurl", s(g, "goodsMainImgurl"),
                    "goodsStatus", "0", "totalPrice", lineTotal, "isEvaluate", "1", "orderStatus", "0", "storeId", 1,
                    "refundImgurl", "", "refundInfo", "", "subscribeLogId", db.next("subscribeLog"),
                    "subscribeDate", String.join("|", lastDays), "subscribeUserId", uid(u),
                    "subscribeUserName", s(item, "subscribeUserName").isEmpty() ? s(u, "userName") : s(item, "subscribeUserName"),
                    "userTel", s(item, "userTel").isEmpty() ? s(u, "mobilePhone") : s(item, "userTel"),
                    "updateDate", Db.now(), "partId", lastPart, "partName", partName(db, catalogId, lastPart),
                    "catalogId", catalogId, "catalogName", s(catalog, "catalogName"), "catalogImgurl", s(catalog, "catalogImgurl"),
                    "catalogStatus", "0", "isDiplay", "0", "catalogDesc", s(catalog, "catalogDesc"),
                    "content", s(item, "content"), "menu", s(item, "menu")));
        }
        total = money(total);
        if (total <= 0) {
            throw new Fail("订单金额有误，请重新选择");
        }
        JsonObject card = OrderRoutes.useCard(db, u, r.i(-1, "cardTypeId"), "2", total);
        double cardAmount = card == null ? 0 : Math.min(d(card, "cardAmount"), total);
        for (JsonObject hold : holds) {
            hold.addProperty("orderNo", s(o, "orderNo"));
            db.reservations.add(hold);
        }
        JsonObject catalog = db.catalog(catalogId);
        Db.put(o, "orderName", catalog == null ? "预订订单" : s(catalog, "catalogName"));
        Db.put(o, "goodsPrice", total);
        Db.put(o, "cardAmount", cardAmount);
        Db.put(o, "orderPrice", Math.max(0.01, money(total - cardAmount)));
        OrderRoutes.take(card, o);
        db.orders.add(o);
        return o;
    }

    private static String partName(Db db, int catalogId, int partId) {
        JsonObject form = db.seed.getAsJsonObject("bookingForms").getAsJsonObject(String.valueOf(catalogId));
        if (form != null) {
            for (JsonElement e : form.getAsJsonArray("date")) {
                if (i(e.getAsJsonObject(), "partId") == partId) {
                    return s(e.getAsJsonObject(), "partName");
                }
            }
        }
        return "";
    }
}
