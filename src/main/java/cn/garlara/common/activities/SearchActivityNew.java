/*
 * Runs a goods search screen for the signed-in buyer: it shows search history and hot keywords,
 * sends the keyword and filter choices to the server on pull-to-refresh, and lists the results in
 * goodsAdapter. Each returned format gets its count from the rows already in the local
 * ShoppingCartManager store, and every quantity change is checked against activity limits, stock
 * and purchase limits before a cart row is written and the badge total is updated. initData reads
 * the user identity from the "userInfo" preferences and creates the lists that initView and
 * doBusiness then wrap in adapters. Those lists are shared state, so they are cleared and refilled
 * in place rather than replaced. Tag clicks, the search action and FiltrateView callbacks all go
 * through storeHousePtrFrame.autoRefresh(), which reaches searchSellers() through the refresh
 * handler. lastSearchTime, set when results arrive, is used with each ActivityVo's getNow() to
 * estimate the server's current time.
 */
package cn.garlara.common.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.GoodsItemAdapterNew;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.adapters.SearchListGroupAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.beans.UpdateEvent;
import cn.garlara.common.beans.filterInfo;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.SearchNameDB;
import cn.garlara.common.db.SearchNameDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.LayoutUtil;
import cn.garlara.common.utils.showBigPicUtils2;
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
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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

/**
 * The views handled in onWidgetClick are the ones registered here with this as their click
 * listener: ll_left, tv_search, iv_delete and search_clear_data_ll. Other clickable views get
 * their own anonymous listeners.
 */
public class SearchActivityNew extends BaseActivity {


