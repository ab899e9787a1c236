/*
 * Shop part of the stand-in for the app's backend (not rebuilt; a small working replacement on
 * this machine): home page and modules, categories, sellers, goods lists with filters and sort,
 * goods detail, search and hot words, stars (collect) and frequent purchases, the live-sale lists.
 * Picture paths are relative; the app puts ApiUrl.IMG_HEAD in front of them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Store.dbl;
import static standin.Store.lng;
import static standin.Store.o;
import static standin.Store.str;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void install(Map<String, ApiServer.Handler> r, Store st) {
        r.put("index", q -> homePage(st, q));
        r.put("getIndexTopSeller", q -> homePage(st, q));
        r.put("homePageMod/index/homeStyle", q -> {
            JsonObject home = homePage(st, q);
            List<JsonObject> mods = new ArrayList<>();
            mods.add(o("modType", 1, "modSeq", 1, "isShow", 1, "title", "轮播", "bannerInfoList", home.get("banner")));
            mods.add(o("modType", 5, "modSeq", 2, "isShow", 1, "title", "分类", "shopShowtype", 4,
                    "categoryInfoList", home.get("category")));
            // the fixed shortcuts (促销商品, 最近购买, 收藏商品) that HomeGroupAdapter fills itself
            mods.add(o("modType", 3, "modSeq", 3, "isShow", 1, "title", "常用功能"));
            mods.add(o("modType", 4, "modSeq", 4, "isShow", 1, "title", "热销商品",
                    "mainGoodsVo", home.getAsJsonArray("mainGoods").get(0)));
            return mods;
        });
        r.put("category/list", q -> {
            long level = q.pl("level", q.pl("categoryLevel", 1));
            long parent = q.pl("parentId", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.list("categories")) {
                // with a parent the children are asked for (CategoryActivity names them level 3)
                if (parent < 0 ? lng(c, "categoryLevel") == level : lng(c, "parentId") == parent) {
                    out.add(c);
                }
            }
            return out;
        });
        r.put("get/seller", q -> {
            JsonObject s = st.seller(q.pl("sellerId", -1));
            return s == null ? ApiServer.Reply.fail(201, "商家不存在") : seller(s);
        });
        r.put("common/seller", q -> {
            JsonObject u = q.user();
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject ord : st.list("orders")) {
                if (u != null && lng(ord, "buyerId") == lng(u, "id")) {
                    for (JsonObject it : Store.objs(ord.getAsJsonArray("items"))) {
                        ids.add(lng(it, "sellerId"));
                    }
                }
            }
            for (long gid : Store.ids(u, "common")) {
                JsonObject g = st.goods(gid);
                if (g != null) {
                    ids.add(lng(g, "sellerId"));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : sellers(st, q)) {
                if (ids.isEmpty() || ids.contains(lng(s, "sellerId"))) {
                    out.add(seller(s));
                }
            }
            return out;
        });
        r.put("sellercategory/list", q -> {
            long sellerId = q.pl("userId", q.pl("sellerId", -1));
            long level = q.pl("categoryLevel", 2);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : sellerCategories(st, sellerId, level)) {
                out.add(o("scId", sellerId * 1000 + lng(c, "categoryId"), "categoryId", lng(c, "categoryId"),
                        "categoryCode", str(c, "categoryCode"), "categoryName", str(c, "categoryName")));
            }
            return out;
        });
        r.put("sellerCategory/list", q -> {
            long sellerId = q.pl("userId", q.pl("sellerId", -1));
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> children = sellerCategories(st, sellerId, 2);
            for (JsonObject parent : sellerCategories(st, sellerId, 1)) {
                List<JsonObject> kids = new ArrayList<>();
                for (JsonObject c : children) {
                    if (lng(c, "parentId") == lng(parent, "categoryId")) {
                        kids.add(o("categoryCode", str(c, "categoryCode"), "categoryName", str(c, "categoryName"),
                                "categoryId", lng(c, "categoryId")));
                    }
                }
                out.add(o("categoryName", str(parent, "categoryName"), "categoryCode", str(parent, "categoryCode"),
                        "categoryId", lng(parent, "categoryId"), "check", false, "childSellerCategoryVoList", kids));
            }
            return out;
        });
        r.put("goods/list", q -> {
            if (q.json != null && q.json.isJsonObject()) {
                return goodsGroup(st, q);
            }
            // query form (getGoods): the seller's goods grouped by category
            long sellerId = q.pl("userId", q.pl("sellerId", -1));
            long cat = q.pl("categoryId", -1);
            JsonObject u = buyer(st, q);
            Map<Long, List<JsonObject>> byCat = new LinkedHashMap<>();
            for (JsonObject g : st.list("goods")) {
                JsonObject c = st.category(lng(g, "categoryId"));
                if (lng(g, "sellerId") == sellerId && (cat < 0 || lng(c, "categoryId") == cat || lng(c, "parentId") == cat)) {
                    byCat.computeIfAbsent(lng(c, "categoryId"), k -> new ArrayList<>()).add(goodsBean(st, g, u));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Long, List<JsonObject>> e : byCat.entrySet()) {
                JsonObject c = st.category(e.getKey());
                out.add(o("sellerId", sellerId, "categoryId", e.getKey(), "categoryCode", str(c, "categoryCode"),
                        "categoryName", str(c, "categoryName"), "scId", sellerId * 1000 + e.getKey(),
                        "list", e.getValue(), "p", 1, "s", e.getValue().size(), "total", e.getValue().size(), "totalPage", 1));
            }
            return out;
        });
        ApiServer.Handler byCategory = q -> {
            long cid = q.pl("cid", q.pl("categoryId", -1));
            String code = q.p("categoryCode");
            JsonObject u = buyer(st, q);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("goods")) {
                JsonObject c = st.category(lng(g, "categoryId"));
                if (lng(g, "goodsId") == q.pl("goodsId", -1) || lng(c, "categoryId") == cid || lng(c, "parentId") == cid
                        || (code != null && str(c, "categoryCode").startsWith(code))) {
                    out.add(goodsBean(st, g, u));
                }
            }
            return out;
        };
        r.put("goods/getlistbycid", byCategory);
        r.put("goods/getalllistbycid", byCategory);
        r.put("goods/detail", q -> {
            JsonObject g = st.goods(q.pl("goodsId", -1));
            return g == null ? ApiServer.Reply.fail(201, "商品不存在或已下架") : goodsDetail(st, g, buyer(st, q));
        });
        r.put("goods/search", q -> {
            long sellerId = q.pl("userId", q.pl("sellerId", -1));
            String kw = q.p("keyword");
            countSearch(st, kw);
            JsonObject u = buyer(st, q);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("goods")) {
                if (lng(g, "sellerId") == sellerId && matches(st, g, kw)) {
                    out.add(goodsBean(st, g, u));
                }
            }
            return out;
        });
        r.put("goods/hotSearchRecords", q -> {
            JsonObject counts = st.root.has("searchCounts") ? st.root.getAsJsonObject("searchCounts") : new JsonObject();
            List<String> words = new ArrayList<>();
            for (JsonElement e : st.arr("hotWords")) {
                words.add(e.getAsString());
            }
            for (String k : counts.keySet()) {
                if (!words.contains(k)) {
                    words.add(k);
                }
            }
            List<String> sorted = new ArrayList<>(words);
            sorted.sort(Comparator.comparingLong((String w) -> -lng(counts, w)).thenComparingInt(words::indexOf));
            int s = (int) q.pl("s", 10);
            return sorted.subList(0, Math.min(s, sorted.size()));
        });
        r.put("search/new", q -> searchList(st, q));
        r.put("search/bycategory/new", q -> searchList(st, q));
        r.put("search/seller", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sl : searchList(st, q)) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject g : Store.objs(sl.getAsJsonArray("searchItemList"))) {
                    for (JsonObject f : Store.objs(g.getAsJsonArray("formatList"))) {
                        items.add(o("goodsId", lng(g, "goodsId"), "goodsName", str(g, "goodsName"),
                                "goodsBrand", str(g, "goodsBrand"), "goodsLabel", str(g, "goodsLabel"),
                                "formatId", lng(f, "formatId"), "formatName", str(f, "formatName"),
                                "formatNum", lng(f, "formatNum"), "formatPrice", dbl(f, "formatPrice"),
                                "unitName", str(f, "unitName"), "unitPrice", dbl(f, "unitPrice"), "count", 0,
                                "pictureList", g.get("pictureList"), "methodList", g.get("methodList")));
                    }
                }
                JsonObject copy = sl.deepCopy();
                copy.add("searchItemList", Store.a(items));
                out.add(copy);
            }
            return out;
        });
        r.put("my/insertBuyerCollect", q -> {
            JsonObject u = q.user();
            JsonObject g = st.goods(q.pl("goodsId", -1));
            if (u == null || g == null) {
                return ApiServer.Reply.fail(201, u == null ? "用户不存在" : "商品不存在");
            }
            if (!Store.contains(u.getAsJsonArray("stars"), lng(g, "goodsId"))) {
                u.getAsJsonArray("stars").add(lng(g, "goodsId"));
            }
            return ApiServer.Reply.ok("收藏成功", "收藏成功");
        });
        r.put("my/cancelBuyerCollect", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            removeId(u.getAsJsonArray("stars"), q.pl("goodsId", -1));
            return ApiServer.Reply.ok("已取消收藏", "已取消收藏");
        });
        r.put("my/getCollectList", q -> bySeller(st, q, "stars"));
        r.put("my/getMyCommonList", q -> bySeller(st, q, "common"));
        r.put("my/deleteBuyerCommon", q -> {
            JsonObject u = q.user();
            if (u == null) {
                return ApiServer.Reply.fail(201, "用户不存在");
            }
            removeId(u.getAsJsonArray("common"), q.pl("goodsId", -1));
            return ApiServer.Reply.ok("删除成功", "删除成功");
        });
        r.put("crmBuyerService/dmsPlay/getPlayProductList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("goods")) {
                out.add(live(st, g, q.user()));
            }
            return out;
        });
        r.put("crmBuyerService/dmsPlay/getRecommendProduct", q -> {
            List<JsonObject> goods = st.list("goods");
            goods.sort(Comparator.comparingDouble(g -> -dbl(g, "monthNumber")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) {
                out.add(live(st, g, q.user()));
            }
            return out;
        });
        r.put("crmBuyerService/dmsPlay/rushToBuy", q -> {
            JsonObject u = q.user();
            JsonObject g = st.goods(q.pl("productId", q.pl("activityId", q.pl("goodsId", -1))));
            if (u == null || g == null) {
                return ApiServer.Reply.fail(201, u == null ? "用户不存在" : "商品不存在");
            }
            if (!u.has("rushed")) {
                u.add("rushed", new JsonArray());
            }
            if (Store.contains(u.getAsJsonArray("rushed"), lng(g, "goodsId"))) {
                return ApiServer.Reply.fail(201, "每人限抢1份");
            }
            u.getAsJsonArray("rushed").add(lng(g, "goodsId"));
            return ApiServer.Reply.ok(live(st, g, u), "抢购成功");
        });
    }

    // ---------------------------------------------------------------- home

    static JsonObject homePage(Store st, ApiServer.Req q) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : st.list("banners")) {
            banners.add(o("bannerId", lng(b, "bannerId"), "bannerIds", b.has("bannerIds") ? str(b, "bannerIds") : String.valueOf(lng(b, "bannerId")),
                    "bannerTitle", str(b, "bannerTitle"), "bannerUrl", str(b, "bannerUrl"),
                    "goodsId", lng(b, "goodsId"), "activityId", lng(b, "activityId")));
        }
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : st.list("categories")) {
            if (lng(c, "categoryLevel") == 1) {
                cats.add(c);
            }
        }
        List<JsonObject> sellers = new ArrayList<>();
        double least = 0;
        for (JsonObject s : sellers(st, q)) {
            sellers.add(seller(s));
            least = least == 0 ? dbl(s, "leastPrice") : Math.min(least, dbl(s, "leastPrice"));
        }
        // the goods of the first seller, under whom the app files what the home tab adds
        long first = sellers.isEmpty() ? -1 : lng(sellers.get(0), "sellerId");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.list("goods")) {
            if (lng(g, "sellerId") == first) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingDouble(g -> -dbl(g, "monthNumber")));
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject g : goods.subList(0, Math.min(6, goods.size()))) {
            hot.add(goodsCategory(g));
        }
        long now = System.currentTimeMillis();
        JsonObject main = o("typeName", "热销商品", "picUrl", "", "high", 0, "width", 0, "classifyPicType", 0,
                "isShowTop", 1, "endTime", now + 24L * 3600 * 1000, "currentTime", now, "classGoodsVo", hot);
        return o("banner", banners, "category", cats, "topSeller", sellers, "mainGoods", Arrays.asList(main),
                "goodsShowNum", String.valueOf(hot.size()), "leastPrice", least);
    }

    /** Sellers serving the region (param regionId, else the buyer's region; all when none). */
    static List<JsonObject> sellers(Store st, ApiServer.Req q) {
        long region = q.pl("regionId", -1);
        JsonObject u = q.user();
        if (region <= 0 && u != null) {
            region = lng(u, "regionId");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.list("sellers")) {
            if (region <= 0 || Store.contains(s.getAsJsonArray("regionIds"), region)) {
                out.add(s);
            }
        }
        return out;
    }

    /** HomePage.TopSellerBean. */
    static JsonObject seller(JsonObject s) {
        JsonObject out = s.deepCopy();
        out.remove("regionIds");
        return out;
    }

    static List<JsonObject> sellerCategories(Store st, long sellerId, long level) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject g : st.list("goods")) {
            if (lng(g, "sellerId") == sellerId) {
                JsonObject c = st.category(lng(g, "categoryId"));
                ids.add(level == 1 ? lng(c, "parentId") : lng(c, "categoryId"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("categories")) {
            if (ids.contains(lng(c, "categoryId"))) {
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- goods shapes

    /** The buyer of a goods request: buyerId param or header (userId names the seller there). */
    static JsonObject buyer(Store st, ApiServer.Req q) {
        JsonObject u = st.user(q.pl("buyerId", -1));
        if (u == null) {
            u = st.user(Store.toLong(q.headerUserId, -1));
        }
        if (u == null) {
            u = st.user(q.pl("userId", -1));
        }
        return u;
    }

    /** GoodsGroup.GoodsListBean (also the shape of goods in search and star lists). */
    static JsonObject goodsBean(Store st, JsonObject g, JsonObject u) {
        JsonObject c = st.category(lng(g, "categoryId"));
        boolean star = u != null && Store.contains(u.getAsJsonArray("stars"), lng(g, "goodsId"));
        boolean common = u != null && Store.contains(u.getAsJsonArray("common"), lng(g, "goodsId"));
        List<JsonObject> formats = new ArrayList<>();
        int seq = 1;
        for (JsonObject f : Store.objs(g.getAsJsonArray("formats"))) {
            JsonObject fo = f.deepCopy();
            fo.addProperty("formatSeq", seq++);
            fo.addProperty("formatStatus", 1);
            fo.addProperty("activityPrice", 0.0);
            fo.addProperty("count", 0);
            fo.addProperty("editCount", 0);
            fo.addProperty("erpAbcon", 1.0);
            fo.addProperty("isShowBlacklist", 0);
            formats.add(fo);
        }
        List<JsonObject> methods = new ArrayList<>();
        for (JsonObject m : Store.objs(g.getAsJsonArray("methods"))) {
            methods.add(o("gmId", lng(g, "goodsId") * 100 + lng(m, "methodId"), "methodId", lng(m, "methodId"),
                    "methodName", str(m, "methodName"), "picUrl", "", "count", 0, "editCount", 0));
        }
        List<JsonObject> pics = new ArrayList<>();
        int i = 0;
        for (JsonElement p : g.getAsJsonArray("pictures")) {
            pics.add(o("picId", lng(g, "goodsId") * 10 + i, "isMain", i == 0 ? 1 : 0, "picSeq", i + 1,
                    "picUrl", p.getAsString(), "edit", false));
            i++;
        }
        JsonObject s = st.seller(lng(g, "sellerId"));
        JsonObject activityVo = Promotions.activityVo(st, g);
        return o("activityVo", activityVo, "goodsId", lng(g, "goodsId"), "sellerId", lng(g, "sellerId"), "sellerName", str(s, "sellerName"),
                "goodsName", str(g, "goodsName"), "goodsBrand", str(g, "goodsBrand"), "goodsLabel", str(g, "goodsLabel"),
                "goodsAs", str(g, "goodsAs"), "goodsDesc", str(g, "goodsDesc"), "goodsRemark", "",
                "goodsSeq", lng(g, "goodsSeq"), "goodsStatus", 1,
                "categoryId", lng(c, "categoryId"), "categoryCode", str(c, "categoryCode"), "categoryName", str(c, "categoryName"),
                "isCollect", star ? 1 : 0, "star", star, "isCommon", common ? 1 : 0, "isActivity", activityVo != null ? 1 : 0, "isLimit", 0,
                "isShowBlacklist", 0, "limitNumber", 0.0, "monthNumber", dbl(g, "monthNumber"),
                "monthNumberString", String.valueOf(lng(g, "monthNumber")), "lastMonthNumber", dbl(g, "lastMonthNumber"),
                "lastMonthNumberString", String.valueOf(lng(g, "lastMonthNumber")), "fqty", 0.0,
                "stockStatus", 0, "stockStatusName", "正常", "fqtyName", "有货", "showStockIsOrder", 1, "add", false,
                "formatList", formats, "methodList", methods, "pictureList", pics);
    }

    /** GoodsDetail. */
    static JsonObject goodsDetail(Store st, JsonObject g, JsonObject u) {
        JsonObject b = goodsBean(st, g, u);
        List<JsonObject> pics = new ArrayList<>();
        for (JsonElement p : g.getAsJsonArray("pictures")) {
            pics.add(o("picUrl", p.getAsString()));
        }
        b.add("pictureList", Store.a(pics));
        return b;
    }

    /** GoodsCategory: a goods with its first format, for the home page. */
    static JsonObject goodsCategory(JsonObject g) {
        JsonObject f = g.getAsJsonArray("formats").get(0).getAsJsonObject();
        JsonArray pics = g.getAsJsonArray("pictures");
        return o("goodsId", lng(g, "goodsId"), "sellerId", lng(g, "sellerId"), "goodsName", str(g, "goodsName"),
                "goodsBrand", str(g, "goodsBrand"), "goodsLabel", str(g, "goodsLabel"), "formatId", lng(f, "formatId"),
                "formatName", str(f, "formatName"), "formatPrice", dbl(f, "formatPrice"), "unitName", str(f, "unitName"),
                "methodId", 0, "activityPrice", 0.0, "picUrl", pics.size() > 0 ? pics.get(0).getAsString() : "");
    }

    /** LiveGoodsBean: a goods on today's live sale at 80% of its first format's price. */
    static JsonObject live(Store st, JsonObject g, JsonObject u) {
        JsonObject f = g.getAsJsonArray("formats").get(0).getAsJsonObject();
        long now = System.currentTimeMillis();
        long day = now - (now + 8L * 3600 * 1000) % (24L * 3600 * 1000);
        boolean rushed = u != null && u.has("rushed") && Store.contains(u.getAsJsonArray("rushed"), lng(g, "goodsId"));
        JsonArray pics = g.getAsJsonArray("pictures");
        return o("productId", lng(g, "goodsId"), "activityId", lng(g, "goodsId"), "shortName", str(g, "goodsName"),
                "specName", str(f, "formatName"), "unit", str(f, "unitName"), "originalPrice", dbl(f, "formatPrice"),
                "activityPrice", Store.round2(dbl(f, "formatPrice") * 0.8),
                "filePreviewPath", pics.size() > 0 ? pics.get(0).getAsString() : "", "isSeckill", 1,
                "begDate", day, "invalidDate", day + 24L * 3600 * 1000 - 1, "currentDate", now, "type", "1",
                "limitCount", 1.0, "isRushToBuy", rushed ? 1 : 0);
    }

    // ---------------------------------------------------------------- lists

    /** goods/list with a GoodListVo body: filter, sort, page; one GoodsGroup. */
    static JsonObject goodsGroup(Store st, ApiServer.Req q) {
        JsonObject vo = q.obj();
        long sellerId = Store.toLong(q.p("userId"), 0);
        JsonObject u = buyer(st, q);
        String code = q.p("categoryCode");
        String kw = q.p("keyword");
        boolean collect = "1".equals(q.p("collect"));
        boolean common = "1".equals(q.p("isCommon"));
        boolean activity = "1".equals(q.p("isActivity"));
        Set<String> brands = new LinkedHashSet<>();
        if (vo.has("brandList") && vo.get("brandList").isJsonArray()) {
            for (JsonElement e : vo.getAsJsonArray("brandList")) {
                brands.add(e.getAsString());
            }
        }
        Set<Long> tags = new LinkedHashSet<>();
        if (vo.has("tagIdList") && vo.get("tagIdList").isJsonArray()) {
            for (JsonElement e : vo.getAsJsonArray("tagIdList")) {
                tags.add(e.getAsLong());
            }
        }
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject g : st.list("goods")) {
            JsonObject c = st.category(lng(g, "categoryId"));
            if ((sellerId > 0 && lng(g, "sellerId") != sellerId)
                    || (code != null && !code.equals("null") && !str(c, "categoryCode").startsWith(code))
                    || (q.p("goodsId") != null && lng(g, "goodsId") != q.pl("goodsId", -1))
                    || (q.p("formatId") != null && Store.format(g, q.pl("formatId", -1)) == null)
                    || (q.p("activityId") != null && lng(Promotions.running(st, lng(g, "goodsId")), "activityId") != q.pl("activityId", -1))
                    || (collect && (u == null || !Store.contains(u.getAsJsonArray("stars"), lng(g, "goodsId"))))
                    || (common && (u == null || !Store.contains(u.getAsJsonArray("common"), lng(g, "goodsId"))))
                    || (activity && Promotions.running(st, lng(g, "goodsId")) == null) || !matches(st, g, kw)) {
                continue;
            }
            base.add(g);
        }
        // brands and tags offered for filtering are those of the goods before those two filters
        Set<String> brandList = new LinkedHashSet<>();
        Set<Long> tagIds = new LinkedHashSet<>();
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject g : base) {
            brandList.add(str(g, "goodsBrand"));
            List<Long> gt = Store.ids(g, "tags");
            tagIds.addAll(gt);
            boolean tagOk = tags.isEmpty();
            for (long t : gt) {
                tagOk |= tags.contains(t);
            }
            if ((brands.isEmpty() || brands.contains(str(g, "goodsBrand"))) && tagOk) {
                hit.add(g);
            }
        }
        long sort = q.pl("orderByType", 1);
        if (sort == 2) {
            hit.sort(Comparator.comparingDouble(g -> -dbl(g, "monthNumber")));
        } else if (sort == 3) {
            hit.sort(Comparator.comparing(g -> str(g, "goodsAs")));
        } else {
            hit.sort(Comparator.comparingLong((JsonObject g) -> lng(g, "sellerId")).thenComparingLong(g -> lng(g, "goodsSeq")));
        }
        int size = (int) Math.max(1, q.pl("s", 20));
        int page = (int) Math.max(1, q.pl("p", 1));
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(hit.size(), page * size); i++) {
            list.add(goodsBean(st, hit.get(i), u));
        }
        List<JsonObject> tagList = new ArrayList<>();
        for (JsonObject t : st.list("tags")) {
            if (tagIds.contains(lng(t, "id"))) {
                tagList.add(t);
            }
        }
        JsonObject c = code == null ? null : st.categoryByCode(code);
        return o("sellerId", sellerId, "categoryCode", code == null ? "" : code, "categoryId", lng(c, "categoryId"),
                "categoryName", str(c, "categoryName"), "scId", sellerId * 1000 + lng(c, "categoryId"),
                "list", list, "p", page, "s", size, "total", hit.size(), "totalPage", (hit.size() + size - 1) / size,
                "goodsBrandList", new ArrayList<>(brandList), "goodsTagList", tagList,
                "locateActivityTime", System.currentTimeMillis());
    }

    /** SearchList: per seller of the region, its goods matching keyword and/or categoryCode. */
    static List<JsonObject> searchList(Store st, ApiServer.Req q) {
        String kw = q.p("keyword");
        String code = q.p("categoryCode");
        countSearch(st, kw);
        JsonObject u = buyer(st, q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sellers(st, q)) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : st.list("goods")) {
                JsonObject c = st.category(lng(g, "categoryId"));
                if (lng(g, "sellerId") == lng(s, "sellerId") && (code == null || str(c, "categoryCode").startsWith(code))
                        && (matches(st, g, kw) || (kw != null && str(s, "sellerName").contains(kw)))) {
                    items.add(goodsBean(st, g, u));
                }
            }
            if (!items.isEmpty()) {
                out.add(o("sellerId", lng(s, "sellerId"), "sellerName", str(s, "sellerName"), "sellerLogo", str(s, "sellerLogo"),
                        "sellerGrade", dbl(s, "sellerGrade"), "sellerAddress", str(s, "sellerAddress"),
                        "leastPrice", dbl(s, "leastPrice"), "searchItemList", items));
            }
        }
        return out;
    }

    /** CommonList: the user's starred or frequent goods, per seller. */
    static List<JsonObject> bySeller(Store st, ApiServer.Req q, String key) {
        JsonObject u = q.user();
        Map<Long, List<JsonObject>> map = new LinkedHashMap<>();
        for (long gid : Store.ids(u, key)) {
            JsonObject g = st.goods(gid);
            if (g != null) {
                map.computeIfAbsent(lng(g, "sellerId"), k -> new ArrayList<>()).add(goodsBean(st, g, u));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : map.entrySet()) {
            JsonObject s = st.seller(e.getKey());
            out.add(o("sellerId", e.getKey(), "sellerName", str(s, "sellerName"), "sellerLogo", str(s, "sellerLogo"),
                    "list", e.getValue()));
        }
        return out;
    }

    static boolean matches(Store st, JsonObject g, String kw) {
        if (kw == null) {
            return true;
        }
        String k = kw.toLowerCase();
        for (String f : new String[]{"goodsName", "goodsBrand", "goodsLabel", "goodsAs", "goodsDesc"}) {
            if (str(g, f).toLowerCase().contains(k)) {
                return true;
            }
        }
        return str(st.category(lng(g, "categoryId")), "categoryName").contains(kw);
    }

    static void countSearch(Store st, String kw) {
        if (kw == null) {
            return;
        }
        if (!st.root.has("searchCounts")) {
            st.root.add("searchCounts", new JsonObject());
        }
        JsonObject counts = st.root.getAsJsonObject("searchCounts");
        counts.addProperty(kw, lng(counts, kw) + 1);
    }

    static void removeId(JsonArray a, long id) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsLong() == id) {
                a.remove(i);
            }
        }
    }
}
