/*
 * Builds the buyer home screen: it loads home groups from the server, or from a disk cache when
 * offline, hands them to a group adapter and turns each adapter callback into navigation, an
 * insertLogData record or a product detail dialog. That dialog, one Dialog refilled by showMethod,
 * merges local cart rows into the fetched formats and writes each quantity change through
 * ShoppingCartManager, capped by activity quota, stock or purchase limit. Goods with processing
 * methods divert to a second dialog with one cart row per method. The userInfo prefs carry userId,
 * regionId, sellerId and one-shot flags between screens.
 */
package cn.garlara.common.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.MsgActivity;
import cn.garlara.common.activities.MyStarActivity;
import cn.garlara.common.activities.PresentDetailActivity;
import cn.garlara.common.activities.SearchActivityNew;
import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.activities.WebActivity;
import cn.garlara.common.activities.WebLoadActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.activities.WebUrlActivity;
import cn.garlara.common.adapters.HomeGroupAdapter;
import cn.garlara.common.adapters.MethodItemHomeAdapter;
import cn.garlara.common.adapters.UnitItemAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsCategory;
import cn.garlara.common.api.beans.GoodsClassify;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.IndexInfo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.GoodsDetail;
import cn.garlara.common.beans.HomeBeans;
import cn.garlara.common.beans.UpdateMsgShow;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.rxhttp.RetrofitFactoryVersion;
import cn.garlara.common.utils.RCache;
import cn.garlara.common.utils.showBigPicUtils3;
import cn.garlara.common.widgets.SetCountView;
import cn.garlara.common.widgets.SetCountViewHome;
import cn.garlara.common.widgets.VerticalSwipeRefreshLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements OnRefreshListener so the pull-down gesture on swiperefresh calls onRefresh; the bound
 * views below are bound by ButterKnife in both onCreateView and initView.
 */