    @BindView(R.id.iv_left_icon)
    ImageView ivLeftIcon;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.re_sellers)
    RecyclerView reSellers;
    @BindView(R.id.flowLayout)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.search_clear_data_ll)
    LinearLayout clearSearchData;

    private ImageView ivShoppingCart;

    /**
     * Holds the keyword of the previous search. searchSellers compares it with keyword to decide
     * whether to reset the filters. It starts empty, so the first non-empty search resets them.
     */
    String lastKeyword = "";

    private Badge badge;
    /**
     * Keyword history in the order getSearchData reads it from storage. clickSearch trims it and
     * rewrites storage from it once it holds more than ten entries.
     */
    private ArrayList<String> keywordList;
    /**
     * keywordList in reverse order, which is the list keywordAdapter displays. It must be mutated
     * in place and followed by notifyDataChanged, because the adapter keeps this exact list
     * reference.
     */
    private ArrayList<String> keywordListContent;
    private String[] mVals;
    LayoutInflater mInflater;

    /**
     * Brand filter sent as brandList when non-empty. The FiltrateView refresh callback replaces
     * it, and searchSellers clears it when the keyword changes.
     */
    private List<String> brandRemoteList;//品牌

    /**
     * Tag id filter sent as tagIdList when non-empty. It is replaced and cleared the same way as
     * brandRemoteList.
     */
    private List<Integer> labelRemoteList;//标签

    LayoutInflater hotMInflater;
    /**
     * Hot keywords appended by getHotSearchData and displayed by the hot TagAdapter. A hot tag
     * click reads its keyword from here by position.
     */
    private ArrayList<String> hotList;
    /**
     * Company id kept as a string and parsed with Long.valueOf each time history is read or
     * written, so a non-numeric stored value throws at those points.
     */
    private String companyId;
    private SearchNameDBManager searchNameDBManager;
    private GoodsStarDBManager goodsStarDBManager;
    /**
     * Number of goods shown on the cart badge. setTotalCount recomputes it by summing the stored
     * cart rows, while single +/- steps only adjust it by one and push it to the badge.
     */
    private int totalCount;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    private DialogManager dialogManager;

    GoodsItemAdapterNew goodsAdapter;
    @BindView(R.id.search_self_ll)
    LinearLayout ll_layout;
    @BindView(R.id.search_hot_ll)
    LinearLayout hot_ll_layout;
    @BindView(R.id.flowLayout_hot)
    TagFlowLayout mHotFlowLayout;

    @BindView(R.id.filtrateView)
    FiltrateView filtrateView;

    /**
     * Adapter for the history tags, backed by keywordListContent. It is created in doBusiness, so
     * the notifyDataChanged calls in addHotItem, clickSearch and the clear-history dialog depend
     * on doBusiness having run.
     */
    TagAdapter<String> keywordAdapter;

    private OnFiltrateListListener onFiltrateListListener;
    /**
     * Ordering sent as orderByType. A value of 0 leaves the field unset in the request.
     */
    private int sortType;
    /**
     * Promotion filter set through FiltrateView. A value of 1 adds isActivity "1" to the request,
     * and a keyword change resets it to 0.
     */
    private int activity;
    /**
     * Current search text. The text watcher, the history and hot tag clicks, clickSearch and the
     * delete button each assign it, and searchSellers sends it.
     */
    private String keyword;
    private SearchListGroupAdapter adapter;
    /**
     * The last non-empty search response. FiltrateView pulls it through getData to build its
     * filter options.
     */
    private GoodsGroup goodsGroup;
    private TextView tvEmpty;
    private long userId;
    private SPUtils spUtils;
    /**
     * Read from preferences with a default of 0. It is cast to long for every cart row and for the
     * star records.
     */
    private int sellerId;
    private long regionId;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Results list shared with goodsAdapter. The positions passed to the adapter callbacks index
     * into it, so it is only ever cleared and refilled, never replaced.
     */
    private List<GoodsGroup.GoodsListBean> searchResults;
    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views after super.onCreate. initView binds them again.
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        // Layout resource for this screen; its ids are the ones referenced by the @BindView
        // fields.
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle bundle) {
        searchResults = new ArrayList<>();
        spUtils = SPUtils.getInstance("userInfo");
        regionId = spUtils.getLong("regionId");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId", 0);
        companyId = spUtils.getString("companyId");
        dialogManager = new DialogManager();
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        searchNameDBManager = new SearchNameDBManager();
        // keywordList is only created when it is still null, while keywordListContent and the
        // other lists are always recreated.
        if (keywordList == null) {
            keywordList = new ArrayList<>();
        }
        keywordListContent = new ArrayList<>();
        hotList = new ArrayList<>();
        hotMInflater = LayoutInflater.from(this);
        brandRemoteList = new ArrayList<>();
        labelRemoteList = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        tvSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        goodsAdapter = new GoodsItemAdapterNew(R.layout.re_goods_item, searchResults);
        layoutManager = new LinearLayoutManager(this);
        reSellers.setLayoutManager(layoutManager);
        reSellers.setAdapter(goodsAdapter);
        ivShoppingCart = findViewById(R.id.iv_shopping_cart);
        // The badge is attached to the cart icon. Exact mode shows the full number instead of an
        // abbreviated one, and the value is set from setTotalCount right after.
        badge = new QBadgeView(this)
                .bindTarget(ivShoppingCart)
                .setBadgeNumber(totalCount);
        badge.setExactMode(true);
        setTotalCount();
        LoadingHeader refreshHeader = new LoadingHeader(this);
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(refreshHeader);
        storeHousePtrFrame.addPtrUIHandler(refreshHeader);
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        // A refresh is allowed only when the list can be pulled down from its top. Each refresh,
        // whether pulled or started by autoRefresh(), runs searchSellers and swaps the history and
        // hot panels for the filter bar.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                searchSellers();
                ll_layout.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
                hot_ll_layout.setVisibility(View.GONE);
                filtrateView.setVisibility(View.VISIBLE);
            }
        });
        // The cart icon passes the click to EventProcessor.monitorListener, posts
        // TranslateEvent(2) on the default EventBus and then calls finishOutActivities, so the
        // screen closes instead of opening a cart screen itself.
        ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SearchActivityNew$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                EventBus.getDefault().post(new TranslateEvent(2));
                finishOutActivities();
            }
        });
        etSearch.setHint("搜索店铺、商品、分类");
        llLeft.setOnClickListener(this);
        clearSearchData.setOnClickListener(this);
        // The empty view is shown whenever searchResults is empty, so its prompt text also appears
        // after a search that returned nothing.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("请输入您想要搜索的内容吧");
        goodsAdapter.setEmptyView(emptyView);
        mInflater = LayoutInflater.from(this);
        initLoadMoreListener();
        // History is loaded from local storage right away, while the hot keywords arrive later
        // through a network callback.
        getSearchData();
        getHotSearchData();
        initFiltrateInterface();
    }

    @Override
    public void doBusiness(Context mContext) {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                if (!StringUtils.isTrimEmpty(keyword)) {
                    ivDelete.setVisibility(View.VISIBLE);
                    searchResults.clear();
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    ivDelete.setVisibility(View.GONE);
                    ll_layout.setVisibility(View.VISIBLE);
                    mFlowLayout.setVisibility(View.VISIBLE);
                    hot_ll_layout.setVisibility(View.VISIBLE);
                    filtrateView.setVisibility(View.GONE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH runs clickSearch, but the listener returns true for every
                // action, so all editor actions are consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickSearch();
                }
                return true;
            }
        });
        // Called when the user asks to type a quantity for one format row. It opens the number
        // dialog, clamps the entered value, and writes it to the cart as a replacement rather than
        // a step.
        goodsAdapter.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(int groupPosition, int formatPosition, View view, boolean isClick) {
                GoodsGroup.GoodsListBean.FormatListBean formatListBean = searchResults.get(groupPosition).getFormatList().get(formatPosition);
                SetCountView setCountView = (SetCountView) view;
                GoodsGroup.GoodsListBean goodsListBean = searchResults.get(groupPosition);
                // Resets the consecutive-step counter, so the +/- counting that opens this dialog
                // after five steps starts again from zero.
                formatListBean.setEditCount(0);

                dialogManager.showSetCountDialog(SearchActivityNew.this, new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String keyWord) {
                        // A blank entry changes nothing. A non-numeric entry makes Integer.valueOf
                        // throw further down.
                        if (!StringUtils.isTrimEmpty(keyWord)) {
                            // The raw entered value is logged before clamping, and each clamp logs
                            // the adjusted value again as a system-set quantity.
                            insertLogData("CART_GOODS_SET", keyWord, "GOODS_TO_CART", "搜索页(用户设置数量)", formatListBean.getFormatId() + "", userId);
                            String quantity = keyWord;
                            ActivityVo activityVo = searchResults.get(groupPosition).getActivityVo();
                            // Activity type 20 has its own rules. It stops at once when
                            // getLeftAty() is 0; otherwise it caps the quantity by the per-buyer
                            // limit and then by the remaining activity stock.
                            if (null != activityVo && activityVo.getActivityType() == 20) {
                                if (activityVo.getLeftAty() == 0) {
                                    ToastUtils.showShort("商品已经售罄了~");
                                    return;
                                }
                                // The estimated server time is getNow() plus the milliseconds
                                // elapsed since the results arrived. For example, with now 1000,
                                // 500 ms elapsed and a begin time of 1400, the estimate is 1500,
                                // so the activity counts as started.
                                long temp = System.currentTimeMillis() - lastSearchTime;
                                // This is the per-buyer cap. With limitQty 5 and 2 already bought,
                                // an entry of 4 is above the 3 still allowed, so quantity becomes
                                // "3".
                                if (activityVo.getNow() + temp >= activityVo.getActivityBeginTime()
                                        && Integer.valueOf(keyWord) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() +
                                                activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                    }
                                    quantity = (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) + "";
                                    insertLogData("CART_GOODS_SET", quantity, "GOODS_TO_CART", "搜索页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                }
                                // The stock cap runs on the value left by the limit cap and uses a
                                // strict comparison with the begin time. Continuing the example,
                                // if leftAty is 2 then 3 > 2, so quantity becomes "2".
                                if (activityVo.getNow() + temp > activityVo.getActivityBeginTime() && Integer.valueOf(quantity) > activityVo.getLeftAty()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty()
                                                + activityVo.getUnitNameActivity());
                                    } else {
                                        ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                    }
                                    quantity = activityVo.getLeftAty() + "";
                                    insertLogData("CART_GOODS_SET", quantity, "GOODS_TO_CART", "搜索页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                }
                            } else if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0
                                    && goodsListBean.getIsLimit() == 0) {
                                // 其他规格已占用的库存
                                int sumCount = 0;
                                // For plain goods, this branch runs only when
                                // getFqtyNumberString() is non-null, getShowStockIsOrder() is 0
                                // and getIsLimit() is 0. The loop sums the stock used by every
                                // other format of the goods as count × getErpAbcon(), with each
                                // term truncated to int.
                                for (int i = 0; i < goodsListBean.getFormatList().size(); i++) {
                                    if (!formatListBean.getFormatId().equals(goodsListBean.getFormatList().get(i).getFormatId())) {
                                        sumCount = (sumCount + (int) (goodsListBean.getFormatList().get(i).getCount() * goodsListBean.getFormatList().get(i).getErpAbcon()));
                                    }
                                }
                                // Worked example: another format holds 2 with erpAbcon 6, giving
                                // 12, and this format has erpAbcon 6 with fqty 30. Entering 4
                                // gives 12 + 24 = 36, which is over 30.
                                int editCount = Integer.valueOf(keyWord);
                                if (sumCount + (int) (editCount * formatListBean.getErpAbcon()) > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    // The quantity is capped to the stock left after the other
                                    // formats, divided by this format's erpAbcon and truncated. In
                                    // the example that is (30 - 12) / 6 = 3.
                                    quantity = (int) ((goodsListBean.getFqty() - sumCount) / formatListBean.getErpAbcon()) + "";
                                    insertLogData("CART_GOODS_SET", quantity,
                                            "GOODS_TO_CART", "搜索页(系统设置数量)",
                                            formatListBean.getFormatId() + "", userId);
                                }
                            } else if (goodsListBean.getIsLimit() == 1) {
                                // For limited goods, sumCount is built from the other formats the
                                // same way. Stock is checked first; when stock is exceeded, the
                                // smaller of fqty and getLimitNumber() decides which cap and which
                                // message apply.
                                int sumCount = 0;
                                for (int i = 0; i < goodsListBean.getFormatList().size(); i++) {
                                    if (!formatListBean.getFormatId().equals(goodsListBean.getFormatList().get(i).getFormatId())) {
                                        sumCount = (sumCount + (int) (goodsListBean.getFormatList().get(i).getCount() * goodsListBean.getFormatList().get(i).getErpAbcon()));
                                    }
                                }
                                int editCount = Integer.valueOf(keyWord);
                                if (sumCount + (int) (editCount * formatListBean.getErpAbcon()) > goodsListBean.getFqty()) {
                                    // When fqty is above the purchase limit, the limit is the
                                    // binding cap even though the stock check failed, so the
                                    // quantity is derived from getLimitNumber() instead of fqty.
                                    if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        quantity = (int) ((goodsListBean.getLimitNumber() - sumCount) / formatListBean.getErpAbcon()) + "";
                                        insertLogData("CART_GOODS_SET", quantity,
                                                "GOODS_TO_CART", "搜索页(系统设置数量)",
                                                formatListBean.getFormatId() + "", userId);
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        quantity = (int) ((goodsListBean.getFqty() - sumCount) / formatListBean.getErpAbcon()) + "";
                                        insertLogData("CART_GOODS_SET", quantity,
                                                "GOODS_TO_CART", "搜索页(系统设置数量)",
                                                formatListBean.getFormatId() + "", userId);
                                    }

                                } else if (sumCount + (int) (editCount * formatListBean.getErpAbcon()) > goodsListBean.getLimitNumber()) {
                                    // Stock is sufficient but the limit is exceeded. For example,
                                    // with limitNumber 10, other formats using 4, erpAbcon 1 and
                                    // an entry of 8, the total 12 is over 10, so quantity becomes
                                    // (10 - 4) / 1 = 6.
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    quantity = (int) ((goodsListBean.getLimitNumber() - sumCount) / formatListBean.getErpAbcon()) + "";
                                    insertLogData("CART_GOODS_SET", quantity,
                                            "GOODS_TO_CART", "搜索页(系统设置数量)",
                                            formatListBean.getFormatId() + "", userId);
                                }
                            }

                            // Writes the final, possibly clamped, quantity to the format bean, the
                            // row's count view and a cart row with methodId 0. The badge is then
                            // recomputed from storage because the value replaces the old count
                            // instead of stepping it.
                            if (!StringUtils.isTrimEmpty(quantity)) {
                                int count = Integer.valueOf(quantity);
                                formatListBean.setCount(count);
                                setCountView.setCount(count);
                                spUtils.put("hasBuy", true);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId(0L);
                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                setTotalCount();
                            }
                        }
                    }
                });
            }
        });
        // Handles one +/- tap on a format row. Formats whose goods have a method list open the
        // method dialog instead, and all others step the cart count by one after the add checks
        // pass.
        goodsAdapter.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {
            @Override
            public void countChange(int groupPosition, int formatPosition, View view, boolean isAdd, ImageView ivAddCart) {
                GoodsGroup.GoodsListBean.FormatListBean formatListBean = searchResults.get(groupPosition).getFormatList().get(formatPosition);
                SetCountView setCountView = (SetCountView) view;
                GoodsGroup.GoodsListBean goodsListBean = searchResults.get(groupPosition);
                // With methods present, the per-method quantities are edited in showMethod, and
                // the row count there becomes the sum of all method rows for the format.
                if (goodsListBean.getMethodList() != null && goodsListBean.getMethodList().size() > 0) {
                    LogUtils.e("" + formatPosition);
                    showMethod(groupPosition, formatPosition, setCountView);
                } else {
                    // The step is logged before the checks below, so a blocked add is still
                    // recorded as CART_GOODS_ADD.
                    if (isAdd) {
                        insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", "搜索页", formatListBean.getFormatId() + "", userId);
                    } else {
                        insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", "搜索页", formatListBean.getFormatId() + "", userId);
                    }
                    ActivityVo activityVo = searchResults.get(groupPosition).getActivityVo();
                    // The limits are checked only when adding. A decrement always goes through to
                    // the step or dialog logic below.
                    if (isAdd) {
                        if (null != activityVo && activityVo.getActivityType() == 20) {
                            if (activityVo.getLeftAty() == 0) {
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            long temp = System.currentTimeMillis() - lastSearchTime;
                            // Activity stock check: once the estimated time passes the begin time,
                            // adding stops when the current count already equals or exceeds
                            // getLeftAty(). For example, with leftAty 3 and a count of 3, the add
                            // is refused.
                            if (activityVo.getNow() + temp > activityVo.getActivityBeginTime() && formatListBean.getCount() >= activityVo.getLeftAty()) {
                                ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                                return;
                            }
                            // Per-buyer activity limit: with limitQty 5 and 2 already bought, an
                            // add is refused once the count reaches 3.
                            if (activityVo.getNow() + temp >= activityVo.getActivityBeginTime()
                                    && formatListBean.getCount() >= activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                if (activityVo.getBuyerGoodsNumber() > 0) {
                                    ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() +
                                            activityVo.getUnitNameActivity());
                                } else {
                                    ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                }
                                return;
                            }
                        } else if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0
                                && goodsListBean.getIsLimit() == 0) {
                            // Unlike the entry dialog, this sum includes the format being changed,
                            // because the check is whether one more unit fits. For example, counts
                            // of 2 at erpAbcon 6 and 1 at erpAbcon 1 give 13, and adding one unit
                            // at erpAbcon 6 tests 19 against fqty.
                            int sumCount = 0;
                            for (int i = 0; i < goodsListBean.getFormatList().size(); i++) {
                                sumCount = sumCount + (int) (goodsListBean.getFormatList().get(i).getCount() * goodsListBean.getFormatList().get(i).getErpAbcon());
                            }
                            if (sumCount + (int) (1 * formatListBean.getErpAbcon()) > goodsListBean.getFqty()) {
                                ToastUtils.showShort("库存不足了~");
                                return;
                            }
                        } else if (goodsListBean.getIsLimit() == 1) {
                            // The limited-goods step check uses the same total plus one unit, and
                            // decides between the stock message and the limit message as in the
                            // entry dialog.
                            int sumCount = 0;
                            for (int i = 0; i < goodsListBean.getFormatList().size(); i++) {
                                sumCount = sumCount + (int) (goodsListBean.getFormatList().get(i).getCount() * goodsListBean.getFormatList().get(i).getErpAbcon());
                            }
                            if (sumCount + (int) (1 * formatListBean.getErpAbcon()) > goodsListBean.getFqty()) {
                                //库存不足了
                                if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    return;

                                } else {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            } else if (sumCount + (int) (1 * formatListBean.getErpAbcon()) > goodsListBean.getLimitNumber()) {
                                //限购数量
                                ToastUtils.showShort("超过限购数量了哦~");
                                return;
                            }
                        }
                    }
                    // editCount holds the net count of consecutive steps. When it goes above 5 or
                    // below -5 it is reset and the number dialog opens instead, and that tap is
                    // not written to the cart. For example, the sixth add in a row opens the
                    // dialog.
                    if (isAdd) {
                        formatListBean.setEditCount(formatListBean.getEditCount() + 1);
                    } else {
                        formatListBean.setEditCount(formatListBean.getEditCount() - 1);
                    }
                    // 连续点击超过5次后改为弹出数量输入框
                    if (formatListBean.getEditCount() > 5 || formatListBean.getEditCount() < -5) {
                        formatListBean.setEditCount(0);
                        dialogManager.showSetCountDialog(SearchActivityNew.this, new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String keyWord) {
                                if (!StringUtils.isTrimEmpty(keyWord)) {
                                    insertLogData("CART_GOODS_SET", keyWord, "GOODS_TO_CART", "搜索页(用户设置数量)", formatListBean.getFormatId() + "", userId);
                                    String quantity = keyWord;
                                    // This dialog repeats the activity, stock and limit clamping
                                    // of inputCount for the entered value, using the same goods
                                    // and format beans captured when the tap happened.
                                    ActivityVo activityVo = searchResults.get(groupPosition).getActivityVo();
                                    // The per-buyer cap is applied first and the stock cap second,
                                    // so the stock cap works on the already limited value.
                                    if (null != activityVo && activityVo.getActivityType() == 20) {
                                        long temp = System.currentTimeMillis() - lastSearchTime;
                                        if (activityVo.getNow() + temp >= activityVo.getActivityBeginTime()
                                                && Integer.valueOf(keyWord) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                            if (activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品限购" + activityVo.getLimitQty() +
                                                        activityVo.getUnitNameActivity());
                                            } else {
                                                ToastUtils.showShort("此商品限购" + activityVo.getLimitQty() + activityVo.getUnitNameActivity());
                                            }
                                            quantity = (activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) + "";
                                            insertLogData("CART_GOODS_SET", quantity, "GOODS_TO_CART", "搜索页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                        }
                                        if (activityVo.getNow() + temp > activityVo.getActivityBeginTime() && Integer.valueOf(quantity) > activityVo.getLeftAty()) {
                                            if (activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() + "，此商品库存还剩" + activityVo.getLeftAty()
                                                        + activityVo.getUnitNameActivity());
                                            } else {
                                                ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty() + activityVo.getUnitNameActivity());
                                            }
                                            quantity = activityVo.getLeftAty() + "";
                                            insertLogData("CART_GOODS_SET", quantity, "GOODS_TO_CART", "搜索页(系统设置数量)", formatListBean.getFormatId() + "", userId);
                                        }
                                    } else if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0
                                            && goodsListBean.getIsLimit() == 0) {
                                        // sumCount leaves out this format, because the entered
                                        // value replaces its current count instead of adding to
                                        // it.
                                        int sumCount = 0;
                                        for (int i = 0; i < goodsListBean.getFormatList().size(); i++) {
                                            if (!formatListBean.getFormatId().equals(goodsListBean.getFormatList().get(i).getFormatId())) {
                                                sumCount = sumCount + (int) (goodsListBean.getFormatList().get(i).getCount() * goodsListBean.getFormatList().get(i).getErpAbcon());
                                            }
                                        }
                                        int editCount = Integer.valueOf(keyWord);
                                        if (sumCount + (int) (editCount * formatListBean.getErpAbcon()) > goodsListBean.getFqty()) {
                                            ToastUtils.showShort("库存不足了~");
                                            quantity = (int) ((goodsListBean.getFqty() - sumCount) / formatListBean.getErpAbcon()) + "";
                                            insertLogData("CART_GOODS_SET", quantity,
                                                    "GOODS_TO_CART", "搜索页(系统设置数量)",
                                                    formatListBean.getFormatId() + "", userId);
                                        }
                                    } else if (goodsListBean.getIsLimit() == 1) {
                                        // The limited-goods clamp here matches inputCount: the
                                        // smaller of fqty and the purchase limit decides which cap
                                        // applies.
                                        int sumCount = 0;
                                        for (int i = 0; i < goodsListBean.getFormatList().size(); i++) {
                                            if (!formatListBean.getFormatId().equals(goodsListBean.getFormatList().get(i).getFormatId())) {
                                                sumCount = sumCount + (int) (goodsListBean.getFormatList().get(i).getCount() * goodsListBean.getFormatList().get(i).getErpAbcon());
                                            }
                                        }
                                        int editCount = Integer.valueOf(keyWord);
                                        if (sumCount + (int) (editCount * formatListBean.getErpAbcon()) > goodsListBean.getFqty()) {
                                            if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                                ToastUtils.showShort("超过限购数量了哦~");
                                                quantity = (int) ((goodsListBean.getLimitNumber() - sumCount) / formatListBean.getErpAbcon()) + "";
                                                insertLogData("CART_GOODS_SET", quantity,
                                                        "GOODS_TO_CART", "搜索页(系统设置数量)",
                                                        formatListBean.getFormatId() + "", userId);
                                            } else {
                                                ToastUtils.showShort("库存不足了~");
                                                quantity = (int) ((goodsListBean.getFqty() - sumCount) / formatListBean.getErpAbcon()) + "";
                                                insertLogData("CART_GOODS_SET", quantity,
                                                        "GOODS_TO_CART", "搜索页(系统设置数量)",
                                                        formatListBean.getFormatId() + "", userId);
                                            }

                                        } else if (sumCount + (int) (editCount * formatListBean.getErpAbcon()) > goodsListBean.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            quantity = (int) ((goodsListBean.getLimitNumber() - sumCount) / formatListBean.getErpAbcon()) + "";
                                            insertLogData("CART_GOODS_SET", quantity,
                                                    "GOODS_TO_CART", "搜索页(系统设置数量)",
                                                    formatListBean.getFormatId() + "", userId);
                                        }
                                    }
                                    // The clamped value is stored as a methodId 0 cart row, and
                                    // the badge is rebuilt from storage.
                                    if (!StringUtils.isTrimEmpty(quantity)) {
                                        int count = Integer.valueOf(quantity);
                                        formatListBean.setCount(count);
                                        setCountView.setCount(count);
                                        spUtils.put("hasBuy", true);
                                        ShoppingCart shoppingCart = new ShoppingCart();
                                        shoppingCart.setBuyerId(userId);
                                        shoppingCart.setSellerId((long) sellerId);
                                        shoppingCart.setMethodId(0L);
                                        shoppingCart.setFormatId(formatListBean.getFormatId());
                                        shoppingCart.setGoodsNumber(count);
                                        shoppingCart.setPrice(formatListBean.getFormatPrice());
                                        shoppingCartManager.shopping(shoppingCart);
                                        setTotalCount();
                                    }
                                }
                            }
                        });
                    } else {
                        // A single step writes a cart row holding the new format count and adjusts
                        // totalCount by one without rereading storage. The badge therefore relies
                        // on totalCount having been kept in step with the stored rows.
                        spUtils.put("hasBuy", true);
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId((long) sellerId);
                        shoppingCart.setFormatId(formatListBean.getFormatId());
                        shoppingCart.setPrice(formatListBean.getFormatPrice());
                        shoppingCart.setMethodId(0L);
                        int newCount;
                        if (isAdd) {
                            newCount = formatListBean.getCount() + 1;
                            totalCount++;
                        } else {
                            newCount = formatListBean.getCount() - 1;
                            totalCount--;
                        }
                        shoppingCart.setGoodsNumber(newCount);
                        shoppingCartManager.shopping(shoppingCart);
                        formatListBean.setCount(newCount);
                        setCountView.setCount(newCount);
                        badge.setBadgeNumber(totalCount);
                    }
                }
            }
        });

        // A getIsCollect() value of 1 unstars the goods; any other value stars them. The bean and
        // the list are updated only after the server call succeeds.
        goodsAdapter.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
            @Override
            public void starClickListener(int position) {
                GoodsGroup.GoodsListBean goods = searchResults.get(position);
                if (!(goods.getIsCollect() == 1)) {
                    starGoods(goods);
                } else {
                    unStarGoods(goods);
                }
            }
        });
        // An empty picture list shows a toast instead of opening the image viewer.
        goodsAdapter.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int position) {
                List pictureList = searchResults.get(position).getPictureList();
                LogUtils.e("" + pictureList.size());
                if (pictureList.size() > 0) {
                    showBigPicUtils2.getInstance().showImgList(pictureList, SearchActivityNew.this);
                } else {
                    ToastUtils.showShort("没有图片");
                    return;
                }
            }
        });
        // Opens the web detail page for the goods. The URL is ApiUrl.VERSON_CHECK plus the detail
        // path and the goodsId, and the method list is passed along as a Serializable extra.
        goodsAdapter.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
            @Override
            public void detailProductClickListener(int position) {
                List<GoodsGroup.GoodsListBean.MethodListBean> methodList = searchResults.get(position).getMethodList();
                long goodsId = searchResults.get(position).getGoodsId();
                Intent intent = new Intent(SearchActivityNew.this, WebProductDetailActivity.class);
                intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodsId);
                intent.putExtra("methodList", ((Serializable) methodList));
                startActivity(intent);
            }
        });

        // Each history tag is inflated from R.layout.tv into mFlowLayout without being attached,
        // and then shows one keywordListContent entry.
        keywordAdapter = new TagAdapter<String>(keywordListContent) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(keywordAdapter);
        // A history tag hides the keyboard, sets keyword before the field text, and starts a
        // refresh. setText also fires afterTextChanged, which clears the current results before
        // the new search runs.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LayoutUtil.hideSoftInput(SearchActivityNew.this);
                keyword = keywordListContent.get(position);
                etSearch.setText(keyword);
                storeHousePtrFrame.autoRefresh();
                return true;
            }
        });
    }


    /**
     * Device time in milliseconds when the last non-empty result set arrived. It is subtracted
     * from the current time to move each ActivityVo's getNow() forward to an estimated server
     * time.
     */
    long lastSearchTime;

    /**
     * 查找商品
     */
    private void searchSellers() {
        // A new keyword drops the brand, label and promotion filters and resets their colours in
        // FiltrateView, because those choices came from the previous result set.
        if (!lastKeyword.equals(keyword)) {
            filtrateView.setChangeFil(true);
            labelRemoteList.clear();
            brandRemoteList.clear();
            activity = 0;
            filtrateView.setFiltrateNoClickColor(getResources().getColor(R.color.textBlackColor));
            filtrateView.setPromotionNoClickColor(getResources().getColor(R.color.textBlackColor));
        }
        lastKeyword = keyword;
        // The user's cart rows are read once, before the request, and the same list is used in the
        // success callback to fill in format counts.
        List<ShoppingCart> all = shoppingCartManager.getByUser(userId);
        Map<Long, Integer> map = new HashMap<>();
        for (ShoppingCart temp : all) {
            if (map.containsKey(temp.getFormatId())) {
                int oldValue = map.get(temp.getFormatId());
                int newValue = oldValue + temp.getGoodsNumber();
                map.put(temp.getFormatId(), newValue);
            } else {
                map.put(temp.getFormatId(), temp.getGoodsNumber());
            }
        }
        GoodListVo goodListVo = new GoodListVo();
        goodListVo.setBuyerId(userId + "");
        goodListVo.setUserId(String.valueOf(sellerId));
        // p is sent as "1" and s as "200" on every search, along with the buyer id, the seller id
        // as userId, and the keyword.
        goodListVo.setP(1 + "");
        goodListVo.setS(200 + "");
        goodListVo.setKeyword(keyword);

        // Optional filters are set only when chosen; otherwise the request leaves them unset.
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

        // The request object is serialized with Gson and sent as a UTF-8 JSON body.
        Gson gson = new Gson();
        String json = gson.toJson(goodListVo);
        MediaType mt = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mt, json);

        // The call runs on the io scheduler and delivers its callbacks on the Android main thread,
        // where they change views and adapter data.
        RetrofitFactory.getInstance().getStarListNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // The refresh header is closed on failure as well, so a failed search does
                        // not leave the spinner running.
                        super.onFailure(statusCode, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(GoodsGroup response) {
                        searchResults.clear();
                        // An empty list clears the results and notifies the adapter, but returns
                        // before updating lastSearchTime and goodsGroup. A null list is not
                        // caught here and fails in the loop below.
                        if (response.getList() != null && response.getList().size() == 0) {
                            goodsAdapter.notifyDataSetChanged();
                            storeHousePtrFrame.refreshComplete();
                            return;
                        }
                        // Set only for a non-empty response, immediately before the counts are
                        // filled in, so activity time checks measure from when these results
                        // arrived.
                        lastSearchTime = System.currentTimeMillis();
                        for (GoodsGroup.GoodsListBean listBean : response.getList()) {
                            List<GoodsGroup.GoodsListBean.FormatListBean> formatList = listBean.getFormatList();
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : formatList) {
                                // The unit price is the format price divided by getFormatNum().
                                // For example, 12.0 for a pack of 6 gives 2.0, and a formatNum of
                                // 0 keeps the full price to avoid dividing by zero.
                                if (formatListBean.getFormatNum() != 0) {
                                    formatListBean.setUnitPrice
                                            (formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                } else {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                // Adds up every cart row for this format, whatever its method, and
                                // compares the ids through intValue() because they are boxed
                                // values. For example, rows of 2 and 1 for the same format give a
                                // count of 3.
                                int goodsNumber = 0;
                                for (int i = 0; i < all.size(); i++) {
                                    if (all.get(i).getFormatId().intValue() == formatListBean.getFormatId().intValue()) {
                                        goodsNumber = goodsNumber + all.get(i).getGoodsNumber();
                                    }
                                }
                                formatListBean.setCount(goodsNumber);
                            }
                        }
                        // The response is kept so FiltrateView can build its filter choices from
                        // the latest results.
                        goodsGroup = response;
                        searchResults.addAll(response.getList());
                        goodsAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * 获取搜索历史记录
     */
    private void getSearchData() {
        List<SearchNameDB> searchNameDBsBySellerAndCompanyId = searchNameDBManager.getSearchNameDBsBySellerAndCompanyId(userId, Long.valueOf(companyId));
        // An empty history hides the history panel. This method does not make the panel visible
        // again when history exists.
        if (searchNameDBsBySellerAndCompanyId.size() == 0) {
            ll_layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < searchNameDBsBySellerAndCompanyId.size(); i++) {
            String s = searchNameDBsBySellerAndCompanyId.get(i).getName();
            keywordList.add(s);
        }

        for (int k = keywordList.size() - 1; k >= 0; k--) {
            keywordListContent.add(keywordList.get(k));
        }
    }

    /**
     * 获取热门搜索数据
     */
    private void getHotSearchData() {
        Map<String, String> map = new HashMap<>();
        map.put("s", "10");
        RetrofitFactory.getInstance().getHotSearch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> resultData) {
                        if (resultData.size() == 0) {
                            hot_ll_layout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < resultData.size(); i++) {
                            hotList.add(resultData.get(i));
                        }
                        // The callback arrives later, so it stops if the hot tag view reference is
                        // null.
                        if (mHotFlowLayout == null) {
                            return;
                        }
                        mHotFlowLayout.setAdapter(new TagAdapter<String>(hotList) {

                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) hotMInflater.inflate(R.layout.tv, mHotFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                        mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                LayoutUtil.hideSoftInput(SearchActivityNew.this);
                                // A hot tag becomes the keyword, is saved to history through
                                // addHotItem, and then triggers a refresh.
                                keyword = hotList.get(position);
                                etSearch.setText(keyword);
                                addHotItem();
                                storeHousePtrFrame.autoRefresh();
                                return true;
                            }
                        });
                    }
                });
    }

    /**
     * 保存当前关键词到搜索历史并刷新历史列表
     */
    private void addHotItem() {
        keywordList.add(keyword);
        SearchNameDB searchNameDB = new SearchNameDB();
        searchNameDB.setCompanyId(Long.valueOf(companyId));
        searchNameDB.setUserId(userId);
        searchNameDB.setName(keyword);
        searchNameDBManager.insert(searchNameDB);
        keywordList.clear();
        keywordListContent.clear();
        getSearchData();
        keywordAdapter.notifyDataChanged();
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMoreListener() {
        reSellers.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    goodsAdapter.getItemCount();
                }

            }
        });
    }

    /**
     * 搜索点击事件
     */
    private void clickSearch() {
        LayoutUtil.hideSoftInput(SearchActivityNew.this);
        keyword = etSearch.getText().toString();
        insertLogData("", keyword, "SEARCH_GOODS", "搜索页", "搜索结果页", userId);
        if (!StringUtils.isTrimEmpty(keyword)) {
            storeHousePtrFrame.autoRefresh();

            // With more than ten stored entries, all rows are deleted, the first entry of
            // keywordList is dropped, and the new keyword is appended. The list is then written
            // back in that order. For example, 11 entries become 10 and then 11 again.
            if (keywordList.size() > 10) {
                searchNameDBManager.deleteAll();
                keywordList.remove(0);
                keywordList.add(keyword);
                for (int i = 0; i < keywordList.size(); i++) {
                    SearchNameDB searchNameDB = new SearchNameDB();
                    searchNameDB.setCompanyId(Long.valueOf(companyId));
                    searchNameDB.setUserId(userId);
                    searchNameDB.setName(keywordList.get(i));
                    searchNameDBManager.insert(searchNameDB);
                }
                // The reverse copy runs while i > 0, so the entry at index 0 is not shown. With 11
                // entries, 10 tags are displayed.
                keywordListContent.clear();
                //倒序排列，最新的在前
                for (int i = keywordList.size() - 1; i > 0; i--) {
                    keywordListContent.add(keywordList.get(i));
                }

                keywordAdapter.notifyDataChanged();
            } else {
                addHotItem();
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                setResult(RESULT_OK);
                EventBus.getDefault().post(new UpdateEvent(true));
                finish();
                break;
            case R.id.tv_search:
                clickSearch();
                break;
            case R.id.iv_delete:
                keyword = "";
                etSearch.setText("");
                searchResults.clear();
                goodsAdapter.notifyDataSetChanged();
                ll_layout.setVisibility(View.VISIBLE);
                mFlowLayout.setVisibility(View.VISIBLE);
                hot_ll_layout.setVisibility(View.VISIBLE);
                filtrateView.setVisibility(View.GONE);
                break;
            case R.id.search_clear_data_ll:
                // The confirm callback calls deleteAll on the history store, empties both lists,
                // refreshes the tags and hides the history panel. Cancel only closes the dialog.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, 4);
                sweetAlertDialog.setContentText("确认删除全部历史记录？")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                searchNameDBManager.deleteAll();
                                keywordListContent.clear();
                                keywordList.clear();
                                sweetAlertDialog.dismiss();
                                keywordAdapter.notifyDataChanged();
                                ll_layout.setVisibility(View.GONE);
                                mFlowLayout.setVisibility(View.GONE);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Sums getGoodsNumber() over all of the user's cart rows and shows the total on the badge. For
     * example, rows of 2, 3 and 1 give 6. badge must already exist when this is called.
     */
    private int setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> all = shoppingCartManager.getByUser(userId);
        for (ShoppingCart shoping : all) {
            totalCount = totalCount + shoping.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
        return totalCount;
    }

    /**
     * Shows a dialog for one format that lists its methods with the quantities currently in the
     * cart. Edits there write per-method cart rows and keep the format row and the badge in step.
     */
    private void showMethod(int position, int positionIndex, View view) {
        SetCountView setCountView = (SetCountView) view;
        Dialog dialog = new Dialog(this, R.style.dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_method_dialog, null);
        TextView tvBrand = dialogView.findViewById(R.id.tv_goods_brand);
        TextView tvGoods = dialogView.findViewById(R.id.tv_goods);
        TextView tvLabel = dialogView.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = dialogView.findViewById(R.id.tv_price);
        TextView tvUnit = dialogView.findViewById(R.id.tv_unit);
        TextView tvRemark = dialogView.findViewById(R.id.tv_remark);
        GoodsGroup.GoodsListBean goodsListBean = searchResults.get(position);

        GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsListBean.getFormatList().get(positionIndex);
        LogUtils.e(formatListBean.getFormatId() + "");
        List<ShoppingCart> byFormat = shoppingCartManager.getByFormat((long) sellerId, userId, formatListBean.getFormatId());
        List<GoodsGroup.GoodsListBean.MethodListBean> listBeans = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())) {
            tvBrand.setText("[" + goodsListBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())) {
            tvGoods.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())) {
            tvLabel.setText("(" + goodsListBean.getGoodsLabel() + ")");
        }
        tvPrice.setText("¥" + formatListBean.getFormatPrice());
        if (formatListBean.getFormatNum() > 1) {
            tvUnit.setText("/" + formatListBean.getFormatNum() + formatListBean.getUnitName());
        } else {
            tvUnit.setText("/" + formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
            tvRemark.setText("(" + formatListBean.getFormatName() + ")");
        }
        // Every method count is reset to 0 before the stored rows are applied, so values from an
        // earlier opening of the dialog do not remain.
        for (GoodsGroup.GoodsListBean.MethodListBean listBean : goodsListBean.getMethodList()) {
            listBean.setCount(0);
            listBeans.add(listBean);
        }
        // Each stored row for this seller, user and format sets the count of the method whose id
        // matches its methodId.
        for (ShoppingCart cart : byFormat) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : listBeans) {
                if (cart.getMethodId().longValue() == methodListBean.getMethodId()) {
                    methodListBean.setCount(cart.getGoodsNumber());
                }
            }
        }
        RecyclerView rvMethod = dialogView.findViewById(R.id.re_method);
        MethodItemAdapter goodsItemAdapter = new MethodItemAdapter(R.layout.re_method_item, listBeans);
        rvMethod.setLayoutManager(new LinearLayoutManager(this));
        rvMethod.setAdapter(goodsItemAdapter);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is centered, 300 dp wide and as tall as its content, and a touch outside
        // closes it.
        int dp2px = SizeUtils.dp2px(300);
        dialogWindow.setLayout(dp2px, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        goodsItemAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, boolean isAdd, SetCountView methodCountView) {
                // Once a method already holds 5 or more, any tap, add or subtract, opens the
                // number dialog instead of stepping.
                if (listBeans.get(position).getCount() >= 5) {
                    dialogManager.showSetCountDialog(SearchActivityNew.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String keyWord) {
                            if (!StringUtils.isTrimEmpty(keyWord)) {
                                // The entered value replaces that method's row. The format count
                                // is then recomputed as the sum of all method rows for the format.
                                // For example, rows of 2 and 5 give 7.
                                int count = Integer.valueOf(keyWord);
                                spUtils.put("hasBuy", true);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setMethodId((long) listBeans.get(position).getMethodId());
                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                methodCountView.setCount(count);
                                listBeans.get(position).setCount(count);
                                List<ShoppingCart> byFormat = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
                                LogUtils.e(byFormat.toString());
                                int countNum = 0;
                                for (int i = 0; i < byFormat.size(); i++) {
                                    countNum = countNum + (byFormat.get(i).getGoodsNumber());
                                }
                                formatListBean.setCount(countNum);
                                setCountView.setCount(countNum);
                                setTotalCount();
                            }
                        }
                    });
                } else {
                    spUtils.put("hasBuy", true);
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatListBean.getFormatId());
                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                    shoppingCart.setMethodId((long) listBeans.get(position).getMethodId());
                    int newCount;
                    // A step changes the format count and the method count by one. The cart row
                    // stores the method's new count, while the format row and the badge are
                    // stepped from their own current values.
                    if (isAdd) {
                        newCount = formatListBean.getCount() + 1;
                        totalCount++;
                        methodCountView.setCount(listBeans.get(position).getCount() + 1);
                        listBeans.get(position).setCount(listBeans.get(position).getCount() + 1);
                    } else {
                        newCount = formatListBean.getCount() - 1;
                        totalCount--;
                        methodCountView.setCount(listBeans.get(position).getCount() - 1);
                        listBeans.get(position).setCount(listBeans.get(position).getCount() - 1);
                    }
                    shoppingCart.setGoodsNumber(listBeans.get(position).getCount());
                    shoppingCartManager.shopping(shoppingCart);
                    formatListBean.setCount(newCount);
                    setCountView.setCount(newCount);
                    badge.setBadgeNumber(totalCount);
                }

            }
        });

    }

    /**
     * Stars the goods on the server. On success it records a local star entry, sets the
     * "changeList" preference flag, and marks the bean as collected so the list redraws.
     */
    private void starGoods(GoodsGroup.GoodsListBean goodsListBeans) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsListBeans.getGoodsId() + "");
        RetrofitFactory.getInstance().star(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId(((long) sellerId));
                        goodsStarDB.setGoodsId(goodsListBeans.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsListBeans.setStar(true);
                        goodsListBeans.setIsCollect(1);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reverses starGoods: on success it deletes the matching local star entry and clears the
     * bean's star and collect flags.
     */
    private void unStarGoods(GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance().unstar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId(((long) sellerId));
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsListBean.setStar(false);
                        goodsListBean.setIsCollect(0);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Callback type that carries the four filter lists; setOnFiltrateListListener stores an
     * instance of it.
     */
    interface OnFiltrateListListener {
        void getData(List<filterInfo> brandsFlowData,

                     List<filterInfo> labelFlowData, List<filterInfo> varietiesFlowData,
                     List<filterInfo> placeFlowData);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (spUtils.getBoolean("isRefreshNum", false)) {
            spUtils.put("isRefreshNum", false);
            searchSellers();
        }
    }

    public void setOnFiltrateListListener(OnFiltrateListListener onFiltrateListListener) {
        this.onFiltrateListListener = onFiltrateListListener;
    }

    /**
     * FiltrateView pulls goodsGroup when it needs filter data. Its filter, promotion and sort
     * callbacks store their values and start a refresh, which sends them through searchSellers.
     */
    private void initFiltrateInterface() {
        filtrateView.setFilClickListener(new FiltrateView.OnFilClickListener() {
            @Override
            public GoodsGroup getData() {
                return goodsGroup;
            }
        });
        filtrateView.setOnRefreshDataListener(new FiltrateView.OnRefreshDataListener() {
            @Override
            public void setData(List<String> brandsFlowData, List<Integer> labelFlowData) {
                // The lists are stored by reference, so the clear() calls in searchSellers after a
                // keyword change empty the same list objects that FiltrateView passed in.
                brandRemoteList = brandsFlowData;
                labelRemoteList = labelFlowData;
                storeHousePtrFrame.autoRefresh();
            }
        });
        filtrateView.setOnPromotionClickListener(new FiltrateView.OnPromotionClickListener() {
            @Override
            public void setActivity(int activeNum) {
                activity = activeNum;
                storeHousePtrFrame.autoRefresh();
            }
        });
        filtrateView.setSortClickListener(new FiltrateView.OnSortClickListener() {
            @Override
            public void setSort(int priceNum) {
                sortType = priceNum;
                storeHousePtrFrame.autoRefresh();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            setTotalCount();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        EventBus.getDefault().post(new UpdateEvent(true));
        finish();
    }
}
