/*
 * Account part of the stand-in for the app's backend (not rebuilt; a small working replacement on
 * this machine): login, sms codes, the two register steps, passwords, regions and types, the
 * buyer's own pages (my, myIndex), messages, suggestions and platform replies, notices.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.Store.dbl;
import static standin.Store.lng;
import static standin.Store.o;
import static standin.Store.str;

final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    /** Status of a buyer: 0 info not filled, 1 in review, 2 approved, 3 refused. */
    static final String[] STATUS_NAMES = {"待完善资料", "审核中", "审核通过", "审核未通过"};

    static void install(Map<String, ApiServer.Handler> r, Store st) {
        r.put("login", q -> {
            String account = q.p("account");
            String pwd = q.p("password");
            if (account == null || pwd == null) {
                return ApiServer.Reply.fail(201, "请输入账号和密码");
            }
            JsonObject u = st.userByAccount(account);
            if (u == null) {
                return ApiServer.Reply.fail(201, "账号不存在");
            }
            if (!passwordMatches(u, pwd)) {
                return ApiServer.Reply.fail(201, "密码错误");
            }
            return ApiServer.Reply.ok(userInfo(st, u), "登录成功");
        });
        r.put("sms", q -> sendCode(st, q, false));
        r.put("find/password/one", q -> sendCode(st, q, true));
        r.put("register/first/step", q -> {
            String account = q.p("account");
            String pwd = q.p("password");
            if (account == null || pwd == null) {
                return ApiServer.Reply.fail(201, "账号和密码不能为空");
            }
            if (st.userByAccount(account) != null) {
                return ApiServer.Reply.fail(201, "该账号已注册");
            }
            String sent = st.smsCodes.get(account);
            if (sent == null) {
                return ApiServer.Reply.fail(201, "请先获取验证码");
            }
            String code = q.p("code");
            if (code != null && !code.equals(sent)) {
                return ApiServer.Reply.fail(201, "验证码错误");
            }
            st.smsCodes.remove(account);
            JsonObject u = o("id", st.nextId("users", "id"), "account", account, "password", pwd, "status", 0,
                    "buyerName", "", "bossName", "", "bossTel", account, "buyerAddress", "", "regionId", 0,
                    "buyerType", 0, "companyId", 1, "balanceMoney", 0.0, "lockMoney", 0.0, "offline", 0,
                    "sales", new JsonArray(), "addresses", new JsonArray(), "stars", new JsonArray(),
                    "common", new JsonArray(), "cart", new JsonArray());
            st.arr("users").add(u);
            return ApiServer.Reply.ok(userInfo(st, u), "注册成功");
        });
        r.put("register/second/step", q -> {
            JsonObject b = q.obj();
            JsonObject u = st.user(Store.toLong(q.p("buyerId"), -1));
            if (u == null) {
                u = q.user();
            }
            if (u == null) {
                return ApiServer.Reply.fail(201, "买家不存在，请先注册");
            }
            String name = Store.str(b, "buyerName");
            if (name.isEmpty() || Store.str(b, "bossTel").isEmpty() || lng(b, "regionId") <= 0) {
                return ApiServer.Reply.fail(201, "请填写完整的店铺信息");
            }
            if (st.find("regions", "id", lng(b, "regionId")) == null) {
                return ApiServer.Reply.fail(201, "区域不存在");
            }
            for (String k : new String[]{"buyerName", "buyerAddress", "bossName", "bossTel"}) {
                u.addProperty(k, Store.str(b, k));
            }
            u.addProperty("regionId", lng(b, "regionId"));
            u.addProperty("buyerType", lng(b, "buyerType"));
            u.addProperty("status", 1);
            if (u.getAsJsonArray("addresses").size() == 0) {
                u.getAsJsonArray("addresses").add(o("id", nextAddressId(st), "name", name,
                        "address", Store.str(b, "buyerAddress"), "receiverName", Store.str(b, "bossName"),
                        "receiverTel", Store.str(b, "bossTel"), "tel", Store.str(b, "bossTel")));
            }
            return ApiServer.Reply.ok(buyerInfo(st, u), "资料已提交，等待审核");
        });
        r.put("modify/password", q -> {
            JsonObject u = q.user();
            String np = q.p("newPassword");
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            if (np == null) {
                return ApiServer.Reply.fail(201, "新密码不能为空");
            }
            String old = first(q, "oldPassword", "password");
            if (old != null && !passwordMatches(u, old)) {
                return ApiServer.Reply.fail(201, "原始密码错误");
            }
            u.addProperty("password", np);
            return ApiServer.Reply.ok("修改成功", "修改成功");
        });
        r.put("find/password/two", q -> {
            String account = q.p("account");
            JsonObject u = account == null ? null : st.userByAccount(account);
            if (u == null) {
                return ApiServer.Reply.fail(201, "账号不存在");
            }
            String sent = st.smsCodes.get(account);
            String code = q.p("code");
            if (sent == null || (code != null && !code.equals(sent))) {
                return ApiServer.Reply.fail(201, "验证码错误");
            }
            String np = first(q, "password", "newPassword");
            if (np == null) {
                return ApiServer.Reply.fail(201, "新密码不能为空");
            }
            st.smsCodes.remove(account);
            u.addProperty("password", np);
            return ApiServer.Reply.ok("密码已重置", "密码已重置");
        });
        r.put("checkAccountExist", q -> {
            List<JsonObject> out = new ArrayList<>();
            String account = q.p("account");
            JsonObject u = account == null ? null : st.userByAccount(account);
            if (u != null) {
                JsonObject c = st.find("companies", "companyId", lng(u, "companyId"));
                out.add(o("companyId", lng(u, "companyId"), "companyName", str(c, "companyName"), "select", false,
                        "id", lng(u, "id"), "account", str(u, "account"), "buyerName", str(u, "buyerName")));
            }
            return out;
        });
        r.put("refreshToken", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(901, "请重新登录");
            }
            return o("token", st.tokenOf(u), "tokenTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        });
        r.put("region/list", q -> st.list("regions"));
        r.put("type/list", q -> st.list("types"));
        r.put("my", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            return o("balanceMoney", dbl(u, "balanceMoney"), "countMessage", unread(st, u));
        });
        r.put("myIndex", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            long id = lng(u, "id");
            int noPay = 0;
            int waitTake = 0;
            for (JsonObject ord : st.list("orders")) {
                if (lng(ord, "buyerId") == id && !Store.bool(ord, "deleted")) {
                    int s = OrderRoutes.state(ord);
                    noPay += s == 0 ? 1 : 0;
                    waitTake += s == 1 ? 1 : 0;
                }
            }
            int coupons = 0;
            for (JsonObject cr : st.list("couponReceives")) {
                if (lng(cr, "buyerId") == id && OrderRoutes.receiveStatus(st, cr) == 0) {
                    coupons++;
                }
            }
            return o("balanceMoney", dbl(u, "balanceMoney"), "couponReceiveNum", coupons, "msgNum", unread(st, u),
                    "noPayNum", noPay, "waitTakeNum", waitTake, "redPacketNum", 0,
                    "salesVoList", u.has("sales") ? u.get("sales") : new JsonArray());
        });
        r.put("message/list", q -> {
            JsonObject u = q.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.list("messages")) {
                if (u != null && lng(m, "buyerId") == lng(u, "id")) {
                    out.add(0, msg(m));
                }
            }
            return out;
        });
        r.put("message/detail", q -> {
            JsonObject m = st.find("messages", "msgId", q.pl("msgId", -1));
            JsonObject u = q.user();
            if (m == null || (u != null && lng(m, "buyerId") != lng(u, "id"))) {
                return ApiServer.Reply.fail(201, "消息不存在");
            }
            m.addProperty("isRead", 1);
            return msg(m);
        });
        r.put("message/updateMessageByBuyerId", q -> {
            JsonObject u = q.user();
            int n = 0;
            for (JsonObject m : st.list("messages")) {
                if (u != null && lng(m, "buyerId") == lng(u, "id") && lng(m, "isRead") == 0) {
                    m.addProperty("isRead", 1);
                    n++;
                }
            }
            return n;
        });
        r.put("suggestion", q -> {
            JsonObject u = q.user();
            String text = q.p("suggestionContent");
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            if (text == null) {
                return ApiServer.Reply.fail(201, "请输入您的意见");
            }
            st.arr("suggestions").add(o("id", st.nextId("suggestions", "id"), "buyerId", lng(u, "id"),
                    "suggestionContent", text, "createTime", System.currentTimeMillis(), "replies", new JsonArray()));
            return ApiServer.Reply.ok("提交成功", "提交成功");
        });
        r.put("reply/list", q -> {
            JsonObject u = q.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : st.list("suggestions")) {
                if (u != null && lng(s, "buyerId") == lng(u, "id")) {
                    out.add(0, o("id", lng(s, "id"), "createTime", lng(s, "createTime"),
                            "suggestionContent", str(s, "suggestionContent"), "suggestionReplies", s.get("replies")));
                }
            }
            return out;
        });
        r.put("notice/index", q -> {
            List<JsonObject> all = st.list("notices");
            JsonObject u = q.user();
            JsonArray read = u != null && u.has("readNotices") ? u.getAsJsonArray("readNotices") : new JsonArray();
            int unread = 0;
            for (JsonObject n : all) {
                unread += Store.contains(read, lng(n, "noticeId")) ? 0 : 1;
            }
            JsonObject last = all.isEmpty() ? null : all.get(all.size() - 1);
            return o("noticeList", all, "unreadNum", unread, "noticeId", lng(last, "noticeId"),
                    "noticeTitle", str(last, "noticeTitle"), "noticeContent", str(last, "noticeContent"),
                    "createTime", str(last, "createTime"));
        });
        r.put("notice/update", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            if (!u.has("readNotices")) {
                u.add("readNotices", new JsonArray());
            }
            for (JsonObject n : st.list("notices")) {
                long id = lng(n, "noticeId");
                if ((q.p("noticeId") == null || q.pl("noticeId", -1) == id) && !Store.contains(u.getAsJsonArray("readNotices"), id)) {
                    u.getAsJsonArray("readNotices").add(id);
                }
            }
            return "已读";
        });
        r.put("sysSet/selectSysInfo", q -> st.list("sysInfo"));
        r.put("getReportModule", q -> o("report", st.arr("reports")));
    }

    // ---------------------------------------------------------------- shapes

    /** What login and register step 1 answer (api.beans.UserInfo). */
    static JsonObject userInfo(Store st, JsonObject u) {
        JsonObject region = st.find("regions", "id", lng(u, "regionId"));
        int status = (int) lng(u, "status");
        return o("id", lng(u, "id"), "account", str(u, "account"), "token", st.tokenOf(u),
                "tokenTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000,
                "status", status, "statusName", STATUS_NAMES[Math.max(0, Math.min(3, status))],
                "buyerName", str(u, "buyerName"), "storeName", str(u, "buyerName"),
                "userName", str(u, "bossName"), "bossName", str(u, "bossName"),
                "bossTel", str(u, "bossTel"), "tel", str(u, "bossTel"),
                "address", str(u, "buyerAddress"), "buyerAddress", str(u, "buyerAddress"),
                "regionId", lng(u, "regionId"), "areaName", str(region, "areaName"),
                "buyerType", lng(u, "buyerType"), "companyId", lng(u, "companyId"),
                "balanceMoney", dbl(u, "balanceMoney"));
    }

    /** What register step 2 answers (api.beans.BuyerInfo). */
    static JsonObject buyerInfo(Store st, JsonObject u) {
        JsonObject region = st.find("regions", "id", lng(u, "regionId"));
        JsonObject type = st.find("types", "id", lng(u, "buyerType"));
        int status = (int) lng(u, "status");
        return o("buyerId", lng(u, "id"), "buyerName", str(u, "buyerName"), "buyerAddress", str(u, "buyerAddress"),
                "bossName", str(u, "bossName"), "bossTel", str(u, "bossTel"), "regionId", lng(u, "regionId"),
                "areaName", str(region, "areaName"), "buyerType", lng(u, "buyerType"), "typeName", str(type, "typeName"),
                "status", status, "statusName", STATUS_NAMES[Math.max(0, Math.min(3, status))]);
    }

    static JsonObject msg(JsonObject m) {
        return o("msgId", lng(m, "msgId"), "msgName", str(m, "msgName"), "msgContent", str(m, "msgContent"),
                "createTime", str(m, "createTime"), "isRead", lng(m, "isRead"));
    }

    static int unread(Store st, JsonObject u) {
        int n = 0;
        for (JsonObject m : st.list("messages")) {
            if (lng(m, "buyerId") == lng(u, "id") && lng(m, "isRead") == 0) {
                n++;
            }
        }
        return n;
    }

    /** Adds a message for a buyer (orders and payments leave one). */
    static void notify(Store st, long buyerId, String title, String content) {
        st.arr("messages").add(o("msgId", st.nextId("messages", "msgId"), "buyerId", buyerId, "msgName", title,
                "msgContent", content, "createTime", Store.time(System.currentTimeMillis()), "isRead", 0));
    }

    private static long nextAddressId(Store st) {
        long max = 0;
        for (JsonObject u : st.list("users")) {
            for (JsonObject a : Store.objs(u.getAsJsonArray("addresses"))) {
                max = Math.max(max, lng(a, "id"));
            }
        }
        return max + 1;
    }

    /** The app sends the MD5 hex of the password; a plain password is also compared by its MD5. */
    static boolean passwordMatches(JsonObject u, String sent) {
        String stored = str(u, "password");
        return stored.equalsIgnoreCase(sent) || stored.equalsIgnoreCase(Store.md5(sent));
    }

    private static Object sendCode(Store st, ApiServer.Req q, boolean mustExist) {
        String account = first(q, "account", "phone", "mobile");
        if (account == null) {
            return ApiServer.Reply.fail(201, "请输入手机号");
        }
        boolean exists = st.userByAccount(account) != null;
        if (mustExist && !exists) {
            return ApiServer.Reply.fail(201, "账号不存在");
        }
        if (!mustExist && exists) {
            return ApiServer.Reply.fail(201, "该账号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(account, code);
        return o("code", code);
    }

    private static String first(ApiServer.Req q, String... names) {
        for (String n : names) {
            if (q.p(n) != null) {
                return q.p(n);
            }
        }
        return null;
    }
}
