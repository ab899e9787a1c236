/*
 * Shows the signed-in buyer's favourited goods from a server query, lets the buyer set cart
 * quantities for each format or, through a pop-up, for each method, and lets the buyer remove a
 * favourite. Pull-down, filter changes, onActivityResult and a preference flag checked in onResume
 * all start a refresh, and the PtrHandler turns that into getStarGoods. getStarGoods posts a
 * filter object built from this activity's fields. On success it refills goodsGroups, resets
 * lastLoadTime and copies local cart totals into every format. The quantity handlers cap the
 * requested amount against activity, stock and purchase limits, then write a ShoppingCart row
 * through ShoppingCartManager and refresh the cart badge. The lists, managers and preference store
 * created in initData are used by every later handler.
 */
package cn.garlara.common.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.GoodsItemAdapterNew;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils2;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.FiltrateView;
import cn.garlara.common.widgets.LoadingHeader;
import cn.garlara.common.widgets.SetCountView;
import cn.fenmevel.forbo.beans.GoodListVo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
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

public class MyStarActivity extends BaseActivity {
    /**
     * Built over goodsGroups. The handlers look rows up in goodsGroups by the positions this
     * adapter reports, so every change to goodsGroups below is followed by notifyDataSetChanged.
     */
    private GoodsItemAdapterNew goodsGroupAdapter2;
    /**
     * The rows on screen. It is cleared and refilled on each successful load, and one element is
     * removed when a favourite is cancelled.
     */
    private List<GoodsGroup.GoodsListBean> goodsGroups;
    /**
     * The last full response from getStarGoods, returned to filtrateView through getData. It stays
     * null until the first load succeeds.
     */
    private GoodsGroup goodsGroup;
    private Badge badge;
    /**
     * Running total of goodsNumber over the user's cart rows, shown on the badge. setTotalCount
     * recomputes it from storage, but the single-step handlers only add or subtract one.
     */
    private int totalCount;
    private DialogManager dialogManager;
    ImageView shoppingCartIcon;
    /**
     * Read from preferences with default 0. It is written into every cart row and sent as the
     * userId field of the list query.
     */
    int sellerId;
    /**
     * Sent only when not empty. Together with isCollect and isCommon it comes from the Bundle read
     * in initData.
     */
    private String categoryCode;
    private boolean isCollect;
    private boolean isCommon;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    /**
     * Wall-clock milliseconds of the last successful load. The activity checks subtract it from
     * the current time to age the server's getNow value.
     */
    long lastLoadTime;

