/*
 * Runs a shop home screen. Pull-to-refresh loads sellers, banners and grouped goods from the
 * server into lists that the adapters share, while a category grid, a fixed tool row and an
 * unread-message badge are filled by their own requests. Tapping a goods row or a goods banner
 * fetches that item's detail and opens one shared dialog where the buyer picks a quantity per
 * format; each change is written to the local cart through ShoppingCartManager and followed by an
 * UpdateMsgShow post on EventBus. Activities of type 20 carry a countdown, a purchase limit and
 * their own stock, while ordinary goods are checked against stock in base units. Goods with
 * processing methods hand off to a second dialog that splits a format's quantity across those
 * methods. Cart rows and favourites use the first top seller, which the home-page load saves to
 * preferences, so that load should finish before a dialog is used.
 */
package cn.garlara.common.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

import cn.garlara.common.activities.CategoryActivity;
import cn.garlara.common.activities.CommondListActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.MsgActivity;
import cn.garlara.common.activities.MyStarActivity;
import cn.garlara.common.activities.PresentDetailActivity;
import cn.garlara.common.activities.PromotionActivity;
import cn.garlara.common.activities.SearchActivityNew;
import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.activities.WebActivity;
import cn.garlara.common.adapters.BannerImageLoader;
import cn.garlara.common.adapters.CategoryItemAdapter;
import cn.garlara.common.adapters.MethodItemHomeAdapter;
import cn.garlara.common.adapters.NewRecomendGroupAdapter;
import cn.garlara.common.adapters.UnitItemAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsCategory;
import cn.garlara.common.api.beans.GoodsDetailInfoBean;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.IndexInfo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.FunctionBean;
import cn.garlara.common.beans.GoodsDetail;
import cn.garlara.common.beans.UpdateMsgShow;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils3;
import cn.garlara.common.widgets.LoadingHeader;
import cn.garlara.common.widgets.ObservableScrollView;
import cn.garlara.common.widgets.SetCountView;
import cn.garlara.common.widgets.SetCountViewHome;
import cn.fenmevel.forbo.adapters.CommonFunAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Extends BaseFragment and fills in its hooks: initData, initView, doBusiness, bindLayout and
 * onWidgetClick.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.re_types)
    RecyclerView reTypes;
    @BindView(R.id.re_common_function)
    RecyclerView reCommonFun;
    @BindView(R.id.listView_newGoods_recommend)
    RecyclerView listViewNewGoods;
    @BindView(R.id.saying_tv_title)
    TextView chickenGoup;
    @BindView(R.id.iv_left_head)
    LinearLayout sellerList;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;
    @BindView(R.id.tv_chosen)
    TextView tvChosen;
    @BindView(org.angmarch.views.R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;

    private CommonFunAdapter commonFunAdapter;
    private CategoryItemAdapter categoryItemAdapter;
    private NewRecomendGroupAdapter newRecomendGroupAdapter;

    /**
     * Filled by getHomePage. Index 0 is saved as the cart seller and is opened by the seller
     * button, which does nothing while the list is empty.
     */
    private List<HomePage.TopSellerBean> sellerBeanList;
    /**
     * Banner entries in display order. The banner click handler indexes this list by the clicked
     * position, so it must match what was passed to banner.setImages.
     */
    private List<HomePage.BannerBean> bannerBeenList;
    /**
     * Goods groups that back newRecomendGroupAdapter. The adapter's callbacks index into this list
     * by group and child position. It is cleared and refilled in place, never replaced, so the
     * adapter built over it in initView sees each new load.
     */
    private List<HomePage.MainGoodsBean> TitleList;
    private List<GoodsDetailInfoBean> newRecommendBeanList;
    /**
     * Three fixed tool entries built in initData. Their positions must match the switch in
     * doBusiness.
     */
    private List<FunctionBean> commonTools;
    /**
     * Countdown timer and task for the open detail dialog. setTime replaces both, and the dialog's
     * dismiss listener and onDestroyView cancel the timer.
     */
    Timer countdownTimer;
    TimerTask countdownTask;
    private Badge noticeBadge;
    /**
     * Seconds left before the activity starts. Set once by setTime, then decremented by one on
     * every tick.
     */
    long remainingSeconds;

    ShoppingCartManager cartManager;
    private long userId;
    private long regionId;
    private int distance;
    /**
     * Seller id read from the userInfo preferences each time showMethod runs. It is 0 when no home
     * page has saved a seller yet.
     */
    int sellerId;
    private int totalCount;
    /**
     * Index of the dot that is currently enabled in dotLayout, so the next page change can disable
     * it.
     */
    private int prePosition = 0;
    /**
     * Star views of the most recently built detail dialog. starGoods and unStarGoods update them
     * when their requests succeed.
     */
    ImageView starIcon;
    /**
     * One dialog reused for every goods detail. showMethod replaces its content view on each call,
     * and it is created once in initData.
     */
    Dialog detailDialog;
    TextView starText;
    GoodsStarDBManager goodsStarManager;
    DialogManager dialogManager;
    /**
     * Reset to 0 each time showMethod builds a dialog, and incremented on every +/- tap on a
     * format row.
     */
    private int clickCount = 0;
    /**
     * The userInfo file holds the user, region, seller and the screen flags; tokenList holds
     * homeLine.
     */
    private SPUtils spUtils;
    private SPUtils spTokenUtils;
    private boolean show;
    private OnCountChangeListener onCountChangeListener;

    /**
     * Fetches the goods detail only for its pictures. It opens them in the full-screen viewer, or
     * shows a short toast when the list is empty.
     */
    private void detailPic(final Long goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsId + "");
        RetrofitFactory.getInstance().getGoodsDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail detail) {
                        List<GoodsDetail.picList> list = detail.getPictureList();
                        if (list.size() > 0) {
                            showBigPicUtils3.getInstance().showImgList(list, getActivity());
                        } else {
                            ToastUtils.showShort("没有图片");
                        }
                    }
                });
    }

    /**
     * Fetches the detail of a tapped goods row and opens the detail dialog. The isShowing check
     * drops a response that arrives while the dialog is already open, so quick repeated taps
     * cannot rebuild the content under the buyer.
     */
    private void detailPoduct(final Long goodsId, final SetCountViewHome countView, final ActivityVo activityVo) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsId + "");
        RetrofitFactory.getInstance().getGoodsDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail detail) {
                        if (!detailDialog.isShowing()) {
                            showMethod(detail, goodsId);
                        }
                    }
                });
    }

    /**
     * Same request and same guard as detailPoduct. It is used when a banner carries a non-zero
     * goods id.
     */
    private void detailPoductBanner(final Long goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsId + "");
        RetrofitFactory.getInstance().getGoodsDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail detail) {
                        if (!detailDialog.isShowing()) {
                            showMethod(detail, goodsId);
                        }
                    }
                });
    }

    /**
     * Requests level-2 categories for this user. Each response builds a new grid adapter in
     * updateCategorAdapter.
     */
    private void getCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("level", "2");
        RetrofitFactory.getInstance().getMenu(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<HomePage.CategoryBean>>() {
                    @Override
                    public void onSuccess(List<HomePage.CategoryBean> listBean) {
                        updateCategorAdapter(listBean);
                    }
                });
    }

    /**
     * Loads one line of text into the title view. Concatenating with an empty string turns a null
     * result into the text null instead of passing null to setText.
     */
    private void getChickGoup() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getChickGoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String data) {
                        chickenGoup.setText(data + "");
                    }
                });
    }

    /**
     * Loads the home page for the saved region. Both the failure and the success path call
     * refreshComplete, which ends the pull-to-refresh started by autoRefresh or by the user.
     */
    private void getHomePage() {
        Map<String, String> map = new HashMap<>();
        map.put("regionId", regionId + "");
        RetrofitFactory.getInstance().getSellers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HomePage>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Failure code 900 shows a re-login prompt. Any other failure only ends
                        // the refresh.
                        if (code == 900) {
                            new SweetAlertDialog(getActivity(), 4)
                                    .setTitleText("温馨提示")
                                    .setContentText("为保障您账户安全，需重新登录")
                                    .setConfirmText("知道了")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Clears the whole userInfo file and writes back only
                                            // the account name. It then opens the login page and
                                            // finishes the host activity, so the logged-out
                                            // screens leave the back stack.
                                            sweetAlertDialog.cancel();
                                            SPUtils util = SPUtils.getInstance("userInfo");
                                            String account = util.getString("userAccount");
                                            util.clear();
                                            util.put("userAccount", account);
                                            Intent intent = new Intent(getActivity(), EnterActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    })
                                    .show();
                        }
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HomePage info) {
                        // All four lists are cleared before refilling, so a refresh replaces the
                        // old entries instead of appending to them.
                        sellerBeanList.clear();
                        bannerBeenList.clear();
                        newRecommendBeanList.clear();
                        TitleList.clear();
                        if (info.getGoodsShowNum() != null) {
                            // homeLine is written only while it reads as 0, so the first value
                            // received is kept across later loads. The minimum order amount is
                            // stored as a string only when it is positive, and only when
                            // goodsShowNum is present.
                            if (spTokenUtils.getInt("homeLine", 0) == 0) {
                                spTokenUtils.put("homeLine", Integer.valueOf(info.getGoodsShowNum()));
                            }
                            if (info.getLeastPrice() > 0) {
                                spUtils.put("App起订金额", info.getLeastPrice() + "");
                            }
                        }

                        for (HomePage.TopSellerBean item : info.getTopSeller()) {
                            sellerBeanList.add(item);
                        }

                        for (HomePage.BannerBean item : info.getBanner()) {
                            bannerBeenList.add(item);
                        }

                        for (HomePage.MainGoodsBean item : info.getMainGoods()) {
                            TitleList.add(item);
                        }

                        // The first top seller becomes the seller for cart rows and favourites,
                        // and showMethod reads it back.
                        if (sellerBeanList.size() > 0) {
                            spUtils.put("sellerId", sellerBeanList.get(0).getSellerId());
                        }

                        // The banner is reconfigured and restarted on every load, with the new
                        // images advancing every 5000 ms.
                        banner.setImages(bannerBeenList);
                        //设置轮播时间
                        banner.setDelayTime(5000);
                        banner.setImageLoader(new BannerImageLoader());
                        banner.start();

                        // Tells the group adapter that TitleList was refilled. The banner gets its
                        // data separately through setImages.
                        newRecomendGroupAdapter.notifyDataSetChanged();


                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Fetches index counters with the user id sent as buyerId, and shows the message count on the
     * notice badge.
     */
    private void getIndex() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        RetrofitFactory.getInstance().index(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<IndexInfo>() {
                    @Override
                    public void onSuccess(IndexInfo data) {
                        noticeBadge.setBadgeNumber(data.getMsgNum());
                        // Also ends any running pull-to-refresh, even though a refresh itself
                        // calls getHomePage.
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Loads a seller by id and opens that seller's store page, passing the returned bean as the
     * sellerInfo extra.
     */
    private void getSellerInfo(String sellerId) {
        Map<String, String> map = new HashMap<>();
        map.put("sellerId", sellerId + "");
        RetrofitFactory.getInstance().getSellerInfo(map)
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
     * 计算时间
     */
    private void setTime(final ActivityVo activityVo, final TextView tv) {
        // Times are in milliseconds. When the start time is now or already past, the label shows
        // the activity as running and no timer is made. Otherwise any earlier countdown is
        // cancelled first, so only one timer ticks for the shared dialog.
        if (activityVo.getActivityBeginTime() - activityVo.getNow() <= 0) {
            tv.setText("活动正在进行");
            return;
        } else {
            if (countdownTimer != null && countdownTask != null) {
                countdownTask.cancel();
                countdownTimer.cancel();
                countdownTask = null;
                countdownTimer = null;
            }
        }
        // Ticks run on the Timer's own thread, so each one posts to the UI thread before touching
        // remainingSeconds and the label.
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadProcessor.threadStart();
                        // Example: with 90061 seconds left, days are 90061/86400 = 1, hour is 25 %
                        // 24 = 1, minute is 1501 % 60 = 1 and second is 1, shown as 1天01:01:01.
                        // Hour, minute and second are padded to two digits; the day count is not.
                        remainingSeconds--;
                        String day = "" + remainingSeconds / 60 / 60 / 24;
                        String hour = "" + (remainingSeconds / 60 / 60) % 24;
                        if (hour.length() < 2) hour = "0" + hour;
                        String min = "" + remainingSeconds / 60 % 60;
                        if (min.length() < 2) min = "0" + min;
                        String sec = "" + remainingSeconds % 60;
                        if (sec.length() < 2) sec = "0" + sec;
                        tv.setText("离开始还剩:" + day + "天" + hour + ":" + min + ":" + sec);
                        // Once the count drops below zero, the task and timer cancel themselves
                        // and both fields are cleared.
                        if (remainingSeconds < 0) {
                            countdownTask.cancel();
                            countdownTimer.cancel();
                            countdownTask = null;
                            countdownTimer = null;
                        }
                        ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                    }
                });

            }
        };

        // Uses the same formatting as each tick, run once now so the label is filled before the
        // first tick a second later. Example: a start 90,061,500 ms ahead gives 90061 s, because
        // integer division drops the half second.
        remainingSeconds = (activityVo.getActivityBeginTime() - activityVo.getNow()) / 1000;
        String day = "" + remainingSeconds / 60 / 60 / 24;
        String hour = "" + (remainingSeconds / 60 / 60) % 24;
        if (hour.length() < 2) hour = "0" + hour;
        String min = "" + remainingSeconds / 60 % 60;
        if (min.length() < 2) min = "0" + min;
        String sec = "" + remainingSeconds % 60;
        if (sec.length() < 2) sec = "0" + sec;
        tv.setText("离开始还剩:" + day + "天" + hour + ":" + min + ":" + sec);
        if (countdownTimer != null && countdownTask != null) {
            // The first tick comes after 1000 ms, then one every 1000 ms.
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }

    /**
     * Builds and shows the detail dialog for one goods item. The seller id is read fresh and
     * clickCount is reset on every build. Most of the method wires handlers on the format list: a
     * typed quantity or a +/- tap is checked against activity or stock limits, then written to the
     * cart and to the row's count view.
     */
    private void showMethod(final GoodsDetail bean, final Long goodsId) {
        sellerId = spUtils.getInt("sellerId", 0);
        clickCount = 0;
        final ActivityVo activityVo = bean.getActivityVo();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_dialog, null);
        TextView productName = (TextView) view.findViewById(R.id.dialog_tv_productName);
        ImageView stockout = (ImageView) view.findViewById(R.id.dialog_stockout);
        RelativeLayout dialogBg = (RelativeLayout) view.findViewById(R.id.dialog_layout);
        ImageView img = (ImageView) view.findViewById(R.id.dialog_img_item);
        TextView unit = (TextView) view.findViewById(R.id.dialog_unit_item);
        TextView tvFqty = (TextView) view.findViewById(R.id.dialog_fqty_item);
        ImageView cancel = (ImageView) view.findViewById(R.id.dialog_cancel);
        LinearLayout llStar = (LinearLayout) view.findViewById(R.id.ll_star);
        starText = (TextView) view.findViewById(R.id.tv_star);
        starIcon = (ImageView) view.findViewById(R.id.iv_star);
        TextView tvDescription = (TextView) view.findViewById(R.id.activity_desc);
        TextView tvRule = (TextView) view.findViewById(R.id.activity_rule);
        ImageView activitySellOut = view.findViewById(R.id.activity_sellout);
        LinearLayout present = (LinearLayout) view.findViewById(R.id.present_home_ll);
        LinearLayout ll_endTime = view.findViewById(R.id.endTime_ll);
        TextView tv_endTime = view.findViewById(R.id.activity_endTime);
        // Only activities of type 20 get a countdown; setTime fills the end-time label.
        if (bean.getActivityVo() != null && bean.getActivityVo().getActivityType() == 20) {
            setTime(activityVo, tv_endTime);
        }
        // Opens the activity detail and closes this dialog. Its dismiss listener also stops any
        // running countdown.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                EventProcessor.monitorListener(monitorArgs, "cn/garlara/common/fragments/HomeFragment$13", "onClick",
                        "onClick(Landroid/view/View;)V");
                Intent intent = new Intent(getActivity(), PresentDetailActivity.class);
                intent.putExtra("activityVo", activityVo);
                getActivity().startActivity(intent);
                detailDialog.dismiss();
            }
        });
        // The stock line is hidden when the server sends no stock string. Type 20 activities turn
        // it back on with their own remaining quantity.
        if (bean.getFqtyNumberString() != null) {
            tvFqty.setText("库存：" + bean.getFqtyNumberString());
        } else {
            tvFqty.setVisibility(View.GONE);
        }
        if (activityVo != null) {
            present.setVisibility(View.VISIBLE);
            // Rule 1 shows the activity description, rule 2 shows the end time in red, and rule 3
            // shows the discount in red. Example for rule 3: a discount value of 0.85 times 10 is
            // formatted as 8.5 and shown as 8.5折特惠.
            if (activityVo.getActivityRule() == 1) {
                tvRule.setText("买赠");
                tvDescription.setText(activityVo.getActivityDesc());
            } else if (activityVo.getActivityRule() == 2) {
                tvRule.setText("直降");
                tvDescription.setText("截止:" + activityVo.getEndTimeString());
                tvDescription.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
            } else if (activityVo.getActivityRule() == 3) {
                tvRule.setText("折扣");
                tvDescription.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
                tvDescription.setText(String.format("%.1f", activityVo.getFormatMinusDiscount() * 10) + "折特惠");
            }
            // Type 20 overrides the rule label and description set above and shows the activity's
            // own stock. A remaining quantity of 0 shows the sold-out mark.
            if (activityVo.getActivityType() == 20) {
                tvRule.setText("qia");
                tvDescription.setText(activityVo.getActivityDesc());
                ll_endTime.setVisibility(View.VISIBLE);
                tvFqty.setText("库存：" + activityVo.getLeftAty());
                tvFqty.setVisibility(View.VISIBLE);
                if (activityVo.getLeftAty() == 0) {
                    activitySellOut.setVisibility(View.VISIBLE);
                }

            }
            // A sell-out flag of 1 also shows the mark, whatever the activity type.
            if (activityVo.getActivitySellOut() == 1) {
                activitySellOut.setVisibility(View.VISIBLE);
            }
        }

        // The unstarred look comes from the layout; only goods already collected switch to the
        // filled icon here.
        if (bean.getIsCollect() == 1) {
            starText.setText("已收藏");
            starIcon.setBackgroundResource(R.mipmap.icon_star);
        }

        //加入收藏
        llStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                EventProcessor.monitorListener(monitorArgs, "cn/garlara/common/fragments/HomeFragment$14", "onClick",
                        "onClick(Landroid/view/View;)V");
                // Decided from the bean's flag at tap time. starGoods and unStarGoods update that
                // flag on success, so repeated taps toggle the state.
                if (bean.getIsCollect() != 1) {
                    //未收藏状态、加入收藏
                    starGoods(goodsId, bean);
                } else {
                    //已收藏状态、取消收藏
                    unStarGoods(goodsId, bean);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                EventProcessor.monitorListener(monitorArgs, "cn/garlara/common/fragments/HomeFragment$15", "onClick",
                        "onClick(Landroid/view/View;)V");
                detailDialog.dismiss();
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                EventProcessor.monitorListener(monitorArgs, "cn/garlara/common/fragments/HomeFragment$16", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The dialog is closed before the full-screen pictures open over the screen.
                detailDialog.dismiss();
                List<GoodsDetail.picList> list = bean.getPictureList();
                if (list.size() > 0) {
                    showBigPicUtils3.getInstance().showImgList(list, getActivity());
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });

        // The preview URL is the first picture's path with _preview inserted before its extension
        // and the image host prepended. Example: /g/a.jpg becomes IMG_HEAD + /g/a_preview.jpg. The
        // path must contain a dot, because lastIndexOf returns -1 otherwise and substring throws.
        if (bean.getPictureList().size() > 0) {
            String url = bean.getPictureList().get(0).getPicUrl();
            String suffix = url.substring(url.lastIndexOf("."));
            String preUrl = url.substring(0, url.lastIndexOf("."));
            preUrl = ApiUrl.IMG_HEAD + preUrl + "_preview" + suffix;
            Glide.with(getActivity()).load(preUrl).crossFade(1000).centerCrop().placeholder(R.drawable.default_img).into(img);
        }

        // An out-of-stock name shows the stockshort mark. A stock status name other than 正常 then
        // grays the background and switches the mark to stocking, replacing the stockshort image.
        if (bean.getFqtyName().equals("缺货")) {
            stockout.setVisibility(View.VISIBLE);
            stockout.setImageResource(R.mipmap.stockshort);
        }

        if (!bean.getStockStatusName().equals("正常")) {
            dialogBg.setBackgroundResource(cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            stockout.setVisibility(View.VISIBLE);
            stockout.setImageResource(R.mipmap.stocking);
        }
        // Blacklisted goods are grayed out; the quantity handlers below return early for them.
        if (bean.getIsShowBlacklist() == 1) {
            dialogBg.setBackgroundResource(cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
        }

        productName.setText(bean.getGoodsName());

        unit.setText("[" + bean.getGoodsLabel() + "]");

        // The format list is updated in place from the local cart for this seller and buyer,
        // matched by formatId. count and editCount both start at the quantity already in the cart,
        // summed over the format's rows (one row per processing method).
        final List<GoodsDetail.DetailProductItem> list = bean.getFormatList();
        List<ShoppingCart> cartListByBuyer = cartManager.getBySeller(sellerId, userId);
        for (ShoppingCart shoppingCart : cartListByBuyer) {
            for (GoodsDetail.DetailProductItem item : list) {
                if (shoppingCart.getFormatId().equals(item.getFormatId())) {
                    item.setEditCount(item.getEditCount() + shoppingCart.getGoodsNumber());
                    item.setCount(item.getCount() + shoppingCart.getGoodsNumber());
                }
            }
        }

        // Every format row gets the goods-level blacklist flag before the rows are handed to
        // UnitItemAdapter.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsShowBlacklist(bean.getIsShowBlacklist());
        }

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsShowBlacklist(bean.getIsShowBlacklist());
        }

        // UnitItemAdapter receives the same list object that the handlers below read and change by
        // position, so counts set in a handler match the row the adapter shows.
        RecyclerView reUnit = (RecyclerView) view.findViewById(R.id.dialog_re_unit);
        final UnitItemAdapter unitItemAdapter = new UnitItemAdapter(R.layout.re_format_item, list, activityVo);
        reUnit.setLayoutManager(new LinearLayoutManager(getActivity()));
        reUnit.setAdapter(unitItemAdapter);

        // Replaces the content of the one shared dialog and shows it centered at 300 dp wide; a
        // tap outside the dialog closes it.
        detailDialog.setContentView(view);
        Window window = detailDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置宽度
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以取消
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.show();

        // Typed quantity: the keypad value is clamped by activity or stock rules and then stored
        // as the format's new total in the cart.
        unitItemAdapter.setOnInputNumListener(new UnitItemAdapter.OnInputNumListener() {
            @Override
            public void inputCount(final int position, final SetCountView countView) {

                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String number) {
                        // A blank entry changes nothing.
                        if (StringUtils.isTrimEmpty(number)) {
                            return;
                        }
                        final long formatId = list.get(position).getFormatId();
                        final double formatPrice = list.get(position).getFormatPrice();
                        final GoodsDetail.DetailProductItem item = list.get(position);

                        // A stock status other than 0 blocks buying with a toast. Blacklisted
                        // goods are ignored without a message.
                        if (bean.getStockStatus() != 0) {
                            ToastUtils.showShort("该商品暂时没有货了。。。");
                            return;
                        }

                        if (bean.getIsShowBlacklist() == 1) {
                            return;
                        }

                        //活动标记是否售罄
                        if (activityVo != null && activityVo.getActivityType() == 20) {
                            // Type 20 path: a sold-out activity stops here. Otherwise the entry
                            // may not exceed limitQty minus what the buyer has already bought.
                            // Example: limit 10, bought 3, entry 9 exceeds 7, so after the start
                            // time the entry becomes 7; before the start time it is left
                            // unchanged.
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            //是否超出限购件数
                            if (Integer.valueOf(number) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                } else if (activityVo.getNow() > activityVo.getActivityBeginTime()) {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }

                                if (activityVo.getNow() > activityVo.getActivityBeginTime())
                                    number = String.valueOf((activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()));

                            }
                            //能否超出库存 活动开始后，是否超出库存
                            if (activityVo.getNow() > activityVo.getActivityBeginTime() && Integer.valueOf(number) > activityVo.getLeftAty()) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                }
                                number = String.valueOf(activityVo.getLeftAty());
                            }
                        } else {
                            //普通商品能否超出库存
                            if (bean.getFqtyNumberString() != null && bean.getShowStockIsOrder() == 0) {
                                int count = 0;
                                for (GoodsDetail.DetailProductItem item1 : bean.getFormatList()) {
                                    // The edited format is left out of the sum, because the new
                                    // entry replaces its current count.
                                    if (!item1.getFormatId().equals(formatId)) {
                                        count += (int) (item1.getCount() * item1.getErpAbcon());
                                    }
                                }

                                if (count + (int) (item.getErpAbcon() * Integer.valueOf(number)) > bean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    number = String.valueOf((int) ((bean.getFqty() - count) / item.getErpAbcon()));
                                }
                            }
                        }

                        spUtils.put("hasBuy", true);
                        spUtils.put("changeList", true);
                        // editCount is zeroed, so the next +/- taps on this row start a fresh
                        // window of five before the keypad opens again.
                        item.setEditCount(0);
                        if (!StringUtils.isTrimEmpty(number)) {
                            int count = Integer.valueOf(number);
                            item.setCount(count);
                            countView.setCount(count);
                            spUtils.put("hasBuy", true);
                            spUtils.put("changeList", true);

                            // The cart row is keyed by buyer, seller and format, with method 0,
                            // and carries the format's new total.
                            ShoppingCart cart = new ShoppingCart();
                            cart.setBuyerId(userId);
                            cart.setSellerId((long) sellerId);
                            cart.setMethodId(0L);
                            cart.setFormatId(formatId);
                            cart.setGoodsNumber(count);
                            cart.setPrice(formatPrice);
                            cartManager.shopping(cart);
                            // An UpdateMsgShow event is posted after every cart write in this
                            // class.
                            EventBus.getDefault().post(new UpdateMsgShow());
                        }
                    }
                });
            }
        });

        // +/- taps on a format row. Each tap either applies plus or minus one directly, or opens
        // the keypad once the tap window is used up.
        unitItemAdapter.setOnCountChangeListener(new UnitItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int position, final boolean add, final SetCountView countView) {
                if (bean.getStockStatus() != 0) {
                    ToastUtils.showShort("该商品暂时没有货了。。。");
                    return;
                }
                if (bean.getIsShowBlacklist() == 1) {
                    return;
                }

                //存在工艺
                if (bean.getMethodList() != null && bean.getMethodList().size() > 0) {
                    // Goods with processing methods split each format across those methods, so the
                    // tap opens showWorkMethod instead. The detail dialog closes, which also stops
                    // its countdown.
                    showWorkMethod(position, countView, bean);
                    detailDialog.dismiss();
                    return;
                }

                final long formatId = list.get(position).getFormatId();
                final double formatPrice = list.get(position).getFormatPrice();
                final GoodsDetail.DetailProductItem item = list.get(position);
                // The flags and clickCount change even when a check below then refuses the tap.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                clickCount += 1;

                //活动标记是否售罄
                if (add == true) {
                    // Only increments are checked; a decrement skips this whole block.
                    if (activityVo != null && activityVo.getActivityType() == 20) {
                        if (activityVo.getLeftAty() == 0) {
                            ToastUtils.showShort("商品已经售罄了~");
                            return;
                        }
                        //活动库存，超过直接return
                        if (activityVo.getNow() > activityVo.getActivityBeginTime() && item.getCount() >= activityVo.getLeftAty()) {
                            ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                            return;
                        }
                        //活动限购件数
                        if (item.getCount() >= activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                            if (activityVo.getBuyerGoodsNumber() > 0) {
                                ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                return;
                            } else if (activityVo.getNow() > activityVo.getActivityBeginTime()) {
                                ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                return;
                            }

                        }

                    } else {
                        // Unlike the typed path, this sum includes the current format, and one
                        // more unit of its factor is added. Example: a count of 3 at factor 10
                        // gives 30; one more unit at factor 10 makes 40, above stock 35, so the
                        // tap is refused.
                        if (bean.getFqtyNumberString() != null && bean.getShowStockIsOrder() == 0) {

                            int count = 0;
                            for (GoodsDetail.DetailProductItem item1 : bean.getFormatList()) {
                                count += (int) (item1.getCount() * item1.getErpAbcon());
                            }

                            if (count + (int) (item.getErpAbcon() * 1) > bean.getFqty()) {
                                ToastUtils.showShort("库存不足了~");
                                return;
                            }

                        }
                    }
                }

                // editCount moves by one per tap. It starts from the cart quantity the dialog
                // opened with, or from 0 after a keypad entry.
                if (add) {
                    item.setEditCount(item.getEditCount() + 1);
                } else {
                    item.setEditCount(item.getEditCount() - 1);
                }

                // Within -5 to 5 the tap is written straight to the cart as count plus or minus
                // one. Beyond that range, editCount resets and the keypad opens instead, and the
                // tap itself is not applied. Example: a row opened with 5 in the cart reaches 6 on
                // the next + and gets the keypad.
                if (item.getEditCount() <= 5 && item.getEditCount() >= -5) {
                    ShoppingCart cart = new ShoppingCart();
                    cart.setBuyerId(userId);
                    cart.setSellerId((long) sellerId);
                    cart.setFormatId(formatId);
                    cart.setPrice(formatPrice);
                    cart.setMethodId(0L);
                    if (add) {
                        cart.setGoodsNumber(item.getCount() + 1);
                    } else {
                        cart.setGoodsNumber(item.getCount() - 1);
                    }
                    cartManager.shopping(cart);
                    // The row's count and its view both follow the value written to the cart.
                    item.setCount(cart.getGoodsNumber());
                    countView.setCount(cart.getGoodsNumber());
                    EventBus.getDefault().post(new UpdateMsgShow());
                } else {
                    item.setEditCount(0);
                    // Keypad path: applies the same limit, activity-stock and base-unit clamps as
                    // a typed entry, then stores the result as the format's total.
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String number) {
                            if (StringUtils.isTrimEmpty(number)) {
                                return;
                            }
                            //活动标记超出限购件数
                            if (activityVo != null && activityVo.getActivityType() == 20) {
                                if (Integer.valueOf(number) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    } else if (activityVo.getNow() > activityVo.getActivityBeginTime()) {
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    }
                                    if (activityVo.getNow() > activityVo.getActivityBeginTime())
                                        number = String.valueOf((activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()));
                                }

                                if (activityVo.getNow() > activityVo.getActivityBeginTime() && Integer.valueOf(number) > activityVo.getLeftAty()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                    }
                                    number = String.valueOf(activityVo.getLeftAty());
                                }
                            } else {
                                //普通商品能否超出库存
                                if (bean.getFqtyNumberString() != null && bean.getShowStockIsOrder() == 0) {
                                    int count = 0;
                                    for (GoodsDetail.DetailProductItem item1 : bean.getFormatList()) {
                                        if (!item1.getFormatId().equals(formatId)) {
                                            count += (int) (item1.getCount() * item1.getErpAbcon());
                                        }
                                    }

                                    if (count + (int) (item.getErpAbcon() * Integer.valueOf(number)) > bean.getFqty()) {
                                        ToastUtils.showShort("库存不足了~");
                                        number = String.valueOf((int) ((bean.getFqty() - count) / item.getErpAbcon()));
                                    }
                                }
                            }
                            if (!StringUtils.isTrimEmpty(number)) {
                                int count = Integer.valueOf(number);
                                item.setCount(count);
                                countView.setCount(count);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);


                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setMethodId(0L);
                                cart.setFormatId(formatId);
                                cart.setGoodsNumber(count);
                                cart.setPrice(formatPrice);
                                cartManager.shopping(cart);
                                EventBus.getDefault().post(new UpdateMsgShow());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a second dialog listing the processing methods of one format. Each method keeps its
     * own cart row, with the same format and its own method id. The format's count in the detail
     * list is kept as the total across those rows.
     */
    private void showWorkMethod(final int position, final SetCountView countView, final GoodsDetail bean) {
        final Dialog methodDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);
        TextView tvGoodBrand = (TextView) view.findViewById(R.id.tv_goods_brand);//品牌
        TextView tvName = (TextView) view.findViewById(R.id.tv_goods);//名称
        TextView tvLable = (TextView) view.findViewById(R.id.tv_goods_lable);//标签
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);//价格
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);//规格单位
        TextView tvRemark = (TextView) view.findViewById(R.id.tv_remark);//规格描述

        // formatItem is the same object as the detail dialog's row, so setting its count here
        // changes the count that row holds.
        final GoodsDetail.DetailProductItem formatItem = bean.getFormatList().get(position);//提货单位
        final List<ShoppingCart> cartList = cartManager.getByFormat(sellerId, userId, formatItem.getFormatId());
        final List<GoodsDetail.MethodListBean> methodList = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(bean.getGoodsName())) {
            tvGoodBrand.setText("[" + bean.getGoodsName() + "]");//品牌
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsName())) {
            tvName.setText(bean.getGoodsName());//名称
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsLabel())) {
            tvLable.setText("(" + bean.getGoodsLabel() + ")");//标签
        }
        tvPrice.setText("¥" + formatItem.getFormatPrice());//价格
        // The pack size is shown only when it is above 1. Example: formatNum 12 with unit box
        // shows /12box, while formatNum 1 shows /box.
        if (formatItem.getFormatNum() > 1) {
            tvUnit.setText("/" + formatItem.getFormatNum() + formatItem.getUnitName());//规格单位
        } else {
            tvUnit.setText("/" + formatItem.getUnitName());//规格单位
        }
        if (!StringUtils.isTrimEmpty(formatItem.getFormatName())) {
            tvRemark.setText("(" + formatItem.getFormatName() + ")");//规格描述
        }

        //初始化 数量为0 然后赋值
        for (GoodsDetail.MethodListBean item : bean.getMethodList()) {
            // Method counts from the server are discarded. They are then refilled from cart rows
            // whose method id matches, and methods with no row stay at 0.
            item.setCount(0);
            methodList.add(item);
        }


        for (ShoppingCart cart : cartList) {
            for (GoodsDetail.MethodListBean item : methodList) {
                if (cart.getMethodId() == item.getMethodId()) {
                    item.setCount(cart.getGoodsNumber());
                }
            }
        }

        RecyclerView reMethod = (RecyclerView) view.findViewById(R.id.re_method);
        final MethodItemHomeAdapter methodItemHomeAdapter = new MethodItemHomeAdapter(R.layout.re_method_item, methodList);
        reMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
        reMethod.setAdapter(methodItemHomeAdapter);
        methodDialog.setContentView(view);
        Window window = methodDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置宽度
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以取消
        methodDialog.setCanceledOnTouchOutside(true);
        methodDialog.show();
        //+-事件
        methodItemHomeAdapter.setOnCountChangeListener(new MethodItemHomeAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int methodPosition, final boolean add, final SetCountView methodCountView) {
                // A method already at 5 or more opens the keypad on either button, and the typed
                // value replaces that method's count.
                if (methodList.get(methodPosition).getCount() >= 5) {
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String number) {
                            if (!StringUtils.isTrimEmpty(number)) {
                                int count = Integer.valueOf(number);
                                spUtils.put("hasBuy", true);

                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setMethodId((long) methodList.get(methodPosition).getMethodId());
                                cart.setFormatId(formatItem.getFormatId());
                                cart.setGoodsNumber(count);
                                cart.setPrice(formatItem.getFormatPrice());
                                cartManager.shopping(cart);

                                methodCountView.setCount(count);
                                methodList.get(methodPosition).setCount(count);


                                // The total is recomputed from all of the format's cart rows after
                                // the write, so it covers every method. Example: rows of 4 and 7
                                // give 11 on the format row and its count view.
                                List<ShoppingCart> cartList = cartManager.getByFormat(sellerId, userId, formatItem.getFormatId());

                                LogUtils.e(cartList.toString());

                                int totalCount = 0;
                                for (int i = 0; i < cartList.size(); i++) {
                                    totalCount += cartList.get(i).getGoodsNumber();
                                }
                                formatItem.setCount(totalCount);

                                countView.setCount(totalCount);
                                EventBus.getDefault().post(new UpdateMsgShow());
                            }
                        }
                    });
                } else {
                    // Below 5, a tap moves the method by one and the format total by one from
                    // formatItem's current count, then writes the method's new count as its cart
                    // row.
                    spUtils.put("hasBuy", true);
                    ShoppingCart cart = new ShoppingCart();
                    cart.setBuyerId(userId);
                    cart.setSellerId((long) sellerId);
                    cart.setFormatId(formatItem.getFormatId());
                    cart.setPrice(formatItem.getFormatPrice());
                    cart.setMethodId((long) methodList.get(methodPosition).getMethodId());
                    int totalCount;
                    if (add) {
                        totalCount = formatItem.getCount() + 1;
                        methodCountView.setCount(methodList.get(methodPosition).getCount() + 1);
                        methodList.get(methodPosition).setCount(methodList.get(methodPosition).getCount() + 1);
                    } else {
                        totalCount = formatItem.getCount() - 1;
                        methodCountView.setCount(methodList.get(methodPosition).getCount() - 1);
                        methodList.get(methodPosition).setCount(methodList.get(methodPosition).getCount() - 1);
                    }
                    cart.setGoodsNumber(methodList.get(methodPosition).getCount());

                    cartManager.shopping(cart);

                    formatItem.setCount(totalCount);
                    countView.setCount(totalCount);
                    EventBus.getDefault().post(new UpdateMsgShow());

                }
            }
        });
    }

    //收藏
    private void starGoods(final Long goodsId, final GoodsDetail bean) {
        // Favourites the goods on the server. On success it switches the dialog's star, sets the
        // bean's flags and records a local GoodsStarDB row for buyer, seller and goods.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsId + "");
        RetrofitFactory.getInstance().star(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String data) {
                        starText.setText("已收藏");
                        starIcon.setBackgroundResource(R.mipmap.icon_star);
                        bean.setIsCollect(1);
                        bean.setStar(true);
                        ToastUtils.showShort("收藏成功！");

                        GoodsStarDB item = new GoodsStarDB();
                        item.setBuyerId(userId);
                        item.setSellerId((long) sellerId);
                        item.setGoodsId(goodsId);
                        goodsStarManager.insert(item);
                    }
                });
    }

    //取消收藏
    private void unStarGoods(final Long goodsId, final GoodsDetail bean) {
        // Reverse of starGoods: unstars the goods on the server, then resets the star and the bean
        // and deletes the matching local row.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsId + "");
        RetrofitFactory.getInstance().unstar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String data) {
                        starText.setText("收藏");
                        starIcon.setBackgroundResource(R.mipmap.icon_unstar);
                        bean.setStar(false);
                        bean.setIsCollect(0);
                        ToastUtils.showShort("取消收藏成功！");

                        GoodsStarDB item = new GoodsStarDB();
                        item.setBuyerId(userId);
                        item.setSellerId((long) sellerId);
                        item.setGoodsId(goodsId);
                        goodsStarManager.deleteItem(item);
                    }
                });
    }


    private void updateCategorAdapter(final List<HomePage.CategoryBean> mList) {
        // Each response builds a new adapter over the received list, shown in a 4-column vertical
        // grid. The tap handler reads from this same list, so positions match.
        categoryItemAdapter = new CategoryItemAdapter(R.layout.re_type_item, mList);
        reTypes.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        reTypes.setAdapter(categoryItemAdapter);
        categoryItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("categoryId", mList.get(position).getCategoryId());
                intent.putExtra("categoryName", mList.get(position).getCategoryName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        commonFunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tool positions follow the commonTools order: 0 opens promotions, 1 the list page
                // and 2 favourites, while 3 only shows a toast.
                switch (position) {
                    case 0:
                        //促销商品
                        Intent intent1 = new Intent(getActivity(), PromotionActivity.class);
                        startActivity(intent1);
                        break;
                    case 1:
                        //常用清单
                        Intent intent2 = new Intent(getActivity(), CommondListActivity.class);
                        startActivity(intent2);
                        break;
                    case 2:
                        //我的收藏
                        Intent intent3 = new Intent(getActivity(), MyStarActivity.class);
                        startActivity(intent3);
                        break;
                    case 3:
                        ToastUtils.showShort("正在开发中...");
                        break;
                }
            }
        });

        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                EventProcessor.monitorListener(monitorArgs, "cn/garlara/common/fragments/HomeFragment$24", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The notice area opens the messages page; getIndex fills the badge count shown on
                // it.
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                startActivity(intent);
            }
        });

        sellerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> monitorArgs = new ArrayList<>();
                monitorArgs.add(v);
                EventProcessor.monitorListener(monitorArgs, "cn/garlara/common/fragments/HomeFragment$25", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The first top seller is opened. Before getHomePage has filled sellerBeanList, or
                // when it found no seller, the tap does nothing.
                if (sellerBeanList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                intent.putExtra("sellerInfo", (Serializable) sellerBeanList.get(0));
                startActivity(intent);
            }
        });


        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner tap priority: a non-blank bannerIds opens the web page, otherwise a
                // non-zero goods id opens the detail dialog, otherwise an activity opens its
                // detail page. A banner with none of these does nothing.
                if (!StringUtils.isTrimEmpty(bannerBeenList.get(position).getBannerIds())) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("bannerId", bannerBeenList.get(position).getBannerIds());
                    startActivity(intent);
                } else if (bannerBeenList.get(position).getGoodsId() != 0) {
                    detailPoductBanner(bannerBeenList.get(position).getGoodsId());
                } else if (bannerBeenList.get(position).getActivityVo() != null) {
                    Intent intent = new Intent(getActivity(), PresentDetailActivity.class);
                    intent.putExtra("activityVo", bannerBeenList.get(position).getActivityVo());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the signed-in user and region once. Every request below uses these values until
        // the fragment is created again.
        spUtils = SPUtils.getInstance("userInfo");
        spTokenUtils = SPUtils.getInstance("tokenList");
        userId = spUtils.getLong("userId");
        regionId = spUtils.getLong("regionId");
        goodsStarManager = new GoodsStarDBManager();
        dialogManager = new DialogManager();
        sellerBeanList = new ArrayList<>();

        bannerBeenList = new ArrayList<>();

        newRecommendBeanList = new ArrayList<>();

        TitleList = new ArrayList<>();

        // Three entries in a fixed order; the switch in doBusiness depends on that order.
        commonTools = new ArrayList<>();
        commonTools.add(new FunctionBean("促销商品", R.mipmap.icon_my_star, R.drawable.home_promotion_bg));
        commonTools.add(new FunctionBean("最近购买", R.mipmap.icon_my_star, R.drawable.home_last_sell_bg));
        commonTools.add(new FunctionBean("收藏商品", R.mipmap.icon_my_star, R.drawable.home_college_bg));

        // Created once here and reused by every showMethod call.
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
        // Loads the message badge count as soon as data setup runs.
        getIndex();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // 180 dp converted to pixels.
        distance = SizeUtils.dp2px(180);
        llNotice.setVisibility(View.VISIBLE);
        reTypes.setNestedScrollingEnabled(false);
        listViewNewGoods.setNestedScrollingEnabled(false);
        cartManager = new ShoppingCartManager();

        LoadingHeader header = new LoadingHeader(getActivity());
        // The header stays visible while a refresh runs, and horizontal drags do not start a
        // refresh.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        commonFunAdapter = new CommonFunAdapter(R.layout.re_tool_item, commonTools);
        reCommonFun.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        reCommonFun.setAdapter(commonFunAdapter);

        // The adapter shares TitleList, which getHomePage clears and refills.
        newRecomendGroupAdapter = new NewRecomendGroupAdapter(R.layout.re_maingoods_list_group, TitleList, getActivity());
        listViewNewGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        listViewNewGoods.setAdapter(newRecomendGroupAdapter);

        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                //把当前索引的小圆点变成可用状态
                dotLayout.getChildAt(prePosition).setEnabled(false);
                dotLayout.getChildAt(arg0).setEnabled(true);
                prePosition = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        //presentClick
        newRecomendGroupAdapter.setOnPresentClickListener(new NewRecomendGroupAdapter.OnPresentClickListener() {
            @Override
            public void PersentClick(int groupPosition, int chileItemPosition) {
                Intent intent = new Intent(getActivity(), PresentDetailActivity.class);
                // For activities with rule 1 and type 10, the goods id is copied into the activity
                // object before it is passed on, because only that object goes into the intent.
                if (TitleList.get(groupPosition).getClassGoodsVo().get(chileItemPosition).getActivityVo().getActivityRule() == 1 && TitleList.get(groupPosition).getClassGoodsVo().get(chileItemPosition).getActivityVo().getActivityType() == 10) {
                    TitleList.get(groupPosition).getClassGoodsVo().get(chileItemPosition).getActivityVo().setGoodsId(TitleList.get(groupPosition).getClassGoodsVo().get(chileItemPosition).getGoodsId());
                }
                intent.putExtra("activityVo", TitleList.get(groupPosition).getClassGoodsVo().get(chileItemPosition).getActivityVo());
                getActivity().startActivity(intent);
            }
        });

        newRecomendGroupAdapter.setOnTimerListener(new NewRecomendGroupAdapter.OnTimerListener() {
            @Override
            public void Timer() {
                // The adapter's timer callback reloads the whole home page.
                getHomePage();
            }
        });

        newRecomendGroupAdapter.setOnImgClickListener(new NewRecomendGroupAdapter.OnImgClickListener() {
            @Override
            public void ImgClick(int groupPosition, int chileItemPosition) {
                Long goodsId = TitleList.get(groupPosition).getClassGoodsVo().get(chileItemPosition).getGoodsId();
                detailPic(goodsId);
            }
        });


        newRecomendGroupAdapter.setOnCountChangeListener(new NewRecomendGroupAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int groupPosition, int childPosition, SetCountViewHome countView, boolean add) {
                GoodsCategory item = TitleList.get(groupPosition).getClassGoodsVo().get(childPosition);
                // A +/- tap on a home row does not change the cart directly; it fetches the detail
                // and opens the dialog.
                detailPoduct(item.getGoodsId(), countView, item.getActivityVo());
            }
        });

        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A refresh is allowed only when the content can be pulled down, which uses the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getHomePage();
            }
        });
        // Starts the first load 200 ms after view setup by triggering the refresh, which calls
        // getHomePage through onRefreshBegin.
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);

        //监听搜索
        rlSearch.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        // The badge starts at 0 and is attached to the notice area; getIndex later sets the real
        // count.
        noticeBadge = new QBadgeView(getActivity()).bindTarget(llNotice).setBadgeNumber(0);
        noticeBadge.setBadgeBackgroundColor(Color.parseColor("#FE7F45"));

        // Categories load once per view setup and are not reloaded on pull-to-refresh.
        getCategory();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its ticks no longer update a label whose view is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both flags live in userInfo. moreOrder reloads the badge once and is then cleared.
        // isRefresh reloads the home page on every resume for as long as it stays true, because it
        // is not cleared here.
        boolean moreOrder = (boolean) spUtils.getBoolean("moreOrder", false);
        boolean isRefresh = (boolean) spUtils.getBoolean("isRefresh", false);

        if (moreOrder) {
            getIndex();
            spUtils.put("moreOrder", false);
        }
        if (isRefresh) {
            getHomePage();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onWidgetClick(View view) {
        // Both search views open the same search page.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivityNew.class));
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchActivityNew.class));
                break;
            default:
                break;
        }
    }

    /**
     * Stores a listener for count changes given a group and child position.
     */
    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.onCountChangeListener = listener;
    }

    public interface OnCountChangeListener {
        void countChange(int groupPosition, int childPosition, SetCountView countView, boolean add);
    }
}
