/*
 * Promotions of the stand-in for the app's backend (not rebuilt; a small working replacement on
 * this machine): buy-and-get activities (activityRule 1) over the data file's "activities". An
 * activity names one goods, how many of it earn a gift (buyNumber), how many gifts that earns
 * (giftNumber), its time span and the gift formats the buyer chooses from. The goods carry the
 * activity (ActivityVo), the present service computes the gifts a cart earns, and an order keeps
 * the gifts its lines earn: as the buyer chose them, else all of the first choice.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.Store.dbl;
import static standin.Store.lng;
import static standin.Store.o;
import static standin.Store.str;

final class Promotions {

    private Promotions() {
    }

    /** The running activity of a goods, or null. */
    static JsonObject running(Store st, long goodsId) {
        long now = System.currentTimeMillis();
        for (JsonObject a : st.list("activities")) {
            if (lng(a, "goodsId") == goodsId && lng(a, "beginTime") <= now && now <= lng(a, "endTime")) {
                return a;
            }
        }
        return null;
    }

    /** ActivityVo of the goods' running activity, or null. */
    static JsonObject activityVo(Store st, JsonObject g) {
        JsonObject a = running(st, lng(g, "goodsId"));
        if (a == null) {
            return null;
        }
        List<JsonObject> gifts = new ArrayList<>();
        for (long fid : Store.ids(a, "gifts")) {
            JsonObject gg = st.goodsOfFormat(fid);
            JsonObject f = Store.format(gg, fid);
            gifts.add(o("formatIdGift", fid, "goodsIdGift", lng(gg, "goodsId"), "goodsNameGift", str(gg, "goodsName"),
                    "number", lng(a, "giftNumber"), "picUrlGift", picture(gg), "unitIdGift", lng(f, "unitId"),
                    "unitNameGift", str(f, "unitName")));
        }
        JsonObject first = gifts.get(0);
        JsonObject f0 = g.getAsJsonArray("formats").get(0).getAsJsonObject();
        return o("activityId", lng(a, "activityId"), "activityTitle", str(a, "activityTitle"),
                "activityDesc", str(a, "activityDesc"), "activityRule", lng(a, "activityRule"),
                "activityType", lng(a, "activityType"), "activityLogo", "", "activitySellOut", 0,
                "activityBeginTime", lng(a, "beginTime"), "activityEndTime", lng(a, "endTime"),
                "beginTimeString", Store.time(lng(a, "beginTime")), "endTimeString", Store.time(lng(a, "endTime")),
                "now", System.currentTimeMillis(), "goodsId", lng(g, "goodsId"), "formatId", 0,
                "formatGiftNum", lng(a, "giftNumber"), "goodsNameGift", str(first, "goodsNameGift"),
                "picUrlGift", str(first, "picUrlGift"), "unitNameActivity", str(f0, "unitName"),
                "buyerGoodsNumber", 0, "activityFormatGiftVoList", gifts);
    }

    /**
     * The gift lines (presentBean.presentItem) that order lines (formatId, goodsNumber) earn: per
     * running buy-and-get activity, giftNumber for every whole buyNumber of its goods.
     */
    static List<JsonObject> earned(Store st, long buyerId, List<JsonObject> lines) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.list("activities")) {
            JsonObject g = st.goods(lng(a, "goodsId"));
            if (lng(a, "activityRule") != 1 || running(st, lng(g, "goodsId")) != a) {
                continue;
            }
            double qty = 0;
            for (JsonObject l : lines) {
                JsonObject lg = st.goodsOfFormat(lng(l, "formatId"));
                if (lg != null && lng(lg, "goodsId") == lng(g, "goodsId")) {
                    qty += dbl(l, "goodsNumber");
                }
            }
            long actual = (long) Math.floor(qty / Math.max(1, dbl(a, "buyNumber"))) * lng(a, "giftNumber");
            if (actual <= 0) {
                continue;
            }
            JsonObject vo = activityVo(st, g);
            List<JsonObject> details = new ArrayList<>();
            for (JsonObject gift : Store.objs(vo.getAsJsonArray("activityFormatGiftVoList"))) {
                details.add(o("count", 0, "formatIdGift", lng(gift, "formatIdGift"), "goodsIdGift", lng(gift, "goodsIdGift"),
                        "goodsNameGift", str(gift, "goodsNameGift"), "picUrlGift", str(gift, "picUrlGift"),
                        "unitIdGift", lng(gift, "unitIdGift"), "unitNameGift", str(gift, "unitNameGift")));
            }
            out.add(o("buyerId", buyerId, "activityId", lng(a, "activityId"), "activityTitle", str(a, "activityTitle"),
                    "activityDesc", str(a, "activityDesc"), "goodsId", lng(g, "goodsId"), "goodsName", str(g, "goodsName"),
                    "unitName", str(vo, "unitNameActivity"), "formatGiftNum", lng(a, "giftNumber"), "actualGiftNum", actual,
                    "goodsNameGift", str(vo, "goodsNameGift"), "unitNameGift", str(details.get(0), "unitNameGift"),
                    "picUrl", picture(g), "isCoupon", false, "activityFormatGiftVoList", details));
        }
        return out;
    }

    /** activity/computeByGoodsCart: the presentBean of a cart (buyerId, orderItemVoList). */
    static JsonObject compute(Store st, JsonObject u, List<JsonObject> lines) {
        return o("buyerId", lng(u, "id"), "ddmzActivityVoList", new JsonArray(), "ddmzyhqActivityVoList", new JsonArray(),
                "dpcxActivityVoList", earned(st, lng(u, "id"), lines), "zhcxActivityVoList", new JsonArray(),
                "zyzhcxActivityVoList", new JsonArray(), "zyzhcxjeyhActivityVoList", new JsonArray(),
                "spdzcxActivityAmount", 0.0, "spdzyzhAllActivityAmount", 0.0, "spzjcxActivityAmount", 0.0);
    }

    /**
     * The gifts an order of these lines carries. The buyer's choice for an activity
     * (cxActivityVoList: activityId with activityFormatGiftVoList of formatIdGift and number) must
     * name its gift formats and stay within what the lines earn; an activity without a choice gets
     * all of its first gift. Returns a String (the refusal) when a choice does not hold.
     */
    static Object orderGifts(Store st, long buyerId, List<JsonObject> lines, JsonObject vo) {
        JsonArray out = new JsonArray();
        for (JsonObject e : earned(st, buyerId, lines)) {
            JsonObject chosen = null;
            JsonElement cx = vo.get("cxActivityVoList");
            for (JsonObject c : cx != null && cx.isJsonArray() ? Store.objs(cx.getAsJsonArray()) : new ArrayList<JsonObject>()) {
                if (lng(c, "activityId") == lng(e, "activityId")) {
                    chosen = c;
                }
            }
            List<JsonObject> options = Store.objs(e.getAsJsonArray("activityFormatGiftVoList"));
            List<JsonObject> picks = new ArrayList<>();
            if (chosen == null) {
                picks.add(o("formatIdGift", lng(options.get(0), "formatIdGift"), "number", lng(e, "actualGiftNum")));
            } else {
                picks = Store.objs(chosen.getAsJsonArray("activityFormatGiftVoList"));
            }
            long sum = 0;
            for (JsonObject p : picks) {
                JsonObject option = null;
                for (JsonObject op : options) {
                    if (lng(op, "formatIdGift") == lng(p, "formatIdGift")) {
                        option = op;
                    }
                }
                if (option == null || lng(p, "number") < 0) {
                    return str(e, "activityTitle") + "：赠品有误";
                }
                sum += lng(p, "number");
                if (lng(p, "number") > 0) {
                    out.add(o("activityId", lng(e, "activityId"), "goodsId", lng(option, "goodsIdGift"),
                            "formatId", lng(option, "formatIdGift"), "goodsName", str(option, "goodsNameGift"),
                            "unitName", str(option, "unitNameGift"), "number", lng(p, "number")));
                }
            }
            if (sum > lng(e, "actualGiftNum")) {
                return str(e, "activityTitle") + "：赠品最多" + lng(e, "actualGiftNum") + "件";
            }
        }
        return out;
    }

    private static String picture(JsonObject g) {
        JsonArray pics = g == null ? null : g.getAsJsonArray("pictures");
        return pics != null && pics.size() > 0 ? pics.get(0).getAsString() : null;
    }
}
