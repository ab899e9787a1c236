/*
 * Shows the signed-in buyer's refunded orders in a pull-to-refresh list of expandable groups, each
 * holding child orders reached through getList(). The orderItems list is shared by reference with
 * the adapter: getOrders refills it in place and then notifies the adapter, and the click handlers
 * read it by group and child position. A child tap fetches the order detail and opens
 * OrderDetailActivity. The "again" action fetches the detail and writes its priced products into
 * the local cart database, then a dialog closes the screen and posts a TranslateEvent. initView
 * must run before doBusiness, because doBusiness uses the adapter and refresh frame that initView
 * sets up.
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

/**
 * Screen for refunded orders. userId and sellerId come from the "userInfo" preferences and are
 * sent with every request and cart insert.
 */
public class ArrivedRefundActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_orders)
    RecyclerView reOrders;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;



    /**
     * Preferences store "userInfo", used for the ids, the complaint phone number and the moreOrder
     * flag.
     */
    private SPUtils spUtils;
    private long userId;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Created once in initData and never replaced, so the adapter built in initView keeps seeing
     * later refills of this list.
     */
    private List<OrderItem> orderItems;
    private OrderListGroupAdapter orderGroupAdapter;
    /**
     * Read with a default of 0, so a cart row gets seller 0 when the preference is missing.
     */
    int sellerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public int bindLayout() {
        return R.layout.activity_arrived_order;
    }

    @Override
    public void initData(Bundle extras) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerId = spUtils.getInt("sellerId",0);
        orderItems = new ArrayList<>();
        shoppingCartManager = new ShoppingCartManager();
    }

    @Override
    public void initView(final Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        // The back icon logs a PAGE_BACK event with the current userId before closing the screen.
        baseTitle.setTitle("已退款订单").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View leftIcon) {
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                finish();
            }
        });

        // The header is both the visible view and a UI handler, so it gets pull and refresh
        // progress callbacks; horizontal drags are kept from starting a pull.
        LoadingHeader header = new LoadingHeader(this);
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        orderGroupAdapter = new OrderListGroupAdapter(R.layout.re_order_list_group, orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(this));
        reOrders.setAdapter(orderGroupAdapter);
        // Shown by the adapter while orderItems has no groups, for example before the first load
        // or after a refresh that returns an empty list.
        orderGroupAdapter.setEmptyView(getEmptyView());

    }



    @Override

    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

        // The refresh fires 200 ms later, and the handler is set just below in the same call, so
        // onRefreshBegin is already wired to getOrders when the automatic refresh runs.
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

        orderGroupAdapter.setOnChildClickListener(new OrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int groupPosition, int childPosition) {
                getOrderDetail(groupPosition, childPosition);
            }
        });

        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the group's date row toggles that group. The whole list is then
                // redrawn, so its children show or hide.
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

        orderGroupAdapter.setOnCallClickListener(new OrderListGroupAdapter.OnCallClickListener() {
            @Override
            public void callClick(int groupPosition, int childPosition) {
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
                // groupPosition indexes orderItems and childPosition indexes that group's
                // getList().
                int orderId = orderItems.get(groupPosition).getList().get(childPosition).getOrderId();
                Intent intent = new Intent(ArrivedRefundActivity.this, WebProductDetailActivity.class);
                // For orderId 57 this opens VERSON_CHECK followed by
                // "/uniAppBuyer/#/pages/order/logistics?orderId=57" in the in-app web page.
                intent.putExtra("url", ApiUrl.VERSON_CHECK+"/uniAppBuyer/#/pages/order/logistics?orderId="+orderId);
                startActivity(intent);
            }
        });

    }



    //自动刷新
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

    private View getEmptyView(){
        // Inflated with no parent, because the adapter attaches the view itself.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        ImageView iv = emptyView.findViewById(R.id.iv_empty);
        iv.setImageResource(R.mipmap.icon_dingdan_empty);
        textView.setText("没有退款的订单!")  ;
        return emptyView;
    }

    //查询已退款的订单列表
    private void getOrders(){
        Map<String, String> params = new HashMap<>();
        // Both values go as strings. Status "3" selects refunded orders, the same status passed on
        // to the detail screen.
        params.put("buyerId", "" + userId);
        params.put("orderStatus", "3");

        RetrofitFactory.getInstance().getOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // The header is stopped on failure as well, so it doesn't keep spinning.
                        // The list keeps its earlier contents.
                        super.onFailure(code, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<OrderItem> orderItems1) {
                        // The list is refilled in place rather than replaced, because the adapter
                        // holds this same instance.
                        orderItems.clear();
                        for (OrderItem orderItem : orderItems1) {
                            orderItems.add(orderItem);
                        }
                        // For three returned groups, group 0 is forced open and groups 1 and 2
                        // keep the expand state they arrived with.
                        if (orderItems.size() > 0) {
                            orderItems.get(0).setExpand(true);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }


    private void getOrderDetail(final int groupPosition, final int childPosition) {
        Map<String, String> params = new HashMap<>();
        // The order id is looked up in orderItems when the tap happens, so the positions must
        // still match the list the adapter is showing.
        params.put("orderId", "" + orderItems.get(groupPosition).getList().get(childPosition).getOrderId());
        params.put("userId", "" + userId);
        RetrofitFactory.getInstance()
                .getOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeans) {
                        Intent intent = new Intent(ArrivedRefundActivity.this, OrderDetailActivity.class);
                        // Both extras rely on the order row and the returned list being
                        // Serializable, otherwise the casts fail.
                        intent.putExtra("orderInfo", (Serializable) orderItems.get(groupPosition).getList().get(childPosition));
                        intent.putExtra("orderDetails", (Serializable) shoppingCartBeans);
                        // Tells the detail screen that this order is in the refunded status (3).
                        intent.putExtra("orderStatus", 3);
                        startActivity(intent);
                    }
                });
    }

    //再来一单并且添加到购物车数据库
    private void getOrderDetailAddSql(final int groupPosition, final int childPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderItems.get(groupPosition).getList().get(childPosition).getOrderId());
        params.put("userId", "" + userId);
        RetrofitFactory.getInstance().getOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<ShoppingCartBean>>(this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeans) {
                        // Only the products of the first returned bean are copied into the cart.
                        List<ShoppingCartBean.ProductVosBean> productVos = shoppingCartBeans.get(0).getProductVos();
                        for (ShoppingCartBean.ProductVosBean productVo : productVos) {
                            // Items priced at 0 or below are skipped. A product priced 12.5 is
                            // inserted, and a free one priced 0 is not.
                            if (productVo.getFormatPrice()>0) {//只有价格大于0的商品加入购物车
                                ShoppingCart shoppingCart = new ShoppingCart();
                                shoppingCart.setPrice(productVo.getFormatPrice());
                                shoppingCart.setBuyerId(userId);
                                shoppingCart.setSellerId((long) sellerId);
                                shoppingCart.setFormatId((long) productVo.getFormatId());
                                shoppingCart.setMethodId((long) productVo.getMethodId());
                                // New rows start selected, so they count toward checkout straight
                                // away.
                                shoppingCart.setIsSelected(1);
                                // The cast drops any fraction, so a quantity of 2.7 becomes 2.
                                shoppingCart.setGoodsNumber((int)productVo.getGoodsNumber());
                                shoppingCartManager.insert(shoppingCart);
                            }
                        }
                        // The dialog appears after the loop even when no product qualified and
                        // nothing was inserted.
                        showDialog();
                    }
                });
    }


    private void showDialog() {
        new SweetAlertDialog(this, 4)
                .setTitleText("温馨提示")
                .setContentText("如果商品存在缺货，购物车会不显示。")
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // The flag is saved and the screen finished before the event is posted, so
                        // a subscriber handling TranslateEvent(2) can read moreOrder.
                        spUtils.put("moreOrder", true);
                        dialog.cancel();
                        finish();
                        EventBus.getDefault().post(new TranslateEvent(2));
                    }
                })
                .show();
    }

    private void showTelDialog(){
        // The number is stored under a Chinese preference key. If it is missing or empty, only a
        // toast is shown and no dialog opens.
        final String telephone = spUtils.getString("订单投诉电话");
        if(telephone==null||telephone.equals("")){
            ToastUtils.showShort("获取电话号码出错。");
        }else{
            new SweetAlertDialog(this, 4)
                    .setTitleText("客服电话")
                    .setContentText(telephone)
                    .setConfirmText("拨打")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.cancel();
                            // ACTION_DIAL only fills in the dialer and doesn't place the call, so
                            // no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }
}
