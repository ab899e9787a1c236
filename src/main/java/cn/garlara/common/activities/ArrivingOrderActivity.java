/*
 * Shows the buyer's orders that are awaiting receipt in a pull-to-refresh grouped list and handles
 * the actions on each order. initData reads the user, seller and region ids from the "userInfo"
 * preferences. initView binds the views, registers on EventBus and builds the adapter over the
 * shared orderItems list, and doBusiness then starts a refresh and wires the adapter callbacks.
 * Every refresh goes through the pull handler into getOrders, which rebuilds orderItems and uses
 * checkCanCancel to mark which orders can still be cancelled. Server calls run on the io
 * scheduler, and their results update orderItems and the adapter on the main thread.
 */
package cn.garlara.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import cn.garlara.common.adapters.ArrivingOrderListGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.PayEvent;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.SystemUtil;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArrivingOrderActivity
        extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;

    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    @BindView(R.id.re_orders)
    RecyclerView reOrders;

    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Sent as buyerId or userId in every request and stored as the buyer on cart rows.
     */
    private long userId;
    /**
     * Read with a default of 0 and copied into each cart row that getOrderDetailAddSql inserts.
     */
    private int sellerId;
    /**
     * The adapter is given this very instance, so refreshes clear and refill it in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<OrderItem> orderItems;
    private ArrivingOrderListGroupAdapter orderGroupAdapter;
    private SPUtils spUtils;
    private EventBus eventBus;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Picks the cancellation cutoff hour: 3 when it is 4, otherwise 6, both in the notice text and
     * in checkCanCancel.
     */
    private long regionId;

    @Override
    public int bindLayout() {
        return R.layout.activity_arriving_order;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        // sellerId falls back to 0 when the preference is absent.
        sellerId = spUtils.getInt("sellerId", 0);
        regionId = spUtils.getLong("regionId");
        orderItems = new ArrayList<>();
        shoppingCartManager = new ShoppingCartManager();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        // Binding must happen before any @BindView field is used below.
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Paired with the unregister in onDestroy; onPayedEvent receives events only while this
        // registration is active.
        eventBus.register(this);
        baseTitle
                .setTitle("待收货订单")
                .setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {

                        // Records a page-back log entry with the user id before the screen closes.
                        insertLogData("", "",
                                "PAGE_BACK", "", "", userId);
                        finish();
                    }
                });
        LoadingHeader header = new LoadingHeader(this);
        // The loading header is installed both as the header view and as a UI handler, so it
        // follows the pull and refresh states; horizontal drags do not start a pull.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        orderGroupAdapter = new ArrivingOrderListGroupAdapter(R.layout
                .re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(this));
        reOrders.setAdapter(orderGroupAdapter);
        // The adapter shows this view whenever orderItems is empty, for example after a refresh
        // that returns no orders.
        orderGroupAdapter.setEmptyView(getEmptyView());
        // The notice states a 3 o'clock cutoff for region 4 and 6 o'clock elsewhere, matching the
        // hour thresholds in checkCanCancel.
        if (regionId == 4) { //这里根据城市设置不一样的字符串
            tvNotice.setText("下单后2小时内可取消订单，但凌晨所下订单，3点后不可取消。");
        } else {
            tvNotice.setText("下单后2小时内可取消订单，但凌晨所下订单，6点后不可取消。");
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        // autoRefresh posts its work 200 ms later on the UI thread, so the PtrHandler set just
        // below is already in place when the refresh starts.
        autoRefresh();
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Manual pulls and autoRefresh both arrive here, so getOrders must end the refresh
                // on both success and failure.
                getOrders();
            }
        });

        orderGroupAdapter.setOnSendClickListener(new ArrivingOrderListGroupAdapter
                .OnSendClickListener() {
            @Override
            public void sendClick(final int groupPosition, final int childPosition) {

                new SweetAlertDialog(ArrivingOrderActivity.this,
                        SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("确认收货嘛？")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        // The dialog is closed before the request goes out, so a
                                        // slow response leaves no dialog open.
                                        sweetAlertDialog.cancel();
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("orderId", orderItems.get(groupPosition)
                                                .getList()
                                                .get(childPosition)
                                                .getOrderId() + "");
                                        // The request carries a fixed deliveryId, a device string
                                        // made of brand and model separated by a space, and an
                                        // empty onlyId.
                                        map.put("deliveryId", "33");
                                        map.put("size", SystemUtil.getDeviceBrand() + " " + SystemUtil
                                                .getSystemModel());
                                        map.put("onlyId", "");
                                        RetrofitFactory
                                                .getInstance()
                                                .sendOrder(map)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new HttpObserver<String>
                                                        (ArrivingOrderActivity.this) {
                                                    @Override
                                                    public void onSuccess(String body) {

                                                        // The child is marked as sent only after the server
                                                        // succeeds, using the positions captured when the
                                                        // button was tapped.
                                                        orderItems.get(groupPosition)
                                                                .getList()
                                                                .get(childPosition)
                                                                .setSend(true);
                                                        orderGroupAdapter
                                                                .notifyDataSetChanged();
                                                        ToastUtils.showShort("成功送达！");
                                                    }
                                                });
                                    }
                                })
                        .show();
            }
        });

        orderGroupAdapter.setOnChildClickListener(new ArrivingOrderListGroupAdapter
                .OnChildClickListener() {
            @Override
            public void childClick(int groupPosition, int childPosition) {

                // Tapping a child row and tapping its order area both open the same detail flow.
                getOrderDetail(groupPosition, childPosition);
            }
        });

        orderGroupAdapter.setOnOrderClickListener(new ArrivingOrderListGroupAdapter
                .OnOrderClickListener() {
            @Override
            public void OrderClick(int groupPosition, int childPosition) {

                getOrderDetail(groupPosition, childPosition);
            }
        });

        orderGroupAdapter.setOnUpdateOrderListener(new ArrivingOrderListGroupAdapter
                .OnUpdateOrderListener() {
            @Override
            public void updateOrderClick(final int groupPosition, final int childPosition) {

                // Copies the order's priced products into the local shopping cart, then offers the
                // cart through showDialog.
                getOrderDetailAddSql(groupPosition, childPosition);
            }
        });

        orderGroupAdapter.setOnAgainOrderListener(new ArrivingOrderListGroupAdapter
                .OnAgainOrderListener() {
            @Override
            public void againOrderClick(final int groupPosition, final int childPosition) {

                HashMap<String, String> map = new HashMap<>();
                map.put("orderId", orderItems.get(groupPosition)
                        .getList()
                        .get(childPosition)
                        .getOrderId() + "");
                // Sends CacelOrder with the orderId; the products are copied into the cart only
                // once that call succeeds.
                RetrofitFactory.getInstance()
                        .CacelOrder(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpObserver<String>() {
                            @Override
                            public void onSuccess(String body) {

                                getOrderDetailAddSql(groupPosition, childPosition);
                            }
                        });
            }
        });
        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                                         int position) {

                switch (view.getId()) {
                    case R.id.ll_date:
                        // Tapping a group's date row flips its expand flag, and the whole list is
                        // redrawn to show or hide that group's orders.
                        if (orderItems.get(position).isExpand()) {
                            orderItems.get(position).setExpand(false);
                        } else {
                            orderItems.get(position).setExpand(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        orderGroupAdapter.setOnCallClickListener(new ArrivingOrderListGroupAdapter
                .OnCallClickListener() {
            @Override
            public void callClick(final int groupPosition, final int childPosition) {

                // The positions are not used; the phone number comes from preferences in
                // showTelDialog.
                showTelDialog();
            }
        });
        orderGroupAdapter.setOnLocationClickListener(new ArrivingOrderListGroupAdapter
                .OnLocationClickListener() {
            @Override
            public void locationClick(int groupPosition, int childPosition) {

                int orderId = orderItems.get(groupPosition)
                        .getList()
                        .get(childPosition)
                        .getOrderId();
                Intent intent = new Intent(ArrivingOrderActivity.this,
                        WebProductDetailActivity.class);
                // The tracking page URL is built from ApiUrl.VERSON_CHECK plus the orderId query,
                // e.g. orderId 57 gives ".../uniAppBuyer/#/pages/order/logistics?orderId=57".
                String url = ApiUrl.VERSON_CHECK +"/uniAppBuyer" + "/#/pages/order/logistics?orderId=" + orderId;
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        orderGroupAdapter.setOnCancelClickListener(new ArrivingOrderListGroupAdapter
                .OnCancelClickListener() {
            @Override
            public void cancelClick(final int groupPosition, final int childPosition) {

                new SweetAlertDialog(ArrivingOrderActivity.this,
                        SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("确认取消该订单？")
                        .setContentText("取消已支付订单后，订单金额将会退到您的余额中，并且该单不会进行配送。")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        sweetAlertDialog.cancel();
                                        OrderItem.ListBean listBean = orderItems.get(groupPosition).getList().get(childPosition);
                                        Date nowDate = new Date();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " +
                                                "HH:mm");
                                        // 将毫秒数转换为时间格式
                                        Date recDate;
                                        try {
                                            // Formatting the millisecond createTime and parsing it
                                            // back truncates it to the minute, e.g. 10:00:59
                                            // becomes 10:00:00, so the two-hour window is measured
                                            // from the start of that minute.
                                            recDate = sdf.parse(sdf.format(Long.valueOf(listBean.getCreateTime())));
                                        } catch (ParseException e) {
                                            ToastUtils.showShort("时间格式错误");
                                            return;
                                        }

                                        // The rule is checked again against the current time
                                        // because the canCancel flag set at the last refresh may
                                        // be stale. When the time has passed, the flag is cleared
                                        // so the list redraws the order as no longer cancellable.
                                        if (checkCanCancel(nowDate,recDate,regionId)) {
                                            cancelOrder(groupPosition, childPosition);
                                        } else {
                                            listBean.setCanCancel(false);
                                            orderGroupAdapter.notifyDataSetChanged();
                                            ToastUtils.showShort("已经超过了取消订单的时间!");
                                        }
                                    }
                                })
                        .show();
            }
        });
    }

    private void autoRefresh() {

        // After 200 ms, storeHousePtrFrame.autoRefresh runs on the UI thread, shows the header and
        // calls onRefreshBegin, which loads the orders.
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {

                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);
    }

    /**
     * Sends deleteOrder with buyerId and orderId. On success the child is removed, and its group
     * is removed as well once it is empty, so no group without orders remains.
     */
    private void cancelOrder(final int groupPosition, final int childPosition) {

        HashMap<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("orderId", orderItems.get(groupPosition)
                .getList()
                .get(childPosition)
                .getOrderId() + "");
        RetrofitFactory.getInstance()
                .deleteOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(ArrivingOrderActivity.this) {
                    @Override
                    public void onSuccess(String body) {

                        ToastUtils.showShort("取消订单成功！");
                        orderItems.get(groupPosition).getList().remove(childPosition);
                        if (orderItems.get(groupPosition).getList().size() == 0) {
                            orderItems.remove(groupPosition);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                    }
                });
    }

    private View getEmptyView() {

        // Inflated with no parent because the adapter attaches it as its empty view.
        View noTicket = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView tv = (TextView) noTicket.findViewById(R.id.tv_empty);
        ImageView iv = (ImageView) noTicket.findViewById(R.id.iv_empty);
        iv.setImageResource(R.mipmap.icon_dingdan_empty);
        tv.setText("订单列表是空的，快去购买商品吧!");
        return noTicket;
    }

    /**
     * Requests the buyer's orders with orderStatus 1; the result replaces orderItems entirely.
     */
    private void getOrders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("orderStatus", 1 + "");
        RetrofitFactory
                .getInstance()
                .getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onFailure(int code, String message) {

                        super.onFailure(code, message);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<OrderItem> authResponse) {

                        // The list is cleared in place because the adapter holds this same
                        // instance.
                        orderItems.clear();
                        // One "now" is taken for the whole response, so every order is judged
                        // against the same instant.
                        Date nowDate = new Date();
                        Date recDate ;
                        for (OrderItem orderItem : authResponse) {
                            // Each group starts expanded after a refresh, discarding any earlier
                            // collapse.
                            orderItem.setExpand(true);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " +
                                    "HH:mm");

                            for (OrderItem.ListBean listBean : orderItem.getList()) {

                                // canCancel is computed only for children with orderType 0; other
                                // children keep the value they had in the response.
                                if (listBean.getOrderType() == 0) {
                                    // 将毫秒数转换为时间格式
                                    try {
                                        recDate = sdf.parse(sdf.format(Long.valueOf(listBean.getCreateTime())));
                                    } catch (ParseException e) {
                                        ToastUtils.showShort("时间格式错误");
                                        // A parse failure shows a toast and stops processing the
                                        // remaining groups.
                                        return;
                                    }
                                    listBean.setCanCancel(checkCanCancel(nowDate,recDate, regionId));
                                }
                            }
                            orderItems.add(orderItem);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                        // Ends the refresh and hides the loading header after the list has been
                        // redrawn.
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    //判断订单创建时间与当前时间差是否在两个小时内，凌晨所下订单还须当前时间未过截止时点
    public boolean checkCanCancel(Date nowDate,Date recDate, long regionId) {

        // Cancellation needs less than 2 hours (7,200,000 ms) since creation. For an order created
        // before the cutoff hour, the current hour must also still be below it. For example, with
        // region 4, an order at 01:30 checked at 02:45 gives 75 minutes and hour 2, so it returns
        // true; checked at 03:10 it returns false even though only 100 minutes have passed.
        if (regionId == 4) {
            if (recDate.getHours() < 3) {
                return nowDate.getTime() - recDate.getTime() < 2 * 60 * 60 * 1000 && nowDate.getHours() < 3;
            } else {
                return nowDate.getTime() - recDate.getTime() < 2 * 60 * 60 * 1000;
            }
        } else {
            // Logs the creation hour before the 6 o'clock rule for regions other than 4.
            LogUtils.e(recDate.getHours() + "");
            if (recDate.getHours() < 6) {
                return nowDate.getTime() - recDate.getTime() < 2 * 60 * 60 * 1000 && nowDate.getHours() < 6;
            } else {
                return nowDate.getTime() - recDate.getTime() < 2 * 60 * 60 * 1000;
            }
        }

    }

    /**
     * Fetches the order's products and passes them, together with the tapped child, as
     * Serializable extras. The detail screen is started with request code 1, which
     * onActivityResult watches.
     */
    private void getOrderDetail(final int groupPosition, final int childPosition) {

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderItems.get(groupPosition)
                .getList()
                .get(childPosition)
                .getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory
                .getInstance()
                .getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> authResponse) {

                        Intent intent = new Intent(ArrivingOrderActivity.this, ArrivingOrderDetailActivity
                                .class);
                        intent.putExtra("orderInfo", (Serializable) orderItems.get
                                (groupPosition)
                                .getList()
                                .get(childPosition));
                        intent.putExtra("orderDetails", (Serializable) authResponse);
                        startActivityForResult(intent, 1);
                    }
                });
    }

    /**
     * Reads only the first entry of the detail response. Each product with a positive formatPrice
     * becomes a selected cart row with the buyer, seller, format, method and quantity, and the
     * dialog is shown after all rows are inserted.
     */
    private void getOrderDetailAddSql(final int groupPosition, final int childPosition) {

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderItems.get(groupPosition)
                .getList()
                .get(childPosition)
                .getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory
                .getInstance()
                .getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> authResponse) {

                        for (ShoppingCartBean.ProductVosBean productVosBean : authResponse.get(0)
                                .getProductVos()) {
                            // Products whose formatPrice is zero or below are not added to the
                            // cart.
                            if (productVosBean.getFormatPrice() > 0) {
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setPrice(productVosBean.getFormatPrice());
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setFormatId((long) productVosBean.getFormatId());
                                shoppingCart.setMethodId((long) productVosBean.getMethodId());
                                shoppingCart.setIsSelected(1);
                                shoppingCart.setGoodsNumber((int) productVosBean.getGoodsNumber());
                                shoppingCartManager.insert(shoppingCart);
                            }

                        }
                        showDialog();
                    }
                });
    }

    private void showDialog() {

        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("温馨提示")
                .setContentText("如果商品存在缺货，购物车不显示哦~")
                .setConfirmText("确认")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // Before closing, stores true under "moreOrder" and posts
                                // TranslateEvent(2) for other EventBus subscribers.
                                spUtils.put("moreOrder", true);
                                sweetAlertDialog.cancel();
                                finish();
                                EventBus.getDefault()
                                        .post(new TranslateEvent(2));
                            }
                        })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for request code 1, which getOrderDetail uses to open the detail
        // screen, refreshes the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to a destroyed activity.
        eventBus.unregister(this);
    }

    // 收到支付事件时在主线程刷新订单列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayedEvent(PayEvent event) {

        autoRefresh();
    }

    private void showTelDialog() {
        // The number is stored in preferences under a Chinese key; a null or empty value shows an
        // error toast instead of the dialog.
        String phone = spUtils.getString("订单投诉电话");
        if (phone != null && !phone.equals("")) {

            new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText("客服电话")
                    .setContentText(phone)
                    .setConfirmText("拨打")
                    .setCancelText("取消")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.cancel();
                                    Intent intent = new Intent(android.content.Intent
                                            .ACTION_DIAL,
                                            Uri.parse("tel:" + phone));
                                    // The dialer intent is started with FLAG_ACTIVITY_NEW_TASK.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                    .show();
        } else {
            ToastUtils.showShort("获取电话号码出错。");
        }
    }
}
