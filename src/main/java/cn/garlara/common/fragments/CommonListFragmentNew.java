/*
 * Shows a pull-to-refresh list of goods fetched from the server and lets the buyer set per-format
 * quantities, which are written into a local shopping-cart store and summed into a badge on the
 * cart icon. Each refresh (getData) replaces the contents of goodsGroups in place and stamps each
 * format with a unit price and with the count already in the cart, and the adapter renders that
 * same list. Quantity changes arrive through adapter callbacks in one of three ways: a ±1 tap, a
 * keypad dialog, or a per-method dialog (showMethod). Each way clamps against activity limits,
 * stock or purchase limits before saving. Starring and unstarring call the server, then mirror the
 * result in a local star table. Preference flags ("listUpdate", "changeList", "hasBuy") link this
 * screen to others. The code relies on initData running before initView, and initView before
 * doBusiness, because each step uses objects the previous one created.
 */
package cn.garlara.common.fragments;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.adapters.GoodsItemAdapterNew;
import cn.garlara.common.adapters.MethodItemAdapter;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.GoodsStarDB;
import cn.garlara.common.db.GoodsStarDBManager;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.showBigPicUtils2;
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

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Fragment that owns the goods list, the cart badge and the dialogs for quantity entry, method
 * choice and picture viewing; all of its state lives in the fields below and is touched only from
 * main-thread callbacks, except the mapping step in updateData.
 */
public class CommonListFragmentNew extends BaseFragment {


    /**
     * Indicator row for vpImg with one ImageView per picture; initDots rebuilds it and the page
     * listener moves the enabled state from prePosition to the selected page.
     */
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;
    /**
     * Pull-to-refresh container around the list; its handler calls getData, and both the success
     * and failure callbacks of that request must call refreshComplete so the header retracts.
     */
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    /**
     * Last value of the "changeList" preference read in onHiddenChanged, where a missing key
     * counts as true.
     */
    private boolean changeList;


    /**
     * Preferences file "userInfo"; it supplies the user and seller ids and carries the
     * cross-screen flags this fragment reads and writes.
     */
    private SPUtils spUtils;
    /**
     * Seller id read as an int with default 0; it is widened to long for cart and star rows, and
     * getData sends it in the request's userId field.
     */
    private int sellerId;
    private long userId;
    //购物车图标及角标
    private ImageView ivShoppingCart;
    /**
     * Badge on the cart icon; it always shows totalCount, either freshly summed by setTotalCount
     * or adjusted by ±1 in the tap handlers.
     */
    private Badge badge;
    //选中图片位置
    private int prePosition = 0;
    /**
     * Sent as the "s" field of every list request in getData; nothing in this class changes it.
     */
    private int mCurrentCounter = 99;
    @BindView(R.id.vp_img)
    ViewPager vpImg;
    //商家商品集合类
    private List<GoodsGroup> commonLists;
    //每个商家下面的商品集合
    private List<GoodsGroup.GoodsListBean> goodsGroups;
    private DialogManager dialogManager;
    /**
     * Created in initView; every listener registered in doBusiness hangs on it, so doBusiness must
     * come after initView.
     */
    GoodsItemAdapterNew goodsAdapter;
    private ShoppingCartManager shoppingCartManager;
    private GoodsStarDBManager goodsStarDBManager;
    /**
     * Running total of goods units across the user's cart rows. setTotalCount rebuilds it from
     * storage, while the ±1 paths change it directly to avoid a reload.
     */
    private int totalCount;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    /**
     * Full-screen picture dialog built by showImgList; MyPagerAdapter pages dismiss it when
     * tapped, so it must be assigned before any page is shown.
     */
    Dialog pagerDialog;
    @Override
    public int bindLayout() {
        return R.layout.fragment_common_list;
    }



