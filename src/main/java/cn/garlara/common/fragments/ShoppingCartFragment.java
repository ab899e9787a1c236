/*
 * Shows the buyer's shopping cart grouped by seller, keeps the local ShoppingCart store in step
 * with the server, and recomputes totals, gifts, reductions and delivery fees after every
 * selection or quantity change. getData sends the local rows to the server and rebuilds both the
 * local store and shoppingCartBeanList from the reply. It then calls getPresentData and
 * getDeliveryPrice, which post the selected items and redraw the gift, reduction and delivery
 * rows. The adapter listeners registered in doBusiness edit shoppingCartBeanList, totalMoney and
 * each group's monetary in place, write the change through ShoppingCartManager, and repeat those
 * two follow-up requests. Selection uses 1 for selected and -1 for not selected on groups and
 * items, and account sends the chosen lines to the order preview before ConfirmOrderActivity
 * opens.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.ConfirmOrderActivity;
import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.adapters.CartGroupAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.OrderItemPresentVo;
import cn.garlara.common.api.beans.PrepareOrder;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.api.beans.presentBean;
import cn.garlara.common.api.beans.priceDeliveryBean;
import cn.garlara.common.api.beans.sendPriceBean;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.base.CommonObserver;
import cn.garlara.common.beans.Cancel;
import cn.garlara.common.beans.GoodsCart;
import cn.garlara.common.beans.GoodsListVo;
import cn.garlara.common.beans.OrderItem;
import cn.garlara.common.beans.OrderItemVo;
import cn.garlara.common.beans.fqtyBean;
import cn.garlara.common.beans.orderInfo;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.HttpObserverShop;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.rxhttp.RetrofitFactoryPresent;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;
import cn.fenmevel.forbo.adapters.FullReduAdapter;
import cn.fenmevel.forbo.adapters.PresentAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_shopping_cart)
    RecyclerView reShoppingCart;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Select-all icon. It shows cart_choose or cart_unchoose to mirror chooseAll, and every
     * handler that changes a selection sets it again.
     */
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    /**
     * Shows the payable amount. Most handlers write totalMoney here, but full_reduce can overwrite
     * it with a total that already has reductions taken off, so the text is not always equal to
     * the field.
     */
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.ll_choose_all)
    LinearLayout llChooseAll;
    /**
     * Checkout button. Its text, colour and enabled state come from the delivery-price response in
     * obtainDeliveryData, and are reset to the enabled state whenever no item is selected.
     */
    @BindView(R.id.tv_account)
    TextView tvAccount;
    /**
     * Adapter for the seller groups. It is built on shoppingCartBeanList, and the callbacks
     * registered in doBusiness report group and child positions that index straight into that
     * list.
     */
    private CartGroupAdapter cartGroupAdapter;
    /**
     * One ShoppingCartBean per seller, rebuilt on each successful getData. Handlers edit it in
     * place and then notify the adapter, and they remove a group as soon as its last product is
     * removed, so positions shift after any removal.
     */
    private List<ShoppingCartBean> shoppingCartBeanList;
    /**
     * True when every group has selected == 1. chooseAllAction reads it as the current state and
     * flips it, and it is reset to true at the start of each getData success before unselected
     * items clear it.
     */
    private boolean chooseAll = true;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Read once from the "userInfo" preferences in initData. It is used as the buyer id on every
     * local row, every log entry and every request body built here.
     */
    private long userId;
    /**
     * totalMoney is the sum of the selected groups' monetary values. sendAmount starts at 100 and
     * is replaced from preferences or from getSendPriceNew. deductAmountAll is the reduction last
     * computed by full_reduce or product_full_deduce, and it is passed on at checkout only when
     * above zero.
     */
    private double totalMoney, sendAmount = 100, deductAmountAll;
    private SPUtils spUtils;
    private DialogManager dialogManager;
    /**
     * Receives the badge count of items in the cart. It may be null, and every call site checks it
     * first.
     */
    public setbageCount bageCountListener;
    /**
     * Sum of goodsNumber over the buyer's local rows, computed by setTotalCount. The delete-at-one
     * dialog also lowers it directly by one.
     */
    private int totalCount;
    /**
     * Starts true. onHiddenChanged refreshes it from the "hasBuy" preference, which getData's
     * success sets false and the edit paths set true, so a true value means the cart changed since
     * the last load.
     */
    private boolean hasBuy;

    /**
     * Groups the cart lines of one goodsId, one fqtyBean per formatId with its goodsNumber,
     * erpAbcon and fqty. The quantity checks sum goodsNumber × erpAbcon across these formats to
     * compare the combined amount with fqty or limitNumber. getData fills it, and the count and
     * input handlers keep each entry's goodsNumber current.
     */
    private Map<Long, List<fqtyBean>> fqtyMap;
    /**
     * Working reference that is pointed at entries of fqtyMap. Adding to it or editing its beans
     * changes the list stored in the map, which the quantity checks depend on.
     */
    private List<fqtyBean> fqtyList;

    @BindView(R.id.delivery_free)
    TextView delivery_free;
    @BindView(R.id.delivery_free_ll)
    LinearLayout delivery_free_ll;

    @BindView(R.id.order_deduct_sum)
    TextView orderDeductSum;
    @BindView(R.id.order_deduct_des)
    TextView orderDeductDes;
    /**
     * Gift rows from the last present response, in arrival order. The gift panel adapter shows
     * them, and they go to ConfirmOrderActivity as the "list" extra.
     */
    List<presentBean.presentItem> presentList;
    List<orderInfo> addressList;
    /**
     * Reduction rows, product-level first and then the order-level one, rebuilt on each present
     * response. They feed the reduction panel and the "fullDeductList" checkout extra.
     */
    private List<presentBean.ActivityOrderDeductVo> fullReduVoList;
    @BindView(R.id.present_allNum)
    TextView allNum;
    @BindView(R.id.present_direction_img)
    ImageView direction;
    @BindView(R.id.full_direction_img)
    ImageView full_direction;
    @BindView(R.id.ll_present_layout)
    LinearLayout rePresentLayout;
    @BindView(R.id.full_redu_ll)
    LinearLayout fullReduLl;
    @BindView(R.id.re_present)
    RecyclerView recyclerPresent;
    @BindView(R.id.shopcar_bg_view)
    View bgView;

    /**
     * Delivery fee from the last delivery response. It is set to zero when the response says no
     * fee applies or no item is selected, and it is forwarded at checkout only when above zero.
     */
    private double deliveryFree;

    /**
     * Total gift count shown in allNum. Ordinary rows add their actualGiftNum, and coupon rows add
     * one each.
     */
    private int presentAllCount;

    @Override
    public int bindLayout() {
        return R.layout.fragment_shopping_chart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs after the views are bound. It wires the list, the pull-to-refresh header and the click
     * targets, then shows the badge from the local store before the first server load finishes.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        baseTitle.setTitle("购物车");
        // The list handed over here must be the one initData created, because every handler edits
        // shoppingCartBeanList in place and only calls notify on the adapter.
        cartGroupAdapter = new CartGroupAdapter(R.layout.re_shopping_cart_group, shoppingCartBeanList);
        reShoppingCart.setLayoutManager(new LinearLayoutManager(getActivity()));
        reShoppingCart.setAdapter(cartGroupAdapter);
        LoadingHeader header = new LoadingHeader(getActivity());
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Keeps sideways drags inside a row from starting a pull-to-refresh.
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        llChoose.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        rePresentLayout.setOnClickListener(this);
        fullReduLl.setOnClickListener(this);
        cartGroupAdapter.setEmptyView(getEmptyView());
        // The badge is filled from the local rows first, and getData(0) then loads from the server
        // with the blocking dialog (type 0), not the pull-to-refresh header.
        setTotalCount();
        getData(0);
        Log.d("start", "--------------");
    }


    /**
     * Builds the view the adapter shows when shoppingCartBeanList is empty: the empty-cart image
     * and a prompt to go and pick products.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        imageView.setImageResource(R.mipmap.icon_shoppingcar_empty);
        textView.setText("您还没添加任何商品，快去挑选吧");
        return emptyView;
    }

    /**
     * Creates the shared lists and reads the buyer from the "userInfo" preferences. It must run
     * before initView so the adapter gets a real list.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        shoppingCartBeanList = new ArrayList<>();
        presentList = new ArrayList<>();
        fullReduVoList = new ArrayList<>();
        spUtils = SPUtils.getInstance("userInfo");
        fqtyMap = new HashMap<>();
        fqtyList = new ArrayList<>();
        hasBuy = true;
        userId = spUtils.getLong("userId");
        // The preference stores the minimum order amount as text and it is parsed with
        // Double.valueOf. When the key is missing, the default 100 is written back as "100.0", so
        // later reads find it.
        if (!TextUtils.isEmpty(spUtils.getString("App起订金额"))) {
            sendAmount = Double.valueOf(spUtils.getString("App起订金额"));
        } else {
            spUtils.put("App起订金额", sendAmount + "");
        }
        shoppingCartManager = new ShoppingCartManager();
        dialogManager = new DialogManager();
    }

    /**
     * Dispatches taps on the select-all row, the checkout button and the two activity headers. The
     * gift and reduction panels are exclusive: opening one closes the other, and bgView shows
     * behind whichever is open.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose:
                // Passes the current state, so a cart that is all selected becomes all unselected
                // and any other state becomes all selected.
                chooseAllAction(chooseAll);
                break;
            case R.id.tv_account:
                account();
                break;
            case R.id.ll_present_layout:
                // Opening the gift panel also collapses the reduction panel and resets its arrow
                // and flag, so at most one of presentExpanded and fullReduExpanded is true.
                if (presentExpanded == false) {
                    recyclerPresent.setVisibility(View.VISIBLE);
                    direction.setBackgroundResource(R.mipmap.arraw_down);
                    bgView.setVisibility(View.VISIBLE);
                    presentExpanded = true;
                    reFullReduction.setVisibility(View.GONE);
                    full_direction.setBackgroundResource(R.mipmap.arrow_up);
                    fullReduExpanded = false;
                } else {
                    recyclerPresent.setVisibility(View.GONE);
                    direction.setBackgroundResource(R.mipmap.arrow_up);
                    bgView.setVisibility(View.GONE);
                    presentExpanded = false;
                }
                // A new adapter is built on each tap from the current presentList, so the panel
                // reflects the latest present response without any notify call.
                PresentAdapter presentAdapter = new PresentAdapter(R.layout.present_item_sub, presentList);
                recyclerPresent.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerPresent.setAdapter(presentAdapter);
                break;
            case R.id.full_redu_ll:
                // Mirror of the gift case: opening the reduction panel hides the gift list, and
                // the adapter is rebuilt from fullReduVoList on each tap.
                if (fullReduExpanded == false) {
                    reFullReduction.setVisibility(View.VISIBLE);
                    full_direction.setBackgroundResource(R.mipmap.arraw_down);
                    bgView.setVisibility(View.VISIBLE);
                    fullReduExpanded = true;
                    recyclerPresent.setVisibility(View.GONE);
                    direction.setBackgroundResource(R.mipmap.arrow_up);
                    presentExpanded = false;
                } else {
                    reFullReduction.setVisibility(View.GONE);
                    full_direction.setBackgroundResource(R.mipmap.arrow_up);
                    bgView.setVisibility(View.GONE);
                    fullReduExpanded = false;
                }
                FullReduAdapter fullReduAdapter = new FullReduAdapter(R.layout.full_reduce_item, fullReduVoList);
                reFullReduction.setLayoutManager(new LinearLayoutManager(getActivity()));
                reFullReduction.setAdapter(fullReduAdapter);
                break;
        }
    }

    /**
     * Open state of the gift and reduction panels. onWidgetClick toggles them, and activityLayout
     * and getCartOrderInfo reset them to false.
     */
    boolean presentExpanded = false;
    boolean fullReduExpanded = false;

    @BindView(R.id.re_full_reduction)
    RecyclerView reFullReduction;

    /**
     * Returns true and collapses both panels when the overlay bgView is showing. The adapter
     * callbacks return early on true, so the first tap while a panel is open only closes it and
     * does not change the cart.
     */
    private boolean activityLayout() {
        if (bgView.getVisibility() == View.VISIBLE) {
            bgView.setVisibility(View.GONE);
            reFullReduction.setVisibility(View.GONE);
            full_direction.setBackgroundResource(R.mipmap.arrow_up);
            fullReduExpanded = false;
            recyclerPresent.setVisibility(View.GONE);
            direction.setBackgroundResource(R.mipmap.arrow_up);
            presentExpanded = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * For items in the first seller group whose activityType is 20 and whose start time has not
     * come, this zeroes activityPrice so the formatPrice branch is used in every total. It also
     * refreshes their countdown.
     */
    private void changeActivityPrice(){
        if (shoppingCartBeanList == null&&shoppingCartBeanList.get(0).getProductVos()==null){
            return;
        }else {
            // Only shoppingCartBeanList.get(0) is walked, so items of other groups keep the
            // activityPrice set when the cart was loaded.
            for (ShoppingCartBean.ProductVosBean productVosBean : shoppingCartBeanList.get(0).getProductVos()){
                if (productVosBean.getActivityVo()!=null&&productVosBean.getActivityVo().getActivityType()==20){
                    if ((productVosBean.getActivityVo().getActivityBeginTime()-productVosBean.getActivityVo().getNow())>=0){
                        productVosBean.setActivityPrice(0.0);
                        // Remaining time is the server gap at load time minus the local time since
                        // the load. For example, a gap of 60000 ms with 15000 ms passed since
                        // locateActivityTime gives 45000.
                        productVosBean.setEndActivityTime(productVosBean.getActivityVo().getActivityBeginTime()-productVosBean.getActivityVo().getNow()-(System.currentTimeMillis()-productVosBean.getLocateActivityTime()));
                    }
                }
            }
        }
    }

    /**
     * Flips the selection of every group and item, writes each new flag to the local store, and
     * sets each group's monetary. The mapping runs on the io scheduler, and the views are
     * refreshed in onSuccess on the main thread.
     */
    private void chooseAllAction(final boolean wasAllChoose) {
        final DialogManager manager = new DialogManager();
        Observable.just("chooseAll")
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // state is 1 when selecting and -1 when clearing, the same values the
                        // items and the local rows store.
                        int state;
                        if (wasAllChoose) {
                            chooseAll = false;
                            state = -1;
                        } else {
                            chooseAll = true;
                            state = 1;
                        }
                        for (ShoppingCartBean bean : shoppingCartBeanList) {
                            bean.setSelected(state);
                            // Local group subtotal, which shadows the totalMoney field. The field
                            // is recomputed from the group values by subMoney in onSuccess.
                            double totalMoney = 0;
                            for (ShoppingCartBean.ProductVosBean productVosBean : bean.getProductVos()) {
                                productVosBean.setIsSelected(state);
                                //是否是限时抢购商品
                                changeActivityPrice();
                                if (productVosBean.getActivityPrice() > 0) {
                                    totalMoney += productVosBean.getActivityPrice() * productVosBean.getGoodsNumber();
                                } else {
                                    totalMoney += productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();
                                }
                                // Only the selection flag changes here. The row is matched by
                                // buyer, seller, format and method, and the price written is
                                // formatPrice even for sale items.
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setPrice(productVosBean.getFormatPrice());
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) bean.getSellerId());
                                shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                shoppingCart.setIsSelected(state);
                                shoppingCartManager.update(shoppingCart);
                            }
                            // A cleared group keeps a subtotal of 0, so subMoney adds nothing for
                            // it.
                            if (state == 1) {
                                bean.setMonetary(totalMoney);
                            } else {
                                bean.setMonetary(0);
                            }

                        }
                        return "OK";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        manager.dismissSmallDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The small dialog stays up from subscription until onSuccess or onError
                        // dismisses it.
                        manager.showSmallDialog(getActivity());
                    }

                    @Override
                    public void onSuccess(String data) {
                        cartGroupAdapter.notifyDataSetChanged();
                        // When everything is selected, the totals and both follow-up requests run
                        // again. When everything is cleared, the money shows ¥0.00, the checkout
                        // button returns to its enabled state, and the delivery, gift and
                        // reduction rows are hidden without any request.
                        if (chooseAll) {//全选逻辑
                            subMoney();
                            ivChoose.setImageResource(R.mipmap.cart_choose);
                            getPresentData();
                            getDeliveryPrice();
                        } else {
                            totalMoney = 0;
                            tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                            ivChoose.setImageResource(R.mipmap.cart_unchoose);
                            tvAccount.setEnabled(true);
                            tvAccount.setBackgroundColor(Color.parseColor("#46B24C"));
                            tvAccount.setText("去结算");
                            delivery_free_ll.setVisibility(View.GONE);
                            rePresentLayout.setVisibility(View.GONE);
                            fullReduLl.setVisibility(View.GONE);
                        }
                        judgeSend();
                        manager.dismissSmallDialog();
                    }
                });
    }

    /**
     * Removes a whole seller group after the user confirms. It deletes the seller's local rows for
     * this buyer, takes the group's subtotal off totalMoney, and drops the group from the list.
     */
    private void deleteGroup(int position) {
        // These flags mark the cart as changed, so onHiddenChanged reloads it the next time the
        // fragment is shown.
        spUtils.put("hasBuy", true);
        spUtils.put("changeList", true);
        //删除该商家所有商品
        shoppingCartManager.deleteBySeller(userId, shoppingCartBeanList.get(position).getSellerId());
        //从本地集合中删除该商家
        totalMoney -= shoppingCartBeanList.get(position).getMonetary();
        shoppingCartBeanList.remove(position);
        cartGroupAdapter.notifyDataSetChanged();
        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
    }

    /**
     * Recomputes totalMoney as the sum of every group's monetary and shows it with two decimals.
     * Callers must set each group's monetary first.
     */
    private void subMoney() {
        totalMoney = 0;
        for (ShoppingCartBean bean : shoppingCartBeanList) {
            totalMoney += bean.getMonetary();
        }
        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
    }

    /**
     * 获取购物车列表。
     */
    private void getData(final int type) {
        // Loads the cart by posting the buyer's local rows to insertCart and rebuilding the local
        // store and list from the reply. type 0 shows the blocking dialog, and type 1 is a
        // pull-to-refresh that ends with refreshComplete.
        final DialogManager manager = new DialogManager();
        // Each local row is copied into a GoodsCart with its selection flag and quantity, so the
        // server sees what the user last chose even if the previous load failed.
        List<ShoppingCart> list = shoppingCartManager.getByUser(userId);
        List<GoodsCart> cartList = new ArrayList<>();
        for (ShoppingCart cart1 : list) {
            GoodsCart cart = new GoodsCart();
            cart.setIsSelected(cart1.getIsSelected());
            cart.setBuyerId(cart1.getBuyerId());
            cart.setFormatId(cart1.getFormatId());
            cart.setGoodsNumber(cart1.getGoodsNumber());
            cart.setMethodId(cart1.getMethodId());
            cart.setSellerId(cart1.getSellerId());
            cartList.add(cart);
        }
        GoodsListVo listVo = new GoodsListVo();
        listVo.setUserId(userId);
        listVo.setList(cartList);
        String json = new Gson().toJson(listVo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getInstance()
                .insertCart(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The blocking dialog appears only for type 0. A pull-to-refresh already
                        // shows the header animation.
                        if (type == 0) {
                            manager.showSmallDialog(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // On failure the local store and the list are left as they were, and only
                        // the loading indicator that belongs to this type is closed.
                        if (type == 0) {
                            manager.dismissSmallDialog();
                        } else {
                            storeHousePtrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onSuccess(List<ShoppingCartBean> beanList) {
                        // Clearing "hasBuy" means a later onHiddenChanged does not reload unless
                        // something sets it true again.
                        spUtils.put("hasBuy", false);
                        // All running state is reset before the reply is applied, so quantities
                        // and limits from an earlier load cannot leak into fqtyMap or the totals.
                        shoppingCartBeanList.clear();
                        fqtyList.clear();
                        fqtyMap.clear();
                        totalMoney = 0;
                        chooseAll = true;
                        // The buyer's local rows are deleted and each product is then inserted
                        // again from the reply, so after this the local store holds only what the
                        // server returned, with any clamped quantities.
                        shoppingCartManager.deleteByUser(userId);
                        for (ShoppingCartBean bean : beanList) {
                            // Each group starts selected and is set to -1 as soon as one of its
                            // products comes back unselected.
                            bean.setSelected(1);
                            double groupTotalMoney = 0;
                            for (final ShoppingCartBean.ProductVosBean productVosBean : bean.getProductVos()) {
                                //是否库存不足
                                if (productVosBean.getIsOutOfStock() == 1) {
                                    // A product flagged isOutOfStock == 1 gets its own notice
                                    // dialog, but it is still kept in the cart and counted in the
                                    // totals.
                                    final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                    dialog.setTitleText("温馨提示")
                                            .setContentText(productVosBean.getGoodsName() + "库存不足哦")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog1) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                if (productVosBean.getActivityVo() != null && productVosBean.getActivityVo().getActivityType() == 20) {
                                    // The countdown starts as the server gap between
                                    // activityBeginTime and now. Storing the local clock as well
                                    // lets later code estimate the current server time as now plus
                                    // the time elapsed locally.
                                    productVosBean.setEndActivityTime(productVosBean.getActivityVo().getActivityBeginTime() - productVosBean.getActivityVo().getNow());
                                    LogUtils.d("setEndActivityTime", productVosBean.getEndActivityTime() + "");
                                    productVosBean.setLocateActivityTime(System.currentTimeMillis());
                                    productVosBean.getActivityVo().setLocateActivityTime(System.currentTimeMillis());
                                    // A sale that has not started is priced at formatPrice by
                                    // zeroing activityPrice.
                                    if ((productVosBean.getActivityVo().getActivityBeginTime() - productVosBean.getActivityVo().getNow()) >= 0) {
                                        productVosBean.setActivityPrice(0);
                                    } else {
                                        // A started sale caps the quantity at the smaller of
                                        // leftAty and limitQty. For example, 8 in the cart with
                                        // leftAty 5 and limitQty 3 becomes 3, and 4 with leftAty
                                        // 10 and limitQty 3 also becomes 3.
                                        int goodsNumber = new Double(productVosBean.getGoodsNumber()).intValue();
                                        if (goodsNumber > productVosBean.getActivityVo().getLeftAty()) {
                                            if (productVosBean.getActivityVo().getLeftAty() > productVosBean.getActivityVo().getLimitQty()) {
                                                productVosBean.setGoodsNumber(productVosBean.getActivityVo().getLimitQty());
                                            } else {
                                                productVosBean.setGoodsNumber(productVosBean.getActivityVo().getLeftAty());
                                            }
                                        } else if (goodsNumber > productVosBean.getActivityVo().getLimitQty()) {
                                            productVosBean.setGoodsNumber(productVosBean.getActivityVo().getLimitQty());
                                        }
                                    }
                                    // A started sale with no stock left shows a notice whose
                                    // confirm or dismiss reloads the cart with getData(1).
                                    if ((productVosBean.getActivityVo().getActivityBeginTime() - productVosBean.getActivityVo().getNow()) < 0 && productVosBean.getActivityVo().getLeftAty() == 0) {
                                        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                        dialog.setTitleText("温馨提示")
                                                .setContentText("抢购商品已经没有了~")
                                                .setConfirmText("知道了")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        getData(1);
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog1) {
                                                getData(1);
                                                dialog.dismiss();
                                            }
                                        });
                                        cartGroupAdapter.notifyDataSetChanged();
                                        // Skipping the rest of the loop body means this product
                                        // gets no local row and adds nothing to the group
                                        // subtotal. The reload that the notice triggers therefore
                                        // no longer sends it.
                                        continue;
                                    }
                                } else if (productVosBean.getFqtyNumberString() != null && productVosBean.getIsLimit() == 0) {
                                    if (productVosBean.getGoodsId() != null) {
                                        // When a second format of a goodsId arrives, its bean is
                                        // appended to the list already in the map. Otherwise a new
                                        // one-element list is started, so each goodsId ends with
                                        // one bean per format in the cart.
                                        if (fqtyMap.get(productVosBean.getGoodsId()) != null && fqtyMap.get(productVosBean.getGoodsId()).size() > 0) {
                                            fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                                            fqtyBean fqtyBean = new fqtyBean();
                                            fqtyBean.setErpAbcon(productVosBean.getErpAbcon());
                                            fqtyBean.setFqty(productVosBean.getFqty());
                                            fqtyBean.setGoodsNumber(productVosBean.getGoodsNumber());
                                            fqtyBean.setFormatId((long) productVosBean.getFormatId());
                                            fqtyList.add(fqtyBean);
                                        } else {
                                            fqtyList = new ArrayList<>();
                                            fqtyBean fqtyBean = new fqtyBean();
                                            fqtyBean.setErpAbcon(productVosBean.getErpAbcon());
                                            fqtyBean.setFqty(productVosBean.getFqty());
                                            fqtyBean.setGoodsNumber(productVosBean.getGoodsNumber());
                                            fqtyBean.setFormatId((long) productVosBean.getFormatId());
                                            fqtyList.add(fqtyBean);
                                        }
                                        fqtyMap.put(productVosBean.getGoodsId(), fqtyList);
                                    }
                                } else if (productVosBean.getIsLimit() == 1) {
                                    // Limited products cap the quantity at the smaller of fqty and
                                    // limitNumber, compared as ints. For example, 12 in the cart
                                    // with fqty 10 and limitNumber 6 becomes 6, and 7 with fqty 20
                                    // and limitNumber 6 becomes 6.
                                    int goodsNumber = new Double(productVosBean.getGoodsNumber()).intValue();
                                    if (goodsNumber > (int)productVosBean.getFqty()) {
                                        if ((int)productVosBean.getFqty() > (int)productVosBean.getLimitNumber()) {
                                            productVosBean.setGoodsNumber(productVosBean.getLimitNumber());
                                        } else {
                                            productVosBean.setGoodsNumber(productVosBean.getFqty());
                                        }
                                    } else if (goodsNumber > (int)productVosBean.getLimitNumber()) {
                                        productVosBean.setGoodsNumber(productVosBean.getLimitNumber());
                                    }
                                    // Limited products are recorded in fqtyMap the same way, using
                                    // the quantity after the cap above.
                                    if (productVosBean.getGoodsId() != null) {
                                        if (fqtyMap.get(productVosBean.getGoodsId()) != null && fqtyMap.get(productVosBean.getGoodsId()).size() > 0) {
                                            fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                                            fqtyBean fqtyBean = new fqtyBean();
                                            fqtyBean.setErpAbcon(productVosBean.getErpAbcon());
                                            fqtyBean.setFqty(productVosBean.getFqty());
                                            fqtyBean.setGoodsNumber(productVosBean.getGoodsNumber());
                                            fqtyBean.setFormatId((long) productVosBean.getFormatId());
                                            fqtyList.add(fqtyBean);
                                        } else {
                                            fqtyList = new ArrayList<>();
                                            fqtyBean fqtyBean = new fqtyBean();
                                            fqtyBean.setErpAbcon(productVosBean.getErpAbcon());
                                            fqtyBean.setFqty(productVosBean.getFqty());
                                            fqtyBean.setGoodsNumber(productVosBean.getGoodsNumber());
                                            fqtyBean.setFormatId((long) productVosBean.getFormatId());
                                            fqtyList.add(fqtyBean);
                                        }
                                        fqtyMap.put(productVosBean.getGoodsId(), fqtyList);
                                    }
                                }
                                // The local row is written with the price that the totals use:
                                // activityPrice when it is above zero, otherwise formatPrice.
                                ShoppingCart shoppingCart = new ShoppingCart();
                                if (productVosBean.getActivityPrice() > 0) {
                                    shoppingCart.setPrice(productVosBean.getActivityPrice());
                                } else {
                                    shoppingCart.setPrice(productVosBean.getFormatPrice());
                                }
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) bean.getSellerId());
                                shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                shoppingCart.setIsSelected(productVosBean.getIsSelected());
                                shoppingCart.setGoodsNumber(((int) productVosBean.getGoodsNumber()));
                                shoppingCartManager.insert(shoppingCart);
                                // One unselected product clears both its group and chooseAll. Only
                                // selected products add to groupTotalMoney, so a group's monetary
                                // counts just its selected lines.
                                if (productVosBean.getIsSelected() == -1) {//如果该商品没有选中
                                    bean.setSelected(-1);
                                    chooseAll = false;
                                } else {
                                    if (productVosBean.getActivityPrice() > 0) {
                                        groupTotalMoney += productVosBean.getActivityPrice() * productVosBean.getGoodsNumber();
                                    } else {
                                        groupTotalMoney += productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();
                                    }
                                }
                            }
                            bean.setMonetary(groupTotalMoney);
                            shoppingCartBeanList.add(bean);
                        }
                        // totalMoney is summed from the group subtotals, the same rule subMoney
                        // uses.
                        for (ShoppingCartBean bean : shoppingCartBeanList) {
                            totalMoney += bean.getMonetary();
                        }
                        judgeSend();
                        // The gift and delivery requests run after the list is rebuilt because
                        // both read the selected products from shoppingCartBeanList.
                        getPresentData();
                        getDeliveryPrice();
                        if (chooseAll) {
                            ivChoose.setImageResource(R.mipmap.cart_choose);
                        } else {
                            ivChoose.setImageResource(R.mipmap.cart_unchoose);
                        }
                        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                        if (type == 0) {
                            manager.dismissSmallDialog();
                        } else {
                            storeHousePtrFrame.refreshComplete();
                        }
                        cartGroupAdapter.notifyDataSetChanged();
                        // Clearing "updatePrice" lets the adapter's activity-price callback
                        // trigger another reload.
                        spUtils.put("updatePrice", false);
                        setTotalCount();
                    }
                });
    }

    /**
     * Collects every selected product of every group with its cartId and asks the server for the
     * delivery charge. With nothing selected, the checkout button is reset to enabled, the fee row
     * is hidden and deliveryFree is set to 0, with no request sent.
     */
    private void getDeliveryPrice() {
        OrderItemVo orderItemVo = new OrderItemVo();
        List<OrderItem> orderItemList = new ArrayList<>();
        List<Long> cartIdList = new ArrayList<>();
        for (ShoppingCartBean sellerBean : shoppingCartBeanList) {
            for (ShoppingCartBean.ProductVosBean bean : sellerBean.getProductVos()) {
                OrderItem item = new OrderItem();
                item.setRemark(bean.getBuyerRemark());
                item.setMethodId((long) bean.getMethodId());
                item.setFormatId((long) bean.getFormatId());
                item.setSellerId((long) sellerBean.getSellerId());
                item.setGoodsNumber(bean.getGoodsNumber());
                item.setBuyerId(userId);
                //只判断商品是否勾选
                if (bean.getIsSelected() == 1) {
                    orderItemList.add(item);
                    cartIdList.add((long) bean.getCartId());
                }
            }
        }
        // Only a non-empty selection reaches obtainDeliveryData, which sets the button state and
        // the fee from the reply.
        if (orderItemList.size() > 0) {
            orderItemVo.setCartIds(cartIdList);
            orderItemVo.setOrderItems(orderItemList);
            obtainDeliveryData(orderItemVo);
        } else {
            tvAccount.setEnabled(true);
            tvAccount.setBackgroundColor(Color.parseColor("#46B24C"));
            tvAccount.setText("去结算");
            delivery_free_ll.setVisibility(View.GONE);
            deliveryFree = 0;
        }
    }

    /**
     * Sends the formatId and goodsNumber of each selected product, with the buyer id, to the gift
     * and reduction service. With nothing selected, both activity rows are hidden and no request
     * is made.
     */
    private void getPresentData() {
        OrderItemPresentVo orderItemVo = new OrderItemPresentVo();
        List<OrderItemPresentVo.OrderItemPresent> orderItemList = new ArrayList<>();
        for (ShoppingCartBean sellerBean : shoppingCartBeanList) {
            for (ShoppingCartBean.ProductVosBean bean : sellerBean.getProductVos()) {
                OrderItemPresentVo.OrderItemPresent item = new OrderItemPresentVo.OrderItemPresent();
                item.setFormatId((long) bean.getFormatId());
                item.setGoodsNumber(bean.getGoodsNumber());
                if (bean.getIsSelected() == 1) {
                    orderItemList.add(item);
                }
            }
        }
        if (orderItemList.size() > 0) {
            orderItemVo.setBuyerId(userId);
            orderItemVo.setOrderItemVoList(orderItemList);
            obtainPresentData(orderItemVo);
        } else {
            rePresentLayout.setVisibility(View.GONE);
            fullReduLl.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds presentList, fullReduVoList and presentAllCount from the reply. It decides which
     * activity rows to show and applies the reductions to the shown total through
     * product_full_deduce and full_reduce.
     */
    private void obtainPresentData(OrderItemPresentVo data) {
        String json = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactoryPresent.getInstance()
                .obtainPresentItem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<presentBean>(getActivity()) {
                    @Override
                    public void onSuccess(presentBean bean) {
                        // The count and both lists are cleared first, so a reply with no
                        // activities leaves them empty.
                        presentAllCount = 0;
                        presentList.clear();
                        fullReduVoList.clear();
                        // The first two lists are read without a null check, so the reply must
                        // carry them, even if empty. The other lists are checked for null before
                        // use.
                        if (bean.getDpcxActivityVoList().size() > 0 || bean.getZhcxActivityVoList().size() > 0) {
                            rePresentLayout.setVisibility(View.VISIBLE);
                            direction.setBackgroundResource(R.mipmap.arrow_up);
                        } else if (bean.getDpcxActivityVoList().size() == 0 && bean.getZhcxActivityVoList().size() == 0) {
                            rePresentLayout.setVisibility(View.GONE);
                        }
                        // Any of the further gift lists being non-empty also shows the gift row.
                        // Those lists never hide it, so the row is hidden only when the first two
                        // lists are both empty and none of the others has entries.
                        if (bean.getDdmzyhqActivityVoList() != null && bean.getDdmzyhqActivityVoList().size() > 0) {
                            rePresentLayout.setVisibility(View.VISIBLE);
                            direction.setBackgroundResource(R.mipmap.arrow_up);
                        } else if (bean.getDdmzActivityVoList() != null && bean.getDdmzActivityVoList().size() > 0) {
                            rePresentLayout.setVisibility(View.VISIBLE);
                            direction.setBackgroundResource(R.mipmap.arrow_up);
                        }
                        if (bean.getZyzhcxActivityVoList() != null && bean.getZyzhcxActivityVoList().size() > 0) {
                            rePresentLayout.setVisibility(View.VISIBLE);
                            direction.setBackgroundResource(R.mipmap.arrow_up);
                        }
                        // The reduction row is shown when there is an order-level deduction or any
                        // product-level reduction, and hidden otherwise.
                        if (bean.getActivityOrderDeductVo() != null) {
                            fullReduLl.setVisibility(View.VISIBLE);
                        } else {
                            fullReduLl.setVisibility(View.GONE);
                        }
                        if (bean.getZyzhcxjeyhActivityVoList() != null && bean.getZyzhcxjeyhActivityVoList().size() > 0) {
                            fullReduLl.setVisibility(View.VISIBLE);
                        }
                        // Ordinary gift rows add their actualGiftNum. For example, two rows with 2
                        // and 3 gifts make presentAllCount 5.
                        for (presentBean.presentItem item : bean.getDpcxActivityVoList()) {
                            presentList.add(item);
                            presentAllCount += item.getActualGiftNum();
                        }
                        for (presentBean.presentItem item : bean.getZhcxActivityVoList()) {
                            presentList.add(item);
                            presentAllCount += item.getActualGiftNum();
                        }
                        if (bean.getDdmzActivityVoList() != null && bean.getDdmzActivityVoList().size() > 0) {
                            for (presentBean.presentItem item : bean.getDdmzActivityVoList()) {
                                presentList.add(item);
                                presentAllCount += item.getActualGiftNum();
                            }
                        }
                        // Coupon rows are marked as coupons and forced to a gift number of 1, so
                        // each one adds exactly one to the count.
                        if (bean.getDdmzyhqActivityVoList() != null && bean.getDdmzyhqActivityVoList().size() > 0) {
                            for (presentBean.presentItem item : bean.getDdmzyhqActivityVoList()) {
                                item.setCoupon(true);
                                item.setActualGiftNum(1);
                                presentList.add(item);
                                presentAllCount += 1;
                            }
                        }
                        if (bean.getZyzhcxActivityVoList() != null && bean.getZyzhcxActivityVoList().size() > 0) {
                            for (presentBean.presentItem item : bean.getZyzhcxActivityVoList()) {
                                presentList.add(item);
                                presentAllCount += item.getActualGiftNum();
                            }
                        }
                        double fullReduce = 0;
                        // Product-level reductions are listed first. fullReduce becomes totalMoney
                        // minus their combined amount, and stays 0 when there are none.
                        if (bean.getZyzhcxjeyhActivityVoList() != null && bean.getZyzhcxjeyhActivityVoList().size() > 0) {
                            for (presentBean.ActivityOrderDeductVo vo : bean.getZyzhcxjeyhActivityVoList()) {
                                fullReduVoList.add(vo);
                            }
                            //减免之后的总价
                            fullReduce = product_full_deduce(bean.getSpdzyzhAllActivityAmount());
                        }
                        if (bean.getActivityOrderDeductVo() != null) {
                            presentBean.ActivityOrderDeductVo orderDeductVo = bean.getActivityOrderDeductVo();
                            // The order-level row takes formatDeductAmount as its
                            // spdzyzhActivityAmount before joining the list that the panel and
                            // ConfirmOrderActivity receive.
                            orderDeductVo.setSpdzyzhActivityAmount(orderDeductVo.getFormatDeductAmount());
                            fullReduVoList.add(orderDeductVo);
                            // The order threshold is tested against the total after product-level
                            // reductions when there are any, otherwise against totalMoney. For
                            // example, totalMoney 120 with 30 of product reductions tests 90
                            // against activityOrderAmount.
                            if (fullReduce > 0) {
                                full_reduce(orderDeductVo.getActivityRule(),
                                        orderDeductVo.getActivityOrderAmount(),
                                        orderDeductVo.getFormatDeductAmount(),
                                        bean.getSpdzyzhAllActivityAmount(), fullReduce);
                            } else {
                                full_reduce(orderDeductVo.getActivityRule(),
                                        orderDeductVo.getActivityOrderAmount(),
                                        orderDeductVo.getFormatDeductAmount(),
                                        bean.getSpdzyzhAllActivityAmount(), totalMoney);
                            }
                        } else {
                            // With no order-level deduction, passing rule 0 takes full_reduce's
                            // default branch, which shows only the product-level amount and the
                            // reduced total.
                            full_reduce(0, 0, 0, bean.getSpdzyzhAllActivityAmount(), fullReduce);
                        }
                        allNum.setText(presentAllCount + "");
                    }
                });
    }

    /**
     * Shows the deduction label and, when a rule applies, the reduced payable amount, and stores
     * the deduction in deductAmountAll. JEYHTJHD is the threshold, JEYHHDJZ the amount per step
     * and zhjeyhTotal the product-level amount. The totalMoney parameter shadows the field.
     */
    private void full_reduce(int activityRule, double JEYHTJHD, double JEYHHDJZ, double zhjeyhTotal, double totalMoney) {
        // Rule 4 deducts JEYHHDJZ once when the threshold is met. For example, total 250,
        // threshold 100, step 10 and product amount 5 show -¥15.00 and ¥240.00. When the threshold
        // is not met, only the label changes.
        if (activityRule == 4) {
            //是否满足额度条件
            if (totalMoney >= JEYHTJHD) {
                orderDeductSum.setText("-¥" + String.format("%.2f", zhjeyhTotal + JEYHHDJZ));
                tvMoney.setText("¥" + String.format("%.2f", totalMoney - JEYHHDJZ));
                deductAmountAll = zhjeyhTotal + JEYHHDJZ;
            } else {
                orderDeductSum.setText("-¥" + String.format("%.2f", zhjeyhTotal));
                deductAmountAll = zhjeyhTotal;
            }
        } else if (activityRule == 5) {
            //是否满足额度条件
            if (totalMoney >= JEYHTJHD) {
                // Rule 5 deducts JEYHHDJZ for each whole multiple of the threshold. With total
                // 250, threshold 100, step 10 and product amount 5, (int)(2.5) is 2, giving
                // -¥25.00, ¥230.00 and deductAmountAll 25.
                orderDeductSum.setText("-¥" + String.format("%.2f", zhjeyhTotal + JEYHHDJZ * (int) (totalMoney / JEYHTJHD)));
                tvMoney.setText("¥" + String.format("%.2f", totalMoney - JEYHHDJZ * (int) (totalMoney / JEYHTJHD)));
                deductAmountAll = zhjeyhTotal + JEYHHDJZ * (int) (totalMoney / JEYHTJHD);
            } else {
                orderDeductSum.setText("-¥" + String.format("%.2f", zhjeyhTotal));
                deductAmountAll = zhjeyhTotal;
            }
        } else {
            // For any other rule, only the product-level amount is deducted. The reduced total is
            // shown when it is above zero, otherwise the field totalMoney, so a zero passed in
            // shows the unreduced sum.
            orderDeductSum.setText("-¥" + String.format("%.2f", zhjeyhTotal));
            deductAmountAll = zhjeyhTotal;
            if (totalMoney > 0) {
                tvMoney.setText("¥" + String.format("%.2f", totalMoney));
            } else {
                tvMoney.setText("¥" + String.format("%.2f", this.totalMoney));
            }
        }
    }

    /**
     * Returns totalMoney minus the product-level reduction and records that reduction in
     * deductAmountAll. For example, 120 and 30 return 90 and set deductAmountAll to 30.
     */
    private double product_full_deduce(double zhjeyhTotal) {
        double f = totalMoney - zhjeyhTotal;
        this.deductAmountAll = zhjeyhTotal;
        return f;
    }

    private void judgeSend() {
    }

    /**
     * Builds the order lines for checkout. A fully selected group contributes every product with
     * its cartId; any other group contributes only its selected products, without cartId. With no
     * lines, a toast is shown and no request is sent.
     */
    private void account() {
        OrderItemVo orderItemVo = new OrderItemVo();
        List<OrderItem> orderItemList = new ArrayList<>();
        for (ShoppingCartBean sellerBean : shoppingCartBeanList) {
            if (sellerBean.getSelected() == 1) {
                for (ShoppingCartBean.ProductVosBean bean : sellerBean.getProductVos()) {
                    OrderItem item = new OrderItem();
                    item.setCartId((long) bean.getCartId());
                    item.setRemark(bean.getBuyerRemark());
                    item.setMethodId((long) bean.getMethodId());
                    item.setFormatId((long) bean.getFormatId());
                    item.setSellerId((long) sellerBean.getSellerId());
                    item.setGoodsNumber(bean.getGoodsNumber());
                    item.setIsSelected(bean.getIsSelected());
                    item.setBuyerId(userId);
                    orderItemList.add(item);
                }
            } else {
                for (ShoppingCartBean.ProductVosBean bean : sellerBean.getProductVos()) {
                    if (bean.getIsSelected() == 1) {
                        OrderItem item = new OrderItem();
                        item.setRemark(bean.getBuyerRemark());
                        item.setMethodId((long) bean.getMethodId());
                        item.setFormatId((long) bean.getFormatId());
                        item.setSellerId((long) sellerBean.getSellerId());
                        item.setGoodsNumber(bean.getGoodsNumber());
                        item.setIsSelected(bean.getIsSelected());
                        item.setBuyerId(userId);
                        orderItemList.add(item);
                    }
                }
            }
        }
        if (orderItemList.size() > 0) {
            orderItemVo.setOrderItems(orderItemList);
            getCartOrderInfo(orderItemVo);
        } else {
            ToastUtils.showShort("您还没有在购物车中添加商品");
        }
    }

    /**
     * Posts the chosen lines to getOrderInfo and, on success, opens ConfirmOrderActivity with the
     * reply plus the gift, address, delivery and reduction data held here.
     */
    private void getCartOrderInfo(OrderItemVo data) {
        String json = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getInstance()
                .getOrderInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserverShop<PrepareOrder>(getActivity()) {
                    @Override
                    public void onSuccess(PrepareOrder bean, String msg) {
                        // Only the first transaction's goods are checked. One long toast appears
                        // for each sale item there whose start is still ahead, saying it will be
                        // bought at the original price.
                        if (bean.getTransactionDetailsList().size() > 0) {
                            for (PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean goodsDetailListBean : bean.getTransactionDetailsList().get(0).getGoodsDetailList()) {
                                if (goodsDetailListBean.getActivityVo() != null && goodsDetailListBean.getActivityVo().getActivityType() == 20 && (goodsDetailListBean.getActivityVo().getActivityBeginTime() - goodsDetailListBean.getActivityVo().getNow()) > 0) {
                                    ToastUtils.showLong("您购物车里有秒杀商品还没有开始，只能按原价购买。");
                                }
                            }
                        }
                        // Both activity panels are collapsed before leaving, so the cart is closed
                        // when the user comes back.
                        recyclerPresent.setVisibility(View.GONE);
                        direction.setBackgroundResource(R.mipmap.arrow_up);
                        bgView.setVisibility(View.GONE);
                        presentExpanded = false;
                        reFullReduction.setVisibility(View.GONE);
                        full_direction.setBackgroundResource(R.mipmap.arrow_up);
                        fullReduExpanded = false;
                        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                        intent.putExtra("isOffline", bean.getIsOffline());
                        intent.putExtra("data", bean);
                        intent.putExtra("list", (Serializable) presentList);
                        if (addressList != null) {
                            intent.putExtra("addressList", (Serializable) addressList);
                        }
                        intent.putExtra("presentNum", presentAllCount);
                        // The delivery fee and the reduction extras are added only when above
                        // zero, so the next screen can treat a missing extra as none. The
                        // reduction extras carry the amount, the text of orderDeductDes and
                        // fullDeductList.
                        if (deliveryFree > 0) {
                            intent.putExtra("deliveryFree", deliveryFree);
                        }
                        if (deductAmountAll > 0) {
                            intent.putExtra("deductAmountAll", deductAmountAll);
                            intent.putExtra("deductDetail", orderDeductDes.getText().toString());
                            intent.putExtra("fullDeductList", (Serializable) fullReduVoList);
                        }
                        startActivity(intent);
                        // The jump is logged only after startActivity, and only on a successful
                        // reply.
                        insertLogData("", "", "PAGE_JUMP", "去结算", "提交订单页", userId);
                    }
                });
    }


    /**
     * Another screen sets "isRefreshNum" to ask for a reload. It is cleared before getData(0), so
     * the reload runs once for each request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (spUtils.getBoolean("isRefreshNum", false)) {
            spUtils.put("isRefreshNum", false);
            getData(0);
        }
    }

    /**
     * When the fragment becomes visible again, this reads the change flags, refreshes the minimum
     * order amount, and reloads the cart only if "hasBuy" or "moreOrder" is set. "moreOrder" is
     * then cleared, while "hasBuy" is cleared by getData's success.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hasBuy = spUtils.getBoolean("hasBuy", true);
            boolean moreOrder = spUtils.getBoolean("moreOrder", false);
            getSendPriceNew();


            if (hasBuy || moreOrder) {
                tvAccount.setEnabled(true);
                tvAccount.setBackgroundColor(Color.parseColor("#46B24C"));
                tvAccount.setText("去结算");
                getData(0);
                spUtils.put("moreOrder", false);
            }
        }
    }


    /**
     * Registers every adapter callback. Each cart-changing one first calls activityLayout, so a
     * tap with an open panel only closes the panel.
     */
    @Override
    public void doBusiness(Context mContext) {
        // Toggles a whole seller group. A group that is not fully selected becomes fully selected,
        // and one that is fully selected becomes cleared. Each product's flag goes to the local
        // store, and the gift and delivery data are requested again.
        cartGroupAdapter.setGroupCheckListener(new CartGroupAdapter.GroupCheckListener() {
            @Override
            public void groupCheck(ImageView view, int position) {
                if (activityLayout()) {
                    return;
                }
                ShoppingCartBean bean = shoppingCartBeanList.get(position);
                if (bean.getSelected() != 1) {
                    bean.setSelected(1);
                    // This local subtotal shadows the field, and the new group value reaches the
                    // field through subMoney. For example, two items at 3 × 10 and 1 × 5 give
                    // monetary 35.
                    double totalMoney = 0;
                    for (ShoppingCartBean.ProductVosBean productVosBean : bean.getProductVos()) {
                        productVosBean.setIsSelected(1);
                        //是否是限时抢购商品
                        changeActivityPrice();
                        if (productVosBean.getActivityPrice() > 0) {
                            totalMoney += productVosBean.getActivityPrice() * productVosBean.getGoodsNumber();
                        } else {
                            totalMoney += productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();
                        }
                        ShoppingCart shoppingCart = new ShoppingCart();
                        if (productVosBean.getActivityPrice() > 0) {
                            shoppingCart.setPrice(productVosBean.getActivityPrice());
                        } else {
                            shoppingCart.setPrice(productVosBean.getFormatPrice());
                        }
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) bean.getSellerId());
                        shoppingCart.setFormatId((long) productVosBean.getFormatId());
                        shoppingCart.setMethodId((long) productVosBean.getMethodId());
                        shoppingCart.setIsSelected(1);
                        shoppingCartManager.update(shoppingCart);
                    }
                    // chooseAll becomes true only when no group is still -1, and the icon is
                    // changed only in that case.
                    chooseAll = true;
                    for (ShoppingCartBean productVosBean : shoppingCartBeanList) {
                        if (productVosBean.getSelected() == -1) {
                            chooseAll = false;
                            break;
                        }
                    }
                    if (chooseAll) {
                        ivChoose.setImageResource(R.mipmap.cart_choose);
                    }
                    bean.setMonetary(totalMoney);
                    subMoney();
                    judgeSend();
                } else {
                    // Clearing any group clears chooseAll and the icon at once, without checking
                    // the other groups.
                    ivChoose.setImageResource(R.mipmap.cart_unchoose);
                    chooseAll = false;
                    bean.setSelected(-1);
                    double temp;
                    for (ShoppingCartBean.ProductVosBean productVosBean : bean.getProductVos()) {
                        productVosBean.setIsSelected(-1);
                        ShoppingCart shoppingCart = new ShoppingCart();
                        //有秒杀商品，还没到秒杀的时间点，
                        changeActivityPrice();
                        if (productVosBean.getActivityPrice() > 0) {
                            shoppingCart.setPrice(productVosBean.getActivityPrice());
                        } else {
                            shoppingCart.setPrice(productVosBean.getFormatPrice());
                        }
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) bean.getSellerId());
                        shoppingCart.setFormatId((long) productVosBean.getFormatId());
                        shoppingCart.setMethodId((long) productVosBean.getMethodId());
                        shoppingCart.setIsSelected(-1);
                        shoppingCartManager.update(shoppingCart);
                    }
                    // The field total drops by the group's former subtotal, and the group is then
                    // set to 0 so a later subMoney stays consistent.
                    temp = totalMoney;
                    totalMoney = temp - bean.getMonetary();
                    bean.setMonetary(0);
                    tvMoney.setText("¥" + String.format("%.2f", totalMoney));

                    judgeSend();
                }
                cartGroupAdapter.notifyItemChanged(position);
                // The lists are emptied before the new requests, so the panels do not show
                // activities that matched the old selection.
                presentList.clear();
                fullReduVoList.clear();
                getPresentData();
                getDeliveryPrice();
            }
        });

        // Toggles one product. The amount of that line is added to or taken from both the group
        // subtotal and totalMoney. The group ends up selected only when all its products are
        // selected.
        cartGroupAdapter.setGroupChildCheckListener(new CartGroupAdapter.GroupChildCheckListener() {
            @Override
            public void groupChildCheck(ImageView view, int groupPosition, int childPosition) {
                if (activityLayout()) {
                    return;
                }
                ShoppingCartBean bean = shoppingCartBeanList.get(groupPosition);
                double temp;
                // 有秒杀时间没到
                changeActivityPrice();
                // Repeats the not-started check for the tapped product in any group, because
                // changeActivityPrice only covers the first group. This makes the amount below use
                // formatPrice.
                if (bean.getProductVos().get(childPosition).getActivityVo() != null && bean.getProductVos().get(childPosition).getActivityVo().getActivityType() == 20 && (bean.getProductVos().get(childPosition).getActivityVo().getActivityBeginTime() - bean.getProductVos().get(childPosition).getActivityVo().getNow()) >= 0) {
                    bean.getProductVos().get(childPosition).setActivityPrice(0);
                }
                // Selecting adds goodsNumber × price. For example, 4 at 2.5 adds 10 to both
                // totals.
                if (bean.getProductVos().get(childPosition).getIsSelected() != 1) {
                    bean.getProductVos().get(childPosition).setIsSelected(1);
                    bean.setSelected(1);
                    double amount;
                    if (bean.getProductVos().get(childPosition).getActivityPrice() > 0) {
                        amount = bean.getProductVos().get(childPosition).getGoodsNumber() * bean.getProductVos().get(childPosition).getActivityPrice();
                    } else {
                        amount = bean.getProductVos().get(childPosition).getGoodsNumber() * bean.getProductVos().get(childPosition).getFormatPrice();
                    }
                    temp = bean.getMonetary();
                    totalMoney += amount;
                    bean.setMonetary(temp + amount);
                    // The group was set selected above, but it falls back to -1 if any sibling is
                    // still unselected. For example, a group of three with two selected after the
                    // tap stays -1.
                    for (int i = 0; i < bean.getProductVos().size(); i++) {
                        if (bean.getProductVos().get(i).getIsSelected() == -1) {
                            bean.setSelected(-1);
                            break;
                        }
                    }
                    // chooseAll is recomputed across all groups, and the icon is updated only when
                    // every group is selected.
                    chooseAll = true;
                    for (ShoppingCartBean productVosBean : shoppingCartBeanList) {
                        if (productVosBean.getSelected() == -1) {
                            chooseAll = false;
                            break;
                        }
                    }
                    if (chooseAll) {
                        ivChoose.setImageResource(R.mipmap.cart_choose);
                    }
                } else {
                    double amount;
                    if (bean.getProductVos().get(childPosition).getActivityPrice() > 0) {
                        amount = bean.getProductVos().get(childPosition).getGoodsNumber() * bean.getProductVos().get(childPosition).getActivityPrice();
                    } else {
                        amount = bean.getProductVos().get(childPosition).getGoodsNumber() * bean.getProductVos().get(childPosition).getFormatPrice();
                    }
                    temp = bean.getMonetary();
                    // Clearing takes the same line amount off both totals and marks the product,
                    // its group and chooseAll as unselected.
                    totalMoney = totalMoney - amount;
                    bean.setMonetary(temp - amount);
                    ivChoose.setImageResource(R.mipmap.cart_unchoose);
                    chooseAll = false;
                    bean.getProductVos().get(childPosition).setIsSelected(-1);
                    bean.setSelected(-1);
                }
                tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                judgeSend();
                // The new selection flag is written to the local row matched by buyer, seller,
                // format and method, with the price used in the totals.
                ShoppingCart shoppingCart = new ShoppingCart();
                if (bean.getProductVos().get(childPosition).getActivityPrice() > 0) {
                    shoppingCart.setPrice(bean.getProductVos().get(childPosition).getActivityPrice());
                } else {
                    shoppingCart.setPrice(bean.getProductVos().get(childPosition).getFormatPrice());
                }
                shoppingCart.setBuyerId(userId);
                shoppingCart.setSellerId((long) bean.getSellerId());
                shoppingCart.setFormatId((long) bean.getProductVos().get(childPosition).getFormatId());
                shoppingCart.setMethodId((long) bean.getProductVos().get(childPosition).getMethodId());
                shoppingCart.setIsSelected(bean.getProductVos().get(childPosition).getIsSelected());
                shoppingCartManager.update(shoppingCart);
                cartGroupAdapter.notifyItemChanged(groupPosition);
                presentList.clear();
                fullReduVoList.clear();
                getPresentData();
                getDeliveryPrice();
            }
        });

        // The adapter asks for fresh activity prices through this callback. The "updatePrice" flag
        // allows only one getData(0) until a successful load clears it again.
        cartGroupAdapter.setOnRefreshActivityPriceListener(new CartGroupAdapter.OnRefreshActivityPriceListener() {
            @Override
            public void updateActivityPrice() {
                if (!spUtils.getBoolean("updatePrice", false)) {
                    spUtils.put("updatePrice", true);
                    getData(0);
                }

            }
        });


        // The group's delete control asks for confirmation and then removes every product of that
        // seller through deleteGroup, before the gift and delivery data are requested again.
        cartGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.ll_delete) {
                    if (activityLayout()) {
                        return;
                    }
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("删除商家商品")
                            .setContentText("确认删除该商家所有商品?")
                            .setConfirmText("确认")
                            .setCancelText("取消")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    spUtils.put("listUpdate", true);
                                    sweetAlertDialog.dismiss();
                                    deleteGroup(position);
                                    if (bageCountListener != null) {
                                        bageCountListener.setCount(0);
                                    }
                                    // A Cancel event is posted on the default EventBus after the
                                    // removal, for subscribers elsewhere in the app.
                                    EventBus.getDefault().post(new Cancel());
                                    judgeSend();
                                    getPresentData();
                                    getDeliveryPrice();
                                }
                            });
                    sweetAlertDialog.show();
                }
            }
        });

        // Lets the user type a quantity for one product. The typed value is clamped by the sale,
        // stock or purchase-limit rules that apply, logged, and then either removes the product
        // (0) or stores the new quantity and recomputes the group total.
        cartGroupAdapter.setOnInputNumListener(new CartGroupAdapter.OnInputNumListener() {
            @Override
            public void inputCount(final int groupPosition, final int childPosition, View view) {
                if (activityLayout()) {
                    return;
                }
                final ShoppingCartBean bean = shoppingCartBeanList.get(groupPosition);//受影响的信息
                final ShoppingCartBean.ProductVosBean productVosBean = bean.getProductVos().get(childPosition);
                // Typing a quantity resets the tap counter, so the count buttons start again from
                // zero before they would open this dialog themselves.
                productVosBean.setEditCount(0);
                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String s) {
                        // A blank entry changes nothing.
                        if (StringUtils.isTrimEmpty(s)) {
                            return;
                        }
                        insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(用户设置数量)", productVosBean.getFormatId() + "", userId);
                        ActivityVo activityVo = productVosBean.getActivityVo();
                        if (activityVo != null && activityVo.getActivityType() == 20) {
                            //抢购商品
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            // currentTime is the time passed locally since the load. Adding it to
                            // the server now estimates the server time, which decides whether the
                            // sale has started.
                            long currentTime = System.currentTimeMillis() - productVosBean.getActivityVo().getLocateActivityTime();
                            if ((productVosBean.getActivityVo().getNow() + currentTime) >= productVosBean.getActivityVo().getActivityBeginTime()) {
                                //抢购商品的 加减单位都是个数
                                if (Integer.valueOf(s) > (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber())) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    }
                                    s = String.valueOf(activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                    insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                }
                            }
                            // This check uses > where the limit check uses >=, so at the exact
                            // start moment only the purchase limit applies.
                            if ((productVosBean.getActivityVo().getNow() + currentTime) > productVosBean.getActivityVo().getActivityBeginTime()) {
                                //抢购商品的 库存
                                if (Integer.valueOf(s) > activityVo.getLeftAty()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                    }
                                    // The stock cap is the remaining stock. For example,
                                    // leftAty 10 makes the quantity 10.
                                    s = String.valueOf(activityVo.getLeftAty());
                                    insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                }
                            }
                        } else if (productVosBean.getFqtyNumberString() != null && productVosBean.getGoodsId() != null && productVosBean.getShowStockIsOrder() == 0 && productVosBean.getIsLimit() == 0) {
                            // fqtyNum sums goodsNumber × erpAbcon over the other formats of the
                            // same goodsId, truncated to int. The entered amount for this format
                            // is then added to it and checked against fqty.
                            fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                            int fqtyNum = 0;
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                if (!fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                    fqtyNum += (int) (fqtyBean1.getGoodsNumber() * fqtyBean1.getErpAbcon());
                                }
                            }
                            // Above the stock, the entry becomes what is left divided by this
                            // format's erpAbcon, truncated. For example, fqty 100, fqtyNum 30 and
                            // erpAbcon 12 turn an entry of 7 (84 + 30 = 114) into 5.
                            if ((int) (Integer.valueOf(s) * productVosBean.getErpAbcon()) + fqtyNum > productVosBean.getFqty()) {
                                ToastUtils.showShort("库存不足了~");
                                s = String.valueOf((int) (((productVosBean.getFqty() - fqtyNum)) / productVosBean.getErpAbcon()));
                                insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                            }
                            // This format's entry in fqtyMap is given the final quantity, so later
                            // checks on sibling formats count it.
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                    fqtyBean1.setGoodsNumber(Integer.valueOf(s));
                                }
                            }
                        } else if (productVosBean.getIsLimit() == 1) {
                            // Limited products use the same cross-format sum, but both fqty and
                            // limitNumber apply.
                            fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                            int fqtyNum = 0;
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                if (!fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                    fqtyNum += (int) (fqtyBean1.getGoodsNumber() * fqtyBean1.getErpAbcon());
                                }
                            }
                            // Over the stock, the entry is capped by limitNumber when fqty exceeds
                            // it, otherwise by fqty. Within the stock but over limitNumber, it is
                            // capped by limitNumber. For example, limitNumber 50, fqtyNum 20 and
                            // erpAbcon 6 turn an entry of 8 (48 + 20 = 68) into 5.
                            double newFqtyNum = (int) (Integer.valueOf(s) * productVosBean.getErpAbcon()) + fqtyNum;
                            if (newFqtyNum > productVosBean.getFqty()) {
                                if (productVosBean.getFqty() > productVosBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    s = String.valueOf((int)(((productVosBean.getLimitNumber() - fqtyNum)) / productVosBean.getErpAbcon()));
                                    insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                } else {
                                    ToastUtils.showShort("库存不足了~");
                                    s = String.valueOf((int) (((productVosBean.getFqty() - fqtyNum)) / productVosBean.getErpAbcon()));
                                    insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                }
                            }else if (newFqtyNum > productVosBean.getLimitNumber()){
                                ToastUtils.showShort("超过限购数量了哦~");
                                s = String.valueOf((int) (((productVosBean.getLimitNumber() - fqtyNum)) / productVosBean.getErpAbcon()));
                                insertLogData("CART_GOODS_SET", s, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                            }
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                    fqtyBean1.setGoodsNumber(Integer.valueOf(s));
                                }
                            }
                        }

                        // The value is checked again here because the clamping above may have
                        // replaced it.
                        if (!StringUtils.isTrimEmpty(s)) {
                            int t = Integer.valueOf(s);
                            // A final quantity of 0 deletes the local row, takes a selected
                            // product's amount off both totals, and removes the product. The group
                            // is removed as well when it becomes empty.
                            if (t == 0) {
                                changeActivityPrice();
                                ShoppingCartBean bean = shoppingCartBeanList.get(groupPosition);
                                ShoppingCartBean.ProductVosBean productVosBean = bean.getProductVos().get(childPosition);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) bean.getSellerId());
                                shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                shoppingCartManager.deleteItem(shoppingCart);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);
                                if (productVosBean.getIsSelected() == 1) {
                                    if (productVosBean.getActivityPrice() > 0) {
                                        totalMoney -= productVosBean.getActivityPrice() * productVosBean.getGoodsNumber();
                                        bean.setMonetary(bean.getMonetary() - productVosBean.getActivityPrice() * productVosBean.getGoodsNumber());
                                        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                    } else {
                                        totalMoney -= productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();
                                        bean.setMonetary(bean.getMonetary() - productVosBean.getFormatPrice() * productVosBean.getGoodsNumber());
                                        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                    }
                                }
                                bean.getProductVos().remove(childPosition);
                                if (bean.getProductVos().size() == 0) {
                                    shoppingCartBeanList.remove(groupPosition);
                                }
                                judgeSend();
                                cartGroupAdapter.notifyDataSetChanged();
                                getPresentData();
                                getDeliveryPrice();
                                setTotalCount();
                            } else {
                                // Any other quantity is stored on the product and written through
                                // shopping with the price the totals use.
                                productVosBean.setGoodsNumber(t);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);
                                ShoppingCart cartt = new ShoppingCart();
                                cartt.setBuyerId(userId);
                                cartt.setSellerId((long) bean.getSellerId());
                                cartt.setMethodId(0L);
                                cartt.setFormatId((long) productVosBean.getFormatId());
                                cartt.setGoodsNumber(t);
                                changeActivityPrice();
                                if (productVosBean.getActivityPrice() > 0) {
                                    cartt.setPrice(productVosBean.getActivityPrice());
                                } else {
                                    cartt.setPrice(productVosBean.getFormatPrice());
                                }
                                shoppingCartManager.shopping(cartt);
                                // The group subtotal is summed again from all its selected
                                // products instead of adjusted by a difference, because the
                                // quantity can change by any amount here.
                                double totalNow = 0;
                                for (ShoppingCartBean.ProductVosBean bean1 : bean.getProductVos()) {
                                    if (bean1.getIsSelected() == 1) {
                                        changeActivityPrice();
                                        if (bean1.getActivityPrice() > 0) {
                                            totalNow += bean1.getGoodsNumber() * bean1.getActivityPrice();
                                        } else {
                                            totalNow += bean1.getGoodsNumber() * bean1.getFormatPrice();
                                        }
                                    }
                                }
                                bean.setMonetary(totalNow);
                                subMoney();
                                judgeSend();
                                cartGroupAdapter.notifyDataSetChanged();
                                getPresentData();
                                getDeliveryPrice();
                                setTotalCount();
                            }
                        }

                    }
                });
            }
        });

        // Handles the plus and minus buttons for one product. Increases are refused by the sale
        // stock and limit or the shared stock and purchase limit. After more than five net taps in
        // one direction, the tap opens the quantity dialog instead of changing the count.
        cartGroupAdapter.setOnCountChangeListener(new CartGroupAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int groupPosition, final int childPosition, View view, boolean isAdd) {
                if (activityLayout()) {
                    return;
                }
                final ShoppingCartBean bean = shoppingCartBeanList.get(groupPosition);//受影响的信息
                final ShoppingCartBean.ProductVosBean productVosBean = bean.getProductVos().get(childPosition);
                // Each tap is logged as a change of one unit before any check, so refused taps are
                // logged too.
                if (isAdd) {
                    insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", "购物车", productVosBean.getFormatId() + "", userId);
                } else {
                    insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", "购物车", productVosBean.getFormatId() + "", userId);
                }
                ActivityVo activityVo = productVosBean.getActivityVo();
                if (isAdd) {
                    if (activityVo != null && activityVo.getActivityType() == 20) {
                        // A sale item with no stock left refuses the increase.
                        if (activityVo.getLeftAty() == 0) {
                            ToastUtils.showShort("商品已经售罄了~");
                            return;
                        }
                        long currentTime = System.currentTimeMillis() - productVosBean.getActivityVo().getLocateActivityTime();
                        if ((productVosBean.getActivityVo().getNow() + currentTime) >= productVosBean.getActivityVo().getActivityBeginTime()) {
                            //抢购商品的 库存
                            if ((int) productVosBean.getGoodsNumber() >= activityVo.getLeftAty()) {
                                ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                                return;
                            }
                        }
                        if ((productVosBean.getActivityVo().getNow() + currentTime) >= productVosBean.getActivityVo().getActivityBeginTime()) {
                            //抢购商品的加减单位都是个数
                            if ((int) productVosBean.getGoodsNumber() >= (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber())) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }
                                return;
                            }
                        }
                    } else if (productVosBean.getFqtyNumberString() != null && productVosBean.getGoodsId() != null && productVosBean.getShowStockIsOrder() == 0 && productVosBean.getIsLimit() == 0) {
                        if (productVosBean.getIsLimit() == 0) {
                            fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                            int fqtyNum = 0;
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                // This sum includes the tapped format itself, since one more unit
                                // of it is being added. For example, 4 × 12 here plus 30 from a
                                // sibling is 78, and one more unit of 12 gives 90, which is within
                                // fqty 100.
                                fqtyNum += (int) (fqtyBean1.getGoodsNumber() * fqtyBean1.getErpAbcon());
                            }
                            if ((int) (1 * productVosBean.getErpAbcon()) + fqtyNum > productVosBean.getFqty()) {
                                ToastUtils.showShort("库存不足了~");
                                return;
                            }
                            // The map entry is raised by one so the next tap and the sibling
                            // formats see the new amount.
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                    fqtyBean1.setGoodsNumber(productVosBean.getGoodsNumber() + 1);
                                }
                            }
                        }
                    } else if (productVosBean.getIsLimit() == 1) {
                        fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                        int fqtyNum = 0;
                        for (fqtyBean fqtyBean1 : fqtyList) {
                            fqtyNum += (int) (fqtyBean1.getGoodsNumber() * fqtyBean1.getErpAbcon());
                        }
                        // One more unit is tested first against fqty and then against limitNumber.
                        // Which toast appears over the stock depends on whether fqty exceeds
                        // limitNumber, and either way the tap is refused.
                        double newFqtyNum = (int) (1 * productVosBean.getErpAbcon()) + fqtyNum;
                        if (newFqtyNum > productVosBean.getFqty()) {
                            if (productVosBean.getFqty() > productVosBean.getLimitNumber()) {
                                ToastUtils.showShort("超过限购数量了哦~");
                                return;
                            } else {
                                ToastUtils.showShort("库存不足了~");
                                return;
                            }
                        } else if (newFqtyNum > productVosBean.getLimitNumber()) {
                            ToastUtils.showShort("超过限购数量了哦~");
                            return;
                        }
                        for (fqtyBean fqtyBean1 : fqtyList) {
                            if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                fqtyBean1.setGoodsNumber(productVosBean.getGoodsNumber() + 1);
                            }
                        }
                    }
                } else {
                    // A decrease needs no limit check and only lowers this format's entry in
                    // fqtyMap, when the goodsId has one.
                    if (productVosBean.getFqtyNumberString() != null && productVosBean.getGoodsId() != null) {
                        fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                        if (fqtyList != null) {
                            for (fqtyBean fqtyBean1 : fqtyList) {
                                if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                    fqtyBean1.setGoodsNumber(productVosBean.getGoodsNumber() - 1);
                                }
                            }
                        }
                    }
                }
                if (isAdd) {
                    productVosBean.setEditCount(productVosBean.getEditCount() + 1);
                } else {
                    productVosBean.setEditCount(productVosBean.getEditCount() - 1);
                }
                // editCount holds the net taps since the last dialog or typed entry. For example,
                // the sixth plus tap in a row makes it 6, so the count is not changed, the counter
                // returns to 0 and the quantity dialog opens.
                if (productVosBean.getEditCount() > 5 || productVosBean.getEditCount() < -5) {
                    productVosBean.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String x) {
                            if (StringUtils.isTrimEmpty(x)) {
                                return;
                            }
                            insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(用户设置数量)", productVosBean.getFormatId() + "", userId);
                            ActivityVo activityVo = productVosBean.getActivityVo();
                            // The dialog reached from the buttons applies the same sale, stock and
                            // limit clamps as the typed-quantity path, except that it has no
                            // sold-out check and uses >= for the stock check.
                            if (activityVo != null && activityVo.getActivityType() == 20) {
                                long currentTime = System.currentTimeMillis() - productVosBean.getActivityVo().getLocateActivityTime();
                                if ((productVosBean.getActivityVo().getNow() + currentTime) >= productVosBean.getActivityVo().getActivityBeginTime()) {
                                    //抢购商品的 加减单位都是个数
                                    if (Integer.valueOf(x) > (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber())) {
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                        } else {
                                            ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                        }
                                        x = String.valueOf(activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                        insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                    }
                                }
                                if ((productVosBean.getActivityVo().getNow() + currentTime) >= productVosBean.getActivityVo().getActivityBeginTime()) {
                                    //抢购商品的 库存
                                    if (Integer.valueOf(x) > activityVo.getLeftAty()) {
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                        } else {
                                            ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                        }
                                        x = String.valueOf(activityVo.getLeftAty());
                                        insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                    }
                                }
                            } else if (productVosBean.getFqtyNumberString() != null && productVosBean.getGoodsId() != null && productVosBean.getShowStockIsOrder() == 0 && productVosBean.getIsLimit() == 0) {
                                // Same cross-format stock check as in inputCount: other formats'
                                // goodsNumber × erpAbcon plus the entry, with the entry reduced to
                                // what the stock allows.
                                fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                                int fqtyNum = 0;
                                for (fqtyBean fqtyBean1 : fqtyList) {
                                    if (!fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                        fqtyNum += (int) (fqtyBean1.getGoodsNumber() * fqtyBean1.getErpAbcon());
                                    }
                                }
                                if ((int) (Integer.valueOf(x) * productVosBean.getErpAbcon()) + fqtyNum > productVosBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    x = String.valueOf((int) (((productVosBean.getFqty() - fqtyNum)) / productVosBean.getErpAbcon()));
                                    insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                }
                                for (fqtyBean fqtyBean1 : fqtyList) {
                                    if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                        fqtyBean1.setGoodsNumber(Integer.valueOf(x));
                                    }
                                }
                            } else if (productVosBean.getIsLimit() == 1) {
                                fqtyList = fqtyMap.get(productVosBean.getGoodsId());
                                int fqtyNum = 0;
                                for (fqtyBean fqtyBean1 : fqtyList) {
                                    if (!fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                        fqtyNum += (int) (fqtyBean1.getGoodsNumber() * fqtyBean1.getErpAbcon());
                                    }
                                }
                                double newFqtyNum = (int) (Integer.valueOf(x) * productVosBean.getErpAbcon()) + fqtyNum;
                                if (newFqtyNum > productVosBean.getFqty()) {
                                    if (productVosBean.getFqty() > productVosBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        x = String.valueOf((int) (((productVosBean.getLimitNumber() - fqtyNum)) / productVosBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        x = String.valueOf((int) (((productVosBean.getFqty() - fqtyNum)) / productVosBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                    }
                                } else if (newFqtyNum > productVosBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    x = String.valueOf((int) (((productVosBean.getLimitNumber() - fqtyNum)) / productVosBean.getErpAbcon()));
                                    insertLogData("CART_GOODS_SET", x, "GOODS_TO_CART", "购物车(系统设置数量)", productVosBean.getFormatId() + "", userId);
                                }
                                for (fqtyBean fqtyBean1 : fqtyList) {
                                    if (fqtyBean1.getFormatId().equals((long) productVosBean.getFormatId())) {
                                        fqtyBean1.setGoodsNumber(Integer.valueOf(x));
                                    }
                                }
                            }

                            // A clamped or typed 0 removes the product as in inputCount, and any
                            // other value is stored and the group subtotal is recomputed.
                            if (!StringUtils.isTrimEmpty(x)) {
                                int t = Integer.valueOf(x);
                                if (t == 0) {
                                    ShoppingCartBean bean = shoppingCartBeanList.get(groupPosition);
                                    ShoppingCartBean.ProductVosBean productVosBean = bean.getProductVos().get(childPosition);
                                    ShoppingCart shoppingCart = new ShoppingCart();
                                    shoppingCart.setBuyerId(userId);
                                    shoppingCart.setSellerId((long) bean.getSellerId());
                                    shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                    shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                    shoppingCartManager.deleteItem(shoppingCart);
                                    spUtils.put("hasBuy", true);
                                    spUtils.put("changeList", true);
                                    if (productVosBean.getIsSelected() == 1) {
                                        changeActivityPrice();
                                        if (productVosBean.getActivityPrice() > 0) {
                                            totalMoney -= productVosBean.getActivityPrice() * productVosBean.getGoodsNumber();
                                            bean.setMonetary(bean.getMonetary() - productVosBean.getActivityPrice() * productVosBean.getGoodsNumber());
                                            tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                        } else {
                                            totalMoney -= productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();
                                            bean.setMonetary(bean.getMonetary() - productVosBean.getFormatPrice() * productVosBean.getGoodsNumber());
                                            tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                        }
                                    }
                                    bean.getProductVos().remove(childPosition);
                                    if (bean.getProductVos().size() == 0) {
                                        shoppingCartBeanList.remove(groupPosition);
                                    }
                                    judgeSend();
                                    cartGroupAdapter.notifyDataSetChanged();
                                    getPresentData();
                                    getDeliveryPrice();
                                    setTotalCount();
                                } else {
                                    productVosBean.setGoodsNumber(t);
                                    spUtils.put("hasBuy", true);
                                    spUtils.put("changeList", true);
                                    ShoppingCart cart = new ShoppingCart();
                                    cart.setBuyerId(userId);
                                    cart.setSellerId((long) bean.getSellerId());
                                    cart.setMethodId(0L);
                                    cart.setFormatId((long) productVosBean.getFormatId());
                                    cart.setGoodsNumber(t);
                                    changeActivityPrice();
                                    if (productVosBean.getActivityPrice() > 0) {
                                        cart.setPrice(productVosBean.getActivityPrice());
                                    } else {
                                        cart.setPrice(productVosBean.getFormatPrice());
                                    }
                                    shoppingCartManager.shopping(cart);
                                    double totalNow = 0;
                                    for (ShoppingCartBean.ProductVosBean bean1 : bean.getProductVos()) {
                                        changeActivityPrice();
                                        if (bean1.getIsSelected() == 1) {
                                            if (bean1.getActivityPrice() > 0) {
                                                totalNow += bean1.getGoodsNumber() * bean1.getActivityPrice();
                                            } else {
                                                totalNow += bean1.getGoodsNumber() * bean1.getFormatPrice();
                                            }
                                        }
                                    }
                                    bean.setMonetary(totalNow);
                                    subMoney();
                                    judgeSend();
                                    cartGroupAdapter.notifyDataSetChanged();
                                    getPresentData();
                                    getDeliveryPrice();
                                    setTotalCount();
                                }
                            }
                        }
                    });
                } else {
                    // An ordinary tap changes the quantity by exactly one, so a selected product
                    // moves both totals by one unit price. For example, formatPrice 12.5 raises
                    // totalMoney by 12.5.
                    if (isAdd) {
                        spUtils.put("changeList", true);
                        productVosBean.setGoodsNumber(productVosBean.getGoodsNumber() + 1);
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) bean.getSellerId());
                        shoppingCart.setFormatId((long) bean.getProductVos().get(childPosition).getFormatId());
                        shoppingCart.setMethodId((long) bean.getProductVos().get(childPosition).getMethodId());
                        shoppingCart.setGoodsNumber((int) productVosBean.getGoodsNumber());
                        shoppingCartManager.shopping(shoppingCart);
                        if (productVosBean.getIsSelected() == 1) {
                            changeActivityPrice();
                            if (productVosBean.getActivityPrice() > 0) {
                                bean.setMonetary(bean.getMonetary() + productVosBean.getActivityPrice());
                                totalMoney += productVosBean.getActivityPrice();
                            } else {
                                bean.setMonetary(bean.getMonetary() + productVosBean.getFormatPrice());
                                totalMoney += productVosBean.getFormatPrice();
                            }
                            tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                        }
                        cartGroupAdapter.notifyDataSetChanged();
                        judgeSend();
                    } else {
                        // Reducing a quantity of 1 asks for confirmation and removes the product
                        // instead of storing zero. Larger quantities simply drop by one.
                        if (productVosBean.getGoodsNumber() == 1) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("删除商品")
                                    .setContentText("确认删除该商品?")
                                    .setConfirmText("确认")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // setTotalCount at the end of countChange runs when
                                            // this dialog opens, before the confirm, so the badge
                                            // is lowered here directly.
                                            totalCount--;
                                            if (bageCountListener != null) {
                                                bageCountListener.setCount(totalCount);
                                            }
                                            spUtils.put("changeList", true);
                                            sweetAlertDialog.dismiss();
                                            // The local row is written with quantity 0 through
                                            // shopping before the product is removed from the
                                            // list. A selected product's one unit is taken off
                                            // both totals.
                                            productVosBean.setGoodsNumber(productVosBean.getGoodsNumber() - 1);
                                            ShoppingCart shoppingCart = new ShoppingCart();
                                            shoppingCart.setBuyerId(userId);
                                            shoppingCart.setSellerId((long) bean.getSellerId());
                                            shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                            shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                            shoppingCart.setGoodsNumber((int) productVosBean.getGoodsNumber());
                                            shoppingCartManager.shopping(shoppingCart);
                                            if (bean.getProductVos().get(childPosition).getIsSelected() == 1) {
                                                changeActivityPrice();
                                                if (productVosBean.getActivityPrice() > 0) {
                                                    bean.setMonetary(bean.getMonetary() - productVosBean.getActivityPrice());
                                                    totalMoney -= productVosBean.getActivityPrice();
                                                } else {
                                                    bean.setMonetary(bean.getMonetary() - productVosBean.getFormatPrice());
                                                    totalMoney -= productVosBean.getFormatPrice();
                                                }
                                                tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                                judgeSend();
                                            }
                                            // The group is removed once its last product is gone,
                                            // and subscribers get the same Cancel event as after a
                                            // group delete.
                                            bean.getProductVos().remove(childPosition);
                                            if (bean.getProductVos().size() == 0) {
                                                shoppingCartBeanList.remove(groupPosition);
                                            }
                                            getPresentData();
                                            getDeliveryPrice();
                                            cartGroupAdapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new Cancel());
                                        }
                                    });
                            sweetAlertDialog.show();

                        } else {
                            // A decrease above one unit is stored locally, and a selected product
                            // moves both totals down by one unit price.
                            spUtils.put("changeList", true);
                            productVosBean.setGoodsNumber(productVosBean.getGoodsNumber() - 1);
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) bean.getSellerId());
                            shoppingCart.setFormatId((long) productVosBean.getFormatId());
                            shoppingCart.setMethodId((long) productVosBean.getMethodId());
                            shoppingCart.setGoodsNumber((int) productVosBean.getGoodsNumber());
                            shoppingCartManager.shopping(shoppingCart);
                            if (bean.getProductVos().get(childPosition).getIsSelected() == 1) {
                                changeActivityPrice();
                                if (productVosBean.getActivityPrice() > 0) {
                                    bean.setMonetary(bean.getMonetary() - productVosBean.getActivityPrice());
                                    totalMoney -= productVosBean.getActivityPrice();
                                } else {
                                    bean.setMonetary(bean.getMonetary() - productVosBean.getFormatPrice());
                                    totalMoney -= productVosBean.getFormatPrice();
                                }
                                tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                judgeSend();
                            }
                            cartGroupAdapter.notifyDataSetChanged();
                        }
                    }
                    // After an ordinary tap, the gift, delivery and badge data are refreshed. The
                    // dialog branch refreshes them from its own handler.
                    getPresentData();
                    getDeliveryPrice();
                    setTotalCount();
                }
            }
        });

        // Opens the product's web detail page for the tapped row, passing its method list for use
        // there.
        cartGroupAdapter.setOnGoodsItemClickListener(new CartGroupAdapter.OnGoodsItemClickListener() {
            @Override
            public void goodsItemClick(int groupPosition, int childPosition) {
                if (activityLayout()) {
                    return;
                }
                List<ShoppingCartBean.ProductVosBean.MethodListBean> list = shoppingCartBeanList.get(groupPosition).getProductVos().get(childPosition).getMethodList();
                Long goodsId = shoppingCartBeanList.get(groupPosition).getProductVos().get(childPosition).getGoodsId();
                Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
                // The page address is ApiUrl.VERSON_CHECK followed by the goods detail route with
                // the product's goodsId as the query value.
                intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodsId + "");
                intent.putExtra("methodList", (Serializable) list);
                startActivity(intent);
            }
        });
        // A long press offers deleting one product. On confirm, it logs a set-to-0 entry, deletes
        // the local row, takes a selected product's amount off both totals, and removes the
        // product and, when it becomes empty, its group.
        cartGroupAdapter.setOnGoodsItemLongClickListener(new CartGroupAdapter.OnGoodsItemLongClickListener() {
            @Override
            public void goodsItemLongClick(final int groupPosition, final int childPosition) {
                if (activityLayout()) {
                    return;
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("删除商品")
                        .setContentText("确认删除该商品?")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ShoppingCartBean bean = shoppingCartBeanList.get(groupPosition);
                                ShoppingCartBean.ProductVosBean productVosBean = bean.getProductVos().get(childPosition);
                                insertLogData("CART_GOODS_SET", "0", "GOODS_TO_CART", "购物车(删除商品)", productVosBean.getFormatId() + "", userId);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) bean.getSellerId());
                                shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                shoppingCartManager.deleteItem(shoppingCart);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);
                                if (productVosBean.getIsSelected() == 1) {
                                    changeActivityPrice();
                                    if (productVosBean.getActivityPrice() > 0) {
                                        totalMoney -= productVosBean.getActivityPrice() * productVosBean.getGoodsNumber();
                                        bean.setMonetary(bean.getMonetary() - productVosBean.getActivityPrice() * productVosBean.getGoodsNumber());
                                        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                    } else {
                                        totalMoney -= productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();
                                        bean.setMonetary(bean.getMonetary() - productVosBean.getFormatPrice() * productVosBean.getGoodsNumber());
                                        tvMoney.setText("¥" + String.format("%.2f", totalMoney));
                                    }
                                }
                                bean.getProductVos().remove(childPosition);
                                if (bean.getProductVos().size() == 0) {
                                    shoppingCartBeanList.remove(groupPosition);
                                }
                                judgeSend();
                                cartGroupAdapter.notifyDataSetChanged();
                                getPresentData();
                                getDeliveryPrice();
                                setTotalCount();
                            }
                        });
                sweetAlertDialog.show();
            }
        });

        // Pull-to-refresh starts only when the list cannot scroll further up, and it runs
        // getData(1), whose callbacks end the refresh.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(1);
                setTotalCount();
            }
        });
    }

    /**
     * Recomputes totalCount from the buyer's local rows and pushes it to the badge listener.
     * Errors from the store are caught, and in that case the badge is not updated.
     */
    private void setTotalCount() {
        try {
            totalCount = 0;
            List<ShoppingCart> list = shoppingCartManager.getByUser(userId);
            for (ShoppingCart cart : list) {
                totalCount += cart.getGoodsNumber();
            }
            if (bageCountListener != null) {
                bageCountListener.setCount(totalCount);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取商家所有信息
     *
     * @param groupPosition
     */
    private void getSellerInfo(int groupPosition) {
        Map<String, String> map = new HashMap<>();
        map.put("sellerId", shoppingCartBeanList.get(groupPosition).getSellerId() + "");
        RetrofitFactory.getInstance()
                .getSellerInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HomePage.TopSellerBean>(getActivity()) {
                    @Override
                    public void onSuccess(HomePage.TopSellerBean bean) {
                        Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                        intent.putExtra("sellerInfo", bean);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 设置购物车内商品底部总数显示
     */
    public void setBageCount(setbageCount bageCountListener) {
        this.bageCountListener = bageCountListener;
    }

    /**
     * Callback for the cart badge. It receives the total quantity over all local rows, or a
     * directly adjusted value after some deletions.
     */
    public interface setbageCount {
        void setCount(int count);
    }

    private void getSendPrice() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        RetrofitFactory.getInstance()
                .getSendPrice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Double>() {
                    @Override
                    public void onSuccess(Double bean) {
                        sendAmount = bean;
                        if (hasBuy) {
                            getData(0);
                        } else {
                            judgeSend();
                        }
                    }
                });
    }

    /**
     * Fetches the minimum order amount. A reply or leastPrice that is null leaves sendAmount as it
     * was.
     */
    private void getSendPriceNew() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactory.getInstance()
                .getSendPriceNew(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<sendPriceBean>() {
                    @Override
                    public void onSuccess(sendPriceBean bean) {
                        if (bean != null && bean.getLeastPrice() != null) {
                            sendAmount = bean.getLeastPrice();
                            judgeSend();
                        }
                    }
                });
    }

    private void isExitOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance()
                .isExitOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<orderInfo>>() {
                    @Override
                    public void onSuccess(List<orderInfo> bean) {
                        if (bean.size() > 0) {
                            addressList = bean;
                            tvAccount.setEnabled(true);
                            tvAccount.setBackgroundColor(Color.parseColor("#46B24C"));
                            tvAccount.setText("去结算");
                        }
                    }
                });
    }

    /**
     * Posts the selected lines to obtainDeliveryPrice and sets the checkout button and fee row
     * from the reply. The failure override only defers to the base observer, so on failure the
     * button keeps its previous state.
     */
    private void obtainDeliveryData(OrderItemVo data) {
        String json = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getInstance()
                .obtainDeliveryPrice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<priceDeliveryBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(priceDeliveryBean bean) {
                        // A true result means no delivery fee applies: the button shows the
                        // default checkout text and the fee row is hidden.
                        if (bean.isResult()) {
                            tvAccount.setEnabled(true);
                            tvAccount.setBackgroundColor(Color.parseColor("#46B24C"));
                            tvAccount.setText("去结算");
                            delivery_free_ll.setVisibility(View.GONE);
                            deliveryFree = 0;
                        } else {
                            // With a fee, checkout stays enabled, the button shows the server's
                            // remarks, and the fee is shown and stored for ConfirmOrderActivity.
                            if (bean.getOrderDistributionFee() != null) {
                                tvAccount.setEnabled(true);
                                tvAccount.setBackgroundColor(Color.parseColor("#46B24C"));
                                tvAccount.setText(bean.getRemarks());
                                delivery_free.setText("¥ " + bean.getOrderDistributionFee());
                                delivery_free_ll.setVisibility(View.VISIBLE);
                                deliveryFree = bean.getOrderDistributionFee();
                            } else {
                                // Without a result or a fee, checkout is disabled and greyed out,
                                // with the server's remarks as the button text.
                                tvAccount.setEnabled(false);
                                tvAccount.setBackgroundColor(Color.parseColor("#767676"));
                                tvAccount.setText(bean.getRemarks());
                                delivery_free_ll.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Shows an error dialog whose text is the exception message and s joined by "-----". Both
     * buttons only close the dialog.
     */
    public void infoTip(Exception e, final String s) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("错误信息,截图发给程序员小哥哥。")
                .setContentText(e.getMessage() + "-----" + s)
                .setConfirmText("谢谢啦")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.show();
    }
}
