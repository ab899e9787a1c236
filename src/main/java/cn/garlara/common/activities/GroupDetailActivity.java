/*
 * Shows one group-buy offer and lets the user pick quantities and join it. initData reads the
 * group id from the bundle and the user id from the "userInfo" preferences, then starts two
 * requests. One loads the group details into the goods list and header; the other loads the user's
 * balance. Each quantity change from the adapter updates the running original and group totals and
 * the badge, and enables the buy bar once the group total reaches the minimum purchase amount.
 * Tapping the bar posts an order and opens a payment screen chosen by whether the balance covers
 * the total.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.GroupGoodsItemAdapter;
import cn.garlara.common.api.beans.GroupsItemVo;
import cn.garlara.common.api.beans.GroupsVo;
import cn.garlara.common.api.beans.MineInfo;
import cn.garlara.common.api.beans.OrderInfo;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.GroupOrder;
import cn.garlara.common.beans.GroupOrderItem;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.DateUtil;
import cn.iwgang.countdownview.CountdownView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class GroupDetailActivity extends BaseActivity implements CountdownView.OnCountdownEndListener {
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.count_down)
    CountdownView countDown;
    @BindView(R.id.tv_lave)
    TextView tvLave;
    @BindView(R.id.tv_fill)
    TextView tvFill;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_min_amt)
    TextView tvMinAmt;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.ll_count_down)
    LinearLayout llCountDown;
    @BindView(R.id.ll_buy)
    RelativeLayout llBuy;
    @BindView(R.id.tv_time_tip)
    TextView tvTimeTip;
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_chart)
    ImageView ivChart;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    private long groupId;
    private List<GroupsItemVo> groupsItemVos;
    private GroupGoodsItemAdapter adapter;
    private int totalCount;
    private double price;
    private double groupPrice;
    private double balanceMoney;
    private double minAmt;
    private GroupsVo groupsVo;
    private SPUtils spUtils;
    private long userId;
    private Badge badge;
    @Override
    public int bindLayout() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        // Setting the flags replaces any existing paint flags with strike-through plus
        // anti-aliasing, so the original price is drawn crossed out.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The adapter keeps whatever list instance groupsItemVos holds at this moment.
        // getGroupDetail fills the list in place, so the adapter shows those items only if it
        // holds that same instance.
        adapter = new GroupGoodsItemAdapter(R.layout.re_group_goods_item, groupsItemVos);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(adapter);
        badge= new QBadgeView(this);

        // The badge starts at the current totalCount and is refreshed only in countChange.
        badge.bindTarget(ivChart).setBadgeNumber(totalCount);

        // onWidgetClick matches the ll_buy id to start createOrder.
        llBuy.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

        // Each + or - on a row changes that item's quantity and adds or removes one unit price
        // from both totals. For example, price 10.0 plus a format price of 2.5 gives 12.5, and
        // groupPrice 0 plus 2.0 gives 2.0. With minAmt 5.0 the bar then stays disabled and reads
        // 还差¥3.0参团.
        adapter.setOnCountChangeListener(new GroupGoodsItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, View view, boolean add) {
                if(add){
                    totalCount++;
                    groupsItemVos.get(position).setGoodsNumber(groupsItemVos.get(position).getGoodsNumber()+1);
                    // addDecimal keeps the totals free of binary drift, so 0.1 plus 0.2 stays 0.3
                    // rather than 0.30000000000000004.
                    price=addDecimal(price, groupsItemVos.get(position).getFormatPrice());
                    groupPrice=addDecimal(groupPrice, groupsItemVos.get(position).getGroupPrice());
                }else{
                    totalCount--;
                    groupsItemVos.get(position).setGoodsNumber(groupsItemVos.get(position).getGoodsNumber()-1);
                    // A decrement reuses addDecimal with the unit prices negated.
                    price=addDecimal(price, -groupsItemVos.get(position).getFormatPrice());
                    groupPrice=addDecimal(groupPrice, -groupsItemVos.get(position).getGroupPrice());
                }

                adapter.notifyDataSetChanged();
                tvPrice.setText("¥"+price);
                tvNowPrice.setText("¥"+groupPrice);
                badge.setBadgeNumber(totalCount);
                // Only the group price total is checked against the threshold; the struck-through
                // original total has no effect on it.
                if(groupPrice>=minAmt){
                    llBuy.setEnabled(true);
                    tvBuy.setText("立即参团");
                    llBuy.setBackgroundColor(Color.parseColor("#46B24C"));
                }else{
                    llBuy.setEnabled(false);
                    llBuy.setBackgroundColor(Color.parseColor("#959595"));
                    tvBuy.setText("还差¥"+addDecimal(minAmt, -groupPrice)+"参团");
                }
            }
        });

    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getLong yields 0 when the key is absent, so a missing extra requests group 0.
        groupId=bundle.getLong("groupId");
        spUtils=SPUtils.getInstance("userInfo");
        userId=spUtils.getLong("userId");
        // A new empty list is created before either request starts, so onSuccess can clear and
        // refill it.
        groupsItemVos=new ArrayList<GroupsItemVo>();
        getGroupDetail();
        getUserInfo();
    }

    /**
     * 拿到团购详情
     */
    private void getGroupDetail() {
        Map<String,String> map=new HashMap<String, String>();
        // Both ids travel as decimal strings in the request map.
        map.put("groupId",groupId+"");
        map.put("userId",userId+"");
        RetrofitFactory.getInstance().getGroupsDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<GroupsVo>(this) {
                    @Override
                    public void onSuccess(GroupsVo bean) {
                        // The cached response is what createOrder checks before it builds an
                        // order.
                        groupsVo=bean;
                        // The purchase threshold comes from buyerAmt. The separate getMinAmt value
                        // is only the group's fill target shown in tvFill.
                        minAmt=bean.getBuyerAmt();
                        // The list is cleared and copied element by element rather than replaced,
                        // which keeps the instance shared with the adapter.
                        groupsItemVos.clear();
                        for(GroupsItemVo groupsItemVo:bean.getItemList()){
                            groupsItemVos.add(groupsItemVo);
                        }
                        adapter.notifyDataSetChanged();

                        // updateView sets the bar back to its disabled initial state for the
                        // freshly loaded group.
                        updateView(bean);

                    }
                });

    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        Map<String,String> map=new HashMap<String, String>();
        map.put("userId",userId+"");
        RetrofitFactory.getInstance().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MineInfo>() {
                    @Override
                    public void onSuccess(MineInfo bean) {
                        // The balance is kept both for display and for choosing the payment screen
                        // in createOrder.
                        balanceMoney=bean.getBalanceMoney();
                        tvBalance.setText("¥"+balanceMoney);
                    }
                });
    }

    /**
     * 更新view
     */
    private void updateView(GroupsVo bean) {
        try {
            tvGroupName.setText(bean.getGroupTitle());
            tvMinAmt.setText("起购价¥"+minAmt);
            // endTime must match this pattern, and it is read in the device's default time zone.
            // If parsing fails, the catch skips the countdown and everything after it: the image,
            // the amounts, the end listener and the initial bar state.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now=new Date().getTime();
            long end=format.parse(bean.getEndTime()).getTime();
            // The countdown length is the remaining milliseconds. An end time of 10:00:00 seen at
            // 09:58:30 gives 90000.
            countDown.start(end-now);
            // When the logo is blank, Glide gets an empty path instead of the bare image prefix.
            String imgUrl="";
            if(!StringUtils.isTrimEmpty(bean.getGroupLogo())){
                imgUrl=ApiUrl.IMG_HEAD+bean.getGroupLogo();
            }
            Glide.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_img)
                    .crossFade()
                    .into(ivImg);
            tvLave.setText("¥"+bean.getLaveAmt());
            tvFill.setText("满¥"+bean.getMinAmt()+"成团");
            tvJoin.setText("已有"+bean.getJoinNum()+"人参团");
            // The end listener is attached after start, so onEnd is what disables buying once time
            // runs out.
            countDown.setOnCountdownEndListener(this);
            // Nothing is selected yet, so the shortfall shown is the whole minAmt.
            llBuy.setEnabled(false);
            llBuy.setBackgroundColor(Color.parseColor("#959595"));
            tvBuy.setText("还差¥"+minAmt+"参团");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnd(CountdownView cv) {
        llBuy.setEnabled(false);
        llBuy.setBackgroundColor(Color.parseColor("#959595"));
        tvBuy.setText("时间结束");
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_buy:
                createOrder();
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // This returns early until getGroupDetail has succeeded, because the group id and item
        // list come from that response.
        if(groupsVo==null){
            return;
        }
        GroupOrder order=new GroupOrder();
        order.setBuyerId(userId);
        order.setGroupId(groupsVo.getGroupId());
        // The preferred delivery time is always noon of the day DateUtil reports as tomorrow.
        order.setBestTime(DateUtil.getTomorrowDate()+" 12:00");
        List<GroupOrderItem> groupOrderItems=new ArrayList<GroupOrderItem>();
        for(GroupsItemVo groupsItemVo:groupsItemVos){
            // Only rows with a positive quantity become order lines, so an order may carry an
            // empty item list if nothing was picked.
            if(groupsItemVo.getGoodsNumber()>0){
                GroupOrderItem groupOrderItem=new GroupOrderItem();
                groupOrderItem.setSellerId(groupsItemVo.getSellerId());
                groupOrderItem.setFormatId(groupsItemVo.getFormatId());
                groupOrderItem.setGroupNum(groupsItemVo.getGoodsNumber());
                groupOrderItem.setGroupPrice(groupsItemVo.getGroupPrice());
                groupOrderItem.setItemId(groupsItemVo.getItemId());
                groupOrderItems.add(groupOrderItem);
            }
        }

        order.setItemList(groupOrderItems);

        RetrofitFactory.getInstance().creatGroupOrder(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderInfo>(this) {
                    @Override
                    public void onSuccess(OrderInfo bean) {
                        Intent intent;
                        // The server's total decides the route. If balance is at least the total,
                        // the balance screen gets both amounts. Otherwise PayActivity receives the
                        // shortfall, so balance 30.0 against total 50.0 sends 20.0 with type 1.
                        if(balanceMoney>=bean.getTotalAmount()){
                            intent=new Intent(GroupDetailActivity.this, BalancePayActivity.class);
                            intent.putExtra("balanceMoney",balanceMoney);
                            intent.putExtra("total",bean.getTotalAmount());
                        }else{
                            intent=new Intent(GroupDetailActivity.this, PayActivity.class);
                            intent.putExtra("total",bean.getTotalAmount()-balanceMoney);
                            intent.putExtra("type", 1);
                        }

                        intent.putExtra("orderNumber",bean.getOrderNumber());
                        intent.putExtra("orderId",bean.getOrderId());
                        startActivity(intent);
                        // RESULT_OK is set before finishing, so the caller sees success once the
                        // payment screen has been launched.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    /**
     * BigDecimal.valueOf uses each double's shortest decimal string, so the sum is exact in
     * decimal before it is converted back to a double.
     */
    private static double addDecimal(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