    private ShoppingCartManager shoppingCartManager;
    /**
     * Tag ids chosen in filtrateView. The whole list is replaced by the filter callback and sent
     * only when it is non-empty.
     */
    private List<Integer> labelRemoteList;

    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Brand names chosen in filtrateView. Like labelRemoteList, it is replaced whole and sent only
     * when non-empty.
     */
    private List<String> brandRemoteList;
    private String title;
    /**
     * Promotion code from filtrateView. Only the value 1 adds the isActivity flag to the query.
     */
    private int activity;
    /**
     * Sort code from filtrateView. 0, the field's default, leaves the order field out of the
     * request.
     */
    private int sortType;
    private SPUtils spUtils;
    private long userId;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.iv_title_line)
    ImageView ivTitleLine;

    @BindView(R.id.filtrateView)
    FiltrateView filtrateView;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_star;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the "userInfo" preference store, which this activity also writes the hasBuy,
        // changeList and isRefreshNum flags into. userId is read without a default, while sellerId
        // falls back to 0.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId", 0);
        labelRemoteList = new ArrayList<>();
        goodsGroups = new ArrayList<>();
        brandRemoteList = new ArrayList<>();
        // The title and the three filters come from the Bundle given to initData. Missing strings
        // read as null and missing booleans as false, so an absent categoryCode or flag is simply
        // not sent.
        title = savedInstanceState.getString("titleName");
        categoryCode = savedInstanceState.getString("categoryCode");
        isCollect = savedInstanceState.getBoolean("collect");
        isCommon = savedInstanceState.getBoolean("common");
        dialogManager = new DialogManager();
        shoppingCartManager = new ShoppingCartManager();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Fills the @BindView fields. It has to run before any of them is touched below.
        ButterKnife.bind(this);
        baseTitle.setTitle(title)
                .setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View view) {
                        // Logs a PAGE_BACK event through the inherited insertLogData before
                        // closing the screen.
                        insertLogData("", "", "PAGE_BACK", "", "", userId);
                        finish();
                    }
                });

        // Looked up from contentView instead of through a binding. The badge and the click
        // listener both depend on it.
        shoppingCartIcon = (ImageView) contentView.findViewById(R.id.iv_shopping_cart);

        /**
         * 初始化下拉刷新
         * */
        final LoadingHeader header = new LoadingHeader(MyStarActivity.this);
        // Keeps the header visible while loading. The header is registered both as the view and as
        // a UI handler, so it receives pull and refresh state changes.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // 解决上下拉和左右滑动冲突
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        /**************************************商品RecyclerView***********************************************************/

        goodsGroupAdapter2 = new GoodsItemAdapterNew(R.layout.re_goods_item, goodsGroups);

        // Attaches the count badge to the cart icon. totalCount is still 0 here, and exact mode
        // shows the full number instead of a shortened form.
        badge = new QBadgeView(this)
                .bindTarget(shoppingCartIcon)
                .setBadgeNumber(totalCount);
        badge.setExactMode(true);
        // A vertical list, one row per favourited goods item.
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(goodsGroupAdapter2);

        shoppingCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                // Passes the clicked view and this listener's class and method descriptors to
                // EventProcessor.monitorListener before doing the click's own work.
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/MyStarActivity$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                // Posts TranslateEvent(2) on the default EventBus and then closes this screen.
                // What 2 selects is decided by the event's subscribers.
                EventBus.getDefault().post(new TranslateEvent(2));
                finish();
            }
        });
        initFiltrateInterface();
    }

    /**
     * Triggers the frame's autoRefresh on the UI thread 200 ms later instead of at once. That
     * leads through onRefreshBegin to getStarGoods. Used for the first load, after
     * onActivityResult, and when onResume finds isRefreshNum set.
     */
    private void autoRefresh() {
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh call is wrapped in ThreadProcessor.threadStart and threadEnd, with
                // the Runnable's class and method names passed to threadEnd.
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);
    }

    @Override
    public void doBusiness(Context mContext) {
        // A refresh may start only when the content cannot scroll further up, as checked by
        // PtrDefaultHandler. Every refresh reloads the whole list.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getStarGoods();
            }
        });
        // The first load is scheduled after the PtrHandler is installed, so the delayed
        // autoRefresh reaches getStarGoods.
        autoRefresh();

        goodsGroupAdapter2.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int groupPosition) {
                // The tapped row's picture list. A non-empty list opens the image viewer; an empty
                // one shows the "no pictures" toast.
                List mediaListBeans = goodsGroups.get(groupPosition).getPictureList();
                LogUtils.e(mediaListBeans.size() + "");
                if (mediaListBeans.size() > 0) {
                    showBigPicUtils2.getInstance().showImgList(mediaListBeans, MyStarActivity.this);
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });

        goodsGroupAdapter2.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
            @Override
            public void detailProductClickListener(int goodsPosition) {
                // Opens WebProductDetailActivity with a URL made of ApiUrl.VERSON_CHECK, the goods
                // detail route and the goodsId. The row's method list is passed as a Serializable
                // extra.
                List<GoodsGroup.GoodsListBean.MethodListBean> methodList = goodsGroups.get(goodsPosition).getMethodList();
                long goodsId = goodsGroups.get(goodsPosition).getGoodsId();
                Intent intent = new Intent(MyStarActivity.this, WebProductDetailActivity.class);
                intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodsId);
                intent.putExtra("methodList", (Serializable) methodList);
                startActivity(intent);
            }
        });

        goodsGroupAdapter2.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
            @Override
            public void starClickListener(final int position) {
                // The row and its position are captured when the dialog opens. Confirming closes
                // the dialog and calls unStarGoods with them; cancelling leaves everything
                // unchanged.
                final GoodsGroup.GoodsListBean goods = goodsGroups.get(position);
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MyStarActivity.this, 4);
                sweetAlertDialog.setTitleText("取消收藏？")
                        .setContentText("取消收藏后，该商品会在此列表消失\n是否确认？")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                unStarGoods(goods, position);

                            }
                        })
                        .show();
            }
        });

        goodsGroupAdapter2.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(final int groupPosition, final int childPosition, View view, boolean isAdd) {
                // Direct keyboard entry for one format of one row. groupPosition picks the goods
                // item and childPosition picks the format inside it.
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(groupPosition).getFormatList().get(childPosition);
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition);
                final SetCountView setCountView = (SetCountView) view;
                // Both preference flags are set as soon as the dialog is requested, even if the
                // buyer then enters nothing.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                // Resets the step counter used by countChange, so the next run of taps starts from
                // zero after a direct entry.
                formatListBean.setEditCount(0);
                dialogManager.showSetCountDialog(MyStarActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String result) {
                        // Blank or whitespace-only input is ignored completely: nothing is logged
                        // and the cart stays unchanged.
                        if (!StringUtils.isTrimEmpty(result)) {
                            // The buyer's raw value is logged first. Each cap below logs again
                            // under the "system set" label, so one entry can produce several log
                            // events.
                            insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(用户设置数量)"
                                    , formatListBean.getFormatId() + "", userId);
                            // In the regular-goods branch, count holds the base-unit amount during
                            // the checks. In every path it is reassigned from result before the
                            // cart row is written.
                            int count = -1;
                            // Rows whose ActivityVo has type 20 are checked against the activity's
                            // fields. All other rows are checked against the goods stock and limit
                            // fields.
                            ActivityVo itemVo = goodsGroups.get(groupPosition).getActivityVo();
                            if (itemVo != null && itemVo.getActivityType() == 20) {
                                // With no activity stock left, the handler shows the sold-out
                                // toast and returns before anything is written.
                                if (itemVo.getLeftAty() == 0) {
                                    ToastUtils.showShort("商品已经售罄了~");
                                    return;
                                }
                                // Adds the milliseconds spent on this page since the last load to
                                // getNow, so the start-time comparison keeps moving. Example:
                                // getNow 1000 and a load 500 ms ago give 1500, compared with
                                // getActivityBeginTime.
                                long now = System.currentTimeMillis() - lastLoadTime;
                                // 超过限购数量时改为还能购买的数量
                                if (itemVo.getNow() + now >= itemVo.getActivityBeginTime()
                                        && Integer.valueOf(result) > itemVo.getLimitQty() - itemVo.getBuyerGoodsNumber()) {
                                    // This cap applies once the activity has started and the entry
                                    // exceeds limitQty minus getBuyerGoodsNumber. The toast
                                    // mentions earlier purchases only when the buyer already has
                                    // some.
                                    if (itemVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + itemVo.getBuyerGoodsNumber() + itemVo.getUnitNameActivity() + "，此商品限购" + itemVo.getLimitQty() + itemVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品限购" + itemVo.getLimitQty() + itemVo.getUnitNameActivity());
                                    }
                                    // Replaces the entry with the remaining allowance. Example:
                                    // limit 10, 3 already bought, 9 typed: 9 > 7, so result
                                    // becomes 7.
                                    result = String.valueOf(itemVo.getLimitQty() - itemVo.getBuyerGoodsNumber());
                                    insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                            , formatListBean.getFormatId() + "", userId);
                                }
                                // 超过活动剩余库存时重新设置数量
                                if (itemVo.getNow() + now > itemVo.getActivityBeginTime()
                                        && Integer.valueOf(result) > itemVo.getLeftAty()) {
                                    // This stock cap needs the time to be strictly after the begin
                                    // time, while the limit cap above accepts equality. At exactly
                                    // the begin time, only the limit cap can change result.
                                    if (itemVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + itemVo.getBuyerGoodsNumber() + itemVo.getUnitNameActivity() + "，此商品库存还剩" + itemVo.getLeftAty() + itemVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品库存还剩：" + itemVo.getLeftAty() + itemVo.getUnitNameActivity());
                                    }
                                    // Because this check runs after the limit cap, result may
                                    // already be the capped value. Example: leftAty 4 gives 4,
                                    // as the + button allows.
                                    result = String.valueOf(itemVo.getLeftAty());
                                    insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                            , formatListBean.getFormatId() + "", userId);
                                }

                            } else {
                                // Regular goods are checked in one of three ways: stock only
                                // (stock string present, showStockIsOrder 0, isLimit 0), stock
                                // plus purchase limit (isLimit 1), or not at all for any other
                                // combination.
                                String fqtyNumberString = goodsListBean.getFqtyNumberString();
                                if (fqtyNumberString != null &&
                                        goodsListBean.getShowStockIsOrder() == 0 &&
                                        goodsListBean.getIsLimit() == 0) {
                                    // count2 is the base-unit total of the other formats of this
                                    // goods item in the cart. This format is left out because the
                                    // typed value replaces its amount instead of adding to it.
                                    int count2 = 0;
                                    for (GoodsGroup.GoodsListBean.FormatListBean formatListBeanFor : goodsListBean.getFormatList()) {
                                        if (!formatListBeanFor.getFormatId().equals(formatListBean.getFormatId())) {
                                            count2 += (int) (formatListBeanFor.getCount() * formatListBeanFor.getErpAbcon());
                                        }
                                    }
                                    // Converts the typed count to base units. Example: erpAbcon 6
                                    // and 15 typed give 90; with count2 24 that makes 114 against
                                    // the stock value.
                                    count = (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result)));
                                    if (count + count2 > goodsListBean.getFqty()) {
                                        ToastUtils.showShort("库存不足了~");
                                        // Caps at the most whole units that still fit, with the
                                        // int cast truncating. Example: fqty 100, count2 24,
                                        // erpAbcon 6: (100 − 24) / 6 = 12.67, so result becomes
                                        // 12.
                                        result = String.valueOf((int) ((goodsListBean.getFqty() - count2) / formatListBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                , formatListBean.getFormatId() + "", userId);
                                    }
                                } else if (goodsListBean.getIsLimit() == 1) {
                                    // Same base-unit totals as the stock-only case. When the stock
                                    // is exceeded, whichever of stock and limit is lower decides
                                    // the cap.
                                    int count2 = 0;
                                    for (GoodsGroup.GoodsListBean.FormatListBean formatListBeanFor : goodsListBean.getFormatList()) {
                                        if (!formatListBeanFor.getFormatId().equals(formatListBean.getFormatId())) {
                                            count2 += (int) (formatListBeanFor.getCount() * formatListBeanFor.getErpAbcon());
                                        }
                                    }
                                    count = (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result)));
                                    if (count + count2 > goodsListBean.getFqty()) {
                                        // If the stock is above the limit, the limit is the
                                        // tighter bound. Example: fqty 50, limitNumber 20, count2
                                        // 0, erpAbcon 1, 60 typed: 60 > 50 and 50 > 20, so result
                                        // becomes 20.
                                        if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            result = String.valueOf((int) ((goodsListBean.getLimitNumber() - count2) / formatListBean.getErpAbcon()));
                                            insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                    , formatListBean.getFormatId() + "", userId);
                                        } else {
                                            ToastUtils.showShort("库存不足了~");
                                            result = String.valueOf((int) ((goodsListBean.getFqty() - count2) / formatListBean.getErpAbcon()));
                                            insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                    , formatListBean.getFormatId() + "", userId);
                                        }
                                    } else if (count + count2 > goodsListBean.getLimitNumber()) {
                                        // Within stock but over the purchase limit. Example: fqty
                                        // 50, limitNumber 20, 30 typed: 30 ≤ 50 but 30 > 20, so
                                        // result becomes (20 − 0) / 1 = 20.
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        result = String.valueOf((int) ((goodsListBean.getLimitNumber() - count2) / formatListBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                , formatListBean.getFormatId() + "", userId);
                                    }
                                }
                            }
                            // result now holds the typed or capped value. It is written to the
                            // bean, the count view and a cart row with methodId 0, and the badge
                            // is then rebuilt from the stored rows.
                            if (!StringUtils.isTrimEmpty(result)) {
                                count = Integer.valueOf(result);
                                formatListBean.setCount(count);
                                setCountView.setCount(count);

                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId(0L);
                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                // Re-reads all of the user's cart rows so the badge total matches
                                // storage after the write.
                                List<ShoppingCart> ShoppingCart = shoppingCartManager.getByUser(userId);
                                setTotalCount(ShoppingCart);
                            }
                        }

                    }
                });
            }
        });
        //设置该商品的数量
        goodsGroupAdapter2.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {
            @Override
            public void countChange(int groupPosition, int childPosition, View view, boolean isAdd, ImageView shoppingCartIcons) {
                // Handles one plus or minus tap on a format. The checks below decide whether the
                // tap is applied, blocked with a toast, or turned into the keyboard dialog.
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(groupPosition).getFormatList().get(childPosition);
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition);
                final SetCountView setCountView = (SetCountView) view;
                // Every tap sets both preference flags, including taps that are later blocked.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                // Goods that have methods go to the per-method pop-up instead. No logging, limit
                // checks or step counting happen here for them.
                if (goodsListBean.getMethodList() != null && goodsListBean.getMethodList().size() > 0) {
                    LogUtils.e(childPosition + "");
                    showMethod(groupPosition, childPosition, (SetCountView) view);
                } else {
                    if (isAdd) {
                        // Each tap is logged as a single add or subtract before any check runs.
                        insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", title + "页", formatListBean.getFormatId() + "", userId);
                    } else {
                        insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", title + "页", formatListBean.getFormatId() + "", userId);
                    }
                    ActivityVo itemVo = goodsGroups.get(groupPosition).getActivityVo();
                    // Only adding is checked; subtracting skips every activity, stock and limit
                    // check.
                    if (isAdd) {
                        if (itemVo != null && itemVo.getActivityType() == 20) {
                            if (itemVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            long now = System.currentTimeMillis() - lastLoadTime;
                            // Both activity checks compare the current count before the tap.
                            // Example: count 4 with leftAty 4 is blocked, because 4 >= 4 means one
                            // more would exceed the stock.
                            if (itemVo.getNow() + now > itemVo.getActivityBeginTime() && formatListBean.getCount() >= itemVo.getLeftAty()) {
                                ToastUtils.showShort("此商品剩余库存为" + itemVo.getLeftAty());
                                return;
                            }
                            // Example: limit 5 with 2 already bought allows 3 more, so a current
                            // count of 3 is blocked because 3 >= 3.
                            if (itemVo.getNow() + now >= itemVo.getActivityBeginTime() && formatListBean.getCount() >= itemVo.getLimitQty() - itemVo.getBuyerGoodsNumber()) {
                                if (itemVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + itemVo.getBuyerGoodsNumber() + itemVo.getUnitNameActivity() + "，此商品限购" + itemVo.getLimitQty() + itemVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品限购" + itemVo.getLimitQty() + itemVo.getUnitNameActivity());
                                }
                                return;
                            }
                        } else {
                            String fqtyNumberString = goodsListBean.getFqtyNumberString();
                            if (fqtyNumberString != null && goodsListBean.getShowStockIsOrder() == 0 && goodsListBean.getIsLimit() == 0) {
                                // Unlike the keyboard path, this total includes the tapped format,
                                // and the tap adds one unit's base amount. Example: 3 cartons of
                                // 12 is 36, plus 12 makes 48; against fqty 40 the tap is refused.
                                int count = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBeanFor : goodsListBean.getFormatList()) {
                                    count += (int) (formatListBeanFor.getCount() * formatListBeanFor.getErpAbcon());
                                }
                                int add = (int) (1 * formatListBean.getErpAbcon());
                                if (count + add > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            } else if (goodsListBean.getIsLimit() == 1) {
                                int count = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBeanFor : goodsListBean.getFormatList()) {
                                    count += (int) (formatListBeanFor.getCount() * formatListBeanFor.getErpAbcon());
                                }
                                int add = (int) (1 * formatListBean.getErpAbcon());
                                // The same ordering as the keyboard path: when over stock, the
                                // limit toast is shown if the stock is larger than the limit,
                                // otherwise the stock toast.
                                if (count + add > goodsListBean.getFqty()) {
                                    if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        return;
                                    }
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                } else if (count + add > goodsListBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    return;
                                }
                            }
                        }
                    }
                    int count = -1;
                    if (isAdd) {
                        // editCount is the net number of taps on this format since its last reset;
                        // adds raise it and subtracts lower it.
                        formatListBean.setEditCount(formatListBean.getEditCount() + 1);
                    } else {
                        formatListBean.setEditCount(formatListBean.getEditCount() - 1);
                    }
                    // More than five net taps in one direction swaps the step for the keyboard
                    // dialog. Example: five adds reach 5, the sixth makes 6 > 5, editCount returns
                    // to 0, and that sixth tap changes nothing by itself.
                    if (formatListBean.getEditCount() > 5 || formatListBean.getEditCount() < -5) {
                        formatListBean.setEditCount(0);
                        // Applies the same activity, stock and limit caps as the keyboard handler
                        // in inputCount, then writes the final value.
                        dialogManager.showSetCountDialog(MyStarActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String result) {
                                if (!StringUtils.isTrimEmpty(result)) {
                                    insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(用户设置数量)"
                                            , formatListBean.getFormatId() + "", userId);
                                    int count = -1;
                                    ActivityVo activityVo = goodsGroups.get(groupPosition).getActivityVo();
                                    if (activityVo != null && activityVo.getActivityType() == 20) {
                                        // Ages the activity's getNow value by the time since the
                                        // last load, as in the other handlers.
                                        long now = System.currentTimeMillis() - lastLoadTime;
                                        // 超过限购数量时改为还能购买的数量
                                        if (activityVo.getNow() + now >= activityVo.getActivityBeginTime()
                                                && Integer.valueOf(result) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                            if (activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                            } else {
                                                ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                            }
                                            // Example: limit 8 with 5 already bought turns a typed
                                            // 6 into 3.
                                            result = String.valueOf(activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                            insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                    , formatListBean.getFormatId() + "", userId);
                                        }
                                        // 超过活动剩余库存时重新设置数量
                                        if (activityVo.getNow() + now > activityVo.getActivityBeginTime()
                                                && Integer.valueOf(result) > activityVo.getLeftAty()) {
                                            if (activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                            } else {
                                                ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                            }
                                            // Runs after the limit cap, so result may already be
                                            // the capped allowance when it is compared with the
                                            // remaining stock.
                                            result = String.valueOf(activityVo.getLeftAty());
                                            insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                    , formatListBean.getFormatId() + "", userId);
                                        }

                                    } else {
                                        String fqtyNumberString = goodsListBean.getFqtyNumberString();
                                        if (fqtyNumberString != null &&
                                                goodsListBean.getShowStockIsOrder() == 0 &&
                                                goodsListBean.getIsLimit() == 0) {
                                            // Other formats' base units, excluding this one,
                                            // because the typed value replaces its current amount.
                                            int count2 = 0;
                                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBeanFor : goodsListBean.getFormatList()) {
                                                if (!formatListBeanFor.getFormatId().equals(formatListBean.getFormatId())) {
                                                    count2 += (int) (formatListBeanFor.getCount() * formatListBeanFor.getErpAbcon());
                                                }
                                            }
                                            count = (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result)));
                                            if (count + count2 > goodsListBean.getFqty()) {
                                                ToastUtils.showShort("库存不足了~");
                                                // Example: fqty 30, count2 0, erpAbcon 4, 10 typed:
                                                // 40 > 30, so result becomes (30 − 0) / 4 = 7.5,
                                                // truncated to 7.
                                                result = String.valueOf((int) ((goodsListBean.getFqty() - count2) / formatListBean.getErpAbcon()));
                                                insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                        , formatListBean.getFormatId() + "", userId);
                                            }
                                        } else if (goodsListBean.getIsLimit() == 1) {
                                            int count2 = 0;
                                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBeanFor : goodsListBean.getFormatList()) {
                                                if (!formatListBeanFor.getFormatId().equals(formatListBean.getFormatId())) {
                                                    count2 += (int) (formatListBeanFor.getCount() * formatListBeanFor.getErpAbcon());
                                                }
                                            }
                                            count = (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result)));
                                            if (count + count2 > goodsListBean.getFqty()) {
                                                if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                                    ToastUtils.showShort("超过限购数量了哦~");
                                                    result = String.valueOf((int) ((goodsListBean.getLimitNumber() - count2) / formatListBean.getErpAbcon()));
                                                    insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                            , formatListBean.getFormatId() + "", userId);
                                                } else {
                                                    ToastUtils.showShort("库存不足了~");
                                                    result = String.valueOf((int) ((goodsListBean.getFqty() - count2) / formatListBean.getErpAbcon()));
                                                    insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                            , formatListBean.getFormatId() + "", userId);
                                                }
                                            } else if (count + count2 > goodsListBean.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                // Example: limitNumber 12, count2 4, erpAbcon 2:
                                                // result becomes (12 − 4) / 2 = 4.
                                                result = String.valueOf((int) ((goodsListBean.getLimitNumber() - count2) / formatListBean.getErpAbcon()));
                                                insertLogData("CART_GOODS_SET", result, "GOODS_TO_CART", title + "页(系统设置数量)"
                                                        , formatListBean.getFormatId() + "", userId);
                                            }
                                        }
                                    }
                                    // The final value goes to the bean, the view and a cart row
                                    // with methodId 0, and the badge is recomputed from storage.
                                    if (!StringUtils.isTrimEmpty(result)) {
                                        count = Integer.valueOf(result);
                                        formatListBean.setCount(count);
                                        setCountView.setCount(count);
                                        ShoppingCart shoppingCart = new ShoppingCart();
                                        shoppingCart.setBuyerId(userId);
                                        shoppingCart.setSellerId((long) sellerId);
                                        shoppingCart.setFormatId(formatListBean.getFormatId());
                                        shoppingCart.setGoodsNumber(count);
                                        shoppingCart.setPrice(formatListBean.getFormatPrice());
                                        shoppingCart.setMethodId(0L);
                                        shoppingCartManager.shopping(shoppingCart);
                                        List<ShoppingCart> ShoppingCart = shoppingCartManager.getByUser(userId);
                                        setTotalCount(ShoppingCart);
                                    }
                                }

                            }
                        });
                    } else {
                        if (isAdd) {
                            // The local step: the format count and totalCount each move by one
                            // without re-reading storage, so the badge follows this arithmetic
                            // until the next full recount.
                            count = formatListBean.getCount() + 1;
                            totalCount++;
                        } else {
                            count = formatListBean.getCount() - 1;
                            totalCount--;
                        }
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) sellerId);
                        shoppingCart.setFormatId(formatListBean.getFormatId());
                        shoppingCart.setPrice(formatListBean.getFormatPrice());
                        shoppingCart.setMethodId(0L);
                        // The row carries the format's new absolute count. methodId 0 is used for
                        // formats without methods, while showMethod writes the method's own id.
                        shoppingCart.setGoodsNumber(count);
                        shoppingCartManager.shopping(shoppingCart);
                        formatListBean.setCount(count);
                        setCountView.setCount(count);
                        badge.setBadgeNumber(totalCount);
                    }
                }
            }
        });
    }

    /**
     * Loads the favourites list. It is called from onRefreshBegin, so it normally runs through
     * autoRefresh and the PtrHandler.
     */
    private void getStarGoods() {
        // The cart is read before the request is sent and the badge updated at once. The same
        // snapshot fills the format counts in onSuccess.
        List<ShoppingCart> ShoppingCart = shoppingCartManager.getByUser(userId);
        setTotalCount(ShoppingCart);
        Map<Long, Integer> map = new HashMap<>();
        // Sums goodsNumber for each format id; rows sharing a format add together. Example: rows
        // of 2 and 3 for format 7 give 7 → 5.
        for (ShoppingCart itemShop : ShoppingCart) {
            if (map.containsKey(itemShop.getFormatId())) {
                int count = map.get(itemShop.getFormatId()) + itemShop.getGoodsNumber();
                map.put(itemShop.getFormatId(), count);
            } else {
                map.put(itemShop.getFormatId(), itemShop.getGoodsNumber());
            }
        }

        GoodListVo goodListVo = new GoodListVo();
        // buyerId carries the user id and userId carries the seller id, both as strings.
        goodListVo.setBuyerId(userId + "");
        goodListVo.setUserId(sellerId + "");
        // Optional filters are added only when set, so an empty or default value leaves the field
        // out.
        if (!StringUtils.isEmpty(categoryCode)) {
            goodListVo.setCategoryCode(categoryCode);
        }
        if (isCollect) {
            goodListVo.setCollect("1");
        }
        if (isCommon) {
            goodListVo.setIsCommon("1");
        }
        if (labelRemoteList.size() > 0) {
            goodListVo.setTagIdList(labelRemoteList);
        }
        if (brandRemoteList.size() > 0) {
            goodListVo.setBrandList(brandRemoteList);
        }
        if (activity == 1) {
            goodListVo.setIsActivity("1");
        }
        if (sortType != 0) {
            goodListVo.setOrderByType(sortType);
        }
        // A fixed "99" is always sent in the s field.
        goodListVo.setS("99");
        // The filter object is serialised with Gson and posted as an application/json OkHttp body.
        String json = new Gson().toJson(goodListVo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);
        // The call runs on the io scheduler and its callbacks run on the main thread. Both the
        // success and the failure path end the pull-down refresh.
        RetrofitFactory.getInstance().getStarListNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Closes the refresh header after the base class's failure handling.
                        // goodsGroups keeps whatever rows it had before.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(GoodsGroup goodsGroup) {
                        // The old rows are cleared first. An empty response therefore leaves an
                        // empty list and installs the empty view.
                        goodsGroups.clear();
                        // Restarts the clock used to age the activity getNow values in the count
                        // handlers.
                        lastLoadTime = System.currentTimeMillis();

                        if (goodsGroup.getList().size() == 0) {
                            goodsGroupAdapter2.setEmptyView(getEmptyView());
                        }
                        for (GoodsGroup.GoodsListBean goodsListBean : goodsGroup.getList()) {
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                                // Unit price is the format price divided by the number of units in
                                // the format. Example: 24 for 6 units gives 4. A formatNum of 0
                                // falls back to the whole price.
                                if (formatListBean.getFormatNum() != 0) {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                } else {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                int count = 0;
                                // Sums every cart row for this format, including rows written per
                                // method, comparing format ids by their int values.
                                for (int i = 0; i < ShoppingCart.size(); i++) {
                                    if (ShoppingCart.get(i).getFormatId().intValue() == formatListBean.getFormatId().intValue()) {
                                        count += ShoppingCart.get(i).getGoodsNumber();
                                    }
                                }
                                formatListBean.setCount(count);
                            }
                        }
                        // Kept for filtrateView's getData callback, so the filter bar works on the
                        // latest response.
                        MyStarActivity.this.goodsGroup = goodsGroup;
                        goodsGroups.addAll(goodsGroup.getList());
                        goodsGroupAdapter2.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();

                    }
                });

    }

    /**
     * Placeholder for an empty list: the empty-list icon with the "no data" text.
     */
    private View getEmptyView() {
        View view = LayoutInflater.from(MyStarActivity.this).inflate(R.layout.layout_list_empty, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty);
        ImageView img = (ImageView) view.findViewById(R.id.iv_empty);
        img.setImageResource(R.mipmap.icon_list_empty);
        textView.setText("暂无数据!");
        return view;
    }

    /**
     * This screen handles no widget clicks through this hook.
     */
    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its request or result code, reloads the list after the
        // usual 200 ms delay.
        autoRefresh();
    }

    /**
     * Rebuilds totalCount and the badge from a cart list the caller has already read.
     */
    private void setTotalCount(List<ShoppingCart> result) {
        totalCount = 0;
        for (ShoppingCart ShoppingCart : result) {
            totalCount += ShoppingCart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
    }

    /**
     * Same recount, but it reads the user's rows itself and returns the new total; showMethod's
     * keyboard path uses it.
     */
    private int setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> result = shoppingCartManager.getByUser(userId);
        for (ShoppingCart ShoppingCart : result) {
            totalCount += ShoppingCart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
        return totalCount;
    }

    /**
     * Pop-up for goods that have methods. It lists each method with its own cart count for the
     * tapped format and writes one cart row per method.
     */
    private void showMethod(int groupPosition, int childPosition, final View view) {
        final SetCountView setCountView = (SetCountView) view;
        final Dialog mCameraDialog = new Dialog(MyStarActivity.this, R.style.dialog);
        View view1 = LayoutInflater.from(MyStarActivity.this).inflate(R.layout.view_method_dialog, null);
        TextView tv_goods_brand = (TextView) view1.findViewById(R.id.tv_goods_brand);
        TextView tv_goods = (TextView) view1.findViewById(R.id.tv_goods);
        TextView tv_goods_lable = (TextView) view1.findViewById(R.id.tv_goods_lable);
        TextView tv_price = (TextView) view1.findViewById(R.id.tv_price);
        TextView tv_unit = (TextView) view1.findViewById(R.id.tv_unit);
        TextView tv_remark = (TextView) view1.findViewById(R.id.tv_remark);
        List<GoodsGroup.GoodsListBean> data1 = goodsGroups;
        final GoodsGroup.GoodsListBean goodsBean = data1.get(groupPosition);
        final GoodsGroup.GoodsListBean.FormatListBean formatBean = goodsBean.getFormatList().get(childPosition);
        LogUtils.e(formatBean.getFormatId() + "");
        ShoppingCartManager shoppingCartManager1 = shoppingCartManager;
        long sellerId1 = sellerId;
        // Cart rows for this seller, user and format only. Their methodId values fill the
        // per-method counts below.
        List<ShoppingCart> shoppingCarts = shoppingCartManager1.getByFormat(sellerId1, userId, formatBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodListBeans = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsBrand())) {
            tv_goods_brand.setText("[" + goodsBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsName())) {
            tv_goods.setText(goodsBean.getGoodsName());
        }

        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsLabel())) {
            tv_goods_lable.setText("(" + goodsBean.getGoodsLabel() + ")");
        }
        tv_price.setText("¥" + formatBean.getFormatPrice());
        if (formatBean.getFormatNum() > 1) {
            tv_unit.setText("/" + formatBean.getFormatNum() + formatBean.getUnitName());
        } else {
            tv_unit.setText("/" + formatBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatBean.getFormatName())) {
            tv_remark.setText("(" + formatBean.getFormatName() + ")");
        }

        // Every method's count is first reset to 0 on the row's own beans, then filled from
        // matching cart rows. Example: rows for methods 3 and 5 with 2 and 1 set those two to 2
        // and 1 and leave the rest at 0.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goodsBean.getMethodList()) {
            methodListBean.setCount(0);
            methodListBeans.add(methodListBean);
        }

        for (ShoppingCart shoppingCart : shoppingCarts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methodListBeans) {
                if (shoppingCart.getMethodId().longValue() == methodListBean.getMethodId()) {
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }

        RecyclerView re_goods = (RecyclerView) view1.findViewById(R.id.re_method);
        final MethodItemAdapter adapter = new MethodItemAdapter(R.layout.re_method_item, methodListBeans);
        re_goods.setLayoutManager(new LinearLayoutManager(MyStarActivity.this));
        re_goods.setAdapter(adapter);
        mCameraDialog.setContentView(view1);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is 300 dp wide and as tall as its content.
        dialogWindow.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mCameraDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭
        mCameraDialog.show();
        adapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int position, boolean isAdd, SetCountView itemCountView) {
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                // Once a method's count is 5 or more, any tap, add or subtract, opens the keyboard
                // dialog instead of stepping.
                if (methodListBeans.get(position).getCount() >= 5) {
                    dialogManager.showSetCountDialog(MyStarActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String result) {
                            if (!StringUtils.isTrimEmpty(result)) {
                                // The typed count is stored as this method's row. The format's
                                // total is then recomputed as the sum of all its method rows, and
                                // the badge is recounted from storage.
                                int count = Integer.valueOf(result);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId((long) methodListBeans.get(position).getMethodId());
                                shoppingCart.setFormatId(formatBean.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(formatBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                itemCountView.setCount(count);
                                methodListBeans.get(position).setCount(count);
                                List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId, userId, formatBean.getFormatId());
                                LogUtils.e(shoppingCarts.toString());
                                int countFormat = 0;
                                for (int i = 0; i < shoppingCarts.size(); i++) {
                                    countFormat += shoppingCarts.get(i).getGoodsNumber();
                                }
                                formatBean.setCount(countFormat);
                                setCountView.setCount(countFormat);
                                setTotalCount();
                            }
                        }
                    });
                } else {
                    int formatCount = 0;
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatBean.getFormatId());
                    shoppingCart.setPrice(formatBean.getFormatPrice());
                    shoppingCart.setMethodId((long) methodListBeans.get(position).getMethodId());
                    if (isAdd) {
                        // The format total and totalCount move by one from their current values.
                        // The method's count moves by one too, and the cart row stores the
                        // method's own new count, not the format total.
                        formatCount = formatBean.getCount() + 1;
                        totalCount++;
                        itemCountView.setCount(methodListBeans.get(position).getCount() + 1);
                        methodListBeans.get(position).setCount(methodListBeans.get(position).getCount() + 1);
                    } else {
                        formatCount = formatBean.getCount() - 1;
                        totalCount--;
                        itemCountView.setCount(methodListBeans.get(position).getCount() - 1);
                        methodListBeans.get(position).setCount(methodListBeans.get(position).getCount() - 1);
                    }
                    shoppingCart.setGoodsNumber(methodListBeans.get(position).getCount());
                    shoppingCartManager.shopping(shoppingCart);
                    formatBean.setCount(formatCount);
                    setCountView.setCount(formatCount);
                    badge.setBadgeNumber(totalCount);
                }
            }
        });

    }

    /**
     * Wires the filter bar. Each callback stores its choice in a field before starting a refresh,
     * so getStarGoods reads the new value.
     */
    private void initFiltrateInterface() {
        //这里是筛选栏
        filtrateView.setFilClickListener(new FiltrateView.OnFilClickListener() {
            @Override
            public GoodsGroup getData() {
                // Returns the last loaded response, which is null before the first load succeeds.
                return goodsGroup;
            }
        });

        //按品牌和标签筛选后刷新
        filtrateView.setOnRefreshDataListener(new FiltrateView.OnRefreshDataListener() {
            @Override
            public void setData(List<String> brandList, List<Integer> labelList) {
                // Both lists are replaced by the ones passed in, not merged with the previous
                // selection.
                brandRemoteList = brandList;
                labelRemoteList = labelList;
                storeHousePtrFrame.autoRefresh();
            }
        });
        //这里是优惠 1 表示只看活动商品
        filtrateView.setOnPromotionClickListener(new FiltrateView.OnPromotionClickListener() {
            @Override
            public void setActivity(int promtinoCode) {
                // Per the comment above, 1 means only activity goods; getStarGoods sends the flag
                // only for that value.
                activity = promtinoCode;
                storeHousePtrFrame.autoRefresh();
            }
        });
        //这里是排序
        filtrateView.setSortClickListener(new FiltrateView.OnSortClickListener() {
            @Override
            public void setSort(int sortCode) {
                sortType = sortCode;
                storeHousePtrFrame.autoRefresh();
            }
        });
    }

    /**
     * Asks the server to drop the favourite for this user and goodsId. Local state changes only
     * after success.
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean goods, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", goods.getGoodsId() + "");
        RetrofitFactory.getInstance().unstar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {

                    @Override
                    public void onSuccess(String data) {
                        // Marks the list as changed in preferences, clears the row's star and
                        // collect fields, and removes it at the position captured when the confirm
                        // dialog opened.
                        spUtils.put("changeList", true);
                        ToastUtils.showShort("取消收藏成功！");
                        GoodsStarDB goodsStar = new GoodsStarDB();
                        goodsStar.setBuyerId(userId);
                        goodsStar.setSellerId((long) sellerId);
                        goodsStar.setGoodsId(goods.getGoodsId());
                        goods.setStar(false);
                        goods.setIsCollect(0);
                        goodsGroups.remove(position);
                        goodsGroupAdapter2.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true isRefreshNum flag is cleared before refreshing, so a single flag causes only one
        // reload.
        boolean isRefresh = spUtils.getBoolean("isRefreshNum", false);
        if (isRefresh) {
            spUtils.put("isRefreshNum", false);
            autoRefresh();
        }
    }
}
