/*
 * Shows one promotion: a header describing the activity (rule label or logo, title, description,
 * period, gift goods and gift formats), a list of its goods with per-format quantity controls, and
 * a total of the gifts the current quantities earn. initData reads the user and seller from
 * preferences and the activity from the bundle, creates the shared goods list and cart manager,
 * then starts obtainData; initView needs those fields, so it must run after initData. When the
 * goods response arrives, each format's quantity is filled in from the local cart rows, the header
 * is refreshed from the first goods' activity, and a start countdown runs for activity type 20.
 * Increments and dialog entries are checked against flash-sale, stock and limit rules, written to
 * the local cart and the badge, and followed by getPresentData, which asks the server how many
 * gifts the counts earn.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.GoodsItemAdapterNew;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.api.beans.OrderItemPresentVo;
import cn.garlara.common.api.beans.presentBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.rxhttp.RetrofitFactoryPresent;
import cn.garlara.common.utils.showBigPicUtils2;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.SetCountView;
import cn.fenmevel.forbo.adapters.PresentDetailAdapter;
import cn.fenmevel.forbo.beans.GoodListVo;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PresentDetailActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.present_recycle_view)
    RecyclerView presentRecycle;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.endTime_ll)
    LinearLayout timeLl;
    @BindView(R.id.activity_endTime)
    TextView endTime_tv;
    @BindView(R.id.present_activity_time)
    TextView activityTimeString;
    @BindView(R.id.present_goods_name)
    TextView goodNameTitle;
    @BindView(R.id.present_activity_desc)
    TextView activityDesc;
    @BindView(R.id.present_activityTitle_detail)
    TextView activityTitle;
    @BindView(R.id.tv_goods)
    TextView goods;
    @BindView(R.id.present_ll)
    LinearLayout present_ll;
    @BindView(R.id.tv_goods_brand)
    TextView goodsBrand;
    @BindView(R.id.activity_table)
    ImageView tableImg;
    @BindView(R.id.activity_rule)
    TextView activityRule;
    @BindView(R.id.tv_goods_num)
    TextView goodsNum;
    @BindView(R.id.tv_goods_unit)
    TextView goodsUnit;
    @BindView(R.id.picUrlGift)
    ImageView picUrlGift;

    /**
     * Adapter for the goods list; it is built over goodsGroups, so later changes to that list
     * appear after notifyDataSetChanged.
     */
    private GoodsItemAdapterNew goodsItemAdapterNew;

    /**
     * Goods shown in the list and shared with the adapter; created empty in initData and filled by
     * appending each non-empty goods response. Listener positions index into it.
     */
    private List<GoodsGroup.GoodsListBean> goodsGroups;

    /**
     * Badge on the cart icon showing totalCount.
     */
    private Badge badge;

    ImageView cartIcon;

    /**
     * Units across all of the user's cart rows. setTotalCount recomputes it from the database; the
     * plain step path in countChange moves it by one instead.
     */
    private int totalCount;

    private int sellerId;

    /**
     * Activity id from the bundle; 0 means none was given, and obtainData then queries by the
     * passed activityVo instead.
     */
    private int activityId;
    private long goodsId;
    /**
     * Gifts earned by the current counts, summed over each gift-service response and shown in
     * goodsNum.
     */
    private int presentAllCount;


    private SPUtils spUtils;

    /**
     * Activity passed in the bundle; it fills the header in initView, drives the query in
     * obtainData when activityId is 0, and its rule decides whether getPresentData runs.
     */
    private ActivityVo activityVo;





    /**
     * Snapshot of the user's cart rows; obtainData sums from it per format, and getPresentData
     * reloads it before each gift query.
     */
    List<ShoppingCart> cartItems;

    private ShoppingCartManager shoppingCartManager;

    private long userId;
    DialogManager dialogManager;


    /**
     * Last non-empty goods response; getPresentData iterates its goods to build the gift query, so
     * it must be set before that method runs.
     */
    GoodsGroup goodsGroup;


    @Override
    public int bindLayout() {
        return R.layout.activity_present_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        baseTitle.setTitle("商品促销详情")
                .setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        // Logs the back action with the user id before closing the page.
                        insertLogData("","","PAGE_BACK","","",userId);
                        finish();
                    }
                });

        cartIcon = contentView.findViewById(R.id.iv_shopping_cart);
        // totalCount is still 0 here; setTotalCount below replaces it with the real cart total.
        badge = new QBadgeView(this).bindTarget(cartIcon).setBadgeNumber(totalCount);
        badge.setExactMode(true);

        // 初始化list;
        cartItems = shoppingCartManager.getByUser(userId);
        // Reads the cart with the manager and user id set in initData, so the badge shows the
        // stored total before any goods arrive.
        setTotalCount(cartItems);

        // The adapter wraps the same goodsGroups instance that obtainData later appends to, so the
        // list must not be replaced with a new one.
        goodsItemAdapterNew = new GoodsItemAdapterNew(R.layout.re_goods_item_present_detail, goodsGroups);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(goodsItemAdapterNew);

        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/PresentDetailActivity$4",
                        "onClick", "onClick(Landroid/view/View;)V");

                // Posts a TranslateEvent built with 2 on the default EventBus, then
                // finishOutActivities from the base class closes the page stack.
                EventBus.getDefault().post(new TranslateEvent(2));

                finishOutActivities();
            }
        });

        // Fills the header from the bundle's activity right away; initView(ActivityVo) repeats the
        // same steps with the server's copy once goods arrive.
        if (activityVo != null) {
            // Rules 1 to 6 only choose the label text; rule 2 and 3 skip the description here, but
            // it is set for every rule a few lines below anyway.
            if (activityVo.getActivityRule() == 1) {
                activityRule.setText("买赠");
                activityDesc.setText(activityVo.getActivityDesc());
            } else if (activityVo.getActivityRule() == 2) {
                activityRule.setText("直降");
            } else if (activityVo.getActivityRule() == 3) {
                activityRule.setText("折扣");
            } else if (activityVo.getActivityRule() == 4 || activityVo.getActivityRule() == 5 || activityVo.getActivityRule() == 6) {
                activityRule.setText("优惠");
                activityDesc.setText(activityVo.getActivityDesc());
            }
            // Type 20 overrides whatever label the rule chose, so a rule 2 flash sale still shows
            // the type 20 label.
            if (activityVo.getActivityType() == 20) {
                activityRule.setText("抢购");
                activityDesc.setText(activityVo.getActivityDesc());
            }

            // A non-empty logo replaces the text label with an image loaded from IMG_HEAD plus the
            // logo path.
            if (!StringUtils.isEmpty(activityVo.getActivityLogo())) {
                activityRule.setVisibility(View.GONE);
                tableImg.setVisibility(View.VISIBLE);


                String url = ApiUrl.IMG_HEAD + activityVo.getActivityLogo();

                Glide.with(this).load(url).into(tableImg);


            }
            activityTitle.setText(activityVo.getActivityTitle());
            // Sets the description for every activity, including rules 2 and 3 that the branches
            // above skipped.
            activityDesc.setText(activityVo.getActivityDesc());
            // Period shown as begin and end strings joined by " ~ ", for example "start ~ end" as
            // the server formats them.
            activityTimeString.setText(activityVo.getBeginTimeString()+" ~ "+activityVo.getEndTimeString());


            goods.setText(activityVo.getGoodsNameGift());

            // The gift formats block stays at its layout visibility unless the list is present and
            // non-empty.
            if (activityVo.getActivityFormatGiftVoList() != null) {
                if (activityVo.getActivityFormatGiftVoList().size() != 0) {
                    present_ll.setVisibility(View.VISIBLE);

                    PresentDetailAdapter presentAdapter = new PresentDetailAdapter(R.layout.present_item_sub_detail, activityVo.getActivityFormatGiftVoList());
                    presentRecycle.setLayoutManager(new LinearLayoutManager(this));
                    presentRecycle.setAdapter(presentAdapter);
                }

            }
            // The picture is loaded only when its URL contains a dot.
            // For example, "a/b.jpg" becomes IMG_HEAD + "a/b_preview.jpg".
            if (activityVo.getPicUrlGift()!=null && activityVo.getPicUrlGift().lastIndexOf(".") >= 0) {
                String picUrlGift = activityVo.getPicUrlGift();
                // 拼接指定格式的url
                String holderStr = picUrlGift.substring(picUrlGift.lastIndexOf("."));
                // The base keeps everything before the last dot, so folder names containing dots
                // are kept intact.
                String wantyStr = picUrlGift.substring(0, picUrlGift.lastIndexOf("."));
                String url = ApiUrl.IMG_HEAD + wantyStr + "_preview" + holderStr;
                Glide.with(this).load(url)
                        .centerCrop().crossFade().placeholder(R.drawable.default_img).into(this.picUrlGift);
            }

        }

    }

    // 用接口返回的活动信息刷新头部
    private void initView(ActivityVo vo) {
        // Same steps as the bundle-driven header in initView(Bundle), so any change to one should
        // be mirrored in the other; a null vo leaves the header untouched.
        if (vo != null) {
            if (vo.getActivityRule() == 1) {
                activityRule.setText("买赠");
                activityDesc.setText(vo.getActivityDesc());
            } else if (vo.getActivityRule() == 2) {
                activityRule.setText("直降");
            } else if (vo.getActivityRule() == 3) {
                activityRule.setText("折扣");
            } else if (vo.getActivityRule() == 4 || vo.getActivityRule() == 5 || vo.getActivityRule() == 6) {
                activityRule.setText("优惠");
                activityDesc.setText(vo.getActivityDesc());
            }
            // As in the bundle path, type 20 overrides the rule label.
            if (vo.getActivityType() == 20) {
                activityRule.setText("抢购");
                activityDesc.setText(vo.getActivityDesc());
            }

            // Once a logo has hidden the text label, nothing here shows it again, even if a later
            // activity has no logo.
            if (!StringUtils.isEmpty(vo.getActivityLogo())) {
                activityRule.setVisibility(View.GONE);
                tableImg.setVisibility(View.VISIBLE);

                String url = ApiUrl.IMG_HEAD + vo.getActivityLogo();

                Glide.with(this).load(url).into(tableImg);
            }
            activityTitle.setText(vo.getActivityTitle());
            activityDesc.setText(vo.getActivityDesc());
            activityTimeString.setText(vo.getBeginTimeString()+" ~ "+vo.getEndTimeString());

            goods.setText(vo.getGoodsNameGift());

            // A new adapter is set each time this runs, replacing the previous gift format list
            // rather than adding to it.
            if (vo.getActivityFormatGiftVoList() != null) {
                if (vo.getActivityFormatGiftVoList().size() != 0) {
                    present_ll.setVisibility(View.VISIBLE);

                    PresentDetailAdapter presentAdapter = new PresentDetailAdapter(R.layout.present_item_sub_detail, vo.getActivityFormatGiftVoList());
                    presentRecycle.setLayoutManager(new LinearLayoutManager(this));
                    presentRecycle.setAdapter(presentAdapter);
                }
            }
            // The "_preview" name is built as in initView(Bundle): "x/y.png" loads IMG_HEAD +
            // "x/y_preview.png".
            if (vo.getPicUrlGift()!=null && vo.getPicUrlGift().lastIndexOf(".") >= 0) {
                String picUrlGift = vo.getPicUrlGift();
                // 拼接指定格式的url
                String holderStr = picUrlGift.substring(picUrlGift.lastIndexOf("."));
                String wantyStr = picUrlGift.substring(0, picUrlGift.lastIndexOf("."));
                String url = ApiUrl.IMG_HEAD + wantyStr + "_preview" + holderStr;
                Glide.with(this).load(url)
                        .centerCrop().crossFade().placeholder(R.drawable.default_img).into(this.picUrlGift);
            }
        }
    }


    // 获取数据
    private void obtainData() {
        // Builds the goods query: buyer is the logged-in user, and the seller id goes into the
        // userId field.
        GoodListVo params = new GoodListVo();
        params.setBuyerId(userId + "");
        params.setUserId(sellerId + "");

        params.setP("1");
        // An explicit activityId wins; otherwise the activity object from the bundle supplies the
        // id, and its format and goods ids are sent only when non-zero so that 0 never filters.
        if (activityId != 0) {
            params.setActivityId(activityId + "");
        } else {
            params.setActivityId(activityVo.getActivityId() + "");
            if (activityVo.getFormatId() != 0) {
                params.setFormatId(activityVo.getFormatId() + "");
            }
            if (activityVo.getGoodsId() != 0) {
                params.setGoodsId(activityVo.getGoodsId() + "");
            }
        }


        // The query is sent as a JSON body, so field names follow what Gson produces for
        // GoodListVo.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Runs the request on the IO scheduler and delivers the result on the main thread, so the
        // callback may touch views directly.
        RetrofitFactory.getInstance()
                .getGoodsBrandListNew(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GoodsGroup>() {
                    @Override
                    public void onSuccess(GoodsGroup list) {
                        LogUtils.d("");
                        // An empty response only sets the empty view; goodsGroup keeps its
                        // previous value and no gift query is made.
                        if (list.getList().size() == 0) {
                            goodsItemAdapterNew.setEmptyView(getEmptyView());
                        }else {
                            goodsGroup = list;
                            // The header is refreshed from the first goods' activity only; other
                            // goods' activities are used only by the quantity checks.
                            if (goodsGroup.getList().size()!=0&&goodsGroup.getList().get(0).getActivityVo()!=null) {
                                ActivityVo activityVo = goodsGroup.getList().get(0).getActivityVo();
                                initView(activityVo);
                                if (activityVo.getActivityType() == 20) {
                                    // Records the local clock at load; later checks compute the
                                    // server-aligned time as now minus this value plus getNow. For
                                    // example, loaded at local 1,000,000 with server now
                                    // 5,000,000, a check at local 1,030,000 uses 5,030,000.
                                    activityVo.setLocateActivityTime(System.currentTimeMillis());

                                    timeLl.setVisibility(View.VISIBLE);
                                    // The countdown is shown only for type 20 activities.
                                    setTime(activityVo);

                                }
                            }

                            for (GoodsGroup.GoodsListBean goodsBean : list.getList()) {
                                for (GoodsGroup.GoodsListBean.FormatListBean formatBean : goodsBean.getFormatList()) {
                                    // 获取本地数据库已经选过的商品数量 展示在list中
                                    if (formatBean.getFormatNum() != 0) {
                                        // Unit price is the format price over the format number: a
                                        // price of 24 for a format number of 6 gives 4. A zero
                                        // number keeps the whole price to avoid dividing by zero.
                                        formatBean.setUnitPrice(formatBean.getFormatPrice() / formatBean.getFormatNum());
                                    } else {
                                        formatBean.setUnitPrice(formatBean.getFormatPrice());
                                    }
                                    // Adds up every cart row with this format id, so rows of 2 and
                                    // 3 units for format 7 show a count of 5.
                                    int countItem = 0;
                                    for (int j = 0; j < cartItems.size(); j++) {
                                        if (cartItems.get(j).getFormatId().intValue() == formatBean.getFormatId().intValue()) {
                                            countItem = countItem + cartItems.get(j).getGoodsNumber().intValue();
                                        }
                                    }
                                    // Counts must be set before getPresentData, because it sends
                                    // these counts to the gift service.
                                    formatBean.setCount(countItem);

                                }

                            }
                            // Runs before the goods are added to goodsGroups; it reads goodsGroup,
                            // which already holds this response.
                            getPresentData();

                            // Appends rather than replaces, keeping the list instance the adapter
                            // was built on.
                            goodsGroups.addAll(list.getList());
                            goodsItemAdapterNew.notifyDataSetChanged();
                        }


                    }
                });


    }

    /**
     * Builds a gift query from the current counts and sends it, but only for rule 1 activities or
     * when no activity was passed in.
     */
    private void getPresentData() {
        if ((activityVo!= null) && activityVo.getActivityRule()!=1) {
            return;
        }
        // Reloads the cart so the next caller sees the rows just written by a quantity change.
        cartItems = shoppingCartManager.getByUser(userId);
        OrderItemPresentVo presentVo = new OrderItemPresentVo();
        List<OrderItemPresentVo.OrderItemPresent> dataList = new ArrayList<>();
        for (GoodsGroup.GoodsListBean goodsBean : goodsGroup.getList()) {

            for (GoodsGroup.GoodsListBean.FormatListBean formatBean : goodsBean.getFormatList()) {
                // Only formats with a non-zero format number go into the query; each sends its
                // format id and current count, with counts of 0 included.
                if (formatBean.getFormatNum() != 0) {
                    OrderItemPresentVo.OrderItemPresent presentItem = new OrderItemPresentVo.OrderItemPresent();
                    presentItem.setFormatId(formatBean.getFormatId());

                    // The service takes the goods number as a double, so the int count is widened.
                    presentItem.setGoodsNumber((double)formatBean.getCount());
                    dataList.add(presentItem);
                }
            }
        }
        // No request is made when no format qualifies, and the gift total then keeps its last
        // value.
        if (dataList.size()>0) {
            presentVo.setBuyerId(userId);
            presentVo.setOrderItemVoList(dataList);
            obtainPresentData(presentVo);
        }

    }

    //获取赠送活动
    private void obtainPresentData(OrderItemPresentVo presentVo) {
        // The present query is serialized to JSON and posted through the present-specific Retrofit
        // instance.
        String json = new Gson().toJson(presentVo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The observer is given this activity, unlike the goods query; the result arrives on the
        // main thread.
        RetrofitFactoryPresent.getInstance()
                .obtainPresentItem(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<presentBean>(this) {
                    @Override
                    public void onSuccess(presentBean presentBean) {

                        // Reset on each response so totals from earlier queries do not add up:
                        // lists with 2, 3 and 1 actual gifts show 6.
                        presentAllCount = 0;

                        for (presentBean.presentItem presentItem : presentBean.getDpcxActivityVoList()) {
                            presentAllCount = presentAllCount + presentItem.getActualGiftNum();
                            // The unit label comes from the first entry of each non-empty list; a
                            // later list overwrites the unit an earlier one set.
                            goodsUnit.setText(presentBean.getDpcxActivityVoList().get(0).getUnitNameGift());
                        }

                        for (presentBean.presentItem presentItem : presentBean.getZhcxActivityVoList()) {
                            presentAllCount = presentAllCount + presentItem.getActualGiftNum();
                            goodsUnit.setText(presentBean.getZhcxActivityVoList().get(0).getUnitNameGift());
                        }
                        //增加赠送购物车中的赠送项
                        if ( presentBean.getZyzhcxActivityVoList()!= null && presentBean.getZyzhcxActivityVoList().size()>0) {

                            // This third list is read only when present and non-empty; its gifts
                            // add to the same total.
                            for (presentBean.presentItem presentItem : presentBean.getZyzhcxActivityVoList()) {
                                presentAllCount = presentAllCount + presentItem.getActualGiftNum();
                                goodsUnit.setText(presentBean.getZyzhcxActivityVoList().get(0).getUnitNameGift());

                            }

                        }
                        // Shows the summed gift count; the unit shown is from the last non-empty
                        // list.
                        goodsNum.setText(presentAllCount + "");

                    }
                });
        //查询赠送结束

    }



    /**
     * Builds the view shown when the activity has no goods: an image and a text saying the
     * activity has ended.
     */
    private View getEmptyView() {

        // Inflated with a null parent, so the adapter decides its layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView tv_empty = view.findViewById(R.id.tv_empty);
        ImageView iv_empty = view.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.mipmap.order_none);

        tv_empty.setText("抱歉，活动已经结束了~");
        return view;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Wires the adapter callbacks: number-dialog entry, step buttons, picture viewer, favourite
     * toggle and goods detail. The adapter is created in initView, so this must run after it.
     */
    @Override
    public void doBusiness(Context mContext) {
        goodsItemAdapterNew.setOnInputNumListener(new GoodsItemAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(int parentPosition, int childPosition, View v, boolean isLumped) {

                // Positions come from the adapter and index goodsGroups and its format list
                // directly.
                final GoodsGroup.GoodsListBean.FormatListBean formatBean = goodsGroups.get(parentPosition).getFormatList().get(childPosition);

                final SetCountView setCountView = (SetCountView) v;
                final GoodsGroup.GoodsListBean goodsBean = goodsGroups.get(parentPosition);

                // Opening the dialog resets the step counter, so the next run of step taps counts
                // from zero.
                formatBean.setEditCount(0);
                dialogManager.showSetCountDialog(PresentDetailActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                    @Override
                    public void keyboardSureClick(String text) {
                        // An empty entry closes the dialog without changes or logging.
                        if (StringUtils.isTrimEmpty(text)) {
                            return;
                        }
                        // Logs the user's entry first; every later clamp logs its system-set value
                        // separately.
                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(用户设置数量)", formatBean.getFormatId()+"",userId);


                        /*---------------------------------添加活动商品校验---------------------------*/
                        ActivityVo activityVo = goodsGroups.get(parentPosition).getActivityVo();
                        // Flash-sale goods (type 20) get only the flash-sale checks; the stock and
                        // limit checks below apply only to other goods.
                        if (activityVo != null && activityVo.getActivityType() == 20) {// 活动商品

                            // 首先判断购买时间 购买时间在活动时间之前和之后的处理是不一样的
                            //先判断此商品是否被抢购完了

                            if (activityVo.getLeftAty() == 0) {
                                // With nothing left the entry is dropped and the count stays as it
                                // was.
                                ToastUtils.showShort("商品已经售罄了~");
                                return;
                            }

                            // 修正后的本地时间
                            long localActivityTime = System.currentTimeMillis() - activityVo.getLocateActivityTime() + activityVo.getNow();
                            // Before the start time no flash-sale clamp applies and the typed
                            // number is kept.
                            if (localActivityTime >= activityVo.getActivityBeginTime()) {//当前时间大于活动时间

                                //判断此人是否抢购过此商品
                                    if (Integer.valueOf(text) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                        // Entries over the remaining allowance are cut to it: a
                                        // limit of 5 with 2 already bought turns an entry of 4
                                        // into 3.
                                        if (activityVo.getBuyerGoodsNumber()>0) {
                                            ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+"，此商品限购" + activityVo.getLimitQty()+activityVo.getUnitNameActivity());

                                        }else {
                                            ToastUtils.showShort("此商品限购" + activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                        }
                                        text = String.valueOf(activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)",formatBean.getFormatId()+"",userId);


                                    }


                                // The stock clamp needs time strictly past the start, so at
                                // exactly the start only the personal limit applies.
                                if (localActivityTime > activityVo.getActivityBeginTime()) {
                                    // Runs after the limit clamp, so with 3 allowed but 2 left the
                                    // final value is 2.
                                    if (Integer.valueOf(text) > activityVo.getLeftAty()) {  //更改的数量大于剩余的
                                        if (activityVo.getBuyerGoodsNumber()>0) {
                                            ToastUtils.showShort("您抢购了"+activityVo.getBuyerGoodsNumber()+activityVo.getUnitNameActivity()+"，此商品库存还剩"+activityVo.getLeftAty()+activityVo.getUnitNameActivity());

                                        }else {
                                            ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                        }
                                        text = String.valueOf(activityVo.getLeftAty());
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)",formatBean.getFormatId()+"",userId);


                                    }
                                }

                            }


                        }
                        else {
                            // Stock-only check: applies when a stock string exists,
                            // showStockIsOrder is 0 and the goods is not limited.
                            if (goodsBean.getFqtyNumberString() != null && (goodsBean.getShowStockIsOrder()==0) && goodsBean.getIsLimit() == 0) {
                                // 计算出总库存-其他规格已经占用了多少库存
                                int other = 0;  //设置其他的库存
                                // Units held by the goods' other formats, each count times its
                                // getErpAbcon; this format is skipped because its count is being
                                // replaced.
                                for (GoodsGroup.GoodsListBean.FormatListBean otherBean : goodsBean.getFormatList()) {
                                    if (!otherBean.getFormatId().equals(formatBean.getFormatId())) {
                                        other = other + (int) (otherBean.getCount() * otherBean.getErpAbcon());
                                    }
                                }
                                // For example, Fqty 100, other formats holding 24 units, and 7
                                // entered with getErpAbcon 12: 84 + 24 = 108 exceeds 100.
                                if ((int) (formatBean.getErpAbcon() * Integer.valueOf(text)) + other >goodsBean.getFqty() ) {  //更改的数量大于剩余的
                                    ToastUtils.showShort("库存不足了~");
                                    // The entry is cut to what fits: (100 - 24) / 12 truncates to
                                    // 6.
                                    text = String.valueOf((int) ((goodsBean.getFqty() - other) / formatBean.getErpAbcon()));

                                    insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)",formatBean.getFormatId()+"",userId);

                                }
                            } else if (goodsBean.getIsLimit() == 1) {// 限购
                                // Limited goods: the same sum of units held by other formats,
                                // checked against both stock and the limit number.
                                int other = 0;  //设置其他的库存
                                for (GoodsGroup.GoodsListBean.FormatListBean otherBean : goodsBean.getFormatList()) {
                                    if (!otherBean.getFormatId().equals(formatBean.getFormatId())) {
                                        other = other + (int) (otherBean.getCount() * otherBean.getErpAbcon());
                                    }
                                }
                                //进行双重判断  总库存<限购 || 最大库存<限购
                                if (((int) (formatBean.getErpAbcon() * Integer.valueOf(text)) + other) >goodsBean.getFqty() ) {

                                    // When stock exceeds the limit, the limit is the binding cap
                                    // and the entry is cut by it; otherwise the stock is.
                                    if (goodsBean.getFqty() > goodsBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        // Cut to the limit: a limit of 60 with 24 held elsewhere
                                        // and getErpAbcon 12 gives (60 - 24) / 12 = 3.
                                        text = String.valueOf((int) ((goodsBean.getLimitNumber() - other) / formatBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)",formatBean.getFormatId()+"",userId);

                                    } else {

                                        ToastUtils.showShort("库存不足了~");
                                        text = String.valueOf((int) ((goodsBean.getFqty() -other)/ formatBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)",formatBean.getFormatId()+"",userId);

                                    }
                                } else if ((int) (formatBean.getErpAbcon() * Integer.valueOf(text)) + other > goodsBean.getLimitNumber()) {
                                    ToastUtils.showShort("超过限购数量了哦~");
                                    // Reached when stock suffices but the limit does not; the cut
                                    // is the same as the limit case above.
                                    text = String.valueOf((int) ((goodsBean.getLimitNumber() - other) / formatBean.getErpAbcon()));
                                    insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)",formatBean.getFormatId()+"",userId);

                                }

                            }

                        }
/* --------------------------------- 添加活动商品校验---------------------------*/


                        if (!StringUtils.isTrimEmpty(text)) {
                            // Saves the final, possibly clamped, value to the bean, the count view
                            // and the cart.
                            int count = Integer.valueOf(text);
                            formatBean.setCount(count);
                            setCountView.setCount(count);
                            // Both preference flags are set whenever the cart changes from this
                            // page.
                            spUtils.put("hasBuy", true);
                            spUtils.put("changeList", true);

                            //存入本地数据库
                            ShoppingCart cart = new ShoppingCart();
                            cart.setBuyerId(userId);
                            cart.setSellerId((long) sellerId);
                            // Cart rows from this page always use method 0.
                            cart.setMethodId(0L);
                            cart.setFormatId(formatBean.getFormatId());
                            cart.setGoodsNumber(count);
                            cart.setPrice(formatBean.getFormatPrice());
                            // shopping writes the row for this format with the new number.
                            shoppingCartManager.shopping(cart);
                            // Re-reads the cart and recomputes the badge total instead of
                            // adjusting it by the difference.
                            List<ShoppingCart> list = shoppingCartManager.getByUser(userId);
                            setTotalCount(list);

                            // Refreshes the gift count for the new quantity.
                            getPresentData();

                        }
                    }
                });


            }
        });

        // Handles the step buttons: increments are checked first; decrements are never checked.
        // After more than five net taps one way, the number dialog opens instead.
        goodsItemAdapterNew.setOnCountChangeListener(new GoodsItemAdapterNew.OnCountChangeListener() {

            @Override
            public void countChange(final int parentPosition, final int childPosition, View v, final boolean isAdd, ImageView addImg) {

                GoodsGroup.GoodsListBean.FormatListBean bean = goodsGroups.get(parentPosition).getFormatList().get(childPosition);
                final GoodsGroup.GoodsListBean.FormatListBean formatBean = bean;
                final SetCountView setCountView = (SetCountView) v;
                // The flags are set before any check, so they stay set even when an increment is
                // refused.
                spUtils.put("hasBuy", true);
                spUtils.put("changeList", true);

                final GoodsGroup.GoodsListBean goodsBean = goodsGroups.get(parentPosition);

                // The tap is logged as one unit added or removed before the checks run.
                if (isAdd) {

                    insertLogData("CART_GOODS_ADD", "1", "GOODS_TO_CART", "商品促销页", formatBean.getFormatId()+"",userId);

                }else {

                    insertLogData("CART_GOODS_SUB", "1", "GOODS_TO_CART", "商品促销页", formatBean.getFormatId()+"",userId);
                }



/*-----------------------------活动商品校验----------------------------*/
                ActivityVo activityVo = goodsGroups.get(parentPosition).getActivityVo();
                // All checks below guard increments only.
                if (isAdd) {

                    // Flash-sale goods: sold out, stock and personal limit are checked in that
                    // order, each ending the tap with a message.
                    if (activityVo != null && activityVo.getActivityType() == 20) {
                        //先判断此商品是否被抢购完了
                        if (activityVo.getLeftAty() == 0) {
                            ToastUtils.showShort("商品已经售罄了~");

                            return;
                        }

                        // 修正后的本地时间
                        long localActivityTime = System.currentTimeMillis() - activityVo.getLocateActivityTime() + activityVo.getNow();

                        // Stock check only strictly after the start: with 2 left and a count of 2,
                        // the tap is refused.
                        if (localActivityTime > activityVo.getActivityBeginTime()) {
                            //判断剩余库存 已经比较过的  剩余数量等于最大数量
                            if (formatBean.getCount() >= activityVo.getLeftAty()) {
                                ToastUtils.showShort("此商品剩余库存为" + activityVo.getLeftAty());
                                return;
                            }

                        }

                            //限购判断
                            if (localActivityTime >= activityVo.getActivityBeginTime()) {

                                // The count may reach the limit minus what was already bought: a
                                // limit of 5 with 2 bought refuses taps once the count is 3.
                                if (formatBean.getCount() >= activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                    if (activityVo.getBuyerGoodsNumber() > 0) {
                                        ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() +"，此商品限购" + activityVo.getLimitQty()+activityVo.getUnitNameActivity());

                                    } else {
                                        ToastUtils.showShort("此商品限购" + activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                    }
                                    return;
                                }
                            }


                    } else if (goodsBean.getFqtyNumberString() != null && (goodsBean.getShowStockIsOrder()==0) && goodsBean.getIsLimit() == 0) {
                        // Unlike the dialog, this sum includes the tapped format's own units,
                        // since its count is kept and one unit is added.
                        int other = 0;  //设置其他的库存
                        for (GoodsGroup.GoodsListBean.FormatListBean otherBean : goodsBean.getFormatList()) {

                            other = other + (int) (otherBean.getCount() * otherBean.getErpAbcon());


                        }
                        // For example, counts of 3 here and 2 elsewhere, both at getErpAbcon 12,
                        // hold 60 units; one more needs 72, refused if Fqty is below 72.
                        if (other + (int) (formatBean.getErpAbcon() * 1) > goodsBean.getFqty()) {
                            ToastUtils.showShort("库存不足了~");
                            return;
                        }

                    } else if (goodsBean.getIsLimit() == 1) {// 限购
                        // Limited goods use the same sum of every format's units as the stock-only
                        // path.
                        int other = 0;  //设置其他的库存
                        for (GoodsGroup.GoodsListBean.FormatListBean otherBean : goodsBean.getFormatList()) {


                            other = other + (int) (otherBean.getCount() * otherBean.getErpAbcon());


                        }
                        if (other + (int) (formatBean.getErpAbcon() * 1) > goodsBean.getFqty()) {
                            // Over stock with stock above the limit reports the limit; otherwise
                            // it reports stock; either way the tap is refused.
                            if (goodsBean.getFqty() > goodsBean.getLimitNumber()) {
                                ToastUtils.showShort("超过限购数量了哦~");

                                return;
                            } else {
                                ToastUtils.showShort("库存不足了~");

                                return;
                            }

                        } else if (other + (int) (formatBean.getErpAbcon() * 1) > goodsBean.getLimitNumber()) {

                            // Stock suffices but one more unit would pass the limit number, so the
                            // tap is refused.
                            ToastUtils.showShort("超过限购数量了哦~");
                            return;
                        }

                    }


                }

/*-----------------------------活动商品校验----------------------------*/


                if (isAdd) {
                    // Tracks net taps in a row: adds push it up, subtracts pull it down, so
                    // alternating taps stay near zero.
                    formatBean.setEditCount(formatBean.getEditCount() + 1);
                } else {
                    formatBean.setEditCount(formatBean.getEditCount() - 1);
                }

                // 连续点击超过5次时改为弹出数量输入框
                if (formatBean.getEditCount() > 5 || formatBean.getEditCount() < -5) {
                    // Going past five either way resets the counter and opens the number dialog;
                    // the tap that triggered it does not change the count.
                    formatBean.setEditCount(0);

                    // This dialog repeats the inputCount checks but enters them through the time
                    // test below.
                    dialogManager.showSetCountDialog(PresentDetailActivity.this, new DialogManager.OnKeyboardSureClickListener() {
                        @Override
                        public void keyboardSureClick(String text) {
                            // An empty entry leaves the count and cart unchanged.
                            if (StringUtils.isTrimEmpty(text)) {
                                return;
                            }
                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(用户设置数量)", formatBean.getFormatId()+"",userId);

                            /*---------------------------------添加活动商品校验---------------------------*/
                            ActivityVo activityVo = goodsGroups.get(parentPosition).getActivityVo();
                            // 修正后的本地时间
                            long localActivityTime = activityVo == null ? 0 : System.currentTimeMillis() - activityVo.getLocateActivityTime() + activityVo.getNow();
                            // A null activity gets time 0 so no activity getters are called; goods
                            // with an activity that has not started skip every check, including
                            // the stock and limit ones.
                            if (activityVo == null || localActivityTime >= activityVo.getActivityBeginTime() ) {//当前时间大于活动时间
                                // Type 20 uses the same flash-sale clamps as the inputCount
                                // dialog: the personal allowance first, then remaining stock
                                // strictly after the start.
                                if (activityVo != null && activityVo.getActivityType() == 20) {// 活动商品
                                    //判断此人是否抢购过此商品
                                    if (Integer.valueOf(text) > activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber()) {
                                        if (activityVo.getBuyerGoodsNumber() > 0) {
                                            ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() +"，此商品限购" + activityVo.getLimitQty()+activityVo.getUnitNameActivity());

                                        } else {
                                            ToastUtils.showShort("此商品限购" + activityVo.getLimitQty()+activityVo.getUnitNameActivity());
                                        }
                                        // A limit of 5 with 2 already bought cuts an entry of 4 to
                                        // 3.
                                        text = String.valueOf(activityVo.getLimitQty() - activityVo.getBuyerGoodsNumber());
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)", formatBean.getFormatId()+"",userId);

                                    }


                                    // Only strictly after the start is the entry also cut to the
                                    // remaining stock.
                                    if (localActivityTime > activityVo.getActivityBeginTime()) {
                                        if (Integer.valueOf(text) > activityVo.getLeftAty()) {  //更改的数量大于剩余的
                                            if (activityVo.getBuyerGoodsNumber() > 0) {
                                                ToastUtils.showShort("您抢购了" + activityVo.getBuyerGoodsNumber() + activityVo.getUnitNameActivity() +"，此商品库存还剩" + activityVo.getLeftAty()+activityVo.getUnitNameActivity());

                                            } else {
                                                ToastUtils.showShort("此商品库存还剩：" + activityVo.getLeftAty()+activityVo.getUnitNameActivity());
                                            }
                                            text = String.valueOf(activityVo.getLeftAty());

                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)", formatBean.getFormatId()+"",userId);
                                        }
                                    }

                                } else if (goodsBean.getFqtyNumberString() != null && (goodsBean.getShowStockIsOrder()==0) && goodsBean.getIsLimit() == 0) {
                                    // 计算出总库存-其他规格已经占用了多少库存
                                    int other = 0;  //设置其他的库存
                                    for (GoodsGroup.GoodsListBean.FormatListBean otherBean : goodsBean.getFormatList()) {
                                        if (!otherBean.getFormatId().equals(formatBean.getFormatId())) {

                                            other = other + (int) (otherBean.getCount() * otherBean.getErpAbcon());


                                        }
                                    }

                                    // Same stock clamp as inputCount: other formats' units plus
                                    // this entry must fit within Fqty.
                                    if ((int) (formatBean.getErpAbcon() * Integer.valueOf(text)) + other > goodsBean.getFqty()) {  //更改的数量大于剩余的
                                        ToastUtils.showShort("库存不足了~");
                                        text = String.valueOf((int) ((goodsBean.getFqty() - other) / formatBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)", formatBean.getFormatId()+"",userId);

                                    }
                                } else if (goodsBean.getIsLimit() == 1) {// 限购
                                    // Same limited-goods clamps as inputCount: stock first, then
                                    // the limit number.
                                    int other = 0;  //设置其他的库存
                                    for (GoodsGroup.GoodsListBean.FormatListBean otherBean : goodsBean.getFormatList()) {
                                        if (!otherBean.getFormatId().equals(formatBean.getFormatId())) {
                                            other = other + (int) (otherBean.getCount() * otherBean.getErpAbcon());
                                        }
                                    }
                                    //进行双重判断  总库存<限购 || 最大库存<限购
                                    if (((int) (formatBean.getErpAbcon() * Integer.valueOf(text)) + other) > goodsBean.getFqty()) {
                                        // When stock exceeds the limit, the limit decides the cut;
                                        // otherwise stock does.
                                        if (goodsBean.getFqty() > goodsBean.getLimitNumber()) {
                                            ToastUtils.showShort("超过限购数量了哦~");
                                            text = String.valueOf((int) ((goodsBean.getLimitNumber() - other) / formatBean.getErpAbcon()));
                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)", formatBean.getFormatId()+"",userId);

                                        } else {
                                            ToastUtils.showShort("库存不足了~");
                                            text = String.valueOf((int) ((goodsBean.getFqty() - other) / formatBean.getErpAbcon()));
                                            insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)", formatBean.getFormatId()+"",userId);
                                        }
                                    } else if ((int) (formatBean.getErpAbcon() * Integer.valueOf(text)) + other > goodsBean.getLimitNumber()) {
                                        ToastUtils.showShort("超过限购数量了哦~");
                                        text = String.valueOf((int) ((goodsBean.getLimitNumber() - other) / formatBean.getErpAbcon()));
                                        insertLogData("CART_GOODS_SET", text, "GOODS_TO_CART", "商品促销页(系统设置数量)", formatBean.getFormatId()+"",userId);
                                    }

                                }


                            }

/* --------------------------------- 添加活动商品校验---------------------------*/

                            if (!StringUtils.isTrimEmpty(text)) {
                                // Saves the final value to the bean, view and cart, as in
                                // inputCount.
                                int count = Integer.valueOf(text);
                                formatBean.setCount(count);
                                setCountView.setCount(count);
                                spUtils.put("hasBuy", true);
                                spUtils.put("changeList", true);

                                //存入本地数据库
                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setMethodId(0L);
                                cart.setFormatId(formatBean.getFormatId());
                                cart.setGoodsNumber(count);
                                cart.setPrice(formatBean.getFormatPrice());
                                // Writes the row, then re-reads the cart so the badge total is
                                // recomputed from the database.
                                shoppingCartManager.shopping(cart);
                                List<ShoppingCart> list = shoppingCartManager.getByUser(userId);
                                setTotalCount(list);
                                getPresentData();

                            }
                        }
                    });
                    // Ends the tap here; the count changes only through the dialog.
                    return;
                }

                // Plain step: the count moves by one and the badge total moves with it, without
                // re-reading the cart.
                int count;

                if (isAdd) {

                    count = formatBean.getCount() + 1;

                    // Kept in step with the cart row written below; setTotalCount recomputes it on
                    // the next dialog change.
                    totalCount++;
                } else {
                    count = formatBean.getCount() - 1;
                    totalCount--;
                }
                //存入本地数据库
                ShoppingCart cart = new ShoppingCart();
                // Same cart fields as the dialog paths, with the one-step count.
                cart.setBuyerId(userId);
                cart.setSellerId((long) sellerId);
                cart.setFormatId(formatBean.getFormatId());
                cart.setPrice(formatBean.getFormatPrice());
                // Method id 0, matching the other cart writes on this page.
                cart.setMethodId(0L);
                cart.setGoodsNumber(count);
                // Writes before updating the bean and view, so the stored cart and the screen show
                // the same count.
                shoppingCartManager.shopping(cart);

                formatBean.setCount(count);
                setCountView.setCount(count);

                // The badge uses the incrementally tracked total.
                badge.setBadgeNumber(totalCount);
                // Refreshes the gift total for the new count.
                getPresentData();



            }
        });


            goodsItemAdapterNew.setOnMyImgClickListener(new GoodsItemAdapterNew.OnMyImgClickListener() {
        @Override
        public void myImgClickListener(int parentPosition) {
            // Opens the picture viewer with the goods' picture list, or shows a toast when it is
            // empty.
            List<GoodsGroup.GoodsListBean.PictureListBean> list = goodsGroups.get(parentPosition).getPictureList();
            LogUtils.e(list.size() + "");
            if (list.size() > 0) {
                showBigPicUtils2.getInstance().showImgList(list, PresentDetailActivity.this);
            } else {
                ToastUtils.showShort("没有图片");
            }
        }
    });

            goodsItemAdapterNew.setOnStarClickListener(new GoodsItemAdapterNew.OnStarClickListener() {
        @Override
        public void starClickListener(int parentPosition) {
            // A goods counts as favourited only when getIsCollect is 1; any other value takes the
            // favourite path.
            final GoodsGroup.GoodsListBean goodsBean = goodsGroups.get(parentPosition);
            if (goodsBean.getIsCollect()!=1) {
                starGoods(goodsBean);
            } else {
                unStarGoods(goodsBean);
            }
        }
    });

            // The goods name area opens the goods' detail page, as on the other goods lists.
            goodsItemAdapterNew.setOnDetailProductClickListenr(new GoodsItemAdapterNew.OnDetailProductClickListener() {
        @Override
        public void detailProductClickListener(int parentPosition) {
            // This local goodsId shadows the field read in initData.
            long goodsId = goodsGroups.get(parentPosition).getGoodsId();
            Intent intent = new Intent(PresentDetailActivity.this, WebProductDetailActivity.class);
            // For goods 42 the page loads VERSON_CHECK +
            // "/uniAppBuyer/#/pages/goods/detail?goodsId=42".
            intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/detail?goodsId=" + goodsId);
            startActivity(intent);
        }
    });

}


    /**
     * Sums every row's goods number into totalCount and shows it on the badge: rows of 2 and 3
     * give 5, and an empty list gives 0.
     */
    private void setTotalCount(List<ShoppingCart> list) {
        int count = 0;
        for (ShoppingCart cart : list) {
            count = count + cart.getGoodsNumber();
        }

        totalCount = count;
        badge.setBadgeNumber(totalCount);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        // User and seller ids come from the "userInfo" preferences; a missing seller id reads as
        // 0.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId", 0);
        // The activity, its id and the goods id come from the bundle passed in here.
        activityVo = (ActivityVo) savedInstanceState.getSerializable("activityVo");
        activityId = savedInstanceState.getInt("activityId", 0);
        goodsId = savedInstanceState.getLong("goodsId", 0);
        // These objects must exist before initView and the request callbacks use them.
        dialogManager = new DialogManager();

        // Created once here; the adapter and every later append share this instance.
        goodsGroups = new ArrayList<>();
        shoppingCartManager = new ShoppingCartManager();
        // Starts the goods request; its result is handled later on the main thread.
        obtainData();



    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks stop updating this page's views after it is
        // destroyed.
        if (this.countdownTask != null && this.countdownTimer != null) {
            this.countdownTask.cancel();
            this.countdownTimer.cancel();
            this.countdownTask=null;
            this.countdownTimer =null;
        }
    }

    /**
     * Timer and task for the start countdown; both are null when no countdown is running.
     */
    Timer countdownTimer;

    TimerTask countdownTask;
    /**
     * Seconds left until the start; set in setTime and reduced by one on each tick.
     */
    long remainingSeconds;

    /*活动开始倒计时*/
    private void setTime(ActivityVo goodsBean) {
        // An activity whose start is at or before the server time shows the running text and gets
        // no countdown.
        if (goodsBean.getActivityBeginTime()-goodsBean.getNow() <=0) {
            endTime_tv.setText("活动正在进行");
            return;
        }
        // Cancels any earlier countdown so that loading twice does not run two timers on the same
        // text view.
        if (this.countdownTimer != null) {
            if (this.countdownTask != null) {

                this.countdownTask.cancel();
                this.countdownTimer.cancel();
                this.countdownTask = null;
                this.countdownTimer = null;
            }
        }

        countdownTimer = new Timer();
        // Timer tasks run on the timer thread, so each tick posts its work to the UI thread before
        // touching views.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadProcessor.threadStart();
                        // Each tick removes one second and then redraws, so the first redraw, one
                        // second after scheduling, shows one second less than the first text.
                        remainingSeconds = remainingSeconds - 1;
                        // Splits the seconds into days and zero-padded hours, minutes and seconds:
                        // 90061 seconds shows as 1天01:01:01.
                        String day = remainingSeconds / 60 / 60 / 24 + "";
                        String hours = remainingSeconds / 60 / 60 % 24 + "";
                        if (hours.length() < 2) {
                            hours = "0" + hours;
                        }
                        String minutes = remainingSeconds / 60 % 60 + "";
                        if (minutes.length() < 2) {
                            minutes = "0" + minutes;
                        }
                        String seconds = remainingSeconds % 60 + "";
                        if (seconds.length() < 2) {
                            seconds = "0" + seconds;
                        }
                        endTime_tv.setText("离开始还剩:" + day + "天" + (hours + ":" + minutes + ":" + seconds));

                        // The timer stops once the remaining seconds drop below zero.
                        if (remainingSeconds < 0) {//倒计时结束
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

        // Start minus server time is in milliseconds; dividing by 1000 drops any partial second.
        remainingSeconds = (goodsBean.getActivityBeginTime()-goodsBean.getNow()) / 1000;
        // Draws the first value right away so the text is filled before the first tick.
        String day = remainingSeconds / 60 / 60 / 24 + "";
        String hours = remainingSeconds / 60 / 60 % 24 + "";
        if (hours.length() < 2) {
            hours = "0" + hours;
        }
        String minutes = remainingSeconds / 60 % 60 + "";
        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }
        String seconds = remainingSeconds % 60 + "";
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        endTime_tv.setText("离开始还剩:" + day + "天" + (hours + ":" + minutes + ":" + seconds));

        // Schedules the first tick one second after this call.
        if (countdownTask != null && countdownTimer != null) {
            countdownTimer.schedule(countdownTask, 1000, 1000);//每秒执行一次。这里一定要设置成1000，不能设置成其他数字，不然减的数量不对
        }
    }


    /**
     * Marks the goods as a favourite on the server; the bean is changed only after the call
     * succeeds.
     */
    private void starGoods(final GoodsGroup.GoodsListBean goodsBean) {
        // The request sends only the user id and goods id.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("goodsId", goodsBean.getGoodsId()+"");

        RetrofitFactory.getInstance()
                .star(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showShort("收藏成功！");
                        // Sets the changeList flag and updates both the star flag and getIsCollect
                        // on the bean, so the next tap takes the remove path.
                        spUtils.put("changeList", true);
                        goodsBean.setStar(true);
                        goodsBean.setIsCollect(1);
                        goodsItemAdapterNew.notifyDataSetChanged();
                    }
                });


    }

    /**
     * Removes the goods from favourites; mirrors starGoods with the opposite flag values.
     */
    private void unStarGoods(final GoodsGroup.GoodsListBean goodsBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId+"");
        params.put("goodsId", goodsBean.getGoodsId()+"");

        RetrofitFactory.getInstance()
                .unstar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showShort("取消收藏成功！");
                        spUtils.put("changeList", true);
                        // Clearing both values sends the next tap to starGoods.
                        goodsBean.setStar(false);
                        goodsBean.setIsCollect(0);

                        goodsItemAdapterNew.notifyDataSetChanged();
                    }
                });


    }

}
