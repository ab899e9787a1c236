/*
 * Shows one category's goods in a pull-to-refresh list, with filter and sort controls and
 * per-format quantity steppers that write straight into the local shopping cart. Any refresh (a
 * pull, a filter change, first visibility or a resume flag) runs getDetailGoods. It posts the
 * current filters as JSON, then fills each format's unit price and the user's cart total into
 * goodsList before the adapter redraws. For goods without a method list, stepper taps and typed
 * quantities pass flash-activity, stock and purchase-limit checks before a ShoppingCart row is
 * written and a CartEvent is posted on the default EventBus; goods with methods open a per-method
 * dialog instead. goodsList, dataLoadTime and the filter fields are shared between the request
 * code and these listeners, so the checks see the counts from the last load plus any local edits
 * since.
 */
package cn.garlara.common.fragments;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.adapters.GoodsItemAdapter2;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.SearchList;
import cn.garlara.common.base.LazyFragment;
import cn.garlara.common.beans.CartEvent;
import cn.garlara.common.beans.UpdateEvent;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.HttpResponse;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's ValidFragment check is suppressed because the class has a constructor with arguments.
 * When the system re-creates the fragment it uses the public no-arg constructor further down,
 * which leaves categoryCode and categoryName null.
 */
@SuppressLint("ValidFragment")
public class CategoryGoodsFragment2 extends LazyFragment {
    /**
     * Pull-to-refresh container. Starting a refresh on it, by hand or through autoRefresh, reaches
     * getDetailGoods via onRefreshBegin. Every response path must call refreshComplete, or the
     * header stays open.
     */
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * List that shows goodsList through GoodsItemAdapter2; it is set up in initView.
     */
    @BindView(R.id.re_sellers)
    RecyclerView reSellers;
    /**
     * Index of the picture page whose dot is enabled in showImgList. It is reset to 0 when the
     * dialog opens, because initDots enables the first dot.
     */
    int currentPage = 0;//当前页面
    /**
     * Preferences store named userInfo. It supplies the ids and holds the hasBuy, changeList and
     * isRefreshNum flags this page writes or reads.
     */
    private SPUtils spUtils;
    private long userId;
    private long regionId;
    /**
     * Category search results that getGoods fills and updateData refreshes in place. The list
     * object is kept and cleared, never replaced, and getSellerInfo reads seller ids from it by
     * position.
     */
    private List<SearchList> commonLists;
    private GoodsItemAdapter2 adapter;
    private DialogManager dialogManager;
    /**
     * Backing list handed to the adapter in initView. getDetailGoods clears and refills this same
     * instance so the adapter sees the change. Every listener indexes it with the adapter position
     * p.
     */
    List<GoodsGroup.GoodsListBean> goodsList;
    /**
     * Read from the userInfo preferences with default 0. It is stamped on every cart row and star
     * record, and showMethod uses it to query cart rows per format.
     */
    private int sellerId;
    private ShoppingCartManager shoppingCartManager;
    private GoodsStarDBManager goodsStarDBManager;
    /**
     * Set only in getGoods' success handler. While it is false, each time the page becomes visible
     * it triggers autoRefresh.
     */
    private boolean hasLoad;
    /**
     * Device time of the last successful getDetailGoods response. The activity checks add the time
     * elapsed since then to ActivityVo.getNow() to estimate the present on the server clock. For
     * example, getNow 1000 and 30 000 ms elapsed give 31 000, which is compared with the begin
     * time.
     */
    private long dataLoadTime;
    /**
     * Set by an UpdateEvent. The next time the page becomes visible after the first load,
     * updateData() reapplies local cart and star data and clears this flag again.
     */
    private boolean updateData;
    private String categoryCode;
    private String categoryName;
    /**
     * Brand and label selections from FiltrateView. They are replaced wholesale by the refresh
     * listener, and they must not be null when getDetailGoods calls size() on them.
     */
    private List<String> brandRemoteList;
    private List<Integer> labelRemoteList;
    /**
     * Promotion filter from FiltrateView; only the value 1 adds the activity flag to the request.
     */
    private int activity;
    /**
     * Sort choice from FiltrateView; 0 leaves the order field out of the request.
     */
    private int sortType;
    /**
     * Supplies the category code for getGoods' search request.
     */
    private HomePage.CategoryBean categoryBean;
    /**
     * Last successful goods response. It is returned to FiltrateView through getData and is null
     * until a load succeeds.
     */
    private GoodsGroup goodsGroup;
    private EventBus eventBus;
    /**
     * Picture dialog last opened by showImgList; MyPagerAdapter pages dismiss whichever dialog
     * this field holds.
     */
    Dialog imgDialog;
    @BindView(R.id.filtrateView)
    FiltrateView filtrateView;

