/*
 * Lets a user search goods by keyword, shows the results in a pull-to-refresh list, and edits the
 * local shopping cart and favourites from that list. A search starts from the keyboard search
 * action, the search button, or a history or hot-search tag. Each path sets the keyword field and
 * calls autoRefresh, whose onRefreshBegin runs searchSellers to post the keyword and refill
 * searchResults, the list the adapter shows. Cart edits go through shoppingCartManager and keep
 * totalCount and the cart badge in step, either one step at a time or by recounting every cart row
 * in setTotalCount. Search history is kept as SearchNameDB rows for the current user and company,
 * mirrored in keywordList and shown reversed through keywordListContent. After a store page
 * returns RESULT_OK, updateData reapplies cart counts and star flags from the local databases to
 * the results already on screen.
 */
package cn.garlara.common.activities;

import android.app.Activity;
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

import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.adapters.SearchListGroupAdapter;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.beans.UpdateEvent;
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
import cn.garlara.common.utils.showBigPicUtils;
import cn.garlara.common.widgets.LoadingHeader;
import cn.garlara.common.widgets.SetCountView;
import cn.fenmevel.forbo.beans.GoodListVo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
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

public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.re_sellers)
    RecyclerView reSellers;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.iv_left_icon)
    ImageView ivLeftIcon;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    private long regionId;
    /**
     * Listener callbacks from this adapter identify an item by group, goods and format positions,
     * and those positions are used directly as indexes into searchResults.
     */
    private SearchListGroupAdapter adapter;
    /**
     * Filled only by searchSellers, which puts the single GoodsGroup from each response here, so
     * in practice index 0 is the only group.
     */
    private List<GoodsGroup> searchResults;
    private LinearLayoutManager layoutManager;
    private ImageView ivShoppingCart;
    /**
     * Cart badge bound to ivShoppingCart; its number is always taken from totalCount.
     */
    private Badge badge;
    private DialogManager dialogManager;
    /**
     * Text that searchSellers sends; every search path assigns it before calling autoRefresh,
     * because the refresh handler reads only this field.
     */
    private String keyword;
    private ShoppingCartManager shoppingCartManager;
    private long userId;
    /**
     * Opened on the "userInfo" preferences; besides the ids read in initData, cart and star
     * changes write the "hasBuy" and "changeList" flags here.
     */
    private SPUtils spUtils;
    private TextView tvEmpty;
    /**
     * Badge number. setTotalCount recalculates it as the sum of goodsNumber over the user's cart
     * rows, and single-step cart edits move it by one in between.
     */
    private int totalCount;
    private GoodsStarDBManager goodsStarDBManager;
    private SearchNameDBManager searchNameDBManager;
    private String[] mVals;
    @BindView(R.id.flowLayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.flowLayout_hot)
    TagFlowLayout mHotFlowLayout;
    @BindView(R.id.search_hot_ll)
    LinearLayout hot_ll_layout;
    @BindView(R.id.search_self_ll)
    LinearLayout ll_layout;
    @BindView(R.id.search_clear_data_ll)
    LinearLayout clearSearchData;
    /**
     * Stored history names, in the order the database query returns them.
     */
    private ArrayList<String> keywordList;
    /**
     * The same names in reverse order; historyAdapter reads this list, so it has to be changed in
     * place and followed by notifyDataChanged.
     */
    private ArrayList<String> keywordListContent;
    /**
     * Hot-search words from the server, appended by getHotSearchData and read by the hot tag
     * adapter and its click handler.
     */
    private ArrayList<String> hotList;
    LayoutInflater historyInflater;
    private String companyId;
    LayoutInflater hotInflater;
    TagAdapter<String> historyAdapter;
    /**
     * Read from preferences with a default of 0; searchSellers sends it as the request's userId
     * and stamps it as the sellerId of the returned group.
     */
    private int sellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        ivDelete.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        adapter = new SearchListGroupAdapter(R.layout.re_common_list_group_new, searchResults);
        layoutManager = new LinearLayoutManager(this);
        reSellers.setLayoutManager(layoutManager);
        reSellers.setAdapter(adapter);
        ivShoppingCart = (ImageView) findViewById(R.id.iv_shopping_cart);
        // The badge starts from totalCount, which is 0 at this point; setTotalCount on the next
        // lines replaces it with the real cart sum.
        badge = new QBadgeView(this)
                .bindTarget(ivShoppingCart)
                .setBadgeNumber(totalCount);
        // Exact mode makes the badge show the full number rather than a capped value.
        badge.setExactMode(true);
        setTotalCount();
        LoadingHeader loadingHeader = new LoadingHeader(this);
        // Keeps the LoadingHeader visible until refreshComplete is called from searchSellers'
        // success or failure callback.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(loadingHeader);
        storeHousePtrFrame.addPtrUIHandler(loadingHeader);
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start a refresh only while the list content is at its top and can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull or autoRefresh runs the search, then hides the history and hot-search
                // panels so the results have the screen.
                searchSellers();
                ll_layout.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
                hot_ll_layout.setVisibility(View.GONE);
            }
        });
        ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                // Reports each cart-icon click, with the listener's class name and method
                // descriptor, to EventProcessor before handling it.
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SearchActivity$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                // Posts TranslateEvent(2) and then closes activities through finishOutActivities
                // instead of starting a cart screen here.
                EventBus.getDefault().post(new TranslateEvent(2));
                finishOutActivities();
            }
        });
        etSearch.setHint("搜索店铺、商品、分类");
        llLeft.setOnClickListener(this);
        clearSearchData.setOnClickListener(this);
        // Shown by the adapter whenever searchResults is empty, both before the first search and
        // after the list is cleared.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("请输入您想要搜索的内容吧");
        adapter.setEmptyView(emptyView);
        historyInflater = LayoutInflater.from(this);
        initLoadMoreListener();
        // Fills the history lists from the database; historyAdapter is built later over
        // keywordListContent, in doBusiness.
        getSearchData();
        getHotSearchData();

    }

    @Override
    public void doBusiness(final Context mContext) {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit updates keyword, so a later search always uses the current text.
                keyword = editable.toString();
                if (!StringUtils.isTrimEmpty(keyword)) {
                    ivDelete.setVisibility(View.VISIBLE);
                    // Any non-blank edit drops the old results, so results never stay on screen
                    // under text that differs from the query that produced them.
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Blank or whitespace-only text brings back the history and hot-search panels
                    // and hides the clear icon.
                    ivDelete.setVisibility(View.GONE);
                    ll_layout.setVisibility(View.VISIBLE);
                    mFlowLayout.setVisibility(View.VISIBLE);
                    hot_ll_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickSearch();
                }
                // Returning true consumes every editor action, including ones other than search.
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens the seller's store page; position is used as a group index into
                    // searchResults.
                    case R.id.ll_store:
                        getSellerInfo(position);
                        break;
                }
            }
        });
        // Called when the user asks to type a number for a format, rather than tap plus or minus.
        adapter.setOnInputNumListener(new SearchListGroupAdapter.OnInputNumListener() {
            @Override
            public void inputCount(final int groupPosition, final int childPosition, final int grandChildPosition, final SetCountView itemCountView, boolean isAdd) {
                final GoodsGroup.GoodsListBean.FormatListBean formatBean = searchResults.get(groupPosition).getList().get(childPosition).getFormatList().get(grandChildPosition);
                // Resets the step counter, so the next five taps after a typed number again update
                // the cart directly.
                formatBean.setEditCount(0);
                dialogManager.showSetCountDialog(SearchActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String number) {
                        // An empty confirmation changes nothing. Otherwise the typed number
                        // replaces the format count outright, under method id 0, and the badge is
                        // recounted from the database.
                        if (!StringUtils.isTrimEmpty(number)) {
                            int goodsNumber = Integer.valueOf(number);
                            formatBean.setCount(goodsNumber);
                            itemCountView.setCount(goodsNumber);
                            ShoppingCart cartItem = new ShoppingCart();
                            cartItem.setBuyerId(userId);
                            cartItem.setSellerId((long) searchResults.get(groupPosition).getSellerId());
                            cartItem.setMethodId(0L);
                            cartItem.setFormatId(formatBean.getFormatId());
                            cartItem.setGoodsNumber(goodsNumber);
                            cartItem.setPrice(formatBean.getFormatPrice());
                            shoppingCartManager.shopping(cartItem);
                            setTotalCount();
                        }
                    }
                });
            }
        });
        adapter.setOnCountChangeListener(new SearchListGroupAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int groupPosition, int childPosition, int grandChildPosition, SetCountView itemCountView, boolean isAdd) {
                final GoodsGroup.GoodsListBean.FormatListBean formatBean = searchResults.get(groupPosition).getList().get(childPosition).getFormatList().get(grandChildPosition);
                // Any tap marks the user as having bought and the list as changed in preferences,
                // even when the tap only opens a dialog.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                GoodsGroup.GoodsListBean goodsBean = searchResults.get(groupPosition).getList().get(childPosition);
                // Goods that have methods are counted per method inside the method dialog, so taps
                // on the format's own counter only open that dialog.
                if (goodsBean.getMethodList() != null && goodsBean.getMethodList().size() > 0) {
                    LogUtils.e(grandChildPosition + "");
                    //方式商品，弹出方式框
                    showMethod(groupPosition, childPosition, grandChildPosition, itemCountView);
                } else {
                    //规格商品，进行普通的购物车处理
                    if (isAdd) {
                        formatBean.setEditCount(formatBean.getEditCount() + 1);
                    } else {
                        formatBean.setEditCount(formatBean.getEditCount() - 1);
                    }
                    // beyond five single steps in either direction, ask for the number instead
                    if (formatBean.getEditCount() <= 5 && formatBean.getEditCount() >= -5) {
                        ShoppingCart cartItem = new ShoppingCart();
                        cartItem.setBuyerId(userId);
                        cartItem.setSellerId((long) searchResults.get(groupPosition).getSellerId());
                        cartItem.setFormatId(formatBean.getFormatId());
                        cartItem.setPrice(formatBean.getFormatPrice());
                        int count;
                        cartItem.setMethodId(0L);
                        if (isAdd) {
                            // The new count is one step from the format's current count, and
                            // totalCount moves by the same step, so the badge changes without a
                            // database recount.
                            count = formatBean.getCount() + 1;
                            totalCount++;
                        } else {
                            count = formatBean.getCount() - 1;
                            totalCount--;
                        }
                        // A single-step change is stored with method id 0, the same key the
                        // typed-number path uses.
                        cartItem.setGoodsNumber(count);
                        shoppingCartManager.shopping(cartItem);
                        formatBean.setCount(count);
                        itemCountView.setCount(count);
                        // Applied to the bean, the row's counter and the badge, so the screen
                        // shows the new count without rebuilding the list.
                        badge.setBadgeNumber(totalCount);
                    } else {
                        // The out-of-range tap is not applied; the confirmed number sets the count
                        // outright and the badge is recounted from every cart row.
                        formatBean.setEditCount(0);
                        dialogManager.showSetCountDialog(SearchActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String number) {
                                if (!StringUtils.isTrimEmpty(number)) {
                                    int goodsNumber = Integer.valueOf(number);
                                    formatBean.setCount(goodsNumber);
                                    itemCountView.setCount(goodsNumber);
                                    ShoppingCart cartItem = new ShoppingCart();
                                    cartItem.setBuyerId(userId);
                                    cartItem.setSellerId((long) searchResults.get(groupPosition).getSellerId());
                                    cartItem.setMethodId(0L);
                                    cartItem.setFormatId(formatBean.getFormatId());
                                    cartItem.setGoodsNumber(goodsNumber);
                                    cartItem.setPrice(formatBean.getFormatPrice());
                                    shoppingCartManager.shopping(cartItem);
                                    setTotalCount();
                                }
                            }
                        });
                    }
                }
            }
        });
        adapter.setOnStarClickListener(new SearchListGroupAdapter.OnStarClickListener() {
            @Override
            public void starClickListener(int groupPosition, int childPosition) {
                GoodsGroup.GoodsListBean goodsBean = searchResults.get(groupPosition).getList().get(childPosition);
                // isCollect equal to 1 means the goods is already starred, so the tap removes the
                // star; any other value adds one.
                if (goodsBean.getIsCollect() != 1) {
                    starGoods(groupPosition, goodsBean);
                } else {
                    unStarGoods(groupPosition, goodsBean);
                }
            }
        });
        adapter.setOnImgClickListener(new SearchListGroupAdapter.OnImgClickListener() {
            @Override
            public void imgClick(int groupPosition, int childPosition) {
                List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans = searchResults.get(groupPosition).getList().get(childPosition).getPictureList();
                // Opens the image viewer only when the goods has at least one picture; otherwise a
                // toast is shown.
                if (pictureListBeans.size() >= 1) {
                    showBigPicUtils.getInstance().showImgList(pictureListBeans, SearchActivity.this);
                } else {
                    ToastUtils.showShort("很抱歉，该商品暂时没有图片！");
                }
            }
        });
        // Each tag is a TextView inflated from R.layout.tv and holds one history name from
        // keywordListContent.
        historyAdapter = new TagAdapter<String>(keywordListContent) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) historyInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(historyAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LayoutUtil.hideSoftInput(SearchActivity.this);
                // The tag position indexes keywordListContent, the reversed list the tags were
                // built from.
                keyword = keywordListContent.get(position);
                // setText fires the TextWatcher, which clears the old results before autoRefresh
                // starts the new search. A history tap does not add the word to history again.
                etSearch.setText(keyword);
                storeHousePtrFrame.autoRefresh();
                return true;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        searchResults = new ArrayList<>();
        // Every id used for cart, star, history and search requests comes from this preferences
        // file.
        spUtils = SPUtils.getInstance("userInfo");
        regionId = spUtils.getLong("regionId");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId", 0);
        companyId = spUtils.getString("companyId");
        dialogManager = new DialogManager();
        shoppingCartManager = new ShoppingCartManager();
        goodsStarDBManager = new GoodsStarDBManager();
        searchNameDBManager = new SearchNameDBManager();
        // Only creates keywordList when it is still null; the other lists are always replaced with
        // new empty ones.
        if (this.keywordList == null) {
            this.keywordList = new ArrayList<>();
        }
        keywordListContent = new ArrayList<>();
        hotList = new ArrayList<>();
        hotInflater = LayoutInflater.from(this);

    }

    private void clickSearch() {
        // The keyboard is hidden even when the text is blank and no search happens.
        LayoutUtil.hideSoftInput(SearchActivity.this);
        keyword = etSearch.getText().toString();
        if (!StringUtils.isTrimEmpty(keyword)) {
            // The search starts first, and the history bookkeeping below runs while the refresh is
            // under way.
            storeHousePtrFrame.autoRefresh();
            // With more than ten stored names, the table is emptied, the oldest entry is removed,
            // the new keyword is appended and the whole list is written back, keeping the history
            // at a fixed size.
            if (keywordList.size() > 10) {
                searchNameDBManager.deleteAll();
                keywordList.remove(0);
                keywordList.add(keyword);
                for (int j = 0; j < keywordList.size(); j++) {
                    SearchNameDB db = new SearchNameDB();
                    // companyId has to be a numeric string, because Long.valueOf throws on
                    // anything else, including null.
                    db.setCompanyId(Long.valueOf(companyId));
                    db.setUserId(userId);
                    db.setName(keywordList.get(j));
                    searchNameDBManager.insert(db);
                }
                keywordListContent.clear();
                for (int j = keywordList.size() - 1; j > 0; j--) {
                    keywordListContent.add(keywordList.get(j));
                }
                historyAdapter.notifyDataChanged();
            } else {
                // At ten names or fewer, the keyword is simply inserted and the history is
                // reloaded, through addHotItem.
                addHotItem();
            }
        }
    }

    private void getSearchData() {
        // Loads only the names stored for this user and company; the same numeric requirement
        // applies to companyId.
        List<SearchNameDB> db = searchNameDBManager.getSearchNameDBsBySellerAndCompanyId(userId, Long.valueOf(companyId));
        // With no stored names, the history panel is hidden. The lists below then remain as they
        // were, since both loops are empty.
        if (db.size() == 0) {
            ll_layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < db.size(); i++) {
            keywordList.add(db.get(i).getName());
        }
        // Walks keywordList backwards, so the last stored name comes first in the tags.
        for (int i = keywordList.size() - 1; i >= 0; i--) {
            keywordListContent.add(keywordList.get(i));
        }
    }

    private void getHotSearchData() {
        Map<String, String> map = new HashMap<>();
        // The hot-search request sends a single parameter, "s", with the value "10".
        map.put("s", "10");
        RetrofitFactory.getInstance().getHotSearch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> list) {
                        // An empty answer hides the hot panel. The adapter below is still set, but
                        // with no tags.
                        if (list.size() == 0) {
                            hot_ll_layout.setVisibility(View.GONE);
                        }
                        // Appends to hotList rather than replacing it; this is called once, from
                        // initView.
                        for (int i = 0; i < list.size(); i++) {
                            hotList.add(list.get(i));
                        }
                        // Returns early when the view binding is gone, such as after the activity
                        // was torn down, leaving hotList filled but no adapter attached.
                        if (mHotFlowLayout == null) {
                            return;
                        }
                        mHotFlowLayout.setAdapter(new TagAdapter<String>(hotList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) hotInflater.inflate(R.layout.tv,
                                        mHotFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                        mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                LayoutUtil.hideSoftInput(SearchActivity.this);
                                // The tag position indexes hotList. The word is shown, saved to
                                // history through addHotItem, and then searched.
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
     * Saves the current keyword as a history row, then rebuilds both history lists from the
     * database so that the tags match what is stored.
     */
    private void addHotItem() {
        keywordList.add(keyword);
        SearchNameDB db = new SearchNameDB();
        db.setCompanyId(Long.valueOf(companyId));
        db.setUserId(userId);
        db.setName(keyword);
        searchNameDBManager.insert(db);
        // Both lists are cleared before getSearchData, because that method only appends.
        keywordList.clear();
        keywordListContent.clear();
        getSearchData();
        historyAdapter.notifyDataChanged();
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Resetting the text goes through the TextWatcher's blank branch. The results are
                // also cleared here, and all three panels are shown again.
                keyword = "";
                etSearch.setText(keyword);
                searchResults.clear();
                adapter.notifyDataSetChanged();
                ll_layout.setVisibility(View.VISIBLE);
                mFlowLayout.setVisibility(View.VISIBLE);
                hot_ll_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_left:
                // Leaving through the back arrow does the same as onBackPressed: it returns
                // RESULT_OK and posts UpdateEvent(true) so that other screens refresh.
                setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new UpdateEvent(true));
                finish();
                break;
            case R.id.tv_search:
                clickSearch();
                break;
            case R.id.search_clear_data_ll:
                // Clearing history needs confirmation. Confirming deletes every stored name,
                // empties both lists and hides the history panel; cancelling leaves all of it
                // untouched.
                final SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                sweetDialog.setContentText("确认删除全部历史记录？")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                searchNameDBManager.deleteAll();
                                keywordListContent.clear();
                                keywordList.clear();
                                sweetDialog.dismiss();
                                historyAdapter.notifyDataChanged();
                                ll_layout.setVisibility(View.GONE);
                                mFlowLayout.setVisibility(View.GONE);
                            }
                        })
                        .show();
        }
    }

    /**
     * Recounts from the database rather than adjusting by steps. For example, cart rows with
     * goodsNumber 2 and 3 give a badge of 5.
     */
    private void setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> cartList = shoppingCartManager.getByUser(userId);
        for (ShoppingCart cartItem : cartList) {
            totalCount += cartItem.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
    }

    /**
     * Stars the goods on the server; the local star table and the bean flags change only in
     * onSuccess, so a failed request leaves the screen unchanged.
     */
    private void starGoods(final int index, final GoodsGroup.GoodsListBean goodsBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsBean.getGoodsId() + "");
        RetrofitFactory.getInstance().star(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        // index is the group position, used both to find the sellerId and to
                        // refresh that group in the adapter.
                        goodsStarDB.setSellerId((long) searchResults.get(index).getSellerId());
                        goodsStarDB.setGoodsId(goodsBean.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsBean.setStar(true);
                        goodsBean.setIsCollect(1);
                        // Sets both setStar and isCollect, since the click handler decides between
                        // star and unstar by isCollect.
                        adapter.notifyItemChanged(index);
                    }
                });
    }

    /**
     * Mirrors starGoods: after server success it deletes the matching local star row and clears
     * both flags on the bean.
     */
    private void unStarGoods(final int index, final GoodsGroup.GoodsListBean goodsBean) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("goodsId", goodsBean.getGoodsId() + "");
        RetrofitFactory.getInstance().unstar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) searchResults.get(index).getSellerId());
                        goodsStarDB.setGoodsId(goodsBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsBean.setStar(false);
                        goodsBean.setIsCollect(0);
                        adapter.notifyItemChanged(index);
                    }
                });
    }

    /**
     * Opens a dialog that lists the goods' methods with a counter for each. view is the format's
     * SetCountView, and it is updated as the per-method counts change.
     */
    private void showMethod(final int groupPosition, final int childPosition, final int grandChildPosition, final View view) {
        final SetCountView countView = (SetCountView) view;
        Dialog dialog = new Dialog(this, R.style.dialog);
        View displayView = LayoutInflater.from(this).inflate(R.layout.view_method_dialog, null);
        TextView tvGoodsBrand = displayView.findViewById(R.id.tv_goods_brand);
        TextView tvGoods = displayView.findViewById(R.id.tv_goods);
        TextView tvGoodsLable = displayView.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = displayView.findViewById(R.id.tv_price);
        TextView tvUnit = displayView.findViewById(R.id.tv_unit);
        TextView tvRemark = displayView.findViewById(R.id.tv_remark);
        GoodsGroup.GoodsListBean goodsBean = searchResults.get(groupPosition).getList().get(childPosition);
        final GoodsGroup.GoodsListBean.FormatListBean formatBean = goodsBean.getFormatList().get(grandChildPosition);
        LogUtils.e(formatBean.getFormatId() + "");
        // Cart rows for this seller, user and format, one per method id, used to prefill the
        // method counters.
        List<ShoppingCart> list = shoppingCartManager.getByFormat(searchResults.get(groupPosition).getSellerId(), userId, formatBean.getFormatId());
        // Holds the goods' own MethodListBean objects, not copies, so the counts set here are also
        // stored on the beans in searchResults.
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodList = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsBrand())) {
            tvGoodsBrand.setText("[" + goodsBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsName())) {
            tvGoods.setText(goodsBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsBean.getGoodsLabel())) {
            tvGoodsLable.setText("(" + goodsBean.getGoodsLabel() + ")");
        }
        tvPrice.setText("¥" + formatBean.getFormatPrice());
        // Example: formatNum 6 shows "/6" followed by the unit name; a formatNum of 1 or less
        // shows "/" followed by the unit name alone.
        if (formatBean.getFormatNum() > 1) {
            tvUnit.setText("/" + formatBean.getFormatNum() + formatBean.getUnitName());
        } else {
            tvUnit.setText("/" + formatBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatBean.getFormatName())) {
            tvRemark.setText("(" + formatBean.getFormatName() + ")");
        }
        // Counts are reset to 0 first, so methods with no cart row show 0 instead of a count left
        // from an earlier dialog.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goodsBean.getMethodList()) {
            methodListBean.setCount(0);
            methodList.add(methodListBean);
        }
        for (ShoppingCart shoppingCart : list) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methodList) {
                // Compares the unboxed method id, so a row is matched by value rather than by
                // object identity.
                if (shoppingCart.getMethodId().longValue() == methodListBean.getMethodId()) {
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }
        RecyclerView methodRecyclerView = displayView.findViewById(R.id.re_method);
        final MethodItemAdapter methodItemAdapter = new MethodItemAdapter(R.layout.re_method_item, methodList);
        methodRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        methodRecyclerView.setAdapter(methodItemAdapter);
        dialog.setContentView(displayView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is fixed at 300dp wide, with its height fitting the method list.
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true); // 点击dialog外面区域自动关闭dialog
        dialog.show();
        methodItemAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int methodIndex, boolean isAdd, final SetCountView itemCountView) {
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                // Once a method's count has reached 5, any tap, plus or minus, opens the number
                // dialog instead of stepping.
                if (methodList.get(methodIndex).getCount() >= 5) {
                    dialogManager.showSetCountDialog(SearchActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String number) {
                            if (!StringUtils.isTrimEmpty(number)) {
                                int count = Integer.valueOf(number);
                                ShoppingCart cartItem = new ShoppingCart();
                                cartItem.setBuyerId(userId);
                                cartItem.setSellerId((long) searchResults.get(groupPosition).getSellerId());
                                cartItem.setMethodId((long) methodList.get(methodIndex).getMethodId());
                                cartItem.setFormatId(formatBean.getFormatId());
                                cartItem.setGoodsNumber(count);
                                cartItem.setPrice(formatBean.getFormatPrice());
                                shoppingCartManager.shopping(cartItem);
                                itemCountView.setCount(count);
                                methodList.get(methodIndex).setCount(count);
                                // After a typed number, the format total is the sum of all its
                                // cart rows. Example: methods A=2 and B=3 give a format count of 5
                                // on the outer counter.
                                List<ShoppingCart> formatCartList = shoppingCartManager.getByFormat(searchResults.get(groupPosition).getSellerId(), userId, formatBean.getFormatId());
                                LogUtils.e(formatCartList.toString());
                                int addCount = 0;
                                for (int i = 0; i < formatCartList.size(); i++) {
                                    addCount += formatCartList.get(i).getGoodsNumber();
                                }
                                formatBean.setCount(addCount);
                                countView.setCount(addCount);
                                setTotalCount();
                            }
                        }
                    });
                } else {
                    // A single step changes both the method count and the format total by one, and
                    // the cart row stores the method's new count, not the format total.
                    ShoppingCart cartItem = new ShoppingCart();
                    cartItem.setBuyerId(userId);
                    cartItem.setSellerId((long) searchResults.get(groupPosition).getSellerId());
                    cartItem.setFormatId(formatBean.getFormatId());
                    cartItem.setPrice(formatBean.getFormatPrice());
                    cartItem.setMethodId((long) methodList.get(methodIndex).getMethodId());
                    int count;
                    if (isAdd) {
                        count = formatBean.getCount() + 1;
                        totalCount++;
                        itemCountView.setCount(methodList.get(methodIndex).getCount() + 1);
                        methodList.get(methodIndex).setCount(methodList.get(methodIndex).getCount() + 1);
                    } else {
                        count = formatBean.getCount() - 1;
                        totalCount--;
                        itemCountView.setCount(methodList.get(methodIndex).getCount() - 1);
                        methodList.get(methodIndex).setCount(methodList.get(methodIndex).getCount() - 1);
                    }
                    // goodsNumber for this method's row comes from the already-updated method
                    // count.
                    cartItem.setGoodsNumber(methodList.get(methodIndex).getCount());
                    shoppingCartManager.shopping(cartItem);
                    formatBean.setCount(count);
                    // The outer counter and the badge follow the single step without a database
                    // recount.
                    countView.setCount(count);
                    badge.setBadgeNumber(totalCount);
                }
            }
        });
    }

    private void searchSellers() {
        // Sums cart rows per format id across all methods. Example: rows for format 7 with counts
        // 2 and 3 give {7: 5}, which becomes the format's shown count.
        List<ShoppingCart> shoppingCartList = shoppingCartManager.getByUser(userId);
        final Map<Integer, Integer> shoppingCartCountMap = new HashMap<>();
        for (ShoppingCart cartItem : shoppingCartList) {
            if (shoppingCartCountMap.containsKey(cartItem.getFormatId().intValue())) {
                int count = shoppingCartCountMap.get(cartItem.getFormatId().intValue()) + cartItem.getGoodsNumber();
                shoppingCartCountMap.put(cartItem.getFormatId().intValue(), count);
            } else {
                shoppingCartCountMap.put(cartItem.getFormatId().intValue(), cartItem.getGoodsNumber());
            }
        }
        List<GoodsStarDB> goodsStarDBList = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        final Map<Long, Boolean> goodsStarMap = new HashMap<>();
        for (GoodsStarDB goodsStarDB : goodsStarDBList) {
            goodsStarMap.put(goodsStarDB.getGoodsId(), true);
        }
        // Requests page "1" with size "90". No later page is ever requested, so at most one page
        // of goods is shown.
        GoodListVo param = new GoodListVo();
        param.setBuyerId(userId + "");
        param.setUserId(sellerId + "");
        param.setP("1");
        param.setS("90");
        param.setKeyword(keyword);
        // The request is sent as a JSON body built from GoodListVo with Gson.
        String paramStr = new Gson().toJson(param);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, paramStr);
        RetrofitFactory.getInstance().getStarListNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // Ends the pull header on failure too; without this call the header would
                        // stay in refreshing state.
                        super.onFailure(statusCode, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(GoodsGroup goodsGroup) {
                        // Old results are dropped only after a successful response, so a failed
                        // search leaves the previous list on screen.
                        searchResults.clear();
                        // The returned group is tagged with the sellerId from preferences, which
                        // the cart and star code read back by group index.
                        goodsGroup.setSellerId(sellerId);
                        ArrayList<GoodsGroup> goodsGroups = new ArrayList<>();
                        goodsGroups.add(goodsGroup);
                        for (GoodsGroup goodsGroupGoodsGroup : goodsGroups) {
                            for (GoodsGroup.GoodsListBean goodsBean : goodsGroupGoodsGroup.getList()) {
                                for (GoodsGroup.GoodsListBean.FormatListBean formatBean : goodsBean.getFormatList()) {
                                    // The unit price is the format price divided by formatNum; for
                                    // example, price 12 with formatNum 4 gives 3. A formatNum of 0
                                    // uses the price itself, to avoid dividing by zero.
                                    if (formatBean.getFormatNum() != 0) {
                                        formatBean.setUnitPrice(formatBean.getFormatPrice() / formatBean.getFormatNum());
                                    } else {
                                        formatBean.setUnitPrice(formatBean.getFormatPrice());
                                    }
                                    // Formats that have cart rows take the summed count; the
                                    // others keep whatever count the server sent.
                                    if (shoppingCartCountMap.get(formatBean.getFormatId()) != null) {
                                        formatBean.setCount(shoppingCartCountMap.get(formatBean.getFormatId()));
                                    }
                                }
                            }
                            searchResults.add(goodsGroupGoodsGroup);
                        }
                        adapter.notifyDataSetChanged();
                        // The pull header is ended here on success, and in onFailure on failure.
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    private void initLoadMoreListener() {
        // No paging is done. When scrolling stops on the last item, a toast reports that this is
        // the last page.
        reSellers.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The check runs only on the idle state, when the last visible position plus one
                // equals the adapter's item count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    ToastUtils.showShort("最后一页");
                }
            }
        });
    }

    private void getSellerInfo(int index) {
        Map<String, String> map = new HashMap<>();
        // index is the group position from the item-child click; the store page opens only after
        // the seller info request succeeds.
        map.put("sellerId", searchResults.get(index).getSellerId() + "");
        RetrofitFactory.getInstance().getSellerInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HomePage.TopSellerBean>(this) {
                    @Override
                    public void onSuccess(HomePage.TopSellerBean topSellerBean) {
                        Intent intent = new Intent(SearchActivity.this, StoreHomeActivity.class);
                        intent.putExtra("sellerInfo", topSellerBean);
                        // Request code 1 is what onActivityResult checks in order to resync the
                        // counts when the store page returns.
                        startActivityForResult(intent, 1);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the store page triggers the resync; other results leave the
        // list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    updateData();
                    setTotalCount();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returning RESULT_OK and posting UpdateEvent(true) tells the caller and any subscribers
        // that the cart or stars may have changed.
        setResult(Activity.RESULT_OK);
        EventBus.getDefault().post(new UpdateEvent(true));
        finish();
    }

    /**
     * Reapplies local cart counts and star flags to the results already shown, without a new
     * server search.
     */
    private void updateData() {
        List<ShoppingCart> shoppingCartList = shoppingCartManager.getByUser(userId);
        final Map<Integer, Integer> shoppingCartCountMap = new HashMap<>();
        for (ShoppingCart cartItem : shoppingCartList) {
            if (shoppingCartCountMap.containsKey(cartItem.getFormatId().intValue())) {
                int count = shoppingCartCountMap.get(cartItem.getFormatId().intValue()) + cartItem.getGoodsNumber();
                shoppingCartCountMap.put(cartItem.getFormatId().intValue(), count);
            } else {
                shoppingCartCountMap.put(cartItem.getFormatId().intValue(), cartItem.getGoodsNumber());
            }
        }
        List<GoodsStarDB> goodsStarDBList = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        final Map<Long, Boolean> goodsStarMap = new HashMap<>();
        for (GoodsStarDB goodsStarDB : goodsStarDBList) {
            goodsStarMap.put(goodsStarDB.getGoodsId(), true);
        }
        // Walks and changes the beans in searchResults on an io thread, then notifies the adapter
        // on the main thread.
        Observable.just(searchResults)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<GoodsGroup>, List<GoodsGroup>>() {
                    @Override
                    public List<GoodsGroup> apply(List<GoodsGroup> goodsGroups) throws Exception {
                        for (GoodsGroup goodsGroup : goodsGroups) {
                            for (GoodsGroup.GoodsListBean goodsBean : goodsGroup.getList()) {
                                // The star flag is set from the local star table alone, so goods
                                // not found there are shown unstarred.
                                if (goodsStarMap.get(goodsBean.getGoodsId()) != null) {
                                    goodsBean.setStar(true);
                                } else {
                                    goodsBean.setStar(false);
                                }
                                for (GoodsGroup.GoodsListBean.FormatListBean formatBean : goodsBean.getFormatList()) {
                                    if (formatBean.getFormatNum() != 0) {
                                        formatBean.setUnitPrice(formatBean.getFormatPrice() / formatBean.getFormatNum());
                                    } else {
                                        formatBean.setUnitPrice(formatBean.getFormatPrice());
                                    }
                                    // Unlike searchSellers, formats with no cart row are reset to
                                    // 0, which clears counts for items removed on the store page.
                                    if (shoppingCartCountMap.containsKey(formatBean.getFormatId())) {
                                        formatBean.setCount(shoppingCartCountMap.get(formatBean.getFormatId()));
                                    } else {
                                        formatBean.setCount(0);
                                    }
                                }
                            }
                        }
                        return goodsGroups;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsGroup>>() {
                    @Override
                    public void accept(List<GoodsGroup> goodsGroups) throws Exception {
                        // Only a full notify is issued, because the beans were changed in place
                        // and no list structure changed.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

}
