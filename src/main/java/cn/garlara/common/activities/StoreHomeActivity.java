/*
 * Shows one seller's storefront: a tab row of categories, a left list of sub-categories kept in
 * step with a grouped goods list on the right, a cart bar with a badge and a money total, and a
 * full-screen photo viewer. getMenuData loads the tabs and installs the refresh listener, and each
 * refresh then runs getGoodsInfo for the selected tab. getGoodsInfo merges the server's goods with
 * the local cart rows and stars before it fills goodsGroups and sorts2. Count taps on goods, on
 * cart-dialog rows and on method rows write rows through ShoppingCartManager and change totalCount
 * and totalMoney in memory, and several paths later recompute both from the database. The
 * sellerBean passed in the start bundle scopes most requests and rows, so it must be read before
 * the menu request starts.
 */
package cn.garlara.common.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.ClassificationAdapter;
import cn.garlara.common.adapters.GoodsGroupAdapter;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.adapters.SellerCartGoodsAdapter;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.api.beans.MenuInfo;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.GoodsCart;
import cn.garlara.common.beans.GoodsListVo;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.beans.UpdateEvent;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.SetCountView;
import cn.garlara.common.widgets.StarView;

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
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class StoreHomeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_search_goods)
    RelativeLayout rlSearchGoods;
    @BindView(R.id.starview)
    StarView starview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    /**
     * Found with findViewById in initView instead of being bound, and it must be found before the
     * badge is attached to it there.
     */
    ImageView ivShoppingCart;
    @BindView(R.id.re_sort)
    RecyclerView reSort;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.tv_total_tip)
    TextView tvTotalTip;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rl_sub)
    RelativeLayout rlSub;
    @BindView(R.id.tab_sort)
    TabLayout tabSort;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    /**
     * Seller read from the start bundle under "sellerInfo"; its id scopes every cart, star and
     * goods query in this screen.
     */
    private HomePage.TopSellerBean sellerBean;
    private ClassificationAdapter classificationAdapter;
    /**
     * Left-list rows, rebuilt on each goods load with one entry per group in the same order, so
     * index i here and adapter position i in the goods list name the same category.
     */
    private List<MenuInfo> sorts2;
    /**
     * Count bubble bound to the cart icon; it shows totalCount.
     */
    private Badge badge;
    private GoodsGroupAdapter goodsGroupAdapter;
    /**
     * Groups returned for the selected tab; the count of every format inside is overwritten from
     * local cart rows, not taken from the server.
     */
    private List<GoodsGroup> goodsGroups;

    private ShoppingCartManager shoppingCartManager;
    private GoodsStarDBManager goodsStarDBManager;
    /**
     * Read from the "userInfo" preferences and used as the buyer id on every cart and star row.
     */
    private long userId;
    private int totalCount;//总数量
    private double totalMoney;//总金额
    private LinearLayoutManager layoutManager;
    /**
     * Height of the floating header llGroup, sampled each time the goods list's scroll state
     * changes; it stays 0 until the first such change.
     */
    private int mSuspensionHeight;
    /**
     * Index of the first visible group in the goods list; the floating header shows that group's
     * name.
     */
    private int mCurrentPosition;
    /**
     * Set by a tap in the left list so that onScrolled does not move the left selection to the
     * first visible group.
     */
    private boolean clickChange = false;
    private int sort2Position;
    /**
     * Categories from getMenuData, one tab each in the same order, so a tab's position indexes
     * this list.
     */
    private List<MenuInfo> menuInfos;
    /**
     * Selected tab index, used by the refresh listener to pick the category from menuInfos; it
     * starts at 0, matching the first tab.
     */
    private int tabPosition;
    /**
     * Created only when the menu request succeeds; autoRefresh calls it directly, so autoRefresh
     * must run only after that.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private DialogManager dialogManager;
    /**
     * Screen location of the cart icon, measured on the first add and then reused as the target of
     * every fly-to-cart animation.
     */
    private int[] endLoc;
    /**
     * The "userInfo" preferences; count and star changes also write the "hasBuy" and "changeList"
     * flags here.
     */
    private SPUtils spUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_store_home;
    }

    /**
     * Creates the lists and managers and then starts the menu request; sellerBean is read first
     * because getMenuData puts its seller id into the request.
     */
    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        menuInfos = new ArrayList<>();
        sorts2 = new ArrayList<>();
        goodsGroups = new ArrayList<>();
        // The starting Intent must carry a serializable HomePage.TopSellerBean under "sellerInfo".
        sellerBean = (HomePage.TopSellerBean) (bundle.getSerializable("sellerInfo"));
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        dialogManager = new DialogManager();
        getMenuData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        ivShoppingCart=(ImageView)findViewById(R.id.iv_shopping_cart);
        starview.setStar(sellerBean.getSellerGrade());
        // With seller name "Fresh" and alias "East" the title reads "Fresh(East)"; a blank or
        // whitespace-only alias shows the name alone.
        String name = "";
        if (!StringUtils.isTrimEmpty(sellerBean.getSellerAlias())) {
            name = sellerBean.getSellerName() + "(" + sellerBean.getSellerAlias() + ")";
        } else {
            name = sellerBean.getSellerName();
        }
        tvName.setText(name);
        swiperefresh.setColorSchemeResources(R.color.baseColor);
        classificationAdapter = new ClassificationAdapter(R.layout.re_group_item, sorts2);
        reSort.setLayoutManager(new LinearLayoutManager(this));
        reSort.setAdapter(classificationAdapter);
        // The badge is created before setTotalCount below, which writes the count into it.
        badge = new QBadgeView(this).bindTarget(ivShoppingCart).setBadgeNumber(totalCount);

        goodsGroupAdapter = new GoodsGroupAdapter(R.layout.re_goods_group_item, goodsGroups);
        layoutManager = new LinearLayoutManager(this);
        reGoods.setLayoutManager(layoutManager);
        reGoods.setAdapter(goodsGroupAdapter);
        // This listener drives the floating group header and the left-list selection as the goods
        // list moves.
        reGoods.addOnScrollListener(mOnScrollListener);
        setTotalCount();
        setTotalMoney();
        // The header stays hidden until goods arrive and getGoodsInfo decides whether to show it.
        llGroup.setVisibility(View.GONE);

        rlSearchGoods.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> args = new ArrayList<>();
                args.add(view);
                EventProcessor.monitorListener(args, "cn/garlara/common/activities/StoreHomeActivity$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                // Posts TranslateEvent(2) on the default EventBus, then closes this screen with
                // RESULT_OK.
                EventBus.getDefault().post(new TranslateEvent(2));

                setResult(RESULT_OK);
                finishOutActivities();
            }
        });
        // The logo path is appended to ApiUrl.IMG_HEAD, and the default image shows until the load
        // finishes.
        String url = ApiUrl.IMG_HEAD + sellerBean.getSellerLogo();
        Glide.with(this).load(url).crossFade().placeholder(R.drawable.default_img).into(ivHead);
        rlSub.setOnClickListener(this);
    }

    /**
     * Wires the tab row, the left list and the goods adapter's callbacks; each callback works on
     * the shared goodsGroups and the running totals.
     */
    @Override
    public void doBusiness(Context mContext) {
        tabSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-selecting the current index does nothing; since tabPosition starts at 0, the
                // first tab being selected when tabs are added does not start a second load.
                if (tabPosition != tab.getPosition()) {
                    tabPosition = tab.getPosition();
                    // Resets the tracked first group so the header and left selection are worked
                    // out again from the top of the new list.
                    mCurrentPosition=0;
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
        classificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click flag stays set until the user next drags the goods list, so the
                // onScrolled that runs later keeps the tapped selection.
                classificationAdapter.setSelect(position);
                sort2Position = position;
                clickChange = true;
                // Because sorts2 and goodsGroups share indexes, scrolling the goods list to the
                // tapped position with zero offset puts that category's group at the top.
                layoutManager.scrollToPositionWithOffset(sort2Position, 0);
            }
        });

        // Handles plus and minus taps on one format row; goods with methods are sent to the method
        // dialog, and the others change the format count directly.
        goodsGroupAdapter.setOnCountChangeListener(new GoodsGroupAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int groupPosition, int goodsPosition, int formatPosition, View view, boolean add, ImageView animImg) {
                // The tapped format is reached through three indexes: group, goods within the
                // group, format within the goods.
                GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsGroups.get(groupPosition).getList().get(goodsPosition).getFormatList().get(formatPosition);
                SetCountView setCountView = (SetCountView) view;
                spUtils.put("hasBuy",true);
                spUtils.put("changeList",true);
                // Goods that have any methods are counted per method in the showMethod dialog, so
                // the tap itself changes nothing here.
                if (goodsGroups.get(groupPosition).getList().get(goodsPosition).getMethodList().size() > 0) {
                    LogUtils.e(formatPosition + "");

                    showMethod(groupPosition, goodsPosition, formatPosition, view);
                } else {
                    // editCount is a running net tap count kept on the bean: each add adds 1, each
                    // remove takes 1 away, and it is reset only when it passes the limit below.
                    if (add) {
                        formatListBean.setEditCount(formatListBean.getEditCount() + 1);
                    } else {
                        formatListBean.setEditCount(formatListBean.getEditCount() - 1);
                    }

                    // At the sixth net tap in one direction (editCount 6 or -6) the counter goes
                    // back to 0 and a keypad dialog opens instead; that tap is not applied. Five
                    // adds in a row raise the count by five, and a sixth opens the keypad.
                    if (formatListBean.getEditCount() > 5 || formatListBean.getEditCount() < -5) {
                        formatListBean.setEditCount(0);
                        dialogManager.showSetCountDialog(StoreHomeActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String number) {
                                if (!StringUtils.isTrimEmpty(number)) {

                                    // The typed number replaces the count outright rather than
                                    // adding to it, and the row is written with method id 0, the
                                    // id this screen also uses for goods without methods in the
                                    // tap path.
                                    int newCount = Integer.valueOf(number);
                                    formatListBean.setCount(newCount);
                                    setCountView.setCount(newCount);
                                    spUtils.put("hasBuy",true);
                                    spUtils.put("changeList",true);

                                    ShoppingCart shoppingCart = new ShoppingCart();
                                    shoppingCart.setBuyerId(userId);
                                    shoppingCart.setSellerId((long) sellerBean.getSellerId());
                                    shoppingCart.setMethodId(0L);
                                    shoppingCart.setFormatId(formatListBean.getFormatId());
                                    shoppingCart.setGoodsNumber(newCount);
                                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                                    shoppingCartManager.shopping(shoppingCart);
                                    // After a keypad entry both totals are recomputed from the
                                    // database instead of being adjusted by a delta.
                                    setTotalCount();
                                    setTotalMoney();
                                }
                            }
                        });
                        return;
                    }

                    // The row carries the new absolute count for this format, not the change.
                    int newCount;
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerBean.getSellerId());
                    shoppingCart.setFormatId(formatListBean.getFormatId());
                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                    shoppingCart.setMethodId(0L);
                    // Totals move by one unit and one format price in memory; with price 3.5 and
                    // count 2, an add writes count 3 and raises totalMoney by 3.50.
                    if (add) {
                        newCount = formatListBean.getCount() + 1;
                        totalCount = totalCount + 1;
                        totalMoney = totalMoney + formatListBean.getFormatPrice();
                    } else {
                        newCount = formatListBean.getCount() - 1;
                        totalCount = totalCount - 1;
                        totalMoney = totalMoney - formatListBean.getFormatPrice();
                    }
                    shoppingCart.setGoodsNumber(newCount);
                    shoppingCartManager.shopping(shoppingCart);
                    formatListBean.setCount(newCount);
                    setCountView.setCount(newCount);
                    // On add, the badge and total wait for the fly-to-cart animation to end; on
                    // remove they update at once.
                    if (add) {
                        // getLocationOnScreen fills the array, so it is measured only once, on the
                        // first add, and then kept.
                        if (endLoc == null) {
                            endLoc = new int[2];
                            ivShoppingCart.getLocationOnScreen(endLoc);
                        }
                        addGoodsToCart(animImg);
                    } else {
                        badge.setBadgeNumber(totalCount);
                        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
                    }
                }
            }
        });

        // isCollect 1 means the goods is already starred, so the tap removes the star; any other
        // value stars it.
        goodsGroupAdapter.setOnStarClickListener(new GoodsGroupAdapter.OnStarClickListener() {
            @Override
            public void starClickListener(int groupPosition, int goodsPosition) {
                GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition).getList().get(goodsPosition);
                if(goodsListBean.getIsCollect()!=1){
                    starGoods(goodsListBean);
                }else {
                    unStarGoods(goodsListBean);
                }
            }
        });

        // Opens the photo overlay on the tapped goods' pictures.
        goodsGroupAdapter.setOnMyImgClickListener(new GoodsGroupAdapter.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int groupPosition, int goodsPosition) {
                List<GoodsGroup.GoodsListBean.PictureListBean> picList = goodsGroups.get(groupPosition).getList().get(goodsPosition).getPictureList();
                LogUtils.e(picList.size() + "");
                if (picList.size() > 0) {
                    flImg.setVisibility(View.VISIBLE);
                    // Alpha is set back to 1 because dismissImg leaves the overlay at alpha 0 when
                    // it hides it.
                    flImg.setAlpha(1f);
                    MyPagerAdapter pagerAdapter = new MyPagerAdapter(picList);
                    vpImg.setAdapter(pagerAdapter);
                } else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the goods search page. It may have changed cart rows, so counts and
        // totals are reread from the database.
        if (resultCode == RESULT_OK && requestCode == 1) {
            updateGoodsCount();
            setTotalCount();
            setTotalMoney();
        }
    }

    @Override
    public void onBackPressed() {
        // While the photo overlay is visible, back only fades it out; otherwise the screen posts
        // UpdateEvent(true) and closes with RESULT_OK.
        if (flImg.getVisibility() == View.VISIBLE) {
            dismissImg();
        } else {
            EventBus.getDefault().post(new UpdateEvent(true));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rl_search_goods:
                // Passes the seller id and the current totals to the search page; its result comes
                // back under request code 1 in onActivityResult.
                Intent intent = new Intent(this, SearchStoreGoodsActivity.class);
                intent.putExtra("sellerId", (long) (sellerBean.getSellerId()));
                intent.putExtra("totalCount", totalCount);
                intent.putExtra("totalMoney", totalMoney);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_sub:
                // Tapping the cart bar asks the server for this seller's cart lines and shows them
                // in a bottom dialog.
                getCartGoods();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the floating header llGroup showing the first visible group and pushes it up as the
     * next group reaches it, while also keeping the left selection in step.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The header height is sampled here because it is only known after layout; onScrolled
            // uses it as the push-up threshold.
            mSuspensionHeight = llGroup.getHeight();
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                clickChange = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // When the view at position 0 is laid out and its top is below the list's top edge,
            // the first group's own header is fully visible, so the floating one is hidden; when
            // it is off screen the visibility is left as it is.
            View stickyInfoView = layoutManager.findViewByPosition(0);
            if (stickyInfoView != null) {
                if (stickyInfoView.getTop() > 0) {
                    llGroup.setVisibility(View.GONE);
                } else {
                    llGroup.setVisibility(View.VISIBLE);
                }
            }

            // The view of the group after the current one is the one that pushes the header up
            // when it reaches it.
            View transInfoView = layoutManager.findViewByPosition(mCurrentPosition + 1);

            if (transInfoView != null) {

                int transViewTop = transInfoView.getTop();

                // With a header 40 px tall and the next group's top at 25 px, the header is set to
                // y -15 and slides up; once that top is above 40 px it goes back to 0.
                if (transViewTop <= mSuspensionHeight) {

                    llGroup.setY(-(mSuspensionHeight - transViewTop));
                } else {
                    llGroup.setY(0);
                }
            }

            // When the first visible group changes, the header's offset is cleared and it takes
            // the new group's name; the size check skips an empty list.
            if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
                llGroup.setY(0);
                if (goodsGroups.size() > 0) {
                    tvGroup.setText(goodsGroups.get(mCurrentPosition).getCategoryName());
                }

            }
            // The left selection follows scrolling unless a tap set clickChange, which keeps the
            // tapped row selected.
            if (!clickChange) {
                classificationAdapter.setSelect(mCurrentPosition);

            }
        }
    };

    /**
     * Posting setRefreshing lets the spinner show once the layout is ready; the listener is called
     * directly because setRefreshing(true) does not call OnRefreshListener on its own.
     */
    public void autoRefresh() {
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                swiperefresh.setRefreshing(true);
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        });
        onRefreshListener.onRefresh();
    }

    /**
     * Loads the goods of the category at menuInfos[index] and merges in local cart counts and
     * stars before rebuilding both lists.
     */
    private void getGoodsInfo(int index) {
        llGroup.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // The request's "userId" key carries the seller id, the same as in getMenuData.
        params.put("userId", sellerBean.getSellerId() + "");
        params.put("categoryId", menuInfos.get(index).getCategoryId() + "");
        // Cart rows and stars are read before the request starts, so the merge uses them as they
        // stand at call time.
        final List<ShoppingCart> sellerCarts = shoppingCartManager.getBySeller(sellerBean.getSellerId(), userId);
        final List<GoodsStarDB> starDBs = goodsStarDBManager.getGoodsStarDBsBySeller(userId, sellerBean.getSellerId());
        RetrofitFactory.getInstance()
                .getGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<GoodsGroup>>() {
                    // On failure only the spinner stops, and both lists keep their previous
                    // content.
                    @Override
                    public void onFailure(int statusCode, String msg) {
                        super.onFailure(statusCode, msg);
                        swiperefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<GoodsGroup> data) {
                        // Both lists are cleared together and then filled group by group, which
                        // keeps their indexes aligned.
                        sorts2.clear();
                        goodsGroups.clear();
                        for (GoodsGroup goodsGroup : data) {
                            List<GoodsGroup.GoodsListBean> goodsListBeans = goodsGroup.getList();
                            for (GoodsGroup.GoodsListBean goodsListBean : goodsListBeans) {
                                for (GoodsStarDB goodsStarDB : starDBs) {
                                    // A goods is marked starred when any local star row has the
                                    // same goods id, compared as int values.
                                    if (goodsStarDB.getGoodsId().intValue() == goodsListBean.getGoodsId().intValue()) {
                                        goodsListBean.setStar(true);
                                    }
                                }
                                List<GoodsGroup.GoodsListBean.FormatListBean> formatListBeans = goodsListBean.getFormatList();
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : formatListBeans) {
                                    // Unit price is the pack price over the pack size, e.g. 12.0
                                    // over 6 gives 2.0; a pack size of 0 keeps the full price to
                                    // avoid dividing by zero.
                                    if (formatListBean.getFormatNum() != 0) {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                    } else {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                    }
                                    // A format's count sums every local cart row with that format
                                    // id, across all methods; rows of 2 and 1 give 3.
                                    int count = 0;
                                    for (int j = 0; j < sellerCarts.size(); j++) {
                                        if (sellerCarts.get(j).getFormatId().intValue() == formatListBean.getFormatId().intValue()) {
                                            count = count + sellerCarts.get(j).getGoodsNumber();
                                        }
                                    }
                                    formatListBean.setCount(count);
                                }

                            }
                            goodsGroups.add(goodsGroup);
                            MenuInfo sort2 = new MenuInfo();
                            sort2.setCategoryId(goodsGroup.getCategoryId());
                            sort2.setCategoryCode(goodsGroup.getCategoryCode());
                            sort2.setCategoryName(goodsGroup.getCategoryName());
                            sort2.setScId(goodsGroup.getScId());
                            sorts2.add(sort2);
                        }

                        // The floating header starts on the first group's name, or is hidden when
                        // the category has no groups.
                        if (goodsGroups.size() > 0) {
                            llGroup.setVisibility(View.VISIBLE);
                            tvGroup.setText(goodsGroups.get(0).getCategoryName());
                        } else {
                            llGroup.setVisibility(View.GONE);
                        }
                        // Each load resets the left selection and scrolls the goods list back to
                        // the top.
                        classificationAdapter.setSelect(0);
                        goodsGroupAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        swiperefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Requests the level "2" categories of this seller; on success it rebuilds the tabs, installs
     * the refresh listener and starts the first goods load.
     */
    private void getMenuData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", sellerBean.getSellerId() + "");
        params.put("categoryLevel", "2");

        RetrofitFactory.getInstance()
                .getGoodsMenu(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<MenuInfo>>(this) {
                    @Override
                    public void onSuccess(List<MenuInfo> data) {
                        menuInfos.clear();
                        for (MenuInfo menuInfo : data) {
                            menuInfos.add(menuInfo);
                        }
                        // Existing tabs are removed first so that a repeated success does not
                        // duplicate them.
                        tabSort.removeAllTabs();
                        for (MenuInfo menuInfo : menuInfos) {
                            tabSort.addTab(tabSort.newTab().setText(menuInfo.getCategoryName()));
                        }
                        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // With no categories there is nothing to load, so a pull only
                                // shows a toast and stops the spinner.
                                if (menuInfos.size() > 0) {
                                    getGoodsInfo(tabPosition);

                                } else {
                                    ToastUtils.showShort("没有分类，无法刷新");

                                    swiperefresh.setRefreshing(false);
                                }
                            }
                        };
                        swiperefresh.setOnRefreshListener(onRefreshListener);
                        // The first load starts only when there is at least one category.
                        if (menuInfos.size() > 0) {
                            autoRefresh();
                        }
                    }
                });
    }

    /**
     * Sums goods numbers over all of this user's cart rows, for every seller, and shows the sum on
     * the badge; rows of 2 and 3 show 5.
     */
    private void setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        for (ShoppingCart shoppingCart : shoppingCarts) {
            totalCount = totalCount + shoppingCart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
    }

    /**
     * Sums price times number over this seller's rows only; rows of 2 × 3.50 and 1 × 10.00 show "¥
     * 17.00".
     */
    private void setTotalMoney() {
        totalMoney = 0;
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getBySeller(sellerBean.getSellerId(), userId);

        for (ShoppingCart shoppingCart : shoppingCarts) {
            totalMoney = totalMoney + shoppingCart.getPrice() * shoppingCart.getGoodsNumber();
        }

        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
    }

    /**
     * Sends this seller's local cart rows to the server and shows the returned product lines in
     * the cart dialog.
     */
    private void getCartGoods() {
        final List<ShoppingCart> sellerCarts = shoppingCartManager.getBySeller(sellerBean.getSellerId(), userId);
        LogUtils.e(sellerCarts.size());
        List<GoodsCart> goodsCarts = new ArrayList<>();

        // Copies selection, buyer, seller, format, method and number from each row; price is not
        // copied into GoodsCart.
        for (ShoppingCart shoppingCart : sellerCarts) {
            GoodsCart goodsCart = new GoodsCart();
            goodsCart.setIsSelected(shoppingCart.getIsSelected());
            goodsCart.setBuyerId(shoppingCart.getBuyerId());
            goodsCart.setFormatId(shoppingCart.getFormatId());
            goodsCart.setGoodsNumber(shoppingCart.getGoodsNumber());
            goodsCart.setMethodId(shoppingCart.getMethodId());
            goodsCart.setSellerId(shoppingCart.getSellerId());
            goodsCarts.add(goodsCart);
        }

        GoodsListVo goodsListVo = new GoodsListVo();
        goodsListVo.setUserId(userId);
        goodsListVo.setList(goodsCarts);
        goodsListVo.setSellerId((long) sellerBean.getSellerId());
        LogUtils.e(goodsListVo.toString());
        RetrofitFactory.getInstance()
                .getSellerCart(goodsListVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean.ProductVosBean>>(this) {
                    @Override
                    public void onSuccess(final List<ShoppingCartBean.ProductVosBean> data) {
                        // An empty reply means no lines for this seller, so a toast is shown
                        // instead of the dialog.
                        if (data.size() > 0) {
                            LogUtils.e(data.size() + "");
                            showGoodsList(data);
                        } else {
                            ToastUtils.showShort("您还未在该店铺购买过商品");
                        }
                    }
                });
    }

    /**
     * Shows a bottom dialog of cart lines whose counts can be changed; its own total updates live,
     * and the main screen syncs when it is dismissed.
     */
    private void showGoodsList(final List<ShoppingCartBean.ProductVosBean> products) {
        final Dialog bottomDialog = new Dialog(this, R.style.dialog);
        View contentView = getLayoutInflater().inflate(R.layout.layout_seller_cart_dialog, null);
        RecyclerView reGoods = (RecyclerView) contentView.findViewById(R.id.re_goods);
        // This local tvTotal is the dialog's label and hides the field of the same name, so the
        // main screen's label is reached through StoreHomeActivity.this on dismiss.
        final TextView tvTotal = (TextView) contentView.findViewById(R.id.tv_total);
        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
        final SellerCartGoodsAdapter sellerCartGoodsAdapter = new SellerCartGoodsAdapter(R.layout.re_seller_cart_goods_item, products);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        // More than four lines caps the list at four rows of 74 dp, so five lines get a 296 dp
        // tall list that scrolls; four or fewer wrap their content.
        if (products.size() > 4) {
            reGoods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4 * SizeUtils.dp2px(74)));
        } else {
            reGoods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        reGoods.setAdapter(sellerCartGoodsAdapter);


        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        sellerCartGoodsAdapter.setOnCountChangeListener(new SellerCartGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, View view, boolean add) {
                // Each tap changes the running totals by one unit and one price, and the product's
                // own number is updated so the next tap starts from the new value.
                int newCount = 0;
                spUtils.put("hasBuy",true);
                if (add) {
                    newCount = (int) products.get(position).getGoodsNumber() + 1;
                    totalCount = totalCount + 1;
                    totalMoney = totalMoney + products.get(position).getFormatPrice();
                } else {
                    newCount = (int) products.get(position).getGoodsNumber() - 1;
                    totalCount = totalCount - 1;
                    totalMoney = totalMoney - products.get(position).getFormatPrice();
                }
                SetCountView setCountView = (SetCountView) view;
                ShoppingCart shoppingCart = new ShoppingCart();
                shoppingCart.setBuyerId(userId);
                shoppingCart.setSellerId((long) sellerBean.getSellerId());
                // The row keeps the product's method id and format id, so the change lands on the
                // same per-method entry that was sent.
                shoppingCart.setMethodId((long) products.get(position).getMethodId());
                shoppingCart.setFormatId((long) products.get(position).getFormatId());
                shoppingCart.setGoodsNumber(newCount);
                shoppingCart.setPrice(products.get(position).getFormatPrice());
                setCountView.setCount(newCount);
                products.get(position).setGoodsNumber(newCount);
                shoppingCartManager.shopping(shoppingCart);
                tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
            }
        });

        // On dismiss the main screen's total and badge take the running values, and
        // updateGoodsCount rereads each format's count from the database into the goods list.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StoreHomeActivity.this.tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
                badge.setBadgeNumber(totalCount);
                updateGoodsCount();
            }
        });
    }

    /**
     * Opens a centred 300 dp dialog listing the goods' methods with a count per method; the goods
     * list's SetCountView passed in is kept updated with the format's total.
     */
    private void showMethod(int groupPosition, int goodsPosition, int formatPosition, View view) {
        SetCountView setCountView = (SetCountView) view;
        final Dialog bottomDialog = new Dialog(this, R.style.dialog);
        View contentView = getLayoutInflater().inflate(R.layout.view_method_dialog, null);
        TextView tvBrand = (TextView) contentView.findViewById(R.id.tv_goods_brand);
        TextView tvName = (TextView) contentView.findViewById(R.id.tv_goods);
        TextView tvLable = (TextView) contentView.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        TextView tvUnit = (TextView) contentView.findViewById(R.id.tv_unit);
        TextView tvFormat = (TextView) contentView.findViewById(R.id.tv_remark);
        final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition).getList().get(goodsPosition);
        final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsListBean.getFormatList().get(formatPosition);
        LogUtils.e(formatListBean.getFormatId() + "");
        List<ShoppingCart> formatCarts = shoppingCartManager.getByFormat(sellerBean.getSellerId(), userId, formatListBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> methods = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())) {
            tvBrand.setText("[" + goodsListBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())) {
            tvName.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())) {
            tvLable.setText("(" + goodsListBean.getGoodsLabel() + ")");
        }
        // A pack size of 6 with unit "box" shows "/6box"; a pack size of 1 or less shows "/box".
        tvPrice.setText("¥ " + formatListBean.getFormatPrice());
        if (formatListBean.getFormatNum() > 1) {
            tvUnit.setText("/" + formatListBean.getFormatNum() + formatListBean.getUnitName());
        } else {
            tvUnit.setText("/" + formatListBean.getUnitName());
        }


        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
            tvFormat.setText("(" + formatListBean.getFormatName() + ")");
        }

        // Every method count is set back to 0 and then refilled from this format's cart rows;
        // methods holds the same bean objects as the goods' method list, so those counts change
        // there too.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goodsListBean.getMethodList()) {
            methodListBean.setCount(0);
            methods.add(methodListBean);
        }

        // Each cart row of this format sets the count of the method whose id matches it.
        for (ShoppingCart shoppingCart : formatCarts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methods) {
                if (shoppingCart.getMethodId() == methodListBean.getMethodId()) {
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }


        RecyclerView reMethod = (RecyclerView) contentView.findViewById(R.id.re_method);
        final MethodItemAdapter methodItemAdapter = new MethodItemAdapter(R.layout.re_method_item, methods);
        reMethod.setLayoutManager(new LinearLayoutManager(this));
        reMethod.setAdapter(methodItemAdapter);

        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();


        // Same net-tap rule as the goods list: the sixth net tap one way on a method opens the
        // keypad instead of being applied.
        methodItemAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, boolean add, final SetCountView countChangeView) {
                ShoppingCart shoppingCart;
                GoodsGroup.GoodsListBean.MethodListBean methodListBean = methods.get(position);
                if (add) {
                    methodListBean.setEditCount(methodListBean.getEditCount() + 1);
                } else {
                    methodListBean.setEditCount(methodListBean.getEditCount() - 1);
                }
                if (methodListBean.getEditCount() > 5 || methodListBean.getEditCount() < -5) {
                    methodListBean.setEditCount(0);
                    dialogManager.showSetCountDialog(StoreHomeActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String number) {
                            if (!StringUtils.isTrimEmpty(number)) {

                                // A keypad entry sets this method's row to the typed count, then
                                // the format count is rebuilt by summing all of this format's rows
                                // from the database.
                                int newCount = Integer.valueOf(number);
                                spUtils.put("hasBuy",true);
                                spUtils.put("changeList",true);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerBean.getSellerId());
                                shoppingCart.setMethodId((long) methodListBean.getMethodId());

                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(newCount);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                countChangeView.setCount(newCount);

                                methods.get(position).setCount(newCount);
                                // With method A at 2 and 5 typed for method B, the rows sum to 7,
                                // which becomes the format count shown in the goods list.
                                List<ShoppingCart> formatCarts = shoppingCartManager.getByFormat(sellerBean.getSellerId(), userId, formatListBean.getFormatId());
                                LogUtils.e(formatCarts.toString());
                                int count = 0;
                                for (int i = 0; i < formatCarts.size(); i++) {
                                    count = count + formatCarts.get(i).getGoodsNumber();
                                }
                                formatListBean.setCount(count);
                                setCountView.setCount(count);
                                setTotalCount();
                                setTotalMoney();
                            }
                        }
                    });
                    return;
                }
                // A tap moves the format count and the method count by one each; with format 3 (A
                // 2, B 1), an add on B makes B 2, the format 4, and writes B's row as 2.
                int newCount = 0;
                spUtils.put("hasBuy",true);
                spUtils.put("changeList",true);
                shoppingCart = new ShoppingCart();
                shoppingCart.setBuyerId(userId);
                shoppingCart.setSellerId((long) sellerBean.getSellerId());
                shoppingCart.setFormatId(formatListBean.getFormatId());
                shoppingCart.setPrice(formatListBean.getFormatPrice());
                shoppingCart.setMethodId((long) methodListBean.getMethodId());
                if (add) {
                    newCount = formatListBean.getCount() + 1;
                    totalCount = totalCount + 1;
                    totalMoney = totalMoney + formatListBean.getFormatPrice();
                    countChangeView.setCount(methodListBean.getCount() + 1);
                    methods.get(position).setCount(methodListBean.getCount() + 1);
                } else {
                    newCount = formatListBean.getCount() - 1;
                    totalCount = totalCount - 1;
                    totalMoney = totalMoney - formatListBean.getFormatPrice();
                    countChangeView.setCount(methodListBean.getCount() - 1);
                    methods.get(position).setCount(methodListBean.getCount() - 1);
                }
                // The row's number is the method's count after the tap, not the format's total.
                shoppingCart.setGoodsNumber(methodListBean.getCount());
                shoppingCartManager.shopping(shoppingCart);
                formatListBean.setCount(newCount);
                setCountView.setCount(newCount);
                badge.setBadgeNumber(totalCount);
                tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
            }
        });
    }

    /**
     * Stars the goods on the server; only on success is a local star row inserted and the bean
     * flagged, then the whole goods list redraws.
     */
    private void starGoods(final GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance()
                .star(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList",true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerBean.getSellerId());
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsListBean.setStar(true);
                        goodsListBean.setIsCollect(1);
                        goodsGroupAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Removes the star on the server; on success the local row with the same buyer, seller and
     * goods ids is deleted and the bean's flags are cleared.
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance()
                .unstar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList",true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerBean.getSellerId());
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsListBean.setStar(false);
                        goodsListBean.setIsCollect(0);

                        goodsGroupAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Flies a 16 dp copy of the tapped image to the cart icon over 500 ms, moving X and Y
     * together, then removes the copy and shows the updated badge and total.
     */
    private void addGoodsToCart(ImageView animImg) {
        final ImageView shopImg = new ImageView(this);
        shopImg.setImageDrawable(animImg.getDrawable());

        int[] startLoc = new int[2];

        animImg.getLocationInWindow(startLoc);
        LogUtils.e(startLoc[0] + "   " + startLoc[1]);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        int[] location = new int[2];

        rlContent.getLocationInWindow(location);

        // The copy's top margin is the tap's window y less rlContent's window y; an image at 800
        // with rlContent at 100 gets a margin of 700.
        lp.setMargins(startLoc[0], startLoc[1] - location[1], 0, 0);

        rlContent.addView(shopImg, lp);

        // The X target is shifted by an extra 24 dp on top of the distance to the cart icon.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(shopImg, "translationX", endLoc[0] - startLoc[0] + SizeUtils.dp2px(24));
        moveX.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator moveY = ObjectAnimator.ofFloat(shopImg, "translationY", endLoc[1] - startLoc[1]);
        moveY.setInterpolator(new AccelerateDecelerateInterpolator());


        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(moveX, moveY);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rlContent.removeView(shopImg);
                badge.setBadgeNumber(totalCount);
                tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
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
     * Rewrites every loaded format's count as the sum of this seller's cart rows with that format
     * id, then redraws the goods list.
     */
    private void updateGoodsCount() {
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getBySeller(sellerBean.getSellerId(), userId);

        for (GoodsGroup goodsGroup : goodsGroups) {
            for (GoodsGroup.GoodsListBean goodsListBean : goodsGroup.getList()) {
                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                    int count = 0;
                    for (int j = 0; j < shoppingCarts.size(); j++) {
                        if (shoppingCarts.get(j).getFormatId().intValue() == formatListBean.getFormatId().longValue()) {
                            count = count + shoppingCarts.get(j).getGoodsNumber();
                        }
                    }
                    formatListBean.setCount(count);
                }
            }
        }
        goodsGroupAdapter.notifyDataSetChanged();
    }

    /**
     * One page per picture; each page object is its inflated view, so isViewFromObject compares by
     * identity and destroyItem removes that same view.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans;

        public MyPagerAdapter(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
            this.pictureListBeans = pictureListBeans;
        }

        @Override
        public int getCount() {
            return pictureListBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {//这个方法的作用是加载需要显示的页面
            View view = getLayoutInflater().inflate(R.layout.view_photo_pager_item, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.img);
            imageView.enable();
            String url = ApiUrl.IMG_HEAD + pictureListBeans.get(position).getPicUrl();
            Glide.with(StoreHomeActivity.this).load(url).crossFade().into(imageView);
            // Tapping a photo closes the whole overlay.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> args = new ArrayList<>();
                    args.add(v);
                    EventProcessor.monitorListener(args,
                            "cn/garlara/common/activities/StoreHomeActivity$MyPagerAdapter$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                    dismissImg();
                }
            });
            // The view is added to the container and returned as the page object, which
            // isViewFromObject relies on.
            container.addView(view);
            return view;
        }
    }

    /**
     * Fades the overlay to alpha 0 over 300 ms and hides it only when the fade ends; the alpha
     * stays at 0 until the overlay is opened again.
     */
    private void dismissImg() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(flImg, "alpha", 1, 0);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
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
        alphaAnimator.setDuration(300).start();
    }

}
