/*
 * Shows one seller's goods as a tab row of second-level categories, a side list of the groups
 * inside the selected tab, and a grouped goods list with quantity controls for each format.
 * initData reads the user and seller ids from the "userInfo" preferences and fetches the
 * categories. The categories become tabs, and autoRefresh then loads the selected tab's goods
 * through getGoodsInfo, which merges them with the local cart and favorites tables. Quantity
 * changes write absolute counts through ShoppingCartManager.shopping and keep totalCount and
 * totalMoney in step, reporting the count to bageCountListener. sorts2 and goodsGroups are
 * refilled in place and share indices, so a side-list position is also a goods-list position,
 * which lets the scroll listener and category taps drive each other.
 */
package cn.garlara.common.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.CommondListActivity;
import cn.garlara.common.adapters.ClassificationAdapter;
import cn.garlara.common.adapters.GoodsGroupAdapter;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.adapters.SellerCartGoodsAdapter;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.MenuInfo;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.Cancel;
import cn.garlara.common.beans.GoodsCart;
import cn.garlara.common.beans.GoodsListVo;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils2;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;

public class ProductList5Fragment extends BaseFragment {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tab_sort)
    TabLayout tabSort;
    @BindView(R.id.re_sort)
    RecyclerView reSort;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.iv_left_head)
    LinearLayout leftBtn;
    /**
     * Drives the side list of groups for the current tab; its selection follows the first visible
     * goods group unless a tap set clickChange.
     */
    private ClassificationAdapter classificationAdapter;
    private GoodsGroupAdapter goodsGroupAdapter;
    /**
     * One MenuInfo per entry of goodsGroups, at the same index, built from each group's category
     * fields in getGoodsInfo.
     */
    private List<MenuInfo> sorts2;
    /**
     * Goods groups of the selected tab; beans here carry the derived star flag, unit price and
     * cart count, and the adapter listeners index into them by group, goods and format position.
     */
    private List<GoodsGroup> goodsGroups;
    /**
     * Layout manager of reGoods, shared by the scroll listener (visible positions) and category
     * taps (programmatic jumps).
     */
    private LinearLayoutManager layoutManager;
    /**
     * Index of the most recently tapped group in the side list.
     */
    private int sort2Position;
    /**
     * The "userInfo" preference file; besides supplying the ids it receives the "hasBuy" and
     * "changeList" flags whenever the cart or favorites change.
     */
    private SPUtils spUtils;
    private int mSuspensionHeight;
    /**
     * Index of the first visible goods group; set back to 0 when the tab changes so the new list
     * starts highlighted at the top.
     */
    private int mCurrentPosition;
    int lastVisiblePosition;
    private boolean clickChange = false;
    /**
     * Buyer id read once from preferences; keys every cart and favorites query and request.
     */
    private long userId;
    /**
     * Kept as a field so autoRefresh can call onRefresh directly, because showing the spinner
     * through setRefreshing does not invoke the listener.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private ShoppingCartManager shoppingCartManager;
    private GoodsStarDBManager goodsStarDBManager;
    /**
     * Categories behind the tabs; tab index N maps to menuInfos.get(N), so getGoodsInfo needs
     * tabPosition below its size.
     */
    private List<MenuInfo> menuInfos;
    /**
     * Index of the selected tab, 0 until the user picks another one.
     */
    private int tabPosition;
    private DialogManager dialogManager;
    /**
     * Sum of goodsNumber over every cart row of this buyer across all sellers; setTotalCount
     * recomputes it from the database and quantity steps adjust it by one in between.
     */
    private int totalCount;
    /**
     * Receives totalCount whenever it is recomputed or stepped; it may stay null, and every caller
     * checks for that.
     */
    public setbageCount bageCountListener;
    /**
     * Window coordinates in pixels that the fly-to-cart image in addGoodsToCart moves toward; set
     * by getheightAndwidth.
     */
    int cartTargetX;
    int cartTargetY;
    private Badge badge;
    private int[] endLoc;
    EventBus eventBus;
    private HomePage.TopSellerBean sellerBean;
    /**
     * Seller whose goods are shown, read from preferences with 0 when absent.
     */
    int sellerId;

    /**
     * Keeps the side-list highlight in step with the goods list while it scrolls, and lets a drag
     * hand control back from a category tap.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View stickyInfoView = layoutManager.findViewByPosition(0);

            View transInfoView = layoutManager.findViewByPosition(mCurrentPosition + 1);

            // Because sorts2 and goodsGroups share indices, the first visible group's position is
            // also the side-list position to highlight.
            if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
            }

            // clickChange is set by a tapped category's programmatic scroll until the user next
            // drags, so that scroll does not fight the tap's own selection.
            if (!clickChange) {
                classificationAdapter.setSelect(mCurrentPosition);
            }

            // Recorded on every scroll callback so it always reflects the bottom of the current
            // viewport.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only a real drag clears the flag; a settling fling or a programmatic scroll leaves a
            // tapped category selected.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                clickChange = false;
            }
        }
    };

    /**
     * Requests the seller's level-2 categories (the seller id is sent under the "userId" key),
     * turns them into tabs, and starts the first goods load when at least one exists.
     */
    private void getMenuData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + sellerId);
        map.put("categoryLevel", "2");

        RetrofitFactory.getInstance().getGoodsMenu(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<MenuInfo>>() {

                    @Override
                    public void onSuccess(List<MenuInfo> Sellers2) {
                        // Clearing first makes a repeated fetch replace the categories instead of
                        // appending duplicates; the tabs are rebuilt below for the same reason.
                        menuInfos.clear();
                        for (MenuInfo sellers : Sellers2) {
                            menuInfos.add(sellers);
                        }

                        // The first tab added becomes selected, but tabPosition already matches it
                        // at 0, so the tab listener does not start a second load.
                        tabSort.removeAllTabs();

                        for (MenuInfo sellers : menuInfos) {
                            tabSort.addTab(tabSort.newTab().setText(sellers.getCategoryName()));
                        }

                        // With no categories there is nothing to load, and onRefresh would only
                        // show the "no categories" toast.
                        if (menuInfos.size() > 0) {
                            autoRefresh();
                        }
                    }

                });
    }

    /**
     * Starts a load of the current tab's goods, showing the spinner. The spinner is posted to the
     * view's queue, while onRefresh is called at once, so the request is already under way when
     * the spinner appears. Calling onRefresh directly is needed because setRefreshing(true) alone
     * starts no load.
     */
    public void autoRefresh() {
        //开始自动刷新
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                swiperefresh.setRefreshing(true);
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        });
        //加载当前分类的商品数据
        onRefreshListener.onRefresh();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_product_list_two;
    }

    /**
     * Binds views, registers on the default EventBus (undone in onDestroyView), builds both lists'
     * adapters, seeds the badge totals from the database and installs the refresh listener.
     */
    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        leftBtn.setVisibility(View.VISIBLE);

        swiperefresh.setColorSchemeResources(R.color.baseColor);


        classificationAdapter = new ClassificationAdapter(R.layout.re_group_item, sorts2);
        reSort.setLayoutManager(new LinearLayoutManager(getContext()));
        reSort.setAdapter(classificationAdapter);

        goodsGroupAdapter = new GoodsGroupAdapter(R.layout.re_goods_group_item, goodsGroups);
        layoutManager = new LinearLayoutManager(getContext());
        reGoods.setLayoutManager(layoutManager);
        reGoods.setAdapter(goodsGroupAdapter);
        reGoods.addOnScrollListener(mOnScrollListener);

        // Totals come straight from the stored cart, so the badge is correct even before any goods
        // arrive from the server.
        setTotalCount();
        setTotalMoney();

        llSearch.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no categories no request will run to stop the spinner, so it is stopped
                // here along with a toast.
                if (menuInfos.size() > 0) {
                    getGoodsInfo(tabPosition);
                } else {
                    ToastUtils.showShort("没有分类，无法刷新");
                    swiperefresh.setRefreshing(false);
                }
            }
        };
        swiperefresh.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Money in this seller's cart: price times goodsNumber over its rows, for example rows 2 × 3.5
     * and 1 × 10.0 give 17.0; rebuilt by setTotalMoney and stepped by single-unit changes.
     */
    private double totalMoney;

    /**
     * Rebuilds totalMoney from this seller's rows only, unlike setTotalCount, which counts every
     * seller's rows.
     */
    private void setTotalMoney() {
        totalMoney = 0;
        List<ShoppingCart> list = shoppingCartManager.getBySeller(sellerId, userId);
        for (ShoppingCart cart : list) {
            totalMoney += cart.getPrice() * cart.getGoodsNumber();
        }
    }

    /**
     * Callback that receives the total cart count after it changes.
     */
    public interface setbageCount {
        void setCount(int count);
    }

    /**
     * Loads the groups of menuInfos[position] and rebuilds goodsGroups and sorts2. The cart and
     * favorites rows are read before the request and captured by the callback, so they reflect the
     * database at call time. Each goods bean gets a star flag, and each format gets a unit price
     * and a count from those rows.
     */
    private void getGoodsInfo(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + sellerId);
        map.put("categoryId", "" + menuInfos.get(position).getCategoryId());

        //获取购物车列表
        List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);
        //获取收藏列表
        List<GoodsStarDB> itemList = goodsStarDBManager.getGoodsStarDBsBySeller(userId, sellerId);

        RetrofitFactory.getInstance().getGoods(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        // Runs on success and on error alike, so a failed request still stops the
                        // spinner.
                        swiperefresh.setRefreshing(false);
                    }
                })
                .subscribe(new HttpObserver<List<GoodsGroup>>() {

                    @Override
                    public void onSuccess(List<GoodsGroup> goodsGroup) {
                        // Both lists are cleared together so their indices stay aligned after the
                        // rebuild.
                        sorts2.clear();
                        goodsGroups.clear();

                        for (GoodsGroup group : goodsGroup) {
                            for (GoodsGroup.GoodsListBean goodsBean : group.getList()) {
                                //判断商品是否收藏
                                for (GoodsStarDB item : itemList) {
                                    // A goods item counts as a favorite when any stored favorite
                                    // row has the same goods id; only true is ever set here, on
                                    // beans fresh from this response.
                                    if (item.getGoodsId().intValue() == goodsBean.getGoodsId().intValue()) {
                                        goodsBean.setStar(true);
                                    }
                                }
                                for (GoodsGroup.GoodsListBean.FormatListBean formatBean : goodsBean.getFormatList()) {
                                    //计算单价
                                    if (formatBean.getFormatNum() != 0) {
                                        // Unit price is the pack price divided by the pack size,
                                        // for example 12.0 for a pack of 4 gives 3.0; a pack size
                                        // of 0 would divide by zero, so the pack price itself is
                                        // used then.
                                        formatBean.setUnitPrice(formatBean.getFormatPrice() / formatBean.getFormatNum());
                                    } else {
                                        formatBean.setUnitPrice(formatBean.getFormatPrice());
                                    }
                                    //计算购物车数量
                                    int count = 0;
                                    // Adds every cart row for this format whatever its method id,
                                    // for example rows of 2 and 1 under two methods give 3.
                                    for (int i = 0; i < carts.size(); i++) {
                                        if (carts.get(i).getFormatId().intValue() == formatBean.getFormatId().intValue()) {
                                            count += carts.get(i).getGoodsNumber();
                                        }
                                    }
                                    formatBean.setCount(count);
                                }
                            }
                            goodsGroups.add(group);
                            // A parallel category entry per group gives the side list one row per
                            // goods group at the same index.
                            MenuInfo info = new MenuInfo();
                            info.setCategoryId(group.getCategoryId());
                            info.setCategoryCode(group.getCategoryCode());
                            info.setCategoryName(group.getCategoryName());
                            info.setScId(group.getScId());
                            sorts2.add(info);
                        }

                        // The list is shown from its first group, so the highlight is reset to
                        // match the scroll to the top below.
                        classificationAdapter.setSelect(0);

                        goodsGroupAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPositionWithOffset(0, 0);

                        swiperefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Reads the ids, creates the lists and database managers, starts the category fetch and
     * computes the cart animation target; the fetch answers later on the main thread.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");

        userId = (long) spUtils.getLong("userId");

        menuInfos = new ArrayList<>();

        sorts2 = new ArrayList<>();
        goodsGroups = new ArrayList<>();
        sellerId = (int) spUtils.getInt("sellerId", 0);

        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        dialogManager = new DialogManager();

        getMenuData();

        getheightAndwidth();
    }


    /**
     * Any Cancel event posted to the default bus reloads the current tab on the main thread,
     * picking up cart rows changed elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(Cancel bean) {
        autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // eventBus is only set in initView, so the check skips unregistering when the view was
        // never bound.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * The left header opens CommondListActivity; an rl_sub click shows this seller's cart in a
     * bottom dialog.
     */
    @Override
    public void onWidgetClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_head) {
            startActivity(new Intent(getActivity(), CommondListActivity.class));
        } else if (id == R.id.rl_sub) {
            getCartGoods();
        }
    }

    /**
     * Converts this seller's stored cart rows into GoodsCart entries, sends them as a GoodsListVo
     * to getSellerCart, and shows the returned products, or a toast when none come back.
     */
    private void getCartGoods() {
        List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);
        LogUtils.e(carts.size());
        List<GoodsCart> goodsCartList = new ArrayList<>();
        for (ShoppingCart cart : carts) {
            GoodsCart goodsCart = new GoodsCart();
            goodsCart.setIsSelected(cart.getIsSelected());
            goodsCart.setBuyerId(cart.getBuyerId());
            goodsCart.setFormatId(cart.getFormatId());
            goodsCart.setGoodsNumber(cart.getGoodsNumber());
            goodsCart.setMethodId(cart.getMethodId());
            goodsCart.setSellerId(cart.getSellerId());
            goodsCartList.add(goodsCart);
        }

        GoodsListVo goodsListVo = new GoodsListVo();
        goodsListVo.setUserId(userId);
        goodsListVo.setList(goodsCartList);
        goodsListVo.setSellerId((long) sellerId);
        LogUtils.e(goodsListVo.toString());

        RetrofitFactory.getInstance().getSellerCart(goodsListVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean.ProductVosBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean.ProductVosBean> productVosBeans) {
                        if (productVosBeans.size() > 0) {
                            LogUtils.e(productVosBeans.size() + "");
                            showGoodsList(productVosBeans);
                        } else {
                            ToastUtils.showShort("您还未在该店铺购买过商品");
                        }
                    }
                });

    }

    /**
     * Shows the seller's cart as a bottom dialog whose quantity buttons step items by one. Each
     * step writes an absolute count through shopping and updates the totals and the total label.
     * The catalog's counts are only refreshed when the dialog closes.
     */
    private void showGoodsList(List<ShoppingCartBean.ProductVosBean> goodsList) {
        final Dialog bottomDialog =
                new Dialog(getActivity(), R.style.dialog);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seller_cart_dialog, null);

        RecyclerView reGoods = (RecyclerView) contentView.findViewById(R.id.re_goods);

        TextView tvTotal = (TextView) contentView.findViewById(R.id.tv_total);
        // Two decimals, so 17.5 shows as "¥ 17.50".
        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));

        SellerCartGoodsAdapter cartGoodsAdapter = new SellerCartGoodsAdapter(R.layout.re_seller_cart_goods_item, goodsList);
        reGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        // More than four items caps the list at four 74dp rows and lets it scroll; for example six
        // items get 296dp. Four or fewer wrap their content.
        if (goodsList.size() > 4) {
            reGoods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(74) * 4));
        } else {
            reGoods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        reGoods.setAdapter(cartGoodsAdapter);
        bottomDialog.setContentView(contentView);

        Window window = bottomDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        cartGoodsAdapter.setOnCountChangeListener(new SellerCartGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, View view, boolean isIncrease) {
                // Starts from the item's current quantity, so the row written below holds the new
                // absolute count, not a delta.
                int count = (int) goodsList.get(position).getGoodsNumber();
                spUtils.put("hasBuy", true);
                if (isIncrease) {
                    count++;
                    totalCount++;
                    totalMoney += goodsList.get(position).getFormatPrice();
                } else {
                    count--;
                    totalCount--;
                    totalMoney -= goodsList.get(position).getFormatPrice();
                }

                SetCountView countView = (SetCountView) view;

                // The row carries the item's own method id and format id, so shopping receives the
                // same keys that the server list reports.
                ShoppingCart cart = new ShoppingCart();
                cart.setBuyerId(userId);
                cart.setSellerId((long) sellerId);
                cart.setMethodId((long) goodsList.get(position).getMethodId());
                cart.setFormatId((long) goodsList.get(position).getFormatId());
                cart.setGoodsNumber(count);
                cart.setPrice(goodsList.get(position).getFormatPrice());
                countView.setCount(count);
                goodsList.get(position).setGoodsNumber(count);
                shoppingCartManager.shopping(cart);

                tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
            }
        });

        // Changes made in the dialog touch only the cart table and the dialog's items, so the
        // goods list is resynced from the table on close.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                updateGoodsCount();
            }
        });
    }

    /**
     * Recomputes each format's cart count from the stored rows, as getGoodsInfo does, without a
     * new request, then redraws the goods list.
     */
    private void updateGoodsCount() {
        List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);

        for (GoodsGroup group : goodsGroups) {
            for (GoodsGroup.GoodsListBean goodsBean : group.getList()) {
                for (GoodsGroup.GoodsListBean.FormatListBean formatBean : goodsBean.getFormatList()) {
                    //计算购物车数量
                    int count = 0;
                    for (int i = 0; i < carts.size(); i++) {
                        if (carts.get(i).getFormatId().intValue() == formatBean.getFormatId().longValue()) {
                            count += carts.get(i).getGoodsNumber();
                        }
                    }
                    formatBean.setCount(count);
                }
            }
        }

        goodsGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Cart target in pixels, computed from the default display: on a 1080 × 1920 screen at density
     * 3, X = 540 + 105 = 645 and Y = 1920 − 162 = 1758. It needs an attached activity.
     */
    private void getheightAndwidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        //购物车坐标
        cartTargetX = wm.getDefaultDisplay().getWidth() / 2 + SizeUtils.dp2px(35);
        cartTargetY = wm.getDefaultDisplay().getHeight() - SizeUtils.dp2px(54);
    }

    /**
     * Installs a scroll listener through setOnScrollListener, which replaces only a listener set
     * that way and leaves the one added with addOnScrollListener. When scrolling stops with the
     * last item visible, it shows a toast counting ten placeholder strings after a 3-second delay.
     */
    private void initLoadMoreListener() {
        reGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastVisibleItem + 1 equal to the item count means the last adapter position is
                // the last one visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == goodsGroupAdapter.getItemCount()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadProcessor.threadStart();
                            List<String> footerItems = new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                footerItems.add("footer  item" + i);
                            }
                            Toast.makeText(getActivity(), "更新了 " + footerItems.size() + " 条目数据", Toast.LENGTH_SHORT).show();
                            ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Replaces the swipe listener with one that, 3 seconds after a pull, stops the spinner and
     * shows a toast counting ten placeholder strings. autoRefresh still calls the
     * onRefreshListener field directly, not this listener.
     */
    private void initPullRefresh() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThreadProcessor.threadStart();
                        List<String> headerItems = new ArrayList<>();
                        for (int i = 20; i < 30; i++) {
                            headerItems.add("Heard Item " + i);
                        }
                        swiperefresh.setRefreshing(false);
                        Toast.makeText(getActivity(), "更新了 " + headerItems.size() + " 条目数据", Toast.LENGTH_SHORT).show();
                        ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                    }
                }, 3000);
            }
        });
    }

    /**
     * Wires the tab, category, quantity, image and favorite listeners onto views and adapters that
     * initView must already have created.
     */
    @Override
    public void doBusiness(Context mContext) {
        tabSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the same tab does nothing; a new tab resets the first visible
                // position and reloads.
                if (tabPosition != tab.getPosition()) {
                    tabPosition = tab.getPosition();
                    mCurrentPosition = 0;
                    autoRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tapping a category jumps the goods list to that group. clickChange stays set until the
        // user next drags the goods list.
        classificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight is set by hand and clickChange keeps the resulting scroll
                // callbacks from moving it.
                classificationAdapter.setSelect(position);

                sort2Position = position;
                clickChange = true;

                // An offset of 0 puts the tapped group at the top of the goods list.
                layoutManager.scrollToPositionWithOffset(sort2Position, 0);
            }
        });

        // Typed quantities replace the format's count outright and are stored with method id 0.
        // The totals are then recomputed from the database, not stepped.
        goodsGroupAdapter.setOnInputNumListener(new GoodsGroupAdapter.OnInputNumListener() {
            @Override
            public void inputCount(int groupPosition, int goodsPosition, int formatPosition, View view) {
                // The three indices pick group, goods item and format, in that order, from
                // goodsGroups as last rebuilt.
                GoodsGroup.GoodsListBean.FormatListBean formatBean = goodsGroups.get(groupPosition).getList().get(goodsPosition).getFormatList().get(formatPosition);
                SetCountView countView = (SetCountView) view;
                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String count) {
                        if (!StringUtils.isTrimEmpty(count)) {
                            // Only input that is not blank after trimming reaches here.
                            int num = Integer.valueOf(count);
                            formatBean.setCount(num);
                            countView.setCount(num);

                            spUtils.put("hasBuy", true);
                            spUtils.put("changeList", true);
                            ShoppingCart cart = new ShoppingCart();
                            cart.setBuyerId(userId);
                            cart.setSellerId((long) sellerId);
                            cart.setMethodId(0L);
                            cart.setFormatId(formatBean.getFormatId());
                            cart.setGoodsNumber(num);
                            cart.setPrice(formatBean.getFormatPrice());
                            shoppingCartManager.shopping(cart);

                            setTotalCount();
                            setTotalMoney();
                        }
                    }
                });
            }
        });

        // Plus and minus taps step the format's count by one, stored with method id 0. editCount
        // tracks the net steps since the last reset, and only values from −5 to 5 take the
        // one-step path. For example, five plus taps bring it to 5, and a sixth makes it 6, which
        // resets it to 0 and opens the keyboard dialog. A mix such as three plus and two minus
        // taps leaves it at 1.
        goodsGroupAdapter.setOnCountChangeListener(new GoodsGroupAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int groupPosition, int goodsPosition, int formatPosition, View view, boolean isIncrease, ImageView imageView) {
                GoodsGroup.GoodsListBean.FormatListBean formatBean = goodsGroups.get(groupPosition).getList().get(goodsPosition).getFormatList().get(formatPosition);
                SetCountView countView = (SetCountView) view;
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);

                GoodsGroup.GoodsListBean goodsBean = goodsGroups.get(groupPosition).getList().get(goodsPosition);

                if (isIncrease) {
                    formatBean.setEditCount(formatBean.getEditCount() + 1);
                } else {
                    formatBean.setEditCount(formatBean.getEditCount() - 1);
                }

                if (formatBean.getEditCount() <= 5 && formatBean.getEditCount() >= -5) {
                    ShoppingCart cart = new ShoppingCart();
                    cart.setBuyerId(userId);
                    cart.setSellerId((long) sellerId);
                    cart.setFormatId(formatBean.getFormatId());
                    cart.setPrice(formatBean.getFormatPrice());
                    cart.setMethodId(0L);

                    // formatBean's count is the sum over all of the format's cart rows, so the new
                    // absolute value is written under method id 0.
                    int count = formatBean.getCount();
                    if (isIncrease) {
                        count += 1;
                        totalCount++;
                        totalMoney += formatBean.getFormatPrice();
                    } else {
                        count -= 1;
                        totalCount--;
                        totalMoney -= formatBean.getFormatPrice();
                    }
                    cart.setGoodsNumber(count);
                    shoppingCartManager.shopping(cart);
                    formatBean.setCount(count);
                    countView.setCount(count);
                    // An increase also plays the fly-to-cart animation, which reports the badge
                    // again when it ends; a decrease reports at once.
                    if (isIncrease) {
                        addGoodsToCart(imageView);
                    } else if (bageCountListener != null) {
                        bageCountListener.setCount(totalCount);
                    }
                    // Recomputing from the database replaces the stepped totalCount with the
                    // stored sum and reports it again.
                    setTotalCount();
                } else {
                    // Out-of-range steps are dropped and the counter restarts from 0 before the
                    // dialog asks for an exact number.
                    formatBean.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String count) {
                            if (!StringUtils.isTrimEmpty(count)) {
                                int num = Integer.valueOf(count);
                                formatBean.setCount(num);
                                countView.setCount(num);

                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);
                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setMethodId(0L);
                                cart.setFormatId(formatBean.getFormatId());
                                cart.setGoodsNumber(num);
                                cart.setPrice(formatBean.getFormatPrice());
                                shoppingCartManager.shopping(cart);

                                setTotalCount();
                                setTotalMoney();
                            }
                        }
                    });
                }
            }
        });

        // Opens the goods item's pictures in a full-screen viewer, or shows a toast when it has
        // none.
        goodsGroupAdapter.setOnMyImgClickListener(new GoodsGroupAdapter.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int groupPosition, int goodsPosition) {
                List<GoodsGroup.GoodsListBean.PictureListBean> pictures = goodsGroups.get(groupPosition).getList().get(goodsPosition).getPictureList();
                LogUtils.e(pictures.size() + "");
                if (pictures.size() > 0) {
                    showBigPicUtils2.getInstance().showImgList(pictures, getActivity());
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });

        goodsGroupAdapter.setOnStarClickListener(new GoodsGroupAdapter.OnStarClickListener() {
            @Override
            public void starClickListener(int groupPosition, int goodsPosition) {
                GoodsGroup.GoodsListBean goodsBean = goodsGroups.get(groupPosition).getList().get(goodsPosition);

                // An isCollect of 1 means the item is already a favorite, so it is removed; any
                // other value adds it.
                if (goodsBean.getIsCollect() != 1) {
                    starGoods(goodsBean);
                } else {
                    unStarGoods(goodsBean);
                }
            }
        });
    }

    /**
     * Adds a favorite on the server first; the local row, the bean's flags and the list change
     * only on success, so a failed request leaves them untouched.
     */
    private void starGoods(GoodsGroup.GoodsListBean goodsBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + goodsBean.getGoodsId());

        RetrofitFactory.getInstance().star(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goodsBean.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsBean.setStar(true);
                        goodsBean.setIsCollect(1);
                        goodsGroupAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Removes a favorite on the server, then on success deletes the matching buyer, seller and
     * goods row locally and clears the bean's flags.
     */
    private void unStarGoods(GoodsGroup.GoodsListBean goodsBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + goodsBean.getGoodsId());

        RetrofitFactory.getInstance().unstar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goodsBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsBean.setStar(false);
                        goodsBean.setIsCollect(0);
                        goodsGroupAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sums goodsNumber over every cart row of the buyer for all sellers and reports the total to
     * the badge listener when one is set.
     */
    private void setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> carts = shoppingCartManager.getByUser(userId);
        for (ShoppingCart cart : carts) {
            totalCount += cart.getGoodsNumber();
        }
        if (bageCountListener != null) {
            bageCountListener.setCount(totalCount);
        }
    }

    /**
     * Copies the tapped image into a 16dp view in rlContent, starting at the image's position, and
     * moves it to the cart target. The view is removed and the badge updated when the animation
     * ends.
     */
    private void addGoodsToCart(ImageView imageView) {
        final ImageView mImg;
        //第一步复制加入购物车的悬浮图标
        mImg = new ImageView(getActivity());
        mImg.setImageDrawable(imageView.getDrawable());
        //第二步获取点击添加按钮的坐标
        int[] mStartLocation = new int[2];
        // Window coordinates, so the start point and the cart target share one coordinate system.
        imageView.getLocationInWindow(mStartLocation);
        LogUtils.e(mStartLocation[0] + "   " + mStartLocation[1]);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));

        int[] mFatherLocation = new int[2];
        rlContent.getLocationInWindow(mFatherLocation);
        //让布局从Y轴居下的地方浮现
        params.setMargins(mStartLocation[0], mStartLocation[1] - mFatherLocation[1], 0, 0);

        // The top margin subtracts rlContent's window Y so the copy starts level with the image;
        // for example, an image at Y 1200 under a container at 210 gives a margin of 990.
        rlContent.addView(mImg, params);

        //第三步计算起点到结束点Y轴和X轴要移动的距离
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mImg, "translationX", cartTargetX - mStartLocation[0] + SizeUtils.dp2px(24));
        // With the image at X 900, the cart target at 645 and a density of 3, translationX is 645
        // − 900 + 72 = −183; translationY is 1758 − 1200 = 558. Different interpolators on the two
        // axes make the path curve.
        animator2.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImg, "translationY", cartTargetY - mStartLocation[1]);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both moves share one 500ms set, so they start and end together.
        AnimatorSet set = new AnimatorSet();
        //设置组合动画的时间
        set.setDuration(500);
        //组合动画一起加载
        set.playTogether(animator2, animator);
        //开始组合动画
        set.start();
        // Registered right after start, but the animation advances on later frames, so
        // onAnimationEnd still arrives here.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rlContent.removeView(mImg);
                if (bageCountListener != null) {
                    bageCountListener.setCount(totalCount);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Shows a centred dialog with a format's goods details and one counter per method, seeded from
     * the stored cart rows of that format. Method steps follow the same −5 to 5 editCount rule as
     * the goods list. The format's count in the list row is kept as the sum over its methods.
     */
    private void showMethod(final int groupPosition, final int goodsPosition, int formatPosition, View view) {
        //外部View
        final SetCountView countView = (SetCountView) view;

        Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);

        TextView brandTv = (TextView) contentView.findViewById(R.id.tv_goods_brand);
        TextView nameTv = (TextView) contentView.findViewById(R.id.tv_goods);
        TextView lableTv = (TextView) contentView.findViewById(R.id.tv_goods_lable);
        TextView priceTv = (TextView) contentView.findViewById(R.id.tv_price);
        TextView countTv = (TextView) contentView.findViewById(R.id.tv_unit);
        TextView remarkTv = (TextView) contentView.findViewById(R.id.tv_remark);

        final GoodsGroup.GoodsListBean goodsBean = goodsGroups.get(groupPosition).getList().get(goodsPosition);
        final GoodsGroup.GoodsListBean.FormatListBean formatBean = goodsBean.getFormatList().get(formatPosition);
        LogUtils.e(formatBean.getFormatId() + "");
        //获取购物车列表
        List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatBean.getFormatId());

        // Holds the goods item's own method beans, not copies, so the counts reset and set here
        // stay on goodsBean.
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodList = new ArrayList<>();

        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsBrand())) {
            brandTv.setText("[" + goodsBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsName())) {
            nameTv.setText(goodsBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsLabel())) {
            lableTv.setText("(" + goodsBean.getGoodsLabel() + ")");
        }
        priceTv.setText("¥ " + formatBean.getFormatPrice());
        // A pack larger than one shows its size before the unit, for example "/4" followed by the
        // unit name; otherwise only "/" and the unit name.
        if (formatBean.getFormatNum() > 1) {
            countTv.setText("/" + formatBean.getFormatNum() + formatBean.getUnitName());
        } else {
            countTv.setText("/" + formatBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatBean.getFormatName())) {
            remarkTv.setText("(" + formatBean.getFormatName() + ")");
        }

        // Counts are zeroed first so a method with no cart row shows 0, not a value left from an
        // earlier dialog.
        for (GoodsGroup.GoodsListBean.MethodListBean methodBean : goodsBean.getMethodList()) {
            methodBean.setCount(0);
            methodList.add(methodBean);
        }

        for (ShoppingCart cart : carts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodBean : methodList) {
                // A cart row fills the counter of the method with the same id; rows whose method
                // id matches no method are ignored.
                if (cart.getMethodId().longValue() == methodBean.getMethodId()) {
                    methodBean.setCount(cart.getGoodsNumber());
                }
            }
        }

        RecyclerView methodRecycler = (RecyclerView) contentView.findViewById(R.id.re_method);
        final MethodItemAdapter methodAdapter = new MethodItemAdapter(R.layout.re_method_item, methodList);
        methodRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        methodRecycler.setAdapter(methodAdapter);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        methodAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int methodPosition, boolean isIncrease, SetCountView methodCountView) {
                GoodsGroup.GoodsListBean.MethodListBean methodBean = methodList.get(methodPosition);

                if (isIncrease) {
                    methodBean.setEditCount(methodBean.getEditCount() + 1);
                } else {
                    methodBean.setEditCount(methodBean.getEditCount() - 1);
                }

                if (methodBean.getEditCount() <= 5 && methodBean.getEditCount() >= -5) {
                    spUtils.put("hasBuy", true);
                    spUtils.put("changeList", true);
                    ShoppingCart cart = new ShoppingCart();
                    cart.setBuyerId(userId);
                    cart.setSellerId((long) sellerId);
                    cart.setFormatId(formatBean.getFormatId());
                    cart.setPrice(formatBean.getFormatPrice());
                    cart.setMethodId((long) methodBean.getMethodId());
                    // The format count moves by one along with the method count; the row written
                    // carries the method's new count, read after the step below.
                    int count = 0;
                    if (isIncrease) {
                        count = formatBean.getCount() + 1;
                        totalCount++;
                        totalMoney += formatBean.getFormatPrice();
                        methodCountView.setCount(methodBean.getCount() + 1);
                        methodList.get(methodPosition).setCount(methodBean.getCount() + 1);
                    } else {
                        count = formatBean.getCount() - 1;
                        totalCount--;
                        totalMoney -= formatBean.getFormatPrice();
                        methodCountView.setCount(methodBean.getCount() - 1);
                        methodList.get(methodPosition).setCount(methodBean.getCount() - 1);
                    }
                    // methodBean is the same object as methodList.get(methodPosition), so this is
                    // the count just stepped.
                    cart.setGoodsNumber(methodBean.getCount());
                    shoppingCartManager.shopping(cart);
                    formatBean.setCount(count);
                    countView.setCount(count);
                } else {
                    // Out-of-range steps are dropped and the counter restarts before the keyboard
                    // dialog asks for an exact number.
                    methodBean.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String count) {
                            if (!StringUtils.isTrimEmpty(count)) {
                                int num = Integer.valueOf(count);

                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);
                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setMethodId((long) methodBean.getMethodId());
                                cart.setFormatId(formatBean.getFormatId());
                                cart.setGoodsNumber(num);
                                cart.setPrice(formatBean.getFormatPrice());
                                shoppingCartManager.shopping(cart);
                                methodCountView.setCount(num);
                                methodList.get(methodPosition).setCount(num);

                                //获取购物车列表
                                List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatBean.getFormatId());

                                LogUtils.e(carts.toString());

                                // The format's count becomes the sum over all its stored rows, for
                                // example methods with 2 and 3 give 5.
                                int allCount = 0;
                                for (int i = 0; i < carts.size(); i++) {
                                    allCount += (int) carts.get(i).getGoodsNumber();
                                }

                                formatBean.setCount(allCount);
                                countView.setCount(allCount);

                                setTotalCount();
                                setTotalMoney();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Registers the badge callback; until one is set, count changes are not reported anywhere.
     */
    public void setBageCount(setbageCount bageCountListener) {
        this.bageCountListener = bageCountListener;
    }

    /**
     * Pages a goods item's pictures in PhotoView pages, loading each from ApiUrl.IMG_HEAD followed
     * by the picture path. Tapping a page fades out the overlay.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans;

        public MyPagerAdapter(List<GoodsGroup.GoodsListBean.PictureListBean> bannerSourceList) {
            this.pictureListBeans = bannerSourceList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictureListBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_photo_pager_item, null);
            PhotoView img = (PhotoView) view.findViewById(R.id.img);
            img.enable();
            String imgUrl = ApiUrl.IMG_HEAD + pictureListBeans.get(position).getPicUrl();
            Glide.with(getActivity()).load(imgUrl).crossFade().into(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Object> args = new ArrayList<>();
                    args.add(view);
                    // Reports the click and its view to EventProcessor before the overlay is
                    // faded.
                    EventProcessor.monitorListener(args,
                            "cn/garlara/common/fragments/ProductList5Fragment$MyPagerAdapter$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                    dismissImg();
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return view == object;
        }
    }

    /**
     * Fades flImg from opaque to transparent over 300ms and then sets it GONE so it no longer
     * takes touches. Alpha stays at 0, so showing the overlay again needs the alpha restored.
     */
    private void dismissImg() {
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(flImg, "alpha", 1.0f, 0.0f);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                flImg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator2.setDuration(300).start();
    }

}
