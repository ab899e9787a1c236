/*
 * Shows a buyer's starred goods for one category in a pull-to-refresh list and lets the buyer
 * change cart quantities from that list. initData reads the user and seller ids from the userInfo
 * preferences and the title and category from the launch bundle. initView wires the title bar, the
 * list, the refresh header and a cart badge, and doBusiness installs the refresh handler and the
 * adapter callbacks. Each refresh re-reads the local cart, posts a JSON request, and on success
 * rebuilds goodsGroups with unit prices and per-format counts taken from that cart. Quantity
 * changes are clamped by activity, stock and purchase-limit rules, written through
 * ShoppingCartManager, and mirrored in totalCount and the badge; un-starring calls the server and
 * drops the row.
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
import android.view.Window;
import android.view.WindowManager;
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
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils2;
import cn.garlara.common.widgets.BaseTitle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The callbacks share three pieces of state: goodsGroups as the adapter's backing list, totalCount
 * as the figure on the badge, and lastRefreshMillis as the local time of the last successful load.
 */
public class BrandActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;

    /**
     * Buyer id from the userInfo preferences; it is set on every cart row built here and sent with
     * both the list request and the un-star request.
     */
    private long userId;
    /**
     * Read with a default of 0 when the preference is absent; written into each cart row as a long
     * and sent in the request's userId field.
     */
    int sellerId;
    private DialogManager dialogManager;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Sum of goodsNumber over the user's cart rows. Both setTotalCount overloads rebuild it from
     * the database, while the single-step paths move it by one in place of a reload.
     */
    private int totalCount;
    /**
     * Looked up from the content view by id instead of being bound, and used as the badge's
     * target.
     */
    ImageView shoppingCartIcon;

    private Badge badge;
    private String title;
    /**
     * Backing list for the adapter, indexed by the positions the adapter passes to every callback;
     * it is cleared and refilled in place on each successful load.
     */
    private List<GoodsGroup.GoodsListBean> goodsGroups;
    private GoodsItemAdapterNew goodsGroupAdapter2;
    private GoodsStarDBManager goodsStarDBManager;
    private String categoryCode;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Local clock at the last successful load. Callbacks add the time since then to the server's
     * now value to estimate the current server time.
     */
    long lastRefreshMillis;
    private SPUtils spUtils;
    @BindView(R.id.iv_title_line)
    ImageView ivTitleLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        // Shares the activity_my_star layout; the views below are bound or looked up from it.
        return R.layout.activity_my_star;
    }

    @Override
    public void initData(Bundle bundle) {
        // Both ids come from the same named preferences file that the quantity callbacks later
        // flag with hasBuy and changeList.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        // titleName becomes the title bar text; categoryCode is sent with every list request.
        title = bundle.getString("titleName");
        categoryCode = bundle.getString("categoryCode");
        sellerId = spUtils.getInt("sellerId", 0);
        // Created here because initView builds the adapter over this same list instance.
        goodsGroups = new ArrayList<>();
        dialogManager = new DialogManager();
        shoppingCartManager = new ShoppingCartManager();

        goodsStarDBManager = new GoodsStarDBManager();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // The left icon only closes the screen.
        baseTitle.setTitle(title).setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });

        shoppingCartIcon = contentView.findViewById(R.id.iv_shopping_cart);


        // The loading header is registered twice, once as the header view and once as a UI
        // handler, so it both draws the header and receives the pull-state callbacks.
        LoadingHeader header = new LoadingHeader(this);
        // The header stays visible while a refresh runs, and horizontal drags do not start a pull.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        goodsGroupAdapter2 = new GoodsItemAdapterNew(R.layout.re_goods_item, goodsGroups);
        // totalCount is still 0 at this point; the first load sets the real figure through
        // setTotalCount.
        badge = new QBadgeView(this)
                .bindTarget(shoppingCartIcon)
                .setBadgeNumber(totalCount);
        // Exact mode shows the full count on the badge instead of an abbreviated form.
        badge.setExactMode(true);

        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(goodsGroupAdapter2);

        shoppingCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/BrandActivity$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                // Posts TranslateEvent(2) on the default EventBus and then closes this screen;
                // what the event does is left to its subscribers.
                EventBus.getDefault().post(new TranslateEvent(2));
                BrandActivity.this.finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // A pull starts only when the content is scrolled to the top, and every refresh, manual or
        // automatic, runs getStarGoods.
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

        // Triggers the first load once the handler above is in place.
        autoRefresh();

        goodsGroupAdapter2.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int position) {
                // getPictureList must not be null here, since size() is called on it; an empty
                // list only shows a toast.
                GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(position);
                List picturelist = goodsListBean.getPictureList();
                LogUtils.e("" + picturelist.size());
                if (picturelist.size() > 0) {
                    showBigPicUtils2.getInstance().showImgList(picturelist, BrandActivity.this);
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });

        goodsGroupAdapter2.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
            @Override
            public void detailProductClickListener(int position) {
                List<GoodsGroup.GoodsListBean.FormatListBean> data = goodsGroups.get(position).getFormatList();
                List<GoodsGroup.GoodsListBean.MethodListBean> methodListBeans = goodsGroups.get(position).getMethodList();
                // Re-syncs the badge from the database before leaving. The detail page is a web
                // view and can change the cart, so it is started for a result and the list
                // reloads when it returns (onActivityResult).
                setTotalCount();
                // The goods id goes into the query string of a page under the ApiUrl.VERSON_CHECK
                // base. Request code 1 is not checked later, since onActivityResult reloads on any
                // return.
                long goodId = goodsGroups.get(position).getGoodsId();
                Intent intent = new Intent(BrandActivity.this, WebProductDetailActivity.class);
                intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodId);
                startActivityForResult(intent, 1);
            }
        });

        goodsGroupAdapter2.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
            @Override
            public void starClickListener(int position) {
                // The bean and the position are captured now and used again in unStarGoods after
                // the server replies.
                final GoodsGroup.GoodsListBean data = goodsGroups.get(position);
                // Nothing is removed unless the user confirms; the dialog is cancelled before the
                // request starts.
                new SweetAlertDialog(BrandActivity.this, 4)
                        .setTitleText("取消收藏？")
                        .setContentText("取消收藏后，该商品会在此列表消失\n是否确认？")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                unStarGoods(data, position);
                            }
                        })
                        .show();

            }
        });
        goodsGroupAdapter2.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(final int position, int formatPosition, View view, boolean isPositive) {
                final List<GoodsGroup.GoodsListBean.FormatListBean> data = goodsGroups.get(position).getFormatList();
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = data.get(formatPosition);
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(position);
                SetCountView setCountView = (SetCountView) view;

                // Both flags are set before the dialog opens, so they stay set even if the user
                // dismisses it without a value.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                // Resets the quick-step counter that the step path uses to decide when to open the
                // keyboard.
                formatListBean.setEditCount(0);

                dialogManager.showSetCountDialog(BrandActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String result) {
                        // A blank entry changes nothing: no count, cart row or badge update.
                        if (StringUtils.isTrimEmpty(result)) {
                            return;
                        }

                        // Activity type 20 selects the activity rules (sold out, per-buyer limit,
                        // remaining stock); all other goods fall through to the stock and limit
                        // rules in the else branch.
                        ActivityVo activityVo = goodsGroups.get(position).getActivityVo();
                        if (activityVo != null && activityVo.getActivityType() == 20) {

                            // With nothing left in the activity, any entry is refused with a
                            // toast.
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }

                            // now was the server clock when the list loaded, so with now =
                            // 1,000,000 and 5,000 ms since that load, 1,005,000 is the estimate
                            // compared with the begin time.
                            long elapsedMillis = System.currentTimeMillis() - lastRefreshMillis;

                            // Once the activity has begun, a value above the buyer's remaining
                            // allowance, limitQty minus buyerGoodsNumber, is cut to that
                            // allowance; with limit 5 and 2 already bought, an entry of 4 becomes
                            // 3.
                            if (activityVo.getNow() + elapsedMillis >= activityVo.getActivityBeginTime() && (Integer.valueOf(result) > (activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber()))) {
                                if(activityVo.getBuyerGoodsNumber() > 0){
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }else {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }
                                result = String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                            }
                            // Strictly after the begin time the value is also capped by the
                            // remaining stock; an entry of 3 with leftAty 2 becomes 2. The first
                            // check uses >= and this one >, so at the exact begin instant only the
                            // allowance applies.
                            if (activityVo.getNow() + elapsedMillis > activityVo.getActivityBeginTime() && (Integer.valueOf(result) > (activityVo.getLeftAty()))) {
                                if(activityVo.getBuyerGoodsNumber() > 0){
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                }else {
                                    ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                }
                                // The clamp is leftAty, the value the comparison used.
                                result = String.valueOf(activityVo.getLeftAty());
                            }
                        } else {
                            // Stock-only rule: applies when a stock string is present,
                            // showStockIsOrder is 0 and the goods carry no limit.
                            if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0 && goodsListBean.getIsLimit() == 0) {
                                int total = 0;
                                // total adds count times erpAbcon for the other formats of the
                                // same goods and skips the one being edited, because the typed
                                // value replaces that format's count rather than adding to it.
                                for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                    if (bean.getFormatId().equals(formatListBean.getFormatId())) {
                                    } else {
                                        total += (int) (bean.getCount() * bean.getErpAbcon());
                                    }
                                }
                                // With another format at count 2 and erpAbcon 6, total is 12;
                                // typing 5 for a format with erpAbcon 6 gives 12 + 30 = 42, above
                                // an fqty of 40, so the result becomes (40 - 12) / 6 = 4 after
                                // truncation.
                                if (total + (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result))) > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    result = String.valueOf((int) ((goodsListBean.getFqty() - total) / formatListBean.getErpAbcon()));
                                }
                            } else if (goodsListBean.getIsLimit() == 1) {
                                int total = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                    if (bean.getFormatId().equals(formatListBean.getFormatId())) {

                                    } else {
                                        total += (int) (bean.getCount() * bean.getErpAbcon());
                                    }
                                }
                                if (total + (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result))) > goodsListBean.getFqty()) {
                                    // If the stock is above the limit, the limit is the tighter
                                    // bound and sets the cap.
                                    if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        result = String.valueOf((int) ((goodsListBean.getLimitNumber() - total) / formatListBean.getErpAbcon()));
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        result = String.valueOf((int) ((goodsListBean.getFqty() - total) / formatListBean.getErpAbcon()));
                                    }
                                } else if (total + (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result))) > goodsListBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    result = String.valueOf((int) ((goodsListBean.getLimitNumber() - total) / formatListBean.getErpAbcon()));
                                }
                            }
                        }

                        if (!StringUtils.isTrimEmpty(result)) {
                            // The clamped value becomes the absolute count of this format under
                            // method id 0, and the view and bean are updated before the cart
                            // write.
                            int count = Integer.valueOf(result);
                            formatListBean.setCount(count);
                            setCountView.setCount(count);

                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            shoppingCart.setMethodId((long) 0);
                            shoppingCart.setFormatId(formatListBean.getFormatId());
                            shoppingCart.setGoodsNumber(count);
                            shoppingCart.setPrice(formatListBean.getFormatPrice());
                            shoppingCartManager.shopping(shoppingCart);
                            // The badge is rebuilt from every cart row of the user instead of
                            // being moved by a delta, since the new count can differ from the old
                            // by any amount.
                            List<ShoppingCart> cartList = shoppingCartManager.getByUser(userId);
                            setTotalCount(cartList);
                        }
                    }
                });
            }
        });

        goodsGroupAdapter2.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {
            @Override
            public void countChange(final int position, final int formatPosition, View view, boolean isPositive, final ImageView productImv) {
                final List<GoodsGroup.GoodsListBean.FormatListBean> data = goodsGroups.get(position).getFormatList();
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = data.get(formatPosition);
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(position);
                final SetCountView setCountView = (SetCountView) view;
                // The flags are set even for a step that the checks below then refuse.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                if (goodsListBean.getMethodList() != null && goodsListBean.getMethodList().size() > 0) {
                    LogUtils.e("" + formatPosition);
                    showMethod(position, formatPosition, setCountView);
                } else {
                    final ActivityVo activityVo = goodsGroups.get(position).getActivityVo();
                    // Only increases are checked; a decrease goes straight to the counter and cart
                    // update.
                    if (isPositive) {

                        if (activityVo != null && activityVo.getActivityType() == 20) {

                            // A sold-out activity refuses any increase.
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }

                            long elapsedMillis = System.currentTimeMillis() - lastRefreshMillis;
                            // After the begin time, an increase is refused once the count already
                            // reaches the remaining stock; with leftAty 3 and a count of 3, the
                            // step stops here.
                            if (activityVo.getNow() + elapsedMillis > activityVo.getActivityBeginTime() && (formatListBean.getCount() >= (activityVo.getLeftAty()))) {
                                ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                                return;
                            }

                            // It is also refused once the count reaches the remaining allowance;
                            // with limit 5, 2 already bought and a count of 3, the next step is
                            // refused.
                            if (activityVo.getNow() + elapsedMillis >= activityVo.getActivityBeginTime() && (formatListBean.getCount() >= (activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber()))) {
                                if(activityVo.getBuyerGoodsNumber() > 0){
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }else {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }
                                return;
                            }
                        } else {
                            // Here total covers every format, the current one included, because a
                            // step adds one unit of erpAbcon on top of what is already counted;
                            // with total 36 and erpAbcon 6, 42 exceeds an fqty of 40 and the step
                            // is refused.
                            if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0 && goodsListBean.getIsLimit() == 0) {
                                int total = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                    total += (int) (bean.getCount() * bean.getErpAbcon());
                                }
                                if (total + (int) (formatListBean.getErpAbcon() * (1)) > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            } else if (goodsListBean.getIsLimit() == 1) {
                                // Limited goods use the same sum; exceeding stock is reported as a
                                // limit breach when the stock is above the limit, otherwise as low
                                // stock.
                                int total = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                    total += (int) (bean.getCount() * bean.getErpAbcon());
                                }
                                if (total + (int) (formatListBean.getErpAbcon() * (1)) > goodsListBean.getFqty()) {
                                    if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        return;
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        return;
                                    }
                                }
                                // Within stock, a step that would pass limitNumber is still
                                // refused.
                                if (total + (int) (formatListBean.getErpAbcon() * (1)) > goodsListBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    return;
                                }
                            }
                        }
                    }

                    // editCount holds the net number of steps since the last reset, so alternating
                    // plus and minus keeps it near zero.
                    if (isPositive) {
                        formatListBean.setEditCount(formatListBean.getEditCount() + 1);
                    } else {
                        formatListBean.setEditCount(formatListBean.getEditCount() - 1);
                    }

                    // More than five quick steps in either direction switches to direct number input
                    if (formatListBean.getEditCount() > 5 || formatListBean.getEditCount() < -5) {
                        // Reset before the dialog opens so the following steps count from zero
                        // again.
                        formatListBean.setEditCount(0);
                        // The step that crossed the threshold is not itself written to the cart;
                        // the typed value, clamped by the same rules as the direct-input handler,
                        // replaces the format's count instead.
                        dialogManager.showSetCountDialog(BrandActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String result) {
                                if (StringUtils.isTrimEmpty(result)) {
                                    return;
                                }
                                // The activity data is read again at confirm time from goodsGroups
                                // by position.
                                ActivityVo activityVo1 = goodsGroups.get(position).getActivityVo();
                                if (activityVo1 != null && activityVo1.getActivityType() == 20) {

                                    // Same server-time estimate as elsewhere: the now value from
                                    // the last load plus the local time since it.
                                    long elapsedMillis = System.currentTimeMillis() - lastRefreshMillis;

                                    if (activityVo1.getNow() + elapsedMillis >= activityVo1.getActivityBeginTime() && (Integer.valueOf(result) > (activityVo1.getLimitQty()-activityVo1.getBuyerGoodsNumber()))) {
                                        if(activityVo1.getBuyerGoodsNumber() > 0){
                                            ToastUtils.showShort("您抢购了" + activityVo1.getBuyerGoodsNumber() + activityVo1.getUnitNameActivity() + "，此商品限购" + activityVo1.getLimitQty() + activityVo1.getUnitNameActivity());
                                        }else {
                                            ToastUtils.showShort("此商品限购" + activityVo1.getLimitQty() + activityVo1.getUnitNameActivity());
                                        }
                                        result = String.valueOf(activityVo1.getLimitQty()-activityVo1.getBuyerGoodsNumber());
                                    }
                                    if (activityVo1.getNow() + elapsedMillis > activityVo1.getActivityBeginTime() && (Integer.valueOf(result) > (activityVo1.getLeftAty()))) {
                                        if(activityVo1.getBuyerGoodsNumber() > 0){
                                            ToastUtils.showShort("您抢购了" + activityVo1.getBuyerGoodsNumber() + activityVo1.getUnitNameActivity() + "，此商品库存还剩" + activityVo1.getLeftAty() + activityVo1.getUnitNameActivity());
                                        }else {
                                            ToastUtils.showShort("此商品库存还剩：" + activityVo1.getLeftAty() + activityVo1.getUnitNameActivity());
                                        }
                                        result = String.valueOf(activityVo1.getLeftAty()-activityVo1.getBuyerGoodsNumber());
                                    }
                                } else {
                                    if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0 && goodsListBean.getIsLimit() == 0) {
                                        int total = 0;
                                        for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                            // Again only the other formats are summed, because the
                                            // typed value replaces this format's count.
                                            if (bean.getFormatId().equals(formatListBean.getFormatId())) {
                                            } else {
                                                total += (int) (bean.getCount() * bean.getErpAbcon());
                                            }
                                        }
                                        if (total + (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result))) > goodsListBean.getFqty()) {
                                            ToastUtils.showShort("库存不足了~");
                                            result = String.valueOf((int) ((goodsListBean.getFqty() - total) / formatListBean.getErpAbcon()));
                                        }
                                    } else if (goodsListBean.getIsLimit() == 1) {
                                        int total = 0;
                                        for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                            if (bean.getFormatId().equals(formatListBean.getFormatId())) {

                                            } else {
                                                total += (int) (bean.getCount() * bean.getErpAbcon());
                                            }
                                        }
                                        if (total + (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result))) > goodsListBean.getFqty()) {
                                            if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                result = String.valueOf((int) ((goodsListBean.getLimitNumber() - total) / formatListBean.getErpAbcon()));
                                            } else {
                                                ToastUtils.showShort("库存不足了~");
                                                result = String.valueOf((int) ((goodsListBean.getFqty() - total) / formatListBean.getErpAbcon()));
                                            }
                                        } else if (total + (int) (formatListBean.getErpAbcon() * (Integer.valueOf(result))) > goodsListBean.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            result = String.valueOf((int) ((goodsListBean.getLimitNumber() - total) / formatListBean.getErpAbcon()));
                                        }
                                    }
                                }

                                if (!StringUtils.isTrimEmpty(result)) {
                                    // Saved as an absolute count under method id 0, and the badge
                                    // is rebuilt from every cart row of the user.
                                    int count = Integer.valueOf(result);
                                    formatListBean.setCount(count);
                                    setCountView.setCount(count);

                                    ShoppingCart shoppingCart = new ShoppingCart();
                                    shoppingCart.setBuyerId(userId);
                                    shoppingCart.setSellerId((long) sellerId);
                                    shoppingCart.setMethodId((long) 0);
                                    shoppingCart.setFormatId(formatListBean.getFormatId());
                                    shoppingCart.setGoodsNumber(count);
                                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                                    shoppingCartManager.shopping(shoppingCart);
                                    List<ShoppingCart> cartList = shoppingCartManager.getByUser(userId);
                                    setTotalCount(cartList);
                                }
                            }
                        });
                    } else {
                        // Single step below the threshold: the count becomes current plus one and
                        // is written as an absolute number, and totalCount moves by one so the
                        // badge follows without a database read.
                        if (isPositive) {
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            shoppingCart.setFormatId(formatListBean.getFormatId());
                            shoppingCart.setPrice(formatListBean.getFormatPrice());
                            shoppingCart.setMethodId((long) 0);
                            int count = formatListBean.getCount() + 1;
                            shoppingCart.setGoodsNumber(count);
                            shoppingCartManager.shopping(shoppingCart);
                            formatListBean.setCount(count);
                            setCountView.setCount(count);
                            totalCount += 1;
                            badge.setBadgeNumber(totalCount);
                        } else {
                            // The decrease mirrors the increase, writing the count minus one and
                            // taking one off totalCount and the badge.
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            shoppingCart.setFormatId(formatListBean.getFormatId());
                            shoppingCart.setPrice(formatListBean.getFormatPrice());
                            int count = formatListBean.getCount() - 1;
                            shoppingCart.setGoodsNumber(count);
                            shoppingCart.setMethodId((long) 0);
                            shoppingCartManager.shopping(shoppingCart);
                            formatListBean.setCount(count);
                            setCountView.setCount(count);
                            totalCount += -1;
                            badge.setBadgeNumber(totalCount);
                        }
                    }
                }
            }
        });
    }

    private void getStarGoods() {

        // The cart is read before the request so the badge is up to date at once, and the same
        // list is captured by the success callback to fill in per-format counts.
        final List<ShoppingCart> carts = shoppingCartManager.getByUser(userId);

        setTotalCount(carts);
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        for (int i = 0; i < carts.size(); i++) {
            ShoppingCart cart = carts.get(i);
            if (map.containsKey(cart.getFormatId())) {
                int formatCount = map.get(cart.getFormatId());
                formatCount += cart.getGoodsNumber();
                map.put(cart.getFormatId(), formatCount);
            } else {
                map.put(cart.getFormatId(), cart.getGoodsNumber());
            }
        }

        GoodListVo goodListVo = new GoodListVo();
        // The user id travels as buyerId and the seller id as the request's userId, both as
        // strings, together with the category from the launch bundle.
        goodListVo.setBuyerId("" + userId);
        goodListVo.setUserId("" + sellerId);
        goodListVo.setCategoryCode(categoryCode);
        goodListVo.setS("99");

        // The value object is serialized with Gson and sent as a JSON body.
        Gson gson = new Gson();
        String strEntity = gson.toJson(goodListVo);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);

        // The call runs on the io scheduler and its callbacks on the main thread, so they can
        // touch the views and goodsGroups directly.
        RetrofitFactory.getInstance()
                .getStarListNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    // On failure only the refresh indicator stops; the list keeps its previous
                    // contents.
                    @Override
                    public void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(GoodsGroup goodsGroup) {
                        GoodsGroup.GoodsListBean goodsListBean;
                        // The local star table is emptied on every successful load.
                        goodsStarDBManager.deleteAll();
                        goodsGroups.clear();

                        // Taken when the response arrives so it pairs with the now values in this
                        // response for the server-time estimate.
                        lastRefreshMillis = System.currentTimeMillis();

                        for (int i = 0; i < goodsGroup.getList().size(); i++) {
                            goodsListBean = goodsGroup.getList().get(i);

                            for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                // Unit price is the format price divided by its pack count; a
                                // price of 12 with formatNum 6 gives 2, and a formatNum of 0 keeps
                                // the full price to avoid dividing by zero.
                                if (bean.getFormatNum() != 0) {
                                    bean.setUnitPrice(bean.getFormatPrice() / bean.getFormatNum());
                                } else {
                                    bean.setUnitPrice(bean.getFormatPrice());
                                }
                                // The count sums every cart row with a matching format id, so rows
                                // for different methods of one format add up; rows of 2 and 3 give
                                // 5. The Long ids are compared as int values.
                                int count = 0;
                                for (int i1 = 0; i1 < carts.size(); i1++) {
                                    if (carts.get(i1).getFormatId().intValue() == bean.getFormatId().intValue()) {
                                        count += carts.get(i1).getGoodsNumber();
                                    }
                                }
                                bean.setCount(count);
                            }
                        }

                        // The same list instance the adapter was built over is refilled, and then
                        // the whole data set is reported changed.
                        goodsGroups.addAll(goodsGroup.getList());

                        goodsGroupAdapter2.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();

                    }
                });

    }

    /**
     * Builds an empty-state view from layout_list_empty with the empty-collection icon and a
     * no-data message.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        ImageView emptyImg = emptyView.findViewById(R.id.iv_empty);
        emptyImg.setImageResource(R.mipmap.icon_shoucang_empty);
        emptyText.setText("暂无数据！");
        return emptyView;
    }

    /**
     * Posts to the refresh frame's message queue; after 200 ms the frame's automatic refresh runs,
     * which ends in onRefreshBegin and therefore getStarGoods.
     */
    private void autoRefresh() {
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);
    }


    /**
     * Any return, whatever the request and result codes, reloads the list and with it the cart
     * counts and the badge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        autoRefresh();
    }

    /**
     * Reads every cart row of the user, sums goodsNumber into totalCount, updates the badge and
     * returns the sum; the callers in this class ignore the return value.
     */
    private int setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> cartList = shoppingCartManager.getByUser(userId);
        for (ShoppingCart cart : cartList) {
            totalCount += cart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
        return totalCount;
    }

    /**
     * Opens a centered dialog 300 dp wide that lists the goods' methods with the count each holds
     * in the cart for this format. Changes write rows keyed by method id, and the format count
     * shown in the main list follows as the total across those rows.
     */
    private void showMethod(final int pos, final int formatPos, View view) {

        final SetCountView setCountView = (SetCountView) view;

        final Dialog dialog = new Dialog(BrandActivity.this, R.style.dialog);
        View rootView = LayoutInflater.from(BrandActivity.this).inflate(R.layout.view_method_dialog, null);

        TextView goodsBrand = rootView.findViewById(R.id.tv_goods_brand);
        TextView goodName = rootView.findViewById(R.id.tv_goods);
        TextView goodLabel = rootView.findViewById(R.id.tv_goods_lable);
        TextView goodPrice = rootView.findViewById(R.id.tv_price);
        TextView goodUnit = rootView.findViewById(R.id.tv_unit);
        TextView formatRemark = rootView.findViewById(R.id.tv_remark);
        final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(pos);
        final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(pos).getFormatList().get(formatPos);

        LogUtils.e(formatListBean.getFormatId() + "");
        // Cart rows for this seller, user and format, expected to be one per method id.
        List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodList = new ArrayList<>();

        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())) {
            goodsBrand.setText("[" + goodsListBean.getGoodsBrand() + "]");
        }

        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())) {
            goodName.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())) {
            goodLabel.setText("(" + goodsListBean.getGoodsLabel() + ")");
        }
        goodPrice.setText("¥" + formatListBean.getFormatPrice());
        if (formatListBean.getFormatNum() > 1) {
            goodUnit.setText("/" + formatListBean.getFormatNum() + formatListBean.getUnitName());
        } else {
            goodUnit.setText("/" + formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
            formatRemark.setText("(" + formatListBean.getFormatName() + ")");
        }

        // The method beans belong to goodsListBean and are reused on each opening, so every count
        // is reset to 0 first and methods without a cart row show 0.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goodsListBean.getMethodList()) {
            methodListBean.setCount(0);
            methodList.add(methodListBean);
        }

        // A cart row's count is copied onto the method with the same id; rows whose method id
        // matches no method are ignored.
        for (ShoppingCart cart : carts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methodList) {
                if (cart.getMethodId().longValue() == methodListBean.getMethodId()) {
                    methodListBean.setCount(cart.getGoodsNumber());
                }
            }
        }

        RecyclerView methodView = rootView.findViewById(R.id.re_method);
        final MethodItemAdapter adapter = new MethodItemAdapter(R.layout.re_method_item, methodList);
        methodView.setLayoutManager(new LinearLayoutManager(BrandActivity.this));
        methodView.setAdapter(adapter);
        // Dialog width is converted from 300 dp to pixels for the current screen density.
        int width = SizeUtils.dp2px(300);

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The listener is attached after show; it reads methodList and formatListBean captured
        // from this call.
        adapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int position, boolean isPositive, SetCountView itemCountView) {
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);

                // A method already at 5 or more opens the keyboard for either button; below that
                // each tap steps by one.
                if (methodList.get(position).getCount() >= 5) {
                    dialogManager.showSetCountDialog(BrandActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String result) {
                            if (!StringUtils.isTrimEmpty(result)) {
                                // The typed value becomes the method's absolute count, after which
                                // the format total is rebuilt from all rows of the format and the
                                // badge from the database.
                                int count = Integer.valueOf(result);

                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId((long) methodList.get(position).getMethodId());
                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);


                                itemCountView.setCount(count);
                                methodList.get(position).setCount(count);

                                List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
                                LogUtils.e(carts.toString());
                                int total = 0;
                                // Format total is the sum of this format's rows; rows of 4 and 3
                                // give 7, shown on the list item and stored on the bean.
                                for (int i = 0; i < carts.size(); i++) {
                                    total += carts.get(i).getGoodsNumber();
                                }
                                formatListBean.setCount(total);
                                setCountView.setCount(total);
                                setTotalCount();
                            }
                        }
                    });
                } else {
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatListBean.getFormatId());
                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                    shoppingCart.setMethodId((long) methodList.get(position).getMethodId());
                    // count2 steps the format total by one, while the row written carries the
                    // method's own stepped count; with methods at 2 and 1 and a total of 3, a plus
                    // on the second writes a row of 2 and a total of 4.
                    int count2 = 0;
                    if (isPositive) {
                        count2 = formatListBean.getCount() + 1;

                        totalCount += 1;
                        itemCountView.setCount(methodList.get(position).getCount() + 1);
                        methodList.get(position).setCount(methodList.get(position).getCount() + 1);
                    } else {
                        count2 = formatListBean.getCount() - 1;
                        totalCount += -1;
                        itemCountView.setCount(methodList.get(position).getCount() - 1);
                        methodList.get(position).setCount(methodList.get(position).getCount() - 1);
                    }
                    shoppingCart.setGoodsNumber(methodList.get(position).getCount());
                    shoppingCartManager.shopping(shoppingCart);

                    formatListBean.setCount(count2);
                    setCountView.setCount(count2);
                    badge.setBadgeNumber(totalCount);
                }
            }
        });

    }

    /**
     * Same sum as the no-argument form, but over a list the caller already fetched, so no second
     * database read is made.
     */
    private void setTotalCount(List<ShoppingCart> carts) {
        totalCount = 0;
        for (ShoppingCart cart : carts) {
            totalCount += cart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
    }

    /**
     * Sends the user and goods ids as a map. On success it removes the matching local star row,
     * marks the bean unstarred and drops it from goodsGroups at the position captured when the
     * dialog opened.
     */
    private void unStarGoods(GoodsGroup.GoodsListBean data, final int position) {
        final GoodsGroup.GoodsListBean goods = data;

        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + data.getGoodsId());

        RetrofitFactory.getInstance().unstar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(BrandActivity.this) {
                    @Override
                    public void onSuccess(String s) {
                        // Sets the same changeList flag as the quantity paths.
                        spUtils.put("changeList", true);
                        ToastUtils.showShort("取消收藏成功！");
                        // The local star row is identified by buyer, seller and goods id together.
                        GoodsStarDB db = new GoodsStarDB();
                        db.setBuyerId(userId);
                        db.setSellerId((long) sellerId);
                        db.setGoodsId(goods.getGoodsId());
                        goodsStarDBManager.deleteItem(db);
                        goods.setStar(false);
                        goods.setIsCollect(0);
                        // Removal is by the captured position, so goodsGroups must not have been
                        // reloaded between opening the dialog and this reply.
                        goodsGroups.remove(position);
                        goodsGroupAdapter2.notifyDataSetChanged();
                    }
                });
    }
}