    /**
     * Loads the user and seller ids and creates the lists and managers that initView and
     * doBusiness use right away; the adapter is bound to goodsGroups and setTotalCount queries
     * shoppingCartManager.
     */
    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId=spUtils.getInt("sellerId",0);
        commonLists = new ArrayList<>();
        goodsGroups=new ArrayList<>();
        dialogManager=new DialogManager();
        shoppingCartManager=new ShoppingCartManager();
        goodsStarDBManager=new GoodsStarDBManager();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding has to happen before any @BindView field is used below; otherwise
        // storeHousePtrFrame, reGoods and vpImg would still be null.
        ButterKnife.bind(this,view);
        ivShoppingCart = view.findViewById(R.id.iv_shopping_cart);
        LoadingHeader header = new LoadingHeader(getActivity());
        // Keeps the loading header visible while the refresh runs and makes it receive pull
        // progress through the UI handler.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // With this set, a mostly horizontal drag inside the frame does not start a
        // pull-to-refresh.
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        // The badge is attached to the cart icon before setTotalCount runs, because setTotalCount
        // writes its result straight into it.
        badge = new QBadgeView(getActivity()).bindTarget(ivShoppingCart);
        badge.setBadgeNumber(totalCount);
        badge.setExactMode(true);
        setTotalCount();
        //适配器设置集合类
         goodsAdapter = new GoodsItemAdapterNew(R.layout.re_goods_item, goodsGroups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        reGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        reGoods.setAdapter(goodsAdapter);
        // Tapping the cart icon closes the host activity and posts TranslateEvent(2) on the
        // default EventBus for whichever subscriber handles it.
        ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                EventBus.getDefault().post(new TranslateEvent(2));
            }
        });
        // The empty view appears while goodsGroups has no items, for example before the first
        // response arrives.
        goodsAdapter.setEmptyView(getEmptyView());
        //添加滑动监听
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //先把上一张背景变成非选中
                dotLayout.getChildAt(prePosition).setEnabled(false);
                //把当前设置选中
                dotLayout.getChildAt(i).setEnabled(true);
                //把位置储存起来
                prePosition=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Wires the refresh handler, starts the first load and registers every adapter callback; all
     * handlers index goodsGroups by the positions the adapter passes in.
     */
    @Override
    public void doBusiness(Context mContext) {
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check allows a pull only while the list content is scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // Schedules the first refresh; that goes through the handler above, so getData runs from
        // onRefreshBegin.
        autoRefresh();
        //设置输入数量监听
        goodsAdapter.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(int groupPosition,int childPosition,View view,boolean isMethod) {
                final GoodsGroup.GoodsListBean.FormatListBean bean = goodsGroups.get(groupPosition).getFormatList().get(childPosition);
                final SetCountView setCountView = (SetCountView) view;
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition);
                //把输入的数量先清zero
                bean.setEditCount(0);
                dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String inputNum) {
                        //内容为空则返回
                        if (StringUtils.isTrimEmpty(inputNum) ) {
                            return;
                        }
                        String count = inputNum;
                        /**活动**/
                        ActivityVo activityVo = goodsGroups.get(groupPosition).getActivityVo();
                        // When activityType equals 20, the activity's own limits apply: leftAty as
                        // remaining stock, and limitQty minus buyerGoodsNumber as what this buyer
                        // may still take.
                        if (activityVo!=null&&activityVo.getActivityType() == 20){
                            // Zero remaining activity stock rejects the entry outright with a
                            // toast, before any clamping.
                            if (activityVo.getLeftAty()==0){
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            //判断输入商品数量是否大于限购
                            if (Integer.valueOf(inputNum)>(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber())){
                                //如果之前没有购买过
                                if (activityVo.getBuyerGoodsNumber()>0){
                                    ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()
                                            +activityVo.getUnitNameActivity()+"，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                }else {
                                    ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                }
                                inputNum=String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                            }
                            //判断输入商品数量是否大于库存
                            if (activityVo.getNow()>activityVo.getActivityBeginTime()){
                                    if (Integer.valueOf(inputNum)>activityVo.getLeftAty()){
                                        //如果之前没有购买过
                                        if (activityVo.getBuyerGoodsNumber()>0){
                                            ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()
                                                    +activityVo.getUnitNameActivity()+"，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                        }else {
                                            ToastUtils.showShort("此商品库存还剩："+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                        }
                                        inputNum=String.valueOf(activityVo.getLeftAty());
                                    }
                            }
                        }else {
                            //判断库存
                            if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0 && (goodsListBean.getIsLimit() == 0)) {
                                //产生其他的库存数和购物车增加+1的总和数量
                                int totalCartAdd = 0;
                                // Adds up the base units the cart already holds for the goods'
                                // other formats; the current format is skipped because its count
                                // is about to be replaced, not increased.
                                for (GoodsGroup.GoodsListBean.FormatListBean list : goodsListBean.getFormatList()) {
                                    if (!list.getFormatId().equals(bean.getFormatId())) {
                                        totalCartAdd += (int) (list.getCount() * list.getErpAbcon());
                                    }
                                }
                                //判断需要的库存数和现在有的库存数
                                if ((int) (bean.getErpAbcon() * (Integer.valueOf(inputNum ))) + totalCartAdd > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    inputNum = String.valueOf((int) ((goodsListBean.getFqty() - totalCartAdd) / bean.getErpAbcon()));
                                }
                            } else if ((goodsListBean.getIsLimit() == 1)) {
                                //产生其他的库存数和购物车增加+1的总和数量
                                int totalCartAdd = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean list : goodsListBean.getFormatList()) {
                                    if (!list.getFormatId().equals(bean.getFormatId())) {
                                        totalCartAdd += (int) (list.getCount() * list.getErpAbcon());
                                    }
                                }
                                //判断需要的库存数和现在有的库存数
                                int goodsLimitTotal = (int) (bean.getErpAbcon() * (Integer.valueOf(inputNum ))) + totalCartAdd;
                                // When the total exceeds stock, the smaller bound decides: fqty 30
                                // above limitNumber 10 clamps to the limit; fqty 8 not above
                                // limitNumber 10 clamps to stock, so an input of 12 with erpAbcon
                                // 1 becomes 8.
                                if (goodsLimitTotal > goodsListBean.getFqty()) {
                                    if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        inputNum = String.valueOf((int) ((goodsListBean.getLimitNumber() - totalCartAdd) / bean.getErpAbcon()));
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        inputNum = String.valueOf((int) ((goodsListBean.getFqty() - totalCartAdd) / bean.getErpAbcon()));
                                    }
                                } else if (goodsLimitTotal > goodsListBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    inputNum = String.valueOf((int) ((goodsListBean.getLimitNumber() - totalCartAdd) / bean.getErpAbcon()));
                                }
                            }
                        }
                        // inputNum now holds the clamped value. That value is stored as an
                        // absolute count on the row bean, the counter view and the cart row. It is
                        // not treated as a delta.
                        if (!StringUtils.isTrimEmpty(inputNum)) {
                            //替换
                            count=inputNum;
                            int addNum = Integer.valueOf(count);
                            bean.setCount(addNum);
                            setCountView.setCount(addNum);
                            // Marks in preferences that the user has put something in the cart.
                            spUtils.put("hasBuy",true);
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            // Method id 0 marks a plain format entry without a cooking method;
                            // per-method entries come from showMethod.
                            shoppingCart.setMethodId(0L);
                            shoppingCart.setFormatId(bean.getFormatId());
                            shoppingCart.setGoodsNumber(addNum);
                            shoppingCart.setPrice(bean.getFormatPrice());
                            //添加购物车
                            shoppingCartManager.shopping(shoppingCart);
                            //刷新总数
                            setTotalCount();
                        }
                    }
                });
            }
        });
        //设置加减监听
        goodsAdapter.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {

            @Override
            public void countChange(int groupPosition,int childPosition,View view, boolean add,ImageView ivAdd) {
                final GoodsGroup.GoodsListBean.FormatListBean child = goodsGroups.get(groupPosition).getFormatList().get(childPosition);
                final SetCountView setCountView = (SetCountView) view;
                final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition);
                // With a non-empty method list, the tap does not change the format count itself;
                // showMethod opens and quantities are kept per method.
                if(goodsListBean.getMethodList()!=null&&goodsListBean.getMethodList().size()>0){
                    LogUtils.e(""+childPosition);
                    showMethod(groupPosition,childPosition,setCountView);
                }else {

                    /**活动**/
                    ActivityVo activityVo = goodsGroups.get(groupPosition).getActivityVo();
                    // Limits are enforced only when adding; a decrement always passes through to
                    // the streak logic below.
                    if (add){
                        if (activityVo!=null&&activityVo.getActivityType() == 20){
                            if (activityVo.getLeftAty()==0){
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }
                            //判断输入商品数量是否大于库存
                            if (child.getCount()>=activityVo.getLeftAty()){
                                ToastUtils.showShort("此商品剩余库存为"+activityVo.getLeftAty());
                                return;
                            }
                            //判断输入商品数量是否大于限购
                            if (child.getCount()>=(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber())){
                                //如果之前没有购买过
                                if (activityVo.getBuyerGoodsNumber()>0){
                                    ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()
                                            +activityVo.getUnitNameActivity()+"，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                }else {
                                    ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                }
                                return;
                            }
                        }else {
                            //判断库存
                            if (goodsListBean.getFqtyNumberString() != null && goodsListBean.getShowStockIsOrder() == 0 && (goodsListBean.getIsLimit() == 0)) {
                                //产生其他的库存数和购物车增加+1的总和数量
                                int totalCartAdd = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean list : goodsListBean.getFormatList()) {
                                    totalCartAdd += (int) (list.getCount() * list.getErpAbcon());

                                }
                                // Example: current base units total 9, the tapped format's
                                // erpAbcon is 2 and fqty is 10, so 9+2=11 > 10 and the tap is
                                // refused.
                                if (totalCartAdd + (int) (child.getErpAbcon() * 1) > goodsListBean.getFqty()) {
                                    ToastUtils.showShort("库存不足了~");
                                    return;
                                }
                            } else if ((goodsListBean.getIsLimit() == 1)) {
                                //产生其他的库存数和购物车增加+1的总和数量
                                int totalCartAdd = 0;
                                for (GoodsGroup.GoodsListBean.FormatListBean list : goodsListBean.getFormatList()) {
                                    totalCartAdd += (int) (list.getCount() * list.getErpAbcon());
                                }
                                //判断需要的库存数和现在有的库存数
                                int goodsLimitTotal = totalCartAdd + (int) (child.getErpAbcon() * 1);
                                if (goodsLimitTotal > goodsListBean.getFqty()) {
                                    if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        return;
                                    } else {
                                        ToastUtils.showShort("库存不足了~");
                                        return;
                                    }
                                } else if (goodsLimitTotal > goodsListBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    return;
                                }
                            }
                        }
                    }
                    //判断输入的数量是否大于5
                  if(add){
                      child.setEditCount(child.getEditCount()+1);
                  }else {
                      child.setEditCount(child.getEditCount()-1);
                  }
                  // A seventh net tap in one direction (editCount 6 or −6) does not apply a step;
                  // the streak resets and the keypad opens for a typed amount instead.
                  if(child.getEditCount()>5||child.getEditCount()<-5){
                      //非法输入清zero
                      child.setEditCount(0);
                      dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                          @Override
                          public void keyboardSureClick(String inputNum) {
                              if (StringUtils.isTrimEmpty(inputNum) ) {
                                  return;
                              }
                              /**活动**/
                              ActivityVo activityVo = goodsGroups.get(groupPosition).getActivityVo();
                              // Same activity clamps as the keypad listener above, except that a
                              // leftAty of 0 does not reject up front and the stock clamp is not
                              // gated on the activity start time.
                              if (activityVo!=null&&activityVo.getActivityType() == 20){
                                  //判断输入商品数量是否大于限购
                                  if (Integer.valueOf(inputNum)>(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber())){
                                      //如果之前没有购买过
                                      if (activityVo.getBuyerGoodsNumber()>0){
                                          ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()
                                                  +activityVo.getUnitNameActivity()+"，此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                      }else {
                                          ToastUtils.showShort("此商品限购"+activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                      }
                                      inputNum=String.valueOf(activityVo.getLimitQty()-activityVo.getBuyerGoodsNumber());
                                  }
                                  //判断输入商品数量是否大于库存
                                  if (Integer.valueOf(inputNum)>activityVo.getLeftAty()){
                                      //如果之前没有购买过
                                      if (activityVo.getBuyerGoodsNumber()>0){
                                          ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()
                                                  +activityVo.getUnitNameActivity()+"，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                      }else {
                                          ToastUtils.showShort("此商品库存还剩："+activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                      }
                                      inputNum=String.valueOf(activityVo.getLeftAty());
                                  }
                              }else {
                                  //判断库存
                                  if (goodsListBean.getFqtyNumberString() != null&&goodsListBean.getShowStockIsOrder() == 0 && (goodsListBean.getIsLimit() == 0)) {
                                      //产生其他的库存数和购物车增加+1的总和数量
                                      int totalCartAdd = 0;
                                      for (GoodsGroup.GoodsListBean.FormatListBean list : goodsListBean.getFormatList()) {
                                          if (!list.getFormatId().equals(child.getFormatId())) {
                                              totalCartAdd += (int) (list.getCount() * list.getErpAbcon());
                                          }
                                      }
                                      //判断需要的库存数和现在有的库存数
                                      if ((int) (child.getErpAbcon() * (Integer.valueOf(inputNum ))) + totalCartAdd > goodsListBean.getFqty()) {
                                          ToastUtils.showShort("库存不足了~");
                                          inputNum = String.valueOf((int) ((goodsListBean.getFqty() - totalCartAdd) / child.getErpAbcon()));
                                      }
                                  } else if ((goodsListBean.getIsLimit() == 1)) {
                                      //产生其他的库存数和购物车增加+1的总和数量
                                      int totalCartAdd = 0;
                                      for (GoodsGroup.GoodsListBean.FormatListBean list : goodsListBean.getFormatList()) {
                                          if (!list.getFormatId().equals(child.getFormatId())) {
                                              totalCartAdd += (int) (list.getCount() * list.getErpAbcon());
                                          }
                                      }
                                      //判断需要的库存数和现在有的库存数
                                      int goodsLimitTotal = (int) (child.getErpAbcon() * (Integer.valueOf(inputNum ))) + totalCartAdd;
                                      if (goodsLimitTotal > goodsListBean.getFqty()) {
                                          if (goodsListBean.getFqty() > goodsListBean.getLimitNumber()) {
                                              ToastUtils.showShort("超过限购数量了哦~");
                                              inputNum = String.valueOf((int) ((goodsListBean.getLimitNumber() - totalCartAdd) / child.getErpAbcon()));
                                          } else {
                                              ToastUtils.showShort("库存不足了~");
                                              inputNum = String.valueOf((int) ((goodsListBean.getFqty() - totalCartAdd) / child.getErpAbcon()));
                                          }
                                      } else if (goodsLimitTotal > goodsListBean.getLimitNumber()) {
                                          ToastUtils.showShort("超过限购数量了哦~");
                                          inputNum = String.valueOf((int) ((goodsListBean.getLimitNumber() - totalCartAdd) / child.getErpAbcon()));
                                      }
                                  }
                              }
                              // Stores the clamped value as the absolute count for this format row
                              // and its cart entry, then recounts the badge from storage.
                              if (!StringUtils.isTrimEmpty(inputNum)) {
                                  int addNum = Integer.valueOf(inputNum);
                                  child.setCount(addNum);
                                  setCountView.setCount(addNum);
                                  spUtils.put("hasBuy",true);
                                  ShoppingCart shoppingCart = new ShoppingCart();
                                  shoppingCart.setBuyerId(userId);
                                  shoppingCart.setSellerId((long) sellerId);
                                  shoppingCart.setMethodId(0L);
                                  shoppingCart.setFormatId(child.getFormatId());
                                  shoppingCart.setGoodsNumber(addNum);
                                  shoppingCart.setPrice(child.getFormatPrice());
                                  shoppingCartManager.shopping(shoppingCart);
                                  setTotalCount();
                              }
                          }
                      });
                      // Returning here makes sure the tap that opened the keypad is not also
                      // applied as a ±1 step.
                      return;
                  }
                  // Normal step path: the new count is the row's current count ±1. totalCount
                  // moves by the same step, so the badge changes without a storage reload.
                  int num;
                    spUtils.put("hasBuy",true);
                  ShoppingCart shoppingCart = new ShoppingCart();
                  shoppingCart.setBuyerId(userId);
                  shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(child.getFormatId());
                  shoppingCart.setPrice(child.getFormatPrice());
                  shoppingCart.setMethodId(0L);
                    // A subtract does not check for a lower bound here; num is simply count minus
                    // one.
                    if (add) {
                        num = child.getCount() + 1;
                        totalCount += 1;
                    } else {
                        num = child.getCount() - 1;
                        totalCount -= 1;
                    }
                    shoppingCart.setGoodsNumber(num);
                  // The cart row is written before the bean and view are updated; all three
                  // receive the same num.
                  shoppingCartManager.shopping(shoppingCart);
                  child.setCount(num);
                  setCountView.setCount(num);
                    badge.setBadgeNumber(totalCount);
                }
            }
        });
        //收藏点击
        goodsAdapter.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
            @Override
            public void starClickListener(int pos) {
                //拿到改变的组商品
                GoodsGroup.GoodsListBean child = goodsGroups.get(pos);
                if(child.getIsCollect()!=1){
                    starGoods(child);
                }else {
                    //取消收藏
                    unStarGoods(child);
                }
            }
        });
        //根据商品大图给出列表
        goodsAdapter.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
            @Override
            public void myImgClickListener(int pos) {
                List<GoodsGroup.GoodsListBean.PictureListBean> pictureList = goodsGroups.get(pos).getPictureList();
                LogUtils.e(""+pictureList.size());
                if (pictureList.size()>0){
                    showBigPicUtils2.getInstance().showImgList(pictureList,getActivity());
                }else {
                    ToastUtils.showShort("没有图片");
                }
            }
        });
        //商品条目详情展示
        goodsAdapter.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
            @Override
            public void detailProductClickListener(int pos) {
                List<GoodsGroup.GoodsListBean.MethodListBean> methodListBeans = goodsGroups.get(pos).getMethodList();
                long goodsId = goodsGroups.get(pos).getGoodsId();
                Intent intent = new Intent(getActivity(), WebProductDetailActivity.class);
                intent.putExtra("url", ApiUrl.VERSON_CHECK+"/uniAppBuyer/#/pages/goods/detail?goodsId="+goodsId);
                // The cast requires the runtime list to implement Serializable; a list that does
                // not would throw ClassCastException here.
                intent.putExtra("methodList", (Serializable)methodListBeans);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {

    }
    //初始化小圆点
    private void initDots(List<GoodsGroup.GoodsListBean.PictureListBean> picList,LinearLayout dotLayout) {
        if(dotLayout!=null){
            dotLayout.removeAllViews();
        }
        for (int i = 0; i < picList.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setEnabled(false);
            iv.setImageResource(R.drawable.dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is set in raw pixels, not dp, so the dot spacing varies with screen
            // density.
            params.leftMargin = 10;
            iv.setLayoutParams(params);
            dotLayout.addView(iv);
        }
        //0位置被选中
        dotLayout.getChildAt(0).setEnabled(true);
    }
    /**
     * Request code 1 is the one getSellerInfo uses; on RESULT_OK the badge is recounted and the
     * list reloaded, since the store screen may have changed the cart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==Activity.RESULT_OK&&requestCode==1){
            setTotalCount();
            autoRefresh();
        }
    }
    /**
     * Inflates the empty-list layout without a parent and sets its image; the adapter shows it
     * while the list is empty.
     */
    private View getEmptyView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView textView = v.findViewById(R.id.tv_empty);
        ImageView imageView = v.findViewById(R.id.iv_empty);
        imageView.setImageResource(R.mipmap.icon_list_empty);
        return v;
    }
    /**
     * Looks up the seller of commonLists at the given position and opens the store home with the
     * response; the request code 1 links it to onActivityResult.
     */
    private void getSellerInfo(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("sellerId",""+commonLists.get(position).getSellerId());
        RetrofitFactory.getInstance().getSellerInfo(params).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<HomePage.TopSellerBean>(getActivity()) {
                    @Override
                    public void onSuccess(HomePage.TopSellerBean sellerInfo) {
                        Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                        intent.putExtra("sellerInfo",sellerInfo);
                        startActivityForResult(intent,1);
                    }
                });
    }
    /**
     * Posts the refresh with a 200 ms delay on the frame; autoRefresh then runs the handler's
     * onRefreshBegin, which calls getData.
     */
    private void autoRefresh() {
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                storeHousePtrFrame.autoRefresh();
            }
        }, 200);
    }
    /**
     * 设置总数
     */
    private int setTotalCount() {
        // Resetting to zero first keeps repeated calls from adding onto the previous total.
        totalCount=0;
        List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
        for (ShoppingCart cart : shoppingCarts) {
            totalCount += cart.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
        return totalCount;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When the fragment becomes visible, a true "listUpdate" (default false) triggers a recount
     * and a full reload; otherwise a true "changeList" (default true) triggers only a recount.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            changeList = spUtils.getBoolean("changeList", true);
            LogUtils.e(""+changeList);
            if(spUtils.getBoolean("listUpdate",false)){
                setTotalCount();
                autoRefresh();
            }else {
                if(changeList){
                    LogUtils.e("ssssss");
                    setTotalCount();
                }
            }
        }
    }
   //获取商品列表
   private void getData() {
       // The cart snapshot is taken before the request; counts assigned in onSuccess come from
       // this snapshot, so cart writes made while the request is in flight are not reflected.
       List<ShoppingCart> shoppingCarts = shoppingCartManager.getByUser(userId);
       //保存formatID 购物车数
       Map<Long,Integer> map=new HashMap<>();
       // Sums quantities per format id across cart rows, so rows for the same format with 3 and 2
       // units map to 5.
       for (ShoppingCart cart:shoppingCarts){
           if (map.containsKey(cart.getFormatId())){
               int num=map.get(cart.getFormatId())+cart.getGoodsNumber();
               map.put(cart.getFormatId(),num);
           }else {
               map.put(cart.getFormatId(),cart.getGoodsNumber());
           }
       }
       //获取收藏的ID
       List<GoodsStarDB> goodsStarDBS = goodsStarDBManager.getGoodsStarDBsByUser(userId);
       //保存收藏的商品ID
       final Map<Long,Boolean> starMap=new HashMap<>();
       for (GoodsStarDB goodsStarDB:goodsStarDBS){
           starMap.put(goodsStarDB.getGoodsId(),true);
       }
       // Request fields: buyerId holds the user id, userId holds the seller id, isCommon is "1"
       // and s is mCurrentCounter; Gson serialises the object into the JSON body.
       GoodListVo goodListVo = new GoodListVo();
       goodListVo.setBuyerId(""+userId);
       goodListVo.setUserId(""+sellerId);
       goodListVo.setIsCommon("1");
       goodListVo.setS(""+mCurrentCounter);
       String Vo = new Gson().toJson(goodListVo);
       RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),Vo);
       RetrofitFactory.getInstance().getStarListNew(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<GoodsGroup>() {
           @Override
           public void onFailure(int errorCode, String result) {
               super.onFailure(errorCode, result);
               storeHousePtrFrame.refreshComplete();
           }

           @Override
           public void onSuccess(GoodsGroup goodsGroup) {
               // Clears "listUpdate" so onHiddenChanged does not reload again until another screen
               // sets it.
               spUtils.put("listUpdate", false);
               // Cleared in place because the adapter holds this exact list instance.
               goodsGroups.clear();
               for (GoodsGroup.GoodsListBean goodsListBean : goodsGroup.getList()) {
                   for (GoodsGroup.GoodsListBean.FormatListBean formatListBean:goodsListBean.getFormatList()){
                       // Unit price is the format price divided by its pack size: 12.0 for a pack
                       // of 6 gives 2.0; a pack size of 0 keeps the whole price, so there is no
                       // division by zero.
                       if (formatListBean.getFormatNum()!=0){
                           formatListBean.setUnitPrice(formatListBean.getFormatPrice()/(double)formatListBean.getFormatNum());
                       }else {
                           formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                       }
                       // Sums every snapshot row for this format, whatever its method id, so
                       // method rows of 2 and 1 give the format a count of 3; ids are compared via
                       // intValue.
                       int i=0;
                       for (int j = 0; j < shoppingCarts.size(); j++) {
                           if (shoppingCarts.get(j).getFormatId().intValue()==formatListBean.getFormatId().intValue()){
                               i +=shoppingCarts.get(j).getGoodsNumber();
                           }

                       }
                       // Formats with no cart rows get an explicit 0, which overwrites any count
                       // sent by the server.
                       formatListBean.setCount(i);
                   }
               }
               // Items are enriched first and added afterwards, so the single notify below draws
               // the final values.
               goodsGroups.addAll(goodsGroup.getList());
               goodsAdapter.notifyDataSetChanged();
               storeHousePtrFrame.refreshComplete();
             }
       });
    }
    //收藏
    private void starGoods( final GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("goodsId","" + goodsListBean.getGoodsId());
        RetrofitFactory.getInstance().star(params)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String star) {
                        ToastUtils.showShort("收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        //存入DB库
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        // The local row carries the buyer, the seller and the goods id; getData
                        // and updateData read these rows back by user.
                        goodsStarDBManager.insert(goodsStarDB);
                        goodsListBean.setStar(true);
                        goodsListBean.setIsCollect(1);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }
    //取消收藏
    private void unStarGoods( final GoodsGroup.GoodsListBean goodsListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId","" + userId);
        params.put("goodsId","" + goodsListBean.getGoodsId());
        RetrofitFactory.getInstance().unstar(params)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<String>(getContext()) {
                    @Override
                    public void onSuccess(String star) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        GoodsStarDB goodsStarDB = new GoodsStarDB();
                        //从DB库删除
                        goodsStarDB.setBuyerId(userId);
                        goodsStarDB.setSellerId((long) sellerId);
                        goodsStarDB.setGoodsId(goodsListBean.getGoodsId());
                        goodsStarDBManager.deleteItem(goodsStarDB);
                        goodsListBean.setStar(false);
                        goodsListBean.setIsCollect(0);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }
    //更新数据
    private void updateData() {
        dialogManager.showSmallDialog(getActivity());
        //获取购物车数据
        List<ShoppingCart> shoppingCartList = shoppingCartManager.getByUser(userId);
        //保存formatID 购物车数
        Map<Long,Integer> map=new HashMap<>();
        for (ShoppingCart cart:shoppingCartList){
            if (map.containsKey(cart.getFormatId())){
                int num=map.get(cart.getFormatId())+cart.getGoodsNumber();
                map.put(cart.getFormatId(),num);
            }else {
                map.put(cart.getFormatId(),cart.getGoodsNumber());
            }
        }
        //获取收藏的ID
        List<GoodsStarDB> goodsStarDBS = goodsStarDBManager.getGoodsStarDBsByUser(userId);
        //保存收藏的商品ID
        final Map<Long,Boolean> starMap=new HashMap<>();
        for (GoodsStarDB goodsStarDB:goodsStarDBS){
            starMap.put(goodsStarDB.getGoodsId(),true);
        }
        //在子线程中为商品补充收藏、单价和购物车数量
        Observable.just(commonLists).subscribeOn(Schedulers.io()).
                map(new Function<List<GoodsGroup>, List<GoodsGroup>>() {
                    @Override
                    public List<GoodsGroup> apply(List<GoodsGroup> goodsGroups) throws Exception {
                        for (GoodsGroup goodsGroup:goodsGroups){
                            for (GoodsGroup.GoodsListBean goodsListBean : goodsGroup.getList()) {
                                //1.加入收藏信息
                                if(starMap.get(goodsListBean.getGoodsId())!=null){
                                    goodsListBean.setStar(true);
                                }else {
                                    goodsListBean.setStar(false);
                                }
                                //2.计算单价
                                for (GoodsGroup.GoodsListBean.FormatListBean formatListBean : goodsListBean.getFormatList()) {
                                    if (formatListBean.getFormatNum()!=0){
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice()/(double)formatListBean.getFormatNum());
                                    }else {
                                        formatListBean.setUnitPrice(formatListBean.getFormatPrice());
                                    }
                                    //3.加入购物车信息
                                    if (map.containsKey(formatListBean.getFormatId())) {
                                        formatListBean.setCount(map.get(formatListBean.getFormatId()));
                                    }
                                 }
                            }
                        }
                        return goodsGroups;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GoodsGroup>>() {
            @Override
            public void accept(List<GoodsGroup> goodsGroups) throws Exception {
                // Clearing "changeList" after the update stops onHiddenChanged from recounting on
                // the next show until some screen sets the flag again.
                spUtils.put("changeList", false);
                dialogManager.dismissSmallDialog();
            }
        });
    }
    //加购物车
    private void showMethod(final int groupPosition,final int childPosition,final View view) {
        final SetCountView setCountView = (SetCountView) view;
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_method_dialog, null);
        TextView goodsBrand = (TextView) dialogView.findViewById(R.id.tv_goods_brand);
        TextView tvGoods = (TextView) dialogView.findViewById(R.id.tv_goods);
        TextView tvGoodsLable = (TextView) dialogView.findViewById(R.id.tv_goods_lable);
        TextView tvPrice = (TextView) dialogView.findViewById(R.id.tv_price);
        TextView tvUnit = (TextView) dialogView.findViewById(R.id.tv_unit);
        TextView tvRemark = (TextView) dialogView.findViewById(R.id.tv_remark);
        //获取选中条目
        final GoodsGroup.GoodsListBean goodsListBean = goodsGroups.get(groupPosition);
        final GoodsGroup.GoodsListBean.FormatListBean formatListBean = goodsListBean.getFormatList().get(childPosition);
        LogUtils.e(""+formatListBean.getFormatId());
        // Cart rows for this seller, user and format; each method's starting quantity comes from
        // them.
        final List<ShoppingCart> shoppingCarts = shoppingCartManager.getByFormat(sellerId,userId,formatListBean.getFormatId());
        final List<GoodsGroup.GoodsListBean.MethodListBean>methodListBeans=new ArrayList<>();
        //UI初始化赋值
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsBrand())){
            goodsBrand.setText("["+goodsListBean.getGoodsBrand()+"]");
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsName())){
            tvGoods.setText(""+goodsListBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(goodsListBean.getGoodsLabel())){
            tvGoodsLable.setText("("+goodsListBean.getGoodsLabel()+")");
        }
        tvPrice.setText("¥"+formatListBean.getFormatPrice());
        // Shows the pack size before the unit when it is above 1, so pack 6 gives "/6" plus the
        // unit name, and pack 1 gives "/" plus the unit name.
        if (formatListBean.getFormatNum()>1){
            tvUnit.setText("/"+formatListBean.getFormatNum()+formatListBean.getUnitName());
        }else {
            tvUnit.setText("/"+ formatListBean.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())){
            tvRemark.setText("("+formatListBean.getFormatName()+")");
        }
        //初始化methodList-count
        for (GoodsGroup.GoodsListBean.MethodListBean methodListBean:goodsListBean.getMethodList()){
            methodListBean.setCount(0);
            methodListBeans.add(methodListBean);
        }
        //遍历获取购物车中的实时数据(与修改菜单关联)
        for (ShoppingCart shoppingCart:shoppingCarts){
            for (GoodsGroup.GoodsListBean.MethodListBean methodListBean:methodListBeans){
                if (shoppingCart.getMethodId().longValue()==methodListBean.getMethodId()){
                    methodListBean.setCount(shoppingCart.getGoodsNumber());
                }
            }
        }
        //获取做法列表RecyclerView
        final RecyclerView reMethod = dialogView.findViewById(R.id.re_method);
        final MethodItemAdapter methodItemAdapter = new MethodItemAdapter(R.layout.re_method_item, methodListBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        reMethod.setLayoutManager(linearLayoutManager);
        reMethod.setAdapter(methodItemAdapter);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
         window.setGravity(Gravity.CENTER);
        // The dialog is fixed at 300 dp wide and wraps its height.
        window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        methodItemAdapter.setOnCountChangeListener(new MethodItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(final int pos, boolean add,final SetCountView methodCountView) {
                // Once a method's count reaches 5, any tap, add or subtract, opens the keypad
                // instead of stepping.
                if(methodListBeans.get(pos).getCount()>=5){
                    //数量达到5时改用键盘输入
                    dialogManager.showSetCountDialog(getActivity(), new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String inputNum) {
                            if (StringUtils.isTrimEmpty(inputNum) ) {
                                return;
                            }
                            int num;
                            num = Integer.valueOf(inputNum);
                            spUtils.put("hasBuy",true);
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBuyerId(userId);
                            shoppingCart.setSellerId((long) sellerId);
                            // The typed value replaces this method's cart quantity as an absolute
                            // number, under this method's id.
                            shoppingCart.setMethodId((long) methodListBeans.get(pos).getMethodId());
                            shoppingCart.setFormatId(formatListBean.getFormatId());
                            shoppingCart.setGoodsNumber(num);
                            shoppingCart.setPrice(formatListBean.getFormatPrice());
                            shoppingCartManager.shopping(shoppingCart);
                           //刷新当前做法的数字
                            methodCountView.setCount(num);
                            //格式更新做法也更新
                            methodListBeans.get(pos).setCount(num);
                            //获取该商品格式下的总数
                            List<ShoppingCart> shoppingCarts=shoppingCartManager.getByFormat(sellerId,userId,formatListBean.getFormatId());
                            LogUtils.e(shoppingCarts.toString());
                            int cartCount=0;
                            for (int i=0;i<shoppingCarts.size();i++){
                                cartCount+=shoppingCarts.get(i).getGoodsNumber();
                            }
                            formatListBean.setCount(cartCount);
                           //刷新这个格式下的数字
                            setCountView.setCount(cartCount);
                            // Recounts the badge from storage because the typed value may differ
                            // from the old count by any amount.
                            setTotalCount();
                        }
                    });
                }else {
                    spUtils.put("hasBuy",true);
                    ShoppingCart shoppingCart = new ShoppingCart();
                    shoppingCart.setBuyerId(userId);
                    shoppingCart.setSellerId((long) sellerId);
                    shoppingCart.setFormatId(formatListBean.getFormatId());
                    shoppingCart.setPrice(formatListBean.getFormatPrice());
                    int goodsCount;
                    shoppingCart.setMethodId((long) methodListBeans.get(pos).getMethodId());
                    // Below 5, a tap changes the method count by one and the format count by one
                    // from its own current value, and totalCount follows the same step.
                    if(add){
                        goodsCount = formatListBean.getCount()+1;
                        totalCount +=1;
                        methodCountView.setCount(methodListBeans.get(pos).getCount()+1);
                        methodListBeans.get(pos).setCount(methodListBeans.get(pos).getCount()+1);
                    }else {
                        goodsCount = formatListBean.getCount()-1;
                        totalCount -=1;
                        methodCountView.setCount(methodListBeans.get(pos).getCount()-1);
                        methodListBeans.get(pos).setCount(methodListBeans.get(pos).getCount()-1);
                    }
                    // Reads the method count after it was updated above, so the cart row stores
                    // the new per-method quantity; this order matters.
                    shoppingCart.setGoodsNumber(methodListBeans.get(pos).getCount());
                    shoppingCartManager.shopping(shoppingCart);
                    //更新这个格式的商品数量
                    formatListBean.setCount(goodsCount);
                    setCountView.setCount(goodsCount);
                    badge.setBadgeNumber(totalCount);
                }
            }

        });
    }
    //中间切换图片
    private void showImgList(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
        // Reset because prePosition is shared with the vpImg listener and may hold an index from
        // another pager.
        prePosition=0;
        pagerDialog=new Dialog(getActivity(),R.style.dialog);
        View pagerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_vp, null);
        ViewPager vp = pagerView.findViewById(R.id.vp);
        final LinearLayout dots = pagerView.findViewById(R.id.dotLayout);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                //先把上一张背景变成非选中
                dots.getChildAt(prePosition).setEnabled(false);
                //把当前设置选中
                dots.getChildAt(i).setEnabled(true);
                //把位置储存起来
                prePosition=i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Dots are built before the adapter is set, so the page listener finds a child for each
        // page.
        initDots(pictureListBeans,dots);
        vp.setAdapter(new MyPagerAdapter(pictureListBeans));
        pagerDialog.setContentView(pagerView);
        Window window = pagerDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        pagerDialog.show();
    }

    //自制pager适配器
    private class MyPagerAdapter extends PagerAdapter {
        private List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans;

        public MyPagerAdapter(List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeans) {
            this.pictureListBeans = pictureListBeans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, which keeps the container down to
            // the pages the pager keeps alive.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictureListBeans.size();
        }

        /**
         * Inflates without a parent and adds the view to the container itself; the returned key is
         * that view, which is what isViewFromObject checks.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_photo_pager_item, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
            //关闭按钮
            ImageView imgClose = view.findViewById(R.id.photoView_close);
            photoView.enable();
            String picUrl = pictureListBeans.get(position).getPicUrl();
            String img_url = ApiUrl.IMG_HEAD + picUrl;
            // Glide loads the image asynchronously into the PhotoView with a cross-fade.
            Glide.with(getActivity()).load(img_url).crossFade().into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pagerDialog.dismiss();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }
    //图片大图展示
    private void showImg(String imgUrl) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View imgView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_big_img, null);
        final PhotoView img = imgView.findViewById(R.id.big_img);
        final LinearLayout llImg=imgView.findViewById(R.id.ll_img);
        img.enable();
        Glide.with(getActivity()).load(imgUrl).crossFade().into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imgView);
        Window window = dialog.getWindow();
        // -1 is the value of MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }
}