    /**
     * Stores the category this page lists. The code goes into the goods request, and the name
     * prefixes the page names passed to insertLogData.
     */
    public CategoryGoodsFragment2(String categoryCode, String categoryName) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }


    /**
     * Starts a pull-to-refresh 100 ms later through the frame's message queue, so it runs after
     * the current call, such as onResume or a visibility change, has returned. The refresh then
     * reaches getDetailGoods through the handler set in doBusiness.
     */
    private void autoRefresh() {
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 100);
    }

    /**
     * Loads the category's goods with the current filters and merges local cart counts into them.
     * The request is a GoodListVo serialized to JSON by Gson. Optional filters are set only when
     * they hold a value and are otherwise left unset.
     */
    private void getDetailGoods() {
        GoodListVo vo = new GoodListVo();
        vo.setBuyerId(userId + "");
        vo.setUserId("" + sellerId);
        vo.setCategoryCode(categoryCode + "");
        vo.setS("90");

        // Empty tag or brand selections are left off the request entirely instead of being sent as
        // empty lists.
        if (labelRemoteList.size() > 0) {
            vo.setTagIdList(labelRemoteList);
        }

        if (brandRemoteList.size() > 0) {
            vo.setBrandList(brandRemoteList);
        }
        // Only the promotion value 1 is sent; any other value leaves the activity field unset.
        if (activity == 1) {
            vo.setIsActivity("1");
        }
        if (sortType != 0) {
            vo.setOrderByType(sortType);
        }

        Gson gson = new Gson();
        String details = gson.toJson(vo);
        // The body is sent as UTF-8 JSON built from the whole value object.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), details);

        RetrofitFactory.getInstance().getGoodsList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    // Calls super so HttpObserver's own failure handling still runs, then closes
                    // the refresh header. goodsList keeps the previous results, since it is only
                    // cleared on success.
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(GoodsGroup goodsGroup) {
                        // The list is cleared only on success and only in place, because the
                        // adapter holds this list object.
                        goodsList.clear();
                        // Timestamp that the activity-limit checks in doBusiness read to estimate
                        // how much time has passed since this data arrived.
                        dataLoadTime = System.currentTimeMillis();
                        // Holds all of this user's cart rows, whatever their seller or method.
                        // They are summed per format below.
                        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
                        for (GoodsGroup.GoodsListBean goodsListBean : goodsGroup.getList()) {
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                                // Unit price is the format's price divided by its pack size, so
                                // price 30 for a pack of 3 gives 10. A pack size of 0 falls back
                                // to the whole price and avoids dividing by zero.
                                if (formatListBean.getFormatNum() != 0) {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                } else {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                // Sums goodsNumber over every cart row with this format id,
                                // comparing the ids as int values. For example, rows of 2 and 3
                                // for format 7 give a count of 5, and a format with no matching
                                // row gets 0.
                                int count = 0;
                                for (int i = 0; i < shoppingCarts.size(); i++) {
                                    if (shoppingCarts.get(i).getFormatId().intValue() == formatListBean.getFormatId().intValue()) {
                                        count += shoppingCarts.get(i).getGoodsNumber();
                                    }
                                }
                                formatListBean.setCount(count);
                            }
                        }
                        // Items are copied into the adapter's list only after all counts are
                        // filled, so the redraw below sees complete beans.
                        for (GoodsGroup.GoodsListBean goodsListBean : goodsGroup.getList()) {
                            goodsList.add(goodsListBean);
                        }
                        // The placeholder is installed only when the response has no goods.
                        if (goodsList.size() == 0) {
                            adapter.setEmptyView(getEmptyView());
                        }
                        // Kept so FiltrateView can read the latest response through getData.
                        CategoryGoodsFragment2.this.goodsGroup = goodsGroup;
                        adapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Builds the placeholder for an empty result. It is inflated without a parent, and its text is
     * replaced with a no-goods message.
     */
    private View getEmptyView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = (TextView) inflate.findViewById(R.id.tv_empty);
        tvEmpty.setText("该选项暂无商品哦~");
        return inflate;
    }

    /**
     * Loads category search results by category code and region, then marks stars and cart counts
     * on them off the main thread. The cart and star maps are built first, on the calling thread,
     * from the local databases; the map step only reads them.
     */
    private void getGoods() {
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        // Total quantity per format id across all of the user's cart rows. A repeated format adds
        // up, so rows of 2 and 3 for one format map it to 5.
        Map<Long, Integer> idList = new HashMap<>();
        for (ShoppingCart cart : shoppingCarts) {
            if (idList.containsKey(cart.getFormatId())) {
                int count = idList.get(cart.getFormatId()) + cart.getGoodsNumber();
                idList.put(cart.getFormatId(), count);
            } else {
                idList.put(cart.getFormatId(), cart.getGoodsNumber());
            }
        }

        List<GoodsStarDB> goodsStarDBs = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        // Goods ids the user has starred locally. Only the presence of a key matters, and every
        // stored value is true.
        Map<Integer, Boolean> goodsStarList = new HashMap<>();
        for (GoodsStarDB goodsStarDB : goodsStarDBs) {
            goodsStarList.put(goodsStarDB.getGoodsId().intValue(), true);
        }

        HashMap hashMap2 = new HashMap<String, String>();

        hashMap2.put("userId", userId + "");
        // categoryBean must be set before this runs, because its code is read here.
        hashMap2.put("categoryCode", categoryBean.getCategoryCode());
        hashMap2.put("regionId", regionId + "");
        RetrofitFactory
                .getInstance().searchByCategory(hashMap2)
                .subscribeOn(Schedulers.io())
                .map(new Function<HttpResponse<List<SearchList>>, HttpResponse<List<SearchList>>>() {
                    @Override
                    public HttpResponse<List<SearchList>> apply(HttpResponse<List<SearchList>> listHttpResponse) throws Exception {
                        for (SearchList commonList : listHttpResponse.getObject()) {
                            for (SearchList.SearchItem searchItem : commonList.getSearchItemList()) {
                                // The star flag is set explicitly both ways, so every result
                                // reflects the current local star table.
                                if (goodsStarList.get(searchItem.getGoodsId()) != null) {
                                    searchItem.setStar(true);
                                } else {
                                    searchItem.setStar(false);
                                }
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : searchItem.getFormatList()) {
                                    if (formatListBean.getFormatNum() != 0) {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                    } else {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                    }
                                    // Formats with no cart rows get 0 and do not keep a count sent
                                    // by the server.
                                    if (idList.get(formatListBean.getFormatId()) != null) {
                                        formatListBean.setCount(idList.get(formatListBean.getFormatId()));
                                    } else {
                                        formatListBean.setCount(0);
                                    }
                                }
                            }
                        }
                        return listHttpResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResponse<List<SearchList>>>bindToLifecycle())
                .subscribe(new HttpObserver<List<SearchList>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<SearchList> commonList) {
                        // Marks the first load as done; onUserVisibilityChanged stops
                        // auto-refreshing once this is true.
                        hasLoad = true;
                        // Refilled in place so the list object seen by other code stays the same.
                        commonLists.clear();
                        for (SearchList commonList1 : commonList) {
                            commonLists.add(commonList1);
                        }
                        adapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Fetches the seller of the search row at position and opens its store page for a result.
     * Request code 1 is the one onActivityResult checks to refresh cart counts on return. position
     * must be a valid index into commonLists.
     */
    private void getSellerInfo(int position) {
        HashMap hashMap3 = new HashMap<String, String>();
        hashMap3.put("sellerId", commonLists.get(position).getSellerId() + "");
        RetrofitFactory.getInstance()
                .getSellerInfo(hashMap3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HomePage.TopSellerBean>(getActivity()) {
                    @Override
                    public void onSuccess(HomePage.TopSellerBean topSellerBean) {
                        Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                        intent.putExtra("sellerInfo", topSellerBean);
                        startActivityForResult(intent, 1);
                    }
                });
    }

    /**
     * Builds one dot per picture in wrap-content size (-2 is LayoutParams.WRAP_CONTENT) with a 10
     * px left margin. All dots start disabled except the first, which marks page 0 as current. The
     * layout is cleared first so reopening does not stack dots, and the list must not be empty
     * because the first child is read at the end.
     */
    private void initDots(List<GoodsGroup.GoodsListBean.PictureListBean> list, LinearLayout layout) {
        if (layout != null) {
            layout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setEnabled(false);
            dot.setImageResource(R.drawable.dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = 10 ;
            dot.setLayoutParams(params);
            layout.addView(dot);
        }
        layout.getChildAt(0).setEnabled(true);
    }
    /**
     * Opens a full-screen dialog that pages through the pictures, with a dot row tracking the
     * selected page. currentPage is reset first so the page listener disables the right dot. The
     * dialog is stored in imgDialog so each page can dismiss it.
     */
    private void showImgList(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
        currentPage = 0;
        imgDialog = new Dialog(getActivity(), R.style.dialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_vp, null);
        ViewPager vp = (ViewPager) inflate.findViewById(R.id.vp);
        LinearLayout dotLayout = (LinearLayout) inflate.findViewById(R.id.dotLayout);


        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables the dot of the page being left and enables the new one. Swiping from 0
                // to 1 turns dot 0 off and dot 1 on, and currentPage then records 1 for the next
                // swipe.
                dotLayout.getChildAt(currentPage).setEnabled(false);
                dotLayout.getChildAt(position).setEnabled(true);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Dots are built before the adapter is set, because selecting a page indexes into
        // dotLayout's children.
        initDots(  pictureListBeans, dotLayout);
        vp.setAdapter(new MyPagerAdapter(pictureListBeans));

        imgDialog.setContentView(inflate);
        Window window = imgDialog.getWindow();
        // The dialog window fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        imgDialog.show();
    }

    /**
     * Opens a dialog for goods that have a method list, where the user sets a quantity per method
     * for one format. p indexes goodsList, position indexes that goods' format list, and v is the
     * row's SetCountView, which shows the format total whenever a method count changes. Method
     * counts start at 0 and are then filled from the cart rows stored for this seller, user and
     * format.
     */
    private void showMethod(final int p, final int position, View v) {
        final SetCountView view = (SetCountView) v;
        final Dialog bottomDialog = new Dialog(getActivity(), R.style.dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);
        TextView tvGoodsBand = (TextView) contentView.findViewById(R.id.tv_goods_brand);
        TextView tvGoods = (TextView) contentView.findViewById(R.id.tv_goods);
        TextView tvGoodsLable = (TextView) contentView.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        TextView tvUnit = (TextView) contentView.findViewById(R.id.tv_unit);
        TextView tvRemark = (TextView) contentView.findViewById(R.id.tv_remark);
        GoodsGroup.GoodsListBean goodsListBean = goodsList.get(p);
        final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsListBean.getFormatList().get(position);
        LogUtils.e(formatListBean.getFormatId() + "");
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodLists = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())) {
            tvGoodsBand.setText("[" + goodsListBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())) {
            tvGoods.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())) {
            tvGoodsLable.setText("(" + goodsListBean.getGoodsLabel() + ")");
        }
        // Shows the pack price. The unit suffix includes the pack size only when it is above 1, so
        // a pack of 3 gives "/3" followed by the unit name, and a pack of 1 gives "/" followed by
        // the unit name.
        tvPrice.setText("¥" + formatListBean.getFormatPrice());
        if (formatListBean.getFormatNum() > 1) {
            tvUnit.setText("/" + formatListBean.getFormatNum() + formatListBean.getUnitName());
        } else {
            tvUnit.setText("/" + formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
            tvRemark.setText("(" + formatListBean.getFormatName() + ")");
        }

        // Resets every method count before applying cart rows, so counts left from an earlier
        // dialog do not carry over. The method beans are the goods' own objects, not copies.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goodsListBean.getMethodList()) {
            methodListBean.setCount(0);
            methodLists.add(methodListBean);
        }
        // A matching cart row sets its method's count to that row's goodsNumber. If two rows match
        // one method, the later one wins; they are not added.
        for (ShoppingCart shoppingCart : shoppingCarts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methodLists) {
                if (shoppingCart.getMethodId() == methodListBean.getMethodId()) {
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }
        RecyclerView reMethod = (RecyclerView) contentView.findViewById(R.id.re_method);
        // This local adapter shadows the fragment's adapter field inside this method; it drives
        // only the dialog's method list.
        final MethodItemAdapter adapter = new MethodItemAdapter(R.layout.re_method_item, methodLists);
        reMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
        reMethod.setAdapter(adapter);


        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 300 dp wide and as tall as its content, and a tap outside it closes it.
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        // The listener's p is the method index within methodLists; it shadows the goods index of
        // the enclosing method.
        adapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int p, boolean isAdd, final SetCountView v) {
                // The check uses the count before this tap. At 5 or more, any tap, plus or minus,
                // opens the keypad instead of stepping.
                if (methodLists.get(p).getCount() >= 5) {
                    //手动输入
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String num) {
                            // Empty input returns without changing anything; any other input must
                            // parse as an int.
                            if (StringUtils.isTrimEmpty(num)) return;
                            int count = Integer.valueOf(num);
                            // The hasBuy preference flag is set on every cart write from this
                            // page.
                            spUtils.put("hasBuy", true);
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            shoppingCart.setMethodId((long) methodLists.get(p).getMethodId());
                            shoppingCart.setFormatId(formatListBean.getFormatId());
                            shoppingCart.setGoodsNumber(count);
                            shoppingCart.setPrice(formatListBean.getFormatPrice());
                            shoppingCartManager.shopping(shoppingCart);
                            v.setCount(count);
                            methodLists.get(p).setCount(count);
                            // The format total is recomputed from all stored rows for this format
                            // instead of being adjusted by a delta, so it covers every method's
                            // row after the write.
                            List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
                            LogUtils.e(carts.toString());
                            int total = 0;
                            for (int i = 0; i < carts.size(); i++) {
                                total += carts.get(i).getGoodsNumber();
                            }
                            formatListBean.setCount(total);
                            view.setCount(total);
                        }
                    });
                } else {
                    spUtils.put("hasBuy", true);
                    int total = 0;
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatListBean.getFormatId());
                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                    shoppingCart.setMethodId((long) methodLists.get(p).getMethodId());
                    if (isAdd) {
                        // The format total moves by one together with the method count. With a
                        // format total of 3 and this method at 1, a plus gives the method 2 and
                        // the total 4.
                        total = formatListBean.getCount() + 1;
                        v.setCount(methodLists.get(p).getCount() + 1);
                        methodLists.get(p).setCount(methodLists.get(p).getCount() + 1);
                    } else {
                        total = formatListBean.getCount() - 1;
                        v.setCount(methodLists.get(p).getCount() - 1);
                        methodLists.get(p).setCount(methodLists.get(p).getCount() - 1);
                    }
                    // The stored row carries the method's new count, not the format total.
                    shoppingCart.setGoodsNumber(methodLists.get(p).getCount());

                    shoppingCartManager.shopping(shoppingCart);
                    formatListBean.setCount(total);
                    view.setCount(total);
                    EventBus.getDefault().post(new CartEvent(2));
                }
            }
        });
    }

    /**
     * Stars the goods on the server and mirrors the change locally only on success. It inserts a
     * star record, sets isCollect to 1 and the star flag, raises the changeList preference and
     * redraws the list. The subscription is bound to the fragment lifecycle.
     */
    private void starGoods(final GoodsGroup.GoodsListBean goodsListBean) {
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId + "");
        hashMap.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance()
                .star(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String token) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsListBean.setIsCollect(1);
                        goodsListBean.setStar(true);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Removes a star on the server. On success it passes a record with the same buyer, seller and
     * goods id to deleteItem, clears isCollect and the star flag, raises changeList and redraws.
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean goodsListBean) {
        HashMap hashMap2 = new HashMap<String, String>();
        hashMap2.put("userId", userId + "");
        hashMap2.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance()
                .unstar(hashMap2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String token) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsListBean.setIsCollect(0);
                        goodsListBean.setStar(false);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reapplies local cart totals and stars to the already loaded commonLists without a network
     * call, then clears the updateData flag and redraws. It only adds: a goods with no star record
     * keeps its current flag, and a format with no cart rows keeps its current count.
     */
    private void updateData() {
        final List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        Map<Long, Integer> idList = new HashMap<>();
        for (ShoppingCart cart : shoppingCarts) {
            if (idList.containsKey(cart.getFormatId())) {
                int count = idList.get(cart.getFormatId()) + cart.getGoodsNumber();
                idList.put(cart.getFormatId(), count);
            } else {
                idList.put(cart.getFormatId(), cart.getGoodsNumber());
            }
        }
        List<GoodsStarDB> goodsStarDBs = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        Map<Integer, Boolean> goodsStarList = new HashMap<>();
        for (GoodsStarDB goodsStarDB : goodsStarDBs) {
            goodsStarList.put(goodsStarDB.getGoodsId().intValue(), true);
        }
        // Observable.just passes the same list object, so the map step changes commonLists itself
        // on the io thread before the redraw on the main thread.
        Observable.just(commonLists)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<SearchList>, List<SearchList>>() {
                    @Override
                    public List<SearchList> apply(List<SearchList> commonLists) throws Exception {
                        for (SearchList commonList : commonLists) {
                            for (SearchList.SearchItem searchItem : commonList.getSearchItemList()) {
                                if (goodsStarList.get(searchItem.getGoodsId()) != null) {
                                    searchItem.setStar(true);
                                }
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : searchItem.getFormatList()) {
                                    if (formatListBean.getFormatNum() != 0) {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                    } else {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                    }
                                    if (idList.containsKey(formatListBean.getFormatId())) {
                                        formatListBean.setCount(idList.get(formatListBean.getFormatId()));
                                    }
                                }
                            }
                        }
                        return commonLists;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchList>>() {
                    @Override
                    public void accept(List<SearchList> commonList) throws Exception {
                        updateData = false;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Only marks the data as stale. The update itself runs through onUserVisibilityChanged the
     * next time the page becomes visible after the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnUpdateEvent(UpdateEvent updateEvent) {
        updateData = true;
    }

    /**
     * Wires the refresh handler and every adapter callback. Each callback receives p, an index
     * into goodsList, and the quantity callbacks also receive a position within that goods' format
     * list.
     */
    @Override
    protected void doBusiness(Context mContext) {
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, manual or automatic, reloads through getDetailGoods.
                getDetailGoods();
            }
        });

        adapter.setOnInputNumListener(new GoodsItemAdapter2.OnInputNumListener() {
            @Override
            public void inputCount(int p, final int position, final SetCountView view) {
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsList.get(p).getFormatList().get(position);
                final GoodsGroup.GoodsListBean goodsListBean2 = goodsList.get(p);
                // Resets the tap counter used by countChange, so typed entry starts a fresh run of
                // taps.
                formatListBean.setEditCount(0);
                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String num) {
                        if (StringUtils.isTrimEmpty(num)) return;

                        //日志
                        insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(用户设置数量)", formatListBean.getFormatId() + "", userId);
                        // Items with activity type 20 are checked against ActivityVo's own limit
                        // and stock instead of the goods stock fields. A left quantity of 0
                        // refuses any entry.
                        ActivityVo activityVo = goodsList.get(p).getActivityVo();
                        if (activityVo != null && activityVo.getActivityType() == 20) {
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            long currentTime = System.currentTimeMillis() - dataLoadTime;
                            // Once the estimated server time has reached the begin time, an entry
                            // above the buyer's remaining allowance is cut down to that allowance.
                            // With a limit of 5 and 2 already bought, an entry of 4 becomes 3.
                            if (activityVo.getNow() + currentTime >= activityVo.getActivityBeginTime() && Integer.valueOf(num) > (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber())) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + "" + activityVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }
                                num = "" + (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                            }
                            // Checked after the limit clamp, using the possibly reduced num and a
                            // strict time comparison. With 2 left, the 3 from above becomes 2, so
                            // the smaller of the two bounds wins.
                            if (activityVo.getNow() + currentTime > activityVo.getActivityBeginTime() && Integer.valueOf(num) > activityVo.getLeftAty()) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());

                                } else {
                                    ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                }
                                num = "" + activityVo.getLeftAty();
                                insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                            }
                        } else {
                            String fqtyNumberString = goodsListBean2.getFqtyNumberString();
                            // The plain stock check applies only when a stock string exists,
                            // showStockIsOrder is 0 and the goods is not limited.
                            if (fqtyNumberString != null && goodsListBean2.getShowStockIsOrder() == 0 && goodsListBean2.getIsLimit() == 0) {
                                int existNumber = 0;
                                // Stock already used by the other formats, in stock units: each
                                // format's count times its erpAbcon, truncated to int per format.
                                // This format is skipped because the typed number replaces its
                                // count.
                                for (GoodsGroup.GoodsListBean.FormatListBean format : goodsListBean2.getFormatList()) {
                                    if (!format.getFormatId().equals(formatListBean.getFormatId())) {
                                        existNumber += (int) (format.getCount() * format.getErpAbcon());
                                    }
                                }
                                // Example: stock 20 and another format at 2 × 6 = 12. With this
                                // format's erpAbcon 2 and an input of 5, 10 + 12 = 22 > 20, so num
                                // becomes (20 − 12) / 2 = 4.
                                if ((int) (formatListBean.getErpAbcon() * Integer.valueOf(num)) + existNumber > goodsListBean2.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    num = "" + (int) ((goodsListBean2.getFqty() - existNumber) / formatListBean.getErpAbcon());
                                    insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                }

                            } else {
                                // Limited goods are checked against both the stock and the
                                // per-buyer limit, measured in the same stock units.
                                if (goodsListBean2.getIsLimit() == 1) {
                                    int existNumber = 0;
                                    for (GoodsGroup.GoodsListBean.FormatListBean format : goodsListBean2.getFormatList()) {
                                        if (!format.getFormatId().equals(formatListBean.getFormatId())) {
                                            existNumber += (int) (format.getCount() * format.getErpAbcon());
                                        }
                                    }
                                    double v = existNumber + (int) (formatListBean.getErpAbcon() * Integer.valueOf(num));
                                    if (v > goodsListBean2.getFqty()) {
                                        // When the total exceeds stock, the smaller of stock and
                                        // limit decides. If stock is above the limit, the limit
                                        // message and the limit-based clamp are used; otherwise
                                        // the stock ones are.
                                        if (goodsListBean2.getFqty() > goodsListBean2.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            num = "" + (int) ((goodsListBean2.getLimitNumber() - existNumber) / formatListBean.getErpAbcon());
                                            insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                        } else {
                                            ToastUtils.showShort("库存不足了~");
                                            num = "" + (int) ((goodsListBean2.getFqty() - existNumber) / formatListBean.getErpAbcon());
                                            insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                        }
                                    } else if (v > goodsListBean2.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        num = "" + (int) ((goodsListBean2.getLimitNumber() - existNumber) / formatListBean.getErpAbcon());
                                        insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                    }
                                }
                            }
                        }


                        if (StringUtils.isTrimEmpty(num)) {
                            return;
                        }

                        // The checked number replaces the format's count instead of adding to it.
                        // The row is stored with method id 0, the id every method-less path on
                        // this page uses.
                        int count = Integer.valueOf(num);
                        formatListBean.setCount(count);
                        view.setCount(count);

                        spUtils.put("hasBuy", true);
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) sellerId);
                        shoppingCart.setMethodId(0L);
                        shoppingCart.setFormatId(formatListBean.getFormatId());
                        shoppingCart.setGoodsNumber(count);
                        shoppingCart.setPrice(formatListBean.getFormatPrice());
                        shoppingCartManager.shopping(shoppingCart);
                        EventBus.getDefault().post(new CartEvent(2));
                    }
                });
            }
        });
        adapter.setOnCountChangeListener(new GoodsItemAdapter2.OnCountChangeListener() {
            @Override
            public void countChange(int p, int position, View v, boolean isAdd, ImageView img) {
                final SetCountView view = (SetCountView) v;
                final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsList.get(p).getFormatList().get(position);
                final GoodsGroup.GoodsListBean goodsListBean3 = goodsList.get(p);
                if (goodsListBean3.getMethodList() != null && goodsList.get(p).getMethodList().size() > 0) {
                    showMethod(p, position, v);
                } else {
                    int count;

                    //日志
                    if (isAdd) {
                        insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", categoryName + "商品分类页", formatListBean.getFormatId() + "", userId);
                    } else {
                        insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", categoryName + "商品分类页", formatListBean.getFormatId() + "", userId);
                    }
                    ActivityVo activityVo = goodsList.get(p).getActivityVo();
                    // Only increases are validated; a decrease goes straight to the tap counter.
                    if (isAdd) {
                        if (activityVo != null && activityVo.getActivityType() == 20) {
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            long currentTime = System.currentTimeMillis() - dataLoadTime;
                            //库存判断
                            if (activityVo.getNow() + currentTime > activityVo.getActivityBeginTime() && formatListBean.getCount() >= activityVo.getLeftAty()) {
                                ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                                return;
                            }

                            // Then refuses it when the current count reaches the buyer's remaining
                            // allowance, which is the limit minus the amount already bought.
                            if (activityVo.getNow() + currentTime >= activityVo.getActivityBeginTime() && formatListBean.getCount() >= activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + "" + activityVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }
                                return;
                            }
                        } else {
                            String fqtyNumberString = goodsListBean3.getFqtyNumberString();
                            if (fqtyNumberString != null && goodsListBean3.getShowStockIsOrder() == 0 && goodsListBean3.getIsLimit() == 0) {
                                // Here every format, this one included, counts toward existNumber,
                                // because the tap adds one pack on top of the current count. With
                                // stock 10 and 4 packs of erpAbcon 2, one more is allowed (8 + 2 =
                                // 10), but the next is refused (12 > 10).
                                int existNumber = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean format : goodsListBean3.getFormatList()) {
                                    existNumber += (int) (format.getCount() * format.getErpAbcon());
                                }
                                if (existNumber + (int) (formatListBean.getErpAbcon() * 1) > goodsListBean3.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            } else {
                                if (goodsListBean3.getIsLimit() == 1) {
                                    int existNumber = 0;
                                    for (GoodsGroup.GoodsListBean.FormatListBean format : goodsListBean3.getFormatList()) {
                                        existNumber += (int) (format.getCount() * format.getErpAbcon());
                                    }
                                    double v2 = existNumber + (int) (formatListBean.getErpAbcon() * 1);
                                    // Makes the same stock-versus-limit choice as the keypad path,
                                    // but refuses the tap instead of clamping it.
                                    if (v2 > goodsListBean3.getFqty()) {
                                        if (goodsListBean3.getFqty() > goodsListBean3.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                        } else {
                                            ToastUtils.showShort("库存不足了~");
                                        }
                                        return;
                                    } else if (v2 > goodsListBean3.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // editCount tracks net taps since the last reset. The validation above runs
                    // first, so a refused add is not counted.
                    if (isAdd) {
                        formatListBean.setEditCount(formatListBean.getEditCount() + 1);
                    } else {
                        formatListBean.setEditCount(formatListBean.getEditCount() - 1);
                    }
                    // The sixth net tap in one direction (editCount 5, then plus, gives 6) resets
                    // the counter and opens the keypad. That tap itself is never written to the
                    // cart.
                    if (formatListBean.getEditCount() > 5 || formatListBean.getEditCount() < -5) {
                        formatListBean.setEditCount(0);
                        //手动输入
                        dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String num) {
                                if (StringUtils.isTrimEmpty(num)) return;
                                insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(用户设置数量)", formatListBean.getFormatId() + "", userId);
                                // Reads the activity again inside the keypad callback, then
                                // applies the same clamping as inputCount's keypad before storing
                                // with method id 0.
                                ActivityVo activityVo = goodsList.get(p).getActivityVo();
                                if (activityVo != null && activityVo.getActivityType() == 20) {
                                    long currentTime = System.currentTimeMillis() - dataLoadTime;
                                    if (activityVo.getNow() + currentTime >= activityVo.getActivityBeginTime() && Integer.valueOf(num) > (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber())) {
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                        } else {
                                            ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                        }
                                        num = "" + (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                        insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                    }
                                    if (activityVo.getNow() + currentTime > activityVo.getActivityBeginTime() && Integer.valueOf(num) > activityVo.getLeftAty()) {
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());

                                        } else {
                                            ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                        }
                                        num = "" + activityVo.getLeftAty();
                                        insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                    }
                                } else {
                                    String fqtyNumberString = goodsListBean3.getFqtyNumberString();
                                    if (fqtyNumberString != null && goodsListBean3.getShowStockIsOrder() == 0 && goodsListBean3.getIsLimit() == 0) {
                                        int existNumber = 0;
                                        for (GoodsGroup.GoodsListBean.FormatListBean format : goodsListBean3.getFormatList()) {
                                            if (!format.getFormatId().equals(formatListBean.getFormatId())) {
                                                existNumber += (int) (format.getCount() * format.getErpAbcon());
                                            }
                                        }
                                        if ((int) (formatListBean.getErpAbcon() * Integer.valueOf(num)) + existNumber > goodsListBean3.getFqty()) {
                                            ToastUtils.showShort("库存不足了~");
                                            num = "" + (int) ((goodsListBean3.getFqty() - existNumber) / formatListBean.getErpAbcon());
                                            insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                        }

                                    } else {
                                        if (goodsListBean3.getIsLimit() == 1) {
                                            int existNumber = 0;
                                            for (GoodsGroup.GoodsListBean.FormatListBean format : goodsListBean3.getFormatList()) {
                                                if (!format.getFormatId().equals(formatListBean.getFormatId())) {
                                                    existNumber += (int) (format.getCount() * format.getErpAbcon());
                                                }
                                            }
                                            double v = existNumber + (int) (formatListBean.getErpAbcon() * Integer.valueOf(num));
                                            if (v > goodsListBean3.getFqty()) {
                                                if (goodsListBean3.getFqty() > goodsListBean3.getLimitNumber()) {
                                                    ToastUtils.showShort("超过限购数量了哦~");
                                                    num = "" + (int) ((goodsListBean3.getLimitNumber() - existNumber) / formatListBean.getErpAbcon());
                                                    insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                                } else {
                                                    ToastUtils.showShort("库存不足了~");
                                                    num = "" + (int) ((goodsListBean3.getFqty() - existNumber) / formatListBean.getErpAbcon());
                                                    insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                                }

                                            } else if (v > goodsListBean3.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                num = "" + (int) ((goodsListBean3.getLimitNumber() - existNumber) / formatListBean.getErpAbcon());
                                                insertLogData("CART_GOODS_SET", num, "GOODS_TO_CART", categoryName + "商品分类页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                            }
                                        }
                                    }
                                }


                                if (StringUtils.isTrimEmpty(num)) return;
                                int countInput = Integer.valueOf(num);
                                formatListBean.setCount(countInput);
                                view.setCount(countInput);
                                spUtils.put("hasBuy", true);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId(0L);
                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(countInput);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                EventBus.getDefault().post(new CartEvent(2));
                            }
                        });
                    } else {
                        // A plain ±1 step: the new count is the format's count plus or minus one.
                        // CartEvent(0) marks an add and CartEvent(1) a removal; each is posted
                        // before the row is written and the bean and view take the count.
                        spUtils.put("hasBuy", true);
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) sellerId);
                        shoppingCart.setFormatId(formatListBean.getFormatId());
                        shoppingCart.setPrice(formatListBean.getFormatPrice());
                        shoppingCart.setMethodId(0L);
                        if (isAdd) {
                            count = formatListBean.getCount() + 1;
                            EventBus.getDefault().post(new CartEvent(0));
                        } else {
                            count = formatListBean.getCount() - 1;
                            EventBus.getDefault().post(new CartEvent(1));
                        }
                        shoppingCart.setGoodsNumber(count);
                        shoppingCartManager.shopping(shoppingCart);

                        formatListBean.setCount(count);
                        view.setCount(count);
                    }

                }

            }
        });

        // Any isCollect other than 1 counts as not starred, so the tap stars the goods. The flags
        // change only after the server call succeeds.
        adapter.setOnStartClickListener(new GoodsItemAdapter2.OnStarClickListener() {
            @Override
            public void starClickListener(int p) {
                final GoodsGroup.GoodsListBean goodsListBean = goodsList.get(p);
                if (goodsListBean.getIsCollect() != 1) {
                    starGoods(goodsListBean);
                } else {
                    unStarGoods(goodsListBean);
                }
            }
        });

        // Opens the pictures through showBigPicUtils; an empty picture list only shows a toast.
        adapter.setOnImgClickListener(new GoodsItemAdapter2.OnImgClickListener() {
            @Override
            public void imgClickListener(int p) {
                List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans = goodsList.get(p).getPictureList();
                if (pictureListBeans.size() >= 1) {
                    showBigPicUtils.getInstance().showImgList(pictureListBeans,getActivity());
                } else {
                    ToastUtils.showShort("很抱歉，该商品暂时没有图片！");
                }
            }
        });
        // Opens the web detail page for the goods, with the goods id added as a query parameter to
        // a path under ApiUrl.VERSON_CHECK. The method list is passed as a Serializable extra, and
        // the cast requires the list's runtime class to implement Serializable.
        adapter.setOnDetailProductClickListenr(new GoodsItemAdapter2.OnDetailProductClickListener() {
            @Override
            public void detailProductClickListener(int p) {
                List<GoodsGroup.GoodsListBean.MethodListBean> methodList = goodsList.get(p).getMethodList();
                long goodsId = goodsList.get(p).getGoodsId();
                Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
                intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodsId);
                intent.putExtra("methodList", (Serializable) methodList);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        commonLists = new ArrayList<>();
        goodsList = new ArrayList<>();
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        regionId = spUtils.getLong("regionId");
        sellerId = spUtils.getInt("sellerId", 0);
        dialogManager = new DialogManager();
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        brandRemoteList = new ArrayList<>();
        labelRemoteList = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle mSavedInstanceState, View v) {
        // Binds the @BindView fields; storeHousePtrFrame, reSellers and filtrateView are null
        // until this runs.
        ButterKnife.bind(this, v);
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroyView, so a view created again registers
        // once.
        eventBus.register(this);
        LoadingHeader header = new LoadingHeader(getActivity());
        // Keeps the loading header visible while a refresh is running.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Horizontal drags do not start a pull, so sideways gestures inside the page are not taken
        // over by the refresh frame.
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        // The adapter keeps the goodsList instance, which is why loads refill that list and never
        // reassign it.
        adapter = new GoodsItemAdapter2(R.layout.re_goods_item, goodsList);
        reSellers.setLayoutManager(new LinearLayoutManager(getActivity()));
        reSellers.setAdapter(adapter);
        filtrateView.setFilClickListener(new FiltrateView.OnFilClickListener() {
            @Override
            public GoodsGroup getData() {
                return goodsGroup;
            }

        });

        // A filter change replaces both selection lists with the ones FiltrateView passes, then
        // reloads through a pull-to-refresh.
        filtrateView.setOnRefreshDataListener(new FiltrateView.OnRefreshDataListener() {
            @Override
            public void setData(List<String> remoteListBrand, List<Integer> remoteListLabel) {
                brandRemoteList = remoteListBrand;
                labelRemoteList = remoteListLabel;
                storeHousePtrFrame.autoRefresh();
            }
        });
        filtrateView.setOnPromotionClickListener(new FiltrateView.OnPromotionClickListener() {

            @Override
            public void setActivity(int activitys) {
                // A promotion choice is stored and triggers a reload; getDetailGoods reads it on
                // the next request.
                activity = activitys;
                storeHousePtrFrame.autoRefresh();
            }

        });
        filtrateView.setSortClickListener(new FiltrateView.OnSortClickListener() {
            @Override
            public void setSort(int sort) {
                // A sort choice is stored and triggers a reload; 0 sends no order field.
                sortType = sort;
                storeHousePtrFrame.autoRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            updateData();
            EventBus.getDefault().post(new CartEvent(2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefreshNum is a one-shot preference flag. It is cleared before the reload, so later
        // resumes do not reload again.
        if (spUtils.getBoolean("isRefreshNum", false)) {
            spUtils.put("isRefreshNum", false);
            autoRefresh();
        }
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!hasLoad) {
                autoRefresh();
            } else if (updateData) {
                updateData();
            }
        }
    }

    /**
     * Used when the system re-creates the fragment; categoryCode and categoryName then stay null.
     */
    public CategoryGoodsFragment2() {
    }

    public void insertLogData(String action, String value, String source, String pageName, String targetId, Long userid) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_seller;
    }

    /**
     * Pager adapter for showImgList: one zoomable PhotoView per picture, loaded from
     * ApiUrl.IMG_HEAD followed by the picture path.
     */
    private class MyPagerAdapter extends PagerAdapter{
        private List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans;

        public MyPagerAdapter(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
            this.pictureListBeans = pictureListBeans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return pictureListBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and added to the container. The view itself is returned
            // as the page key, which is why isViewFromObject compares by identity and destroyItem
            // removes the key as a view.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_photo_pager_item, null);
            PhotoView pv = (PhotoView) view.findViewById(R.id.img);
            pv.enable();
            String url = pictureListBeans.get(position).getPicUrl();
            String imgUrl = ApiUrl.IMG_HEAD + url;
            // Glide loads the image into the PhotoView with a cross-fade.
            Glide.with(getActivity()).load(imgUrl).crossFade().into(pv);
            pv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> list = new ArrayList<>();
                    list.add(v);
                    EventProcessor.monitorListener(list,
                            "cn/garlara/common/fragments/CategoryGoodsFragment2$MyPagerAdapter$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                    // Tapping a picture closes the whole dialog held in imgDialog.
                    imgDialog.dismiss();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
