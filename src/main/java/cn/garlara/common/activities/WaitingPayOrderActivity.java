/*
 * Lists the buyer's unpaid orders (order status "0") as expandable groups in a pull-to-refresh
 * RecyclerView, and sends each order on to cancellation, re-ordering, detail, coupon choice or
 * payment. A refresh fires three requests at once, for the orders, the usable balance and the pay
 * methods, and only the order request ends the refresh animation. orderItems is the list the
 * adapter shows, and the adapter reports taps as a group index plus an order index into it.
 * mPosition/mChild, couponId and couponOrder carry a chosen coupon from ChooseCouponActivity back
 * to one order until it is paid. initData must run before initView, which builds the adapter over
 * orderItems, and initView must run before doBusiness, which puts listeners on that adapter.
 */
package cn.garlara.common.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.WaitingPayOrderListGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.PrepareOrder;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.api.beans.payItem;
import cn.garlara.common.api.beans.payStyleBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.BlanceBean;
import cn.garlara.common.beans.CouponCallBack;
import cn.garlara.common.beans.PayedEvent;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.beans.UnPayEvent;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.rxhttp.RetrofitFactoryVersion;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitingPayOrderActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_orders)
    RecyclerView reOrders;
    /**
     * Registered in initView and unregistered in onDestroy; while registered, PayedEvent and
     * UnPayEvent trigger a reload.
     */
    private EventBus eventBus;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Read from the "userInfo" preferences and sent as both buyerId and userId in the requests
     * below.
     */
    private long userId;
    /**
     * Built over orderItems; the code changes that list in place and then only calls
     * notifyDataSetChanged, so the two must stay the same list.
     */
    private WaitingPayOrderListGroupAdapter orderGroupAdapter;
    /**
     * Outer index is a group, inner index (getList()) is one order; every adapter callback's
     * position1/position2 pair indexes into this.
     */
    List<OrderItem> orderItems;
    private SPUtils spUtils;
    int selectedCouponCount;
    /**
     * Shared by judgeCoupons and both getMyCoupons overloads, each of which clears it first; the
     * "position" returned by the coupon picker indexes into it, so it must not be refilled while
     * the picker is open.
     */
    List<PrepareOrder.CouponReceivesBean> myCoupons;//我的优惠卷
    /**
     * 0 means no coupon is chosen; otherwise the id of the coupon applied to couponOrder.
     */
    private int couponId = 0;
    /**
     * Compared by reference, not by value, so it only matches the exact ListBean object that was
     * on screen when the coupon was chosen.
     */
    private OrderItem.ListBean couponOrder;//优惠卷所属订单
    /**
     * Group and order index saved when the coupon button is tapped, read back when the picker
     * returns with request code 2.
     */
    private int mPosition, mChild;
    /**
     * Read from preferences with default 0 and written as the seller on every cart row added by
     * getOrderDetailAddSql.
     */
    int sellerId;
    /**
     * Stays 0 until the first balance response arrives, so a pay tap before that always counts as
     * not enough balance.
     */
    private double balanceMoney;

    /**
     * Pay methods from the server minus type 2; getUserInfo sends it to the pay screen and reads
     * it when choosing that screen.
     */
    private List<payItem> payList;
    /**
     * Maps pay type to name for the same methods as payList, so containsKey(4) can test whether
     * balance payment is offered.
     */
    private HashMap<Integer, String> mapPayList;
    private ShoppingCartManager shoppingCartManager;//购物车数据库管理

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Starts the refresh from code after 200 ms instead of waiting for a pull; the refresh runs
     * onRefreshBegin, so every call reloads orders, balance and pay methods.
     */
    private void autoRefresh() {
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                storeHousePtrFrame.autoRefresh();
            }
        }, 200);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_waiting_pay_order;
    }

    @Override
    public void doBusiness(Context mContext) {

        autoRefresh();
        // The three calls do not wait on each other; only getOrders calls refreshComplete, so the
        // balance and pay list can still be loading after the header hides.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getOrders();
                getBalance();
                getPayList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Confirmation dialog for an unpaid order: on confirm, CacelOrder cancels it on the server
        // and, only on success, getOrderDetailAddSql copies its goods into the local cart and
        // leaves this screen.
        orderGroupAdapter.setOnUpdateOrderListener(new WaitingPayOrderListGroupAdapter.OnUpdateOrderListener() {
            @Override
            public void updateOrderClick(int position1, int position2) {
                final Dialog dialog = new Dialog(WaitingPayOrderActivity.this, R.style.dialog);
                View dialogView = LayoutInflater.from(WaitingPayOrderActivity.this).inflate(R.layout.custom_dialog, null);
                TextView tvCancel = dialogView.findViewById(R.id.dialog_cancel);
                TextView tvConfirm = dialogView.findViewById(R.id.dialog_confirm);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        // The order is looked up from the indexes captured when the dialog opened,
                        // not when confirm is pressed.
                        map.put("orderId", orderItems.get(position1).getList().get(position2).getOrderId() + "");
                        RetrofitFactory.getInstance().CacelOrder(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                      getOrderDetailAddSql(position1, position2);
                                    }
                                });
                    }
                });
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                // 居中显示
                window.setGravity(Gravity.CENTER);
                //设置宽和高
                window.setLayout(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置点击外部可取消
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        orderGroupAdapter.setOnChildClickListener(new WaitingPayOrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int position1, int position2) {
                getOrderDetail(position1, position2);
            }
        });
        // Tapping a group's date row flips that group's expand flag; getOrders sets every group to
        // expanded on load.
        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_date:
                        if (orderItems.get(position).isExpand()) {
                            orderItems.get(position).setExpand(false);
                        } else {
                            orderItems.get(position).setExpand(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;

                }
            }
        });
        // The adapter calls this when an order's pay time runs out; cancelOrder then marks the row
        // unpayable instead of removing it.
        orderGroupAdapter.setTimeOverListener(new WaitingPayOrderListGroupAdapter.TimeOverListener() {
            @Override
            public void timeOver(int position1, int position2) {
                cancelOrder(position1, position2);
            }
        });
        // Saves which order the picker was opened for, because onActivityResult only receives the
        // coupon index and needs these to find the order again.
        orderGroupAdapter.setOnCouponListener(new WaitingPayOrderListGroupAdapter.OnCouponListener() {
            @Override
            public void couponClick(int position1, int position2) {
                OrderItem.ListBean listBean = orderItems.get(position1).getList().get(position2);
                mChild = position2;
                mPosition = position1;
                getMyCoupons(listBean.getOrderNumber());
            }
        });
        orderGroupAdapter.setOnPayClickListener(new WaitingPayOrderListGroupAdapter.OnPayClickListener() {
            @Override
            public void payClick(final int position1, final int position2) {
                final OrderItem.ListBean listBean = orderItems.get(position1).getList().get(position2);
                final double couponMoney = listBean.getCouponMoney();
              //已选了优惠券就直接去支付,否则先检查有没有可用的优惠券
                if(couponMoney> 0 ){
                    getUserInfo(listBean,couponMoney);
                }else {
                    judgeCoupons(listBean.getTotalAmount(), listBean,couponMoney);
                }
            }
        });
    }

    /**
     * Fetches the order's goods and inserts one selected cart row per product in the first
     * returned ShoppingCartBean, with this buyer and the stored seller. It then sets the
     * "moreOrder" preference, closes this screen and posts TranslateEvent(2), the same exit that
     * showDialog takes.
     */
    final void getOrderDetailAddSql(final int position1, final int position2) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderItems.get(position1).getList().get(position2).getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getOrderDetail(map)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(WaitingPayOrderActivity.this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeans) {
                        //添加,更新购物车
                        List<ShoppingCartBean.ProductVosBean> productVos = shoppingCartBeans.get(0).getProductVos();
                        for (ShoppingCartBean.ProductVosBean productVo : productVos) {
                            ShoppingCart cart = new ShoppingCart();
                            cart.setPrice(productVo.getFormatPrice());
                            cart.setBuyerId(userId);
                            cart.setSellerId((long) sellerId);
                            cart.setFormatId((long) productVo.getFormatId());
                            cart.setMethodId((long) productVo.getMethodId());
                            cart.setIsSelected(1);
                            // The goods count is cast to int, so any fraction is dropped (2.0
                            // becomes 2, 2.7 becomes 2).
                            cart.setGoodsNumber((int) productVo.getGoodsNumber());
                            shoppingCartManager.insert(cart);
                        }
                        spUtils.put("moreOrder",true);
                        finish();
                        EventBus.getDefault().post(new TranslateEvent(2));
                    }
                });
    }


    /**
     * Sends an empty parameter map and parses usableMoney, a string, into balanceMoney; on failure
     * balanceMoney keeps its last value.
     */
    private void getBalance() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactory.getInstance().CheckBlance(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BlanceBean>() {
                    @Override
                    public void onSuccess(BlanceBean stringBaseResponse) {
                        balanceMoney = Double.valueOf(stringBaseResponse.getUsableMoney());
                    }
                });
    }


    /**
     * Before paying with no coupon applied, checks whether any of the buyer's coupons could apply.
     * A coupon counts if its status is 0 and money reaches its fullMoney threshold: with money 50,
     * a status-0 coupon with fullMoney 30 counts and one with fullMoney 60 does not. With no
     * coupons, or none that count, it goes straight to getUserInfo. Otherwise it shows a reminder,
     * and only the confirm button goes on to payment.
     */
    private void judgeCoupons(final double money, final OrderItem.ListBean listBean, final double couponMoney) {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        RetrofitFactory.getInstance().getMyCouponList2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<PrepareOrder.CouponReceivesBean>>() {
                    @Override
                    public void onSuccess(List<PrepareOrder.CouponReceivesBean> couponReceivesBeans) {
                        if (couponReceivesBeans.size() == 0) {
                            getUserInfo(listBean,couponMoney);
                        } else {
                            // Refills the shared myCoupons list, replacing anything an earlier
                            // coupon lookup left there.
                            myCoupons.clear();
                            for (PrepareOrder.CouponReceivesBean couponReceivesBean : couponReceivesBeans) {
                                if (money >= couponReceivesBean.getFullMoney() && couponReceivesBean.getStatus() == 0) {
                                    myCoupons.add(couponReceivesBean);
                                }
                            }
                            if (myCoupons.size() > 0) {//如果有,别急着去支付呀
                                new SweetAlertDialog(WaitingPayOrderActivity.this, 4)
                                        .setTitleText("温馨提示")
                                        .setContentText("您有优惠卷未使用,是否确认提交")
                                        .setConfirmText("确认")
                                        .setCancelText("取消")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                                getUserInfo(listBean,couponMoney);
                                            }
                                        })
                                        .show();
                            } else {
                                getUserInfo(listBean,couponMoney);
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the pay screen for one order and starts it; the amount due is totalAmount minus
     * couponMoney. If type 4 is the only pay method, it opens BalancePayActivity whatever the
     * balance. If the balance covers the amount and methods are known, it opens BalancePayActivity
     * when type 4 is among them and PayActivity otherwise. If the balance covers it and no methods
     * are known, it opens BalancePayActivity. In any other case it opens PayActivity. Example:
     * total 100, coupon 20, balance 90, methods {1, 4}: 90 ≥ 80, so BalancePayActivity with total
     * 80; with balance 50 it would be PayActivity with total 80.
     */
    final void getUserInfo(OrderItem.ListBean listBean, double couponMoney) {

        //如果只有一种支付方式且为余额
        Intent intent;
        if(payList.size() == 1 && payList.get(0).getType() == 4){
            intent = new Intent(this, BalancePayActivity.class);
            intent.putExtra("total", listBean.getTotalAmount()-couponMoney);
        } else if (balanceMoney >= listBean.getTotalAmount()-couponMoney && payList.size()>0) {//先判断余额有没有,在判断可用支付方式中有没有余额支付,在预支付!

            if (mapPayList.containsKey(4)) {
                Intent i = new Intent(this, BalancePayActivity.class);
                i.putExtra("total", listBean.getTotalAmount()-couponMoney);
                intent = i;
            } else {
                Intent i = new Intent(this, PayActivity.class);
                i.putExtra("total", listBean.getTotalAmount() - couponMoney);
                // Only the PayActivity branches add lockMoney; the BalancePayActivity branches
                // never send it.
                i.putExtra("lockMoney", listBean.getLockMoney());
                intent = i;
            }

        }else if( balanceMoney >= listBean.getTotalAmount()-couponMoney && payList.size() == 0){
            Intent i = new Intent(this, BalancePayActivity.class);
            i.putExtra("total", listBean.getTotalAmount()-couponMoney);
            intent = i;
        } else {//余额不够的话,去支付页面
            Intent i = new Intent(this, PayActivity.class);
            i.putExtra("total", listBean.getTotalAmount()-couponMoney);
            i.putExtra("lockMoney", listBean.getLockMoney());
            intent = i;
        }

        // couponId is sent only with the order it was chosen for in onActivityResult.
        if (couponId != 0 && listBean == couponOrder) {
            intent.putExtra("couponId", couponId);
        }
        // The pay list goes only when non-empty; the Serializable cast holds because payList is an
        // ArrayList made in initData.
        if (payList.size() > 0) {
            intent.putExtra("payList", (Serializable) payList);
        }
        intent.putExtra("balanceMoney", balanceMoney);
        intent.putExtra("orderNumber", listBean.getOrderNumber());
        intent.putExtra("orderId", listBean.getOrderId());
        // Launched with request code 1, which onActivityResult treats as a return from payment;
        // this activity finishes right after launching.
        startActivityForResult(intent,1);
        finish();
    }



    /**
     * Loads orders with status "0" for this buyer and rebuilds orderItems, expanding every group
     * and marking every order payable. New ListBean objects replace the old ones, so a coupon
     * chosen before the reload no longer matches couponOrder by identity and is not sent with
     * payment. refreshComplete runs on success and on failure, so the header always hides.
     */
    private void getOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("orderStatus", "0");
        RetrofitFactory.getInstance().getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onSuccess(List<OrderItem> orderItemResponse) {
                        orderItems.clear();
                        for (OrderItem orderItem : orderItemResponse) {
                            orderItem.setExpand(true);
                            for (OrderItem.ListBean listBean : orderItem.getList()) {
                                listBean.setCanPay(true);
                            }
                            orderItems.add(orderItem);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    //按订单号查询可用的优惠卷
    private void getMyCoupons(String orderNumber) {
        // The body is the bare order number sent with a JSON media type, not a JSON object around
        // it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), orderNumber);
        RetrofitFactory.getInstance().getMyCouponListNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<PrepareOrder>() {
                    @Override
                    public void onSuccess(PrepareOrder prepareOrder) {
                        myCoupons.clear();
                        // Unlike the buyerId lookups, this keeps every coupon the server returns
                        // with no threshold or status filter; the server answer decides
                        // eligibility.
                        for (PrepareOrder.CouponReceivesBean couponReceivesBean : prepareOrder.getCouponReceives()) {
                            myCoupons.add(couponReceivesBean);
                        }
                        if (myCoupons.size() > 0) {
                            Intent intent = new Intent(WaitingPayOrderActivity.this, ChooseCouponActivity.class);
                            intent.putExtra("coupons", (Serializable) myCoupons);

                            // Request code 2 sends the picker's result to the coupon branch of
                            // onActivityResult.
                            startActivityForResult(intent, 2);
                        } else {
                            Toast.makeText(mContext, "没有符合条件的优惠卷", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same eligibility filter as judgeCoupons (status 0 and money at or above fullMoney), but a
     * match opens the coupon picker instead of asking to confirm payment.
     */
    private void getMyCoupons(final double money) {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        RetrofitFactory.getInstance().getMyCouponList2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<PrepareOrder.CouponReceivesBean>>() {
                    @Override
                    public void onSuccess(List<PrepareOrder.CouponReceivesBean> couponReceivesBeans) {
                        myCoupons.clear();
                        for (PrepareOrder.CouponReceivesBean couponReceivesBean : couponReceivesBeans) {
                            if (money >= couponReceivesBean.getFullMoney() && couponReceivesBean.getStatus() == 0) {
                                myCoupons.add(couponReceivesBean);
                            }
                        }
                        if (myCoupons.size() > 0) {
                            Intent intent = new Intent(WaitingPayOrderActivity.this, ChooseCouponActivity.class);
                            intent.putExtra("coupons", (Serializable) myCoupons);

                            startActivityForResult(intent, 2);
                        } else {
                            Toast.makeText(mContext, "没有符合条件的优惠卷", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Warns that out-of-stock goods will not show in the cart; confirming sets "moreOrder", closes
     * this screen and posts TranslateEvent(2), as getOrderDetailAddSql does.
     */
    private void showDialog() {
        new SweetAlertDialog(this, 4)
                .setTitleText("温馨提示")
                .setContentText("如果商品存在缺货，购物车会不显示。")
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        spUtils.put("moreOrder", true);
                        sweetAlertDialog.cancel();
                        finish();
                        EventBus.getDefault().post(new TranslateEvent(2));
                    }
                })
                .show();
    }

    /**
     * Fetched through RetrofitFactoryVersion rather than RetrofitFactory. payList and mapPayList
     * are rebuilt together only on success, skipping type 2; on failure both keep their previous
     * contents.
     */
    private void getPayList() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactoryVersion.getInstance().getPayList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<payStyleBean>() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        super.onFailure(statusCode, error_msg);
                    }

                    @Override
                    public void onSuccess(payStyleBean payListBean) {
                        payList.clear();
                        mapPayList.clear();
                        for (payItem payListBeanPayTypeList : payListBean.getPayTypeList()) {
                            if (payListBeanPayTypeList.getType() != 2) {
                                payList.add( payListBeanPayTypeList);
                                mapPayList.put(payListBeanPayTypeList.getType(), payListBeanPayTypeList.getName());
                            }
                        }
                    }
                });
    }

    @Override
    public void initData(Bundle bundle) {
        // All lists are created here, before initView hands orderItems to the adapter, so they are
        // never null when callbacks or responses use them.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId",0);
        orderItems = new ArrayList<>();
        myCoupons = new ArrayList<>();
        payList = new ArrayList<>();
        mapPayList = new HashMap<>();
        shoppingCartManager = new ShoppingCartManager();
    }

    @Override
    public void initView(Bundle bundle, View rootView) {

        // Binding must come first: baseTitle, reOrders and storeHousePtrFrame are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        baseTitle.setTitle("待支付订单")
                .setLefticon(R.mipmap.back_black)
                .setRightText("已超时")
                .setOnRightClickListener(new BaseTitle.OnRightClickListener() {
                    @Override
                    public void rightClick(View view) {
                        // The title's right-hand "已超时" button opens TimeOutOrderActivity for
                        // orders past their pay time.
                        Intent intent2 = new Intent(WaitingPayOrderActivity.this, TimeOutOrderActivity.class);
                        startActivity(intent2);
                    }
                })
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View view) {
                        finish();
                    }
                });
        LoadingHeader header = new LoadingHeader(this);
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        // The header is set as the view and also added as a UI handler, so it receives the pull
        // and refresh state changes.
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Stops mostly horizontal swipes from starting a refresh.
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        orderGroupAdapter = new WaitingPayOrderListGroupAdapter(R.layout.re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(this));
        reOrders.setAdapter(orderGroupAdapter);
        // Shown by the adapter whenever orderItems is empty, for example after a load that returns
        // no unpaid orders.
        orderGroupAdapter.setEmptyView(getEmptyView());
    }

    /**
     * Loads the goods of one order and opens ArrivingOrderDetailActivity with both the order row
     * and its goods; nothing opens if the request fails.
     */
    private void getOrderDetail(final int position1, final int position2) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderItems.get(position1).getList().get(position2).getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(WaitingPayOrderActivity.this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeans) {
                        Intent intent = new Intent(WaitingPayOrderActivity.this, ArrivingOrderDetailActivity.class);
                        intent.putExtra("orderInfo", (Serializable) orderItems.get(position1).getList().get(position2));
                        intent.putExtra("orderDetails", (Serializable) shoppingCartBeans);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Uses cancelOrder, a different call from CacelOrder in the update dialog, and also sends
     * userId. On success the row stays in the list but is marked not payable. Any exception raised
     * while the request is built or subscribed, such as an index that no longer exists after a
     * reload, is caught and ignored.
     */
    private void cancelOrder(final int position1, final int position2) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderItems.get(position1).getList().get(position2).getOrderId() + "");
            map.put("userId", userId + "");
            RetrofitFactory.getInstance().cancelOrder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new HttpObserver<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    orderItems.get(position1).getList().get(position2).setCanPay(false);
                                    orderGroupAdapter.notifyDataSetChanged();
                                }
                            }
                    );
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop arriving once this screen is
        // gone.
        eventBus.unregister(this);
    }

    /**
     * A finished payment reported through EventBus reloads the list, so the paid order drops out
     * of the unpaid results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayedEvent event) {
        LogUtils.e("已经支付");
        autoRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnPayEvent(CouponCallBack bean) {
    }
    /**
     * Reloads the list when a payment is reported as not completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnPayEvent(UnPayEvent event) {
        autoRefresh();
    }

    private View getEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.icon_dingdan_empty);
        tvEmpty.setText("订单列表是空的，快去购买商品吧!");
        return emptyView;
    }
    /**
     * Only RESULT_OK results are handled; a cancelled pay screen or picker changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
         * 1: 支付返回, 2: 选择优惠卷返回
         * */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    autoRefresh();
                    break;
                case 2:
                    // Missing extras default to selecting the coupon at index 0.
                    boolean isSelect = data.getBooleanExtra("select", true);
                    int position = data.getIntExtra("position", 0);
                    // Clears the flag on every other coupon, so at most one coupon in myCoupons is
                    // marked selected after a result.
                    for (int i = 0; i < myCoupons.size(); i++) {
                        if (i != position) {
                            myCoupons.get(i).setSelect(false);
                        }
                    }
                    myCoupons.get(position).setSelect(isSelect);
                    // Deselecting a coupon clears the order's couponMoney and discount, and
                    // couponId when it belongs to that order; choosing one for another order
                    // clears the earlier order's.
                    if (isSelect) {
                        selectedCouponCount++;

                        double couponMoney = myCoupons.get(position).getCouponMoney();
                        //显示优惠的金额
                        couponId = myCoupons.get(position).getId();
                        // Only one order carries a coupon at a time: picking a coupon for a
                        // different order clears couponMoney and discount on the earlier one,
                        // matching the single couponId.
                        if (couponOrder != null && couponOrder != orderItems.get(mPosition).getList().get(mChild)) {
                            couponOrder.setCouponMoney(0d);
                            couponOrder.setDiscount("");
                        }
                        couponOrder = orderItems.get(mPosition).getList().get(mChild);
                        orderItems.get(mPosition).getList().get(mChild).setCouponMoney(couponMoney);
                        double money = orderItems.get(mPosition).getList().get(mChild).getTotalAmount() - couponMoney;
                        // discount holds the amount left to pay, formatted to two decimals: total
                        // 100 with a 15 coupon gives "85.00".
                        orderItems.get(mPosition).getList().get(mChild).setDiscount(String.format("%.2f",money));
                        orderGroupAdapter.notifyDataSetChanged();
                    } else {
                        OrderItem.ListBean order = orderItems.get(mPosition).getList().get(mChild);
                        if (order == couponOrder) {
                            couponId = 0;
                            couponOrder = null;
                        }
                        order.setCouponMoney(0d);
                        order.setDiscount("");
                        orderGroupAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
