/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.Db.array;
import static backend.Db.d;
import static backend.Db.find;
import static backend.Db.i;
import static backend.Db.isPhone;
import static backend.Db.obj;
import static backend.Db.out;
import static backend.Db.s;
import static backend.Db.uid;

/**
 * Accounts (register with an SMS code, login, profile, passwords), daily sign-in, feedback,
 * delivery addresses and messages. Field names the app's user screens send: mobilePhone,
 * password, code, userName (nickname), inviteCode, payPassword.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer s, Db db) {
        s.post("register/regSendSMSV2", r -> {
            String phone = phone(r);
            if (db.userByPhone(phone) != null) {
                throw new Fail("该手机号已注册");
            }
            db.sendCode("register", phone);
            return "验证码已发送";
        });
        s.post("register/regVerify", r -> {
            String phone = phone(r);
            if (db.userByPhone(phone) != null) {
                throw new Fail("该手机号已注册");
            }
            db.checkCode("register", phone, r.p("code"));
            String password = password(r);
            String invite = r.p("inviteCode");
            JsonObject boss = invite.isEmpty() ? null : find(db.users, "inviteCode", invite.toUpperCase());
            if (!invite.isEmpty() && boss == null) {
                throw new Fail("邀请码不存在");
            }
            long id = d(db.settings, "firstUserId") > 0 ? (long) d(db.settings, "firstUserId") + db.next("user") : db.next("user");
            String nickname = r.p("userName");
            db.users.add(obj("userId", id, "userName", nickname.isEmpty() ? phone.substring(0, 3) + "****" + phone.substring(7) : nickname,
                    "mobilePhone", phone, "birthday", "", "bornProvince", "", "bornCity", "", "bornCounty", "",
                    "sex", "", "alipayOpenId", "", "wechatOpenId", "", "inviteCode", Long.toString(60466176L + id * 7919, 36).toUpperCase(),
                    "headimgLocation", "", "lastLogintime", "", "lastIp", "", "channel", "app", "regTime", Db.now(),
                    "integral", 0, "lastSigntime", "", "signDates", 0, "superiorUserId", boss == null ? 0 : uid(boss),
                    "vipLevel", "0", "vipName", "普通会员", "_password", password, "_payPassword", ""));
            db.sms.remove("register:" + phone);
            return "注册成功";
        });
        s.post("user/login", r -> {
            String phone = r.p("mobilePhone");
            String password = r.p("password");
            if (phone.isEmpty() || password.isEmpty()) {
                throw new Fail("请输入手机号和密码");
            }
            JsonObject u = db.userByPhone(phone);
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            if (!password.equals(s(u, "_password"))) {
                throw new Fail("密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            db.tokens.put(token, uid(u));
            u.addProperty("lastLogintime", Db.now());
            u.addProperty("lastIp", "127.0.0.1");
            return new BackendServer.Msg("登录成功", obj("token", token, "user_name", s(u, "userName"),
                    "user", db.userView(u), "headimg_location", s(u, "headimgLocation")));
        });
        s.get("user/loginOut", r -> {
            db.tokens.remove(r.token);
            return "已退出登录";
        });
        s.get("user/userInfo", r -> userInfo(db, db.user(r)));
        s.post("user/sendSmsPwdV2", r -> {
            JsonObject u = db.optUser(r);
            String phone = r.p("mobilePhone").isEmpty() && u != null ? s(u, "mobilePhone") : phone(r);
            if (db.userByPhone(phone) == null) {
                throw new Fail("该手机号未注册");
            }
            db.sendCode("password", phone);
            return "验证码已发送";
        });
        s.post("user/validateSms", r -> {
            JsonObject u = db.optUser(r);
            String phone = r.p("mobilePhone").isEmpty() && u != null ? s(u, "mobilePhone") : phone(r);
            db.checkCode("password", phone, r.p("code"));
            JsonObject owner = db.userByPhone(phone);
            if (owner != null) {
                db.payPwdGrant.put(uid(owner), System.currentTimeMillis() + i(db.settings, "smsMinutes") * 60000L);
            }
            return "验证成功";
        });
        s.post("user/changePassword", r -> {
            JsonObject u = db.optUser(r);
            String phone = r.p("mobilePhone").isEmpty() && u != null ? s(u, "mobilePhone") : phone(r);
            JsonObject owner = db.userByPhone(phone);
            if (owner == null) {
                throw new Fail("该手机号未注册");
            }
            db.checkCode("password", phone, r.p("code"));
            owner.addProperty("_password", password(r));
            db.sms.remove("password:" + phone);
            return "密码修改成功";
        });
        s.post("user/setPayPwd", r -> {
            JsonObject u = db.user(r);
            String pwd = r.p("payPassword");
            if (!pwd.matches("\\d{6}")) {
                throw new Fail("支付密码为6位数字");
            }
            Long until = db.payPwdGrant.get(uid(u));
            if (until == null || until < System.currentTimeMillis()) {
                throw new Fail("请先完成短信验证");
            }
            u.addProperty("_payPassword", pwd);
            db.payPwdGrant.remove(uid(u));
            return "支付密码设置成功";
        });
        s.post("user/updateInfo", r -> {
            JsonObject u = db.user(r);
            String phone = r.p("mobilePhone");
            if (!phone.isEmpty() && !phone.equals(s(u, "mobilePhone"))) {
                throw new Fail("手机号不能在这里修改");
            }
            for (String key : new String[]{"userName", "birthday", "sex", "bornProvince", "bornCity", "bornCounty"}) {
                if (!r.p(key).isEmpty()) {
                    u.addProperty(key, r.p(key));
                }
            }
            return new BackendServer.Msg("修改成功", db.userView(u));
        });
        s.post("user/uploadAvatar", r -> {
            JsonObject u = db.user(r);
            if (r.files.isEmpty() || r.files.get(0).length == 0) {
                throw new Fail("请选择头像图片");
            }
            u.addProperty("headimgLocation", db.upload(r, r.files.get(0)));
            return new BackendServer.Msg("头像上传成功", userInfo(db, u));
        });
        s.post("user/feedback", r -> {
            JsonObject u = db.user(r);
            db.feedback.add(obj("_user", uid(u), "content", r.need("请输入反馈内容", "content"), "createTime", Db.now()));
            return "感谢您的反馈";
        });

        // Sign-in days: signTime yyyyMMdd, signYear yyyyMM.
        s.get("sign", r -> {
            JsonObject u = db.user(r);
            String today = Db.today();
            if (today.equals(s(u, "lastSigntime"))) {
                throw new Fail("今天已经签到过了");
            }
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = Db.fmt(c.getTimeInMillis(), "yyyyMMdd");
            u.addProperty("signDates", yesterday.equals(s(u, "lastSigntime")) ? i(u, "signDates") + 1 : 1);
            u.addProperty("lastSigntime", today);
            u.addProperty("integral", i(u, "integral") + i(db.settings, "signIntegral"));
            db.signs.add(obj("signId", db.next("sign"), "userId", uid(u), "signTime", today, "signYear", today.substring(0, 6)));
            return new BackendServer.Msg("签到成功，获得" + i(db.settings, "signIntegral") + "积分", db.userView(u));
        });
        // The months come as signYear "yyyyMM|yyyyMM|..."; data holds one list of sign-in days per month.
        s.post("querySign", r -> {
            long user = uid(db.user(r));
            JsonArray data = new JsonArray();
            for (String month : r.p("signYear").split("\\|")) {
                JsonArray days = new JsonArray();
                for (JsonObject sign : db.signs) {
                    if ((long) d(sign, "userId") == user && s(sign, "signYear").equals(month)) {
                        days.add(out(sign));
                    }
                }
                data.add(days);
            }
            return data;
        });

        // Addresses: consigneeName, consigneeTel, consigneeAddress, isDefault ("0" = default, as in
        // the app's other flags).
        s.get("consignee/getList", r -> {
            long user = uid(db.user(r));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : db.addresses) {
                if ((long) d(a, "_user") == user) {
                    l.add(out(a));
                }
            }
            l.sort(Comparator.comparing(a -> s(a, "isDefault")));
            return array(l);
        });
        s.post("consignee/insert", r -> {
            JsonObject u = db.user(r);
            JsonObject a = obj("addrId", db.next("address"), "_user", uid(u), "isDefault", "1");
            fillAddress(r, a);
            boolean first = find(db.addresses, "_user", uid(u)) == null;
            db.addresses.add(a);
            if (first || isDefault(r)) {
                makeDefault(db, a);
            }
            return new BackendServer.Msg("地址已保存", out(a));
        });
        s.post("consignee/update", r -> {
            JsonObject a = address(db, r);
            fillAddress(r, a);
            if (isDefault(r)) {
                makeDefault(db, a);
            }
            return new BackendServer.Msg("地址已保存", out(a));
        });
        s.post("consignee/delete", r -> {
            JsonObject a = address(db, r);
            db.addresses.remove(a);
            JsonObject next = find(db.addresses, "_user", (long) d(a, "_user"));
            if ("0".equals(s(a, "isDefault")) && next != null) {
                makeDefault(db, next);
            }
            return "删除成功";
        });

        // Messages: the public ones and the user's own order news; browse 1 = read, 0 = unread.
        // A guest (the home page asks for everyone) gets the public ones.
        s.get("msg/queryMsg", r -> messages(db, db.optUser(r), ""));
        s.get("msg/setBrowse", r -> {
            JsonObject u = db.user(r);
            String type = r.p("type");
            for (JsonObject m : allMessages(db, uid(u))) {
                if (s(m, "type").equals(type)) {
                    db.readMessages.add(uid(u) + ":" + s(m, "messageId"));
                }
            }
            return messages(db, u, type);
        });
    }

    private static String phone(Req r) {
        String phone = r.p("mobilePhone");
        if (!isPhone(phone)) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String password(Req r) {
        String password = r.p("password");
        if (password.length() < 6) {
            throw new Fail("密码长度不能少于6位");
        }
        return password;
    }

    static JsonObject userInfo(Db db, JsonObject u) {
        JsonObject last = null;
        for (JsonObject sign : db.signs) {
            if ((long) d(sign, "userId") == uid(u)) {
                last = sign;
            }
        }
        return obj("user", db.userView(u), "SignInDay", last == null ? null : out(last));
    }

    private static boolean isDefault(Req r) {
        return "0".equals(r.p("isDefault"));
    }

    private static JsonObject address(Db db, Req r) {
        long user = uid(db.user(r));
        JsonObject a = find(db.addresses, "addrId", r.i(0, "addrId"));
        if (a == null || (long) d(a, "_user") != user) {
            throw new Fail("地址不存在");
        }
        return a;
    }

    private static void fillAddress(Req r, JsonObject a) {
        String name = r.need("请填写收货人", "consigneeName");
        String tel = r.p("consigneeTel");
        if (!isPhone(tel)) {
            throw new Fail("请输入正确的手机号");
        }
        String text = r.need("请填写详细地址", "consigneeAddress");
        a.addProperty("consigneeName", name);
        a.addProperty("consigneeTel", tel);
        a.addProperty("consigneeAddress", text);
        a.addProperty("addressText", text);
    }

    private static void makeDefault(Db db, JsonObject a) {
        for (JsonObject o : db.addresses) {
            if (d(o, "_user") == d(a, "_user")) {
                o.addProperty("isDefault", o == a ? "0" : "1");
            }
        }
    }

    private static List<JsonObject> allMessages(Db db, long user) {
        List<JsonObject> l = new ArrayList<>(db.list("messages"));
        for (JsonObject n : db.notices) {
            if ((long) d(n, "userId") == user) {
                l.add(n);
            }
        }
        return l;
    }

    private static JsonArray messages(Db db, JsonObject u, String type) {
        List<JsonObject> l = new ArrayList<>();
        long user = u == null ? 0 : uid(u);
        for (JsonObject m : allMessages(db, user)) {
            if (type.isEmpty() || s(m, "type").equals(type)) {
                JsonObject v = out(m);
                v.addProperty("browse", db.readMessages.contains(user + ":" + s(m, "messageId")) ? 1 : 0);
                l.add(v);
            }
        }
        l.sort(Comparator.comparing((JsonObject m) -> s(m, "createTime")).reversed());
        return array(l);
    }
}
