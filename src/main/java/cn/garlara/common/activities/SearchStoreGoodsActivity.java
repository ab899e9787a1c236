/*
 * Shows a seller's goods that match a typed keyword and lets the buyer change quantities, star
 * goods and open that seller's cart, keeping a local cart database, the badge on the cart icon and
 * the money total in step. A search starts a pull-to-refresh, whose handler calls searchGoods; the
 * result is merged with locally stored cart counts and stars and fills the list that the goods
 * adapter draws. Each quantity tap writes a ShoppingCart row holding the new absolute count
 * through ShoppingCartManager.shopping and updates the shared fields totalCount and totalMoney.
 * Those fields change by one step on plain taps and are summed again from the database after a
 * typed count. The cart and method dialogs edit the same rows; closing the cart dialog re-reads
 * counts for every listed format.
 */
package cn.garlara.common.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.adapters.SearchGoodsItemAdapter;
import cn.garlara.common.adapters.SellerCartGoodsAdapter;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.GoodsCart;
import cn.garlara.common.beans.GoodsListVo;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.LayoutUtil;
import cn.garlara.common.widgets.LoadingHeader;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class SearchStoreGoodsActivity extends BaseActivity {
    /**
     * Looked up by hand in initView rather than bound. It carries the quantity badge, is the end
     * point of the add-to-cart animation, and its tap leaves this screen.
     */
    ImageView shoppingCartIcon;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.iv_left_icon)
    ImageView ivLeftIcon;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_total_tip)
    TextView tvTotalTip;
    @BindView(R.id.rl_sub)
    RelativeLayout rlSub;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    /**
     * Comes from the launching bundle and scopes every cart query, cart row and server call made
     * here.
     */
    private long sellerId;
    /**
     * Value shown on the badge. It starts from the bundle, moves by one on plain taps and is
     * summed again over all of this user's cart rows (every seller) in setTotalCount.
     */
    private int totalCount;
    private long userId;
    private ShoppingCartManager shoppingCartManager;
    private Badge badge;
    private DialogManager dialogManager;
    /**
     * Money shown in tvTotal. It moves by one format price per tap and is summed again over this
     * seller's rows only in setTotalMoney.
     */
    private double totalMoney;
    private SearchGoodsItemAdapter goodsItemAdapter;
    /**
     * Backing list handed to goodsItemAdapter in initView. It is cleared and refilled in place on
     * each search, so parentItemPosition and click positions from the adapter index straight into
     * it.
     */
    private List<GoodsGroup.GoodsListBean> goodsListBeenList;
    private GoodsStarDBManager goodsStarDBManager;
    private SPUtils spUtils;
    /**
     * Set only when the search button is tapped; searchGoods sends it as the keyword.
     */
    private String keyWord;
    /**
     * Screen position of the cart icon. It is filled on the first increase and reused for every
     * later animation.
     */
    private int[] endLoc;

    @Override
    public void doBusiness(Context mContext) {
        // goodsItemAdapter is created in initView, so this setup relies on initView having run
        // before doBusiness.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list can only be pulled for refresh while it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshing means searching again; searchGoods calls refreshComplete on success
                // and on failure, which closes the kept header.
                searchGoods();
            }
        });
        goodsItemAdapter.setOnCountChangeListener(new SearchGoodsItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int parentItemPosition,
                                    final int position,
                                    final View view,
                                    final boolean increase,
                                    ImageView goodsImageView) {
                // Any quantity change marks both preference flags; the same two flags are set in
                // every count listener in this class.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                GoodsGroup.GoodsListBean goodsListBean = goodsListBeenList.get(parentItemPosition);
                final SetCountView c = (SetCountView) view;
                final GoodsGroup.GoodsListBean.FormatListBean format = goodsListBean.getFormatList().get(position);
                // Goods with methods do not change counts here. The tap only opens the method
                // dialog, where counts are kept per method.
                if (goodsListBean.getMethodList().size() > 0) {
                    LogUtils.e(position + "");
                    showMethod(goodsListBean, format, view);
                } else {
                    // editCount is a net tap counter per format, separate from count. It grows on
                    // plus taps and shrinks on minus taps, and it is set back to zero only below.
                    if (increase) {
                        format.setEditCount(format.getEditCount() + 1);
                    } else {
                        format.setEditCount(format.getEditCount() - 1);
                    }
                    // Starting from 0, five plus taps go through the plain path; the sixth makes
                    // editCount 6, so it is reset and the typed-count dialog opens instead of
                    // adding one.
                    if (format.getEditCount() > 5 || format.getEditCount() < -5) {
                        format.setEditCount(0);
                        dialogManager.showSetCountDialog(SearchStoreGoodsActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                            @Override
                            public void keyboardSureClick(String keyboardValue) {
                                if (!StringUtils.isTrimEmpty(keyboardValue)) {
                                    // The typed value replaces the format's count outright rather
                                    // than adding to it.
                                    int count = Integer.valueOf(keyboardValue);
                                    format.setCount(count);
                                    c.setCount(count);
                                    ShoppingCart shoppingCart = new ShoppingCart();
                                    shoppingCart.setBuyerId(userId);
                                    shoppingCart.setSellerId(sellerId);
                                    // Method id 0 marks a row for goods without methods, so each
                                    // such format has one row.
                                    shoppingCart.setMethodId(0L);
                                    shoppingCart.setFormatId(format.getFormatId());
                                    shoppingCart.setGoodsNumber(count);
                                    shoppingCart.setPrice(format.getFormatPrice());
                                    shoppingCartManager.shopping(shoppingCart);
                                    // After a typed count the totals cannot be adjusted by one
                                    // step, so both are summed again from the database.
                                    setTotalCount();
                                    setTotalMoney();
                                }
                            }
                        });
                    } else {
                        // Plain step of one. The row gets the new absolute count, while the totals
                        // move by exactly one unit and one price.
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBuyerId(userId);
                        shoppingCart.setSellerId(sellerId);
                        shoppingCart.setFormatId(format.getFormatId());
                        shoppingCart.setPrice(format.getFormatPrice());
                        shoppingCart.setMethodId(0L);
                        int count;
                        // For example, count 2 and price 3.50 with increase gives a row of 3,
                        // totalCount up by 1 and totalMoney up by 3.50.
                        if (increase) {
                            count = format.getCount() + 1;
                            totalCount++;
                            totalMoney += format.getFormatPrice();
                        } else {
                            count = format.getCount() - 1;
                            totalCount--;
                            totalMoney -= format.getFormatPrice();
                        }
                        shoppingCart.setGoodsNumber(count);
                        shoppingCartManager.shopping(shoppingCart);
                        format.setCount(count);
                        c.setCount(count);
                        // On increase, the badge and total are updated only when the flying-image
                        // animation ends; on decrease they change at once.
                        if (increase) {
                            if (endLoc == null) {
                                // 首次使用时获取购物车图标的坐标
                                endLoc = new int[2];
                                // The icon does not move during this screen, so its location is
                                // read once and cached.
                                shoppingCartIcon.getLocationOnScreen(endLoc);
                            }
                            addGoodsToCart(goodsImageView);
                        } else {
                            badge.setBadgeNumber(totalCount);
                            tvTotal.setText("￥" + String.format("%.2f", totalMoney));
                        }
                    }
                }
            }
        });
        // Only the star area of a row is handled. Its state comes from the row's isStar flag,
        // which searchGoods sets from the local star table.
        goodsItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_star:
                        GoodsGroup.GoodsListBean goodsListBean = goodsListBeenList.get(position);
                        if (!goodsListBean.isStar()) {
                            starGoods(goodsListBean);
                        } else {
                            unStarGoods(goodsListBean);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle mBundle) {
        // Cart and star data are keyed by the userId read from the same "userInfo" preferences.
        spUtils = SPUtils.getInstance("userInfo");
        sellerId = mBundle.getLong("sellerId");
        // The badge count and money total start from values passed by the launching screen. They
        // are not read from the database here.
        totalCount = mBundle.getInt("totalCount");
        totalMoney = mBundle.getDouble("totalMoney");
        goodsListBeenList = new ArrayList<>();
        userId = spUtils.getLong("userId");
        shoppingCartManager = new ShoppingCartManager();
        dialogManager = new DialogManager();
        goodsStarDBManager = new GoodsStarDBManager();
    }

    @Override
    public void initView(Bundle mBundle, View mView) {
        // Binding must come first, since every line below uses the bound views.
        ButterKnife.bind(this);
        tvSearch.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        //头部
        LoadingHeader ptrHeader = new LoadingHeader(this);
        // Keeping the header during refresh requires refreshComplete() to close it. That call is
        // made in searchGoods when the request succeeds or fails.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(ptrHeader);
        storeHousePtrFrame.addPtrUIHandler(ptrHeader);
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        // Fetched here, before the badge is bound to it a few lines down.
        shoppingCartIcon = (ImageView) findViewById(R.id.iv_shopping_cart);
        goodsItemAdapter = new SearchGoodsItemAdapter(R.layout.re_goods_item, goodsListBeenList);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(goodsItemAdapter);
        // Binds the badge to the cart icon and shows the count passed in. Later changes go through
        // badge.setBadgeNumber.
        badge = new QBadgeView(this).bindTarget(shoppingCartIcon).setBadgeNumber(totalCount);
        tvTotal.setText("￥" + String.format("%.2f", totalMoney));
        etSearch.setHint("搜索店内商品");
        rlSub.setOnClickListener(this);
        shoppingCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SearchStoreGoodsActivity$1",
                        "onClick", "onClick(Landroid/view/View;)V");
                // Posts a TranslateEvent with value 2 on the default EventBus and then calls
                // finishOutActivities.
                EventBus.getDefault().post(new TranslateEvent(2));
                finishOutActivities();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back always reports RESULT_OK, the same as the left title button does.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_search:
                keyWord = etSearch.getText().toString();
                // The keyboard is hidden even when the keyword is blank. In that case no refresh
                // starts and the list is left as it is.
                LayoutUtil.hideSoftInput(this);
                if (!StringUtils.isTrimEmpty(keyWord)) {
                    // Starting the refresh shows the header and runs onRefreshBegin, which runs
                    // searchGoods with the keyword just read.
                    storeHousePtrFrame.autoRefresh();
                }
                break;
            case R.id.rl_sub:
                // Opens the seller cart dialog after a server round trip.
                getCartGoods();
                break;
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search_store_goods;
    }

    /**
     * 添加商品到购物车动画效果
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void addGoodsToCart(final ImageView goodsImageView) {
        /*在开始动画前定义一个商品shapping*/
        ImageView shoppingGoods = new ImageView(this);
        // A 16dp copy of the tapped product image is the view that flies; the list row itself is
        // left untouched.
        shoppingGoods.setImageDrawable(goodsImageView.getDrawable());
        /*计算动画开始时的 坐标*/
        int[] startLoc = new int[2];
        // The start point is read in window coordinates, while endLoc was read on screen.
        goodsImageView.getLocationInWindow(startLoc);
        LogUtils.e(startLoc[0] + "   " + startLoc[1]);
        /*将商品添加到布局*/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        int[] rootLoc = new int[2];
        rlContent.getLocationInWindow(rootLoc);
        // Top margin is made relative to rlContent by subtracting its window top. For example, an
        // image at y 900 in a layout starting at y 200 is placed 700px down.
        params.setMargins(startLoc[0], startLoc[1] - rootLoc[1], 0, 0);
        rlContent.addView(shoppingGoods, params);
        //开始执行动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(shoppingGoods, "translationX", endLoc[0] - startLoc[0] + SizeUtils.dp2px(24));//平移动画
        animatorX.setInterpolator(new DecelerateInterpolator());///减速
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(shoppingGoods, "translationY", endLoc[1] - startLoc[1]);
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());///先加速后减速
        AnimatorSet set = new AnimatorSet();
        // Both axes run together for 500 ms with different interpolators, so the image moves along
        // a curve rather than a straight line.
        set.setDuration(500);
        set.playTogether(animatorX, animatorY);//组合动画
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束时将商品删除
                rlContent.removeView(shoppingGoods);
                // The temporary view is removed, and the totals already changed by the tap are
                // shown only now.
                badge.setBadgeNumber(totalCount);
                tvTotal.setText("￥" + String.format("%.2f", totalMoney));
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
     * Sends this seller's local cart rows to the server and shows the details it returns in a
     * bottom dialog, or a toast if the list comes back empty.
     */
    private void getCartGoods() {
        List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);
        LogUtils.e(carts.size());
        List<GoodsCart> list = new ArrayList<>();
        // Each row is copied field for field into a GoodsCart request item, including selection
        // and method id. Price is not copied.
        for (ShoppingCart shoppingCart : carts) {
            GoodsCart goodsCart = new GoodsCart();
            goodsCart.setIsSelected(shoppingCart.getIsSelected());
            goodsCart.setBuyerId(shoppingCart.getBuyerId());
            goodsCart.setFormatId(shoppingCart.getFormatId());
            goodsCart.setGoodsNumber(shoppingCart.getGoodsNumber());
            goodsCart.setMethodId(shoppingCart.getMethodId());
            goodsCart.setSellerId(shoppingCart.getSellerId());
            list.add(goodsCart);
        }
        GoodsListVo goodsListVo = new GoodsListVo();
        goodsListVo.setUserId(userId);
        goodsListVo.setList(list);
        goodsListVo.setSellerId(sellerId);
        LogUtils.e(goodsListVo.toString());


        // The request runs on an io thread and its result comes back on the main thread, so the
        // dialog can be built in onSuccess.
        RetrofitFactory.getInstance().getSellerCart(goodsListVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean.ProductVosBean>>(this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean.ProductVosBean> shoppingCartBeen) {
                        if (shoppingCartBeen.size() > 0) {
                            showGoodsList(shoppingCartBeen);
                        } else {
                            ToastUtils.showShort("您还未在该店铺购买过商品");
                        }
                    }
                });
    }

    /**
     * Gathers local counts and stars before the request, then merges them into the server's
     * results so that each row shows this buyer's quantities and stars.
     */
    private void searchGoods() {
        final List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);
        final Map<Long, Integer> countMap = new HashMap<>();
        // Counts are summed per format across all method rows. For example, format 7 with rows of
        // 2 and 3 maps to 5.
        for (ShoppingCart shoppingCart : carts) {
            if (countMap.containsKey(shoppingCart.getFormatId())) {
                int count = countMap.get(shoppingCart.getFormatId()) + shoppingCart.getGoodsNumber();
                countMap.put(shoppingCart.getFormatId(), count);
            } else {
                countMap.put(shoppingCart.getFormatId(), shoppingCart.getGoodsNumber());
            }
        }
        // Only goods ids matter here; the map value is always true.
        List<GoodsStarDB> goodsStarDBS = goodsStarDBManager.getGoodsStarDBsBySeller(userId, sellerId);
        final Map<Long, Boolean> starMap = new HashMap<>();
        for (GoodsStarDB goodsStarDB : goodsStarDBS) {
            starMap.put(goodsStarDB.getGoodsId(), true);
        }
        Map<String, String> params = new HashMap<>();
        // The seller id is sent under the key "userId", together with the keyword.
        params.put("userId", sellerId + "");
        params.put("keyword", keyWord);
        RetrofitFactory.getInstance().searchStoreGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<GoodsGroup.GoodsListBean>>() {
                    @Override
                    public void onFailure(int statusCode, String msg) {
                        super.onFailure(statusCode, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<GoodsGroup.GoodsListBean> goodsListBeen) {
                        // Clearing and refilling the same list keeps the adapter bound to it;
                        // notifyDataSetChanged below then redraws the rows.
                        goodsListBeenList.clear();
                        for (GoodsGroup.GoodsListBean goodsListBean : goodsListBeen) {
                            if (starMap.get(goodsListBean.getGoodsId()) != null) {
                                goodsListBean.setStar(true);
                            }
                            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                                // Unit price is the format price divided by its piece count, for
                                // example 12.0 over 6 gives 2.0. A count of 0 falls back to the
                                // whole price and avoids dividing by zero.
                                if (formatListBean.getFormatNum() != 0) {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice() / formatListBean.getFormatNum());
                                } else {
                                    formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                }
                                // Formats with no local row keep whatever count the server bean
                                // holds.
                                if (countMap.get(formatListBean.getFormatId()) != null) {
                                    formatListBean.setCount(countMap.get(formatListBean.getFormatId()));
                                }
                            }
                            goodsListBeenList.add(goodsListBean);
                        }
                        goodsItemAdapter.notifyDataSetChanged();
                        // Ends the refresh started by autoRefresh or a pull.
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Sums goodsNumber over every cart row of this user, across all sellers, and puts the sum on
     * the badge.
     */
    private void setTotalCount() {
        totalCount = 0;
        List<ShoppingCart> carts = shoppingCartManager.getByUser(userId);
        for (ShoppingCart shoppingCart : carts) {
            totalCount = totalCount + shoppingCart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
    }

    /**
     * Sums price times goodsNumber over this seller's rows only. For example, rows of 2 at 3.50
     * and 1 at 4.00 give ￥11.00.
     */
    private void setTotalMoney() {
        totalMoney = 0;
        List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);
        for (ShoppingCart shoppingCart : carts) {
            totalMoney += shoppingCart.getPrice() * shoppingCart.getGoodsNumber();
        }
        tvTotal.setText("￥" + String.format("%.2f", totalMoney));
    }

    /**
     * 显示购买列表
     */
    private void showGoodsList(final List<ShoppingCartBean.ProductVosBean> goodsList) {
        // Bottom dialog listing the seller cart from the server. Its count taps edit the same
        // local rows and the shared totals.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // 得到加载view
        View view = getLayoutInflater().inflate(R.layout.layout_seller_cart_dialog, null);
        RecyclerView reGoods = (RecyclerView) view.findViewById(R.id.re_goods);
        // This local tvTotal hides the field of the same name, so onDismiss must reach the
        // screen's own total through SearchStoreGoodsActivity.this.
        final TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
        final SellerCartGoodsAdapter sellerCartAdapter = new SellerCartGoodsAdapter(R.layout.re_seller_cart_goods_item, goodsList);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        // More than four items caps the list at four 72dp rows so the dialog cannot grow past
        // that. For example, six items scroll within 288dp.
        if (goodsList.size() > 4) {
            reGoods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(72) * 4));
        } else {
            reGoods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        reGoods.setAdapter(sellerCartAdapter);
        // 设置布局
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        sellerCartAdapter.setOnCountChangeListener(new SellerCartGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int position, final View view, boolean isAdd) {
                // The starting count comes from the server bean, which is updated at the end of
                // this handler so that repeated taps build on each other.
                int count = (int) goodsList.get(position).getGoodsNumber();
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                if (isAdd) {
                    count++;
                    totalCount++;
                    totalMoney = totalMoney + goodsList.get(position).getFormatPrice();
                } else {
                    count--;
                    totalCount--;
                    totalMoney = totalMoney - goodsList.get(position).getFormatPrice();
                }
                final SetCountView c = (SetCountView) view;
                ShoppingCart shoppingCart = new ShoppingCart();
                shoppingCart.setBuyerId(userId);
                shoppingCart.setSellerId(sellerId);
                // Rows written here keep the method id from the server item, so they match the
                // rows made by the method dialog.
                shoppingCart.setMethodId((long) goodsList.get(position).getMethodId());
                shoppingCart.setFormatId((long) goodsList.get(position).getFormatId());
                shoppingCart.setGoodsNumber(count);
                shoppingCart.setPrice(goodsList.get(position).getFormatPrice());
                c.setCount(count);
                goodsList.get(position).setGoodsNumber(count);
                shoppingCartManager.shopping(shoppingCart);
                tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
            }
        });
        // On close, the screen's total and badge are set from the shared fields, and
        // updateGoodsCount rebuilds every listed format's count from the database.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SearchStoreGoodsActivity.this.tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
                badge.setBadgeNumber(totalCount);
                updateGoodsCount();
            }
        });
    }

    /**
     * 展示口味
     */
    private void showMethod(final GoodsGroup.GoodsListBean goodsListBean, final GoodsGroup.GoodsListBean.FormatListBean formatListBean, final View view) {
        // Centered 300dp dialog listing the methods of one format with a count for each; c is the
        // format's counter in the list row behind it.
        final SetCountView c = (SetCountView) view;
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // 得到加载view
        View v = getLayoutInflater().inflate(R.layout.view_method_dialog, null);
        TextView tvGoodsBrand = (TextView) v.findViewById(R.id.tv_goods_brand);
        TextView tvGoods = (TextView) v.findViewById(R.id.tv_goods);
        TextView tvGoodsLable = (TextView) v.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
        TextView tvUnit = (TextView) v.findViewById(R.id.tv_unit);
        TextView tvRemark = (TextView) v.findViewById(R.id.tv_remark);
        LogUtils.e(formatListBean.getFormatId() + "");
        // Reads this format's existing rows to seed the per-method counts.
        List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean> methodLists = new ArrayList<>();
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())) {
            tvGoodsBrand.setText("[" + goodsListBean.getGoodsBrand() + "]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())) {
            tvGoods.setText(goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())) {
            tvGoodsLable.setText("(" + goodsListBean.getGoodsLabel() + ")");
        }
        tvPrice.setText("￥" + formatListBean.getFormatPrice());
        if (formatListBean.getFormatNum() > 1) {
            tvUnit.setText("/" + formatListBean.getFormatNum() + formatListBean.getUnitName());
        } else {
            tvUnit.setText("/" + formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
            tvRemark.setText("(" + formatListBean.getFormatName() + ")");
        }
        // Every method count is set to 0 first, so methods without a cart row show zero and not a
        // value left from earlier.
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : goodsListBean.getMethodList()) {
            methodListBean.setCount(0);
            methodLists.add(methodListBean);
        }
        // Each row is matched to its method by id, and a match takes that row's goodsNumber.
        for (ShoppingCart shoppingCart : carts) {
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean : methodLists) {
                if (shoppingCart.getMethodId() == methodListBean.getMethodId()) {
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }
        RecyclerView reMethod = (RecyclerView) v.findViewById(R.id.re_method);
        final MethodItemAdapter methodItemAdapter = new MethodItemAdapter(R.layout.re_method_item, methodLists);
        reMethod.setLayoutManager(new LinearLayoutManager(this));
        reMethod.setAdapter(methodItemAdapter);
        // 设置布局
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        methodItemAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int position, boolean isAdd, final SetCountView methodCountView) {
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);
                // Once a method count reaches 5, any tap, plus or minus, opens the typed-count
                // dialog instead of stepping.
                if (methodLists.get(position).getCount() >= 5) {
                    dialogManager.showSetCountDialog(SearchStoreGoodsActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String keyboardValue) {
                            if (!StringUtils.isTrimEmpty(keyboardValue)) {
                                int count = Integer.valueOf(keyboardValue);
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId(sellerId);
                                shoppingCart.setMethodId((long) methodLists.get(position).getMethodId());
                                shoppingCart.setFormatId(formatListBean.getFormatId());
                                shoppingCart.setGoodsNumber(count);
                                shoppingCart.setPrice(formatListBean.getFormatPrice());
                                shoppingCartManager.shopping(shoppingCart);
                                methodCountView.setCount(count);
                                methodLists.get(position).setCount(count);
                                // After a typed count, the format's count is summed again over all
                                // of its method rows, and both totals are recomputed from the
                                // database.
                                List<ShoppingCart> carts = shoppingCartManager.getByFormat(sellerId, userId, formatListBean.getFormatId());
                                LogUtils.e(carts.toString());
                                int count1 = 0;
                                for (int j = 0; j < carts.size(); j++) {
                                    count1 += carts.get(j).getGoodsNumber();
                                }
                                formatListBean.setCount(count1);
                                c.setCount(count1);
                                setTotalCount();
                                setTotalMoney();
                            }
                        }
                    });
                } else {
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId(sellerId);
                    shoppingCart.setFormatId(formatListBean.getFormatId());
                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                    shoppingCart.setMethodId((long) methodLists.get(position).getMethodId());
                    // Plain step: the format count and the method count each move by one. For
                    // example, methods at 1 and 2 give format 3; a plus tap on the second makes it
                    // 3 and the format 4.
                    int count = formatListBean.getCount();
                    if (isAdd) {
                        count = count + 1;
                        totalCount++;
                        totalMoney = totalMoney + formatListBean.getFormatPrice();
                        methodCountView.setCount(methodLists.get(position).getCount() + 1);
                        methodLists.get(position).setCount(methodLists.get(position).getCount() + 1);
                    } else {
                        count = count - 1;
                        totalCount--;
                        totalMoney = totalMoney - formatListBean.getFormatPrice();
                        methodCountView.setCount(methodLists.get(position).getCount() - 1);
                        methodLists.get(position).setCount(methodLists.get(position).getCount() - 1);
                    }
                    // The stored row holds the method's own count, not the format count.
                    shoppingCart.setGoodsNumber(methodLists.get(position).getCount());
                    shoppingCartManager.shopping(shoppingCart);
                    formatListBean.setCount(count);
                    c.setCount(count);
                    badge.setBadgeNumber(totalCount);
                    tvTotal.setText("￥" + String.format("%.2f", totalMoney));
                }
            }
        });

    }

    /**
     * The server is asked first, and only on success is the star saved locally, the flag set and
     * the row redrawn.
     */
    private void starGoods(final GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance().star(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId(sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsListBean.setStar(true);
                        goodsItemAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The reverse of starGoods: after the server confirms, the local star entry built from buyer,
     * seller and goods ids is deleted and the row redrawn.
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", goodsListBean.getGoodsId() + "");
        RetrofitFactory.getInstance().unstar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId(sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsListBean.setStar(false);
                        goodsItemAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Rebuilds every listed format's count from this seller's rows, summing all method rows of the
     * format.
     */
    private void updateGoodsCount() {
        List<ShoppingCart> carts = shoppingCartManager.getBySeller(sellerId, userId);
        Iterator<GoodsGroup.GoodsListBean> iterator = goodsListBeenList.iterator();
        while (iterator.hasNext()) {
            for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : iterator.next().getFormatList()) {
                int count = 0;
                for (int i = 0; i < carts.size(); i++) {
                    if (carts.get(i).getFormatId() == formatListBean.getFormatId()) {
                        count = count + carts.get(i).getGoodsNumber();
                    }
                }
                // Formats with no matching row are set to 0, so counts cleared in the cart dialog
                // also clear in the list.
                formatListBean.setCount(count);
            }
        }
        goodsItemAdapter.notifyDataSetChanged();
    }
}
