/*
 * Shows the signed-in buyer's orders, fetched with orderStatus 10, as expandable groups with
 * pull-to-refresh, and handles the per-order actions: confirm receipt, open details, re-add items
 * to the local shopping cart, cancel within a time window, call support and open the map. initData
 * reads the buyer, seller and region ids from the "userInfo" preferences and creates the order
 * list, and initView hands that list to the adapter, so initData must run first. doBusiness starts
 * the first load and wires the refresh handler and adapter callbacks. Every reload goes from
 * autoRefresh through the PtrHandler to getOrders, which refills orderItems in place, and
 * callbacks address orders by group and child index into that list.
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

public class TimeOutOrderActivity extends BaseActivity {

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
     * Groups of orders, each holding a child list. The adapter is given this same instance, so it
     * is only cleared and refilled, never reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<OrderItem> orderItems;
    private ArrivingOrderListGroupAdapter orderGroupAdapter;
    private SPUtils spUtils;
    private long userId;
    private EventBus eventBus;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Read with a default of 0 when absent, and written onto every cart row created in
     * getOrderDetailAddSql.
     */
    int sellerId;
    /**
     * Chooses the cancel cutoff hour in checkCanCancel and the matching notice text in initView.
     */
    private long regionId;

    @Override
    public int bindLayout() {
        return R.layout.activity_arriving_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        userId=spUtils.getLong("userId");
        sellerId=spUtils.getInt("sellerId",0);
        regionId = spUtils.getLong("regionId");

        orderItems = new ArrayList<>();
        shoppingCartManager = new ShoppingCartManager();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before any bound view field below is touched, or those fields are still null.
        ButterKnife.bind(this);
        eventBus=EventBus.getDefault();
        // Paired with the unregister in onDestroy, and lets onPayedEvent receive PayEvent posts.
        eventBus.register(this);

        baseTitle.setTitle("已超时订单").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });

        // The header is both the header view and a UI handler, so it follows pull progress;
        // keeping it during refresh leaves it visible until refreshComplete is called in
        // getOrders.
        LoadingHeader header = new LoadingHeader(this);
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        // The adapter works directly on orderItems, which is why that list must already exist from
        // initData.
        orderGroupAdapter=new ArrivingOrderListGroupAdapter(R.layout.re_order_list_group,orderItems);
        reOrders.setLayoutManager(new LinearLayoutManager(this));
        reOrders.setAdapter(orderGroupAdapter);

        // Shown by the adapter whenever orderItems has no groups, for example after a reload that
        // returns an empty list.
        orderGroupAdapter.setEmptyView(getEmptyView());
        // The text states the same cutoff hour that checkCanCancel applies: 3 for region 4 and 6
        // for every other region.
        if (regionId==4){
            tvNotice.setText("下单后2小时内可取消订单，但凌晨所下订单，3点后不可取消。");
        }else{
            tvNotice.setText("下单后2小时内可取消订单，但凌晨所下订单，6点后不可取消。");
        }
    }

    /**
     * Inflated without a parent, so the adapter decides how it is laid out.
     */
    private View getEmptyView() {
        View ivEmpty = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = (TextView) ivEmpty.findViewById(R.id.tv_empty);
        ImageView imEmpty=(ImageView) ivEmpty.findViewById(R.id.iv_empty);
        imEmpty.setImageResource(R.mipmap.icon_dingdan_empty);
        tvEmpty.setText("订单列表是空的，快去购买商品吧!");
        return ivEmpty;
    }


    /**
     * Any PayEvent reloads the list; MAIN delivery puts the call on the UI thread, where the view
     * calls in autoRefresh belong.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayedEvent(PayEvent event) {
        autoRefresh();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The load actually reaches getOrders through the PtrHandler set just below; the 200 ms
        // delay inside autoRefresh gives this method time to install it.
        autoRefresh();

        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Pulling starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getOrders();
            }
        });

        orderGroupAdapter.setOnSendClickListener(new ArrivingOrderListGroupAdapter.OnSendClickListener() {
            @Override
            public void sendClick(final int groupPosition, final int childPosition) {
                // The server request is sent only after the user confirms in this dialog.
                new SweetAlertDialog(TimeOutOrderActivity.this, 4).setTitleText("确认收货嘛？")
                        .setConfirmText("确认").setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();

                                Map<String, String> map = new HashMap<>();
                                // groupPosition and childPosition were captured at click time and
                                // are looked up again only when confirm is pressed.
                                map.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");
                                map.put("deliveryId", "33");
                                // The size field carries the device brand and model joined by a
                                // space.
                                map.put("size", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
                                map.put("onlyId", "");
                                RetrofitFactory.getInstance().sendOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(TimeOutOrderActivity.this) {
                                    @Override
                                    public void onSuccess(String s) {
                                        // Marks the child as sent locally and redraws, rather than
                                        // reloading the whole list.
                                        orderItems.get(groupPosition).getList().get(childPosition).setSend(true);
                                        orderGroupAdapter.notifyDataSetChanged();
                                        ToastUtils.showShort("成功送达！");
                                    }
                                });
                            }
                        }).show();
            }
        });

        orderGroupAdapter.setOnChildClickListener(new ArrivingOrderListGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(int groupPosition, int childPosition) {
                // Row taps and order taps below both lead to the same detail screen.
                getOrderDetail(groupPosition, childPosition);

            }
        });
        orderGroupAdapter.setOnOrderClickListener(new ArrivingOrderListGroupAdapter.OnOrderClickListener() {
            @Override
            public void OrderClick(int groupPosition, int childPosition) {
                getOrderDetail(groupPosition, childPosition);
            }
        });
        orderGroupAdapter.setOnUpdateOrderListener(new ArrivingOrderListGroupAdapter.OnUpdateOrderListener() {
            @Override
            public void updateOrderClick(int groupPosition, int childPosition) {
                // Copies the order's products into the local cart and then shows the prompt from
                // showDialog.
                getOrderDetailAddSql(groupPosition, childPosition);
            }
        });

        orderGroupAdapter.setOnAgainOrderListener(new ArrivingOrderListGroupAdapter.OnAgainOrderListener() {
            @Override
            public void againOrderClick(final int groupPosition, final int childPosition) {
                // The order is cancelled on the server first, and its products are added to the
                // cart only if that call succeeds.
                Map<String,String> cacelMap=new HashMap<>();
                cacelMap.put("orderId",orderItems.get(groupPosition).getList().get(childPosition).getOrderId()+"");
                RetrofitFactory.getInstance().CacelOrder(cacelMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getOrderDetailAddSql(groupPosition, childPosition);
                    }
                });
            }
        });

        orderGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the date header toggles; here position is the group index into orderItems.
                if (view.getId()==R.id.ll_date){
                    // Flips the group's expand flag, and the full redraw below shows or hides its
                    // children.
                    if (orderItems.get(position).isExpand()){
                        orderItems.get(position).setExpand(false);
                    }else{
                        orderItems.get(position).setExpand(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        orderGroupAdapter.setOnCallClickListener(new ArrivingOrderListGroupAdapter.OnCallClickListener() {
            @Override
            public void callClick(int groupPosition, int childPosition) {
                showTelDialog();
            }
        });
        orderGroupAdapter.setOnLocationClickListener(new ArrivingOrderListGroupAdapter.OnLocationClickListener() {
            @Override
            public void locationClick(int groupPosition, int childPosition) {
                try {
                    long bestTime = orderItems.get(groupPosition).getList().get(childPosition).getBestTime();
                    SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Formatting and parsing again drops the seconds, for example 14:37:52 becomes
                    // 14:37:00.
                    String aa=sdfa.format(bestTime);
                    Date bestTimeDate = sdfa.parse(aa);
                    // Date.getDay gives the weekday as 0 for Sunday through 6 for Saturday, and
                    // only these weekday numbers are compared below.
                    int bestTimeDay = bestTimeDate.getDay();
                    Date nowDate = new Date();
                    int nowDateDay = nowDate.getDay() ;
                    // For example a best time on a Friday (5) seen on a Wednesday (3) shows the
                    // toast; the map opens when today's weekday number is equal or later.
                    if (nowDateDay<bestTimeDay){
                        ToastUtils.showShort("还未到配送时间");
                    }else {
                        Intent intent =new Intent(TimeOutOrderActivity.this, MapActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        orderGroupAdapter.setOnCancelClickListener(new ArrivingOrderListGroupAdapter.OnCancelClickListener() {
            @Override
            public void cancelClick(final int groupPosition, final int childPosition) {
                new SweetAlertDialog(TimeOutOrderActivity.this, 4)
                        .setTitleText("确认取消该订单？")
                        .setContentText("取消已支付订单后，订单金额将会退到您的余额中，并且该单不会进行配送。")
                        .setConfirmText("确认").setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                // The order is read again at confirm time, so the check below uses
                                // its creation time against a fresh now.
                                OrderItem.ListBean orderBean = orderItems.get(groupPosition).getList().get(childPosition);
                                Date nowDate = new Date();
                                SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                SimpleDateFormat sdfForMater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                // The round trip cuts the creation time to whole minutes before
                                // the window check.
                                String orderDateTemp = sdfForMater.format(orderBean.getCreateTime());
                                Date orderDateS;
                                try {
                                    orderDateS = sdfa.parse(orderDateTemp);
                                } catch (ParseException e) {
                                    ToastUtils.showShort("时间格式错误");
                                    return;
                                }
                                // Checked again here because an order may pass its limit while the
                                // list stays open, even if getOrders marked it cancellable.
                                boolean canCancel = checkCanCancel(nowDate, orderDateS, regionId);
                                if (canCancel) {
                                    cancelOrder(groupPosition, childPosition);
                                } else {
                                    // Clearing the flag lets the adapter redraw the row without a
                                    // reload.
                                    orderBean.setCanCancel(false);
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
     * Decides whether an order may still be cancelled: it must be less than 2 hours (7,200,000 ms)
     * old, and an order placed before the cutoff hour (3 for region 4, 6 otherwise) also needs the
     * current hour to be before that cutoff. Example for another region: order at 10:00, now 11:59
     * gives true, now 12:00 gives false; order at 05:30, now 06:10 gives false although only 40
     * minutes have passed. Hours come from Date.getHours in the device's time zone.
     */
    public boolean checkCanCancel(Date nowDate, Date orderDate, long regionId) {
        if (regionId == 4) {
            if (orderDate.getHours() < 3) {
                // Early order: both the 2-hour limit and the current-hour cutoff must hold.
                return (nowDate.getTime() - orderDate.getTime() < (2 * 60 * 60 * 1000)) && (nowDate.getHours() < 3);
            } else {
                // Later order: only the 2-hour limit applies.
                return (nowDate.getTime() - orderDate.getTime() < (2 * 60 * 60 * 1000));
            }
        } else {
            LogUtils.e(orderDate.getHours()+"");
            if (orderDate.getHours() < 6) {
                return (nowDate.getTime() - orderDate.getTime() < (2 * 60 * 60 * 1000)) && (nowDate.getHours() < 6);
            } else {
                return (nowDate.getTime() - orderDate.getTime() < (2 * 60 * 60 * 1000));
            }
        }
    }


    /**
     * Deletes the order on the server for this buyer and, on success, removes it from the local
     * list without a reload.
     */
    private void cancelOrder(final int groupPosition, final int childPosition) {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");
        RetrofitFactory.getInstance().deleteOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpObserver<String>(TimeOutOrderActivity.this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("取消订单成功！");
                        // The child goes first; a group left with no children is then dropped so
                        // no empty header remains.
                        orderItems.get(groupPosition).getList().remove(childPosition);
                        if (orderItems.get(groupPosition).getList().size() == 0) {
                            orderItems.remove(groupPosition);
                        }
                        orderGroupAdapter.notifyDataSetChanged();
                    }
                }
        );
    }



    /**
     * Fetches the order's products and opens the detail screen with request code 1, which
     * onActivityResult uses to reload after a RESULT_OK.
     */
    private void getOrderDetail(final int groupPosition, final int childPosition) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getOrderDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpObserver<List<ShoppingCartBean>>(TimeOutOrderActivity.this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeen) {
                        Intent intent = new Intent(TimeOutOrderActivity.this, ArrivingOrderDetailActivity.class);
                        // Both extras are passed as Serializable, so the order item and the
                        // product list must be serializable.
                        intent.putExtra("orderInfo", (Serializable) orderItems.get(groupPosition).getList().get(childPosition));
                        intent.putExtra("orderDetails", (Serializable) shoppingCartBeen);
                        TimeOutOrderActivity.this.startActivityForResult(intent, 1);
                    }
                }
        );
    }


    /**
     * Fetches the order's products and adds each priced one as a new selected row in the local
     * cart for this buyer and seller.
     */
    private void getOrderDetailAddSql(final int groupPosition, final int childPosition) {

        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderItems.get(groupPosition).getList().get(childPosition).getOrderId() + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getOrderDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpObserver<List<ShoppingCartBean>>(TimeOutOrderActivity.this) {
                    @Override
                    public void onSuccess(List<ShoppingCartBean> shoppingCartBeen) {
                        // Only the first element of the response is read; its product list
                        // supplies the cart rows.
                        List<ShoppingCartBean.ProductVosBean> productVos = shoppingCartBeen.get(0).getProductVos();
                        for (ShoppingCartBean.ProductVosBean productInfo : productVos) {
                            // Products with a price of 0 or less are skipped and never added.
                            if (productInfo.getFormatPrice() > 0) {
                                ShoppingCart cart = new ShoppingCart();
                                cart.setPrice(productInfo.getFormatPrice());
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) sellerId);
                                cart.setFormatId((long) productInfo.getFormatId());//格式id
                                cart.setMethodId((long) productInfo.getMethodId());//处理方式id
                                // New rows start selected.
                                cart.setIsSelected(1);
                                cart.setGoodsNumber((int) productInfo.getGoodsNumber());
                                shoppingCartManager.insert(cart);
                            }
                        }
                        showDialog();
                    }
                }
        );
    }

    /**
     * Reloads every order group for the buyer, marks each group expanded and works out which
     * orders can still be cancelled.
     */
    private void getOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("orderStatus", "10");
        RetrofitFactory.getInstance().getOrderList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpObserver<List<OrderItem>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The refresh header must be closed on failure too, or it stays shown.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<OrderItem> list) {
                        // Cleared in place so the adapter keeps the same list instance.
                        orderItems.clear();

                        Date nowDate = new Date();
                        SimpleDateFormat sdfForMater=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        for (OrderItem lists:list){
                            // Every reload expands all groups again, overriding any toggles the
                            // user made.
                            lists.setExpand(true);
                            for (OrderItem.ListBean orderBeans:lists.getList()){
                                // Only orders with orderType 0 get canCancel computed; other
                                // orders keep whatever value they arrived with.
                                if (orderBeans.getOrderType()==0){
                                    String orderDateTemp=sdfForMater.format(orderBeans.getCreateTime());
                                    SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    Date orderDate;
                                    try {
                                        orderDate = sdfa.parse(orderDateTemp);
                                    } catch (ParseException e) {
                                        ToastUtils.showShort("时间格式错误");
                                        // The first unparsable time stops processing the response:
                                        // groups added so far stay, and the redraw and
                                        // refreshComplete below are not reached.
                                        return;
                                    }
                                    boolean canCancel = checkCanCancel(nowDate, orderDate, regionId);
                                    orderBeans.setCanCancel(canCancel);

                                }

                            }
                            orderItems.add(lists);
                         }
                        orderGroupAdapter.notifyDataSetChanged();
                        // Closes the header that autoRefresh or a pull opened.
                        storeHousePtrFrame.refreshComplete();
                    }

                }
        );
    }

    /**
     * Tells the user that out-of-stock items do not show in the cart; on confirm it stores
     * "moreOrder" as true, calls finishOutActivities and posts a TranslateEvent.
     */
    private void showDialog() {
        new SweetAlertDialog(TimeOutOrderActivity.this, 4)
                .setTitleText("温馨提示").setContentText("如果商品存在缺货，购物车不显示哦~")
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        spUtils.put("moreOrder", true);
                        sweetAlertDialog.cancel();
                        finishOutActivities();
                        EventBus.getDefault().post(new TranslateEvent(2));
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes only from getOrderDetail; the list reloads only when the detail
        // screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            autoRefresh();
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * 客服电话
     */
    private void showTelDialog() {
        // The number comes from preferences; when it is null or empty, a toast is shown instead of
        // the dialog.
        final String phone = spUtils.getString("订单投诉电话");
        if (phone != null && !phone.equals("")) {
            new SweetAlertDialog(TimeOutOrderActivity.this, 4)
                    .setTitleText("客服电话").setContentText(phone)
                    .setConfirmText("拨打").setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still has to place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            ToastUtils.showShort("获取电话号码出错。");
        }
    }

    /**
     * Posting with a delay queues the refresh after work already pending on the UI thread.
     * autoRefresh on the frame then calls the PtrHandler's onRefreshBegin, which runs getOrders.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView so the bus stops delivering events to this finished
        // activity.
        eventBus.unregister(this);
    }
}
