/*
 * Shows the user's orders with status "0" as expandable groups in a pull-to-refresh list,
 * reloading when the page becomes visible, when a pay screen returns OK, or on pay events from the
 * EventBus. initData creates orderItems before initView hands that same list to the adapter, and
 * doBusiness needs the adapter that initView built. getOrders clears and refills that shared list
 * in place. Adapter callbacks send child taps to an order-detail fetch, pay taps to a balance
 * check that picks the pay screen, and countdown expiry to a cancel request.
 */
package cn.garlara.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.BalancePayActivity;
import cn.garlara.common.activities.OrderDetailActivity;
import cn.garlara.common.activities.PayActivity;
import cn.garlara.common.adapters.WaitingPayOrderListGroupAdapter;
import cn.garlara.common.api.beans.MineInfo;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.LazyFragment;
import cn.garlara.common.beans.PayedEvent;
import cn.garlara.common.beans.UnPayEvent;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.LoadingHeader;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatingPayOrderFragment extends LazyFragment {

    @BindView(R.id.re_orders)
    RecyclerView reOrders;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Shared with orderGroupAdapter; it is only cleared and refilled, never replaced, so the
     * adapter keeps reading this instance.
     */
    private List<OrderItem> orderItems;
    private WaitingPayOrderListGroupAdapter orderGroupAdapter;
    private SPUtils spUtils;
    /**
     * Read once from the "userInfo" preferences and sent as a string with every request.
     */
    private long userId;
    /**
     * Balance from the latest getUserInfo response, used only to choose the pay screen.
     */
    private double balanceMoney;
    /**
     * Registered in initView and unregistered in onDestroyView, so events reach the fragment only
     * while its view exists.
     */
    private EventBus eventBus;

    /**
     * 自动刷新
     */
    private void autoRefresh() {
        // Runs on the frame's UI thread after 200 ms; the frame's autoRefresh invokes the
        // handler's onRefreshBegin, which calls getOrders.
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
     * 取消订单
     */
    private void cancelOrder(final int groupPosition, final int childPosition) {
        try {
            Map map = new HashMap();
            // Ids go as strings, e.g. orderId 42 becomes "42".
            map.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");
            map.put("userId", userId + "");
            RetrofitFactory.getInstance().cancelOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The order stays in the list but is marked unpayable, until the next
                            // getOrders call sets canPay back to true.
                            orderItems.get(groupPosition).getList().get(childPosition).setCanPay(false);
                            orderGroupAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * 空布局
     */
    private View getEmptyView() {
        // Inflated with no parent; the adapter shows it while orderItems is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.empty_order);
        tvEmpty.setText("订单列表是空的，快去购买商品吧!");
        return emptyView;
    }

    /**
     * 获取订单详情数据
     */
    private void getOrderDetail(final int groupPosition, final int childPosition) {
        Map map = new HashMap();
        map.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getOrderDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> data) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        // Positions are read again when the response arrives, so this puts in
                        // whatever order sits there at that moment.
                        intent.putExtra("orderInfo", orderItems.get(groupPosition).getList().get(childPosition));
                        // The cast is needed for the Serializable overload of putExtra; the
                        // returned list must be serializable at runtime.
                        intent.putExtra("orderDetails", (Serializable) data);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 获取订单数据
     */
    private void getOrders() {
        Map map = new HashMap();
        map.put("buyerId", userId + "");
        // Status code "0" filters the server's list; the value is sent as is.
        map.put("orderStatus", "0");
        RetrofitFactory.getInstance().getOrderList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Ending the refresh on failure too keeps the header from staying in its
                        // refreshing state.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<OrderItem> data) {
                        // Cleared in place, not reassigned, because the adapter holds this list.
                        orderItems.clear();
                        for (OrderItem orderItem : data) {
                            List<OrderItem.ListBean> list = orderItem.getList();
                            for (OrderItem.ListBean listBean : list) {
                                // Children are marked payable again, undoing cancelOrder's local
                                // flag, and groups that have children start collapsed.
                                orderItem.setExpand(false);
                                listBean.setCanPay(true);
                            }
                            orderItems.add(orderItem);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(final OrderItem.ListBean orderInfo) {
        Map map = new HashMap();
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getUserInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MineInfo>(getActivity()) {
                    @Override
                    public void onSuccess(MineInfo data) {
                        balanceMoney = data.getBalanceMoney();
                        Intent intent = null;
                        // An equal balance counts as enough: balance 60 with total 50 opens
                        // BalancePayActivity with total 50 and balance 60; balance 30 with total
                        // 50 opens PayActivity with total 20.
                        if (balanceMoney >= orderInfo.getTotalAmount()) {
                            intent = new Intent(getActivity(), BalancePayActivity.class);
                            intent.putExtra("total", orderInfo.getTotalAmount());
                            intent.putExtra("balanceMoney", balanceMoney);
                        } else {
                            intent = new Intent(getActivity(), PayActivity.class);
                            intent.putExtra("total", orderInfo.getTotalAmount() - balanceMoney);
                        }
                        intent.putExtra("orderNumber", orderInfo.getOrderNumber());
                        intent.putExtra("orderId", orderInfo.getOrderId());
                        // Request code 1 is the one onActivityResult checks before reloading.
                        startActivityForResult(intent, 1);
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        // Only becoming visible reloads; hiding the page does nothing.
        if (isVisibleToUser) {
            autoRefresh();
        }
    }

    @Override
    protected void doBusiness(Context mContext) {
        // Initial load; the handler below is set before the 200 ms delay ends, so onRefreshBegin
        // finds it in place.
        autoRefresh();
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getOrders();
            }
        });
        orderGroupAdapter.setOnChildClickListener(new WaitingPayOrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int groupPosition, int childPosition) {
                getOrderDetail(groupPosition, childPosition);
            }
        });
        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on a group's date row flip its expand flag; the whole list is redrawn.
                if (view.getId() == R.id.ll_date) {
                    if (orderItems.get(position).isExpand()) {
                        orderItems.get(position).setExpand(false);
                    } else {
                        orderItems.get(position).setExpand(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        orderGroupAdapter.setTimeOverListener(new WaitingPayOrderListGroupAdapter.TimeOverListener() {
            @Override
            public void timeOver(int groupPosition, int childPosition) {
                // Fired by the adapter when an order's countdown ends.
                cancelOrder(groupPosition, childPosition);
            }
        });
        orderGroupAdapter.setOnPayClickListener(new WaitingPayOrderListGroupAdapter.OnPayClickListener() {
            @Override
            public void payClick(int groupPosition, int childPosition) {
                // The order is captured now, before the user-info request, unlike getOrderDetail.
                OrderItem.ListBean orderInfo = orderItems.get(groupPosition).getList().get(childPosition);
                getUserInfo(orderInfo);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before initView, which passes orderItems to the adapter.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        orderItems = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        // Views are bound first; every line below uses them.
        ButterKnife.bind(this, v);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        LoadingHeader header = new LoadingHeader(getActivity());
        // The header stays visible while loading and, as a UI handler, also receives the frame's
        // pull and refresh callbacks.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Horizontal drags don't start a pull.
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        orderGroupAdapter = new WaitingPayOrderListGroupAdapter(R.layout.re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        reOrders.setAdapter(orderGroupAdapter);
        orderGroupAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the register in initView, so events stop once the view is gone.
        eventBus.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only a successful result from the pay screen started with code 1 reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayedEvent event) {
        LogUtils.e("已经支付");
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnPayEvent(UnPayEvent event) {
        autoRefresh();
    }
}
