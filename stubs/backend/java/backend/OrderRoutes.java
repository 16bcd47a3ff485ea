/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Db.array;
import static backend.Db.d;
import static backend.Db.find;
import static backend.Db.i;
import static backend.Db.money;
import static backend.Db.obj;
import static backend.Db.orderView;
import static backend.Db.out;
import static backend.Db.page;
import static backend.Db.s;
import static backend.Db.uid;

/**
 * Orders (mall, booking, recharge, scan-to-pay), their status changes, payment by balance or
 * commission (WeChat Pay and Alipay answer their prepay data, but nothing marks the order paid),
 * commission and withdrawals, distribution, coupons and invoices.
 * Order status: 0 to pay, 1 closed, 2 paid (to ship / to use), 3 shipped, 4 received (to review),
 * 5 done, 6 refund requested, 7 refunded, 8 ready for pickup, 9 refund refused.
 * orderType: 0 mall, 1 recharge, 2 booking, 3 scan-to-pay. payType: 0 WeChat, 1 Alipay, 2 balance, 3 commission.
 */
final class OrderRoutes {

    static final Set<String> PAID = new HashSet<>(Arrays.asList("2", "3", "4", "5", "8"));

    private OrderRoutes() {
    }

    static void register(BackendServer s, Db db) {
        s.post("order/generate", r -> {
            JsonObject u = db.user(r);
            JsonObject o;
            switch (r.p("orderType")) {
                case "0":
                    o = mallOrder(db, r, u);
                    break;
                case "1":
                    o = rechargeOrder(db, r, u);
                    break;
                case "2":
                    o = BookingRoutes.bookingOrder(db, r, u);
                    break;
                case "3":
                    o = qrOrder(db, r, u);
                    break;
                default:
                    throw new Fail("不支持的订单类型");
            }
            return new BackendServer.Msg("下单成功", orderView(o));
        });
        s.post("order/queryOrder", r -> orderView(db.order(db.user(r), r.need("订单不存在", "orderid"))));
        BackendServer.Handler list = r -> {
            long user = uid(db.user(r));
            Set<String> statuses = new HashSet<>();
            for (String v : r.all("status")) {
                if (!v.trim().isEmpty()) {
                    statuses.add(String.valueOf((int) Double.parseDouble(v.trim())));
                }
            }
            String type = r.p("orderType").isEmpty() ? "0" : r.p("orderType");
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject o : db.orders) {
                if ((long) d(o, "userId") == user && !o.has("_deleted") && type.equals(s(o, "orderType"))
                        && (statuses.isEmpty() || statuses.contains(s(o, "orderStatus")))) {
                    views.add(orderView(o));
                }
            }
            Collections.reverse(views);
            return page(views, r);
        };
        s.get("order/queryOrderList", list);
        s.post("order/queryOrderList", list);
        s.post("order/changeStatus", r -> {
            JsonObject u = db.user(r);
            JsonObject o = db.order(u, r.need("订单不存在", "orderId"));
            String from = s(o, "orderStatus");
            switch (r.i(-1, "status")) {
                case 1:
                    if (!"0".equals(from)) {
                        throw new Fail("只有待付款的订单可以取消");
                    }
                    db.close(o);
                    db.notice(uid(u), "您的订单" + s(o, "orderNo") + "已取消", o);
                    break;
                case 4:
                    if (!"3".equals(from) && !"8".equals(from)) {
                        throw new Fail("订单当前状态不能确认收货");
                    }
                    Db.setStatus(o, "4");
                    db.notice(uid(u), "您的订单" + s(o, "orderNo") + "已确认收货", o);
                    break;
                case 6:
                    refund(db, r, u, o);
                    break;
                default:
                    throw new Fail("不支持的订单操作");
            }
            return new BackendServer.Msg("操作成功", orderView(o));
        });
        s.post("order/delete", r -> {
            JsonObject o = db.order(db.user(r), r.need("订单不存在", "orderId"));
            if (!Arrays.asList("0", "1", "4", "5", "7", "9").contains(s(o, "orderStatus"))) {
                throw new Fail("该订单当前不能删除");
            }
            if ("0".equals(s(o, "orderStatus"))) {
                db.close(o);
            }
            o.addProperty("_deleted", true);
            return "删除成功";
        });

