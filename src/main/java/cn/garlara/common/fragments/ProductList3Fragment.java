/*
 * Shows one seller's goods as a category browser: a tab row of top-level categories, a left list
 * of subcategories and a goods list for the chosen subcategory. Data flows from getMenuData into
 * menuInfos and brandList, then autoRefresh drives the refresh layout, which calls detailGoods (or
 * filGoodsDetail once a filter is confirmed). The result fills goodsGroups, with each format's
 * count taken from local cart rows. Quantity taps and keypad entries write rows through
 * ShoppingCartManager, then refresh totalCount and totalMoney and push the badge count to the
 * setbageCount listener. initData must create the shared lists before initView wraps them in
 * adapters, since every adapter keeps and reads the same list objects.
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
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.CommondListActivity;
import cn.garlara.common.activities.SearchActivityNew;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.adapters.ClassificationAdapterNew;
import cn.garlara.common.adapters.FiltrateBrandAdapter;
import cn.garlara.common.adapters.FiltrateCategoryAdapter;
import cn.garlara.common.adapters.FiltrateSortAdapter;
import cn.garlara.common.adapters.GoodsItemAdapterNew;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.adapters.SellerCartGoodsAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.MenuInfoNew;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.api.beans.sellerCategoryVo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.Cancel;
import cn.garlara.common.beans.GoodsCart;
import cn.garlara.common.beans.GoodsListVo;
import cn.garlara.common.beans.filterInfo;
import cn.garlara.common.beans.sortInfo;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils2;
import cn.garlara.common.widgets.SetCountView;
import cn.fenmevel.forbo.beans.GoodListVo;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment holding all list, filter, sort, promotion and cart state for the current seller; every
 * network callback is observed on the main thread, so the fields below are only touched there.
 */