public class HomeFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefresh)
    VerticalSwipeRefreshLayout swiperefresh;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.iv_left_head)
    LinearLayout sellerList;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;

    /**
     * Index of the dot child in dotLayout that is enabled now; onPageSelected disables this child,
     * enables the new one and stores the new index, so the first dot must exist before any page
     * change.
     */
    private int prePosition = 0;//记录上一个位置

    GoodsStarDBManager goodsStarDBManager;
    DialogManager dialogManager;
    private SPUtils spUtils;
    /**
     * Read once in initData from prefs; sent as userId or buyerId in each request and stamped on
     * every cart row, star record and log entry made here.
     */
    private long userId;
    /**
     * Used only by getSellerId, to ask for the sellers of the buyer's region.
     */
    private long regionId;
    /**
     * Filled by getSellerId; its first entry is the seller opened by the head button, and its id
     * is the one saved to prefs as sellerId.
     */
    private List<HomePage.TopSellerBean> sellerBeanList;
    /**
     * Badge drawn over llNotice; created showing 0 in initView and set to the server's message
     * count by getIndex.
     */
    private Badge noticeBadge;
    /**
     * Rebuilt on every successful getHomePage, so the click listeners have to be set again on each
     * new instance.
     */
    private HomeGroupAdapter homeGroupAdapter;
    ShoppingCartManager shoppingCartManager;
    /**
     * Group data behind the adapter. It is first taken from the host activity in onAttach, may be
     * replaced by the offline cache in initView, and is otherwise cleared and refilled in place by
     * getHomePage; every adapter callback indexes into it by groupPosition.
     */
    private List<HomeBeans> homeBeansList;
    private boolean show;
    private OnCountChangeListener onCountChangeListener;

    /**
     * Refreshed from prefs at the start of each showMethod; cart rows, star records and the method
     * dialog all use this copy, so showWorkMethod relies on showMethod having run first.
     */
    int sellerId;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    /**
     * Callback shape for a count change keyed by group and item position, carrying the count view
     * and whether the count went up.
     */
    public interface OnCountChangeListener {
        void countChange(int groupPosition, int itemPosition, SetCountView view, boolean increase);
    }

    /**
     * Fetches the goods detail only for its pictures: a non-empty list opens the multi-image
     * viewer, an empty one shows a toast. The list must be non-null, since size() is called on it
     * directly.
     */
    private void detailPic(Long goodsId) {
        /**
         * 获取商品详情
         */

        final Map map = new HashMap();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + goodsId);
        RetrofitFactory.getInstance().getGoodsDetail(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail goodsDetail) {

                        List<GoodsDetail.picList> pictureList = goodsDetail.getPictureList();

                        if (pictureList.size() > 0) {
                            showBigPicUtils3.getInstance().showImgList(pictureList, getActivity());
                        } else {
                            ToastUtils.showShort("没有图片");
                        }
                    }
                });
    }

    /**
     * Fetches the detail for one goods id and opens it in the shared detail dialog. The isShowing
     * check drops a response that arrives while the dialog is already open, for example after two
     * quick taps, so an open dialog is never refilled under the user.
     */
    private void detailPoduct(Long goodsId) {
        /**
         * 获取商品详情
         */

        final Map map = new HashMap();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + goodsId);
        RetrofitFactory.getInstance().getGoodsDetail(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail goodsDetail) {
                        if (!detailDialog.isShowing()) {
                            showMethod(goodsDetail, goodsId);
                        }
                    }
                });
    }
    /**
     * Same request and same dialog as detailPoduct; banner taps come here, so both entry points
     * end in an identical dialog.
     */
    private void detailPoductBanner(Long goodsId) {
        /**
         * 获取商品详情
         */

        final Map map = new HashMap();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + goodsId);
        RetrofitFactory.getInstance().getGoodsDetail(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail goodsDetail) {
                        if (!detailDialog.isShowing()) {
                            showMethod(goodsDetail, goodsId);
                        }
                    }
                });
    }

    private void getCategory() {
        final Map map = new HashMap();
        map.put("userId", "" + userId);
        map.put("level", "2");
        RetrofitFactory.getInstance().getMenu(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<List<HomePage.CategoryBean>>() {
                    @Override
                    public void onSuccess(List<HomePage.CategoryBean> data) {

                    }
                });
    }

    /**
     * Loads the home groups with an empty parameter map. Both success and failure end the refresh
     * spinner, whether the call came from pull-to-refresh, the first load in initView, onResume or
     * the adapter's timer callback.
     */
    private void getHomePage() {
        HashMap<String, String> hashMap = new HashMap<>();
        RetrofitFactoryVersion.getInstance().getHome(hashMap).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<List<HomeBeans>>() {

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        ToastUtils.showShort("" + error);
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                        // On code 900 a dialog asks the user to log in again; confirming wipes the
                        // userInfo prefs, opens EnterActivity and finishes the host activity.
                        if (code == 900) {
                            //如果登录超时，无法解决，再次登录
                            new SweetAlertDialog(getActivity(), 4)
                                    .setTitleText("温馨提示")
                                    .setContentText("为保障您账户安全，需重新登录")
                                    .setConfirmText("知道了")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                            SPUtils spUtils = SPUtils.getInstance("userInfo");
                                            // The account name is read before clear() and written
                                            // back after it, so it is the only value in the
                                            // userInfo file that survives; userId, regionId and
                                            // sellerId are all gone.
                                            String username = spUtils.getString("userAccount");
                                            spUtils.clear();
                                            spUtils.put("userAccount", username);
                                            Intent intent = new Intent(getActivity(), EnterActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onSuccess(List<HomeBeans> homePages) {
                        // The list is cleared and refilled in place instead of being reassigned,
                        // so any other holder of this same list object sees the new groups.
                        homeBeansList.clear();
                        for (HomeBeans h : homePages) {
                            homeBeansList.add(h);
                        }
                        // The spinner is stopped first, then the raw response is saved under
                        // "homeData" with index 0, the same key and index initView reads back when
                        // there is no network.
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                        //添加缓存
                        RCache.setData(getActivity(), homePages, "homeData", 0);

                        //附加数据
                        homeGroupAdapter = new HomeGroupAdapter(R.layout.re_home_group, homeBeansList, getActivity());
                        // A fresh adapter and layout manager replace the old ones on every load,
                        // which is why the whole listener block below runs again on each reload.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(homeGroupAdapter);
                        if (homeGroupAdapter != null) {

                            homeGroupAdapter.setOnBannerClickListener(new HomeGroupAdapter.OnBannerClickListener() {
                                @Override
                                public void bannerClick(int groupPosition, int bannerPosition) {

                                    // Picks one target in a fixed order: a non-blank bannerIds
                                    // opens WebActivity, else a non-zero goodsId opens the detail
                                    // dialog, else a non-zero activityId opens
                                    // PresentDetailActivity; with all three blank or zero the tap
                                    // does nothing. Example: bannerIds "" with goodsId 12 opens
                                    // the dialog even when activityId is also set.
                                    HomePage.BannerBean bannerBean = homeBeansList.get(groupPosition).getBannerInfoList().get(bannerPosition);

                                    if (!StringUtils.isTrimEmpty(bannerBean.getBannerIds())) {
                                        insertLogData("", "" + bannerBean.getBannerIds(), "PAGE_JUMP", "广告轮播图", "外链", userId);
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("bannerId", bannerBean.getBannerIds());
                                        startActivity(intent);

                                    }else if(bannerBean.getGoodsId()!=0){
                                        insertLogData("",""+bannerBean.getGoodsId(), "VIEW_GOODS","广告轮播图","商品详情页弹窗",userId);
                                        detailPoductBanner(bannerBean.getGoodsId());
                                    }else if(bannerBean.getActivityId()!=0){
                                        insertLogData("",""+bannerBean.getActivityId(), "PAGE_JUMP","广告轮播图","活动详情页",userId);
                                        Intent intent = new Intent(getActivity(),PresentDetailActivity.class);
                                        intent.putExtra("activityId",bannerBean.getActivityId());////跳转到详情
                                        getActivity().startActivity(intent);
                                    }
                                }
                            });

                            homeGroupAdapter.setOnPresentClickListener(new HomeGroupAdapter.OnPresentClickListener() {
                                @Override
                                public void PersentClick(int groupPosition, int rowPosition, int itemPosition) {

                                    // The activity comes from the tapped entry of the group's main
                                    // goods list, indexed by itemPosition only; rowPosition is not
                                    // used to select it.
                                    ActivityVo activityVo = homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition).getActivityVo();
                                    //跳转到活动详情页面
                                    insertLogData("",""+activityVo.getActivityId(), "PAGE_JUMP","首页/商品厨窗","活动详情页",userId);
                                    Intent intent = new Intent(getActivity(),PresentDetailActivity.class);


                                    // For rule 1 with type 10 the tapped entry's goods id is
                                    // written into the activity bean before it is sent, so the
                                    // detail screen receives the goods too; this also changes the
                                    // bean held inside homeBeansList.
                                    if (activityVo.getActivityRule()==1&&activityVo.getActivityType()==10){
                                        activityVo.setGoodsId(homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition).getGoodsId());
                                    }

                                    intent.putExtra("activityVo",activityVo);////跳转到详情
                                    getActivity().startActivity(intent);
                                }
                            });

                            // Each timer callback from the adapter reloads the whole page, which
                            // in turn builds a new adapter and registers these listeners again.
                            homeGroupAdapter.setOnTimerListener(new HomeGroupAdapter.OnTimerListener() {
                                @Override
                                public void Timer() {
                                    getHomePage();//刷新
                                }
                            });

                            homeGroupAdapter.setOnImgClickListener(new HomeGroupAdapter.OnImgClickListener() {
                                @Override
                                public void ImgClick(int groupPosition, int rowPosition, int itemPosition) {

                                    // The image tap logs a view and opens only the picture viewer
                                    // for the goods, without the detail dialog.
                                    Long goodsId = homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition).getGoodsId();
                                    //查看大图

                                    insertLogData("",""+goodsId, "VIEW_GOODS","首页/商品厨窗","查看大图",userId);
                                    detailPic(goodsId);
                                }
                            });

                            homeGroupAdapter.setOnCountChangeListener(new HomeGroupAdapter.OnCountChangeListener() {
                                @Override
                                public void countChange(int groupPosition, int rowPosition, int itemPosition, SetCountViewHome view, boolean increase) {

                                    // The home count buttons do not touch the cart: the view and
                                    // direction are ignored and the detail dialog opens instead,
                                    // where quantities are edited.
                                    GoodsCategory goodsCategory = homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition);
                                    insertLogData("",""+goodsCategory.getGoodsId(), "VIEW_GOODS","首页/商品厨窗","商品详情页弹窗",userId);
                                    detailPoduct(goodsCategory.getGoodsId());
                                }

                            });

                            // The four tile kinds below all go through jumpActivity and differ
                            // only in the page label passed on for logging.
                            homeGroupAdapter.setOnClassifyClickListener(new HomeGroupAdapter.OnClassifyClickListener() {
                                @Override
                                public void ClassifyClick(int groupPosition, int rowPosition, int itemPosition) {

                                    jumpActivity(groupPosition,rowPosition,itemPosition,"首页/多图");
                                }

                            });

                            homeGroupAdapter.setOnSimpleImgClickListener(new HomeGroupAdapter.OnSimpleImgClickListener() {
                                @Override
                                public void simpleImg(int groupPosition, int rowPosition, int itemPosition) {
                                    jumpActivity(groupPosition,rowPosition,itemPosition,"首页/单图");
                                }

                            });

                            homeGroupAdapter.setOnCategoryClickListener(new HomeGroupAdapter.OnCategoryClickListener() {
                                @Override
                                public void CategoryClick(int groupPosition, int rowPosition, int itemPosition) {

                                    jumpActivity(groupPosition,rowPosition,itemPosition,"首页/标签模块");

                                }
                            });

                            homeGroupAdapter.setOnBannerClassifyClickListener(new HomeGroupAdapter.OnBannerClassifyClickListener() {
                                @Override
                                public void bannerClassifyClick(int groupPosition, int rowPosition, int itemPosition) {
                                    jumpActivity(groupPosition,rowPosition,itemPosition,"广告轮播图");
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Fetches summary info for the buyer and shows its message count on the notice badge; a
     * failure leaves the badge unchanged.
     */
    private void getIndex() {
        final Map map = new HashMap();
        map.put("buyerId",""+userId);
        RetrofitFactory.getInstance().index(map).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<IndexInfo>() {
                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                    }

                    @Override
                    public void onSuccess(IndexInfo indexInfo) {
                        noticeBadge.setBadgeNumber(indexInfo.getMsgNum());
                    }
                });
    }

    /**
     * Loads the sellers for regionId into sellerBeanList, replacing earlier entries. Only a
     * non-empty result overwrites sellerId in prefs, so an empty answer keeps whatever seller was
     * stored before.
     */
    private void getSellerId() {
        final Map map = new HashMap();
        map.put("regionId", "" + regionId);
        RetrofitFactory.getInstance().getNewSellers(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<HomePage>() {
                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                    }

                    @Override
                    public void onSuccess(HomePage homePage) {
                        sellerBeanList.clear();
                        for (HomePage.TopSellerBean b : homePage.getTopSeller()) {
                            sellerBeanList.add(b);
                        }

                        if (sellerBeanList.size() > 0) {
                            spUtils.put("sellerId", sellerBeanList.get(0).getSellerId());
                        }
                    }
                });
    }

    private void getSellerInfo(String code) {
        final Map map = new HashMap();
        map.put("sellerId", "" + code);
        RetrofitFactory.getInstance().getSellerInfo(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<HomePage.TopSellerBean>(getActivity()) {

                    @Override
                    public void onSuccess(HomePage.TopSellerBean sellerBean) {
                        Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                        intent.putExtra("sellerInfo", sellerBean);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Dispatches a classify tile by its itemType; rowPosition is accepted but only groupPosition
     * and itemPosition select the item. itemType is an Integer unboxed by each comparison, so it
     * must not be null, and values outside the listed ones fall through with no log and no
     * navigation.
     */
    private void jumpActivity(int groupPosition,int rowPosition,int itemPosition,String logStr){
        List<GoodsClassify> goodsClassifies=homeBeansList.get(groupPosition).getClassifyPciTagVo().getGoodsClassifyItemList();
        Integer itemType = goodsClassifies.get(itemPosition).getItemType();
        //1：链接;2：商品id;3：活动id;4：商品类别;5：商品标签;7品牌
        if(itemType ==1){
            // A null or empty link returns before logging, so no PAGE_JUMP record is written for a
            // tile that leads nowhere.
            if(goodsClassifies.get(itemPosition).getLinkUrl()==null||goodsClassifies.get(itemPosition).getLinkUrl().equals("")){
                return;
            }
            insertLogData("", "", "PAGE_JUMP", logStr, "外链", userId);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            // Any link containing "http" is used as it is; anything else is treated as a path
            // under ApiUrl.VERSON_CHECK. Example: "/page/a" becomes ApiUrl.VERSON_CHECK +
            // "/page/a".
            if(goodsClassifies.get(itemPosition).getLinkUrl().contains("http")){
                intent.putExtra("url",goodsClassifies.get(itemPosition).getLinkUrl());
            }else{
                intent.putExtra("url", ApiUrl.VERSON_CHECK + goodsClassifies.get(itemPosition).getLinkUrl());
            }
            startActivity(intent);
        }else if(itemType==2){
            insertLogData("", "" + goodsClassifies.get(itemPosition).getGoodsId(), "PAGE_JUMP", logStr, "商品详情页弹窗", userId);
            // Goods tiles open the same dialog as the home count buttons, so the isShowing guard
            // in detailPoduct applies here as well.
            detailPoduct(goodsClassifies.get(itemPosition).getGoodsId());
        }else if(itemType==3){
            insertLogData("", "" + goodsClassifies.get(itemPosition).getActivityId(), "PAGE_JUMP", logStr, "活动详情页", userId);
            Intent intent = new Intent(getActivity(), PresentDetailActivity.class);
            // Both activityId and goodsId are passed, whereas a banner activity sends only
            // activityId.
            intent.putExtra("activityId", goodsClassifies.get(itemPosition).getActivityId());
            intent.putExtra("goodsId", goodsClassifies.get(itemPosition).getGoodsId());////跳转到详情
            startActivity(intent);
        }else if(itemType==4){
            insertLogData("", "" + goodsClassifies.get(itemPosition).getCategoryCode(), "PAGE_JUMP",logStr , "商品类别页", userId);
            // Category tiles open MyStarActivity with the tile name as the title and the category
            // code as the filter.
            Intent intent=new Intent(getActivity(), MyStarActivity.class);
            intent.putExtra("titleName",goodsClassifies.get(itemPosition).getItemName());
            intent.putExtra("categoryCode",goodsClassifies.get(itemPosition).getCategoryCode());
            startActivity(intent);
        }else if(itemType==5){
            insertLogData("", "", "PAGE_JUMP", logStr, "外链", userId);
            Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
            // Tag tiles open a web goods list filtered by goodsTagId and titled by the item name;
            // both values are appended to the query string exactly as they are.
            intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/list?tagId="+goodsClassifies.get(itemPosition ).getGoodsTagId()+"&tagName" +
                    "="+goodsClassifies.get(itemPosition).getItemName());
            startActivity(intent);
        }else if(itemType==7){
            insertLogData("", "", "PAGE_JUMP", logStr, "外链", userId);
            Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
            // Brand tiles open the same web goods list filtered by the goods brand only.
            intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/list?brandName" +
                    "="+goodsClassifies.get(itemPosition).getGoodsBrand());
            startActivity(intent);
        }
    }

    /**
     * Seconds left before the activity in the open dialog begins; countdownTask decrements it once
     * per second on the UI thread.
     */
    long countdownSeconds;
    /**
     * Only one countdown exists at a time: setTime cancels the previous timer and task before
     * making new ones, and both dialog dismissal and onDestroyView cancel the timer.
     */
    Timer countdownTimer;
    TimerTask countdownTask;

    //设置时间
    private void setTime(ActivityVo activityvo, TextView activityendtime) {

        // Shows a running label when the begin time is at or before the server's now, otherwise a
        // start countdown. Both values are milliseconds, so (begin - now) / 1000 gives whole
        // seconds with the remainder dropped. Example: a gap of 90,061,000 ms is 90,061 s, shown
        // as 1 day and 01:01:01.
        if ((activityvo.getActivityBeginTime() - activityvo.getNow()) <= 0) {
            activityendtime.setText("活动正在进行");
            return;
        }
        // Cancelling the old task and timer first keeps two timers from writing into a label at
        // once when the dialog is reopened for another goods.
        if (countdownTimer != null && countdownTask != null) {
            countdownTask.cancel();
            countdownTimer.cancel();
            countdownTask = null;
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own background thread, so the decrement and
                // the text update are posted to the UI thread, where the TextView may be touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownSeconds--;
                        // Days are not padded; hours, minutes and seconds get a leading zero below
                        // 10. Example: 3725 seconds reads 0 days 01:02:05.
                        String diff_day = countdownSeconds / 60 / 60 / 24 + "";
                        String diff_hour = countdownSeconds / 60 / 60 % 24 + "";
                        if (diff_hour.length() < 2) diff_hour = "0" + diff_hour;
                        String diff_min = countdownSeconds / 60 % 60 + "";
                        if (diff_min.length() < 2) diff_min = "0" + diff_min;
                        String diff_sec = countdownSeconds % 60 + "";
                        if (diff_sec.length() < 2) diff_sec = "0" + diff_sec;
                        activityendtime.setText("离开始还剩:" + diff_day + "天" + diff_hour + ":" + diff_min + ":" + diff_sec);

                        // The tick stops once the counter drops below zero; task and timer are
                        // nulled so the next setTime starts from a clean state.
                        if (countdownSeconds < 0) {
                            countdownTask.cancel();
                            countdownTimer.cancel();
                            countdownTask = null;
                            countdownTimer = null;
                        }
                    }
                });
            }
        };
        // The first text is drawn right here, because the task's first run comes only after a
        // one-second delay.
        countdownSeconds = (activityvo.getActivityBeginTime() - activityvo.getNow()) / 1000;
        String diff_day = countdownSeconds / 60 / 60 / 24 + "";
        String diff_hour = countdownSeconds / 60 / 60 % 24 + "";
        if (diff_hour.length() < 2) diff_hour = "0" + diff_hour;
        String diff_min = countdownSeconds / 60 % 60 + "";
        if (diff_min.length() < 2) diff_min = "0" + diff_min;
        String diff_sec = countdownSeconds % 60 + "";
        if (diff_sec.length() < 2) diff_sec = "0" + diff_sec;
        activityendtime.setText("离开始还剩:" + diff_day + "天" + diff_hour + ":" + diff_min + ":" + diff_sec);
        if (countdownTask != null && countdownTimer != null) {
            // Delay and period are both 1000 ms, so the label changes once a second from then on.
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }

    }


    /**
     * The single detail dialog, created in initData; showMethod replaces its content view each
     * time, and its dismiss listener stops the countdown.
     */
    Dialog detailDialog;
    /**
     * Point at the star views of the content currently inside detailDialog, so starGoods and
     * unStarGoods update whichever dialog is showing when their response arrives.
     */
    ImageView starIcon;
    TextView starText;

    /**
     * Builds the detail content for one goods into detailDialog and shows it. It reads sellerId
     * from prefs, fills the stock, limit, activity and collection labels, merges this seller's
     * cart rows into the format list and wires the keypad and plus or minus buttons per format.
     * Each change is written as a cart row with methodId 0 and followed by an UpdateMsgShow event.
     */
    private void showMethod(GoodsDetail goodsDetail, Long starGoodsId) {
        sellerId = spUtils.getInt("sellerId", 0);
        final ActivityVo activityVo = goodsDetail.getActivityVo();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_dialog, null);
        TextView name = (TextView) view.findViewById(R.id.dialog_tv_productName);
        ImageView stockLack = view.findViewById(R.id.dialog_stockout);
        RelativeLayout relativeLayout = view.findViewById(R.id.dialog_layout);
        ImageView imgItem = view.findViewById(R.id.dialog_img_item);
        TextView unitItem = view.findViewById(R.id.dialog_unit_item);
        TextView fqtyItem = view.findViewById(R.id.dialog_fqty_item);
        TextView limitItem = view.findViewById(R.id.dialog_limit_item);
        ImageView cancel = view.findViewById(R.id.dialog_cancel);
        LinearLayout ll_star= view.findViewById(R.id.ll_star);
        starText= (TextView) view.findViewById(R.id.tv_star);
        starIcon= (ImageView) view.findViewById(R.id.iv_star);

        TextView startview= (TextView) view.findViewById(R.id.activity_desc);
        TextView endview= (TextView) view.findViewById(R.id.activity_rule);

        ImageView activitySellout= (ImageView) view.findViewById(R.id.activity_sellout);
        LinearLayout presenthomell= (LinearLayout) view.findViewById(R.id.present_home_ll);
        ImageView activitypic= (ImageView) view.findViewById(R.id.activity_table);
        LinearLayout activityendtimell= (LinearLayout) view.findViewById(R.id.endTime_ll);
        TextView activityendtime= (TextView) view.findViewById(R.id.activity_endTime);
        // Only activity type 20 gets the start countdown; the same type also overrides the label
        // text further down.
        if (goodsDetail.getActivityVo()!=null&&goodsDetail.getActivityVo().getActivityType()==20) {
            setTime(activityVo,activityendtime);
        }

        // Tapping the activity strip opens its detail and closes this dialog; activityVo is null
        // for goods without an activity, and the strip is made visible below only when it is not.
        presenthomell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertLogData("",""+activityVo.getActivityId(), "PAGE_JUMP","首页/商品厨窗/商品详情页弹窗","活动详情页",userId);
                Intent intent = new Intent(getActivity(),PresentDetailActivity.class);
                intent.putExtra("activityVo",activityVo);
                getActivity().startActivity(intent);
                detailDialog.dismiss();
            }
        });

        /**
         * 显示库存和是否限购
         */
        if (goodsDetail.getFqtyNumberString() != null) {
            // The stock line shows only when the server sends a stock string, else it is hidden; a
            // type 20 activity later shows it again with the activity's remaining stock.
            fqtyItem.setText("库存：" + goodsDetail.getFqtyNumberString());
        } else {
            fqtyItem.setVisibility(View.GONE);
        }
        // isLimit 1 shows the purchase limit; any other value hides the line.
        if (goodsDetail.getIsLimit()==1) {
            limitItem.setText("限购:" + goodsDetail.getLimitNumberString());
        } else {
            limitItem.setVisibility(View.GONE);
        }

        /**
         * 显示活动标签
         */

        if (activityVo!=null) {
            presenthomell.setVisibility(View.VISIBLE);
            //活动标签
            if (activityVo.getActivityRule()==1){
                endview.setText("买赠");
                startview.setText(activityVo.getActivityDesc());
            }else if (activityVo.getActivityRule()==2){
                endview.setText("直降");
                startview.setText("截止:" + activityVo.getEndTimeString());
                startview.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
            }else if (activityVo.getActivityRule()==3){
                endview.setText("折扣");
                startview.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
                // The discount is multiplied by 10 and printed with one decimal, so 0.85 reads
                // "8.5" followed by the discount suffix.
                startview.setText(String.format("%.1f", activityVo.getFormatMinusDiscount() * 10) + "折特惠");
            }else if (activityVo.getActivityRule()==4||activityVo.getActivityRule()==5||activityVo.getActivityRule()==6){
                endview.setText("优惠");
                startview.setText(activityVo.getActivityDesc());
            }

            //活动类型
            if (activityVo.getActivityType()==20){
                // Type 20 overrides whatever the rule set: label, description, the countdown row
                // and the stock line, which now shows leftAty; a leftAty of 0 also shows the
                // sold-out image.
                endview.setText("抢购");
                startview.setText(activityVo.getActivityDesc());
                activityendtimell.setVisibility(View.VISIBLE);
                fqtyItem.setText("库存：" + activityVo.getLeftAty());
                fqtyItem.setVisibility(View.VISIBLE);
                if (activityVo.getLeftAty()==0){
                    activitySellout.setVisibility(View.VISIBLE);
                }
            }

            // A logo, when present, hides the text label and is loaded from ApiUrl.IMG_HEAD plus
            // its relative path.
            if (!StringUtils.isEmpty(activityVo.getActivityLogo())){
                endview.setVisibility(View.GONE);
                activitypic.setVisibility(View.VISIBLE);
                String urllogo= ApiUrl.IMG_HEAD + activityVo.getActivityLogo();
                Glide.with(getActivity()).load(urllogo).into(activitypic);
            }

            // activitySellOut 1 shows the sold-out image even when leftAty is not zero.
            if (activityVo.getActivitySellOut()==1){
                activitySellout.setVisibility(View.VISIBLE);
            }

        }


        /**
         * 显示是否收藏
         */
        if (goodsDetail.getIsCollect()==1){
            // The star starts in its collected state only when isCollect is 1; otherwise the
            // layout's default star stays.
            starText.setText("已收藏");
            starIcon.setBackgroundResource(R.mipmap.icon_star);
        }
        // isCollect is read at tap time, and starGoods and unStarGoods flip it on success, so
        // repeated taps alternate between the two requests.
        ll_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDetail.getIsCollect()!=1) {
                    // 收藏商品
                    starGoods(starGoodsId,goodsDetail);
                }else{
                    //取消收藏
                    unStarGoods(starGoodsId,goodsDetail);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailDialog.dismiss();
            }
        });
        // The main image closes the dialog before opening the picture viewer, so the viewer is not
        // left underneath it.
        imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
                final List<GoodsDetail.picList> picList = goodsDetail.getPictureList();
                if (picList.size() > 0) {
                    showBigPicUtils3.getInstance().showImgList(picList, getActivity());
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });
        //加载商品图片的预览图
        if (goodsDetail.getPictureList().size() > 0) {
            // The preview URL is the first picture's path with "_preview" inserted before its last
            // dot. Example: "g/10/a.jpg" becomes ApiUrl.IMG_HEAD + "g/10/a_preview.jpg". A path
            // without a dot makes lastIndexOf return -1 and substring throw, so the first picture
            // URL must contain one.
            String previewUrl = goodsDetail.getPictureList().get(0).getPicUrl();
            String end = previewUrl.substring(previewUrl.lastIndexOf("."));
            String start = previewUrl.substring(0, previewUrl.lastIndexOf("."));
            String url = ApiUrl.IMG_HEAD + start + "_preview" + end;
            Glide.with(getActivity())
                    .load(url)
                    .crossFade(1000)
                    .centerCrop()
                    .placeholder(R.drawable.default_img)
                    .into(imgItem);
        }
        // getFqtyName and getStockStatusName are called with equals directly, so both must be
        // non-null.
        if ((goodsDetail.getFqtyName().equals("缺货"))) {
            stockLack.setVisibility(View.VISIBLE);
            stockLack.setImageResource(R.mipmap.stockshort);
        }
        // Any status name other than the normal one greys the card, shows the stocking image and
        // hides the stock line; it runs after the shortage check, so its image replaces the
        // shortage one.
        if (!goodsDetail.getStockStatusName().equals("正常")) {
            relativeLayout.setBackgroundResource(cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            stockLack.setVisibility(View.VISIBLE);
            stockLack.setImageResource(R.mipmap.stocking);
            fqtyItem.setVisibility(View.GONE);
        }
        // A blacklisted goods is only greyed here; the keypad and plus or minus handlers below
        // return early for the same flag.
        if (goodsDetail.getIsShowBlacklist() == 1) {
            relativeLayout.setBackgroundResource(cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
        }
        name.setText(goodsDetail.getGoodsName());
        unitItem.setText("[" + goodsDetail.getGoodsLabel() + "]");

        final List<GoodsDetail.DetailProductItem> formatList = goodsDetail.getFormatList();
        //显示购物车数据 (a format's rows, one per processing method, are summed)
        List<ShoppingCart> shoppingCartList = shoppingCartManager.getBySeller(sellerId, userId);
        for (ShoppingCart s : shoppingCartList) {
            for (GoodsDetail.DetailProductItem g : formatList) {
                if (s.getFormatId().equals(g.getFormatId())) {
                    g.setEditCount(g.getEditCount() + s.getGoodsNumber());
                    g.setCount(g.getCount() + s.getGoodsNumber());
                }
            }
        }

        // Each format row gets the goods' blacklist flag, so the format adapter can read it per
        // row.
        for (int a = 0; a < formatList.size(); a++) {
            formatList.get(a).setIsShowBlacklist(goodsDetail.getIsShowBlacklist());
        }

        for (int index = 0; index < formatList.size(); index++) {
            formatList.get(index).setIsShowBlacklist(goodsDetail.getIsShowBlacklist());
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_re_unit);
        // The adapter receives activityVo, which may be null, alongside the formats.
        UnitItemAdapter unitItemAdapter = new UnitItemAdapter(R.layout.re_format_item, formatList,activityVo);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(unitItemAdapter);
        // Content is swapped on the same Dialog object; the window is then centred and fixed at
        // 300 dp wide, with its height wrapping the content.
        detailDialog.setContentView(view);
        Window dialogWindow = detailDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        detailDialog.setCanceledOnTouchOutside(true);// 点击对话框外部时关闭
        detailDialog.show();

        unitItemAdapter.setOnInputNumListener(new UnitItemAdapter.OnInputNumListener() {

            @Override
            public void inputCount(int position, final SetCountView view) {
                // The keypad result is taken as the new absolute quantity for this format, not as
                // an amount to add to it.
                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String count) {
                        // A blank entry does nothing. Otherwise the text must parse as an int,
                        // since Integer.valueOf throws on anything else.
                        if (StringUtils.isTrimEmpty(count)) {
                        } else {
                            final long formatId = formatList.get(position).getFormatId();
                            double price = formatList.get(position).getFormatPrice();
                            GoodsDetail.DetailProductItem detailProductItem = formatList.get(position);
                            //判断是否有货
                            if (goodsDetail.getStockStatus() != 0) {
                                // Any stock status other than 0 refuses the entry with a toast; a
                                // blacklisted goods refuses it silently.
                                ToastUtils.showShort("该商品暂时没有货了。。。");
                                return;
                            }
                            //判断是否黑名单
                            if (goodsDetail.getIsShowBlacklist() == 1) {
                                return;
                            }

                            // The raw entry is logged before any capping; each cap below logs the
                            // adjusted value as a second record.
                            insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(用户设置数量)", "" + formatId, userId);
                            //检验活动数量
                            if (activityVo!=null&&activityVo.getActivityType()==20){
                                // A type 20 activity with no stock left refuses every entry,
                                // before or after its start.
                                if (activityVo.getLeftAty()==0){
                                    ToastUtils.showShort("商品已经售罄了~");
                                    return;
                                }
                                // The remaining quota is limitQty minus what the buyer already
                                // bought. Example: limit 10, bought 4, entry 8: 8 > 6, so once the
                                // activity has started count becomes 6. Before the start the entry
                                // is kept, and a toast appears only if the buyer has bought
                                // before.
                                if (Integer.valueOf(count)>activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber()){
                                    if (activityVo.getBuyerGoodsNumber()>0){
                                        ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+"，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                    }else{
                                        if (activityVo.getNow()>activityVo.getActivityBeginTime())ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                    }
                                    if (activityVo.getNow()>activityVo.getActivityBeginTime()){
                                        count=String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                                        insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);

                                    }
                                }
                                // After the start the entry is also capped at leftAty, and both
                                // caps apply in turn. Example: with a quota of 6 and leftAty 5, an
                                // entry of 8 ends as 5.
                                if (activityVo.getNow()>activityVo.getActivityBeginTime()){
                                    if (Integer.valueOf(count)>activityVo.getLeftAty()){
                                        if (activityVo.getBuyerGoodsNumber()>0){
                                            ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+"，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                        }else{
                                            ToastUtils.showShort("此商品库存还剩："+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                        }
                                        // Once started, an entry above the remaining activity
                                        // stock is lowered to leftAty.
                                        count=String.valueOf(activityVo.getLeftAty());
                                        insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);
                                    }
                                }
                            }else{
                                //计算添加购物车的数量是否能够超过库存
                                if (goodsDetail.getFqtyNumberString() != null && goodsDetail.getShowStockIsOrder() == 0 && goodsDetail.getIsLimit() == 0) {
                                    // Applies only when a stock number is shown, showStockIsOrder
                                    // is 0 and the goods has no limit. Other formats' counts are
                                    // converted with erpAbcon and summed, then the entry for this
                                    // format is added. Example: fqty 100, another format at 3 × 10
                                    // = 30, this erpAbcon 12, entry 7: 84 + 30 = 114 > 100, so
                                    // count becomes (100 - 30) / 12 = 5.83, truncated to 5.
                                    int sum = 0;
                                    for (GoodsDetail.DetailProductItem detailProductItem1 : goodsDetail.getFormatList()) {
                                        if (!detailProductItem1.getFormatId().equals(formatId)) {
                                            sum += (int) (detailProductItem1.getCount() * detailProductItem1.getErpAbcon());
                                        }
                                    }
                                    //加上现有的数量
                                    int editCount = (int) (detailProductItem.getErpAbcon() * Integer.valueOf(count));
                                    if (sum + editCount > goodsDetail.getFqty()) {
                                        ToastUtils.showShort("库存不足了~");
                                        count = String.valueOf((int) ((goodsDetail.getFqty() - sum) / detailProductItem.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);
                                    }
                                } else if (goodsDetail.getIsLimit() == 1) {
                                    // With a limit, stock is tested first: above stock, the
                                    // tighter of limit and stock becomes the cap; within stock,
                                    // only the limit is tested. Example: fqty 50, limitNumber 20,
                                    // sum 0, erpAbcon 1, entry 30: within stock but above 20, so
                                    // count becomes 20. This branch logs the value even when
                                    // nothing was capped.
                                    int sum = 0;
                                    for (GoodsDetail.DetailProductItem detailProductItem1 : goodsDetail.getFormatList()) {
                                        if (!detailProductItem1.getFormatId().equals(detailProductItem.getFormatId())) {
                                            sum += (int) (detailProductItem1.getCount() * detailProductItem1.getErpAbcon());
                                        }
                                    }
                                    //加上现有的数量
                                    int editCount = (int) (detailProductItem.getErpAbcon() * Integer.valueOf(count));
                                    if (editCount + sum > goodsDetail.getFqty()) {
                                        if (goodsDetail.getFqty() > goodsDetail.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            count = String.valueOf((int) ((goodsDetail.getLimitNumber() - sum) / detailProductItem.getErpAbcon()));
                                        } else {
                                            ToastUtils.showShort("库存不足了~");
                                            count = String.valueOf((int) ((goodsDetail.getFqty() - sum) / detailProductItem.getErpAbcon()));
                                        }
                                    } else {
                                        if (editCount + sum > goodsDetail.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            count = String.valueOf((int) ((goodsDetail.getLimitNumber() - sum) / detailProductItem.getErpAbcon()));
                                        }
                                    }
                                    insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);

                                }
                            }
                            // The hasBuy and changeList flags are set once the entry has passed
                            // the guards above, before the count is written.
                            spUtils.put("hasBuy", true);
                            spUtils.put("changeList", true);

                            // editCount is reset because the keypad sets an absolute amount; later
                            // plus and minus taps count from zero again.
                            detailProductItem.setEditCount(0);
                            if (!StringUtils.isTrimEmpty(count)) {
                                // The count is stored on the format item, on the visible
                                // SetCountView and in the cart row, so the dialog, the view and
                                // the database hold the same number.
                                int goodsCount = Integer.valueOf(count);
                                detailProductItem.setCount(goodsCount);
                                view.setCount(goodsCount);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);
                                //添加数据
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId(0L);
                                shoppingCart.setFormatId(formatId);
                                shoppingCart.setGoodsNumber(goodsCount);
                                shoppingCart.setPrice(price);
                                // shopping receives a whole row with methodId 0 and the absolute
                                // goodsNumber for this format.
                                shoppingCartManager.shopping(shoppingCart);
                                // UpdateMsgShow is posted on the default EventBus after each cart
                                // write, so subscribers can refresh their counts.
                                EventBus.getDefault().post(new UpdateMsgShow());
                            }
                        }
                    }
                });
            }
        });

        // Handles one plus or minus tap on a format. Guards run in order: stock status, blacklist,
        // then processing methods, which move the edit into showWorkMethod and close this dialog.
        // The tap is logged as add or sub before the quota and stock checks, so a refused tap is
        // still recorded.
        unitItemAdapter.setOnCountChangeListener(new UnitItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int index, final boolean increase, final SetCountView view) {
                //判断是否有货
                if (goodsDetail.getStockStatus() != 0) {
                    ToastUtils.showShort("该商品暂时没有货了。。。");
                    return;
                }
                //判断是否黑名单
                if (goodsDetail.getIsShowBlacklist() == 1) {
                    return;
                }
                //判断是否有菜谱
                if (goodsDetail.getMethodList() != null && goodsDetail.getMethodList().size() > 0) {
                    // The method dialog is shown before this one is dismissed; dismissal also
                    // fires the countdown cancel set in initData.
                    showWorkMethod(index,view,goodsDetail);
                    detailDialog.dismiss();
                    return;
                }
                final long formatId = formatList.get(index).getFormatId();
                double price = formatList.get(index).getFormatPrice();
                final GoodsDetail.DetailProductItem detailProductItem = formatList.get(index);
                // These flags are set before the increase checks, so they stay set even when a tap
                // is then refused.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);

                //打点策略，增加数量为加，减少为减
                if (increase)
                    insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗", "" + formatId, userId);
                else
                    insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗", "" + formatId, userId);


                //判断增加的状态是否还有货
                if (increase) {
                    // Only increases are checked; a decrease always goes through. For type 20:
                    // leftAty 0 refuses; after the start, a count at or above leftAty refuses; a
                    // count at or above the remaining quota refuses when the buyer has bought
                    // before or the activity has started. Example: before the start with nothing
                    // bought, an increase past the quota still passes.
                    if (activityVo!=null&&activityVo.getActivityType()==20) {
                        if (activityVo.getLeftAty() == 0) {
                            ToastUtils.showShort("商品已经售罄了~");
                            return;
                        }
                        if (activityVo.getNow() > activityVo.getActivityBeginTime() && detailProductItem.getCount() >= activityVo.getLeftAty()) {
                            ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                            return;
                        }
                            if (detailProductItem.getCount() >= activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    return;
                                } else {
                                    if (activityVo.getNow() > activityVo.getActivityBeginTime()){
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());

                                        return;
                                    }
                                }
                            }

                    } else {
                        // Here sum includes this format's own count, and one more unit of erpAbcon
                        // is tested on top. Example: fqty 20, this format at 2 × 6, another at 1 ×
                        // 6, erpAbcon 6: 18 + 6 = 24 > 20, so the tap is refused.
                        if (goodsDetail.getFqtyNumberString() != null && goodsDetail.getShowStockIsOrder() == 0 && goodsDetail.getIsLimit() == 0) {
                            int sum = 0;
                            for (GoodsDetail.DetailProductItem detailProductItem1 : goodsDetail.getFormatList()) {
                                sum += (int) (detailProductItem1.getCount() * detailProductItem1.getErpAbcon());
                            }
                            //加上现有的数量
                            int editCount = (int) (detailProductItem.getErpAbcon() * 1);
                            if (sum + editCount > goodsDetail.getFqty()) {
                                ToastUtils.showShort("库存不足了~");
                                return;
                            }
                        } else if (goodsDetail.getIsLimit() == 1) {
                            // The limited case uses the same sum; above stock the toast names the
                            // tighter bound, and within stock the limit alone decides.
                            int sum = 0;
                            for (GoodsDetail.DetailProductItem detailProductItem1 : goodsDetail.getFormatList()) {
                                sum += (int) (detailProductItem1.getCount() * detailProductItem1.getErpAbcon());
                            }
                            //加上现有的数量
                            int editCount = (int) (detailProductItem.getErpAbcon() * 1);
                            if (editCount + sum > goodsDetail.getFqty()) {
                                if (goodsDetail.getFqty() > goodsDetail.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                } else {
                                    ToastUtils.showShort("库存不足了~");
                                }
                                return;
                            } else {
                                if (editCount + sum > goodsDetail.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    return;
                                }
                            }
                        }
                    }
                }

                // editCount counts taps since the dialog opened or since the last keypad entry,
                // but starts from the cart quantity merged in above. Example: with 5 already in
                // the cart, the first plus makes it 6, outside ±5, so the keypad opens instead of
                // adding. While it stays within ±5, each tap writes the new count directly.
                if (increase) {
                    detailProductItem.setEditCount(detailProductItem.getEditCount() + 1);
                } else {
                    detailProductItem.setEditCount(detailProductItem.getEditCount() - 1);
                }
                //编辑数量在±5以内时直接加减，否则弹出输入框
                if (detailProductItem.getEditCount() <= 5 && detailProductItem.getEditCount() >= -5) {
                    //添加数据
                    ShoppingCart shoppingCart = new ShoppingCart();
                    // The row carries the new absolute count, one more or one less than the
                    // format's current count, rather than the step itself.
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatId);
                    shoppingCart.setPrice(price);
                    shoppingCart.setMethodId(0L);
                    int count;
                    if (increase) {
                        count = detailProductItem.getCount() + 1;
                    } else {
                        count = detailProductItem.getCount() - 1;
                    }
                    shoppingCart.setGoodsNumber(count);

                    shoppingCartManager.shopping(shoppingCart);
                    detailProductItem.setCount(count);
                    view.setCount(count);
                    EventBus.getDefault().post(new UpdateMsgShow());
                } else {
                    // editCount is reset before the keypad opens, so taps after the entry start
                    // counting from zero.
                    detailProductItem.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String count) {
                            if (StringUtils.isTrimEmpty(count)) {
                            } else {
                                //输入的数量超过限制时，把数量设置为可输入的最大值
                                insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(用户设置数量)", "" + formatId, userId);

                                //检验活动数量
                                if (activityVo!=null&&activityVo.getActivityType()==20){
                                    // The same quota and leftAty caps as the direct keypad path,
                                    // except that leftAty 0 is not tested first and a single
                                    // adjusted record is logged after both caps.
                                    if (Integer.valueOf(count)>activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber()){
                                        if (activityVo.getBuyerGoodsNumber()>0){
                                            ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+"，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                        }else{
                                            if (activityVo.getNow()>activityVo.getActivityBeginTime())ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());

                                        }
                                        if (activityVo.getNow()>activityVo.getActivityBeginTime()){
                                            count=String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                                        }
                                    }
                                    if (activityVo.getNow()>activityVo.getActivityBeginTime()){
                                        if (Integer.valueOf(count)>activityVo.getLeftAty()){
                                            if (activityVo.getBuyerGoodsNumber()>0){
                                                ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+"，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                            }else{
                                                ToastUtils.showShort("此商品库存还剩："+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                            }
                                            // The clamp is the remaining activity stock, the same
                                            // as the direct keypad path.
                                            count=String.valueOf(activityVo.getLeftAty());
                                        }
                                    }
                                    insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);
                                }else{
                                    //计算添加购物车的数量是否能够超过库存
                                    if (goodsDetail.getFqtyNumberString() != null && goodsDetail.getShowStockIsOrder() == 0 && goodsDetail.getIsLimit() == 0) {
                                        // The unlimited stock cap matches the direct keypad path,
                                        // but the adjusted value is logged whether or not it
                                        // changed.
                                        int sum = 0;
                                        for (GoodsDetail.DetailProductItem detailProductItem1 : goodsDetail.getFormatList()) {
                                            if (!detailProductItem1.getFormatId().equals(formatId)) {
                                                sum += (int) (detailProductItem1.getCount() * detailProductItem1.getErpAbcon());
                                            }
                                        }
                                        //加上现有的数量
                                        int editCount = (int) (detailProductItem.getErpAbcon() * Integer.valueOf(count));
                                        if (sum + editCount > goodsDetail.getFqty()) {
                                            ToastUtils.showShort("库存不足了~");
                                            count = String.valueOf((int) ((goodsDetail.getFqty() - sum) / detailProductItem.getErpAbcon()));
                                        }
                                        insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);
                                    } else if (goodsDetail.getIsLimit() == 1) {
                                        // Limited goods follow the same stock-then-limit rule as
                                        // the direct keypad path.
                                        int sum = 0;
                                        for (GoodsDetail.DetailProductItem detailProductItem1 : goodsDetail.getFormatList()) {
                                            if (!detailProductItem1.getFormatId().equals(detailProductItem.getFormatId())) {
                                                sum += (int) (detailProductItem1.getCount() * detailProductItem1.getErpAbcon());
                                            }
                                        }
                                        //加上现有的数量
                                        int editCount = (int) (detailProductItem.getErpAbcon() * Integer.valueOf(count));
                                        if (editCount + sum > goodsDetail.getFqty()) {
                                            if (goodsDetail.getFqty() > goodsDetail.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                count = String.valueOf((int) ((goodsDetail.getLimitNumber() - sum) / detailProductItem.getErpAbcon()));
                                            } else {
                                                ToastUtils.showShort("库存不足了~");
                                                count = String.valueOf((int) ((goodsDetail.getFqty() - sum) / detailProductItem.getErpAbcon()));
                                            }
                                        } else {
                                            if (editCount + sum > goodsDetail.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                count = String.valueOf((int) ((goodsDetail.getLimitNumber() - sum) / detailProductItem.getErpAbcon()));
                                            }
                                        }
                                        insertLogData("CART_GOODS_SET", count, "GOODS_TO_CART", "首页/商品厨窗/商品详情页弹窗(系统设置数量)", "" + formatId, userId);

                                    }
                                }

                                // No stock status or blacklist check is repeated here, since both
                                // already ran when the tap arrived.
                                if (!StringUtils.isTrimEmpty(count)) {
                                    int c = Integer.valueOf(count);
                                    detailProductItem.setCount(c);
                                    view.setCount(c);
                                    spUtils.put("hasBuy", true);
                                    spUtils.put("changeList", true);
                                    //添加数据
                                    ShoppingCart shoppingCart = new ShoppingCart();
                                    shoppingCart.setBuyerId(userId);
                                    shoppingCart.setSellerId((long) sellerId);
                                    shoppingCart.setMethodId(0L);
                                    shoppingCart.setFormatId(formatId);
                                    shoppingCart.setGoodsNumber(c);
                                    shoppingCart.setPrice(price);
                                    shoppingCartManager.shopping(shoppingCart);
                                    EventBus.getDefault().post(new UpdateMsgShow());
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Shows one format of a goods with its processing methods, each holding its own quantity.
     * Method counts are zeroed and then filled from this format's cart rows by methodId, so each
     * method maps to one cart row. It uses the sellerId field set by showMethod. Each change
     * updates the method's cart row and the format total on formatCountView.
     */
    private void showWorkMethod(int formatIndex,SetCountView formatCountView,GoodsDetail goodsDetail) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);
        TextView goodsBrand = (TextView) view.findViewById(R.id.tv_goods_brand);
        TextView goods = (TextView) view.findViewById(R.id.tv_goods);
        TextView goodsLable = (TextView) view.findViewById(R.id.tv_goods_lable);
        TextView price = (TextView) view.findViewById(R.id.tv_price);
        TextView unit = (TextView) view.findViewById(R.id.tv_unit);
        TextView formatName = (TextView) view.findViewById(R.id.tv_remark);
        // formatIndex must be a valid index into the same format list the detail dialog was built
        // from.
        GoodsDetail.DetailProductItem formatItem = goodsDetail.getFormatList().get(formatIndex);
        final List<ShoppingCart> shoppingCartFormatList =  shoppingCartManager.getByFormat(sellerId,userId,formatItem.getFormatId());
        final List<GoodsDetail.MethodListBean> methodList=new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsDetail.getGoodsName())) {
            // The bracketed top line and the plain name line below both show goodsName.
            goodsBrand.setText("[" + goodsDetail.getGoodsName() + "]");
        }

        if (!StringUtils.isTrimEmpty(goodsDetail.getGoodsName())) {
            goods.setText(goodsDetail.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsDetail.getGoodsLabel()))
            goodsLable.setText("(" + goodsDetail.getGoodsLabel() + ")");
        price.setText("¥" + formatItem.getFormatPrice());
        // A pack size above 1 is shown before the unit, so formatNum 6 prints "/6" followed by the
        // unit name; 1 or less prints "/" and the unit name only.
        if (formatItem.getFormatNum() > 1) {
            unit.setText("/" + formatItem.getFormatNum() + formatItem.getUnitName());
        } else {
            unit.setText("/" + formatItem.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatItem.getFormatName()))
            formatName.setText("(" + formatItem.getFormatName() + ")");
        //设置method的数量，通过formatId和methodId来比较
        for (GoodsDetail.MethodListBean methodListBean:goodsDetail.getMethodList()){
            // Counts are zeroed first because these beans belong to goodsDetail and can still hold
            // values from an earlier opening of this dialog.
            methodListBean.setCount(0);
            methodList.add(methodListBean);
        }
        for (ShoppingCart shoppingCart:shoppingCartFormatList){
            for(GoodsDetail.MethodListBean methodListBean:methodList){
                // Only rows whose methodId equals a listed method's id set a count; other rows of
                // the format are not shown per method.
                if (shoppingCart.getMethodId()==methodListBean.getMethodId()){
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.re_method);
        MethodItemHomeAdapter methodAdapter = new MethodItemHomeAdapter(R.layout.re_method_item, methodList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(methodAdapter);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);// 点击对话框外部时关闭
        dialog.show();
        methodAdapter.setOnCountChangeListener(new MethodItemHomeAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, final boolean increase, SetCountView view) {

                //数量达到5时改为输入精准数量
                if (methodList.get(position).getCount() >= 5) {

                    // When the tapped method already holds 5 or more, any tap, plus or minus,
                    // opens the keypad; below 5 the tap steps by one.
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String count) {
                            if (!StringUtils.isTrimEmpty(count)) {
                                // The entry becomes the absolute quantity of this method's cart
                                // row.
                                int c = Integer.valueOf(count);
                                spUtils.put("hasBuy", true);
                                //添加数据
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId((long) methodList.get(position).getMethodId());
                                shoppingCart.setFormatId(formatItem.getFormatId());
                                shoppingCart.setGoodsNumber(c);
                                shoppingCart.setPrice(formatItem.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);


                                view.setCount(c);
                                methodList.get(position).setCount(c);
                                //从数据库重新统计该规格的总数量
                                List<ShoppingCart> shoppingCartFormatList = shoppingCartManager.getByFormat(sellerId,userId,formatItem.getFormatId());
                                // The format total is re-read and summed over every row
                                // getByFormat returns for this format. Example: methods at 7 and 2
                                // give a format total of 9.
                                LogUtils.e(""+shoppingCartFormatList.toString());
                                int count1 =0;
                                for (int index=0;index<shoppingCartFormatList.size();index++){
                                    count1 +=shoppingCartFormatList.get(index).getGoodsNumber();
                                }
                                formatItem.setCount(count1);
                                formatCountView.setCount(count1);

                                EventBus.getDefault().post(new UpdateMsgShow());
                            }
                        }
                    });
                } else {
                    spUtils.put("hasBuy", true);
                    //添加数据
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatItem.getFormatId());
                    shoppingCart.setPrice(formatItem.getFormatPrice());
                    shoppingCart.setMethodId((long)methodList.get(position).getMethodId());
                    // The plus or minus path moves the format total by one instead of re-reading
                    // the database, and writes the method's new count as its row. Example: format
                    // at 4, method at 2, plus: method row 3, format 5.
                    int count = 0;
                    if (increase) {
                        count = formatItem.getCount() + 1;
                        view.setCount(methodList.get(position).getCount() + 1);
                        methodList.get(position).setCount(methodList.get(position).getCount() + 1);
                    } else {
                        count = formatItem.getCount() - 1;
                        view.setCount(methodList.get(position).getCount() - 1);
                        methodList.get(position).setCount(methodList.get(position).getCount() - 1);
                    }

                    shoppingCart.setGoodsNumber(methodList.get(position).getCount());
                    shoppingCartManager.shopping(shoppingCart);


                    formatItem.setCount(count);
                    formatCountView.setCount(count);
                    EventBus.getDefault().post(new UpdateMsgShow());
                }
            }
        });
    }


    /**
     * Collects the goods on the server; on success it updates the star views of the dialog now
     * showing, sets isCollect to 1 so the next tap unstars, and inserts a local GoodsStarDB record
     * keyed by buyer, seller and goods.
     */
    private void starGoods(Long GoodsId,GoodsDetail goodsDetail) {
        final Map map = new HashMap();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + GoodsId);
        RetrofitFactory.getInstance().star(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String s) {
                        starText.setText("已收藏");
                        starIcon.setBackgroundResource(R.mipmap.icon_star);
                        goodsDetail.setIsCollect(1);
                        goodsDetail.setStar(true);


                        ToastUtils.showShort("收藏成功！");
                        //缓存收藏
                        GoodsStarDB goodsStarDB=new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(GoodsId);
                        goodsStarDBManager.insert(goodsStarDB);
                    }
                });
    }

    /**
     * Mirror of starGoods: on success the star reverts, isCollect becomes 0 so the next tap stars
     * again, and the local record with the same buyer, seller and goods is deleted.
     */
    private void unStarGoods(Long GoodsId,GoodsDetail goodsDetail) {
        final Map map = new HashMap();
        map.put("userId", "" + userId);
        map.put("goodsId", "" + GoodsId);
        RetrofitFactory.getInstance().unstar(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String s) {
                        starText.setText("收藏");
                        starIcon.setBackgroundResource(R.mipmap.icon_unstar);
                        goodsDetail.setStar(false);
                        goodsDetail.setIsCollect(0);
                        ToastUtils.showShort("取消收藏成功！");
                        GoodsStarDB goodsStarDB=new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(GoodsId);
                        goodsStarDBManager.deleteItem(goodsStarDB);
                    }
                });
    }

    /**
     * Wires the notice and seller head buttons, and the adapter listeners when an adapter already
     * exists at this point, which happens when initView built one from the host list or the cache.
     * An adapter built later by getHomePage gets its own listeners there.
     */
    @Override
    public void doBusiness(Context mContext) {


        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //跳转到消息界面
                    Intent intent=new Intent(getActivity(),MsgActivity.class);
                    startActivity(intent);


            }
        });


        sellerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until getSellerId has returned at least one seller, the tap does nothing.
                if (sellerBeanList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                // The seller bean is passed whole as a Serializable extra under "sellerInfo".
                intent.putExtra("sellerInfo", (Serializable) sellerBeanList.get(0));
                startActivity(intent);
            }
        });

        // These handlers match the ones in getHomePage and index homeBeansList in the same way.
        if (homeGroupAdapter != null) {

            homeGroupAdapter.setOnBannerClickListener(new HomeGroupAdapter.OnBannerClickListener() {
                @Override
                public void bannerClick(int groupPosition, int bannerPosition) {

                    HomePage.BannerBean bannerBean = homeBeansList.get(groupPosition).getBannerInfoList().get(bannerPosition);

                    if (!StringUtils.isTrimEmpty(bannerBean.getBannerIds())) {
                        insertLogData("", "" + bannerBean.getBannerIds(), "PAGE_JUMP", "广告轮播图", "外链", userId);
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("bannerId", bannerBean.getBannerIds());
                        startActivity(intent);

                    }else if(bannerBean.getGoodsId()!=0){
                        insertLogData("",""+bannerBean.getGoodsId(), "VIEW_GOODS","广告轮播图","商品详情页弹窗",userId);
                        detailPoductBanner(bannerBean.getGoodsId());
                    }else if(bannerBean.getActivityId()!=0){
                        insertLogData("",""+bannerBean.getActivityId(), "PAGE_JUMP","广告轮播图","活动详情页",userId);
                        Intent intent = new Intent(getActivity(),PresentDetailActivity.class);
                        intent.putExtra("activityId",bannerBean.getActivityId());////跳转到详情
                        getActivity().startActivity(intent);
                    }
                }
            });

            homeGroupAdapter.setOnPresentClickListener(new HomeGroupAdapter.OnPresentClickListener() {
                @Override
                public void PersentClick(int groupPosition, int rowPosition, int itemPosition) {

                    ActivityVo activityVo = homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition).getActivityVo();
                    //跳转到活动详情页面
                    insertLogData("",""+activityVo.getActivityId(), "PAGE_JUMP","首页/商品厨窗","活动详情页",userId);
                    Intent intent = new Intent(getActivity(),PresentDetailActivity.class);


                    if (activityVo.getActivityRule()==1&&activityVo.getActivityType()==10){
                        activityVo.setGoodsId(homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition).getGoodsId());
                    }

                    intent.putExtra("activityVo",activityVo);////跳转到详情
                    getActivity().startActivity(intent);
                }
            });

            homeGroupAdapter.setOnTimerListener(new HomeGroupAdapter.OnTimerListener() {
                @Override
                public void Timer() {
                    getHomePage();//刷新
                }
            });

            homeGroupAdapter.setOnImgClickListener(new HomeGroupAdapter.OnImgClickListener() {
                @Override
                public void ImgClick(int groupPosition, int rowPosition, int itemPosition) {

                    Long goodsId = homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition).getGoodsId();
                    //查看大图

                    insertLogData("",""+goodsId, "VIEW_GOODS","首页/商品厨窗","查看大图",userId);
                    detailPic(goodsId);
                }
            });

            homeGroupAdapter.setOnCountChangeListener(new HomeGroupAdapter.OnCountChangeListener() {
                @Override
                public void countChange(int groupPosition, int rowPosition, int itemPosition, SetCountViewHome view, boolean increase) {

                    GoodsCategory goodsCategory = homeBeansList.get(groupPosition).getMainGoodsVo().getClassGoodsVo().get(itemPosition);
                    insertLogData("",""+goodsCategory.getGoodsId(), "VIEW_GOODS","首页/商品厨窗","商品详情页弹窗",userId);
                    detailPoduct(goodsCategory.getGoodsId());
                }

            });

            homeGroupAdapter.setOnClassifyClickListener(new HomeGroupAdapter.OnClassifyClickListener() {
                @Override
                public void ClassifyClick(int groupPosition, int rowPosition, int itemPosition) {

                    jumpActivity(groupPosition,rowPosition,itemPosition,"首页/多图");
                }

            });

            homeGroupAdapter.setOnSimpleImgClickListener(new HomeGroupAdapter.OnSimpleImgClickListener() {
                @Override
                public void simpleImg(int groupPosition, int rowPosition, int itemPosition) {
                    jumpActivity(groupPosition,rowPosition,itemPosition,"首页/单图");
                }

            });

            homeGroupAdapter.setOnCategoryClickListener(new HomeGroupAdapter.OnCategoryClickListener() {
                @Override
                public void CategoryClick(int groupPosition, int rowPosition, int itemPosition) {

                    jumpActivity(groupPosition,rowPosition,itemPosition,"首页/标签模块");

                }
            });

            homeGroupAdapter.setOnBannerClassifyClickListener(new HomeGroupAdapter.OnBannerClassifyClickListener() {
                @Override
                public void bannerClassifyClick(int groupPosition, int rowPosition, int itemPosition) {
                    jumpActivity(groupPosition,rowPosition,itemPosition,"广告轮播图");
                }
            });
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_home_new;
    }


    /**
     * Reads the user context from prefs, creates the managers and the single detail dialog, then
     * sends the first badge and seller requests. Later badge refreshes come from onResume when
     * moreOrder is set.
     */
    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        regionId = spUtils.getLong("regionId");
        goodsStarDBManager=new GoodsStarDBManager();
        dialogManager = new DialogManager();
        sellerBeanList = new ArrayList<>();
        detailDialog = new Dialog(getActivity(), R.style.dialog);
        // Closing the dialog stops its countdown, so no timer keeps ticking after its label is gone.
        detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
            }
        });
        // Both requests depend on userId and regionId read just above.
        getIndex();
        getSellerId();
    }

    /**
     * Binds the views and shows home data by one of three routes: the offline cache, a list
     * already supplied by the host activity, or a first network load.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        llNotice.setVisibility(View.VISIBLE);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorBlue);
        recyclerView.setNestedScrollingEnabled(false);
        // shoppingCartManager is created here, so the cart handlers in showMethod need initView to
        // have run.
        shoppingCartManager = new ShoppingCartManager();

        //无网络时读取缓存
        if (!isNetworkConnected()) {
            // With no network, the cache saved by getHomePage replaces the list from onAttach; if
            // reading throws, the error is printed and the earlier list is kept.
            try {
                homeBeansList = RCache.getData(getActivity(), "homeData", 0);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        // A non-null list is shown at once with no request, so an online start with a list from
        // the host activity loads nothing until a refresh; only a null list triggers the first
        // fetch.
        if (homeBeansList != null) {
            homeGroupAdapter = new HomeGroupAdapter(R.layout.re_home_group,homeBeansList,getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(homeGroupAdapter);
        } else {
            homeBeansList = new ArrayList<>();//初始化list，
            // post runs after the layout pass, so setRefreshing(true) takes effect and the spinner
            // shows while getHomePage runs.
            swiperefresh.post(new Runnable() {
                @Override
                public void run() {
                    swiperefresh.setRefreshing(true);
                    getHomePage();
                }
            });
        }

        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both indexes must be valid children of dotLayout, one dot per page.
                dotLayout.getChildAt(prePosition).setEnabled(false);
                dotLayout.getChildAt(position).setEnabled(true);
                prePosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Both search views send their clicks to the fragment; onWidgetClick branches on their
        // ids.
        rlSearch.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        // The badge starts at 0 and shows the server count once getIndex answers.
        noticeBadge = new QBadgeView(getActivity()).bindTarget(llNotice).setBadgeNumber(0);
        noticeBadge.setBadgeBackgroundColor(Color.parseColor("#FE7F45"));

    }

    /**
     * Returns true for an active network that is connected or still connecting; with no active
     * network it returns false. getActivity must be non-null when this is called.
     */
    public boolean isNetworkConnected() {
        Context context = getActivity();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * Takes the starting home list from the host, which must be a BuyerMainActivity, or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeBeansList = ((BuyerMainActivity) context).getHomeList();
    }

    /**
     * Binds the views to the view made by the base class; initView binds them once more.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stops the countdown so its task stops ticking once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Pull-to-refresh path; getHomePage ends the spinner on both success and failure.
     */
    @Override
    public void onRefresh() {
        //下拉刷新的时候刷新首页的内容
        getHomePage();
    }

    /**
     * Consumes two one-shot prefs flags: moreOrder refreshes the message badge and isRefresh
     * reloads the page. Each is reset to false right away, so a set flag acts on one resume only.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean moreOrder = spUtils.getBoolean("moreOrder", false);
        boolean isRefresh = spUtils.getBoolean("isRefresh", false);
        if (moreOrder) {
            getIndex();
            spUtils.put("moreOrder", false);
        }
        if (isRefresh) {
            spUtils.put("isRefresh", false);
            getHomePage();
        }
    }

    /**
     * ll_search opens WebLoadActivity without a log record; rl_search logs a PAGE_JUMP to the
     * search page and opens SearchActivityNew.
     */
    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_search) {
            startActivity(new Intent(getActivity(), WebLoadActivity.class));
        } else if (id == R.id.rl_search) {
            insertLogData("", "", "PAGE_JUMP", "首页", "搜索页", userId);
            startActivity(new Intent(getActivity(), SearchActivityNew.class));
        }
    }


}
