/*
 * Cart, order and payment part of the stand-in for the app's backend (not rebuilt; a small working
 * replacement on this machine): the cart kept per user with totals and the sellers' least prices,
 * prepare/add order (from the cart, which it then clears), addresses, delivery way and trade time,
 * balance and balance pay (the balance really drops), pay types, offline pay, WeChat/Alipay invoke
 * (an answer with the order's data; the order stays unpaid), order lists by state, detail, cancel,
 * delete, send again, item delete, delivery location, coupons, group buying.
 *
 * Stored order status: 0 waiting for pay, 1 to be delivered (paid, or offline), 2 completed,
 * 3 refunded, -1 cancelled, 10 timed out; an order waiting for pay for over 120 minutes shows as 10.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Store.dbl;
import static standin.Store.lng;
import static standin.Store.o;
import static standin.Store.round2;
import static standin.Store.str;

final class OrderRoutes {

    static final long DAY = 24L * 3600 * 1000;
    /** The pay time of an order (WaitingPayOrderListItemAdapter counts down 120 minutes). */
    static final long PAY_TIME = 120L * 60 * 1000;

    private OrderRoutes() {
    }

    static void install(Map<String, ApiServer.Handler> r, Store st) {
        // ------------------------------------------------------------ cart
        r.put("goodsCart/commitCart", q -> {
            JsonObject u = cartUser(st, q);
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            JsonObject vo = q.obj();
            long onlySeller = lng(vo, "sellerId");
            JsonArray cart = u.getAsJsonArray("cart");
            JsonArray next = new JsonArray();
            for (JsonObject c : Store.objs(cart)) {
                if (onlySeller > 0 && lng(c, "sellerId") != onlySeller) {
                    next.add(c);
                }
            }
            for (JsonObject it : Store.objs(vo.getAsJsonArray("list"))) {
                JsonObject g = st.goodsOfFormat(lng(it, "formatId"));
                if (g == null || dbl(it, "goodsNumber") <= 0 || (onlySeller > 0 && lng(g, "sellerId") != onlySeller)) {
                    continue;
                }
                JsonObject old = cartLine(cart, lng(g, "sellerId"), lng(it, "formatId"), lng(it, "methodId"));
                JsonObject line = o("cartId", old != null ? lng(old, "cartId") : nextCartId(st, next), "sellerId", lng(g, "sellerId"),
                        "goodsId", lng(g, "goodsId"), "formatId", lng(it, "formatId"), "methodId", lng(it, "methodId"),
                        "goodsNumber", dbl(it, "goodsNumber"), "isSelected", Store.has(it, "isSelected") ? lng(it, "isSelected") : 1,
                        "remark", old != null ? str(old, "remark") : "",
                        "createTime", old != null ? lng(old, "createTime") : System.currentTimeMillis());
                JsonObject dup = cartLine(next, lng(g, "sellerId"), lng(it, "formatId"), lng(it, "methodId"));
                if (dup != null) {
                    dup.addProperty("goodsNumber", dbl(dup, "goodsNumber") + dbl(line, "goodsNumber"));
                } else {
                    next.add(line);
                }
            }
            u.add("cart", next);
            return cartGroups(st, u, Store.objs(next));
        });
        r.put("goodsCart/showCart", q -> {
            JsonObject u = cartUser(st, q);
            JsonObject vo = q.obj();
            long sellerId = lng(vo, "sellerId");
            List<JsonObject> lines = new ArrayList<>();
            JsonArray given = vo.getAsJsonArray("list");
            for (JsonObject c : Store.objs(given != null && given.size() > 0 ? given : u == null ? new JsonArray() : u.getAsJsonArray("cart"))) {
                JsonObject g = st.goodsOfFormat(lng(c, "formatId"));
                if (g != null && (sellerId <= 0 || lng(g, "sellerId") == sellerId) && dbl(c, "goodsNumber") > 0) {
                    lines.add(c);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : lines) {
                out.add(productVo(st, c));
            }
            return out;
        });
        r.put("goodsCart/getLeastPrice", q -> o("leastPrice", leastPrice(st, q)));
        r.put("order/sendingPrice", q -> leastPrice(st, q));
        r.put("order/isContentDeliveringConditions", q -> {
            JsonObject u = cartUser(st, q);
            Map<Long, Double> sums = sellerSums(st, items(q.obj()));
            double fee = 0;
            List<String> lacking = new ArrayList<>();
            for (Map.Entry<Long, Double> e : sums.entrySet()) {
                JsonObject s = st.seller(e.getKey());
                double least = dbl(s, "leastPrice");
                if (e.getValue() < least) {
                    lacking.add(str(s, "sellerName") + "差¥" + String.format("%.2f", least - e.getValue()) + "起送");
                    fee = Store.has(s, "deliveryFee") && fee >= 0 ? fee + dbl(s, "deliveryFee") : -1;
                }
            }
            if (lacking.isEmpty() && u != null) {
                return o("result", true, "orderDistributionFee", null, "remarks", "满足配送条件");
            }
            return o("result", false, "orderDistributionFee", fee >= 0 ? (Object) round2(fee) : null,
                    "remarks", String.join("，", lacking) + (fee >= 0 ? "，另付配送费" : ""));
        });
        r.put("activity/computeByGoodsCart", q -> Promotions.compute(st, cartUser(st, q), items(q.obj())));

        // ------------------------------------------------------------ prepare and add order
        r.put("order/getCouponReceives", q -> {
            JsonObject u = cartUser(st, q);
            List<JsonObject> items = items(q.obj());
            if (u == null || items.isEmpty()) {
                return ApiServer.Reply.fail(201, u == null ? "用户不存在" : "您还没有在购物车中添加商品");
            }
            return prepare(st, u, items);
        });
        r.put("order/getCouponReceivesByOrderNum", q -> {
            String num = q.json != null && q.json.isJsonObject() ? q.p("orderNumber") : q.body.replace("\"", "").trim();
            JsonObject ord = orderByNumber(st, num);
            if (ord == null) {
                return ApiServer.Reply.fail(201, "订单不存在");
            }
            return prepare(st, st.user(lng(ord, "buyerId")), Store.objs(ord.getAsJsonArray("items")));
        });
        r.put("orderInfo/getIsEnableDeliverWay", q -> str(st.root, "deliverWayChoice"));
        r.put("orderInfo/getCompanyPickUpSetList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : st.arr("pickUpPlaces")) {
                out.add(o("name", e.getAsString()));
            }
            return out;
        });
        r.put("order/getTradeTime", q -> st.root.getAsJsonObject("tradeTime"));
        ApiServer.Handler addresses = q -> {
            JsonObject u = q.user();
            return u == null ? new JsonArray() : u.getAsJsonArray("addresses");
        };
        r.put("address/list", addresses);
        r.put("customerAddress/getCustomerAddressByBuyerId", addresses);
        r.put("order/selectOrderCountByBuyerId", q -> {
            JsonObject u = q.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Store.objs(u == null ? new JsonArray() : u.getAsJsonArray("addresses"))) {
                int n = 0;
                for (JsonObject ord : st.list("orders")) {
                    n += lng(ord, "buyerId") == lng(u, "id") && lng(ord, "addressId") == lng(a, "id") ? 1 : 0;
                }
                out.add(o("customer_address_id", lng(a, "id"), "count", n));
            }
            return out;
        });
        r.put("orderInfo/add", q -> {
            JsonObject u = cartUser(st, q);
            JsonObject vo = q.obj();
            List<JsonObject> items = items(vo);
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            if (lng(u, "status") != 2) {
                return ApiServer.Reply.fail(201, "账号审核通过后才能下单");
            }
            if (items.isEmpty()) {
                return ApiServer.Reply.fail(201, "没有要提交的商品");
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject it : items) {
                JsonObject g = st.goodsOfFormat(lng(it, "formatId"));
                if (g == null) {
                    return ApiServer.Reply.fail(201, "商品已下架");
                }
                if (dbl(it, "goodsNumber") <= 0) {
                    return ApiServer.Reply.fail(201, str(g, "goodsName") + "数量有误");
                }
                lines.add(o("itemId", 0, "sellerId", lng(g, "sellerId"), "goodsId", lng(g, "goodsId"),
                        "formatId", lng(it, "formatId"), "methodId", lng(it, "methodId"), "goodsNumber", dbl(it, "goodsNumber"),
                        "formatPrice", dbl(Store.format(g, lng(it, "formatId")), "formatPrice"), "remark", str(it, "remark")));
            }
            double fee = 0;
            for (Map.Entry<Long, Double> e : sellerSums(st, lines).entrySet()) {
                JsonObject s = st.seller(e.getKey());
                if (e.getValue() < dbl(s, "leastPrice")) {
                    if (!Store.has(s, "deliveryFee")) {
                        return ApiServer.Reply.fail(201, str(s, "sellerName") + "未满起送价¥" + String.format("%.2f", dbl(s, "leastPrice")));
                    }
                    fee += dbl(s, "deliveryFee");
                }
            }
            long addressId = lng(vo, "customerAddressId");
            if (addressId > 0 && findAddress(u, addressId) == null) {
                return ApiServer.Reply.fail(201, "收货地址不存在");
            }
            if (lng(vo, "isOffline") == 1 && lng(u, "offline") != 1) {
                return ApiServer.Reply.fail(201, "您没有货到付款的权限");
            }
            Object gifts = Promotions.orderGifts(st, lng(u, "id"), lines, vo);
            if (gifts instanceof String) {
                return ApiServer.Reply.fail(201, (String) gifts);
            }
            JsonObject ord = newOrder(st, u, lines, 0, fee);
            ord.add("gifts", (JsonArray) gifts);
            ord.addProperty("addressId", addressId > 0 ? addressId : firstAddressId(u));
            ord.addProperty("remark", str(vo, "remark"));
            ord.addProperty("time", str(vo, "time"));
            ord.addProperty("deliveryWay", lng(vo, "deliveryWay"));
            long cr = lng(vo, "couponReceiveId");
            if (cr > 0) {
                String err = applyCoupon(st, ord, cr);
                if (err != null) {
                    st.arr("orders").remove(st.arr("orders").size() - 1);
                    return ApiServer.Reply.fail(201, err);
                }
            }
            if (lng(vo, "isOffline") == 1) {
                ord.addProperty("status", 1);
                ord.addProperty("payStatus", 3);
            }
            // the ordered lines leave the cart
            Set<Long> cartIds = new LinkedHashSet<>(Store.ids(vo, "cartIds"));
            JsonArray cart = u.getAsJsonArray("cart");
            for (int i = cart.size() - 1; i >= 0; i--) {
                JsonObject c = cart.get(i).getAsJsonObject();
                if (cartIds.contains(lng(c, "cartId")) || cartLine(Store.a(lines), lng(c, "sellerId"), lng(c, "formatId"), lng(c, "methodId")) != null) {
                    cart.remove(i);
                }
            }
            for (JsonObject l : lines) {
                if (!Store.contains(u.getAsJsonArray("common"), lng(l, "goodsId"))) {
                    u.getAsJsonArray("common").add(lng(l, "goodsId"));
                }
            }
            AccountRoutes.notify(st, lng(u, "id"), "下单成功", "您的订单 " + str(ord, "orderNumber") + " 已提交，金额¥"
                    + String.format("%.2f", dbl(ord, "payAmount")));
            return ApiServer.Reply.ok(orderInfo(ord), "下单成功");
        });

        // ------------------------------------------------------------ pay
        r.put("balance/balanceMoneyInfo", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            double bal = dbl(u, "balanceMoney");
            double lock = dbl(u, "lockMoney");
            return o("balanceMoney", String.format("%.2f", bal), "lockMoney", String.format("%.2f", lock),
                    "usableMoney", String.format("%.2f", bal - lock));
        });
        r.put("balance/balanceMoneyPay", q -> {
            JsonObject ord = orderByNumber(st, q.p("orderNumber"));
            Object err = payBalance(st, q, ord);
            return err != null ? err : ApiServer.Reply.ok(o("orderId", lng(ord, "orderId"), "orderNumber", str(ord, "orderNumber"),
                    "payAmount", dbl(ord, "payAmount"), "balanceMoney", dbl(st.user(lng(ord, "buyerId")), "balanceMoney")), "支付成功");
        });
        r.put("my/balancePay", q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            Object err = payBalance(st, q, ord);
            return err != null ? err : ApiServer.Reply.ok("支付成功", "支付成功");
        });
        r.put("weixin/invoke", q -> wxInvoke(st, q, false));
        r.put("weixinAndBalanceMoney/invoke", q -> wxInvoke(st, q, true));
        r.put("alipay/invoke", q -> aliInvoke(st, q, false));
        r.put("alipayAndBalanceMoney/invoke", q -> aliInvoke(st, q, true));
        r.put("company/payType/list", q -> o("payTypeList", st.arr("payTypes")));
        r.put("orderInfo/isOfflinePower", q -> {
            JsonObject u = q.user();
            return u == null ? 0 : (int) lng(u, "offline");
        });
        r.put("orderInfo/offlinePayment", q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            JsonObject u = ord == null ? null : st.user(lng(ord, "buyerId"));
            if (ord == null || state(ord) != 0) {
                return ApiServer.Reply.fail(201, "订单已支付或已取消");
            }
            if (lng(u, "offline") != 1) {
                return ApiServer.Reply.fail(201, "您没有线下支付的权限");
            }
            ord.addProperty("status", 1);
            ord.addProperty("payStatus", q.pl("status", 3));
            return ApiServer.Reply.ok("已选择线下支付", "已选择线下支付");
        });

        // ------------------------------------------------------------ order lists and changes
        r.put("order/list", q -> {
            JsonObject u = q.user();
            long want = q.pl("orderStatus", -99);
            Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
            List<JsonObject> orders = st.list("orders");
            orders.sort((a, b) -> Long.compare(lng(b, "createTime"), lng(a, "createTime")));
            for (JsonObject ord : orders) {
                if (u == null || lng(ord, "buyerId") != lng(u, "id") || Store.bool(ord, "deleted") || state(ord) < 0
                        || (want != -99 && state(ord) != want)) {
                    continue;
                }
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lng(ord, "createTime")));
                byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(listBean(ord));
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byDate.entrySet()) {
                out.add(o("date", e.getKey(), "expand", true, "list", e.getValue()));
            }
            return out;
        });
        r.put("order/showItem", q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            JsonObject u = q.user();
            if (ord == null || (u != null && lng(ord, "buyerId") != lng(u, "id"))) {
                return ApiServer.Reply.fail(201, "订单不存在");
            }
            Map<Long, List<JsonObject>> bySeller = new LinkedHashMap<>();
            for (JsonObject it : Store.objs(ord.getAsJsonArray("items"))) {
                JsonObject vo = productVo(st, it);
                vo.addProperty("itemId", lng(it, "itemId"));
                vo.addProperty("formatPrice", dbl(it, "formatPrice"));
                vo.addProperty("goodsAmount", round2(dbl(it, "formatPrice") * dbl(it, "goodsNumber")));
                double done = state(ord) == 2 ? dbl(it, "goodsNumber") : 0;
                vo.add("orderItemRemainVoList", Store.a(java.util.Arrays.asList(o("deliveredNumber", (int) done,
                        "undeliveredNumber", (int) Math.ceil(dbl(it, "goodsNumber") - done), "itemUnitName", str(vo, "unitName")))));
                bySeller.computeIfAbsent(lng(it, "sellerId"), k -> new ArrayList<>()).add(vo);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Long, List<JsonObject>> e : bySeller.entrySet()) {
                out.add(group(st, e.getKey(), e.getValue()));
            }
            return out;
        });
        ApiServer.Handler cancel = q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            JsonObject u = q.user();
            if (ord == null || (u != null && lng(ord, "buyerId") != lng(u, "id"))) {
                return ApiServer.Reply.fail(201, "订单不存在");
            }
            int s = state(ord);
            if (!(s == 0 || s == 10 || (s == 1 && !Store.bool(ord, "send")))) {
                return ApiServer.Reply.fail(201, "订单已发货或已完成，不能取消");
            }
            cancelOrder(st, ord);
            return ApiServer.Reply.ok("订单已取消", "订单已取消");
        };
        // The app calls order/cancel when an order's pay time has run out: it moves to the timed-out list.
        r.put("order/cancel", q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            JsonObject u = q.user();
            if (ord == null || (u != null && lng(ord, "buyerId") != lng(u, "id"))) {
                return ApiServer.Reply.fail(201, "订单不存在");
            }
            if (state(ord) != 0 && state(ord) != 10) {
                return ApiServer.Reply.fail(201, "订单已支付或已取消");
            }
            ord.addProperty("status", 10);
            return ApiServer.Reply.ok("订单已超时", "订单已超时");
        });
        r.put("orderInfo/cancel", cancel);
        r.put("order/info/delete", q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            JsonObject u = q.user();
            if (ord == null || (u != null && lng(ord, "buyerId") != lng(u, "id"))) {
                return ApiServer.Reply.fail(201, "订单不存在");
            }
            int s = state(ord);
            // The arriving list's 取消订单 calls this for a paid order not yet sent: it is cancelled and refunded.
            if (s == 1 && !Store.bool(ord, "send")) {
                cancelOrder(st, ord);
                return ApiServer.Reply.ok("取消订单成功", "取消订单成功");
            }
            if (s == 0 || s == 1) {
                return ApiServer.Reply.fail(201, "订单进行中，不能删除");
            }
            ord.addProperty("deleted", true);
            return ApiServer.Reply.ok("删除成功", "删除成功");
        });
        r.put("order/item/delete", q -> {
            long itemId = q.pl("itemId", -1);
            JsonObject u = q.user();
            for (JsonObject ord : st.list("orders")) {
                JsonArray items = ord.getAsJsonArray("items");
                for (int i = 0; i < items.size(); i++) {
                    if (lng(items.get(i).getAsJsonObject(), "itemId") != itemId) {
                        continue;
                    }
                    if (u != null && lng(ord, "buyerId") != lng(u, "id")) {
                        return ApiServer.Reply.fail(201, "订单不存在");
                    }
                    int s = state(ord);
                    if (!(s == 0 || (s == 1 && lng(ord, "payStatus") == 3 && !Store.bool(ord, "send")))) {
                        return ApiServer.Reply.fail(201, "订单已支付或已发货，不能删除商品");
                    }
                    items.remove(i);
                    if (items.size() == 0) {
                        cancelOrder(st, ord);
                    } else {
                        price(ord);
                    }
                    return ApiServer.Reply.ok("删除成功", "删除成功");
                }
            }
            return ApiServer.Reply.fail(201, "商品不存在");
        });
        ApiServer.Handler send = q -> {
            JsonObject ord = st.find("orders", "orderId", q.pl("orderId", -1));
            if (ord == null) {
                return ApiServer.Reply.fail(201, "订单不存在");
            }
            int s = state(ord);
            if (s == 10) {
                ord.addProperty("status", 0);
                ord.addProperty("createTime", System.currentTimeMillis());
                return ApiServer.Reply.ok("订单已重新发送", "订单已重新发送");
            }
            if (s != 1) {
                return ApiServer.Reply.fail(201, s == 0 ? "订单未支付" : "订单已完成或已取消");
            }
            ord.addProperty("send", true);
            ord.addProperty("deliveryId", q.pl("deliveryId", 0));
            AccountRoutes.notify(st, lng(ord, "buyerId"), "订单配送中", "您的订单 " + str(ord, "orderNumber") + " 已交配送");
            return ApiServer.Reply.ok("订单已发送", "订单已发送");
        };
        r.put("orderInfo/send", send);
        r.put("order/v1/updateDeliveryStatus", send);
        r.put("my/getNewDeliveryCoordinate", q -> {
            JsonObject u = q.user();
            JsonObject last = null;
            for (JsonObject ord : st.list("orders")) {
                if (u != null && lng(ord, "buyerId") == lng(u, "id") && state(ord) == 1 && Store.bool(ord, "send")
                        && (last == null || lng(ord, "createTime") > lng(last, "createTime"))) {
                    last = ord;
                }
            }
            if (last == null) {
                return ApiServer.Reply.fail(201, "暂无配送中的订单");
            }
            JsonObject s = st.seller(lng(last.getAsJsonArray("items").get(0).getAsJsonObject(), "sellerId"));
            return o("orderId", lng(last, "orderId"), "deliveryName", str(s, "deliveryName"),
                    "deliveryPhone", str(s, "deliveryPhone"), "lat", str(s, "lat"), "lng", str(s, "lng"));
        });
        r.put("phrase/info", q -> {
            JsonObject u = q.user();
            int n = 0;
            for (JsonObject ord : st.list("orders")) {
                n += u != null && lng(ord, "buyerId") == lng(u, "id") && state(ord) == 0 ? 1 : 0;
            }
            return n == 0 ? "" : "您有" + n + "个订单未付款";
        });

        // ------------------------------------------------------------ coupons
        r.put("coupon/judge", q -> {
            JsonObject u = q.user();
            List<JsonObject> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject c : st.list("coupons")) {
                if (u != null && lng(c, "endTime") >= now && receiveOf(st, u, lng(c, "id")) == null) {
                    out.add(c);
                }
            }
            return out;
        });
        r.put("coupon/add", q -> {
            JsonObject u = q.user();
            JsonObject c = st.find("coupons", "id", q.pl("couponId", -1));
            if (u == null || c == null) {
                return ApiServer.Reply.fail(201, u == null ? "用户不存在" : "优惠券不存在");
            }
            if (lng(c, "endTime") < System.currentTimeMillis()) {
                return ApiServer.Reply.fail(201, "优惠券已过期");
            }
            if (receiveOf(st, u, lng(c, "id")) != null) {
                return ApiServer.Reply.fail(201, "您已领取过该优惠券");
            }
            st.arr("couponReceives").add(o("id", st.nextId("couponReceives", "id"), "couponId", lng(c, "id"),
                    "buyerId", lng(u, "id"), "status", 0));
            return ApiServer.Reply.ok("领取成功", "领取成功");
        });
        r.put("coupon/list", q -> {
            JsonObject u = q.user();
            long want = q.pl("status", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cr : st.list("couponReceives")) {
                if (u != null && lng(cr, "buyerId") == lng(u, "id") && (want < 0 || receiveStatus(st, cr) == want)) {
                    out.add(myCoupon(st, cr));
                }
            }
            return out;
        });

        // ------------------------------------------------------------ groups
        r.put("groups/list", q -> {
            JsonObject u = q.user();
            long region = q.pl("regionId", u == null ? -1 : lng(u, "regionId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("groups")) {
                if (region <= 0 || Store.contains(g.getAsJsonArray("regionIds"), region)) {
                    out.add(groupVo(st, g, u));
                }
            }
            return out;
        });
        r.put("groups/detail", q -> {
            JsonObject g = st.find("groups", "groupId", q.pl("groupId", -1));
            return g == null ? ApiServer.Reply.fail(201, "团购不存在") : groupVo(st, g, q.user());
        });
        r.put("groups/createOrder", q -> {
            JsonObject vo = q.obj();
            JsonObject u = st.user(lng(vo, "buyerId"));
            if (u == null) {
                u = q.user();
            }
            JsonObject g = st.find("groups", "groupId", lng(vo, "groupId"));
            if (u == null || g == null) {
                return ApiServer.Reply.fail(201, u == null ? "用户不存在" : "团购不存在");
            }
            long now = System.currentTimeMillis();
            if (lng(g, "status") != 1 || now < Store.parseTime(str(g, "beginTime")) || now > Store.parseTime(str(g, "endTime"))) {
                return ApiServer.Reply.fail(201, "团购未开始或已结束");
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject it : Store.objs(vo.getAsJsonArray("itemList"))) {
                JsonObject gi = null;
                for (JsonObject x : Store.objs(g.getAsJsonArray("items"))) {
                    if (lng(x, "itemId") == lng(it, "itemId") || lng(x, "formatId") == lng(it, "formatId")) {
                        gi = x;
                    }
                }
                if (gi == null || lng(it, "groupNum") <= 0) {
                    continue;
                }
                JsonObject goods = st.goods(lng(gi, "goodsId"));
                lines.add(o("itemId", 0, "sellerId", lng(goods, "sellerId"), "goodsId", lng(goods, "goodsId"),
                        "formatId", lng(gi, "formatId"), "methodId", 0, "goodsNumber", (double) lng(it, "groupNum"),
                        "formatPrice", dbl(gi, "groupPrice"), "remark", ""));
            }
            if (lines.isEmpty()) {
                return ApiServer.Reply.fail(201, "请选择团购商品");
            }
            double sum = 0;
            for (JsonObject l : lines) {
                sum += dbl(l, "formatPrice") * dbl(l, "goodsNumber");
            }
            if (sum < dbl(g, "buyerAmt")) {
                return ApiServer.Reply.fail(201, "未达到起购价¥" + dbl(g, "buyerAmt"));
            }
            JsonObject ord = newOrder(st, u, lines, 1, 0);
            ord.addProperty("groupId", lng(g, "groupId"));
            ord.addProperty("time", str(vo, "bestTime"));
            return ApiServer.Reply.ok(orderInfo(ord), "团购下单成功");
        });
    }

    // ---------------------------------------------------------------- cart helpers

    /** The buyer of a cart/order request: the body's userId/buyerId, else the header. */
    static JsonObject cartUser(Store st, ApiServer.Req q) {
        JsonObject vo = q.obj();
        for (String k : new String[]{"userId", "buyerId"}) {
            JsonObject u = st.user(lng(vo, k));
            if (u != null) {
                return u;
            }
        }
        for (JsonObject it : items(vo)) {
            JsonObject u = st.user(lng(it, "buyerId"));
            if (u != null) {
                return u;
            }
        }
        return q.user();
    }

    static JsonObject cartLine(JsonArray cart, long sellerId, long formatId, long methodId) {
        for (JsonObject c : Store.objs(cart)) {
            if (lng(c, "sellerId") == sellerId && lng(c, "formatId") == formatId && lng(c, "methodId") == methodId) {
                return c;
            }
        }
        return null;
    }

    /** One past the highest cartId of the saved carts and of the lines of the cart being made. */
    static long nextCartId(Store st, JsonArray making) {
        long max = 0;
        for (JsonObject c : Store.objs(making)) {
            max = Math.max(max, lng(c, "cartId"));
        }
        for (JsonObject u : st.list("users")) {
            for (JsonObject c : Store.objs(u.getAsJsonArray("cart"))) {
                max = Math.max(max, lng(c, "cartId"));
            }
        }
        return max + 1;
    }

    /** Lines of an OrderItemVo / OrderItemPresentVo / GoodsListVo body. */
    static List<JsonObject> items(JsonObject vo) {
        for (String k : new String[]{"orderItems", "orderItemVoList", "list", "itemList"}) {
            if (vo.has(k) && vo.get(k).isJsonArray()) {
                return Store.objs(vo.getAsJsonArray(k));
            }
        }
        return new ArrayList<>();
    }

    /** Subtotal per seller of lines (formatId, goodsNumber; formatPrice when stored on the line). */
    static Map<Long, Double> sellerSums(Store st, List<JsonObject> lines) {
        Map<Long, Double> sums = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject g = st.goodsOfFormat(lng(l, "formatId"));
            if (g == null || (Store.has(l, "isSelected") && lng(l, "isSelected") != 1 && !Store.has(l, "itemId"))) {
                continue;
            }
            double price = Store.has(l, "formatPrice") ? dbl(l, "formatPrice") : dbl(Store.format(g, lng(l, "formatId")), "formatPrice");
            sums.merge(lng(g, "sellerId"), price * dbl(l, "goodsNumber"), Double::sum);
        }
        return sums;
    }

    static double leastPrice(Store st, ApiServer.Req q) {
        double least = 0;
        for (JsonObject s : ShopRoutes.sellers(st, q)) {
            least = least == 0 ? dbl(s, "leastPrice") : Math.min(least, dbl(s, "leastPrice"));
        }
        return least;
    }

    /** ShoppingCartBean.ProductVosBean of a cart line or order line. */
    static JsonObject productVo(Store st, JsonObject line) {
        JsonObject g = st.goodsOfFormat(lng(line, "formatId"));
        JsonObject f = Store.format(g, lng(line, "formatId"));
        List<JsonObject> pics = new ArrayList<>();
        for (JsonElement p : g.getAsJsonArray("pictures")) {
            pics.add(o("picUrl", p.getAsString(), "isMain", pics.isEmpty() ? 1 : 0, "picSeq", pics.size() + 1));
        }
        List<JsonObject> methods = new ArrayList<>();
        for (JsonObject m : Store.objs(g.getAsJsonArray("methods"))) {
            methods.add(o("gmId", lng(g, "goodsId") * 100 + lng(m, "methodId"), "methodId", lng(m, "methodId"),
                    "methodName", str(m, "methodName"), "count", 0, "editCount", 0));
        }
        double num = dbl(line, "goodsNumber");
        return o("cartId", lng(line, "cartId"), "goodsId", lng(g, "goodsId"), "goodsName", str(g, "goodsName"),
                "goodsBrand", str(g, "goodsBrand"), "goodsLabel", str(g, "goodsLabel"), "formatId", lng(f, "formatId"),
                "formatName", str(f, "formatName"), "formatNum", lng(f, "formatNum"), "formatPrice", dbl(f, "formatPrice"),
                "unitName", str(f, "unitName"), "goodsNumber", num, "goodsAmount", round2(num * dbl(f, "formatPrice")),
                "methodId", lng(line, "methodId"), "methodName", Store.methodName(g, lng(line, "methodId")),
                "methodList", methods, "pictureList", pics,
                "isSelected", Store.has(line, "isSelected") ? lng(line, "isSelected") : 1,
                "remark", str(line, "remark"), "buyerRemark", str(line, "remark"), "createTime", lng(line, "createTime"),
                "activityPrice", 0.0, "editCount", 0, "erpAbcon", 1.0, "fqty", 0.0, "isLimit", 0, "limitNumber", 0.0,
                "isOutOfStock", 0, "showStockIsOrder", 1, "stockStatusName", "有货",
                "sellerName", str(st.seller(lng(g, "sellerId")), "sellerName"));
    }

    /** ShoppingCartBean: one seller's lines with the selected subtotal. */
    static JsonObject group(Store st, long sellerId, List<JsonObject> vos) {
        JsonObject s = st.seller(sellerId);
        double sum = 0;
        boolean all = true;
        for (JsonObject v : vos) {
            if (lng(v, "isSelected") == 1) {
                sum += dbl(v, "goodsAmount");
            } else {
                all = false;
            }
        }
        return o("sellerId", sellerId, "sellerName", str(s, "sellerName"), "sellerLogo", str(s, "sellerLogo"),
                "leastPrice", dbl(s, "leastPrice"), "monetary", round2(sum), "selected", all ? 1 : 0, "productVos", vos);
    }

    static List<JsonObject> cartGroups(Store st, JsonObject u, List<JsonObject> lines) {
        Map<Long, List<JsonObject>> bySeller = new LinkedHashMap<>();
        for (JsonObject c : lines) {
            bySeller.computeIfAbsent(lng(c, "sellerId"), k -> new ArrayList<>()).add(productVo(st, c));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : bySeller.entrySet()) {
            out.add(group(st, e.getKey(), e.getValue()));
        }
        return out;
    }

    /** PrepareOrder: the lines per seller, the coupons they can use, offline permission. */
    static JsonObject prepare(Store st, JsonObject u, List<JsonObject> items) {
        Map<Long, List<JsonObject>> bySeller = new LinkedHashMap<>();
        Map<Long, Double> sums = new LinkedHashMap<>();
        for (JsonObject it : items) {
            JsonObject g = st.goodsOfFormat(lng(it, "formatId"));
            if (g == null || (Store.has(it, "isSelected") && lng(it, "isSelected") != 1)) {
                continue;
            }
            JsonObject f = Store.format(g, lng(it, "formatId"));
            double price = Store.has(it, "formatPrice") ? dbl(it, "formatPrice") : dbl(f, "formatPrice");
            List<JsonObject> pics = new ArrayList<>();
            for (JsonElement p : g.getAsJsonArray("pictures")) {
                pics.add(o("picUrl", p.getAsString()));
            }
            bySeller.computeIfAbsent(lng(g, "sellerId"), k -> new ArrayList<>()).add(o("cartId", lng(it, "cartId"),
                    "formatId", lng(f, "formatId"), "formatNum", lng(f, "formatNum"), "formatPrice", price,
                    "activityPrice", 0.0, "goodsBrand", str(g, "goodsBrand"), "goodsLabel", str(g, "goodsLabel"),
                    "goodsName", str(g, "goodsName"), "goodsNumber", dbl(it, "goodsNumber"), "goodsPictureList", pics,
                    "methodId", lng(it, "methodId"), "methodName", Store.methodName(g, lng(it, "methodId")),
                    "remark", str(it, "remark"), "buyerRemark", str(it, "remark"), "unitName", str(f, "unitName")));
            sums.merge(lng(g, "sellerId"), price * dbl(it, "goodsNumber"), Double::sum);
        }
        List<JsonObject> details = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : bySeller.entrySet()) {
            details.add(o("sellerId", e.getKey(), "sellerName", str(st.seller(e.getKey()), "sellerName"),
                    "monetary", round2(sums.get(e.getKey())), "goodsDetailList", e.getValue()));
        }
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject cr : st.list("couponReceives")) {
            if (lng(cr, "buyerId") == lng(u, "id") && usable(st, cr, items) == null) {
                coupons.add(myCoupon(st, cr));
            }
        }
        return o("couponReceives", coupons, "isOffline", lng(u, "offline"), "transactionDetailsList", details);
    }

    // ---------------------------------------------------------------- orders

    static int state(JsonObject ord) {
        int s = (int) lng(ord, "status");
        if (s == 0 && lng(ord, "createTime") < System.currentTimeMillis() - PAY_TIME) {
            return 10;
        }
        return s;
    }

    static JsonObject newOrder(Store st, JsonObject u, List<JsonObject> lines, int type, double fee) {
        long id = st.nextId("orders", "orderId");
        long itemId = 0;
        for (JsonObject ord : st.list("orders")) {
            for (JsonObject it : Store.objs(ord.getAsJsonArray("items"))) {
                itemId = Math.max(itemId, lng(it, "itemId"));
            }
        }
        for (JsonObject l : lines) {
            l.addProperty("itemId", ++itemId);
        }
        long now = System.currentTimeMillis();
        JsonObject ord = o("orderId", id, "orderNumber", "O" + new SimpleDateFormat("yyyyMMdd").format(new Date(now))
                        + String.format("%04d", id), "buyerId", lng(u, "id"), "createTime", now, "bestTime", now + DAY,
                "status", 0, "payStatus", 0, "orderType", type, "send", false, "deleted", false, "addressId", firstAddressId(u),
                "remark", "", "couponReceiveId", 0, "couponMoney", 0.0, "deliveryFee", fee, "items", Store.a(lines));
        price(ord);
        st.arr("orders").add(ord);
        return ord;
    }

    /** Recomputes totalAmount (goods + delivery fee) and payAmount (less the coupon). */
    static void price(JsonObject ord) {
        double sum = 0;
        for (JsonObject it : Store.objs(ord.getAsJsonArray("items"))) {
            sum += dbl(it, "formatPrice") * dbl(it, "goodsNumber");
        }
        double total = round2(sum + dbl(ord, "deliveryFee"));
        ord.addProperty("totalAmount", total);
        ord.addProperty("payAmount", round2(Math.max(0, total - dbl(ord, "couponMoney"))));
    }

    static JsonObject orderInfo(JsonObject ord) {
        return o("orderId", lng(ord, "orderId"), "orderNumber", str(ord, "orderNumber"), "totalAmount", dbl(ord, "totalAmount"),
                "payAmount", dbl(ord, "payAmount"), "couponMoney", dbl(ord, "couponMoney"), "deliveryFee", dbl(ord, "deliveryFee"));
    }

    /** OrderItem.ListBean. */
    static JsonObject listBean(JsonObject ord) {
        int s = state(ord);
        JsonObject refund = s == 3 ? o("actualReturn", dbl(ord, "refund"), "refundType", 1) : null;
        return o("orderId", lng(ord, "orderId"), "orderNumber", str(ord, "orderNumber"), "createTime", lng(ord, "createTime"),
                "bestTime", lng(ord, "bestTime"), "totalAmount", dbl(ord, "totalAmount"), "payAmount", dbl(ord, "payAmount"),
                "couponMoney", dbl(ord, "couponMoney"), "lockMoney", 0.0, "payStatus", lng(ord, "payStatus"),
                "orderType", lng(ord, "orderType"), "orderStatus", s, "canPay", s == 0,
                "canCancel", s == 0 || s == 10 || (s == 1 && !Store.bool(ord, "send")), "send", Store.bool(ord, "send"),
                "discount", dbl(ord, "couponMoney") > 0 ? "优惠¥" + String.format("%.2f", dbl(ord, "couponMoney")) : "",
                "orderRefundUnsummary", refund);
    }

    static JsonObject orderByNumber(Store st, String num) {
        for (JsonObject ord : st.list("orders")) {
            if (str(ord, "orderNumber").equals(num)) {
                return ord;
            }
        }
        return null;
    }

    static void cancelOrder(Store st, JsonObject ord) {
        JsonObject u = st.user(lng(ord, "buyerId"));
        if (lng(ord, "payStatus") == 1) {
            u.addProperty("balanceMoney", round2(dbl(u, "balanceMoney") + dbl(ord, "payAmount")));
            ord.addProperty("refund", dbl(ord, "payAmount"));
            ord.addProperty("status", 3);
            AccountRoutes.notify(st, lng(u, "id"), "退款到账", "订单 " + str(ord, "orderNumber") + " 已取消，¥"
                    + String.format("%.2f", dbl(ord, "payAmount")) + " 已退回余额");
        } else {
            ord.addProperty("status", -1);
        }
        JsonObject cr = st.find("couponReceives", "id", lng(ord, "couponReceiveId"));
        if (cr != null) {
            cr.addProperty("status", 0);
        }
    }

    /** Balance pay of an order: refused when the usable balance is short; the balance drops. */
    static Object payBalance(Store st, ApiServer.Req q, JsonObject ord) {
        JsonObject u = q.user();
        if (ord == null || (u != null && lng(ord, "buyerId") != lng(u, "id"))) {
            return ApiServer.Reply.fail(201, "订单不存在");
        }
        if (state(ord) != 0) {
            return ApiServer.Reply.fail(201, state(ord) == 10 ? "订单已超时" : "订单已支付或已取消");
        }
        u = st.user(lng(ord, "buyerId"));
        long cr = q.pl("couponReceiveId", -1);
        if (cr > 0 && lng(ord, "couponReceiveId") != cr) {
            String err = applyCoupon(st, ord, cr);
            if (err != null) {
                return ApiServer.Reply.fail(201, err);
            }
        }
        double pay = dbl(ord, "payAmount");
        double usable = dbl(u, "balanceMoney") - dbl(u, "lockMoney");
        if (usable + 1e-9 < pay) {
            return ApiServer.Reply.fail(201, "余额不足，可用余额¥" + String.format("%.2f", usable));
        }
        u.addProperty("balanceMoney", round2(dbl(u, "balanceMoney") - pay));
        ord.addProperty("status", 1);
        ord.addProperty("payStatus", 1);
        ord.addProperty("payTime", System.currentTimeMillis());
        AccountRoutes.notify(st, lng(u, "id"), "支付成功", "订单 " + str(ord, "orderNumber") + " 余额支付¥" + String.format("%.2f", pay));
        return null;
    }

    static Object wxInvoke(Store st, ApiServer.Req q, boolean withBalance) {
        JsonObject ord = orderByNumber(st, q.p("orderNumber"));
        if (ord == null || state(ord) != 0) {
            return ApiServer.Reply.fail(201, ord == null ? "订单不存在" : "订单已支付或已取消");
        }
        double amount = thirdPartyAmount(st, ord, withBalance);
        String nonce = Store.md5(str(ord, "orderNumber") + System.nanoTime()).substring(0, 16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + str(ord, "orderNumber");
        return o("appid", "wxstandin", "partnerid", "standin", "prepayid", prepay, "packageValue", "Sign=WXPay",
                "noncestr", nonce, "timestamp", ts, "sign", Store.md5(prepay + nonce + ts).toUpperCase(),
                "orderNumber", str(ord, "orderNumber"), "totalFee", amount);
    }

    static Object aliInvoke(Store st, ApiServer.Req q, boolean withBalance) {
        JsonObject ord = orderByNumber(st, q.p("orderNumber"));
        if (ord == null || state(ord) != 0) {
            return ApiServer.Reply.fail(201, ord == null ? "订单不存在" : "订单已支付或已取消");
        }
        String biz = "{\"out_trade_no\":\"" + str(ord, "orderNumber") + "\",\"total_amount\":\""
                + String.format("%.2f", thirdPartyAmount(st, ord, withBalance)) + "\",\"subject\":\"订货单\"}";
        String s = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz;
        return s + "&sign=" + Store.md5(s);
    }

    /** What a third-party pay would charge: the order's pay amount, less the usable balance if mixed. */
    static double thirdPartyAmount(Store st, JsonObject ord, boolean withBalance) {
        double pay = dbl(ord, "payAmount");
        if (withBalance) {
            JsonObject u = st.user(lng(ord, "buyerId"));
            pay = Math.max(0, pay - (dbl(u, "balanceMoney") - dbl(u, "lockMoney")));
        }
        return round2(pay);
    }

    static JsonObject findAddress(JsonObject u, long id) {
        for (JsonObject a : Store.objs(u.getAsJsonArray("addresses"))) {
            if (lng(a, "id") == id) {
                return a;
            }
        }
        return null;
    }

    static long firstAddressId(JsonObject u) {
        JsonArray a = u.getAsJsonArray("addresses");
        return a.size() > 0 ? lng(a.get(0).getAsJsonObject(), "id") : 0;
    }

    // ---------------------------------------------------------------- coupons

    static JsonObject receiveOf(Store st, JsonObject u, long couponId) {
        for (JsonObject cr : st.list("couponReceives")) {
            if (lng(cr, "buyerId") == lng(u, "id") && lng(cr, "couponId") == couponId) {
                return cr;
            }
        }
        return null;
    }

    /** 0 usable, 1 used, 2 expired. */
    static int receiveStatus(Store st, JsonObject cr) {
        if (lng(cr, "status") == 1) {
            return 1;
        }
        JsonObject c = st.find("coupons", "id", lng(cr, "couponId"));
        return c == null || lng(c, "endTime") < System.currentTimeMillis() ? 2 : 0;
    }

    /** MyCoupon / PrepareOrder.CouponReceivesBean of a received coupon. */
    static JsonObject myCoupon(Store st, JsonObject cr) {
        JsonObject c = st.find("coupons", "id", lng(cr, "couponId"));
        return o("id", lng(cr, "id"), "couponId", lng(c, "id"), "name", str(c, "name"), "couponMoney", dbl(c, "money"),
                "fullMoney", dbl(c, "fullMoney"), "goodsBrand", str(c, "goodsBrand"), "startTime", lng(c, "startTime"),
                "endTime", lng(c, "endTime"), "status", receiveStatus(st, cr), "select", false);
    }

    /** Why a received coupon cannot be used on these lines; null when it can. */
    static String usable(Store st, JsonObject cr, List<JsonObject> lines) {
        if (receiveStatus(st, cr) != 0) {
            return "优惠券已使用或已过期";
        }
        JsonObject c = st.find("coupons", "id", lng(cr, "couponId"));
        if (lng(c, "startTime") > System.currentTimeMillis()) {
            return "优惠券未到使用时间";
        }
        double sum = 0;
        for (JsonObject l : lines) {
            JsonObject g = st.goodsOfFormat(lng(l, "formatId"));
            if (g != null && (str(c, "goodsBrand").isEmpty() || str(c, "goodsBrand").equals(str(g, "goodsBrand")))
                    && !(Store.has(l, "isSelected") && lng(l, "isSelected") != 1 && !Store.has(l, "itemId"))) {
                double price = Store.has(l, "formatPrice") ? dbl(l, "formatPrice") : dbl(Store.format(g, lng(l, "formatId")), "formatPrice");
                sum += price * dbl(l, "goodsNumber");
            }
        }
        return sum + 1e-9 < dbl(c, "fullMoney") ? "未满" + String.format("%.0f", dbl(c, "fullMoney")) + "元，不能使用该优惠券" : null;
    }

    /** Puts a received coupon on an order (the previous one, if any, is given back). */
    static String applyCoupon(Store st, JsonObject ord, long receiveId) {
        JsonObject cr = st.find("couponReceives", "id", receiveId);
        if (cr == null || lng(cr, "buyerId") != lng(ord, "buyerId")) {
            return "优惠券不存在";
        }
        String err = usable(st, cr, Store.objs(ord.getAsJsonArray("items")));
        if (err != null) {
            return err;
        }
        JsonObject old = st.find("couponReceives", "id", lng(ord, "couponReceiveId"));
        if (old != null) {
            old.addProperty("status", 0);
        }
        cr.addProperty("status", 1);
        ord.addProperty("couponReceiveId", receiveId);
        ord.addProperty("couponMoney", dbl(st.find("coupons", "id", lng(cr, "couponId")), "money"));
        price(ord);
        return null;
    }

    // ---------------------------------------------------------------- groups

    static JsonObject groupVo(Store st, JsonObject g, JsonObject u) {
        double all = 0;
        Set<Long> buyers = new LinkedHashSet<>();
        for (JsonObject ord : st.list("orders")) {
            if (lng(ord, "groupId") != lng(g, "groupId") || state(ord) < 0 || state(ord) == 3) {
                continue;
            }
            all += dbl(ord, "totalAmount");
            buyers.add(lng(ord, "buyerId"));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject gi : Store.objs(g.getAsJsonArray("items"))) {
            JsonObject goods = st.goods(lng(gi, "goodsId"));
            JsonObject f = Store.format(goods, lng(gi, "formatId"));
            JsonArray pics = goods.getAsJsonArray("pictures");
            items.add(o("itemId", lng(gi, "itemId"), "sellerId", lng(goods, "sellerId"), "goodsId", lng(goods, "goodsId"),
                    "formatId", lng(f, "formatId"), "formatName", str(f, "formatName"), "formatNum", lng(f, "formatNum"),
                    "formatPrice", dbl(f, "formatPrice"), "groupPrice", dbl(gi, "groupPrice"), "goodsName", str(goods, "goodsName"),
                    "goodsBrand", str(goods, "goodsBrand"), "goodsLabel", str(goods, "goodsLabel"), "unitName", str(f, "unitName"),
                    "goodsNumber", 0,
                    "picUrl", pics.size() > 0 ? pics.get(0).getAsString() : ""));
        }
        return o("groupId", lng(g, "groupId"), "groupTitle", str(g, "groupTitle"), "groupLogo", str(g, "groupLogo"),
                "beginTime", str(g, "beginTime"), "endTime", str(g, "endTime"), "minAmt", dbl(g, "minAmt"),
                "status", all >= dbl(g, "minAmt") ? 1 : 0, "joinNum", buyers.size(), "buyerAmt", dbl(g, "buyerAmt"),
                "laveAmt", round2(Math.max(0, dbl(g, "minAmt") - all)), "itemList", items);
    }
}