public class ProductList3Fragment extends BaseFragment {
    @BindView(R.id.re_sort)
    RecyclerView reSort;

    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.tab_sort)
    TabLayout tabSort;
    @BindView(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    @BindView(R.id.iv_left_head)
    LinearLayout leftBtn;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;
    @BindView(R.id.filtrate_ll)
    LinearLayout filtrate_ll;
    @BindView(R.id.sort_ll)
    LinearLayout sort_ll;
    @BindView(R.id.check_category_iv)
    ImageView checkCategory;
    /**
     * Built anew by initPopupWindow on each open of the category arrow; it stays null until the
     * first open, which the arrow's click handler checks before calling isShowing.
     */
    PopupWindow categoryPopup;
    @BindView(R.id.category_alter_tv)
    TextView alterInfoTv;
    /**
     * Top-level categories in server order, one per tab; categoryAdapter shows this same list, so
     * setCheck on an entry changes which popup item is highlighted.
     */
    private  List<MenuInfoNew> menuInfos;
    /**
     * Subcategories of the selected tab; classificationAdapter holds this exact list, so it is
     * always cleared and refilled in place and never reassigned, or the adapter would keep showing
     * the old list.
     */
    private  List<MenuInfoNew.CategoryBrand> brandList;
    private  ClassificationAdapterNew classificationAdapter;
    /**
     * Backing list of goodsAdapter; each load clears it and adds the new response before
     * notifyDataSetChanged, and the click listeners index into it by adapter position.
     */
    private  List<GoodsGroup.GoodsListBean> goodsGroups;
    GoodsItemAdapterNew goodsAdapter;
    private  LinearLayoutManager layoutManager;
    /**
     * Ensures footerView is added to goodsAdapter once; adding the same view a second time would
     * fail because a view can have only one parent.
     */
    boolean footerAdded;
    private SPUtils spUtils;
    int sellerId;
    private  long userId;
    /**
     * Snapshot of this seller's cart rows, re-read at the start of each goods load so that format
     * counts match the local store at request time.
     */
    List<ShoppingCart> cartItems;
    List<GoodsStarDB> starList;
    private  GoodsStarDBManager goodsStarDBManager;
    EventBus eventBus;
    private  DialogManager dialogManager;
    /**
     * Number of items in the cart across every seller for this user (setTotalCount reads
     * getByUser); the plus and minus handlers also step it by one between full recounts.
     */
    private  int totalCount;
    /**
     * Page size sent as the "s" field of each goods request, and the divisor the scroll listener
     * uses to count loaded pages.
     */
    private final int num = 90;
    private  ShoppingCartManager shoppingCartManager;
    private  int[] endLoc ;
    /**
     * Screen point the fly-to-cart animation heads for; getheightAndwidth sets it together with
     * cartTargetY from the window size.
     */
    int cartTargetX;
    int cartTargetY;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    // 轮播图
    private int prePosition=0;
    @BindView(R.id.filtrate_ll_parent)
     LinearLayout filtrate_ll_parent;
    private  List<String> brandRemoteList;
    private  List<Integer> labelRemoteList;
    private  boolean isUpdateBrand = true;
    /**
     * Working check state shown in the filter drawer; the paired replace lists hold the confirmed
     * state, and both are built from the same response in the same order so index i means the same
     * brand or tag in each.
     */
    private  List<filterInfo> filtrateBrandList;
    private  List<filterInfo> filtrateLabelList;
    /**
     * Confirmed selection; drawLeft copies it into the working lists on open, so taps that were
     * never confirmed are dropped the next time the drawer opens.
     */
    private  List<filterInfo> replaceFiltrateBrandList;
    private  List<filterInfo> replaceFiltrateLabelList;
    /**
     * One dialog created in initData and reused; drawLeft replaces its content view on every open.
     */
    Dialog filterDialog;
    FiltrateCategoryAdapter categoryAdapter;
    View footerView;
    @BindView(R.id.filtrate_tv)
    TextView filtrate_tv;
    @BindView(R.id.sort_tv)
     TextView sort_tv;
    @BindView(R.id.promotion_ll)
    LinearLayout promotion_ll;
    @BindView(R.id.promotion_tv)
    TextView promotion_tv;
    int pageNo;
    /**
     * Promotion toggle state: true means the next tap turns the promotion-only filter on.
     */
    private  boolean isClickPromotion = true;
    /**
     * When true, goods requests send isActivity "1" and an empty response shows the empty-list
     * view.
     */
    private boolean isActivity=false;
    /**
     * When true, detailGoods sends orderType as the sort key; orderType is the sort popup position
     * plus one, so 1 to 3.
     */
    private boolean isSort=false;
    /**
     * Wall-clock time of the last successful detailGoods response; purchase limits add the time
     * elapsed since then to the server's "now" to estimate current server time.
     */
    long loadTime;
    private  List<sortInfo> sortList;
    int orderType;
    /**
     * Money total for this seller's cart rows, recomputed by setTotalMoney and stepped by
     * formatPrice on each plus or minus.
     */
    private  double totalMoney;
    /**
     * Index of the selected tab in menuInfos; the tab listener compares against it to skip
     * selections that change nothing.
     */
    private  int tabPosition;
    /**
     * Index in brandList of the subcategory being shown; pull-up advances it through
     * changeListener.
     */
    int brandIndex;
    boolean shouldReload;
    View categoryPopupView;
    /**
     * 添加商品到购物车的动画
     *
     * @param goodsImg
     */
    private void addGoodsToCart(final ImageView goodsImg) {
        //在要展示动画的activity上添加一个商品的imageview
        final ImageView goods = new ImageView(getActivity());
        // The flying copy reuses the tapped image's drawable, so nothing new is loaded for the
        // animation.
        goods.setImageDrawable(goodsImg.getDrawable());
        //获取 商品原始的坐标
        int[] startLocation = new int[2];
        goodsImg.getLocationInWindow(startLocation);
        LogUtils.e(startLocation[0] + "   " + startLocation[1]);
        //设置商品的起始位置，也就是本来的位置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        // Margins are relative to rlContent, so the top margin subtracts rlContent's window y;
        // e.g. an image at window (100, 500) with rlContent at window y 200 starts at margins
        // (100, 300).
        int[] location1 = new int[2];
        rlContent.getLocationInWindow(location1);
        params.setMargins(startLocation[0], startLocation[1] - location1[1], 0, 0);
        rlContent.addView(goods, params);
        //计算动画
        //x轴的移动
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(goods, "translationX", (cartTargetX - startLocation
                [0] + SizeUtils.dp2px(24)));
        //加速器
        animator1.setInterpolator(new DecelerateInterpolator());
        //y轴上移动，开始是匀加速，后边是匀减速
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(goods, "translationY", (cartTargetY - startLocation[1]));
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();
        // Removing the copy in onAnimationEnd keeps overlays from piling up in rlContent; only
        // then is the badge updated, so the count appears to change as the item lands.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlContent.removeView(goods);
                if (bageCountListener != null) {
                    bageCountListener.setCount(totalCount);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns the promotion label colour and the sort state (isSort, label text and popup checks)
     * to defaults; called before any tab or subcategory change reloads the list.
     */
    private  void changPromotionColor(){
        promotion_tv.setTextColor(getActivity().getResources().getColor(R.color.textBlackColor));
        isActivity=false;
        isSort = false;
        sort_tv.setText("综合排序");
        for (int i = 0; i < sortList.size(); i++) {
            sortList.get(i).setCheck(false);
        }
    }
    /**
     * Loads the goods of brandList[position] for the current promotion and sort state; every
     * pull-to-refresh and pull-up ends here via the refresh listeners.
     */
    private void detailGoods(int position) {
        String categoryCode = brandList.get(position).getCategoryCode();
        // Re-reads cart rows so that counts computed in onSuccess reflect edits made since the
        // last load.
        cartItems = shoppingCartManager.getBySeller(sellerId, userId);
        GoodListVo goodListVo = new GoodListVo();
        // The request puts the user id in buyerId and the seller id in userId.
        goodListVo.setBuyerId(""+userId);
        goodListVo.setUserId(""+sellerId);
        if(isActivity) {
            goodListVo.setIsActivity("1");
        }
        // Sort order is sent only after the user has picked from the sort popup; otherwise the
        // field is left unset.
        if(isSort){
            goodListVo.setOrderByType(orderType);
        }
        goodListVo.setCategoryCode(""+categoryCode);
        goodListVo.setS(num + "");
        String json = new Gson().toJson(goodListVo);
        // The request body is the Gson JSON of goodListVo sent with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getInstance().getGoodsBrandListNew(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    // Both refresh spinners are stopped because this method serves pull-down and
                    // pull-up alike; the promotion button is re-enabled because its click disables
                    // it until a response arrives.
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showShort(""+msg);
                        swiperefresh.finishRefresh(true);
                        swiperefresh.finishLoadMore(true);
                        promotion_ll.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(GoodsGroup goodsGroup) {
                        // Old goods are dropped before refilling; the empty view is set only when
                        // the promotion filter is on.
                        goodsGroups.clear();
                        if(goodsGroup.getList().size() == 0) {
                            if(isActivity) {
                                goodsAdapter.setEmptyView(getEmptyView());
                            }

                        }
                        swiperefresh.finishRefresh(true);
                        swiperefresh.finishLoadMore(true);
                        // Marks when the server's activity times were received, for the
                        // elapsed-time correction in the purchase-limit checks.
                        loadTime = System.currentTimeMillis();
                        for (GoodsGroup.GoodsListBean bean : goodsGroup.getList()) {
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : bean.getFormatList()) {
                                // Unit price is format price over pieces per format; e.g. 30.0 for
                                // 6 gives 5.0, and a format count of 0 falls back to the full
                                // price to avoid dividing by zero.
                                if(formatListBean.getFormatNum() != 0){
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice()/formatListBean.getFormatNum());
                                }else{
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                // A format's shown count is the sum over every cart row with that
                                // formatId, across methods; e.g. rows of 2 and 1 for the same
                                // format give 3.
                                int editCount = 0;
                                for (int i = 0; i < cartItems.size(); i++) {
                                    if (cartItems.get(i).getFormatId().intValue() == formatListBean.getFormatId()
                                            .intValue()) {
                                        editCount += cartItems.get(i).getGoodsNumber().intValue();
                                    }
                                }
                                formatListBean.setCount(editCount);
                            }
                        }
                        goodsGroups.addAll(goodsGroup.getList());
                        goodsAdapter.notifyDataSetChanged();
                        // The isRefreshNum flag (also read in onResume) keeps the scroll position
                        // for one load and is then cleared; any other load jumps to the top.
                        if (spUtils.getBoolean("isRefreshNum")) {
                            spUtils.put("isRefreshNum", false);
                        } else {
                            reGoods.scrollToPosition(0);
                        }
                        if (!footerAdded) {
                            footerAdded = true;
                            goodsAdapter.addFooterView(footerView);
                        }
                        // Highlights the subcategory whose code matches the response; any
                        // exception, such as a missing category code, is only logged so the rest
                        // of onSuccess still runs.
                        try {
                            for (int i = 0; i < brandList.size(); i++) {
                                if (goodsGroup.getCategoryCode().equals(brandList.get(i).getCategoryCode())) {
                                    classificationAdapter.setSelect(i);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.d("" + e.toString());
                        }
                        // Filter options come from the response, so both working and confirmed
                        // lists are rebuilt and earlier selections are lost; separate objects go
                        // into each list so toggling one never changes the other.
                        filtrateBrandList.clear();
                        filtrateLabelList.clear();
                        replaceFiltrateBrandList.clear();
                        replaceFiltrateLabelList.clear();
                        for (int i = 0; i < goodsGroup.getGoodsBrandList().size(); i++) {
                            filterInfo filterInfo = new filterInfo();
                            filterInfo.setName(goodsGroup.getGoodsBrandList().get(i));
                            filtrateBrandList.add(filterInfo);
                        }
                        for (int i = 0; i < goodsGroup.getGoodsBrandList().size(); i++) {
                            filterInfo filterInfo = new filterInfo();
                            filterInfo.setName(goodsGroup.getGoodsBrandList().get(i));
                            replaceFiltrateBrandList.add(filterInfo);
                        }

                        for (int i = 0; i < goodsGroup.getGoodsTagList().size(); i++) {
                            filterInfo filterInfo = new filterInfo();
                            filterInfo.setName(goodsGroup.getGoodsTagList().get(i).getName());
                            filterInfo.setTagId(goodsGroup.getGoodsTagList().get(i).getId());
                            filtrateLabelList.add(filterInfo);
                        }
                        for (int i = 0; i < goodsGroup.getGoodsTagList().size(); i++) {
                            filterInfo filterInfo = new filterInfo();
                            filterInfo.setName(goodsGroup.getGoodsTagList().get(i).getName());
                            filterInfo.setTagId(goodsGroup.getGoodsTagList().get(i).getId());
                            replaceFiltrateLabelList.add(filterInfo);
                        }
                        // Re-enables the promotion button that was disabled while this load was
                        // pending.
                        promotion_ll.setEnabled(true);
                    }
                });
    }
    /**
     * Builds and shows the right-side filter drawer with brand and tag grids, their summary
     * labels, and the reset and confirm actions.
     */
    private void drawLeft() {
        View filtrateView = LayoutInflater.from(getActivity()).inflate(R.layout.drawer_layout,
                null);
        RecyclerView reBrand = filtrateView.findViewById(R.id.re_brand);
        RecyclerView reLabel = filtrateView.findViewById(R.id.re_label);
        TextView filBrandName = filtrateView.findViewById(R.id.fil_brand_name);
        TextView filLabelName = filtrateView.findViewById(R.id.fil_label_name);
        TextView filtrateCommitTv = filtrateView.findViewById(R.id.filtrate_commit_tv);
        TextView filtrateResetTv = filtrateView.findViewById(R.id.filtrate_reset_tv);
        // Restores the working selection from the confirmed one by index; this relies on both
        // lists having equal length, which detailGoods guarantees by building them together.
        for (int i = 0; i < replaceFiltrateBrandList.size(); i++) {
            if (replaceFiltrateBrandList.get(i).isCheck()) {
                filtrateBrandList.get(i).setCheck(true);
            }else {
                filtrateBrandList.get(i).setCheck(false);
            }
        }
        for (int i = 0; i < replaceFiltrateLabelList.size(); i++) {
            if (replaceFiltrateLabelList.get(i).isCheck()) {
                filtrateLabelList.get(i).setCheck(true);
            }else {
                filtrateLabelList.get(i).setCheck(false);
            }
        }
        // The summary is the checked names joined by commas, with the trailing comma removed; e.g.
        // checked A and B give "A,B" in green, and none gives "全部" in black.
        StringBuffer filBrand = new StringBuffer();
        for (int i = 0; i < filtrateBrandList.size(); i++) {
            if (filtrateBrandList.get(i).isCheck()) {
                filBrand.append(filtrateBrandList.get(i).getName()+",");
            }
        }
        if(filBrand.toString().length()>0){
            filBrand.deleteCharAt(filBrand.toString().length()-1);
            filBrandName.setText(filBrand);
            filBrandName.setTextColor(getResources().getColor(R.color.colorGreen));
        }else {
            filBrandName.setText("全部");
            filBrandName.setTextColor(getResources().getColor(R.color.textBlackColor));
        }
        StringBuffer filLabel = new StringBuffer();
        for (int i = 0; i < filtrateLabelList.size(); i++) {
            if (filtrateLabelList.get(i).isCheck()) {
                filLabel.append(filtrateLabelList.get(i).getName()+",");
            }
        }
        if(filLabel.toString().length()>0){
            filLabel.deleteCharAt(filLabel.toString().length()-1);
            filLabelName.setText(filLabel);
            filLabelName.setTextColor(getResources().getColor(R.color.colorGreen));
        }else {
            filLabelName.setText("全部");
            filLabelName.setTextColor(getResources().getColor(R.color.textBlackColor));
        }
        // 货源品牌筛选
        FiltrateBrandAdapter  mFiltrateBrandAdapter = new FiltrateBrandAdapter(R.layout.brand_item,filtrateBrandList);
        // Three columns in a vertical staggered grid, one cell per brand.
        reBrand.setLayoutManager(new StaggeredGridLayoutManager(3,1));
        reBrand.setAdapter(mFiltrateBrandAdapter);
        // 标签筛选
        FiltrateBrandAdapter mFiltrateLabelAdapter = new FiltrateBrandAdapter(R.layout.brand_item,filtrateLabelList);
        reLabel.setLayoutManager(new StaggeredGridLayoutManager(3,1));
        reLabel.setAdapter(mFiltrateLabelAdapter);

        filterDialog.setContentView(filtrateView);
        Window window = filterDialog.getWindow();
        //设置对齐方式
        window.setGravity(Gravity.RIGHT);
        // The drawer is 280dp wide and full height, aligned to the right edge.
        window.setLayout(SizeUtils.dp2px(280), ViewGroup.LayoutParams.MATCH_PARENT);
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.show();
        filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        // Confirm rebuilds the request lists (brand names, tag ids) from the working state and
        // copies that state into the confirmed lists.
        filtrateCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
                    brandRemoteList.clear();
                    labelRemoteList.clear();
                for (int i = 0; i < filtrateBrandList.size(); i++) {
                    if (filtrateBrandList.get(i).isCheck()) {
                        brandRemoteList.add(filtrateBrandList.get(i).getName());
                        replaceFiltrateBrandList.get(i).setCheck(true);
                    }else {
                        replaceFiltrateBrandList.get(i).setCheck(false);
                    }
                }
                for (int i = 0; i < filtrateLabelList.size(); i++) {
                    if (filtrateLabelList.get(i).isCheck()) {
                        labelRemoteList.add(filtrateLabelList.get(i).getTagId());
                        replaceFiltrateLabelList.get(i).setCheck(true);
                    }else {
                        replaceFiltrateLabelList.get(i).setCheck(false);
                    }
                }
                // With nothing selected it falls back to a normal refresh, which resets the filter
                // label colour; otherwise the label is highlighted and the filtered request is
                // sent.
                if(labelRemoteList.size() == 0&&brandRemoteList.size() == 0){
                    autoRefresh();
                }else {
                    filtrate_tv.setTextColor(getActivity().getResources().getColor(R.color.headCollege));
                    filGoodsDetail();
                }
            }
        });
        // Reset first copies the current working checks into the confirmed lists, then clears
        // every working check and both labels; the request lists and the goods list are left
        // unchanged until confirm.
        filtrateResetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filLabelName.setText("全部");
                filLabelName.setTextColor(getResources().getColor(R.color.textBlackColor));
                filBrandName.setText("全部");
                filBrandName.setTextColor(getResources().getColor(R.color.textBlackColor));
                for (int i = 0; i < filtrateBrandList.size(); i++) {
                    if (filtrateBrandList.get(i).isCheck()) {
                        replaceFiltrateBrandList.get(i).setCheck(true);
                    }else {
                        replaceFiltrateBrandList.get(i).setCheck(false);
                    }
                }
                for (int i = 0; i < filtrateLabelList.size(); i++) {
                    if (filtrateLabelList.get(i).isCheck()) {
                        replaceFiltrateLabelList.get(i).setCheck(true);
                    }else {
                        replaceFiltrateLabelList.get(i).setCheck(false);
                    }
                }
                for (int i = 0; i < filtrateBrandList.size(); i++) {
                    filtrateBrandList.get(i).setCheck(false);
                }
                for (int i = 0; i < filtrateLabelList.size(); i++) {
                    filtrateLabelList.get(i).setCheck(false);
                }
                mFiltrateBrandAdapter.notifyDataSetChanged();
                mFiltrateLabelAdapter.notifyDataSetChanged();
            }
        });
        // Tapping a brand toggles its check, rebuilds the summary label in the same way as above
        // and redraws the grid.
        mFiltrateBrandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.brand_name:
                        if (filtrateBrandList.get(position).isCheck()) {
                            filtrateBrandList.get(position).setCheck(false);
                        }else {
                            filtrateBrandList.get(position).setCheck(true);
                        }
                        StringBuffer filBrand = new StringBuffer();
                        for (int i = 0; i < filtrateBrandList.size(); i++) {
                            if (filtrateBrandList.get(i).isCheck()) {
                                filBrand.append(filtrateBrandList.get(i).getName()+",");
                            }
                        }
                        if(filBrand.toString().length()>0){
                            filBrand.deleteCharAt(filBrand.toString().length()-1);
                            filBrandName.setText(filBrand);
                            filBrandName.setTextColor(getResources().getColor(R.color.colorGreen));
                        }else {
                            filBrandName.setText("全部");
                            filBrandName.setTextColor(getResources().getColor(R.color.textBlackColor));
                        }
                        mFiltrateBrandAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Same toggle-and-summary logic as the brand grid, applied to the tag list.
        mFiltrateLabelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.brand_name:
                        if (filtrateLabelList.get(position).isCheck()) {
                            filtrateLabelList.get(position).setCheck(false);
                        }else {
                            filtrateLabelList.get(position).setCheck(true);
                        }
                        StringBuffer filLabel = new StringBuffer();
                        for (int i = 0; i < filtrateLabelList.size(); i++) {
                            if (filtrateLabelList.get(i).isCheck()) {
                                filLabel.append(filtrateLabelList.get(i).getName()+",");
                            }
                        }
                        if(filLabel.toString().length()>0){
                            filLabel.deleteCharAt(filLabel.toString().length()-1);
                            filLabelName.setText(filLabel);
                            filLabelName.setTextColor(getResources().getColor(R.color.colorGreen));
                        }else {
                            filLabelName.setText("全部");
                            filLabelName.setTextColor(getResources().getColor(R.color.textBlackColor));
                        }
                        mFiltrateLabelAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
    /**
     * Sends the detailGoods request for brandList[brandIndex] with the chosen tag ids and brand
     * names; it sends no sort order and does not refresh the filter lists or loadTime, so the
     * filter options stay those of the last unfiltered load.
     */
    private void filGoodsDetail() {
        String categoryCode = brandList.get(brandIndex).getCategoryCode();
        cartItems = shoppingCartManager.getBySeller(sellerId, userId);
        GoodListVo goodListVo = new GoodListVo();
        goodListVo.setBuyerId(""+userId);
        goodListVo.setUserId(""+sellerId);
        if(isActivity) {
            goodListVo.setIsActivity("1");
        }
        goodListVo.setCategoryCode(""+categoryCode);
        goodListVo.setS(num + "");
        goodListVo.setTagIdList(labelRemoteList);
        goodListVo.setBrandList(brandRemoteList);
        String json = new Gson().toJson(goodListVo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getInstance().getGoodsBrandListNew(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>(getActivity()) {
                    @Override
                    public void onSuccess(GoodsGroup goodsGroup) {
                        goodsGroups.clear();
                        if(goodsGroup.getList().size() == 0){
                            if(isActivity) {
                                goodsAdapter.setEmptyView(getEmptyView());
                            }
                            // Unlike detailGoods, an empty filtered result always shows a toast,
                            // and shows the empty view too when the promotion filter is on.
                            Toast.makeText(getActivity(), "商品刷没有啦", Toast.LENGTH_SHORT).show();
                        }
                        for (GoodsGroup.GoodsListBean bean : goodsGroup.getList()) {
                            // Marks as starred each goods whose id appears in starList, which
                            // initData loads from the local star table.
                            List<GoodsStarDB> star = starList;
                            for (GoodsStarDB starDB : star) {
                                if (starDB.getGoodsId().intValue() == bean.getGoodsId().intValue()) {
                                    bean.setStar(true);
                                }
                            }
                        }
                        for (GoodsGroup.GoodsListBean bean : goodsGroup.getList()) {
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : bean.getFormatList()) {
                                if(formatListBean.getFormatNum() != 0){
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice()/formatListBean.getFormatNum());
                                }else{
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                int editCount = 0;
                                for (int i = 0; i < cartItems.size(); i++) {
                                    if (cartItems.get(i).getFormatId().intValue() == formatListBean.getFormatId()
                                            .intValue()) {
                                        editCount += cartItems.get(i).getGoodsNumber().intValue();
                                    }
                                }
                                formatListBean.setCount(editCount);
                            }
                        }
                        goodsGroups.addAll(goodsGroup.getList());
                        goodsAdapter.notifyDataSetChanged();
                        // Scrolls smoothly back to the top so the filtered result is seen from its
                        // first item.
                        reGoods.smoothScrollToPosition(0);
                        if (!footerAdded) {
                            footerAdded = true;
                            goodsAdapter.addFooterView(footerView);
                        }
                    }
                });
    }
    /**
     * Turns this seller's local cart rows into GoodsCart items and posts them, so that the server
     * returns full product entries for the cart dialog.
     */
    private void getCartGoods() {
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getBySeller(sellerId, userId);
        LogUtils.e(shoppingCarts.size());
        List<GoodsCart> list = new ArrayList<>();
        for (ShoppingCart cart : shoppingCarts) {
            GoodsCart goodsCart = new GoodsCart();
            goodsCart.setIsSelected(cart.getIsSelected());
            goodsCart.setBuyerId(cart.getBuyerId());
            goodsCart.setFormatId(cart.getFormatId());
            goodsCart.setGoodsNumber(cart.getGoodsNumber());
            goodsCart.setMethodId(cart.getMethodId());
            goodsCart.setSellerId(cart.getSellerId());
            list.add(goodsCart);
        }
        GoodsListVo goodsListVo = new GoodsListVo();
        goodsListVo.setUserId(userId);
        goodsListVo.setList(list);
        goodsListVo.setSellerId((long) sellerId);
        LogUtils.e(goodsListVo.toString());
        RetrofitFactory.getInstance().getSellerCart(goodsListVo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean.ProductVosBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean.ProductVosBean> goodsList) {
                        // A non-empty reply opens the cart dialog; an empty one shows a toast
                        // saying nothing has been bought from this shop.
                        if (goodsList.size() > 0) {
                            LogUtils.e("" + goodsList.size());
                            showGoodsList(goodsList);
                        } else {
                            ToastUtils.showShort("您还未在该店铺购买过商品");
                        }
                    }
                });
    }
    /**
     * Inflates a new empty view on each call, because a single view cannot be attached to more
     * than one parent.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.order_none);
        tvEmpty.setText("抱歉，此分类没有商品哦~");
        return emptyView;
    }
    /**
     * Loads the seller's category tree; on success it rebuilds the tabs, fills brandList from the
     * first category and starts the first goods load.
     */
    private void getMenuData() {
        sellerCategoryVo vo = new sellerCategoryVo(userId, sellerId);
        String json = new Gson().toJson(vo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getInstance().getGoodsMenuNew(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<MenuInfoNew>>() {
                    @Override
                    public void onSuccess(List<MenuInfoNew> list) {
                        // Both lists are cleared before the empty check, so an empty reply also
                        // leaves no categories or subcategories shown.
                        menuInfos.clear();
                        brandList.clear();
                        if(list.size() == 0){
                            ToastUtils.showShort("未获取商品分类数据哦~");
                        }else{
                            for (MenuInfoNew infoNew: list) {
                                menuInfos.add(infoNew);
                            }
                            // Existing tabs are removed first so that a repeated load does not
                            // duplicate them.
                            tabSort.removeAllTabs();
                            for (MenuInfoNew menuInfo : menuInfos) {
                                tabSort.addTab(tabSort.newTab().setText(menuInfo.getCategoryName()));
                            }
                            // The first category's subcategories are shown, matching tabPosition
                            // and brandIndex both starting at 0.
                            for (MenuInfoNew.CategoryBrand categoryBrand : menuInfos.get(0).getChildSellerCategoryVoList()) {
                                brandList.add(categoryBrand);
                            }
                            classificationAdapter.notifyDataSetChanged();
                            if(menuInfos.size()>0) {
                                filtrate_ll_parent.setVisibility(View.VISIBLE);
                                // autoRefresh triggers the refresh listener, which calls
                                // detailGoods for brandIndex.
                                autoRefresh();
                            }
                        }

                    }
                });
    }
    /**
     * Aims the fly-to-cart animation at half the width plus 35dp and 54dp above the bottom; e.g.
     * 1080x1920 at density 3 gives x 645 and y 1758.
     */
    private void getheightAndwidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        cartTargetX = width / 2 + SizeUtils.dp2px(35);
        cartTargetY = height - SizeUtils.dp2px(54);
    }
    private void initLoadMoreListener() {
        // When scrolling stops with the last item visible, pageno counts the full 90-item pages in
        // goodsGroups; e.g. 45 items give 0 and the method returns.
        reGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //标记最后visible的Item位置
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == goodsAdapter.getItemCount()) {
                    int pageno = goodsGroups.size() / num;
                    if (pageno == 0) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Each open creates a new focusable popup under the tab row; dismissing it, by any route,
     * restores the down arrow and hides the hint text.
     */
    private void initPopupWindow() {
        categoryPopup = new PopupWindow(categoryPopupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setFocusable(true);
        categoryPopup.showAsDropDown(tabSort);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryPopup.setOutsideTouchable(false);
                categoryPopup.setFocusable(false);
                checkCategory.setImageResource(R.mipmap.arraw_down_category);
                alterInfoTv.setVisibility(View.GONE);
            }
        });
        // Picking a category marks it alone as checked, refills brandList from it, selects its tab
        // and reloads; when this selects a different tab, the tab listener also resets brandIndex
        // and refills brandList itself.
        categoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.category_name_tv:
                        alterInfoTv.setVisibility(View.GONE);
                        checkCategory.setImageResource(R.mipmap.arraw_down_category);
                        for (int i = 0; i < menuInfos.size(); i++) {
                            menuInfos.get(i).setCheck(false);
                        }
                        menuInfos.get(position).setCheck(true);
                        categoryAdapter.notifyDataSetChanged();
                        categoryPopup.dismiss();
                        brandList.clear();
                        for (MenuInfoNew.CategoryBrand categoryBrand : menuInfos.get(position).getChildSellerCategoryVoList()) {
                            brandList.add(categoryBrand);
                        }
                        tabSort.getTabAt(position).select();
                        autoRefresh();
                        break;
                }
            }
        });
    }
    /**
     * Puts item n at the top edge and then sets stack-from-end on the same manager.
     */
    public void MoveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }
    /**
     * Recounts totalCount from all of the user's cart rows across sellers, pushes it to the badge
     * and returns it; this recount replaces any drift from the step-by-one updates.
     */
    private int setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        for (ShoppingCart cart : shoppingCarts) {
            totalCount += cart.getGoodsNumber().intValue();
        }
        if (bageCountListener != null) {
            bageCountListener.setCount(totalCount);
        }
        return totalCount;
    }
    /**
     * Sums price times quantity over this seller's rows only; e.g. rows 12.5×2 and 3.0×4 give
     * 37.0.
     */
    private void setTotalMoney() {
        totalMoney = 0.0;
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getBySeller(sellerId, userId);
        for (ShoppingCart cart : shoppingCarts) {
            totalMoney = totalMoney + cart.getPrice() * cart.getGoodsNumber();
        }
    }
    /**
     * Shows this seller's cart as a bottom sheet where quantities can be changed; closing it
     * re-syncs the counts in the main list.
     */
    private void showGoodsList(final List<ShoppingCartBean.ProductVosBean> goodsList) {
        Dialog cartDialog = new Dialog(getActivity(), R.style.dialog);
        View cartView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seller_cart_dialog, null);
        RecyclerView reCartGoods = (RecyclerView) cartView.findViewById(R.id.re_goods);
        TextView tvTotal = (TextView) cartView.findViewById(R.id.tv_total);
        // The total starts from totalMoney as last computed, then changes by one format price per
        // tap.
        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
        SellerCartGoodsAdapter goodsAdapter = new SellerCartGoodsAdapter(R.layout.re_seller_cart_goods_item, goodsList);
        reCartGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout.LayoutParams layoutParams = null;
        // More than four items cap the list at four 74dp rows so that it scrolls; four or fewer
        // wrap their content.
        if (goodsList.size() > 4) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(74) * 4);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
        reCartGoods.setLayoutParams(layoutParams);
        reCartGoods.setAdapter(goodsAdapter);
        cartDialog.setContentView(cartView);
        Window window = cartDialog.getWindow();
        //设置对齐方式
        window.setGravity(Gravity.BOTTOM);
        //弹出动画
        window.setWindowAnimations(R.style.dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cartDialog.setCanceledOnTouchOutside(true);
        cartDialog.show();
        goodsAdapter.setOnCountChangeListener(new SellerCartGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, final View view, boolean isAdd) {
                // Each tap changes the item count, totalCount and totalMoney by one unit and its
                // format price, then writes a row with the new absolute count.
                int editCout = (int) goodsList.get(position).getGoodsNumber();
                spUtils.put("hasBuy", true);
                if (isAdd) {
                    editCout++;
                    totalCount++;
                    totalMoney += goodsList.get(position).getFormatPrice();
                } else {
                    editCout--;
                    totalCount--;
                    totalMoney -= goodsList.get(position).getFormatPrice();
                }
                SetCountView setCountView = (SetCountView) view;
                ShoppingCart cart = new ShoppingCart();
                cart.setBuyerId(userId);
                cart.setSellerId((long) sellerId);
                cart.setMethodId((long) goodsList.get(position).getMethodId());
                cart.setFormatId((long) goodsList.get(position).getFormatId());
                cart.setGoodsNumber(editCout);
                cart.setPrice(goodsList.get(position).getFormatPrice());
                setCountView.setCount(editCout);
                goodsList.get(position).setGoodsNumber(editCout);
                shoppingCartManager.shopping(cart);
                tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
            }
        });
        // Dismissing re-reads this seller's cart so that the main list's format counts match the
        // edits made in the dialog.
        cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateGoodsCount();
            }
        });
    }
    /**
     * Opens a dialog to split one format's quantity across the goods' method options; parent
     * indexes goodsGroups and position indexes that goods' formats.
     */
    private void showMethod(final int parent, int position, View setCountView) {
        final SetCountView formatCountView = (SetCountView) setCountView;
        Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);
        TextView tvBrand = (TextView) view.findViewById(R.id.tv_goods_brand);
        TextView tvName = (TextView) view.findViewById(R.id.tv_goods);
        TextView tvLable = (TextView) view.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvRemark = (TextView) view.findViewById(R.id.tv_remark);
        final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(parent);
        final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsListBean.getFormatList().get(position);
        LogUtils.e(formatListBean.getFormatId());
        // Cart rows for this format, one per method, seed the count shown next to each method.
        List<ShoppingCart> formatShoppingCarts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean
                .getFormatId());
        List<GoodsGroup.GoodsListBean.MethodListBean> methodList = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())) {
            tvBrand.setText("[" + goodsListBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())) {
            tvName.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())) {
            tvLable.setText("(" + goodsListBean.getGoodsLabel() + ")");
        }
        tvPrice.setText("¥ " + formatListBean.getFormatPrice());
        if (formatListBean.getFormatNum() > 1) {
            tvUnit.setText("/" + formatListBean.getFormatNum() + formatListBean.getUnitName());
        } else {
            tvUnit.setText("/" + formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
            tvRemark.setText("(" + formatListBean.getFormatName() + ")");
        }
        // Every method count is zeroed first, so a method with no cart row shows 0 and not a count
        // left over from an earlier dialog.
        for (GoodsGroup.GoodsListBean.MethodListBean bean : goodsListBean.getMethodList()) {
            bean.setCount(0);
            methodList.add(bean);
        }
        for (ShoppingCart cart : formatShoppingCarts) {
            for (GoodsGroup.GoodsListBean.MethodListBean bean : methodList) {
                if (cart.getMethodId().longValue() == bean.getMethodId()) {
                    bean.setCount(cart.getGoodsNumber());
                }
            }
        }
        RecyclerView reMethod = (RecyclerView) view.findViewById(R.id.re_method);
        MethodItemAdapter methodItemAdapter = new MethodItemAdapter(R.layout.re_method_item, methodList);
        reMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
        reMethod.setAdapter(methodItemAdapter);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        //设置对齐方式
        window.setGravity(Gravity.CENTER);
        window.setLayout(SizeUtils.dp2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        methodItemAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int position1, boolean isAdd, SetCountView setCountView) {
                GoodsGroup.GoodsListBean.MethodListBean methodListBean = methodList.get(position1);
                if (isAdd) {
                    methodListBean.setEditCount(methodListBean.getEditCount() + 1);
                } else {
                    methodListBean.setEditCount(methodListBean.getEditCount() - 1);
                }
                // Within plus or minus 5 net taps each tap changes counts by one; the sixth
                // consecutive plus makes it 6, which resets it to 0 and opens the keypad.
                if (methodListBean.getEditCount() <= 5 && methodListBean.getEditCount() >= -5) {
                    spUtils.put("hasBuy", true);
                    spUtils.put("changeList", true);
                    ShoppingCart cart = new ShoppingCart();
                    cart.setBuyerId(userId);
                    cart.setSellerId((long) sellerId);
                    cart.setFormatId(formatListBean.getFormatId());
                    cart.setPrice(formatListBean.getFormatPrice());
                    cart.setMethodId((long) methodListBean.getMethodId());
                    // The format total moves by one while the cart row stores the method's new
                    // count; e.g. method counts A=2 and B=1 (format 3), plus on B writes B=2 and
                    // sets the format to 4.
                    int editCount = 0;
                    if (isAdd) {
                        editCount = formatListBean.getCount() + 1;
                        totalCount++;
                        totalMoney += formatListBean.getFormatPrice();
                        setCountView.setCount(methodListBean.getCount() + 1);
                        methodList.get(position1).setCount(methodListBean.getCount() + 1);
                    } else {
                        editCount = formatListBean.getCount() - 1;
                        totalCount--;
                        totalMoney -= formatListBean.getFormatPrice();
                        setCountView.setCount(methodListBean.getCount() - 1);
                        methodList.get(position1).setCount(methodListBean.getCount() - 1);
                    }
                    // shopping(cart) receives the method's absolute count, not the change, for
                    // this seller, format and method.
                    cart.setGoodsNumber(methodListBean.getCount());
                    shoppingCartManager.shopping(cart);
                    formatListBean.setCount(editCount);
                    formatCountView.setCount(editCount);
                    // The full recount updates totalCount and the badge after the step-by-one
                    // change above.
                    setTotalCount();
                } else {
                    methodListBean.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager
                            .OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String num) {
                            // A blank keypad entry is ignored; otherwise the entered number
                            // becomes the method's absolute count.
                            if (StringUtils.isTrimEmpty(num)) {
                                return;
                            }
                            int goodsNum = Integer.valueOf(num);
                            spUtils.put("hasBuy", true);
                            spUtils.put("changeList", true);
                            ShoppingCart cart = new ShoppingCart();
                            cart.setBuyerId(userId);
                            cart.setSellerId((long) sellerId);
                            cart.setMethodId((long) methodListBean.getMethodId());
                            cart.setFormatId(formatListBean.getFormatId());
                            cart.setGoodsNumber(goodsNum);
                            cart.setPrice(formatListBean.getFormatPrice());
                            shoppingCartManager.shopping(cart);
                            setCountView.setCount(goodsNum);
                            methodList.get(position1).setCount(goodsNum);
                            // The format total is recomputed from all of its stored method rows
                            // rather than stepped, because the keypad can change the count by any
                            // amount.
                            List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId, userId,
                                    formatListBean.getFormatId());
                            LogUtils.e(shoppingCarts.toString());
                            int intNum = 0;
                            for (int i = 0; i < shoppingCarts.size(); i++) {
                                intNum += shoppingCarts.get(i).getGoodsNumber().intValue();
                            }
                            formatListBean.setCount(intNum);
                            formatCountView.setCount(intNum);
                            setTotalCount();
                            setTotalMoney();
                        }
                    });
                }
            }
        });
    }

    /**
     * Advances pull-up paging to the next subcategory, rolling over to the first subcategory of
     * the next tab when the current tab is exhausted.
     */
    public void changeListener(){
        // E.g. with 4 subcategories and brandIndex 3 on tab 0 of 3, it moves to tab 1 at index 0;
        // an empty brandList gives size-1 = -1, so it also rolls over.
        if (brandIndex >= brandList.size()-1&&tabPosition<menuInfos.size()-1) {
            brandIndex = 0;
            tabPosition++;
            brandList.clear();
            for (MenuInfoNew.CategoryBrand categoryBrand : menuInfos.get(tabPosition).getChildSellerCategoryVoList()) {
                brandList.add(categoryBrand);
            }
            classificationAdapter.setSelect(brandIndex);
            classificationAdapter.notifyDataSetChanged();
            // tabPosition is updated before the tab is selected, so the tab listener sees no
            // change and does not start a second reload.
            tabSort.getTabAt(tabPosition).select();
            for (int i = 0; i < menuInfos.size(); i++) {
                menuInfos.get(i).setCheck(false);
            }
            menuInfos.get(tabPosition).setCheck(true);
        }else {
            // On the last tab the index stops at the last subcategory, so further pull-ups reload
            // the same list.
            if (tabPosition >= menuInfos.size()-1) {
                if (brandIndex < brandList.size()-1) {
                    brandIndex++;
                    classificationAdapter.setSelect(brandIndex);
                    classificationAdapter.notifyDataSetChanged();
                }
            }else {
                brandIndex++;
                classificationAdapter.setSelect(brandIndex);
                classificationAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Stars the goods on the server and, only once the server succeeds, records it in the local
     * star table and updates the item flags shown by the adapter.
     */
    private void starGoods(final GoodsGroup.GoodsListBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", bean.getGoodsId() + "");
        RetrofitFactory.getInstance().star(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("收藏成功！");
                        // changeList marks that list data changed; the same flag is set by every
                        // cart edit in this file.
                        spUtils.put("changeList", true);
                        GoodsStarDB starDB = new GoodsStarDB();
                        starDB.setBuyerId(userId);
                        starDB.setSellerId((long) sellerId);
                        starDB.setGoodsId(bean.getGoodsId());
                        goodsStarDBManager.insert(starDB);
                        bean.setStar(true);
                        bean.setIsCollect(1);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirror of starGoods: after the server removes the star, the matching local record is deleted
     * and the item flags cleared.
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", bean.getGoodsId() + "");
        RetrofitFactory.getInstance().unstar(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB starDB = new GoodsStarDB();
                        starDB.setBuyerId(userId);
                        starDB.setSellerId((long) sellerId);
                        starDB.setGoodsId(bean.getGoodsId());
                        goodsStarDBManager.deleteItem(starDB);
                        bean.setStar(false);
                        bean.setIsCollect(0);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Recomputes every shown format's count as the sum of this seller's cart rows for that format,
     * across methods, then redraws the list.
     */
    private void updateGoodsCount() {
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getBySeller(sellerId, userId);
        int intNum;
        for (GoodsGroup.GoodsListBean goodsListBean : goodsGroups) {
            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                intNum = 0;
                for (int i = 0; i < shoppingCarts.size(); i++) {
                    if (shoppingCarts.get(i).getFormatId().intValue() == formatListBean.getFormatId().longValue()) {
                        intNum += shoppingCarts.get(i).getGoodsNumber().intValue();
                    }
                }
                formatListBean.setCount(intNum);
            }
        }
        goodsAdapter.notifyDataSetChanged();
    }
    @Override
    public void doBusiness(Context mContext) {
        // The arrow toggles the category popup: when it is open it closes, otherwise it shows the
        // hint and builds a new popup.
        checkCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断PopupWindow是否为空，且是否显示
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    checkCategory.setImageResource(R.mipmap.arraw_down_category);
                    categoryPopup.dismiss();
                    alterInfoTv.setVisibility(View.GONE);
                }
                else {
                    alterInfoTv.setVisibility(View.VISIBLE);
                    checkCategory.setImageResource(R.mipmap.arrow_up_category);
                    initPopupWindow();
                }
            }
        });
        tabSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reacts only to a real tab change; it resets promotion and sort, marks the
                // category, goes back to the first subcategory and reloads.
                if (tabPosition!=tab.getPosition()) {
                    changPromotionColor();
                    for (int i = 0; i < menuInfos.size(); i++) {
                        menuInfos.get(i).setCheck(false);
                    }
                    menuInfos.get(tab.getPosition()).setCheck(true);
                    tabPosition = tab.getPosition();
                    brandIndex = 0;
                    pageNo = 1;
                    shouldReload = true;
                    brandList.clear();
                    for (MenuInfoNew.CategoryBrand categoryBrand : menuInfos.get(tabPosition).getChildSellerCategoryVoList()) {
                        brandList.add(categoryBrand);
                    }
                    classificationAdapter.setSelect(brandIndex);
                    classificationAdapter.notifyDataSetChanged();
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
        // Choosing a subcategory resets promotion and sort, highlights it and reloads; the refresh
        // listener reads brandIndex to pick what to load.
        classificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changPromotionColor();
                classificationAdapter.setSelect(position);
                brandIndex = position;
                pageNo = 1;
                autoRefresh();

            }
        });
        // Opens the keypad to set a format's quantity directly, then clamps the number to activity
        // limits or stock before writing it.
        goodsAdapter.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(final int goodsPosition, final int position, View view, boolean
                    isAdd) {
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(goodsPosition)
                        .getFormatList().get(position);
                final SetCountView setCountView = (SetCountView) view;
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(goodsPosition);
                // Zeroing editCount restarts the rapid-tap counter that switches plus and minus
                // over to the keypad.
                formatListBean.setEditCount(0);
                dialogManager.showSetCountDialog(getActivity(), new DialogManager
                        .OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String num) {
                        if (StringUtils.isTrimEmpty(num)) {
                            return;
                        }
                        final ActivityVo activityVo = goodsGroups.get(goodsPosition).getActivityVo();
                        // Activity type 20 carries purchase limits; a zero remaining amount
                        // rejects the entry outright.
                        if (activityVo != null && activityVo.getActivityType() == 20) {
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            } else {
                                // d is the time since the list loaded, so now + d estimates the
                                // current server time used to tell whether the activity has begun.
                                long d = System.currentTimeMillis() - loadTime;
                                // When the activity has begun and the entry exceeds the buyer's
                                // remaining allowance it is cut to that allowance; e.g. limit 5
                                // with 2 bought turns an entry of 4 into 3.
                                if (activityVo.getNow() + d >= activityVo.getActivityBeginTime() &&
                                        Integer.valueOf(num) > activityVo.getLimitQty() -
                                                activityVo.getBuyerGoodsNumber()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo
                                                        .getUnitNameActivity()
                                                + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo
                                                .getUnitNameActivity());
                                    }
                                    num = String.valueOf(activityVo.getLimitQty() - activityVo
                                            .getBuyerGoodsNumber());
                                }
                                // The second clamp caps the entry at the remaining activity
                                // amount; e.g. leftAty 2 turns 3 into 2.
                                if (activityVo.getNow() + d > activityVo.getActivityBeginTime() &&
                                        Integer.valueOf(num) > activityVo.getLeftAty()) {
                                    //商品活动剩余订单数量
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo
                                                        .getUnitNameActivity() + "，此商品库存还剩"
                                                + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty()
                                                + activityVo.getUnitNameActivity());
                                    }
                                    num = String.valueOf(activityVo.getLeftAty());
                                }
                            }
                        } else {
                            // Stock is checked only when the goods has a stock string and
                            // showStockIsOrder is 0; quantities convert to stock units by
                            // multiplying by erpAbcon.
                            if (goodsListBean.getFqtyNumberString() != null&&goodsListBean.getShowStockIsOrder()==0) {
                                // 获取某一件商品除了当前规格，其他的规格选择的总数量
                                int goodsNumber = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                    if (!bean.getFormatId().equals(formatListBean.getFormatId())) {
                                        goodsNumber += (int) (bean.getCount() * bean.getErpAbcon());
                                    }
                                }
                                int newGoodsNumber = (int) (formatListBean.getErpAbcon() * Integer
                                        .valueOf(num));
                                // An entry that would exceed fqty is cut to what fits; e.g. fqty
                                // 100, other formats using 2×12 = 24, erpAbcon 12 and an entry of
                                // 8 (96) give (100-24)/12 = 6.
                                if (newGoodsNumber + goodsNumber > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    num = String
                                            .valueOf((int) ((goodsListBean.getFqty() - goodsNumber) / formatListBean
                                                    .getErpAbcon()));
                                }
                            }
                        }
                        if (StringUtils.isTrimEmpty(num)) {
                            return;
                        }
                        int goodsNum = Integer.valueOf(num);
                        formatListBean.setCount(goodsNum);
                        setCountView.setCount(goodsNum);
                        spUtils.put("hasBuy", true);
                        spUtils.put("changeList", true);
                        ShoppingCart cart = new ShoppingCart();
                        cart.setBuyerId(userId);
                        cart.setSellerId((long) sellerId);
                        // Goods without method options are stored with method id 0.
                        cart.setMethodId(0L);
                        cart.setFormatId(formatListBean.getFormatId());
                        cart.setGoodsNumber(goodsNum);
                        cart.setPrice(formatListBean.getFormatPrice());
                        // The keypad writes the absolute count, after which both totals are
                        // recomputed from the store rather than stepped.
                        shoppingCartManager.shopping(cart);
                        setTotalCount();
                        setTotalMoney();
                    }
                });
            }
        });
        // Handles plus and minus on a format; goods with method options open the method dialog
        // instead of changing counts here.
        goodsAdapter.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {
            @Override
            public void countChange(final int goodsPosition, int fromatPosition, View view, boolean isAdd,
                                    final ImageView goodsImg) {
                int splus = 1;
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(goodsPosition)
                        .getFormatList().get(fromatPosition);
                final SetCountView setCountView = (SetCountView) view;
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(goodsPosition);
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);

                if (goodsGroups.get(goodsPosition).getMethodList() != null && goodsGroups.get(goodsPosition)
                        .getMethodList().size() > 0) {
                    showMethod(goodsPosition, fromatPosition, view);
                } else {
                    final ActivityVo activityVo = goodsGroups.get(goodsPosition).getActivityVo();
                    // Limits are checked on plus only; minus is never blocked here.
                    if (isAdd) {
                        if (activityVo != null && activityVo.getActivityType() == 20) {
                            if (activityVo.getLeftAty()==0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            } else {
                                long d = System.currentTimeMillis() - loadTime;
                                // On an activity that has begun, plus is refused once the count
                                // has reached the remaining activity amount, and then once it has
                                // reached the buyer's remaining allowance.
                                if (activityVo.getNow() + d > activityVo.getActivityBeginTime() &&
                                        formatListBean.getCount() >= activityVo.getLeftAty()) {
                                    //商品活动剩余订单数量
                                    ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                                    return;
                                }
                                if (activityVo.getNow() + d >= activityVo.getActivityBeginTime() &&
                                        formatListBean.getCount() >= activityVo.getLimitQty() -
                                                activityVo.getBuyerGoodsNumber()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo
                                                        .getUnitNameActivity() + "，此商品限购" + activityVo
                                                .getLimitQty() + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo
                                                .getUnitNameActivity());
                                    }
                                    return;
                                }
                            }
                        } else {
                            // Unlike the keypad check, this sum includes the current format, and
                            // one more unit of it is tested; e.g. fqty 100, 96 units chosen and
                            // erpAbcon 12 give 108, so the tap is refused.
                            if (goodsListBean.getFqtyNumberString() != null&&goodsListBean.getShowStockIsOrder()==0) {
                                // 获取某一件商品所有规格选择的总数量
                                int goodsNumber = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                    goodsNumber += (int) (bean.getCount() * bean.getErpAbcon());
                                }
                                int newGoodsNumber = (int) (formatListBean.getErpAbcon() * splus);
                                if ((newGoodsNumber + goodsNumber) > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            }
                        }
                    }
                    // Plus and minus move the rapid-tap counter; the net count of taps decides
                    // between stepping and opening the keypad.
                    if (isAdd) {
                        formatListBean.setEditCount(formatListBean.getEditCount() + 1);
                    } else {
                        formatListBean.setEditCount(formatListBean.getEditCount() - 1);
                    }
                    // Within plus or minus 5 net taps the count steps by one; once past that the
                    // counter resets and the keypad opens.
                    if (formatListBean.getEditCount() <= 5 && formatListBean.getEditCount() >= -5) {
                        ShoppingCart cart = new ShoppingCart();
                        cart.setBuyerId(userId);
                        cart.setSellerId((long) sellerId);
                        cart.setFormatId(formatListBean.getFormatId());
                        cart.setPrice(formatListBean.getFormatPrice());
                        cart.setMethodId(0L);
                        int editCount = 0;
                        if (isAdd) {
                            editCount = formatListBean.getCount() + 1;
                            totalCount++;
                            totalMoney += formatListBean.getFormatPrice();
                        } else {
                            editCount = formatListBean.getCount() - 1;
                            totalCount--;
                            totalMoney -= formatListBean.getFormatPrice();
                        }
                        cart.setGoodsNumber(editCount);
                        shoppingCartManager.shopping(cart);
                        formatListBean.setCount(editCount);
                        setCountView.setCount(editCount);
                        // Plus runs the fly-to-cart animation, which updates the badge when it
                        // ends; minus updates the badge at once.
                        if (isAdd) {
                            //添加动画
                            addGoodsToCart(goodsImg);
                        } else {
                            if (bageCountListener != null) {
                                bageCountListener.setCount(totalCount);
                            }
                        }
                        // The full recount corrects totalCount and the badge after the step-by-one
                        // change above.
                        setTotalCount();
                    } else {
                        formatListBean.setEditCount(0);
                        dialogManager.showSetCountDialog(getActivity(), new DialogManager
                                .OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String num) {
                                if (StringUtils.isTrimEmpty(num)) {
                                    return;
                                }
                                // Same clamps as the keypad listener above, except that a sold-out
                                // activity is not rejected up front here.
                                ActivityVo activityVo = goodsGroups.get(goodsPosition).getActivityVo();
                                if (activityVo != null && activityVo.getActivityType() == 20) {
                                    long d = System.currentTimeMillis() - loadTime;
                                    if (activityVo.getNow() + d >= activityVo.getActivityBeginTime() &&
                                            Integer.valueOf(num) > activityVo.getLimitQty() -
                                                    activityVo.getBuyerGoodsNumber()) {
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo
                                                            .getUnitNameActivity()
                                                    + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                        } else {
                                            ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo
                                                    .getUnitNameActivity());
                                        }
                                        num = String.valueOf(activityVo.getLimitQty() - activityVo
                                                .getBuyerGoodsNumber());
                                    }
                                    if (activityVo.getNow() + d > activityVo.getActivityBeginTime() &&
                                            Integer.valueOf(num) > activityVo.getLeftAty()) {
                                        //商品活动剩余订单数量
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo
                                                            .getUnitNameActivity() + "，此商品库存还剩"
                                                    + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                        } else {
                                            ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty()
                                                    + activityVo.getUnitNameActivity());
                                        }
                                        num = String.valueOf(activityVo.getLeftAty());
                                    }
                                } else {
                                    if (goodsListBean.getFqtyNumberString() != null&&goodsListBean.getShowStockIsOrder()==0) {
                                        // 获取某一件商品除了当前规格，其他的规格选择的总数量
                                        int goodsNumber = 0;
                                        for (GoodsGroup.GoodsListBean.FormatListBean bean : goodsListBean.getFormatList()) {
                                            if (!bean.getFormatId().equals(formatListBean.getFormatId())) {
                                                goodsNumber += (int) (bean.getCount() * bean.getErpAbcon());
                                            }
                                        }
                                        int newGoodsNumber = (int) (formatListBean.getErpAbcon() * Integer
                                                .valueOf(num));
                                        if (newGoodsNumber + goodsNumber > goodsListBean.getFqty()) {
                                            ToastUtils.showShort("库存不足了~");
                                            num = String
                                                    .valueOf((int) ((goodsListBean.getFqty() - goodsNumber) /
                                                            formatListBean
                                                            .getErpAbcon()));
                                        }
                                    }
                                }
                                if (StringUtils.isTrimEmpty(num)) {
                                    return;
                                }
                                int goodsNum = Integer.valueOf(num);
                                formatListBean.setCount(goodsNum);
                                setCountView.setCount(goodsNum);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);

                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setMethodId(0L);
                                cart.setFormatId(formatListBean.getFormatId());
                                cart.setGoodsNumber(goodsNum);
                                cart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(cart);
                                setTotalCount();
                                setTotalMoney();
                            }
                        });
                    }
                }
            }
        });
        goodsAdapter.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int positon) {
                // Opens the image viewer when the goods has pictures; otherwise shows a toast.
                List imgList =  goodsGroups.get(positon).getPictureList();
                LogUtils.e("" + imgList.size());
                if(imgList.size() > 0) {
                    showBigPicUtils2.getInstance().showImgList(imgList,getActivity());
                }else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });
        goodsAdapter.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
            @Override
            public void detailProductClickListener(int positon) {
                List<GoodsGroup.GoodsListBean.MethodListBean> methodList = goodsGroups.get(positon).getMethodList();
                long goodsID = goodsGroups.get(positon).getGoodsId();
                Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
                // The detail page URL is ApiUrl.VERSON_CHECK plus the goods detail route with
                // goodsId as a query parameter; the method list goes along as a Serializable
                // extra.
                intent.putExtra("url",ApiUrl.VERSON_CHECK+"/uniAppBuyer/#/pages/goods/detail?goodsId="+goodsID);
                intent.putExtra("methodList", (Serializable) methodList);
                startActivity(intent);
            }
        });
        goodsAdapter.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
            @Override
            public void starClickListener(int positon) {
                GoodsGroup.GoodsListBean bean = goodsGroups.get(positon);
                // Any value other than 1 in isCollect counts as not starred, so the tap stars the
                // goods; 1 unstars it.
                if(bean.getIsCollect() != 1){
                    starGoods(bean);
                }else{
                    unStarGoods(bean);
                }
            }
        });


    }
    /**
     * Every reload goes through the refresh layout, whose refresh listener picks detailGoods or
     * the empty state, so the spinner and the request stay in step.
     */
    public void autoRefresh(){
        swiperefresh.autoRefresh();
    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_product_list_two;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the user and seller ids from the "userInfo" preferences, with seller 0 when it is
        // unset.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        menuInfos = new ArrayList<>();
        brandList = new ArrayList<>();
        goodsGroups = new ArrayList<>();
        filtrateBrandList = new ArrayList<>();
        filtrateLabelList = new ArrayList<>();
        brandRemoteList = new ArrayList<>();
        labelRemoteList = new ArrayList<>();
        replaceFiltrateBrandList = new ArrayList<>();
        replaceFiltrateLabelList = new ArrayList<>();
        // The three sort entries map to orderType 1, 2 and 3 by position.
        sortList = new ArrayList<>();
        sortList.add(new sortInfo("综合排序",false));
        sortList.add(new sortInfo("按销量排序",false));
        sortList.add(new sortInfo("按名称排序",false));
        filterDialog = new Dialog(getActivity(), R.style.dialog);
        sellerId = spUtils.getInt("sellerId", 0);
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        dialogManager = new DialogManager();
        // Initial snapshots of cart rows and local stars; starList is read again only through this
        // call.
        cartItems = shoppingCartManager.getBySeller(sellerId, userId);
        starList = goodsStarDBManager.getGoodsStarDBsBySeller(userId, sellerId);
        // The category request starts here; getheightAndwidth needs the activity's window manager,
        // which is available while initData runs.
        getMenuData();
        getheightAndwidth();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Views are bound before any adapter setup because everything below uses the bound fields.
        ButterKnife.bind(this, v);
        eventBus = EventBus.getDefault();
        // 注册该类到EventBus上，使之成为订阅者
        eventBus.register(this);

        leftBtn.setVisibility(View.VISIBLE);
        reSort.setNestedScrollingEnabled(false);
        reGoods.setNestedScrollingEnabled(false);
        // Adapters wrap the same list objects created in initData, which is why those lists are
        // only ever cleared and refilled.
        classificationAdapter = new ClassificationAdapterNew(R.layout.re_group_item,
                brandList);
        reSort.setLayoutManager(new LinearLayoutManager(getContext()));
        reSort.setAdapter(classificationAdapter);
        goodsAdapter = new GoodsItemAdapterNew(R.layout.re_goods_item, goodsGroups);
        layoutManager = new LinearLayoutManager(getContext());
        reGoods.setLayoutManager(layoutManager);
        reGoods.setAdapter(goodsAdapter);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        categoryPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.filt_category_layout,null,false);
        RecyclerView categoryRe = categoryPopupView.findViewById(R.id.filtrate_re_view);
        categoryRe.setLayoutManager(new StaggeredGridLayoutManager(3,1));
        categoryAdapter = new FiltrateCategoryAdapter(R.layout.filt_item,menuInfos);
        categoryRe.setAdapter(categoryAdapter);
        // The badge and money totals are computed once from the store before any list loads.
        setTotalCount();
        setTotalMoney();

        // onWidgetClick below switches on these same view ids.
        llSearch.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        filtrate_ll.setOnClickListener(this);
        promotion_ll.setOnClickListener(this);
        sort_ll.setOnClickListener(this);

        swiperefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With categories and subcategories, it loads brandList[brandIndex]; a tab without
                // subcategories gets an empty list, stopped spinners, the empty view and no filter
                // options.
                if(menuInfos.size()>0){
                    if (brandList.size()>0) {
                        detailGoods(brandIndex);
                        filtrate_tv.setTextColor(getActivity().getResources().getColor(R.color.textBlackColor));
                    }else {
                        goodsGroups.clear();
                        goodsAdapter.notifyDataSetChanged();
                        swiperefresh.finishRefresh(true);
                        swiperefresh.finishLoadMore(true);
                        goodsAdapter.setEmptyView(getEmptyView());
                        filtrateBrandList.clear();
                        filtrateLabelList.clear();
                        replaceFiltrateBrandList.clear();
                        replaceFiltrateLabelList.clear();
                    }
                }else {
                    ToastUtils.showShort("没有分类，无法刷新");
                }
            }
        });
        // Pull-up does not append a page: it clears the sort, advances brandIndex or the tab
        // through changeListener, and replaces the list with that subcategory.
        swiperefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isSort = false;
                sort_tv.setText("综合排序");
                for (int i = 0; i < sortList.size(); i++) {
                    sortList.get(i).setCheck(false);
                }
                filtrate_tv.setTextColor(getActivity().getResources().getColor(R.color.textBlackColor));
                changeListener();
                if (menuInfos.size()>0) {
                    if (brandList.size()>0) {
                        goodsGroups.clear();
                        detailGoods(brandIndex);
                    }else {
                        goodsGroups.clear();
                        goodsAdapter.notifyDataSetChanged();
                        swiperefresh.finishRefresh(true);
                        swiperefresh.finishLoadMore(true);
                        goodsAdapter.setEmptyView(getEmptyView());
                        filtrateBrandList.clear();
                        filtrateLabelList.clear();
                        replaceFiltrateBrandList.clear();
                        replaceFiltrateLabelList.clear();
                    }
                }else {
                    ToastUtils.showShort("没有分类，无法刷新");
                }

            }
        });
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // The dot for the old page is disabled and the dot for the new page enabled, then the
            // index is kept for the next change.
            @Override
            public void onPageSelected(int i) {
                //把当前点禁用
                dotLayout.getChildAt(prePosition).setEnabled(false);
                //i获取当前点
                dotLayout.getChildAt(i).setEnabled(true);
                //把当前的点给前一个页面
                prePosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sub:
                getCartGoods();
                break;
            case R.id.iv_left_head:
                Intent intent = new Intent(getActivity(), CommondListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_search:
                Intent intent1 = new Intent(getActivity(), SearchActivityNew.class);
                startActivity(intent1);
                break;
            case R.id.filtrate_ll:
                drawLeft();
                break;
            case R.id.promotion_ll:
                // The promotion button toggles isActivity and is disabled until the reload's
                // response re-enables it, which stops overlapping taps.
                if(isClickPromotion){
                    isClickPromotion=false;
                    promotion_tv.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    isActivity=true;
                    promotion_ll.setEnabled(false);
                }else{
                    isClickPromotion=true;
                    promotion_tv.setTextColor(getActivity().getResources().getColor(R.color.textBlackColor));
                    isActivity=false;
                    promotion_ll.setEnabled(false);
                }
                autoRefresh();
                break;
            case R.id.sort_ll:
                // Builds a new sort popup on each tap, showing sortList with its current checks.
                View sortView = LayoutInflater.from(getActivity()).inflate(R.layout.filt_sort_layout,null,false);
                RecyclerView sortRe = sortView.findViewById(R.id.sort_re_view);
                sortRe.setLayoutManager(new LinearLayoutManager(getActivity()));
                FiltrateSortAdapter sortAdapter = new FiltrateSortAdapter(R.layout.sort_item,sortList);
                sortRe.setAdapter(sortAdapter);
                PopupWindow sortPopup = new PopupWindow(sortView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                sortPopup.setOutsideTouchable(true);
                sortPopup.setFocusable(true);
                sortPopup.showAsDropDown(sort_ll);
                sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // orderType is the popup position plus one; e.g. the second entry, sort by
                        // sales, sends 2.
                        isSort = true;
                        orderType = position+1;
                        autoRefresh();
                        sort_tv.setText(sortList.get(position).getName());
                        sortPopup.dismiss();
                        for (int i = 0; i < sortList.size(); i++) {
                            sortList.get(i).setCheck(false);
                        }
                        sortList.get(position).setCheck(true);
                        sortAdapter.notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * A Cancel event posted on the default bus reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(Cancel cancel) {
        autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return when isRefreshNum is set; detailGoods then clears the flag and keeps
        // the scroll position.
        if (spUtils.getBoolean("isRefreshNum", false)) {
            autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    //利用接口回掉
    public interface setbageCount {
        void setCount(int count);
    }

    public void setBageCount(setbageCount bageCountListener) {
        this.bageCountListener = bageCountListener;

    }

    /**
     * Set through setBageCount; both the animation end and setTotalCount push totalCount to it.
     */
    public setbageCount bageCountListener;
}
