/*
 * Shows one store's goods by category: a tab for each category returned for categoryLevel 2, a
 * left list of groups, and a right list of goods under those groups, with quantity steppers backed
 * by a local cart database. initData reads the buyer and seller ids from the "userInfo"
 * preferences and requests the categories. Its success handler builds the tabs and calls
 * autoRefresh, which runs the refresh listener set in initView to load the goods of the current
 * tab. Each goods load merges the locally stored cart counts and starred rows into the server
 * beans before the list is notified. Every quantity change writes through ShoppingCartManager and
 * keeps totalCount and totalMoney in step, and the count is passed to the setbageCount listener.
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
import cn.garlara.common.activities.SearchStoreGoodsActivity;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;

/**
 * ====================
 *     商品列表页面
 * ====================
 */

public class ProductList2Fragment extends BaseFragment {

    /**
     * Shows sorts2, with one entry per goods group of the current tab. Its selection follows the
     * goods list as it scrolls, and tapping an entry scrolls the goods list to that group.
     */
    @BindView(R.id.re_sort)
    RecyclerView reSort;
    /**
     * Lists goodsGroups through goodsGroupAdapter. Its layoutManager drives both the jumps made
     * from the left list and the first-visible tracking done in mOnScrollListener.
     */
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.tab_sort)
    TabLayout tabSort;
    /**
     * Picture overlay that holds vpImg. The image click handler shows it at alpha 1, and
     * dismissImg fades it out and then sets it to GONE.
     */
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    /**
     * Parent into which addGoodsToCart adds the temporary flying image. Its window top is used to
     * convert window coordinates into its own coordinates.
     */
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.iv_left_head)
    LinearLayout leftBtn;


    private GoodsGroupAdapter goodsGroupAdapter;

    /**
     * Groups of the current tab. This list is created once in initData and afterwards only cleared
     * and refilled. The callbacks index it with the group, goods and format positions that the
     * adapter reports.
     */
    private List<GoodsGroup> goodsGroups;

    private ClassificationAdapter classificationAdapter;
    /**
     * One entry per tab, in tab order, so getGoodsInfo can index it directly with tabPosition.
     */
    private List<MenuInfo> menuInfos;
    /**
     * Filled alongside goodsGroups with one MenuInfo per group in the same order. As a result,
     * index i in the left list and index i in the goods list name the same group.
     */
    private List<MenuInfo> sorts2;
    /**
     * RecyclerView 的布局管理器
     */
    private LinearLayoutManager layoutManager;
    /**
     * 记住tab位置
     */
    private int tabPosition;
    /**
     * RecyclerView 滚动位置监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A user drag clears clickChange, so after a jump made by tapping the left list, the
            // next manual scroll gives selection control back to the scroll position.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                clickChange = false;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            /**
             * 当利用reGoods的滚动位置改变一级分类的选中情况的时候会触发该方法
             */
            View stickyInfoView = layoutManager.findViewByPosition(0);
            View transInfoView = layoutManager
                    .findViewByPosition(mCurrentPosition+1);
            /**
             * 如果当前位置和需要显示的第一个可见位置不符，说明发生了滚动
             */
            if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                //随新的滚动位置而更改
                mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
            }
            /**
             * 如果不是通过点击二级分类改变一级分类，即通过滚动来改变，则执行
             */
            if (!clickChange){
                // Relies on the index match between sorts2 and goodsGroups. For example, when
                // group 3 becomes the first visible row of reGoods, entry 3 is selected on the
                // left.
                classificationAdapter.setSelect(mCurrentPosition);
            }
            /**
             * 记录最后一个可见位置
             */
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }


    };
    /**
     * 二级分类点击改变的标志
     */
    private boolean clickChange = false;

    private int mSuspensionHeight;
    /**
     * 当前点击的二级分类的位置
     */
    private int sort2Position;
    /**
     * 当前第一个可见位置
     */
    private int mCurrentPosition;
    /**
     * 最后一个可见位置
     */
    int lastVisiblePosition;

    /**
     * 下拉刷新，事件监听器
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * 店铺ID
     */
    int sellerId;

    /**
     * The "userInfo" preferences. They supply userId and sellerId, and the "hasBuy" and
     * "changeList" flags are written to them after cart or star changes.
     */
    private SPUtils spUtils;

    private long userId;

    /**
     * Sum of price times number over this seller's cart rows. setTotalMoney recomputes it; the
     * stepper handlers otherwise move it by one format price per tap.
     */
    private double totalMoney;

    /**
     * Sum of goods numbers over all of the user's cart rows, across sellers, as counted by
     * setTotalCount. This is the value sent to the badge listener.
     */
    private int totalCount;

    EventBus eventBus;

    private Badge badge;

    /**
     * Local cart store. Every quantity change here builds a ShoppingCart with buyer, seller,
     * format, method, number and price, and passes it to shopping.
     */
    private ShoppingCartManager shoppingCartManager;

    private HomePage.TopSellerBean sellerBean;

    private GoodsStarDBManager goodsStarDBManager;

    /**
     * Supplies the numeric keyboard dialog that opens once the net tap count of a stepper passes 5
     * in either direction.
     */
    private DialogManager dialogManager;

    private int[] endLoc;

    /**
     * endX and endY are the window point the flying image heads for. getheightAndwidth sets them
     * once from the display size.
     */
    int endX;

    int endY;

    /**
     * Optional host callback. Every call site checks it for null, so when no listener is set the
     * badge update is simply skipped.
     */
    public setbageCount bageCountListener;

    public ProductList2Fragment() {
    }


    @Override
    public int bindLayout(){
        return R.layout.fragment_product_list_two;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Must run before everything below, because every later line uses the bound views.
        ButterKnife.bind(this,v);
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroyView, so Cancel events reach onClearEvent
        // only while the view exists.
        eventBus.register(this);

        leftBtn.setVisibility(View.VISIBLE);
        swiperefresh.setColorSchemeResources(R.color.baseColor);
        // The adapters are given sorts2 and goodsGroups. initData creates these lists, and later
        // loads refill them rather than replace them.
        classificationAdapter = new ClassificationAdapter(R.layout.re_group_item, sorts2);
        reSort.setLayoutManager(new LinearLayoutManager(getContext()));
        reSort.setAdapter(classificationAdapter);
        goodsGroupAdapter = new GoodsGroupAdapter(R.layout.re_goods_group_item, goodsGroups);
        layoutManager = new LinearLayoutManager(getContext());
        reGoods.setLayoutManager(layoutManager);
        reGoods.setAdapter(goodsGroupAdapter);
        // Uses add rather than set, so mOnScrollListener stays attached even if other scroll
        // listeners are added later.
        reGoods.addOnScrollListener(mOnScrollListener);
        // Both totals are read from the local cart before any goods load, so the badge shows
        // stored quantities straight away. This uses shoppingCartManager and the ids set in
        // initData.
        setTotalCount();
        setTotalMoney();
        llSearch.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

        // autoRefresh also calls this listener directly. Tab changes, Cancel events and the menu
        // load therefore all go through the same empty-category check.
        onRefreshListener= new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /**
                 * 获取当前tab分类下的商品列表
                 */
                if (menuInfos.size()>0){
                    getGoodsInfo(tabPosition);
                }else {
                    // With no categories there is no menuInfos entry to index, so the spinner is
                    // stopped here; no network callback will stop it.
                    ToastUtils.showShort("没有分类，无法刷新");
                    swiperefresh.setRefreshing(false);
                }
            }
        };

        swiperefresh.setOnRefreshListener(onRefreshListener);

    }

    @Override
    public void doBusiness(Context context) {

        tabSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-selecting the current position does nothing. This also covers the first tab
                // that TabLayout selects when it is added, while tabPosition is still 0.
                if (tabPosition!=tab.getPosition()){
                    tabPosition = tab.getPosition();
                    // Reset because the new tab's list is scrolled back to the top after it loads.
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
        /**
         * 设置二级类别点击事件
         */
        classificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position) {
                classificationAdapter.setSelect(position);
                sort2Position = position;
                // The flag stays set until the user next drags the goods list.
                clickChange = true;
                // Offset 0 puts the tapped group's first row at the top of reGoods. clickChange
                // keeps onScrolled from overwriting the tapped selection while the list moves.
                layoutManager.scrollToPositionWithOffset(sort2Position, 0);
            }
        });

        goodsGroupAdapter.setOnCountChangeListener(new GoodsGroupAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int groupIn, int goodsIn, int modelIn, View view, boolean isAdd,ImageView iv) {
                // groupIn, goodsIn and modelIn index goodsGroups, the goods within that group, and
                // that goods' formats. Together they pick the single format whose stepper was
                // tapped.
                GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(groupIn).getList().
                        get(goodsIn).getFormatList().get(modelIn);

                SetCountView setCountView = (SetCountView) view;
                spUtils.put("hasBuy",true);
                spUtils.put("changeList",true);
                GoodsGroup.GoodsListBean listBean = goodsGroups.get(groupIn).getList().get(goodsIn);

                // editCount holds the net number of taps: a plus tap adds one and a minus tap
                // removes one.
                if (isAdd){
                    formatListBean.setEditCount(formatListBean.getEditCount()+1);
                }else {
                    formatListBean.setEditCount(formatListBean.getEditCount()-1);
                }
                // Once the net tap count leaves the range -5..5, the tap is not applied. The
                // counter resets to 0 and a keyboard dialog asks for an exact number instead.
                // Example: editCount 5 plus one tap gives 6, which opens the dialog and leaves the
                // count unchanged.
                if (formatListBean.getEditCount()>5||formatListBean.getEditCount()<-5){
                    formatListBean.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String num) {
                            // Blank input leaves the count and the cart untouched. Otherwise the
                            // typed number replaces the format's count outright rather than being
                            // added to it.
                            if (!StringUtils.isTrimEmpty(num)){
                                int count = Integer.valueOf(num);

                                formatListBean.setCount(count);
                                setCountView.setCount(count);

                                spUtils.put("hasBuy",true);
                                spUtils.put("changeList",true);
                                // Rows written from the main list always use method id 0.
                                ShoppingCart goodsCart = new ShoppingCart();
                                goodsCart.setBuyerId(userId);
                                goodsCart.setSellerId((long) sellerId);
                                goodsCart.setMethodId((long) 0);
                                goodsCart.setFormatId(formatListBean.getFormatId());
                                goodsCart.setGoodsNumber(count);
                                goodsCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(goodsCart);
                                // Totals are recomputed from the database rather than moved by one
                                // step, because the typed number can differ from the old count by
                                // any amount. setTotalCount also pushes the new count to the
                                // badge.
                                setTotalCount();
                                setTotalMoney();
                            }
                        }
                    });

                }else {
                    // Single step: i1 is the format count plus or minus one, and the totals move
                    // by one unit and one format price. Example: count 2 and price 4.5 with a plus
                    // tap gives i1 3 and totalMoney up by 4.5.
                    int i1 = 0;
                    if (isAdd) {
                        i1 = formatListBean.getCount() + 1;
                        totalCount++;
                        totalMoney = totalMoney+formatListBean.getFormatPrice();
                    } else {
                        i1 = formatListBean.getCount() - 1;
                        totalCount--;
                        totalMoney =totalMoney-formatListBean.getFormatPrice();
                    }

                    ShoppingCart goodsCart = new ShoppingCart();
                    goodsCart.setBuyerId(userId);
                    goodsCart.setSellerId((long) sellerId);
                    goodsCart.setMethodId((long) 0);
                    goodsCart.setFormatId(formatListBean.getFormatId());
                    goodsCart.setGoodsNumber(i1);
                    goodsCart.setPrice(formatListBean.getFormatPrice());
                    // The cart row carries the new absolute number i1, not the change of one.
                    shoppingCartManager.shopping(goodsCart);
                    formatListBean.setCount(i1);
                    setCountView.setCount(i1);
                    if (isAdd){
                        int[] endLoc1 = endLoc;
                        // A plus tap animates a flying copy of the goods picture, and its end
                        // handler reports totalCount to the badge. A minus tap reports the count
                        // immediately.
                        addGoodsToCart(iv);
                    }else {
                        if (bageCountListener!=null) {
                            bageCountListener.setCount(totalCount);
                        }
                    }
                    // Recounts totalCount from all stored rows, replacing the value adjusted
                    // above, and calls the badge listener again.
                    setTotalCount();

                }
            }

        });

        goodsGroupAdapter.setOnMyImgClickListener(new GoodsGroupAdapter.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int groupIn, int goodsIn) {
                /**数据源集合*/
                List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans = goodsGroups.get(groupIn).getList().get(goodsIn).getPictureList();
                LogUtils.e(pictureListBeans.size()+"");
                if (pictureListBeans.size()>0){
                    // Alpha is restored to 1 because dismissImg leaves flImg at alpha 0 when it
                    // hides it.
                    flImg.setVisibility(View.VISIBLE);
                    flImg.setAlpha(1);
                    // A fresh adapter is built for each tap, so the pager holds only this goods'
                    // pictures.
                    MyPagerAdapter adapter = new MyPagerAdapter(pictureListBeans);
                    vpImg.setAdapter(adapter);
                }else {
                    ToastUtils.showShort("没有图片");
                }

            }
        });

        goodsGroupAdapter.setOnStarClickListener(new GoodsGroupAdapter.OnStarClickListener(){

            @Override
            public void starClickListener(int groupIn, int goodsIn) {
                GoodsGroup.GoodsListBean goodsListBean =  goodsGroups.get(groupIn).getList().get(goodsIn);
                // isCollect equal to 1 marks a starred goods and sends an unstar request. Any
                // other value sends a star request.
                if (goodsListBean.getIsCollect()!=1){
                    starGoods(goodsListBean);
                }else {
                    unStarGoods(goodsListBean);
                }
            }
        });

    }

    /**
     * 收藏商品
     * @param goodsListBean
     */
    private void starGoods(final GoodsGroup.GoodsListBean goodsListBean){
        // Request body: userId and goodsId, both sent as strings.
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId+"");
        map.put("goodsId",goodsListBean.getGoodsId()+"");
        RetrofitFactory.getInstance()
                .star(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String o) {
                        // Runs only on success, so a failed request leaves the local star table
                        // and the bean as they were. After success it updates the table, sets both
                        // flags on the bean, and redraws the list.
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList",true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long)sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        // The row is keyed by buyer, seller and goods. getGoodsInfo reads these
                        // rows to mark stars on freshly loaded server data.
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsListBean.setStar(true);
                        goodsListBean.setIsCollect(1);
                        goodsGroupAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * 取消收藏
     * @param goodsListBean
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean goodsListBean){
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId+"");
        map.put("goodsId",goodsListBean.getGoodsId()+"");
        RetrofitFactory.getInstance()
                .unstar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String o) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList",true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long)sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        // Deletes the row with the same three keys that starGoods inserts.
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsListBean.setStar(false);
                        goodsListBean.setIsCollect(0);
                        goodsGroupAdapter.notifyDataSetChanged();
                    }
                });

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // userId, and sellerId (which defaults to 0 when absent), both come from the "userInfo"
        // preferences.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        // Created only here. Later loads clear and refill these lists but never reassign them.
        menuInfos = new ArrayList<>();
        sorts2 = new ArrayList<>();
        goodsGroups = new ArrayList<>();
        sellerId = spUtils.getInt("sellerId",0);
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        dialogManager = new DialogManager();
        // Asynchronous. Its success handler builds the tabs and triggers the first goods load.
        getMenuData();
        // Computes the flying image's end point once, from the display size.
        getheightAndwidth();

    }

    /**
     * Delivered on the main thread, which the view calls inside autoRefresh need. A Cancel event
     * reloads the current tab, so counts are read again from the local cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(cn.garlara.common.beans.Cancel clear) {
        autoRefresh();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                Intent intent1 = new Intent(getActivity(), SearchStoreGoodsActivity.class);
                // The seller id is passed as a long together with the current totals. The result
                // comes back with request code 1.
                intent1.putExtra("sellerId",(long)sellerId);
                intent1.putExtra("totalCount",totalCount);
                intent1.putExtra("totalMoney",totalMoney);
                startActivityForResult(intent1, 1);
                break;
            // Loads this seller's cart from the server and shows it in a bottom dialog.
            case R.id.rl_sub:
                getCartGoods();
                break;
            case R.id.iv_left_head:
                startActivity(new Intent(getActivity(), CommondListActivity.class));
                break;
        }
    }

    public void setBageCount(setbageCount bageCountListener) {
        this.bageCountListener = bageCountListener;
    }

    /**
     * Implemented by the host to receive totalCount whenever the cart count changes.
     */
    public interface setbageCount{
        void setCount(int count);
    }

    private void addGoodsToCart(ImageView img) {
        // A new ImageView takes the tapped picture's drawable, so the original stays in place
        // while the copy flies.
        ImageView ig = new ImageView(getActivity());
        ig.setImageDrawable(img.getDrawable());
        int[] loc = new int[2];
        img.getLocationInWindow(loc);
        LogUtils.e(loc[0]+"   "+loc[1]);
        // The flying copy is a 16dp square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));

        int[] loc2 = new int[2];
        rlContent.getLocationInWindow(loc2);
        // loc holds window coordinates. Subtracting rlContent's window top converts the vertical
        // start into rlContent's own coordinates, so the copy starts over the tapped image.
        params.setMargins(loc[0], loc[1]- loc2[1], 0, 0);
        rlContent.addView(ig, params);
        // Example at density 3 with endX 645: an image at x 100 moves 645 - 100 + 72 = 617 px to
        // the right.
        ObjectAnimator oa = ObjectAnimator.ofFloat(ig, "translationX", (float)(endX-loc[0]+SizeUtils.dp2px(24)));
        oa.setInterpolator(new DecelerateInterpolator());

        // With endY 1758 and an image at window y 800, the copy moves 958 px down.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(ig, "translationY", (float)(endY-loc[1]));
        oa1.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet as = new AnimatorSet();
        // Both translations run together for 500 ms.
        as.setDuration(500);
        as.playTogether(oa, oa1);
        as.start();

        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The copy is removed at the end so it does not stay on screen, and only then is
                // the badge updated for a plus tap.
                rlContent.removeView(ig);
                if (bageCountListener!=null) {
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
     * 显示刷新状态并触发刷新
     */
    public void autoRefresh() {
        // The spinner is shown through post on the view's message queue, while the refresh itself
        // starts immediately below.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
            }
        });
        // onRefreshListener is assigned in initView, so this call requires initView to have run
        // first.
        onRefreshListener.onRefresh();
    }

    private void initLoadMoreListener() {
        // When scrolling stops with lastVisibleItem + 1 equal to the item count, this waits 3 s,
        // builds ten placeholder strings and shows a toast with their count. The adapter is not
        // touched.
        reGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == goodsGroupAdapter.getItemCount()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<String> footerDatas = new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                footerDatas.add("footer  item" + i);
                            }
                            Toast.makeText(getActivity(), "更新了 " + footerDatas.size() + " 条目数据", Toast.LENGTH_SHORT).show();
                        }
                    }, 3000);
                }
            }
        });
    }

    private void initPullRefresh() {
        // Sets a listener on the view that waits 3 s, stops the spinner and shows a toast with the
        // count of ten generated strings. autoRefresh calls the onRefreshListener field directly,
        // so this listener does not affect it.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> headDatas = new ArrayList<>();
                        for (int i = 20; i < 30; i++) {
                            headDatas.add("Heard Item " + i);
                        }
                        swiperefresh.setRefreshing(false);
                        Toast.makeText(getActivity(), "更新了 " + headDatas.size() + " 条目数据", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
            }
        });
    }

    /**
     * 获取店铺的分类
     */
    private void getMenuData(){
        Map<String,String> map = new HashMap<>();
        // The seller id is sent under the "userId" key, with categoryLevel 2.
        map.put("userId",sellerId+"");
        map.put("categoryLevel","2");
        RetrofitFactory.getInstance()
                .getGoodsMenu(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<MenuInfo>>() {
                    @Override
                    public void onSuccess(List<MenuInfo> homeGoodsItemBeen) {
                        // Copies the server list into menuInfos, so tab i and menuInfos entry i
                        // always match.
                        menuInfos.clear();
                        for (MenuInfo menuInfo : homeGoodsItemBeen) {
                            menuInfos.add(menuInfo);
                        }
                        // Tabs are rebuilt from scratch, one per category, in list order.
                        tabSort.removeAllTabs();
                        for (MenuInfo menuInfo:menuInfos) {
                            tabSort.addTab(tabSort.newTab().setText(menuInfo.getCategoryName()));
                        }
                        // With an empty menu, neither tabs nor goods are loaded, and a later
                        // pull-to-refresh shows the no-category toast.
                        if (menuInfos.size()>0){
                            autoRefresh();
                        }

                    }
                });

    }
    /**
     * 获取分类下的商品
     */
    private void getGoodsInfo(int tabPosition){
        Map<String,String> map = new HashMap<>();
        map.put("userId",""+sellerId);
        // tabPosition must be a valid index into menuInfos. onRefresh only checks that the list is
        // non-empty.
        map.put("categoryId",""+menuInfos.get(tabPosition).getCategoryId());
        // Cart and star rows are read before the request, and the callback merges these snapshots
        // into the response.
        final List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId,userId);
        final List<GoodsStarDB> starDBS = goodsStarDBManager.getGoodsStarDBsBySeller(userId, sellerId);
        RetrofitFactory.getInstance()
                .getGoods(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<GoodsGroup>>() {
                    @Override
                    public void onFailure(int statusCode, String msg) {
                        super.onFailure(statusCode, msg);
                        // On failure the spinner stops and the previously shown groups stay in
                        // place.
                        swiperefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<GoodsGroup> groupList) {
                        // Both lists are cleared together, so they keep the same length and order
                        // as they are refilled below.
                        sorts2.clear();
                        goodsGroups.clear();
                        for (GoodsGroup goodsGroup:groupList){
                            for (GoodsGroup.GoodsListBean goodsListBean:goodsGroup.getList()){
                                for (GoodsStarDB goodsStarDB:starDBS){
                                    // Ids are compared as int values of the boxed numbers, and a
                                    // match sets the star flag.
                                    if (goodsStarDB.getGoodsId().intValue()==goodsListBean.getGoodsId().intValue()){
                                        goodsListBean.setStar(true);
                                    }
                                }
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean:goodsListBean.getFormatList()){
                                    // Unit price is the format price divided by formatNum.
                                    // Example: price 12 for 6 units gives 2. A formatNum of 0
                                    // keeps the whole price.
                                    if (formatListBean.getFormatNum()!=0) {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                    }else {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                    }
                                    int i = 0;
                                    // A format's count is the sum of goodsNumber over every cart
                                    // row with that formatId, whatever its method. Example: rows
                                    // of 2 (method 0) and 1 (method 3) give 3.
                                    for (int j = 0; j <carts.size(); j++) {
                                        if (carts.get(j).getFormatId().intValue() ==formatListBean.getFormatId().intValue()){
                                            i = i+carts.get(j).getGoodsNumber();
                                        }
                                    }
                                    formatListBean.setCount(i);
                                }
                            }

                            goodsGroups.add(goodsGroup);
                            MenuInfo menuInfo = new MenuInfo();
                            menuInfo.setCategoryId(goodsGroup.getCategoryId());
                            menuInfo.setCategoryCode(goodsGroup.getCategoryCode());
                            menuInfo.setCategoryName(goodsGroup.getCategoryName());
                            menuInfo.setScId(goodsGroup.getScId());
                            sorts2.add(menuInfo);
                        }
                        // After a load the first group is selected and the list is scrolled back
                        // to the top.
                        classificationAdapter.setSelect(0);

                        goodsGroupAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        swiperefresh.setRefreshing(false);
                    }
                });

    }

    private void getCartGoods() {
        // Only this seller's local rows are sent.
        final List<ShoppingCart> result = shoppingCartManager.getBySeller(sellerId,userId);
        LogUtils.e(result.size());
        List<GoodsCart> goodsCarts = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            GoodsCart goodsCart = new GoodsCart();
            goodsCart.setIsSelected(result.get(i).getIsSelected());
            goodsCart.setBuyerId(result.get(i).getBuyerId());
            goodsCart.setFormatId(result.get(i).getFormatId());
            goodsCart.setGoodsNumber(result.get(i).getGoodsNumber());
            goodsCart.setMethodId(result.get(i).getMethodId());
            goodsCart.setSellerId(result.get(i).getSellerId());
            goodsCarts.add(goodsCart);
        }
        // Request body: userId, sellerId, and one GoodsCart per local row carrying its selection
        // flag, buyer, format, method, number and seller.
        GoodsListVo goodsListVo = new GoodsListVo();
        goodsListVo.setUserId(userId);
        goodsListVo.setList(goodsCarts);
        goodsListVo.setSellerId((long)sellerId);
        LogUtils.e(goodsListVo.toString());
        RetrofitFactory.getInstance().getSellerCart(goodsListVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean.ProductVosBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean.ProductVosBean> productVosBeen) {
                        // A non-empty reply opens the cart dialog; an empty one only shows a
                        // toast.
                        if (productVosBeen.size()>0){
                            LogUtils.e(""+productVosBeen.size());
                            showGoodsList(productVosBeen);
                        }else {
                            ToastUtils.showShort("您还未在该店铺购买过商品");
                        }
                    }
                });

    }

    private void getheightAndwidth(){
        WindowManager wm = (WindowManager)
                getActivity().getSystemService(Context.WINDOW_SERVICE);
        // endX is half the display width plus 35dp, and endY is the height minus 54dp. Example:
        // 1080x1920 at density 3 gives 540 + 105 = 645 and 1920 - 162 = 1758.
        endX =wm.getDefaultDisplay().getWidth()/2+SizeUtils.dp2px(35);
        endY =wm.getDefaultDisplay().getHeight()-SizeUtils.dp2px(54);
    }

    private void dismissImg(){
        // Fades from 1 to 0 over 300 ms, then sets the overlay to GONE so it no longer takes space
        // or touches.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(flImg, "alpha", 1, 0);

        alpha.addListener(new Animator.AnimatorListener() {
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
        alpha.setDuration(300).start();
    }

    /**
     * Pages the pictures of one goods, with one page per PictureListBean.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans;

        public MyPagerAdapter(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans){
            this.pictureListBeans=pictureListBeans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so the key and the view are matched by
            // identity.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pictureListBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_photo_pager_item,null);
            PhotoView img = (PhotoView) itemView.findViewById(R.id.img);
            img.enable();
            // The picture URL is ApiUrl.IMG_HEAD followed by the bean's picUrl.
            String imgUrl =  ApiUrl.IMG_HEAD+pictureListBeans.get(position).getPicUrl();
            Glide.with(getActivity()).load(imgUrl).crossFade().into(img);

            // Tapping a picture fades the whole overlay out.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissImg();
                }
            });


            // The page is added to the container before it is returned as its key.
            container.addView(itemView);
            return itemView;
        }
    }

    private void showGoodsList(final List<ShoppingCartBean.ProductVosBean> goodsList){
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seller_cart_dialog,null);
        RecyclerView re = (RecyclerView) view.findViewById(R.id.re_goods);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
        // totalMoney is shown with two decimals, for example 17.5 as "¥ 17.50".
        tvTotal.setText("¥ "+String.format("%.2f",totalMoney));
        SellerCartGoodsAdapter adapter = new SellerCartGoodsAdapter(R.layout.re_seller_cart_goods_item,goodsList);
        re.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With more than four items, the list is capped at four rows of 74dp and scrolls.
        // Otherwise it wraps its content. The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        if (goodsList.size()>4){
            re.setLayoutParams(new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(74)*4));
        }else {
            re.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }

        re.setAdapter(adapter);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The dialog is anchored at the bottom, full width and wrap height, and closes on an
        // outside touch.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        dialogWindow.setLayout(-1, -2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        adapter.setOnCountChangeListener(new SellerCartGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int pos, View view, boolean isAdd) {
                // The count comes from the server bean. Unlike the main list, there is no keyboard
                // limit here; each tap moves the count by one.
                int count = (int) goodsList.get(pos).getGoodsNumber();
                spUtils.put("hasBuy",true);

                int i1 = 0;
                if (isAdd) {
                    i1 = count + 1;
                    totalCount++;
                    totalMoney = totalMoney+goodsList.get(pos).getFormatPrice();
                } else {
                    i1 = count - 1;
                    totalCount--;
                    totalMoney =totalMoney-goodsList.get(pos).getFormatPrice();
                }

                SetCountView setCountView = (SetCountView) view;

                ShoppingCart goodsCart = new ShoppingCart();
                goodsCart.setBuyerId(userId);
                goodsCart.setSellerId((long) sellerId);
                // The row keeps the server's method and format ids, so the change lands on that
                // exact method's row.
                goodsCart.setMethodId((long) goodsList.get(pos).getMethodId());
                goodsCart.setFormatId((long) goodsList.get(pos).getFormatId());
                goodsCart.setGoodsNumber(i1);
                goodsCart.setPrice(goodsList.get(pos).getFormatPrice());

                setCountView.setCount(i1);

                // The bean is updated so that the next tap starts from the new number.
                goodsList.get(pos).setGoodsNumber(i1);
                shoppingCartManager.shopping(goodsCart);

                // The dialog total is refreshed after every step.
                tvTotal.setText("¥ "+String.format("%.2f",totalMoney));
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, the main list's counts are re-read from the cart to match the
                // changes made in the dialog.
                updateGoodsCount();
            }
        });

    }

    private void updateGoodsCount(){

        // Recomputes every loaded format's count from the current local rows, using the same
        // summing as getGoodsInfo and without a network call.
        final List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId,userId);
        for (GoodsGroup goodsGroup:goodsGroups){
            for (GoodsGroup.GoodsListBean goodsListBean:goodsGroup.getList()){

                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean:goodsListBean.getFormatList()){
                    int i = 0;
                    for (int j = 0; j <carts.size(); j++) {
                        // The row id is compared as an int against the format id as a long.
                        if (carts.get(j).getFormatId().intValue() == formatListBean.getFormatId().longValue()){
                            i = i+carts.get(j).getGoodsNumber();
                        }
                    }
                    formatListBean.setCount(i);
                }
            }
        }
        goodsGroupAdapter.notifyDataSetChanged();
    }

    private void setTotalCount(){

        // getByUser spans all sellers, unlike setTotalMoney, which covers this seller only.
        List<ShoppingCart> result = shoppingCartManager.getByUser(userId);
        totalCount = 0;
        for (ShoppingCart shoppingCart:result){
            totalCount = totalCount+ shoppingCart.getGoodsNumber();
        }
        if (bageCountListener!=null) {
            bageCountListener.setCount(totalCount);
        }
    }

    private void setTotalMoney(){

        // Example: rows with price 3.5 x 2 and price 10 x 1 give 17.0.
        List<ShoppingCart> result = shoppingCartManager.getBySeller(sellerId,userId);
        totalMoney=0;
        for (ShoppingCart shoppingCart:result){
            totalMoney = totalMoney+(shoppingCart.getPrice()* shoppingCart.getGoodsNumber());
        }
    }

    /**
     * Opens a centered dialog listing the methods of one format, each with its own stepper. Method
     * counts start at 0 and are filled from this format's cart rows by methodId.
     */
    private void showMethod(int groupIn,int goodsIn,int modelIn,View view){
        final SetCountView setCountView = (SetCountView) view;
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);

        View modelView = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog,null);
        TextView tvBrand = (TextView) modelView.findViewById(R.id.tv_goods_brand);
        TextView tvGoods = (TextView) modelView.findViewById(R.id.tv_goods);
        TextView tvGoods1 = (TextView) modelView.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = (TextView) modelView.findViewById(R.id.tv_price);
        TextView tvUnit = (TextView) modelView.findViewById(R.id.tv_unit);
        TextView tvRemark = (TextView) modelView.findViewById(R.id.tv_remark);
        final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupIn).getList().get(goodsIn);
        final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsListBean.getFormatList().get(modelIn);
        LogUtils.e(formatListBean.getFormatId()+"");

        // These are the stored rows for this seller, this user and this one format.
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId,userId,formatListBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> listBeans = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())){
            tvBrand.setText("["+goodsListBean.getGoodsBrand()+"]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())){
            tvGoods.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())){
            tvGoods1.setText("("+goodsListBean.getGoodsLabel()+")");
        }
        tvPrice.setText("¥ "+formatListBean.getFormatPrice());
        // A formatNum above 1 is shown before the unit name, so formatNum 6 with unit name u gives
        // "/6u". Otherwise only "/u" is shown.
        if (formatListBean.getFormatNum()>1){
            tvUnit.setText("/"+formatListBean.getFormatNum()+formatListBean.getUnitName());
        }else {
            tvUnit.setText("/"+formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())){
            tvRemark.setText("("+formatListBean.getFormatName()+")");
        }

        // Counts are zeroed first, so a method with no stored row shows 0.
        for (GoodsGroup.GoodsListBean.MethodListBean var:goodsListBean.getMethodList()){
            var.setCount(0);
            listBeans.add(var);
        }
        for (int k = 0; k < shoppingCarts.size(); k++) {
            for (GoodsGroup.GoodsListBean.MethodListBean var:listBeans){
                // Each stored row sets the count of the method with the same methodId.
                if (shoppingCarts.get(k).getMethodId().longValue()==var.getMethodId()){

                    var.setCount(shoppingCarts.get(k).getGoodsNumber());
                }
            }
        }

        RecyclerView re = (RecyclerView) modelView.findViewById(R.id.re_method);

        final MethodItemAdapter adapter = new MethodItemAdapter(R.layout.re_method_item,listBeans);

        re.setLayoutManager(new LinearLayoutManager(getActivity()));
        re.setAdapter(adapter);
        dialog.setContentView(modelView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is 300dp wide with wrap height.
        dialogWindow.setLayout(SizeUtils.dp2px(300), -2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        adapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int pos, boolean isAdd,SetCountView goodsCount) {
                GoodsGroup.GoodsListBean.MethodListBean var = listBeans.get(pos);
                if (isAdd){
                    var.setEditCount(var.getEditCount()+1);
                }else {
                    var.setEditCount(var.getEditCount()-1);
                }
                // Applies the same net-tap limit of 5 as the main list; beyond it, a keyboard
                // dialog opens instead of applying the tap.
                if (var.getEditCount()>5||var.getEditCount()<-5){
                    var.setEditCount(0);
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String s) {
                            if (!StringUtils.isTrimEmpty(s)){
                                int count = Integer.valueOf(s);

                                spUtils.put("hasBuy",true);
                                spUtils.put("changeList",true);
                                ShoppingCart goodsCart = new ShoppingCart();
                                goodsCart.setBuyerId(userId);
                                goodsCart.setSellerId((long) sellerId);
                                goodsCart.setMethodId((long) var.getMethodId());
                                goodsCart.setFormatId(formatListBean.getFormatId());
                                goodsCart.setGoodsNumber(count);
                                goodsCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(goodsCart);

                                goodsCount.setCount(count);
                                listBeans.get(pos).setCount(count);
                                // After the typed number is stored, the format count is re-summed
                                // over all its method rows. Example: A=2 and B=1, with B set to 4,
                                // gives 6.
                                List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId,userId,formatListBean.getFormatId());
                                LogUtils.e(shoppingCarts.toString());
                                int m = 0;
                                for (int j = 0; j < shoppingCarts.size(); j++) {
                                    m = m + shoppingCarts.get(j).getGoodsNumber();
                                }

                                formatListBean.setCount(m);
                                setCountView.setCount(m);
                                setTotalCount();
                                setTotalMoney();
                            }
                        }
                    });

                }else {
                    int i1 = 0;
                    int i2 =0;
                    // i1 is the format total plus or minus one, and i2 is this method's count plus
                    // or minus one.
                    if (isAdd) {
                        i1 = formatListBean.getCount() + 1;
                        i2 = var.getCount()+1;
                        totalCount++;
                        totalMoney = totalMoney+formatListBean.getFormatPrice();
                    } else {
                        i1 = formatListBean.getCount() - 1;
                        i2 = var.getCount()-1;
                        totalCount--;
                        totalMoney =totalMoney-formatListBean.getFormatPrice();
                    }
                    spUtils.put("hasBuy",true);
                    spUtils.put("changeList",true);
                    goodsCount.setCount(i2);
                    listBeans.get(pos).setCount(i2);
                    ShoppingCart goodsCart = new ShoppingCart();
                    goodsCart.setBuyerId(userId);
                    goodsCart.setSellerId((long)sellerId);
                    goodsCart.setFormatId(formatListBean.getFormatId());
                    goodsCart.setPrice(formatListBean.getFormatPrice());
                    goodsCart.setMethodId((long)var.getMethodId());
                    // var is listBeans.get(pos), and its count was just set to i2, so the row
                    // stores i2.
                    goodsCart.setGoodsNumber(var.getCount());
                    shoppingCartManager.shopping(goodsCart);
                    formatListBean.setCount(i1);
                    setCountView.setCount(i1);

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        eventBus.unregister(this);
    }
}
