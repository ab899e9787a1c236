/*
 * Shows the buyer's orders with status 1 as expandable groups, with pull-to-refresh, cancel,
 * detail, call and map actions. initData reads the user and region ids and creates the order list,
 * initView binds views and builds the adapter around that same list, and doBusiness wires the
 * refresh handler and the adapter's click callbacks. Each reload goes through the frame's refresh,
 * whose handler runs getOrders, which refills the shared list in place and recomputes which orders
 * may be cancelled. Becoming visible, a RESULT_OK return from the detail screen and any PayEvent
 * all trigger autoRefresh.
 */
package cn.garlara.common.fragments;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.ArrivingOrderDetailActivity;
import cn.garlara.common.activities.MapActivity;
import cn.garlara.common.adapters.ArrivingOrderListGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.LazyFragment;
import cn.garlara.common.beans.PayEvent;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.LoadingHeader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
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

public class ArrivingOrderFragment extends LazyFragment {


    @BindView(R.id.re_orders)
    RecyclerView reOrders;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;

    /**
     * Built in initView over orderItems itself, so edits to that list show after
     * notifyDataSetChanged.
     */
    private ArrivingOrderListGroupAdapter orderGroupAdapter;

    /**
     * Groups of orders, each holding ListBean orders addressed as (groupPosition, childPosition);
     * this instance is shared with the adapter, so it is cleared and refilled, never replaced.
     */
    private List<OrderItem> orderItems;

    private SPUtils spUtils;

    /**
     * Read from the "userInfo" preferences; regionId 4 selects the 3 o'clock cancel cutoff, any
     * other value the 6 o'clock one.
     */
    private long userId, regionId;

