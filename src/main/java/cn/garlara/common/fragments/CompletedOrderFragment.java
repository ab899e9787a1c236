/*
 * Lists the user's orders fetched with orderStatus "2" as expandable groups, each holding child
 * orders, inside a pull-to-refresh frame. initData creates orderItems, initView builds the adapter
 * over that list, and doBusiness schedules an automatic refresh and attaches the refresh,
 * group-toggle, child-click and call-click handlers, so it must run after initView. Refreshing
 * runs getOrders, which refills orderItems in place and expands the first group. Tapping a child
 * order first fetches its details with getOrderDetail and only then opens the detail page; the
 * call button opens a dialog that prefills the dialer.
 */
package cn.garlara.common.fragments;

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

import cn.garlara.common.activities.OrderDetailActivity;
import cn.garlara.common.adapters.OrderListGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.LazyFragment;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.LoadingHeader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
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

public class CompletedOrderFragment extends LazyFragment {


    @BindView(R.id.re_orders)
    RecyclerView reOrders;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;


    private SPUtils spUtils;
    private long userId;
    /**
     * Groups shared with the adapter and every click handler; each group's getList() holds its
     * child orders, and the list object is refilled in place, never replaced.
     */
    private List<OrderItem> orderItems;

    private OrderListGroupAdapter orderGroupAdapter;

    public CompletedOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Waits 200 ms, then triggers a refresh as if the user had pulled, which reaches getOrders
     * through the handler set in doBusiness.
     */
    private void autoRefresh() {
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
     * Shown by the adapter while orderItems is empty, with an order image and a hint to go
     * shopping.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty);
        iv.setImageResource(R.mipmap.empty_order);
        tv.setText("订单列表是空的，快去购买商品吧!");
        return emptyView;
    }

    /**
     * The positions pick the child order as orderItems[group].getList()[child]; e.g. (1, 0) is the
     * first order in the second group. Its orderId and userId are sent, and the reply is passed on
     * together with that order.
     */
    private void getOrderDetail(final int groupPosition, final int childPosition) {
        Map<String, String> orderDetailMap = new HashMap<>();
        orderDetailMap.put("orderId", "" + orderItems.get(groupPosition).getList().get(childPosition).getOrderId());
        orderDetailMap.put("userId", "" + userId);
        RetrofitFactory.getInstance()
                .getOrderDetail(orderDetailMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeen) {
                        // The detail page opens only on success, carrying the clicked order under
                        // "orderInfo" and the fetched list under "orderDetails"; both casts need
                        // Serializable values.
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderInfo", (Serializable) orderItems.get(groupPosition).getList().get(childPosition));
                        intent.putExtra("orderDetails", (Serializable) shoppingCartBeen);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Fetches the buyer's orders with a fixed orderStatus of "2"; refreshComplete is called
     * separately in the success and failure paths, so any new outcome path must end the refresh
     * too.
     */
    private void getOrders() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("buyerId", "" + userId);
        orderMap.put("orderStatus", "2");
        RetrofitFactory.getInstance()
                .getOrderList(orderMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onSuccess(List<OrderItem> orderItemList) {
                        // Refilled in place because the adapter keeps this same list object.
                        orderItems.clear();
                        for (OrderItem orderItem : orderItemList) {
                            orderItems.add(orderItem);
                        }
                        // Only the first group opens after a load; the size check avoids get(0) on
                        // an empty reply, which shows the empty view instead.
                        if (orderItems.size() > 0) {
                            orderItems.get(0).setExpand(true);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // Keeps the base observer's failure handling before closing the refresh
                        // header.
                        super.onFailure(code, error);
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Confirm closes the dialog and opens the dialer with the number filled in; ACTION_DIAL does
     * not place the call itself.
     */
    private void showTelDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("客服电话")
                .setContentText("123-4567-8900")
                .setConfirmText("拨打")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + "12345678900"));
                        // Starts the dialer as a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void doBusiness(Context mContext) {
        // Called before setPtrHandler below, which works because the refresh fires 200 ms later,
        // after the handler is in place.
        autoRefresh();
        // 设置PtrFrameLayout处理器,在此方法中刷新数据
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getOrders();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        orderGroupAdapter.setOnChildClickListener(new OrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int groupPosition, int childPosition) {
                getOrderDetail(groupPosition, childPosition);
            }
        });
        // Only taps on ll_date are handled: they flip the tapped group's isExpand, e.g. an
        // expanded group i collapses, then the whole list redraws to show or hide its children.
        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.ll_date:
                        if (orderItems.get(i).isExpand()) {
                            orderItems.get(i).setExpand(false);
                        } else {
                            orderItems.get(i).setExpand(true);
                        }
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The positions are ignored; every call button shows the same dialog.
        orderGroupAdapter.setOnCallClickListener(new OrderListGroupAdapter.OnCallClickListener() {
            @Override
            public void callClick(int groupPosition, int childPosition) {
                showTelDialog();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        // Created before initView, which builds the adapter on it.
        orderItems = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle bundle, View view) {
        ButterKnife.bind(this,view);
        final LoadingHeader header = new LoadingHeader(getActivity());
        // The header stays visible while getOrders runs, until refreshComplete hides it.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        orderGroupAdapter = new OrderListGroupAdapter(R.layout.re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        reOrders.setAdapter(orderGroupAdapter);
        // Set once the adapter is attached; shown until getOrders adds groups.
        orderGroupAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {

    }

}