        s.post("balance/pay", r -> pay(db, r, true));
        s.post("commission/pay", r -> pay(db, r, false));
        s.get("balance/queryBalance", r -> {
            JsonObject u = db.user(r);
            return obj("userId", uid(u), "balance", db.balance(uid(u)), "canWithdraw", db.canWithdraw(uid(u)));
        });
        s.post("wechatPay/order", r -> {
            JsonObject o = unpaid(db, r);
            // appid, mch_id and sign are always empty here and prepay_id is built from the order
            // number rather than issued by WeChat Pay, so an app cannot start a real WeChat
            // payment with this answer; WeChat Pay itself returns these fields filled in and
            // signed.
            return obj("appid", "", "mch_id", "", "prepay_id", "standin-" + s(o, "orderNo"),
                    "nonce_str", Long.toHexString(Double.doubleToLongBits(Math.random())),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "", "orderid", s(o, "orderNo"));
        });
        s.post("alipay/order", r -> {
            JsonObject o = unpaid(db, r);
            // The answer carries only three unsigned parameters and no app id, method or sign, so
            // an Alipay client cannot open a payment with it; Alipay's app payment expects a
            // complete signed order string.
            return obj("resp", "out_trade_no=" + s(o, "orderNo") + "&total_amount=" + d(o, "orderPrice")
                    + "&subject=" + s(o, "orderName"));
        });

