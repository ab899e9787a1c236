/*
 * Shows the user's orders with status 2 as a pull-to-refresh list of expandable groups, and lets
 * each order be opened, reordered into the local shopping cart, tracked on a web page or followed
 * up by phone. initData must run before initView, and initView before doBusiness, because each
 * uses fields the previous one sets: the id values and the list, then the adapter. orderItems is
 * the one list shared by the adapter and every click handler, so handlers find an order by group
 * and child position within it.
 */
package cn.garlara.common.activities;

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

import cn.garlara.common.adapters.OrderListGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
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

import org.greenrobot.eventbus.EventBus;

/**
 *     desc   :  已送达的订单
 */

public class ArrivedOrderActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_orders)
    RecyclerView reOrders;
    /**
     * Built in initView over orderItems; every listener registered in doBusiness needs it to be
     * non-null already.
     */
    private OrderListGroupAdapter orderGroupAdapter;
    /**
     * getOrders clears and refills this list in place instead of replacing it, so the adapter
     * built over it keeps showing current data.
     */
    private List<OrderItem> orderItems;
    private SPUtils spUtils;
    /**
     * Read once from the userInfo preferences; sent as userId or buyerId in each request and
     * stored as the buyer on inserted cart rows.
     */
    private long userId;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Falls back to 0 when the preference is absent; copied onto every cart row that a reorder
     * inserts.
     */
    private int sellerId;
    private ShoppingCartManager shoppingCartManager;

    @Override
    public void doBusiness(Context mContext) {
        // The refresh is posted with a 200 ms delay, so the PtrHandler set just below is already
        // installed when it fires, and its onRefreshBegin is what loads the orders.
        autoRefresh();
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the content is at its top, so pulling mid-list
                // scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getOrders();
            }
        });

        orderGroupAdapter.setOnChildClickListener(new OrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int groupPosition, final int childPosition) {
                getOrderDetail(groupPosition, childPosition);
            }
        });
        //展开收回
        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_date:
                        // Here position is a group index; flipping its expand flag and redrawing
                        // every row shows or hides that group's child orders.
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


        orderGroupAdapter.setOnCallClickListener(new OrderListGroupAdapter.OnCallClickListener() {
            @Override
            public void callClick(int groupPosition, int childPosition) {
                // Positions are ignored, so every order offers the same stored phone number.
                showTelDialog();
            }
        });

        orderGroupAdapter.setOnUpdateOrderListener(new OrderListGroupAdapter.OnUpdateOrderListener() {
            @Override
            public void updateOrderClick(int groupPosition, int childPosition) {
                getOrderDetailAddSql(groupPosition, childPosition);
            }
        });

        orderGroupAdapter.setOnLocationClickListener(new OrderListGroupAdapter.OnLocationClickListener() {
            @Override
            public void locationClick(int groupPosition, int childPosition) {
                int orderId = orderItems.get(groupPosition).getList().get(childPosition).getOrderId();
                Intent intent = new Intent(ArrivedOrderActivity.this, WebProductDetailActivity.class);
                // Opens the logistics web page for one order, e.g. orderId 57 gives
                // ApiUrl.VERSON_CHECK followed by /uniAppBuyer/#/pages/order/logistics?orderId=57.
                intent.putExtra("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/order/logistics" + "?orderId=" + orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Reorders an order by fetching its detail and writing its products into the local cart as
     * selected rows for this buyer and the stored seller, then asking the user to confirm.
     */
    private void getOrderDetailAddSql(int groupPosition, int childPosition) {
        Map<String, String> map = new HashMap<>();
        int orderId = orderItems.get(groupPosition).getList().get(childPosition).getOrderId();
        map.put("orderId", orderId + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance()
                .getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(ArrivedOrderActivity.this) {

                    @Override
                    public void onSuccess(List<ShoppingCartBean> result) {
                        // Only the first entry of the detail list is read; its products become
                        // cart rows.
                        for (ShoppingCartBean.ProductVosBean productVosBean : result.get(0).getProductVos()) {
                            // Products whose format price is 0 or less are skipped and never reach
                            // the cart.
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
                        // The notice appears only after every product row has been inserted.
                        showDialog();
                    }
                });

    }

    /**
     * On confirm, the moreOrder flag is saved, the dialog closes, this screen finishes and a
     * TranslateEvent(2) is posted, in that order.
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
                }).show();
    }

    private void showTelDialog() {
        // The number comes from preferences; a missing or empty value shows a toast and no dialog
        // at all.
        final String telephone = spUtils.getString("订单投诉电话");
        if (telephone == null || telephone.equals("")) {
            ToastUtils.showShort("获取电话号码出错。");
            return;
        }

        new SweetAlertDialog(this, 4)
                .setTitleText("客服电话")
                .setContentText(telephone)
                .setConfirmText("拨打")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).
                show();
    }

    /**
     * Fetches the full detail of one order and opens OrderDetailActivity with the list item, the
     * fetched detail list and orderStatus 2 as extras.
     */
    private void getOrderDetail(int groupPosition, final int childPosition) {
        Map<String, String> map = new HashMap<>();
        int orderId = orderItems.get(groupPosition).getList().get(childPosition).getOrderId();
        map.put("orderId", orderId + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance()
                .getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(ArrivedOrderActivity.this) {

                    @Override
                    public void onSuccess(List<ShoppingCartBean> result) {
                        Intent intent = new Intent(ArrivedOrderActivity.this, OrderDetailActivity.class);
                        // Both objects are cast to Serializable so they can travel as intent
                        // extras.
                        intent.putExtra("orderInfo", (Serializable) orderItems.get(groupPosition).getList().get(childPosition));
                        intent.putExtra("orderDetails", (Serializable) result);
                        intent.putExtra("orderStatus", 2);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Loads the buyer's orders with status 2 and replaces the list contents; both paths end the
     * refresh so the loading header collapses.
     */
    private void getOrders() {

        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("orderStatus", "2");
        RetrofitFactory.getInstance()
                .getOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<OrderItem>>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Without this call a failed request would leave the header spinning.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<OrderItem> result) {
                        //默认第一条展开
                        orderItems.clear();
                        // Items are copied into the existing list so the adapter keeps the same
                        // reference.
                        for (OrderItem orderItem : result) {
                            orderItems.add(orderItem);
                        }
                        // Only the first group starts expanded; with no results nothing is
                        // expanded and the adapter's empty view is shown instead.
                        if (orderItems.size() > 0) {
                            orderItems.get(0).setExpand(true);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    /**
     * Triggers a refresh 200 ms after the call, as if the user had pulled, which runs getOrders
     * through the handler.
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
    public void initData(Bundle savedInstanceState) {
        // All user state is read from the userInfo preference store.
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId", 0);
        // The list and cart manager must exist before initView builds the adapter and before any
        // reorder runs.
        orderItems = new ArrayList<>();
        shoppingCartManager = new ShoppingCartManager();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Fills the @BindView fields; baseTitle and the other views are null until this runs.
        ButterKnife.bind(this);
        baseTitle.setTitle("已送达订单").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        // A PAGE_BACK log entry is recorded before the screen closes.
                        insertLogData("", "", "PAGE_BACK", "", "", userId);
                        finish();
                    }
                });
        LoadingHeader header = new LoadingHeader(this);
        // The header stays visible during loading, and being added as a UI handler lets it follow
        // the pull progress.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Horizontal swipes do not start a refresh.
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        // The adapter wraps orderItems directly, so changes to the list show after a notify call.
        orderGroupAdapter = new OrderListGroupAdapter(R.layout.re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(this));
        reOrders.setAdapter(orderGroupAdapter);

        // Shown by the adapter whenever orderItems is empty.
        orderGroupAdapter.setEmptyView(getEmptyView());
    }

    private View getEmptyView() {
        //订单列表为空时显示的空布局
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        imageView.setImageResource(R.mipmap.icon_dingdan_empty);
        textView.setText("订单列表是空的，快去购买商品吧!");
        return emptyView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        // The base activity inflates this layout as the content view.
        return R.layout.activity_arrived_order;
    }

    /**
     * Clicks are all handled by the listeners set in doBusiness and initView, so nothing is done
     * here.
     */
    @Override
    public void onWidgetClick(View view) {

    }

}
