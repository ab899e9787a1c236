/*
 * Shows a pull-to-refresh list of promotional goods for the buyer and seller ids stored in the
 * "userInfo" preferences, and lets the user change cart quantities from that list. Each successful
 * load rebuilds every format's displayed count from the local shopping cart rows. Adapter
 * callbacks take quantity changes from plus/minus taps or a numeric keypad dialog, clamp them
 * against activity type 20 limits, stock in smallest units or per-goods limits, and then write the
 * result to the local cart through shoppingCartManager. Goods that carry a method list go through
 * a method dialog instead, where each method gets its own cart row and the format count is the sum
 * of those rows. goodsGroups, totalCount, the badge and lastRefreshTime are shared by all these
 * paths, and preference flags ("listUpdate", "changeList", "isRefreshNum", "hasBuy") tie reloads
 * to other screens.
 */
package cn.garlara.common.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.adapters.GoodsItemAdapterNew;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils2;
import cn.garlara.common.widgets.FiltrateView;
import cn.garlara.common.widgets.LoadingHeader;
import cn.garlara.common.widgets.SetCountView;
import cn.fenmevel.forbo.beans.GoodListVo;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PromotionFragmentNew extends BaseFragment {
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    /**
     * Preferences store named "userInfo", opened in initData; it supplies the ids and carries the
     * refresh flags read in onHiddenChanged and onResume.
     */
    private SPUtils spUtils;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.filtrateView)
    FiltrateView filtrateView;
    /**
     * Group list read by getSellerInfo and updateData; initData creates it empty.
     */
    private List<GoodsGroup> commonLists;
    /**
     * Backing list handed to the adapter when it is built in initView; getData clears and refills
     * this same instance, so the adapter always sees current data and callback positions index
     * straight into it.
     */
    private List<GoodsGroup.GoodsListBean> goodsGroups;
    GoodsItemAdapterNew goodsAdapter;
    /**
     * Last full server response, kept so the filter view can pull it through its
     * OnFilClickListener when it builds its options.
     */
    private GoodsGroup goodsGroup;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    private long userId;
    private int sellerId;
    private DialogManager dialogManager;
    private ShoppingCartManager shoppingCartManager;
    private ImageView ivShoppingCart;
    private Badge badge;
    /**
     * Sum of goodsNumber over the user's cart rows, shown on the badge; setTotalCount recomputes
     * it from the database, while the single-tap paths move it by one.
     */
    private int totalCount;
    private GoodsStarDBManager goodsStarDBManager;
    /**
     * Sort mode chosen in the filter view; getData sends it only when it is not 0.
     */
    private int sortType;
    private List<String> brandRemoteList;
    private List<Integer> labelRemoteList;
    private boolean changeList;
    /**
     * Index of the dot that is currently enabled; the banner pager listener and the picture dialog
     * pager listener both read and update it.
     */
    private int prePosition = 0;
    /**
     * Device time at the last successful load; the time elapsed since then is added to the
     * server's activity "now" value to estimate the current server time.
     */
    long lastRefreshTime;
    Dialog imgListDialog;
    /**
     * Sent as the request's "s" value on every load.
     */
    private int mCurrentCounter = 99;

    @Override
    public void doBusiness(Context context) {
        // Pulling down starts a refresh only when the list content is scrolled to its top, and
        // each refresh begins by calling getData.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // The first load goes through the pull frame, so the handler above has to be set first;
        // autoRefresh also delays the start by 200 ms.
        autoRefresh();
        // Keypad entry: the user types an absolute quantity for one format, which is clamped and
        // then written to the cart as the new total for that format.
        goodsAdapter.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(final int goodsPos, int formatPos, View view, boolean isAdd) {
                // Goods and format are resolved from the adapter positions before the dialog
                // opens, and the final copies are what the keypad callback works on.
                final GoodsGroup.GoodsListBean.FormatListBean format = goodsGroups.get(goodsPos).getFormatList().get(formatPos);
                final SetCountView setCountView = (SetCountView) view;
                final GoodsGroup.GoodsListBean goods = goodsGroups.get(goodsPos);
                // Clears the consecutive-tap counter that countChange uses, so typing a number
                // starts a fresh run of taps.
                format.setEditCount(0);
                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String text) {
                        // Empty or blank input is ignored, so the cart, the count view and the
                        // badge stay unchanged.
                        if(StringUtils.isTrimEmpty(text)) {
                            return;
                        }
                        // The raw value the user typed is logged first; each clamp below logs
                        // again under the "system set quantity" label with the value it chose.
                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(用户设置数量)", ""+format.getFormatId(), userId);
                        ActivityVo activityVo = goodsGroups.get(goodsPos).getActivityVo();
                        // Activity type 20 goods use the activity's own stock and per-buyer limit
                        // instead of the goods stock rules in the else branch.
                        if(activityVo != null && activityVo.getActivityType() == 20) {
                            // No activity stock left means nothing can be set, so the entry is
                            // refused outright.
                            if(activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            //时间差.
                            long timeDifference = System.currentTimeMillis()-lastRefreshTime;
                            // Estimated server time is activity "now" plus the time since the last
                            // load. From the begin time on (>=), the entry is capped to limitQty
                            // minus buyerGoodsNumber; for example limit 5, already bought 2, typed
                            // 4 gives "3".
                            if(activityVo.getNow()+timeDifference >= activityVo.getActivityBeginTime()) {
                                if(Integer.valueOf(text) > (activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber())) {
                                    if(activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+
                                                "，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                    }
                                    text = String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                                    insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)", ""+format.getFormatId(), userId);
                                }
                            }
                            // Strictly after the begin time the entry, possibly already capped
                            // above, is also capped to the remaining activity stock; for example
                            // leftAty 2 and text "3" gives "2".
                            if(activityVo.getNow()+timeDifference > activityVo.getActivityBeginTime()) {
                                if(Integer.valueOf(text) > activityVo.getLeftAty()) {
                                    if(activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+
                                                "，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品库存还剩："+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                    }
                                    text = String.valueOf(activityVo.getLeftAty());
                                    insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)",""+format.getFormatId(), userId);
                                }
                            }
                        } else {
                            // Ordinary goods: the quantity is checked in smallest units, each
                            // format's count multiplied by its erpAbcon factor.
                            String fqtyString = goods.getFqtyNumberString();

                            //判断库存是不是负数.
                            if(fqtyString != null && goods.getShowStockIsOrder() == 0 && goods.getIsLimit() == 0) {
                                int formatTotalSmallNumber = 0;
                                // The format being edited is left out of the sum because its old
                                // count is being replaced by the typed value, not added to.
                                for(GoodsGroup.GoodsListBean.FormatListBean formatBean : goods.getFormatList()) {
                                    if(!formatBean.getFormatId().equals(format.getFormatId())) {
                                        formatTotalSmallNumber += (int)(formatBean.getCount() * formatBean.getErpAbcon());
                                    }
                                }
                                //判断库存是不是负数.
                                int changeTotalSmallNumber =  formatTotalSmallNumber + (int) (format.getErpAbcon() * Integer.valueOf(text));
                                // Example: fqty 100, another format holds 2 × 12 = 24 units, this
                                // format's erpAbcon is 6 and the user types 15; 24 + 90 = 114 >
                                // 100, so text becomes (100 − 24) / 6 truncated to "12".
                                if(changeTotalSmallNumber > goods.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    text = String.valueOf((int)((goods.getFqty() - formatTotalSmallNumber) / format.getErpAbcon()));
                                    //商品列表-按数字键, 那么就插入日志
                                    insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)",""+format.getFormatId(), userId);
                                }
                            } else if(goods.getIsLimit() == 1) {
                                int formatTotal = 0;
                                for(GoodsGroup.GoodsListBean.FormatListBean formatBean : goods.getFormatList()) {
                                    if(!formatBean.getFormatId().equals(format.getFormatId())) {
                                        formatTotal += (int)(formatBean.getCount() * formatBean.getErpAbcon());
                                    }
                                }
                                int bbb = formatTotal + (int) (format.getErpAbcon() * Integer.valueOf(text));
                                if(bbb > goods.getFqty()) {
                                    // Over stock: when stock exceeds the limit, the limit is what
                                    // binds, so the cap is limitNumber; otherwise stock binds.
                                    // Example: fqty 50, limit 30, no other formats, erpAbcon 1,
                                    // typed 60 gives "30".
                                    if(goods.getFqty() > goods.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        text = String.valueOf((int)((goods.getLimitNumber() - formatTotal) / format.getErpAbcon()));
                                        //商品列表-按数字键, 那么就插入日志
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)",""+format.getFormatId(), userId);
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        text = String.valueOf((int)((goods.getFqty() - formatTotal) / format.getErpAbcon()));
                                        //商品列表-按数字键, 那么就插入日志
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)",""+format.getFormatId(), userId);
                                    }
                                } else if(bbb > goods.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    text = String.valueOf((int)((goods.getLimitNumber() - formatTotal) / format.getErpAbcon()));
                                    //商品列表-按数字键, 那么就插入日志
                                    insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)",""+format.getFormatId(), userId);
                                }
                            }
                        }
                        // The final value is applied as an absolute count: model, count view and a
                        // cart row with method id 0 all get the same number, and the badge is
                        // recomputed from the database.
                        if(!StringUtils.isTrimEmpty(text)) {
                            int count = Integer.valueOf(text);
                            format.setCount(count);
                            setCountView.setCount(count);
                            // "hasBuy" is set to true on every path that writes to the cart.
                            spUtils.put("hasBuy", true);
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            shoppingCart.setMethodId(0L);
                            shoppingCart.setFormatId(format.getFormatId());
                            shoppingCart.setGoodsNumber(count);
                            shoppingCart.setPrice(format.getFormatPrice());
                            shoppingCartManager.shopping(shoppingCart);
                            setTotalCount();
                        }
                    }
                });
            }
        });

        // Plus/minus taps on a format: goods with methods are sent to the method dialog, and all
        // others are checked and then changed by one.
        goodsAdapter.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {
            @Override
            public void countChange(final int goodsPos, int formatPos, View view, boolean isAdd, ImageView imageView) {
                final GoodsGroup.GoodsListBean.FormatListBean format = goodsGroups.get(goodsPos).getFormatList().get(formatPos);
                final SetCountView setCountView = (SetCountView) view;
                final GoodsGroup.GoodsListBean goods = goodsGroups.get(goodsPos);
                // Goods with a non-empty method list are never changed here; the method dialog
                // owns their cart rows.
                if(goods.getMethodList() != null && goods.getMethodList().size() > 0) {
                    LogUtils.e(formatPos+"");
                    showMethod(goodsPos, formatPos, setCountView);
                } else {
                    //商品列表-加减, 那么就插入日志
                    if(isAdd) {
                        insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", "促销商品页", ""+format.getFormatId(), userId);
                    } else {
                        insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", "促销商品页", ""+format.getFormatId(), userId);
                    }
                    ActivityVo activityVo = goodsGroups.get(goodsPos).getActivityVo();
                    // Only increments are checked; a minus tap always goes through to the counter
                    // and cart update below.
                    if(isAdd) {
                        if(activityVo != null && activityVo.getActivityType() == 20) {
                            if(activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            //时间差.
                            long timeDifference = System.currentTimeMillis()-lastRefreshTime;
                            // After the begin time, an add is refused once the format count has
                            // reached the remaining activity stock.
                            if (activityVo.getNow() + timeDifference > activityVo.getActivityBeginTime()) {
                                if(format.getCount() >= activityVo.getLeftAty()) {
                                    ToastUtils.showShort("此商品剩余库存为"+activityVo.getLeftAty());
                                    return;
                                }
                            }
                            // From the begin time on (>=), an add is refused when the current
                            // count already equals what the buyer may still take; for example
                            // limit 3, bought 1, count 2 gives 2 >= 2, so the tap is refused.
                            if (activityVo.getNow()+timeDifference >= activityVo.getActivityBeginTime() && format.getCount() >= (activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber())) {
                                if(activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+
                                            "，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                }
                                return;
                            }
                        } else {
                            String fqtyString = goods.getFqtyNumberString();
                            // Here the sum includes the tapped format at its current count,
                            // because a tap adds one packet on top of everything already in the
                            // cart.
                            if(fqtyString != null && goods.getShowStockIsOrder() == 0 && goods.getIsLimit() == 0) {
                                int formatTotalSmallNumber = 0;
                                for(GoodsGroup.GoodsListBean.FormatListBean formatBean : goods.getFormatList()) {
                                    formatTotalSmallNumber += (int)(formatBean.getCount() * formatBean.getErpAbcon());
                                }
                                //判断库存是不是负数.
                                int changeTotalSmallNumber =  formatTotalSmallNumber + (int)(format.getErpAbcon() * 1);
                                // Example: fqty 10, cart already holds 8 units, erpAbcon 6, so 8 +
                                // 6 = 14 > 10 and the add is refused.
                                if(changeTotalSmallNumber > goods.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            } else if(goods.getIsLimit() == 1) {
                                int formatTotal = 0;
                                for(GoodsGroup.GoodsListBean.FormatListBean formatBean : goods.getFormatList()) {
                                    formatTotal += (int)(formatBean.getCount() * formatBean.getErpAbcon());
                                }
                                int bbb = formatTotal + (int)(format.getErpAbcon() * 1);
                                // Same choice of message as the keypad path: a stock overflow is
                                // reported as a limit overflow when stock is larger than the
                                // limit.
                                if(bbb > goods.getFqty()) {
                                    if(goods.getFqty() > goods.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        return;
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        return;
                                    }
                                } else if(bbb > goods.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    return;
                                }
                            }
                        }
                    }
                    // Counts net taps in a run; a minus tap after plus taps moves it back toward
                    // zero.
                    if(isAdd) {
                        format.setEditCount(format.getEditCount()+1);
                    } else {
                        format.setEditCount(format.getEditCount()-1);
                    }
                    // On the sixth net tap in either direction the counter resets and the keypad
                    // opens instead, and this tap itself is not applied.
                    if(format.getEditCount() > 5 || format.getEditCount() < -5){
                        format.setEditCount(0);
                        dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String text) {
                                if(StringUtils.isTrimEmpty(text)) {
                                    return;
                                }
                                insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(用户设置数量)", ""+format.getFormatId(), userId);
                                ActivityVo activityVo = goodsGroups.get(goodsPos).getActivityVo();
                                // Same activity caps, in the same order, as the keypad in
                                // inputCount, applied to the typed value.
                                if(activityVo != null && activityVo.getActivityType() == 20) {
                                    //时间差.
                                    long timeDifference = System.currentTimeMillis()-lastRefreshTime;
                                    if (activityVo.getNow()+timeDifference >= activityVo.getActivityBeginTime()) {
                                        if(Integer.valueOf(text) > (activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber())) {
                                            if(activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+
                                                        "，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                            } else {
                                                ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                            }
                                            text = String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)", ""+format.getFormatId(), userId);
                                        }
                                    }
                                    if (activityVo.getNow()+timeDifference > activityVo.getActivityBeginTime()) {
                                        if(Integer.valueOf(text) > activityVo.getLeftAty()) {
                                            if(activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+
                                                        "，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                            } else {
                                                ToastUtils.showShort("此商品库存还剩："+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                            }
                                            text = String.valueOf(activityVo.getLeftAty());
                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)", ""+format.getFormatId(), userId);
                                        }
                                    }
                                } else {
                                    // Same stock and limit clamps as in inputCount, with the
                                    // edited format left out of the sum.
                                    String fqtyString = goods.getFqtyNumberString();
                                    //判断库存是不是负数.
                                    if(fqtyString != null && goods.getShowStockIsOrder() == 0 && goods.getIsLimit() == 0) {
                                        int formatTotalSmallNumber = 0;
                                        for(GoodsGroup.GoodsListBean.FormatListBean formatBean : goods.getFormatList()) {
                                            if(!formatBean.getFormatId().equals(format.getFormatId())) {
                                                formatTotalSmallNumber += (int)(formatBean.getCount() * formatBean.getErpAbcon());
                                            }
                                        }
                                        //判断库存是不是负数.
                                        int changeTotalSmallNumber =  formatTotalSmallNumber + (int) (format.getErpAbcon() * Integer.valueOf(text));
                                        if(changeTotalSmallNumber > goods.getFqty()) {
                                            ToastUtils.showShort("库存不足了~");
                                            text = String.valueOf((int)((goods.getFqty() - formatTotalSmallNumber) / format.getErpAbcon()));
                                            //商品列表-按数字键, 那么就插入日志
                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)", ""+format.getFormatId(), userId);
                                        }
                                    } else if(goods.getIsLimit() == 1) {
                                        int formatTotal = 0;
                                        for(GoodsGroup.GoodsListBean.FormatListBean formatBean : goods.getFormatList()) {
                                            if(!formatBean.getFormatId().equals(format.getFormatId())) {
                                                formatTotal += (int)(formatBean.getCount() * formatBean.getErpAbcon());
                                            }
                                        }
                                        int bbb = formatTotal + (int) (format.getErpAbcon() * Integer.valueOf(text));
                                        if(bbb > goods.getFqty()) {
                                            if(goods.getFqty() > goods.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                text = String.valueOf((int)((goods.getLimitNumber() - formatTotal) / format.getErpAbcon()));
                                                //商品列表-按数字键, 那么就插入日志
                                                insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)", ""+format.getFormatId(), userId);
                                            } else {
                                                ToastUtils.showShort("库存不足了~");
                                                text = String.valueOf((int)((goods.getFqty() - formatTotal) / format.getErpAbcon()));
                                            }
                                        } else if(bbb > goods.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            text = String.valueOf((int)((goods.getLimitNumber() - formatTotal) / format.getErpAbcon()));
                                            //商品列表-按数字键, 那么就插入日志
                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "促销商品页(系统设置数量)", ""+format.getFormatId(), userId);
                                        }
                                    }
                                }
                                // As in inputCount, the clamped value becomes the format's
                                // absolute count in the model, the view and a method-0 cart row,
                                // and the badge is recomputed.
                                if(!StringUtils.isTrimEmpty(text)) {
                                    int count = Integer.valueOf(text);
                                    format.setCount(count);
                                    setCountView.setCount(count);
                                    spUtils.put("hasBuy", true);
                                    ShoppingCart shoppingCart = new ShoppingCart();
                                    shoppingCart.setBuyerId(userId);
                                    shoppingCart.setSellerId((long) sellerId);
                                    shoppingCart.setMethodId(0L);
                                    shoppingCart.setFormatId(format.getFormatId());
                                    shoppingCart.setGoodsNumber(count);
                                    shoppingCart.setPrice(format.getFormatPrice());
                                    shoppingCartManager.shopping(shoppingCart);
                                    setTotalCount();
                                }
                            }
                        });
                        // Stops here so the tap that opened the keypad does not also change the
                        // count.
                        return;
                    }
                    // Single-step path: the new count is the old one plus or minus one, written to
                    // the cart as an absolute number, and the badge is moved by one without
                    // re-reading the database.
                    int erpCount;
                    spUtils.put("hasBuy", true);
                    final ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(format.getFormatId());
                    shoppingCart.setPrice(format.getFormatPrice());
                    shoppingCart.setMethodId(0L);
                    if(isAdd) {
                        erpCount = format.getCount()+1;
                        totalCount++;
                    } else {
                        erpCount = format.getCount()-1;
                        totalCount--;
                    }
                    shoppingCart.setGoodsNumber(erpCount);
                    shoppingCartManager.shopping(shoppingCart);
                    format.setCount(erpCount);
                    setCountView.setCount(erpCount);
                    badge.setBadgeNumber(totalCount);
                }
            }
        });

        // isCollect 1 means the goods are already collected, so a tap unstars them; any other
        // value stars them.
        goodsAdapter.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
            @Override
            public void starClickListener(int position) {
                GoodsGroup.GoodsListBean goods = goodsGroups.get(position);
                if(goods.getIsCollect() != 1) {
                    starGoods(goods);
                } else {
                    unStarGoods(goods);
                }
            }
        });

        // Opens the picture list viewer when the goods have pictures, otherwise only a toast
        // saying there are none.
        goodsAdapter.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int position) {
                List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans = goodsGroups.get(position).getPictureList();
                LogUtils.e(pictureListBeans.size()+"");
                if(pictureListBeans.size() > 0) {
                    showBigPicUtils2.getInstance().showImgList(pictureListBeans,getActivity());
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });
        //产品说明
        goodsAdapter.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
            // Opens the web detail page for these goods, built from ApiUrl.VERSON_CHECK plus a
            // path carrying the goodsId, and passes the method list along as a Serializable extra.
            @Override
            public void detailProductClickListener(int position) {
                List<GoodsGroup.GoodsListBean.MethodListBean> methodLists = goodsGroups.get(position).getMethodList();
                long goodsId = goodsGroups.get(position).getGoodsId();
                Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
               intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodsId);
                intent.putExtra("methodList", (Serializable) methodLists);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // sellerId falls back to 0 when it was never stored; both ids go into every cart row and
        // request.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId", 0);
        // initView builds the adapter on goodsGroups and calls setTotalCount, which uses
        // shoppingCartManager, so these objects must exist before initView runs.
        commonLists = new ArrayList<>();
        goodsGroups = new ArrayList<>();
        dialogManager = new DialogManager();
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        brandRemoteList  = new ArrayList<>();
        labelRemoteList = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // The adapter is created here and doBusiness registers its listeners, so doBusiness has to
        // run after this method.
        ButterKnife.bind(this, v);
        ivShoppingCart = (ImageView) v.findViewById(R.id.iv_shopping_cart);
        LoadingHeader header = new LoadingHeader(getActivity());
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);//添加头部
        storeHousePtrFrame.addPtrUIHandler(header);//添加监听
        storeHousePtrFrame.disableWhenHorizontalMove(true);//横向滑动时禁用下拉刷新
        // The badge must exist before setTotalCount, which writes the total into it.
        badge = new QBadgeView(getActivity()).bindTarget(ivShoppingCart).setBadgeNumber(totalCount);
        badge.setExactMode(true);//精准模式用法
        setTotalCount();
        goodsAdapter = new GoodsItemAdapterNew(R.layout.re_goods_item, goodsGroups);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        reGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        reGoods.setAdapter(goodsAdapter);
        initFiltrateInterface();

        // Tapping the cart icon closes the host activity and then posts TranslateEvent(2) on the
        // default EventBus.
        ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> args = new ArrayList<>();
                args.add(v);
                EventProcessor.monitorListener(args, "cn/garlara/common/fragments/PromotionFragmentNew$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                getActivity().finish();
                EventBus.getDefault().post(new TranslateEvent(2));
            }
        });

        // Moves the enabled state from the previously selected dot to the newly selected one and
        // records the new index in prePosition.
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //让前一个失去焦点
                dotLayout.getChildAt(prePosition).setEnabled(false);
                //让当前点获取焦点
                dotLayout.getChildAt(position).setEnabled(true);
                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onWidgetClick(View view) {

    }


    /**
     * 当Fragment隐藏和显示时回调当前方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again: if "listUpdate" is set, the list reloads and the badge
        // is recounted; otherwise only the badge is recounted, and only when "changeList" is true,
        // which is also its default.
        if(!hidden) {
            changeList = spUtils.getBoolean("changeList", true);
            LogUtils.e(changeList+"");
            if(spUtils.getBoolean("listUpdate", false)) {
                setTotalCount();
                autoRefresh();
            } else {
                if(changeList) {
                    LogUtils.e("ssssss");
                    setTotalCount();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "isRefreshNum" flag is cleared before reloading, so one setting of the flag causes
        // exactly one reload.
        if(spUtils.getBoolean("isRefreshNum", false)) {
            spUtils.put("isRefreshNum", false);
            autoRefresh();
        }
    }

    private void initFiltrateInterface() {
        //商品筛选筛选
        filtrateView.setFilClickListener(new FiltrateView.OnFilClickListener() {
            // The filter view pulls the latest response on demand, so it builds its options from
            // whatever getData stored last.
            @Override
            public GoodsGroup getData() {
                return goodsGroup;
            }
        });
        //筛选回调
        filtrateView.setOnRefreshDataListener(new FiltrateView.OnRefreshDataListener() {
            @Override
            public void setData(List<String> brandRemoteList, List<Integer> labelRemoteList) {
                PromotionFragmentNew.this.brandRemoteList = brandRemoteList;
                PromotionFragmentNew.this.labelRemoteList = labelRemoteList;
                storeHousePtrFrame.autoRefresh();
            }
        });
        //设置促销筛选颜色
        filtrateView.setPromotionClickColor(getResources().getColor(R.color.headCollege));
        //关闭促销
        filtrateView.setPromotionEable(false);
        //设置排序接口
        filtrateView.setSortClickListener(new FiltrateView.OnSortClickListener() {
            // Promotion filtering is switched off in this view; a new sort type is stored and the
            // list reloaded through the pull frame.
            @Override
            public void setSort(int type) {
                sortType = type;
                storeHousePtrFrame.autoRefresh();
            }
        });
    }

    private void autoRefresh() {
        // Starts the pull frame's refresh 200 ms later; that refresh reaches getData through the
        // handler's onRefreshBegin.
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);
    }

    private void getData() {
        // Cart rows for the user; the success callback below sums them per format id to restore
        // each format's count.
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        final Map<Integer, Integer> orderMap = new HashMap<>();
        Integer number = 0;
        for (ShoppingCart shoppingCart : shoppingCarts) {
            if(orderMap.containsKey(shoppingCart.getFormatId().intValue())) {
                number = orderMap.get(shoppingCart.getFormatId().intValue()) + shoppingCart.getGoodsNumber();
                orderMap.put(shoppingCart.getFormatId().intValue(), number);
            } else {
                orderMap.put(shoppingCart.getFormatId().intValue(), shoppingCart.getGoodsNumber());
            }
        }
        List<GoodsStarDB> goodsStarDBs = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        final Map<Long, Boolean> goodsStarMap = new HashMap<>();
        for(GoodsStarDB goodsStarDB : goodsStarDBs) {
            goodsStarMap.put(goodsStarDB.getGoodsId(), true);
        }
        // Request body: buyerId carries the user id and userId carries the seller id; tag, brand
        // and sort fields are added only when set, and isActivity is always "1".
        GoodListVo goodListVo = new GoodListVo();
        goodListVo.setBuyerId("" + userId);

        goodListVo.setUserId("" +sellerId);

        if(labelRemoteList.size() > 0) {
            goodListVo.setTagIdList(labelRemoteList);
        }
        if(brandRemoteList.size() > 0) {
            goodListVo.setBrandList(brandRemoteList);
        }
        if(sortType != 0) {
            goodListVo.setOrderByType(sortType);
        }
        goodListVo.setIsActivity("1");
        goodListVo.setS(""+mCurrentCounter);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(goodListVo);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        // The request runs on an I/O thread and its callbacks run on the main thread, so they can
        // touch views and the adapter directly.
        RetrofitFactory.getInstance().getStarListNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(GoodsGroup returnBean) {
                        // Clearing "listUpdate" keeps onHiddenChanged from reloading again for the
                        // same change.
                        spUtils.put("listUpdate", false);
                        //当每次进行请求的时候，清空一次数据
                        goodsGroups.clear();
                        // The list is emptied in place, and the load time is taken at response
                        // time so the activity time estimate starts from here.
                        lastRefreshTime = System.currentTimeMillis();

                        // An empty result sets the adapter's empty view.
                        if(returnBean.getList().size() == 0) {
                            //给出空View
                            goodsAdapter.setEmptyView(getEmptyView());
                        }

                        for(GoodsGroup.GoodsListBean goodsListBean : returnBean.getList()) {
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                                // Unit price is the packet price over its pieces, for example 24.0
                                // over 12 gives 2.0; with formatNum 0 the packet price itself is
                                // used, so there is no division by zero.
                                if (formatListBean.getFormatNum() != 0) {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice() / (double) formatListBean.getFormatNum());
                                } else {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                int count = 0;
                                // The count is the sum over every cart row with this format id,
                                // whatever its method id; for example rows of 2 and 5 for the same
                                // format give 7.
                                for (int i = 0; i < shoppingCarts.size(); i++) {
                                    if (shoppingCarts.get(i).getFormatId().intValue() == formatListBean.getFormatId().intValue()) {
                                        count += shoppingCarts.get(i).getGoodsNumber();
                                    }
                                }
                                formatListBean.setCount(count);
                            }
                        }
                        // The response is stored for the filter view, and refreshComplete runs
                        // only after the adapter has the new rows.
                        goodsGroup = returnBean;
                        goodsGroups.addAll(returnBean.getList());
                        goodsAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Fetches seller details for an entry of commonLists and opens the store home page with
     * request code 1, which onActivityResult handles.
     */
    private void getSellerInfo(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", "" + commonLists.get(position).getSellerId());
        RetrofitFactory.getInstance().getSellerInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HomePage.TopSellerBean>(getActivity()) {
                    @Override
                    public void onSuccess(HomePage.TopSellerBean sellerInfo) {
                        Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                        intent.putExtra("sellerInfo", sellerInfo);
                        startActivityForResult(intent, 1);
                    }
                });
    }

    private void updateData() {
        // Shows a small progress dialog, builds a format-id-to-quantity map from the cart and a
        // set of starred goods ids from the local star table, then updates commonLists with them.
        dialogManager.showSmallDialog(getActivity());
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        final Map<Integer, Integer> orderMap = new HashMap<>();
        for (ShoppingCart shoppingCart : shoppingCarts) {
            if(orderMap.containsKey(shoppingCart.getFormatId().intValue())) {
                int number = orderMap.get(shoppingCart.getFormatId().intValue()) + shoppingCart.getGoodsNumber();
                orderMap.put(shoppingCart.getFormatId().intValue(), number);
            } else {
                orderMap.put(shoppingCart.getFormatId().intValue(), shoppingCart.getGoodsNumber());
            }
        }
        List<GoodsStarDB> goodsStarDBs = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        final Map<Long, Boolean> goodsStarMap = new HashMap<>();
        for(GoodsStarDB goodsStarDB : goodsStarDBs) {
            goodsStarMap.put(goodsStarDB.getGoodsId(), true);
        }
        Observable.just(commonLists)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<GoodsGroup>, List<GoodsGroup>>() {
                    @Override
                    public List<GoodsGroup> apply(List<GoodsGroup> groups) throws Exception {
                        for (GoodsGroup group : groups) {
                            for (GoodsGroup.GoodsListBean goodsListBean : group.getList()) {
                                // Star flags come from the local star table: goods found in it are
                                // starred and all others are not.
                                if (goodsStarMap.get(goodsListBean.getGoodsId()) != null) {
                                    goodsListBean.setStar(true);
                                } else {
                                    goodsListBean.setStar(false);
                                }
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                                    if (formatListBean.getFormatNum() != 0) {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice() / (double) formatListBean.getFormatNum());
                                    } else {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                    }
                                    // A format's count is replaced only when its id is found in
                                    // orderMap; otherwise its previous count stays.
                                    if (orderMap.containsKey(formatListBean.getFormatId())) {
                                        formatListBean.setCount(orderMap.get(formatListBean.getFormatId()));
                                    }
                                }
                            }
                        }
                        return groups;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsGroup>>() {
                    @Override
                    public void accept(List<GoodsGroup> groups) throws Exception {
                        // Once the map step finishes on the main thread, "changeList" is cleared
                        // and the progress dialog closed.
                        spUtils.put("changeList", false);
                        dialogManager.dismissSmallDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the store home page (request 1) triggers a recount and
        // reload.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                setTotalCount();
                autoRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private int setTotalCount() {
        // Recounting from the database resets any drift left by the single-step paths; for example
        // rows of 2 and 3 set the badge to 5.
        totalCount = 0;
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        for (ShoppingCart shoppingCart : shoppingCarts) {
            totalCount += shoppingCart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
        return totalCount;
    }

    private void unStarGoods(final GoodsGroup.GoodsListBean goods) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId+"");
        params.put("goodsId", goods.getGoodsId()+"");
        // The server call goes first; the local star row, the flags and the redraw change only in
        // onSuccess, and "changeList" is set so the next show recounts.
        RetrofitFactory.getInstance().unstar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String returnBean) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goods.getGoodsId());
                        // The row to delete is described by buyer, seller and goods id.
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goods.setStar(false);
                        goods.setIsCollect(0);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void starGoods(final GoodsGroup.GoodsListBean goods) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId+"");
        params.put("goodsId", goods.getGoodsId()+"");
        // Same as unStarGoods in reverse: after the server confirms, a local star row is inserted,
        // isCollect becomes 1 and the list redraws.
        RetrofitFactory.getInstance().star(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String returnBean) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goods.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goods.setStar(true);
                        goods.setIsCollect(1);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showImgList(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
        // initDots enables dot 0, so prePosition is reset to match; this index is shared with the
        // banner pager listener.
        prePosition = 0;
        imgListDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_vp, null);
        //viewPager
        ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
        final LinearLayout dots = (LinearLayout) view.findViewById(R.id.dotLayout);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //让前一个失去焦点
                dots.getChildAt(prePosition).setEnabled(false);
                //让当前点获取焦点
                dots.getChildAt(position).setEnabled(true);
                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        //为vp设置数据
        initDots(pictureListBeans, dots);
        // Dots are created before the adapter is set, so there is one dot for each page.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(pictureListBeans);
        vp.setAdapter(myPagerAdapter);

        // The dialog is stored in imgListDialog because each pager page dismisses it on tap.
        imgListDialog.setContentView(view);
        Window dialogWindow = imgListDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        imgListDialog.show();
    }

    /**
     * Full-screen dialog showing one zoomable image loaded by Glide from the given url; tapping
     * the image closes the dialog.
     */
    private void showImg(String url) {
        final Dialog showDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_big_img, null);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.big_img);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_img);
        imageView.enable();
        Glide.with(getActivity()).load(url).crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> args = new ArrayList<>();
                args.add(v);
                EventProcessor.monitorListener(args, "cn/garlara/common/fragments/PromotionFragmentNew$14", "onClick",
                        "onClick(Landroid/view/View;)V");
                showDialog.dismiss();
            }
        });
        showDialog.setContentView(view);
        Window dialogWindow = showDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        showDialog.show();
    }

    /**
     * Method dialog for one format: each method's count is first set to 0, then filled from this
     * seller, user and format's cart rows with a matching method id, and changes here write one
     * cart row per method.
     */
    private void showMethod(final int goodsPos, final int formatPos, final SetCountView countView) {
        final Dialog methodDialog = new Dialog(getActivity(), R.style.dialog);
        View methodView = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);

        final TextView brandTv = (TextView) methodView.findViewById(R.id.tv_goods_brand);
        TextView goodsTv = (TextView) methodView.findViewById(R.id.tv_goods);
        TextView labelTv = (TextView) methodView.findViewById(R.id.tv_goods_lable);
        TextView priceTv = (TextView) methodView.findViewById(R.id.tv_price);
        TextView unitTv = (TextView) methodView.findViewById(R.id.tv_unit);
        TextView remarkTv = (TextView) methodView.findViewById(R.id.tv_remark);
        final GoodsGroup.GoodsListBean goods = this.goodsGroups.get(goodsPos);
        final GoodsGroup.GoodsListBean.FormatListBean format = goods.getFormatList().get(formatPos);
        LogUtils.e(format.getFormatId()+"");
        final List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId, userId, format.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodList = new ArrayList<>();
        if(!StringUtils.isTrimEmpty(goods.getGoodsBrand())) {
            brandTv.setText("["+goods.getGoodsBrand()+"]");
        }
        if(!StringUtils.isTrimEmpty(goods.getGoodsName())) {
            goodsTv.setText(goods.getGoodsName());
        }
        if(!StringUtils.isTrimEmpty(goods.getGoodsLabel())) {
            labelTv.setText("("+goods.getGoodsLabel()+")");
        }
        priceTv.setText("¥"+format.getFormatPrice());
        // A multi-piece packet shows its size in the unit label, such as "/12" plus the unit name;
        // otherwise only the unit name is shown.
        if(format.getFormatNum() > 1) {
            unitTv.setText("/"+format.getFormatNum()+format.getUnitName());
        } else {
            unitTv.setText("/"+format.getUnitName());
        }
        if(!StringUtils.isTrimEmpty(format.getFormatName())) {
            remarkTv.setText("("+format.getFormatName()+")");
        }

        // methodList holds the same bean objects as goods.getMethodList(), so the counts reset and
        // set here are visible through the goods too.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goods.getMethodList()) {
            methodListBean.setCount(0);
            methodList.add(methodListBean);
        }
        for (ShoppingCart shoppingCart : shoppingCarts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methodList) {
                if((shoppingCart.getMethodId()) == (methodListBean.getMethodId())) {
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }

        RecyclerView reMethod = (RecyclerView) methodView.findViewById(R.id.re_method);
        final MethodItemAdapter methodAdapter = new MethodItemAdapter(R.layout.re_method_item, methodList);
        reMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
        reMethod.setAdapter(methodAdapter);

        methodDialog.setContentView(methodView);
        Window dialogWindow = methodDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is 300 dp wide and only as tall as its content, and a touch outside closes
        // it.
        dialogWindow.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        methodDialog.setCanceledOnTouchOutside(true);
        methodDialog.show();

        methodAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int methodPos, boolean isAdd, SetCountView methodSetCount) {
                // Once a method already holds 5 or more, any tap, plus or minus, opens the keypad
                // instead of stepping.
                if(methodList.get(methodPos).getCount() >= 5) {
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String text) {
                            if(!StringUtils.isTrimEmpty(text)) {
                                int count = Integer.valueOf(text);
                                spUtils.put("hasBuy", true);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                // The typed count is written as that method's absolute quantity in
                                // its own cart row.
                                shoppingCart.setMethodId(Long.valueOf(methodList.get(methodPos).getMethodId()));
                                shoppingCart.setFormatId(format.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(format.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                methodSetCount.setCount(count);
                                methodList.get(methodPos).setCount(count);

                                // The format count is then rebuilt as the sum over all cart rows
                                // of this format, for example methods holding 3 and 4 give 7, and
                                // the badge is recomputed from the database.
                                List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId, userId, format.getFormatId());
                                LogUtils.e(shoppingCarts.toString());
                                int conutTotal = 0;
                                for (int j = 0; j < shoppingCarts.size(); j++) {
                                    conutTotal += shoppingCarts.get(j).getGoodsNumber();
                                }
                                format.setCount(conutTotal);
                                countView.setCount(conutTotal);
                                setTotalCount();
                            }
                        }
                    });
                    return;
                }
                // Single-step path: the method count moves by one and becomes that method's cart
                // quantity, while the format count and totalCount each move by one without
                // re-reading the database.
                spUtils.put("hasBuy", true);
                final ShoppingCart shoppingCart = new ShoppingCart();
                shoppingCart.setBuyerId(userId);
                shoppingCart.setSellerId((long) sellerId);
                shoppingCart.setFormatId(format.getFormatId());
                shoppingCart.setPrice(format.getFormatPrice());
                shoppingCart.setMethodId(Long.valueOf(methodList.get(methodPos).getMethodId()));
                int formatCount;
                if(isAdd) {
                    formatCount = format.getCount()+1;
                    totalCount++;
                    methodSetCount.setCount(methodList.get(methodPos).getCount()+1);
                    methodList.get(methodPos).setCount(methodList.get(methodPos).getCount()+1);
                } else {
                    formatCount = format.getCount()-1;
                    totalCount--;
                    methodSetCount.setCount(methodList.get(methodPos).getCount()-1);
                    methodList.get(methodPos).setCount(methodList.get(methodPos).getCount()-1);
                }
                shoppingCart.setGoodsNumber(methodList.get(methodPos).getCount());
                shoppingCartManager.shopping(shoppingCart);
                format.setCount(formatCount);
                countView.setCount(formatCount);
                badge.setBadgeNumber(totalCount);
            }
        });
    }


    /**
     * Placeholder shown by the adapter when a load returns no goods: the list-empty icon and the
     * text "暂无数据!".
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty,null);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_empty);

        ImageView imgView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        imgView.setImageResource(R.mipmap.icon_list_empty);
        tvMsg.setText("暂无数据!");
        return emptyView;
    }

    /**
     * Builds one dot per picture, each starting disabled with a 10 px left margin, then enables
     * the first; it expects at least one picture, since it enables child 0.
     */
    private void initDots(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans, LinearLayout linearLayout) {
        if(linearLayout != null) {
            linearLayout.removeAllViews();
        }
        for(int i = 0; i < pictureListBeans.size(); i ++) {
            ImageView dot = new ImageView(getActivity());
            dot.setEnabled(false);
            dot.setImageResource(R.drawable.dot);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = 10;
            dot.setLayoutParams(layoutParams);

            linearLayout.addView(dot);
        }

        linearLayout.getChildAt(0).setEnabled(true);
    }

    /**
     * Pager for the picture dialog: each page is inflated on demand, loads ApiUrl.IMG_HEAD joined
     * to the picture's picUrl into a zoomable view, and closes imgListDialog on tap.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans;
        public MyPagerAdapter(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
            this.pictureListBeans = pictureListBeans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key returned by instantiateItem, so removing it from the
            // container is all that is needed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictureListBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_photo_pager_item, null);
            PhotoView imageView = (PhotoView)view.findViewById(R.id.img);
            ImageView close = (ImageView) view.findViewById(R.id.photoView_close);
            imageView.enable();
            String picUrl = pictureListBeans.get(position).getPicUrl();
            String str = ApiUrl.IMG_HEAD + picUrl;
            Glide.with(getActivity()).load(str).crossFade().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> args = new ArrayList<>();
                    args.add(v);
                    EventProcessor.monitorListener(args,
                            "cn/garlara/common/fragments/PromotionFragmentNew$MyPagerAdapter$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                    imgListDialog.dismiss();
                }
            });
            // The inflated page is added to the container and returned as its own key, which
            // isViewFromObject checks by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