        s.get("commission/queryCommission", r -> db.userView(db.user(r)));
        s.post("commission/withDrawToBalance", r -> {
            JsonObject u = db.user(r);
            double money = money(r.d("money"));
            if (money <= 0) {
                throw new Fail("请输入正确的金额");
            }
            if (money > db.canWithdraw(uid(u))) {
                throw new Fail("可提现金额不足");
            }
            db.record(db.commissionLog, uid(u), -money, "toBalance", "");
            db.record(db.balanceLog, uid(u), money, "fromCommission", "");
            return new BackendServer.Msg("转入余额成功", db.userView(u));
        });
        s.post("commission/withDraw", r -> {
            JsonObject u = db.user(r);
            double money = money(r.d("withdrawFee"));
            if (money <= 0) {
                throw new Fail("请输入正确的金额");
            }
            String name = r.p("withdrawName");
            String bank = r.p("withdrawBank");
            String account = r.p("withdrawAccount");
            if (name.isEmpty() || bank.isEmpty() || account.isEmpty()) {
                throw new Fail("请填写完整的提现信息");
            }
            if (money > db.canWithdraw(uid(u))) {
                throw new Fail("可提现金额不足");
            }
            db.record(db.commissionLog, uid(u), -money, "withdraw", "");
            db.withdrawals.add(obj("withdrawLogId", db.next("withdraw"), "userId", uid(u), "withdrawFee", money,
                    "withdrawType", "1", "withdrawAccount", account, "withdrawBank", bank,
                    "withdrawTelphone", r.p("withdrawTelphone"), "withdrawName", name, "withdrawStatus", "待处理",
                    "applyDate", Db.now(), "processDate", "", "processUserId", "", "processResult", "",
                    "withdrawSubbranch", r.p("withdrawSubbranch")));
            return "提现申请已提交";
        });
        s.post("commission/queryWithDrawList", r -> {
            long user = uid(db.user(r));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject w : db.withdrawals) {
                if ((long) d(w, "userId") == user) {
                    views.add(0, out(w));
                }
            }
            return page(views, r);
        });
        s.get("distribution/getDistributionList", r -> members(db, db.user(r), r.i(1, "type")));
        s.post("distribution/getDistributionList", r -> {
            JsonObject u = db.user(r);
            JsonObject boss = find(db.users, "userId", (long) d(u, "superiorUserId"));
            return boss == null ? new JsonArray() : db.userView(boss);
        });
        s.get("distribution/getUserDistributionList", r -> {
            long user = uid(db.user(r));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject rec : db.commissionLog) {
                if ((long) d(rec, "_user") == user && "distribution".equals(s(rec, "type"))) {
                    views.add(0, obj("distributionLogId", views.size() + 1, "fromUserName", s(rec, "fromUserName"),
                            "distributionFee", d(rec, "amount"), "orderPrice", d(rec, "orderPrice"),
                            "distributionRatio", s(rec, "distributionRatio"), "distributionDate", s(rec, "createTime"),
                            "orderNo", s(rec, "orderNo"), "type", s(rec, "type")));
                }
            }
            return array(views);
        });

        // Coupons of a user: isUsed "0" = used, isReceived "0" = claimed, isOverdue "0" = expired.
        s.post("card/userList", r -> {
            long user = uid(db.user(r));
            int tab = r.i(1, "type");
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.cards) {
                boolean used = "0".equals(s(c, "isUsed"));
                boolean tabMatches = tab == 2 ? used : tab == 3 ? !used && expired(c) : !used && !expired(c);
                if ((long) d(c, "_user") == user && tabMatches) {
                    views.add(cardView(c));
                }
            }
            return array(views);
        });
        s.get("card/center", r -> {
            JsonObject u = db.optUser(r);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject t : db.list("cardTypes")) {
                if ("0".equals(s(t, "isOnline")) && !expired(t)) {
                    JsonObject v = cardView(t);
                    v.addProperty("isReceived", u != null && owned(db, uid(u), i(t, "cardTypeId")) ? "0" : "1");
                    views.add(v);
                }
            }
            return array(views);
        });
        s.post("card/getCard", r -> {
            JsonObject u = db.user(r);
            JsonObject t = find(db.list("cardTypes"), "cardTypeId", r.i(0, "cardTypeId"));
            if (t == null || !"0".equals(s(t, "isOnline")) || expired(t)) {
                throw new Fail("优惠券不存在或已过期");
            }
            if (owned(db, uid(u), i(t, "cardTypeId"))) {
                throw new Fail("您已经领取过该优惠券了");
            }
            if (i(t, "num") <= 0) {
                throw new Fail("优惠券已被领完");
            }
            t.addProperty("num", i(t, "num") - 1);
            grant(db, u, t, "1");
            return "领取成功";
        });
        s.post("card/activation", r -> {
            JsonObject u = db.user(r);
            String code = r.need("请输入兑换码", "cardSerialNo").toUpperCase();
            JsonObject c = find(db.list("cardCodes"), "cardSerialNo", code);
            if (c == null || db.usedCodes.contains(code)) {
                throw new Fail("兑换码无效或已被使用");
            }
            db.usedCodes.add(code);
            grant(db, u, find(db.list("cardTypes"), "cardTypeId", i(c, "cardTypeId")), "0");
            return "兑换成功";
        });
        s.post("card/valid", r -> {
            JsonObject u = db.user(r);
            String cardType = r.p("cardType").isEmpty() ? "1" : r.p("cardType");
            List<JsonObject> items = items(r.p("goodsList"));
            double amount = 0;
            for (JsonObject item : items) {
                JsonObject g = "2".equals(cardType) ? BookingRoutes.priced(db, i(item, "goodsId")) : db.goods(i(item, "goodsId"));
                amount += g == null ? 0 : d(g, "goodsRealPrice") * Math.max(1, i(item, "goodsNum"));
            }
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : db.cards) {
                if ((long) d(c, "_user") == uid(u) && cardType.equals(s(c, "cardType")) && usable(c)
                        && (items.isEmpty() || amount >= d(c, "_minAmount"))) {
                    views.add(cardView(c));
                }
            }
            return array(views);
        });

        s.post("invoice/create", r -> {
            JsonObject u = db.user(r);
            String head = r.need("请填写发票抬头", "invoiceHead");
            String kind = r.p("invoiceType").isEmpty() ? "1" : r.p("invoiceType");
            if ("2".equals(kind) && r.p("invoiceTaxno").isEmpty()) {
                throw new Fail("请填写纳税人识别号");
            }
            String pick = r.p("pickType").isEmpty() ? "1" : r.p("pickType");
            JsonObject address = find(db.addresses, "addrId", r.i(0, "addrId"));
            if (!"1".equals(pick) && (address == null || (long) d(address, "_user") != uid(u))) {
                throw new Fail("请选择收货地址");
            }
            List<JsonObject> chosen = new ArrayList<>();
            double total = 0;
            for (String no : r.need("请选择要开票的订单", "ordernos").split("[,|;\\s]+")) {
                if (no.isEmpty()) {
                    continue;
                }
                JsonObject o = db.order(u, no);
                if (!invoiceable(o)) {
                    throw new Fail("订单" + no + "不能开具发票");
                }
                chosen.add(o);
                total += d(o, "orderPrice");
            }
            int id = db.next("invoice");
            for (JsonObject o : chosen) {
                o.addProperty("isInvoice", "0");
                o.addProperty("invoiceId", id);
            }
            db.invoices.add(obj("invoiceId", id, "_user", uid(u), "invoiceHead", head, "invoiceMoney", money(total),
                    "invoiceTaxno", r.p("invoiceTaxno"), "invoiceType", kind, "pickType", pick, "status", "1",
                    "createTime", Db.now(), "content", r.p("content"), "addrId", r.i(0, "addrId"),
                    "ordernos", r.p("ordernos")));
            return "发票申请已提交";
        });
        s.get("invoice/userList", r -> {
            long user = uid(db.user(r));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject inv : db.invoices) {
                if ((long) d(inv, "_user") == user) {
                    views.add(0, out(inv));
                }
            }
            return array(views);
        });
        s.get("invoice/orderList", r -> {
            long user = uid(db.user(r));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject o : db.orders) {
                if ((long) d(o, "userId") == user && invoiceable(o)) {
                    views.add(0, orderView(o));
                }
            }
            return array(views);
        });
        s.post("invoice/delete", r -> {
            long user = uid(db.user(r));
            JsonObject inv = find(db.invoices, "invoiceId", r.i(0, "invoiceId"));
            if (inv == null || (long) d(inv, "_user") != user) {
                throw new Fail("发票不存在");
            }
            if ("0".equals(s(inv, "status"))) {
                throw new Fail("发票已开具，不能删除");
            }
            for (JsonObject o : db.orders) {
                if (i(o, "invoiceId") == i(inv, "invoiceId")) {
                    o.addProperty("isInvoice", "1");
                    o.addProperty("invoiceId", 0);
                }
            }
            db.invoices.remove(inv);
            return "删除成功";
        });
    }

    /** The items of a goods list, sent as {goodsList: [...]} (outer key unquoted or not) or as [...]. */
    static List<JsonObject> items(String text) {
        List<JsonObject> l = new ArrayList<>();
        if (text.isEmpty()) {
            return l;
        }
        JsonElement e;
        try {
            e = new JsonParser().parse(text);
        } catch (JsonParseException ex) {
            throw new Fail("商品信息格式有误");
        }
        while (e != null && e.isJsonObject() && e.getAsJsonObject().has("goodsList")) {
            e = e.getAsJsonObject().get("goodsList");
            if (e.isJsonPrimitive()) {
                e = new JsonParser().parse(e.getAsString());
            }
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    l.add(x.getAsJsonObject());
                }
            }
        }
        return l;
    }

    /** A new unpaid order of the user (not yet stored); the caller adds lines and prices. */
    static JsonObject newOrder(Db db, Req r, JsonObject u, String type, int storeId, String name) {
        long now = System.currentTimeMillis();
        long deadline = now + i(db.settings, "payMinutes") * 60000L;
        String no = Db.fmt(now, "yyyyMMddHHmmss") + String.format("%04d", db.next("order") % 10000);
        return obj("orderNo", no, "orderName", name, "outOrderId", "", "userId", uid(u), "userName", s(u, "userName"),
                "telphone", s(u, "mobilePhone"), "addTime", Db.fmt(now, Db.TIME), "deadlineTime", Db.fmt(deadline, Db.TIME),
                "payTime", "", "orderStatus", "0", "orderPrice", 0, "orderContent", r.p("orderContent"), "orderType", type,
                "payType", "", "initCode", "", "orderPostage", 0, "cardId", 0, "cardAmount", 0, "addrId", 0,
                "addrJsonInfo", "", "deviceType", r.p("device_type"), "returnMsg", "订单未支付",
                "storeId", storeId, "storeName", s(db.store(storeId), "storeName"), "pickType", "",
                "goodsList", r.p("goodsList"), "goodsJsonList", new JsonArray(), "goodsPrice", 0, "isInvoice", "1",
                "invoiceId", 0, "_deadline", deadline);
    }

    /** A shop order: stock is taken at the store, postage and the coupon are applied. */
    private static JsonObject mallOrder(Db db, Req r, JsonObject u) {
        int store = r.i(0, "storeId");
        if (db.store(store) == null) {
            throw new Fail("请选择门店");
        }
        int pick = r.i(0, "pickType");
        List<JsonObject> items = items(r.p("goodsList"));
        if (items.isEmpty()) {
            throw new Fail("请选择要购买的商品");
        }
        JsonObject address = null;
        if (pick != 1) {
            address = find(db.addresses, "addrId", r.i(0, "addr_id", "addrId"));
            if (address == null || (long) d(address, "_user") != uid(u)) {
                throw new Fail("请选择收货地址");
            }
        }
        JsonObject first = db.goods(i(items.get(0), "goodsId"));
        JsonObject o = newOrder(db, r, u, "0", store, s(first, "goodsName") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""));
        JsonArray lines = o.getAsJsonArray("goodsJsonList");
        double goodsPrice = 0;
        for (JsonObject item : items) {
            JsonObject g = db.goods(i(item, "goodsId"));
            int num = Math.max(1, i(item, "goodsNum"));
            ShopRoutes.checkBuyable(g, num, store);
            double total = money(d(g, "goodsRealPrice") * num);
            goodsPrice += total;
            lines.add(obj("dId", db.next("line"), "userId", uid(u), "orderNo", s(o, "orderNo"), "orderId", s(o, "orderNo"),
                    "goodsId", i(g, "goodsId"), "goodsNum", num, "goodsName", s(g, "goodsName"),
                    "goodsOldPrice", d(g, "goodsOldPrice"), "goodsPostage", 0, "goodsRealPrice", d(g, "goodsRealPrice"),
                    "goodsMainImgurl", s(g, "goodsMainImgurl"), "goodsStatus", s(g, "goodsStatus"), "goodsDiscount", "",
                    "goodsDescription", s(g, "goodsDescription"), "goodsContent", s(g, "goodsContent"), "totalPrice", total,
                    "isEvaluate", "1", "orderStatus", "0", "cardUseId", "", "remark", "", "storeId", store,
                    "refundImgurl", "", "refundInfo", ""));
        }
        goodsPrice = money(goodsPrice);
        double postage = 0;
        if (pick != 1 && goodsPrice < Double.parseDouble(db.constant("C_02"))) {
            postage = Double.parseDouble(db.constant("C_03"));
        }
        JsonObject card = useCard(db, u, r.i(-1, "cardTypeId"), "1", goodsPrice);
        double cardAmount = card == null ? 0 : Math.min(d(card, "cardAmount"), goodsPrice);
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            Db.addStock(db.goods(i(line, "goodsId")), store, -i(line, "goodsNum"));
        }
        JsonObject where = address != null ? out(address)
                : obj("addrId", 0, "storeName", s(db.store(store), "storeName"), "storeAddr", s(db.store(store), "storeAddr"),
                "consigneeName", s(u, "userName"), "consigneeTel", s(u, "mobilePhone"), "isDefault", "1",
                "addressText", s(db.store(store), "storeAddr"));
        Db.put(o, "addrId", address == null ? 0 : i(address, "addrId"));
        Db.put(o, "addrJson", where);
        Db.put(o, "addrJsonInfo", s(where, "addressText"));
        Db.put(o, "pickType", String.valueOf(pick));
        Db.put(o, "goodsPrice", goodsPrice);
        Db.put(o, "orderPostage", postage);
        Db.put(o, "cardAmount", cardAmount);
        Db.put(o, "orderPrice", Math.max(0.01, money(goodsPrice + postage - cardAmount)));
        take(card, o);
        Set<Integer> bought = new HashSet<>();
        for (JsonObject item : items) {
            bought.add(i(item, "goodsId"));
        }
        db.baskets.removeIf(b -> (long) d(b, "_user") == uid(u) && bought.contains(i(b, "goodsId")));
        db.orders.add(o);
        return o;
    }

    private static JsonObject rechargeOrder(Db db, Req r, JsonObject u) {
        JsonObject charge = find(db.list("charges"), "initCode", r.p("initCode"));
        double amount = charge != null ? d(charge, "initValue") : r.d("orderPrice");
        if (amount <= 0) {
            throw new Fail("请选择充值金额");
        }
        JsonObject o = newOrder(db, r, u, "1", 1, "在线充值" + money(amount) + "元");
        Db.put(o, "initCode", r.p("initCode"));
        Db.put(o, "orderPrice", money(amount));
        Db.put(o, "goodsPrice", money(amount));
        db.orders.add(o);
        return o;
    }

    /** A scan-to-pay order; its amount may also come with the payment. */
    private static JsonObject qrOrder(Db db, Req r, JsonObject u) {
        JsonObject o = newOrder(db, r, u, "3", r.i(1, "storeId"), "扫码付款");
        Db.put(o, "orderPrice", money(r.d("orderPrice")));
        db.orders.add(o);
        return o;
    }

    /** The user's unused coupon of that type, checked against the amount it is used for. */
    static JsonObject useCard(Db db, JsonObject u, int cardTypeId, String cardType, double amount) {
        if (cardTypeId <= 0) {
            return null;
        }
        for (JsonObject c : db.cards) {
            if ((long) d(c, "_user") == uid(u) && i(c, "cardTypeId") == cardTypeId && cardType.equals(s(c, "cardType")) && usable(c)) {
                if (amount < d(c, "_minAmount")) {
                    throw new Fail("未满足优惠券使用条件");
                }
                return c;
            }
        }
        throw new Fail("优惠券不可用");
    }

    static void take(JsonObject card, JsonObject order) {
        if (card != null) {
            card.addProperty("isUsed", "0");
            card.addProperty("_orderNo", s(order, "orderNo"));
            order.addProperty("cardId", i(card, "cardId"));
        }
    }

    private static boolean expired(JsonObject card) {
        return s(card, "cardEndTime").replace("-", "").compareTo(Db.today()) < 0;
    }

    private static boolean usable(JsonObject card) {
        return !"0".equals(s(card, "isUsed")) && !expired(card);
    }

    private static boolean owned(Db db, long user, int cardTypeId) {
        for (JsonObject c : db.cards) {
            if ((long) d(c, "_user") == user && i(c, "cardTypeId") == cardTypeId) {
                return true;
            }
        }
        return false;
    }

    private static void grant(Db db, JsonObject u, JsonObject type, String activated) {
        JsonObject c = type.deepCopy();
        int id = db.next("card");
        c.addProperty("cardId", id);
        c.addProperty("cardNo", String.format("C%08d", id));
        c.addProperty("_user", uid(u));
        c.addProperty("userId", uid(u));
        c.addProperty("isReceived", "0");
        c.addProperty("isUsed", "1");
        c.addProperty("isActivation", activated);
        c.addProperty("num", 1);
        db.cards.add(c);
    }

    private static JsonObject cardView(JsonObject c) {
        JsonObject v = out(c);
        v.addProperty("isOverdue", expired(c) ? "0" : "1");
        return v;
    }

    private static JsonObject unpaid(Db db, Req r) {
        JsonObject o = db.order(db.user(r), r.need("订单不存在", "orderid"));
        if (!"0".equals(s(o, "orderStatus"))) {
            throw new Fail("订单已支付或已关闭");
        }
        // No billing service exists here: the prepay data is answered, the order stays unpaid.
        System.out.println("[backend] payment service not available; order " + s(o, "orderNo") + " stays unpaid");
        return o;
    }

    /** Pays an order from the user's balance or commission, as far as their records allow. */
    private static Object pay(Db db, Req r, boolean balance) {
        JsonObject u = db.user(r);
        String no = r.p("orderid");
        JsonObject o = no.isEmpty() ? qrOrder(db, r, u) : db.order(u, no);
        if (!"0".equals(s(o, "orderStatus"))) {
            throw new Fail("订单已支付或已关闭");
        }
        String type = s(o, "orderType");
        if ("1".equals(type)) {
            throw new Fail("充值订单请使用微信或支付宝支付");
        }
        if ("3".equals(type)) {
            if (r.d("orderPrice") > 0) {
                Db.put(o, "orderPrice", money(r.d("orderPrice")));
            }
            if (!r.p("orderContent").isEmpty()) {
                Db.put(o, "orderContent", r.p("orderContent"));
            }
            if (s(u, "_payPassword").isEmpty()) {
                throw new Fail("请先设置支付密码");
            }
            if (!r.p("payPassword").equals(s(u, "_payPassword"))) {
                throw new Fail("支付密码错误");
            }
        }
        double price = d(o, "orderPrice");
        if (price <= 0) {
            throw new Fail("请输入正确的金额");
        }
        double available = balance ? db.balance(uid(u)) : db.canWithdraw(uid(u));
        if (available < price) {
            throw new Fail(balance ? "余额不足" : "可用佣金不足");
        }
        db.record(balance ? db.balanceLog : db.commissionLog, uid(u), -price, "pay", s(o, "orderNo"));
        Db.put(o, "payType", balance ? "2" : "3");
        Db.put(o, "payTime", Db.now());
        Db.put(o, "returnMsg", "");
        Db.setStatus(o, "3".equals(type) ? "4" : "2");
        Set<JsonObject> booked = new HashSet<>();
        for (JsonElement e : o.getAsJsonArray("goodsJsonList")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = "0".equals(type) ? db.goods(i(line, "goodsId")) : null;
            if (goods != null) {
                goods.addProperty("salesVolume", i(goods, "salesVolume") + i(line, "goodsNum"));
            } else if (db.catalog(i(line, "catalogId")) != null) {
                booked.add(db.catalog(i(line, "catalogId")));
            }
        }
        for (JsonObject catalog : booked) {
            catalog.addProperty("salesVolume", i(catalog, "salesVolume") + 1);
        }
        db.notice(uid(u), "您的订单" + s(o, "orderNo") + "已支付成功", o);
        return new BackendServer.Msg("支付成功", orderView(o));
    }

    /** A refund request: on a paid mall order (a goods line) or a paid booking (a booking line). */
    private static void refund(Db db, Req r, JsonObject u, JsonObject o) {
        String from = s(o, "orderStatus");
        if (!("2".equals(from) || ("0".equals(s(o, "orderType")) && ("4".equals(from) || "5".equals(from))))) {
            throw new Fail("订单当前状态不能申请售后");
        }
        String info = r.need("请填写退款原因", "refundInfo");
        String images = String.join("|", db.uploadAll(r));
        int goodsId = r.i(0, "goodsId");
        int logId = r.i(0, "subscribeLogId");
        for (JsonElement e : o.getAsJsonArray("goodsJsonList")) {
            JsonObject line = e.getAsJsonObject();
            if ((goodsId == 0 && logId == 0) || (goodsId != 0 && i(line, "goodsId") == goodsId)
                    || (logId != 0 && i(line, "subscribeLogId") == logId)) {
                line.addProperty("refundInfo", info);
                line.addProperty("refundImgurl", images);
            }
        }
        Db.setStatus(o, "6");
        db.notice(uid(u), "您的订单" + s(o, "orderNo") + "已提交售后申请，请等待处理", o);
    }

    private static boolean invoiceable(JsonObject o) {
        return !o.has("_deleted") && PAID.contains(s(o, "orderStatus")) && !"0".equals(s(o, "isInvoice"))
                && !"1".equals(s(o, "orderType"));
    }

    private static JsonArray members(Db db, JsonObject u, int level) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : db.users) {
            long boss = (long) d(m, "superiorUserId");
            JsonObject bossUser = find(db.users, "userId", boss);
            boolean match = level == 2 ? bossUser != null && (long) d(bossUser, "superiorUserId") == uid(u) : boss == uid(u);
            if (boss != 0 && match) {
                views.add(db.userView(m));
            }
        }
        return array(views);
    }
}