    /**
     * Registered in initView and unregistered in onDestroyView, so PayEvent reaches this fragment
     * only while its view exists.
     */
    private EventBus eventBus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_arriving_order_list;
    }

    @Override
    protected void doBusiness(Context context) {
        // autoRefresh posts with a 200 ms delay, so the handler set just below is installed before
        // the refresh fires.
        autoRefresh();
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Both manual pulls and autoRefresh end up here.
                getOrders();
            }
        });

        // Tapping an order fetches its detail first and opens the detail screen only on success.
        orderGroupAdapter.setOnChildClickListener(new ArrivingOrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int position, int position2) {

                getOrderDetail(position, position2);
            }
        });

        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_date:
                        // Tapping a group's date row flips its expanded flag and redraws the whole
                        // list.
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

        orderGroupAdapter.setOnCallClickListener(new ArrivingOrderListGroupAdapter.OnCallClickListener() {
            @Override
            public void callClick(int groupPosition, int childPosition) {
                // The positions are ignored; every order shows the same customer service dialog.
                showTelDialog();
            }
        });

        orderGroupAdapter.setOnLocationClickListener(new ArrivingOrderListGroupAdapter.OnLocationClickListener() {
            @Override
            public void locationClick(int groupPosition, int childPosition) {
                try {
                    long bestTime = orderItems.get(groupPosition).getList().get(childPosition).getBestTime();
                    // Formatting to minutes and parsing back drops the seconds and milliseconds of
                    // bestTime.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date1 = format.parse(format.format(bestTime));
                    // getDay gives the day of the week, 0 for Sunday to 6 for Saturday; a
                    // Wednesday delivery (3) tapped on a Monday (1) shows the toast, otherwise the
                    // map opens.
                    int day = date1.getDay();
                    Date date = new Date();
                    int nowDay = date.getDay();
                    if (nowDay < day) {
                        ToastUtils.showShort("还未到配送时间");
                    } else {
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged; neither the toast nor the map appears.
                    e.printStackTrace();
                }

            }
        });

        orderGroupAdapter.setOnCancelClickListener(new ArrivingOrderListGroupAdapter.OnCancelClickListener() {
            @Override
            public void cancelClick(final int groupPosition, final int childPosition) {


                // Confirming rechecks the cancel window against the current time instead of
                // trusting the canCancel flag set at the last refresh.
                new SweetAlertDialog(getActivity(), 4)
                        .setTitleText("确认取消该订单？")
                        .setContentText("取消已支付订单后，订单金额将会退到您的余额中，并且该单不会进行配送。")
                        .setConfirmText("确认")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.cancel();
                                OrderItem.ListBean listBean = orderItems.get(groupPosition).getList().get(childPosition);

                                Date date = new Date();
                                Date date1;
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                try {
                                    // Creation time is cut to whole minutes the same way as in
                                    // getOrders; a parse failure aborts with a toast.
                                    date1 = format.parse(format.format(listBean.getCreateTime()));
                                } catch (ParseException e) {
                                    ToastUtils.showShort("时间格式错误");
                                    return;
                                }

                                // The current time goes first and the creation time second, as
                                // checkCanCancel uses them.
                                if (checkCanCancel(date, date1, regionId)) {

                                    cancelOrder(groupPosition,childPosition);

                                } else {

                                    // When the window has passed, the order's flag is cleared and
                                    // the list redrawn locally, without asking the server.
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

    /**
     * 取消订单
     */
    private void cancelOrder(final int groupPosition, final int childPosition) {

        // Asks the server to delete the order named by buyerId and orderId; the request runs on an
        // io thread and its result on the main thread.
        Map<String, String> params = new HashMap<>();

        params.put("buyerId", userId + "");

        params.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");

        RetrofitFactory.getInstance()
                .deleteOrder(params)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String s) {

                        ToastUtils.showShort("取消订单成功！");

                        // On success the order is removed locally instead of reloading, using the
                        // positions captured when cancel was tapped.
                        orderItems.get(groupPosition).getList().remove(childPosition);

                        // A group left with no orders is dropped too, so no empty date header
                        // remains.
                        if (orderItems.get(groupPosition).getList().size() == 0) {
                            orderItems.remove(groupPosition);
                        }

                        orderGroupAdapter.notifyDataSetChanged();

                    }
                });
    }


    /**
     * Confirms, then opens the dialer with the number filled in; ACTION_DIAL lets the user place
     * the call, so no call permission is needed.
     */
    private void showTelDialog() {

        new SweetAlertDialog(getActivity(), 4)
                .setTitleText("客服电话")
                .setContentText("180-0000-0000")
                .setConfirmText("拨打")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        Intent phoneIntent = new Intent(
                                "android.intent.action.DIAL", Uri.parse("tel:"
                                + "18000000000"));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                    }
                })
                .show();
    }


    /**
     * Fetches the lines of one order, then opens ArrivingOrderDetailActivity with the order bean
     * under "orderInfo" and the lines under "orderDetails"; request code 1 is what
     * onActivityResult checks before reloading.
     */
    private void getOrderDetail(final int groupPosition, final int childPosition) {

        Map<String, String> params = new HashMap<>();

        params.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");

        params.put("userId", userId + "");

        RetrofitFactory.getInstance()
                .getOrderDetail(params)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new HttpObserver<List<ShoppingCartBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeen) {

                        Intent intent = new Intent(getActivity(), ArrivingOrderDetailActivity.class);
                        intent.putExtra("orderInfo", orderItems.get(groupPosition).getList().get(childPosition));
                        intent.putExtra("orderDetails", (Serializable) shoppingCartBeen);
                        startActivityForResult(intent, 1);

                    }
                });
    }

    /**
     * Loads the buyer's orders with orderStatus "1" and rebuilds orderItems; onFailure and the end
     * of onSuccess call refreshComplete so the loading header closes.
     */
    private void getOrders() {

        Map<String, String> params = new HashMap<>();

        params.put("buyerId", userId + "");

        params.put("orderStatus", "1");

        RetrofitFactory.getInstance()

                .getOrderList(params)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<OrderItem> orderItems) {

                        // The parameter shadows the field, hence the qualified this; the list is
                        // cleared in place because the adapter holds this same instance.
                        ArrivingOrderFragment.this.orderItems.clear();

                        // One current time is taken for the whole batch, so every order is judged
                        // against the same instant.
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        for (OrderItem item : orderItems) {

                            // Every group starts expanded after a reload, discarding earlier
                            // collapse taps.
                            item.setExpand(true);

                            for (final OrderItem.ListBean bean : item.getList()) {
                                // Only orders of type 0 get canCancel recomputed; others keep the
                                // value they arrived with.
                                if (bean.getOrderType() == 0) {

                                    Date date1;
                                    try {
                                        date1 = format.parse(format.format(bean.getCreateTime()));
                                    } catch (ParseException e) {
                                        ToastUtils.showShort("时间格式错误");
                                        return;
                                    }

                                    bean.setCanCancel(checkCanCancel(date, date1, regionId));
                                }

                            }

                            ArrivingOrderFragment.this.orderItems.add(item);
                        }

                        orderGroupAdapter.notifyDataSetChanged();

                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Returns whether an order created at date1 may still be cancelled at orderTime, which callers
     * pass as the current time. The gap must be under two hours (7,200,000 ms), and an order
     * created before the region's cutoff hour (3 for regionId 4, else 6) may only be cancelled
     * while the current hour is still below it. Region 4: created 01:30, now 02:50 gives 80
     * minutes and hour 2, true; now 03:10 gives 100 minutes but hour 3, false. Created 10:00, now
     * 12:00 gives exactly 120 minutes, false.
     */
    public boolean checkCanCancel(Date orderTime, Date date1, long regionId) {

        if (regionId == 4) {
            if (date1.getHours() < 3) {
                return orderTime.getTime() - date1.getTime() < 2 * 60 * 60 * 1000 && orderTime.getHours() < 3;
            } else {
                return orderTime.getTime() - date1.getTime() < 2 * 60 * 60 * 1000;
            }
        } else {
            LogUtils.e(date1.getHours() + "");
            if (date1.getHours() < 6) {
                return orderTime.getTime() - date1.getTime() < 2 * 60 * 60 * 1000 && orderTime.getHours() < 6;
            } else {
                return orderTime.getTime() - date1.getTime() < 2 * 60 * 60 * 1000;
            }


        }
    }

    /**
     * Posts the refresh 200 ms later on the main thread; the frame's autoRefresh shows the header
     * and calls onRefreshBegin, which runs getOrders.
     */
    private void autoRefresh() {

        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 线程监控埋点
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);

    }

    @Override
    protected void initData(Bundle data) {

        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        regionId = spUtils.getLong("regionId");

        // Must exist before initView hands it to the adapter.
        orderItems = new ArrayList<>();


    }

    @Override
    protected void initView(Bundle state, View view) {

        ButterKnife.bind(this, view);

        eventBus = EventBus.getDefault();
        eventBus.register(this);

        LoadingHeader header = new LoadingHeader(getActivity());
        // The header stays shown while loading and, added as a UI handler, follows the pull
        // progress.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Horizontal swipes do not start a pull.
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        orderGroupAdapter = new ArrivingOrderListGroupAdapter(R.layout.re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        reOrders.setAdapter(orderGroupAdapter);

        // Shown by the adapter while orderItems is empty.
        orderGroupAdapter.setEmptyView(getEmptyView());

        // The notice states the same cutoff hours that checkCanCancel applies for each region.
        if (regionId == 4) {
            tvNotice.setText("下单后2小时内可取消订单，但凌晨所下订单，3点后不可取消。");
        } else {
            tvNotice.setText("下单后2小时内可取消订单，但凌晨所下订单，6点后不可取消。");
        }



    }

    private View getEmptyView() {

        // Inflated with no parent, so the root element's layout parameters are not applied.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);

        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.empty_order);

        tvEmpty.setText("订单列表是空的，快去购买商品吧!");

        return emptyView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 matches getOrderDetail; only a RESULT_OK return reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            autoRefresh();
        }
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisible) {
        // Each time the fragment becomes visible the list reloads; hiding it does nothing.
        if (isVisible) {
            autoRefresh();
        }

    }

    @Override
    public void onWidgetClick(View v) {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in initView, so events stop once the view is torn down.
        eventBus.unregister(this);
    }

    /**
     * Delivered on the main thread, so autoRefresh may touch views; any PayEvent reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayedEvent(PayEvent event) {

        autoRefresh();
    }
}
