/*
 * Builds the order confirmation screen. initData reads the prepared order, gift list, order
 * reduction list, customer address list and fee values from the bundle by key. It then sums line
 * totals and flash-sale discounts and requests the balance and the pay methods. initView, which
 * relies on coupons and shoppingCartBeanList being set first, binds the views and shows the
 * starting totals, and doBusiness loads trade time, addresses and delivery options. The payable
 * text in tvSub is rebuilt from shared fields (totalMoney, couponMoney, activityDiscount,
 * deductAmountAll and, for auto delivery, deliveryFee) by each handler that changes one of them.
 * The pay button checks the minimum order amount; saveOrder then posts the order as JSON, removes
 * the bought lines from the local cart, and opens a pay screen or, for offline orders, shows a
 * success dialog.
 */
package cn.garlara.common.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.OrderGroupAdapter;
import cn.garlara.common.api.beans.ActivityFormatGiftVo;
import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.AddressInfo;
import cn.garlara.common.api.beans.Manualbean;
import cn.garlara.common.api.beans.MineInfo;
import cn.garlara.common.api.beans.OrderInfo;
import cn.garlara.common.api.beans.PrepareOrder;
import cn.garlara.common.api.beans.TradeTimeInfo;
import cn.garlara.common.api.beans.payItem;
import cn.garlara.common.api.beans.payStyleBean;
import cn.garlara.common.api.beans.presentBean;
import cn.garlara.common.api.beans.priceDeliveryBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.BlanceBean;
import cn.garlara.common.beans.Cancel;
import cn.garlara.common.beans.OrderItem;
import cn.garlara.common.beans.OrderItemVo;
import cn.garlara.common.beans.UnPayEvent;
import cn.garlara.common.beans.UpdateMsgShow;
import cn.garlara.common.beans.orderInfo;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.rxhttp.RetrofitFactoryVersion;
import cn.garlara.common.utils.DateUtil;
import cn.garlara.common.utils.LayoutUtil;
import cn.garlara.common.utils.SystemUtil;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.SetCountView;
import cn.fenmevel.forbo.adapters.FullReduAdapter;
import cn.fenmevel.forbo.adapters.PresentChangeAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.re_goods)
    RecyclerView reGoods;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.present_allNum)
    TextView allNum;
    @BindView(R.id.tv_activity_total)
    TextView activityTotal;
    
    @BindView(R.id.present_direction_img)
    ImageView direction;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_need)
    TextView tv_remark;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.select_address_layout)
    RelativeLayout selectAddress;
    @BindView(R.id.isHide_select_address)
    LinearLayout isHide;
    @BindView(R.id.ll_send_time)
    LinearLayout llSendTime;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    /**
     * Order preview taken from the bundle under "data"; its transaction list and coupon list
     * become shoppingCartBeanList and coupons in initData.
     */
    private PrepareOrder prepareOrder;
    /**
     * Seller groups, each holding goods lines; read by countData, getDeliveryPrice, saveOrder and
     * the goods adapter, and edited in place by the per-item remark dialog.
     */
    private List<PrepareOrder.TransactionDetailsListBean> shoppingCartBeanList;
    /**
     * Usable balance set by getBalance; compared with the payable amount to decide balancePay and
     * passed on to the pay screen.
     */
    private double balanceMoney;
    /**
     * Sum of goods number times format price over every line, accumulated by countData before any
     * coupon, activity discount, reduction or fee is taken off.
     */
    private double totalMoney;
    private OrderGroupAdapter orderGroupAdapter;
    /**
     * Amount of the selected coupon, 0 when none; initView preselects the first coupon, so this
     * starts at that coupon's money when any exist.
     */
    private double couponMoney = 0;
    /**
     * -1 means no coupon; saveOrder sets it from the selected coupon and sends it only when it is
     * no longer -1.
     */
    private int couponId = -1;
    private List<PrepareOrder.CouponReceivesBean> coupons;
    private SimpleDateFormat sdf;
    private SPUtils spUtils;
    private String storeName;
    /**
     * Defaults to "09:00:00" and is appended to the date in getTradeTime; the wheel dialog
     * overwrites it with the am/pm label and the chosen hour.
     */
    private String time;
    /**
     * Built on the first showWheel call and reused, so the wheel positions persist between
     * openings.
     */
    private Dialog wheelDialog;
    /**
     * Day labels for the wheel, added by getTradeTime only when the current time falls inside the
     * trade window; when empty the wheel's confirm just closes.
     */
    private List<String> days;
    /**
     * Read from prefs with default 0; region 4 makes the pay button show the tip dialog between
     * hours 0 and 2.
     */
    private long regionId;
    /**
     * Delivery date plus time sent as the order time; set by getTradeTime and replaced by the
     * wheel confirm.
     */
    private String sendTime;
    /**
     * Hour of day, 0 to 23, taken in initData and refreshed in the midnight-wrapping branch of
     * getTradeTime.
     */
    private int hour;
    /**
     * Gift choices sent as cxActivityVoList; rebuilt in initView and on each gift count change,
     * holding only activities with more than one gift option.
     */
    List<ActivityVo> activityVoList;
    private long userId;
    List<ActivityFormatGiftVo> giftVoList;
    /**
     * Pay methods from getPayList with type 2 left out; its size and first entry pick the pay
     * screen after saving.
     */
    List<payItem> payList;
    private String address;
    private String tel;
    private String name;
    /**
     * True when the balance covers the payable amount; it picks the initView subtotal branch and,
     * in saveOrder, the balance pay screen.
     */
    private boolean balancePay;
    /**
     * Maps pay type to name for the same entries as payList; saveOrder checks it for key 4.
     */
    private HashMap<Integer, String> mapPayList;
    /**
     * Starts from the bundle key "deliveryFree" and is replaced by obtainDeliveryData; it is added
     * to the payable only while deliveryWay is 1.
     */
    private double deliveryFee;
    @BindView(R.id.delivery_free_ll)
    LinearLayout delivery_free_ll;
    @BindView(R.id.delivery_free)
    TextView delivery_free;
    @BindView(R.id.delivery_way_ll)
    LinearLayout deliveryWayLl;
    @BindView(R.id.iv_delivery_manual_choose)
    ImageView manualDelivery;
    @BindView(R.id.iv_delivery_auto_choose)
    ImageView autoDelivery;
    /**
     * Name of the chosen pickup station; saveOrder puts it in front of the remark only when
     * deliveryWay is 0.
     */
    private String manualPlace;
    @BindView(R.id.shopcar_bg_view)
    View bgView;
    @BindView(R.id.re_full_reduction)
    RecyclerView reFullReduction;
    @BindView(R.id.full_direction_img)
    ImageView full_direction;
    
    /**
     * From the bundle key "isOffline"; after saving, 0 opens a pay screen and 1 shows a success
     * dialog.
     */
    int offlineType;
    @BindView(R.id.full_redu_ll)
    LinearLayout fullReduLl;
    /**
     * Order-level reduction entries listed in reFullReduction when the reduction row is expanded.
     */
    private List<presentBean.ActivityOrderDeductVo> fullReduVoList;
    /**
     * True while the reduction list is expanded; opening the gift list sets it back to false.
     */
    private boolean isFullHide;
    @BindView(R.id.order_deduct_des)
    TextView orderDeductDes;
    @BindView(R.id.order_deduct_sum)
    TextView orderDeductSum;
    private String deductDetail;
    /**
     * Total order reduction from the bundle, subtracted in every payable text.
     */
    private double deductAmountAll;
    /**
     * Gift activities from the bundle key "list"; each holds gift options whose counts the user
     * edits.
     */
    List<presentBean.presentItem> presentList;
    /**
     * Gift count shown in allNum, read from the bundle with default 0.
     */
    int presentNum;
    @BindView(R.id.re_present)
    RecyclerView recyclerPresent;
    @BindView(R.id.ll_present_layout)
    LinearLayout rePresentLayout;
    /**
     * True while the gift list is expanded.
     */
    boolean presentShown = false;
    @BindView(R.id.spinner_manual_choose)
    NiceSpinner spinner;
    /**
     * Pickup station names filled by getManualChoose and shown in the spinner.
     */
    List<String> manualPlaceList;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    /**
     * 1 means auto delivery with the fee charged, 0 means pickup without fee; saveOrder sends it
     * only when the delivery choice row is visible.
     */
    private int deliveryWay = 1;
    /**
     * Sum over lines with a positive activity price of number times (format price minus activity
     * price), built by countData.
     */
    double activityDiscount = 0d;
    /**
     * Set only when the server returns more than one address; the address chooser reads it.
     */
    private List<AddressInfo> addressList;
    /**
     * Stays 0 until getAddress finds a single address or the chooser returns one; the pay button
     * refuses values of 0 or less.
     */
    private int addressId;
    /**
     * Addresses from the bundle key "addressList"; an order to one of them skips the minimum
     * amount check.
     */
    List<orderInfo> customerAddressList;
    
    /**
     * Handles clicks from each view given this activity as listener in initView; each branch
     * updates shared fields and rewrites the views that show them.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // Pickup: the spinner is shown only when stations were loaded, and the fee leaves the
            // payable. Example: total 100, coupon 10, activity 5, reduction 3 gives "¥ 82.00";
            // auto delivery with a fee of 6 would give "¥ 88.00".
            case R.id.iv_delivery_manual_choose:
                if (manualPlaceList.size() > 0) {
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    spinner.setVisibility(View.GONE);
                }
                manualDelivery.setImageResource(R.mipmap.cart_choose);
                autoDelivery.setImageResource(R.mipmap.cart_unchoose);
                deliveryWay = 0;
                tvSub.setText("¥ " + String.format("%.2f", totalMoney - couponMoney - activityDiscount - deductAmountAll));
                delivery_free_ll.setVisibility(View.GONE);
                // The balance test leaves out deductAmountAll, so with the numbers above a balance
                // of 85 sets balancePay true for pickup and 91 is needed for auto delivery.
                if (balanceMoney >= (totalMoney - couponMoney - activityDiscount)) {
                    balancePay = true;
                } else {
                    balancePay = false;
                }
                break;
            // Auto delivery: hides the spinner, shows the fee row and adds deliveryFee back into
            // the payable and the balance test.
            case R.id.iv_delivery_auto_choose:
                spinner.setVisibility(View.GONE);
                manualDelivery.setImageResource(R.mipmap.cart_unchoose);
                autoDelivery.setImageResource(R.mipmap.cart_choose);
                deliveryWay = 1;
                tvSub.setText("¥ " + String.format("%.2f", totalMoney - couponMoney - activityDiscount + deliveryFee - deductAmountAll));
                delivery_free_ll.setVisibility(View.VISIBLE);
                if (balanceMoney >= (totalMoney - couponMoney - activityDiscount + deliveryFee)) {
                    balancePay = true;
                } else {
                    balancePay = false;
                }
                break;
            // Request code 1 sends the coupon list to the chooser; onActivityResult applies the
            // result.
            case R.id.ll_coupon:
                Intent couponIntent = new Intent(this, ChooseCouponActivity.class);
                couponIntent.putExtra("coupons", (Serializable) coupons);
                startActivityForResult(couponIntent, 1);
                break;
            case R.id.ll_send_time:
                showWheel();
                break;
            case R.id.ll_remark:
                // Logs the remark click before opening the order-level remark dialog.
                insertLogData("", "", "ORDER_REMARK", "提交订单页", "更多需求", userId);
                showDemandDialog();
                break;
            case R.id.full_redu_ll:
                // Expanding the reduction list collapses the gift list, so both panels never show
                // at once; bgView is hidden only when the panel that is open gets collapsed.
                if (!isFullHide) {
                    reFullReduction.setVisibility(View.VISIBLE);
                    full_direction.setBackgroundResource(R.mipmap.arraw_down);
                    bgView.setVisibility(View.VISIBLE);
                    isFullHide = true;
                    recyclerPresent.setVisibility(View.GONE);
                    direction.setBackgroundResource(R.mipmap.arrow_up);
                    presentShown = false;
                } else {
                    reFullReduction.setVisibility(View.GONE);
                    full_direction.setBackgroundResource(R.mipmap.arrow_up);
                    bgView.setVisibility(View.GONE);
                    isFullHide = false;
                }
                // A new adapter is set on each click, including collapse, over the same
                // fullReduVoList.
                FullReduAdapter adapter = new FullReduAdapter(R.layout.full_reduce_item, fullReduVoList);
                reFullReduction.setLayoutManager(new LinearLayoutManager(this));
                reFullReduction.setAdapter(adapter);
                
                break;
            case R.id.ll_present_layout://赠品选择
                
                // Mirror of the reduction toggle: expanding the gift list collapses the reduction
                // list.
                if (!presentShown) {
                    recyclerPresent.setVisibility(View.VISIBLE);
                    direction.setBackgroundResource(R.mipmap.arraw_down);
                    bgView.setVisibility(View.VISIBLE);
                    presentShown = true;
                    reFullReduction.setVisibility(View.GONE);
                    full_direction.setBackgroundResource(R.mipmap.arrow_up);
                    isFullHide = false;
                } else {
                    recyclerPresent.setVisibility(View.GONE);
                    direction.setBackgroundResource(R.mipmap.arrow_up);
                    bgView.setVisibility(View.GONE);
                    presentShown = false;
                }
                // The adapter is rebuilt on each toggle over the same presentList beans, so counts
                // edited earlier stay in place.
                PresentChangeAdapter adapter1 = new PresentChangeAdapter(R.layout.present_item_sub, presentList);
                recyclerPresent.setLayoutManager(new LinearLayoutManager(this));
                recyclerPresent.setAdapter(adapter1);
                adapter1.setOnCountChangeListener(new PresentChangeAdapter.OnCountChangeListener() {
                    @Override
                    public void countChange(int posInfruntment, int pos, SetCountView setCountView, boolean isAdd) {
                        // count is the option's value before the change; extraNum sums the counts
                        // of all options in this gift activity.
                        int count = presentList.get(posInfruntment).getActivityFormatGiftVoList().get(pos).getCount();
                        presentBean.presentDetailItem item = presentList.get(posInfruntment).getActivityFormatGiftVoList().get(pos);
                        int detailSize = presentList.get(posInfruntment).getActivityFormatGiftVoList().size();
                        int extraNum = 0;
                        for (presentBean.presentDetailItem detailItem : presentList.get(posInfruntment).getActivityFormatGiftVoList()) {
                            extraNum = extraNum + detailItem.getCount();
                        }
                        // Adding is refused once the sum reaches getActualGiftNum. Example: a
                        // limit of 3 with option counts 2 and 1 sums to 3, so a toast shows and
                        // nothing changes. Decrementing has no lower bound in this code.
                        if (isAdd) {
                            if (extraNum >= presentList.get(posInfruntment).getActualGiftNum()) {
                                ToastUtils.showShort("赠品数量已经是上限了");
                                return;
                            }
                            setCountView.setCount(count + 1);
                            item.setCount(count + 1);
                        } else {
                            setCountView.setCount(count - 1);
                            item.setCount(count - 1);
                        }
                        // After any change, activityVoList is rebuilt from scratch over all
                        // activities, in the same way as in initView, so saveOrder sends the
                        // current counts.
                        activityVoList.clear();
                        giftVoList.clear();
                        for (int i = 0; i < presentList.size(); i++) {
                            giftVoList = new ArrayList<>();
                            // Only activities with more than one gift option are added;
                            // single-option activities are not sent.
                            if (presentList.get(i).getActivityFormatGiftVoList().size() > 1) {
                                for (presentBean.presentDetailItem detailItem : presentList.get(i).getActivityFormatGiftVoList()) {
                                    if (presentList.get(i).getActivityFormatGiftVoList() != null) {
                                        ActivityFormatGiftVo vo = new ActivityFormatGiftVo();
                                        vo.setNumber(detailItem.getCount());
                                        vo.setFormatIdGift(detailItem.getFormatIdGift());
                                        giftVoList.add(vo);
                                    }
                                }
                                ActivityVo activityVo = new ActivityVo();
                                activityVo.setGoodsId(presentList.get(i).getGoodsId());
                                activityVo.setActivityFormatGiftVoList(giftVoList);
                                activityVo.setActivityId(presentList.get(i).getActivityId());
                                activityVoList.add(activityVo);
                            }
                        }
                    }
                });
                break;
            case R.id.select_address_layout:
                // With exactly one address getAddress already filled it in and left addressList
                // null, so the chooser opens only for a list of several; request code 2.
                if (addressList != null && addressList.size() != 1) {
                    Intent addressIntent = new Intent(this, ChooseAdressActivity.class);
                    addressIntent.putExtra("address", (Serializable) addressList);
                    startActivityForResult(addressIntent, 2);
                }
                
                break;
            
            case R.id.tv_pay:
                //没有收货地址的状态下
                if (addressId <= 0) {
                    ToastUtils.showShort("请选择收货地址哦~");
                    return;
                }
                //起订金额
                String ratDeliver = spUtils.getString("App起订金额");
                //配送逻辑
                if (totalMoney - activityDiscount >= Double.valueOf(ratDeliver)) {
                    // The button stays unclickable until a failed save or a dismissed tip dialog
                    // makes it clickable again, so repeated taps do not submit twice.
                    tvPay.setClickable(false);
                    // For region 4 between hours 0 and 2 inclusive, the tip dialog must be
                    // confirmed before saveOrder runs.
                    if (regionId == 4) {
                        if (hour <= 2) {
                            showTipDialog();
                        } else {
                            saveOrder();
                        }
                    } else {
                        saveOrder();
                    }
                } else {
                    // Below the minimum, an address found in customerAddressList still goes
                    // through the same submit path.
                    if (customerAddressList != null && customerAddressList.size() > 0) {
                        for (int i = 0; i < customerAddressList.size(); i++) {
                            if (addressId == customerAddressList.get(i).getCustomer_address_id()) {
                                tvPay.setClickable(false);
                                if (regionId == 4) {
                                    if (hour <= 2) {
                                        showTipDialog();
                                    } else {
                                        saveOrder();
                                    }
                                } else {
                                    saveOrder();
                                }
                                return;
                            }
                            
                        }
                        //地址不在列表中时，提示未达起订金额
                        for (int j = 0; j < customerAddressList.size(); j++) {
                            if (addressId != customerAddressList.get(j).getCustomer_address_id()) {
                                tvPay.setClickable(true);
                                ToastUtils.showShort("订单金额不满" + ratDeliver + "，不能配送哦~。");
                                return;
                            }
                        }
                    } else {
                        // When the bundle gave no address list, the minimum is not enforced.
                        tvPay.setClickable(false);
                        if (regionId == 4) {
                            if (hour <= 2) {
                                showTipDialog();
                            } else {
                                saveOrder();
                            }
                        } else {
                            saveOrder();
                        }
                    }
                }
                
                break;
        }
    }
    
    /**
     * Order-level remark dialog: a tip appears from 40 characters, and confirming copies non-empty
     * text into tv_remark, which saveOrder reads.
     */
    private void showDemandDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.view_demand_dialog, null);
        final EditText text = (EditText) view.findViewById(R.id.et_demand);
        final TextView tip = (TextView) view.findViewById(R.id.tv_remark_tip);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip turns visible at 40 or more characters and hides again below that; this
                // listener does not cut the text.
                if (s.toString().length() >= 40) {
                    tip.setVisibility(View.VISIBLE);
                } else {
                    tip.setVisibility(View.INVISIBLE);
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$14",
                        "onClick", "onClick(Landroid/view/View;)V");
                insertLogData("", text.getText().toString(), "ORDER_REMARK", "更多需求", "确定", userId);
                dialog.dismiss();
                LayoutUtil.hideSoftInput(ConfirmOrderActivity.this);
                // Empty input leaves the previous remark, so a remark cannot be cleared through
                // this dialog.
                if (!text.getText().toString().equals("")) {
                    tv_remark.setText(text.getText().toString());
                }
                
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(SizeUtils.dp2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything but RESULT_OK leaves coupon and address state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Missing extras default to select true and position 0.
                boolean select = data.getBooleanExtra("select", true);
                int position = data.getIntExtra("position", 0);
                //判断是否是单选
                for (int i = 0; i < coupons.size(); i++) {
                    if (i != position) {
                        coupons.get(i).setSelect(false);
                    }
                }
                coupons.get(position).setSelect(select);
                // Unselecting shows the count of usable coupons and sets couponMoney to 0.
                if (select) {
                    couponMoney = coupons.get(position).getCouponMoney();
                    tvCoupon.setText("-¥ " + couponMoney);
                } else {
                    couponMoney = 0.0d;
                    tvCoupon.setText(coupons.size() + "张可用(只能选一张)");
                }
                // The fee counts only for auto delivery. Example: total 100, coupon 20, activity
                // 0, fee 6, reduction 0 gives "¥ 86.00" for auto and "¥ 80.00" for pickup.
                tvSub.setText("¥ " + String.format("%.2f", totalMoney - couponMoney - activityDiscount + (deliveryWay == 0 ? 0 : deliveryFee) - deductAmountAll));
            } else if (requestCode == 2) {
                // Address result: hides the prompt row, shows the chosen address and stores its
                // id.
                isHide.setVisibility(View.GONE);
                boolean select = data.getBooleanExtra("select", true);
                int position = data.getIntExtra("position", 0);
                tvAddress.setText(storeName + "   " + addressList.get(position).getAddress());
                tvAddress.setTextColor(getResources().getColor(R.color.textBlackColor));
                tvName.setText(addressList.get(position).getName());
                tvPhone.setText(addressList.get(position).getTel());
                addressId = addressList.get(position).getId();
                // Same single-choice marking as coupons, then the fee is asked for again because
                // it depends on the address.
                for (int i = 0; i < addressList.size(); i++) {
                    if (i != position) {
                        addressList.get(i).setSelect(false);
                    }
                }
                addressList.get(position).setSelect(select);
                getDeliveryPrice();
                
            }
        }
    }
    
    
    @Override
    public int bindLayout() {
        return R.layout.activity_confirm_order;
    }
    
    /**
     * Binds views and listeners and shows the starting coupon, reduction, gift, fee and total
     * values computed by initData.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        reGoods.setHasFixedSize(true);
        orderGroupAdapter = new OrderGroupAdapter(R.layout.re_commit_order_group, shoppingCartBeanList);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(orderGroupAdapter);
        llInfo.setFocusable(true);
        llInfo.setFocusableInTouchMode(true);
        llInfo.requestFocus();
        llCoupon.setOnClickListener(this);
        llRemark.setOnClickListener(this);
        
        selectAddress.setOnClickListener(this);
        manualDelivery.setOnClickListener(this);
        autoDelivery.setOnClickListener(this);
        fullReduLl.setOnClickListener(this);
        
        baseTitle.setLefticon(R.mipmap.back_black).setTitle("提交订单").setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                finish();
            }
        });
        // The first coupon in server order is preselected and its money taken off; with none the
        // row is disabled.
        if (coupons.size() > 0) {
            llCoupon.setEnabled(true);
            couponMoney = coupons.get(0).getCouponMoney();
            coupons.get(0).setSelect(true);
            tvCoupon.setText("-¥ " + couponMoney);
        } else {
            llCoupon.setEnabled(false);
            tvCoupon.setText("0张可用");
        }
        //活动优惠列表
        if (fullReduVoList != null && fullReduVoList.size() > 0) {
            full_direction.setBackgroundResource(R.mipmap.arrow_up);
            fullReduLl.setVisibility(View.VISIBLE);
            orderDeductSum.setText("-¥" + deductAmountAll);
        }
        //赠品展示列表
        if (presentList != null && presentList.size() > 0) {
            rePresentLayout.setVisibility(View.VISIBLE);
            direction.setBackgroundResource(R.mipmap.arrow_up);
            allNum.setText(presentNum + "");
            // 默认都为第一组赠品
            for (int i = 0; i < presentList.size(); i++) {
                if (!presentList.get(i).isCoupon()) {
                    int num = presentList.get(i).getActualGiftNum();
                    presentList.get(i).getActivityFormatGiftVoList().get(0).setCount(num);
                }
            }
            //选中默认第一个赠品
            try {
                for (int i = 0; i < presentList.size(); i++) {
                    giftVoList = new ArrayList<>();
                    if (presentList.get(i).getActivityFormatGiftVoList().size() > 1) {
                        for (presentBean.presentDetailItem detailItem : presentList.get(i).getActivityFormatGiftVoList()) {
                            if (presentList.get(i).getActivityFormatGiftVoList() != null) {
                                ActivityFormatGiftVo vo = new ActivityFormatGiftVo();
                                vo.setNumber(detailItem.getCount());
                                vo.setFormatIdGift(detailItem.getFormatIdGift());
                                giftVoList.add(vo);
                            }
                        }
                        ActivityVo activityVo = new ActivityVo();
                        activityVo.setGoodsId(presentList.get(i).getGoodsId());
                        activityVo.setActivityFormatGiftVoList(giftVoList);
                        activityVo.setActivityId(presentList.get(i).getActivityId());
                        activityVoList.add(activityVo);
                    }
                }
            } catch (Exception e) {
            }
        }
        rePresentLayout.setOnClickListener(this);
        
        // The fee row shows only for a positive bundle fee; obtainDeliveryData may show it later.
        if (deliveryFee > 0) {
            delivery_free_ll.setVisibility(View.VISIBLE);
            delivery_free.setText("¥ " + deliveryFee);
        } else {
            delivery_free_ll.setVisibility(View.GONE);
        }
        llSendTime.setOnClickListener(this);
        tvTotal.setText("¥ " + String.format("%.2f", totalMoney));
        // When balancePay is false the subtotal also subtracts the balance. Example: total 100,
        // balance 30, coupon 10, others 0 gives "¥ 60.00".
        if (balancePay) {//余额够支付剩余费用
            tvSub.setText("¥ " + String.format("%.2f", totalMoney - couponMoney - activityDiscount + deliveryFee - deductAmountAll));
        } else {
            tvSub.setText("¥ " + String.format("%.2f", totalMoney - balanceMoney - couponMoney - activityDiscount + deliveryFee - deductAmountAll));
        }
        tvPay.setOnClickListener(this);
        activityTotal.setText("-¥ " + String.format("%.2f", activityDiscount));
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // Each value is read from the given bundle by key; prepareOrder must be present, since its
        // lists are read right after.
        prepareOrder = (PrepareOrder) savedInstanceState.getSerializable("data");
        presentList = (List<presentBean.presentItem>) savedInstanceState.getSerializable("list");
        fullReduVoList = (List<presentBean.ActivityOrderDeductVo>) savedInstanceState.getSerializable("fullDeductList");
        customerAddressList = (List<orderInfo>) savedInstanceState.getSerializable("addressList");
        presentNum = savedInstanceState.getInt("presentNum", 0);
        offlineType = savedInstanceState.getInt("isOffline");
        deliveryFee = savedInstanceState.getDouble("deliveryFree", 0);
        deductAmountAll = savedInstanceState.getDouble("deductAmountAll", 0);
        deductDetail = savedInstanceState.getString("deductDetail");
        shoppingCartBeanList = prepareOrder.getTransactionDetailsList();
        coupons = prepareOrder.getCouponReceives();
        // Hour taken once here; getTradeTime may refresh it.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        time = "09:00:00";//默认时间
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        storeName = spUtils.getString("storeName");
        regionId = spUtils.getLong("regionId", 0);
        address = spUtils.getString("areaName") + " " + spUtils.getString("address");
        name = spUtils.getString("userName");
        // A non-empty user name becomes its first character plus "老板"; for example "Abc" becomes
        // "A老板".
        if (name != null && !name.equals("")) {
            name = name.substring(0, 1) + "老板";
            
        }
        tel = spUtils.getString("tel");
        days = new ArrayList<>();
        activityVoList = new ArrayList<>();
        payList = new ArrayList<>();
        mapPayList = new HashMap<>();
        manualPlaceList = new ArrayList<>();
        // Stores the app version and sets "moreOrder" to true; an offline order success sets it
        // back to false.
        String verName = SystemUtil.getVerName(this);
        spUtils.put("version", verName);
        spUtils.put("moreOrder", true);
        // countData needs shoppingCartBeanList, set above; getBalance compares against the totals
        // countData produces.
        countData();//计算金额
        getBalance();//获取余额
        getPayList();
    }
    
    /**
     * Starts the trade time, address and delivery way requests, then wires the per-item remark and
     * the pickup station spinner.
     */
    @Override
    public void doBusiness(Context context) {

        getTradeTime();//配送时间
        getAddress();
        getDelivery(); //是否允许自提
        // The adapter reports group and goods positions for the per-item remark dialog.
        orderGroupAdapter.setOnDemandClickListener(new OrderGroupAdapter.OnDemandClickListener() {
            @Override
            public void demandClick(int position, int din) {
                showDemandDialog(position, din);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<Object> list = new ArrayList<>();
                list.add(parent);
                list.add(view);
                list.add(Integer.valueOf(position));
                list.add(Long.valueOf(id));
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$10",
                        "onItemSelected", "onItemSelected(Landroid/widget/AdapterView;Landroid/view/View;IJ)V");
                // The selected spinner position picks the station name kept for saveOrder.
                manualPlace = manualPlaceList.get(position);
                
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<Object> list = new ArrayList<>();
                list.add(parent);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$10",
                        "onNothingSelected", "onNothingSelected(Landroid/widget/AdapterView;)V");
            }
        });
    }
    
    private void getUserInfo() {
        showLoadingDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getUserInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MineInfo>() {
                    @Override
                    public void onSuccess(MineInfo mineInfo) {
                        balanceMoney = mineInfo.getBalanceMoney();
                        if (balanceMoney < 0) {
                            tvLess.setText("-¥ " + String.format("%.2f", -balanceMoney));
                        } else {
                            tvLess.setText("¥ " + String.format("%.2f", balanceMoney));
                        }
                        balancePay = false;
                        getTradeTime();
                    }
                });
    }
    
    /**
     * Appends each pay method except type 2 to payList and mapPayList; neither is cleared first.
     */
    private void getPayList() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactoryVersion.getInstance().getPayList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<payStyleBean>() {
                    @Override
                    public void onFailure(int errorCode, String errorContent) {
                        super.onFailure(errorCode, errorContent);
                    }
                    
                    @Override
                    public void onSuccess(payStyleBean payStyleBean) {
                        for (payItem item : payStyleBean.getPayTypeList()) {
                            if (item.getType() != 2) {
                                payList.add(item);
                                mapPayList.put(item.getType(), item.getName());
                            }
                        }
                    }
                    
                });
    }
    
    /**
     * A reply of "0" shows the delivery choice with auto selected and loads the stations; any
     * other reply, or null, hides the row, so saveOrder leaves deliveryWay out.
     */
    private void getDelivery() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactory.getInstance().getDelivertWay(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onFailure(int errorCode, String errorContent) {
                        super.onFailure(errorCode, errorContent);
                    }
                    
                    @Override
                    public void onSuccess(String device) {
                        if (device != null && device.equals("0")) {
                            deliveryWayLl.setVisibility(View.VISIBLE);
                            manualDelivery.setImageResource(R.mipmap.cart_unchoose);
                            autoDelivery.setImageResource(R.mipmap.cart_choose);
                            deliveryWay = 1;
                            getManualChoose();
                        } else {
                            deliveryWayLl.setVisibility(View.GONE);
                        }
                    }
                });
    }
    
    /**
     * Refills manualPlaceList; the spinner stays hidden until pickup is clicked, its arrow is
     * hidden for a single station, and the first station becomes manualPlace.
     */
    private void getManualChoose() {
        RetrofitFactory.getInstance().getManualList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<Manualbean>>() {
                    @Override
                    public void onSuccess(List<Manualbean> manualbeans) {
                        manualPlaceList.clear();
                        if (manualbeans.size() > 0) {
                            spinner.setVisibility(View.GONE);
                            if (manualbeans.size() == 1) {
                                spinner.hideArrow();
                            }
                            for (Manualbean bean : manualbeans) {
                                manualPlaceList.add(bean.getName());
                            }
                            spinner.attachDataSource(manualPlaceList);
                            if (manualPlaceList.size() > 0) {
                                manualPlace = manualPlaceList.get(0);//自提站
                            }
                        } else {
                            spinner.setVisibility(View.GONE);
                        }
                    }
                });
    }
    
    /**
     * Builds the same order items and cart ids as saveOrder, without goods names, gifts or coupon,
     * plus the current address, and asks for the fee.
     */
    private void getDeliveryPrice() {
        OrderItemVo vo = new OrderItemVo();
        List<OrderItem> itemList = new ArrayList<>();
        List<Long> cartListId = new ArrayList<>();
        for (PrepareOrder.TransactionDetailsListBean bean : shoppingCartBeanList) {
            for (PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean item : bean.getGoodsDetailList()) {
                OrderItem orderItem = new OrderItem();
                orderItem.setRemark(item.getBuyerRemark());
                orderItem.setMethodId(item.getMethodId());
                orderItem.setFormatId(item.getFormatId());
                orderItem.setSellerId((long) bean.getSellerId());
                orderItem.setGoodsNumber(item.getGoodsNumber());
                orderItem.setBuyerId(userId);
                itemList.add(orderItem);
                cartListId.add(item.getCartId());
            }
        }
        vo.setCartIds(cartListId);
        vo.setOrderItems(itemList);
        vo.setCustomerAddressId(addressId);
        obtainDeliveryData(vo);
    }
    
    private void obtainDeliveryData(OrderItemVo vo) {
        Gson gson = new Gson();
        // The order data is sent as a JSON request body built with Gson.
        String jsonstr = gson.toJson(vo);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonstr);
        RetrofitFactory.getInstance().obtainDeliveryPrice(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<priceDeliveryBean>() {
                    @Override
                    public void onFailure(int errorCode, String errorContent) {
                        super.onFailure(errorCode, errorContent);
                    }
                    
                    @Override
                    public void onSuccess(priceDeliveryBean priceDeliveryBean) {
                        // The fee is applied only when the reply has result false and a non-null
                        // fee. In auto delivery the fee row is shown and the payable is
                        // refreshed.
                        if (!priceDeliveryBean.isResult() && priceDeliveryBean.getOrderDistributionFee() != null) {
                            delivery_free.setText("¥ " + priceDeliveryBean.getOrderDistributionFee());
                            // The fee is stored even in pickup mode, so switching to auto later
                            // adds it.
                            deliveryFee = priceDeliveryBean.getOrderDistributionFee();
                            if (deliveryWay == 1) {
                                delivery_free_ll.setVisibility(View.VISIBLE);
                                tvSub.setText("¥ " + String.format("%.2f", totalMoney - couponMoney - activityDiscount + deliveryFee - deductAmountAll));
                            }
                        }
                    }
                });
    }
    
    /**
     * Per-goods remark dialog; a non-blank entry is written to that goods line as its buyer
     * remark.
     */
    private void showDemandDialog(final int groupPosition, final int goodsPosition) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.view_demand_dialog, null);
        final EditText text = (EditText) view.findViewById(R.id.et_demand);
        if (StringUtils.isTrimEmpty(shoppingCartBeanList.get(groupPosition).getGoodsDetailList().get(goodsPosition).getRemark())) {
            text.setText(shoppingCartBeanList.get(groupPosition).getGoodsDetailList().get(goodsPosition).getRemark());
        }
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$11",
                        "onClick", "onClick(Landroid/view/View;)V");
                dialog.dismiss();
                
                LayoutUtil.hideSoftInput(ConfirmOrderActivity.this);
                String demand = text.getText().toString();
                // Blank input keeps the old remark; notifyItemChanged redraws only that seller
                // group row.
                if (!StringUtils.isTrimEmpty(demand)) {
                    shoppingCartBeanList.get(groupPosition).getGoodsDetailList().get(goodsPosition).setBuyerRemark(demand);
                    orderGroupAdapter.notifyItemChanged(groupPosition);
                }
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(SizeUtils.dp2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * Full-screen notice shown before submitting: the confirm view saves the order, while tapping
     * the content or cancelling makes the pay button clickable again.
     */
    private void showTipDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.view_pay_tip_dialog, null);
        final TextView sureView = (TextView) view.findViewById(R.id.tv_sure);
        final LinearLayout contentView = (LinearLayout) view.findViewById(R.id.ll_content);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$15",
                        "onClick", "onClick(Landroid/view/View;)V");
                dialog.dismiss();
                saveOrder();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$16",
                        "onClick", "onClick(Landroid/view/View;)V");
                dialog.dismiss();
                tvPay.setClickable(true);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                tvPay.setClickable(true);
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
    
    private void showWheel() {
        // Built once and reused; later calls only show it again.
        if (wheelDialog == null) {
            wheelDialog = new Dialog(this, R.style.dialog);
            View view = getLayoutInflater().inflate(R.layout.view_chose_time_dialog, null);
            final WheelPicker wheelDay = (WheelPicker) view.findViewById(R.id.wheel_day);
            final WheelPicker wheelAmPm = (WheelPicker) view.findViewById(R.id.wheel_am_pm);
            final WheelPicker wheelTime = (WheelPicker) view.findViewById(R.id.wheel_time);
            final TextView sureView = (TextView) view.findViewById(R.id.tv_sure);
            final List<String> amPmList = new ArrayList<>();
            final List<String> timeList = new ArrayList<>();
            amPmList.add("上午");
            amPmList.add("下午");
            // Morning hours are 7:00 to 11:00; the afternoon list built below holds 13:00 to
            // 16:00.
            for (int i = 7; i <= 11; i++) {
                timeList.add(i + ":00");
            }
            wheelDay.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolled(int i) {
                }
                
                @Override
                public void onWheelSelected(int i) {
                    // Changing the day resets both wheels to the morning list and their first
                    // items.
                    amPmList.clear();
                    timeList.clear();
                    amPmList.add("上午");
                    amPmList.add("下午");
                    for (int j = 7; j <= 11; j++) {
                        timeList.add(j + ":00");
                    }
                    wheelAmPm.setData(amPmList);
                    wheelTime.setData(timeList);
                    wheelAmPm.setSelectedItemPosition(0);
                    wheelTime.setSelectedItemPosition(0);
                }
                
                @Override
                public void onWheelScrollStateChanged(int i) {
                }
            });
            wheelAmPm.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolled(int i) {
                }
                
                @Override
                public void onWheelSelected(int i) {
                    timeList.clear();
                    if (i == 0) {
                        for (int j = 7; j <= 11; j++) {
                            timeList.add(j + ":00");
                        }
                    } else {
                        for (int j = 13; j <= 16; j++) {
                            timeList.add(j + ":00");
                        }
                    }
                    wheelTime.setData(timeList);
                    wheelTime.setSelectedItemPosition(0);
                }
                
                @Override
                public void onWheelScrollStateChanged(int i) {
                }
            });
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Object> list = new ArrayList<>();
                    list.add(view);
                    EventProcessor.monitorListener(list, "cn/garlara/common/activities/ConfirmOrderActivity$21",
                            "onClick", "onClick(Landroid/view/View;)V");
                    // With no day offered the confirm only closes the dialog and keeps the earlier
                    // time.
                    if (days.isEmpty()) {
                        wheelDialog.dismiss();
                        return;
                    }
                    // Example: day "次日", "下午", "16:00" shows "次日 下午 16:00" and sets sendTime to
                    // tomorrow's date plus " 16:00".
                    time = amPmList.get(wheelAmPm.getCurrentItemPosition()) + " " + timeList.get(wheelTime.getCurrentItemPosition());
                    tvSendTime.setText(days.get(wheelDay.getCurrentItemPosition()) + " " + time);
                    // Only the label "次日" maps to tomorrow; any other label uses today's date.
                    if (days.get(wheelDay.getCurrentItemPosition()).equals("次日")) {
                        sendTime = DateUtil.getTomorrowDate() + " " + timeList.get(wheelTime.getCurrentItemPosition());
                    } else {
                        sendTime = DateUtil.getToDayDate() + " " + timeList.get(wheelTime.getCurrentItemPosition());
                    }
                    wheelDialog.dismiss();
                }
            });
            
            wheelDay.setData(days);
            wheelTime.setData(timeList);
            wheelAmPm.setData(amPmList);
            
            wheelDialog.setContentView(view);
            Window window = wheelDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_anim);
            wheelDialog.setCanceledOnTouchOutside(true);
        }
        wheelDialog.show();
    }
    
    /**
     * Reads the region's trade window and, when the current time falls inside it, offers one
     * delivery day and sets the default send time; outside it nothing is set beyond the tip text.
     */
    private void getTradeTime() {
        Map<String, String> map = new HashMap<>();
        map.put("regionId", regionId + "");
        RetrofitFactory.getInstance().getTradeTime(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<TradeTimeInfo>() {
                    @Override
                    public void onFailure(int errorCode, String errorContent) {
                        super.onFailure(errorCode, errorContent);
                        dismissLoadingDialog();
                    }
                    
                    @Override
                    public void onSuccess(TradeTimeInfo tradeTimeInfo) {
                        try {
                            // Combines today's date from DateUtil with the start and end times;
                            // the first two characters of each time are read as its hour.
                            String sd = DateUtil.getToDayDate() + " " + tradeTimeInfo.getTradeStartTime();
                            String ed = DateUtil.getToDayDate() + " " + tradeTimeInfo.getTradeEndTime();
                            Date currentDate = new Date();
                            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            int endTime = Integer.valueOf(tradeTimeInfo.getTradeEndTime().substring(0, 2));
                            int startTime = Integer.valueOf(tradeTimeInfo.getTradeStartTime().substring(0, 2));
                            // An end hour below the start hour means the window wraps past
                            // midnight, for example 20:00 to 02:00; then being after today's start
                            // or before today's end counts as inside.
                            if (endTime < startTime) {
                                if (currentDate.getTime() >= mFormat.parse(sd).getTime() || currentDate.getTime() <= mFormat.parse(ed).getTime()) {
                                    Calendar c = Calendar.getInstance();
                                    hour = c.get(Calendar.HOUR_OF_DAY);
                                    // Example with a window of 20:00 to 02:00: at 01:00 the hour 1
                                    // is below 20, so delivery is today; at 22:00 it is tomorrow.
                                    if (hour < Integer.valueOf(sd.substring(11, 13))) {
                                        sendTime = DateUtil.getToDayDate() + " " + time;
                                        tvSendTime.setText("今日 上午 9:00");
                                        tvPay.setBackgroundColor(Color.parseColor("#46B24C"));
                                        tvPay.setEnabled(true);
                                        // Each successful call appends a label without clearing
                                        // days, so the wheel sees every label added.
                                        days.add("今日");
                                    } else {
                                        sendTime = DateUtil.getTomorrowDate() + " " + time;
                                        tvSendTime.setText("次日 上午 9:00");
                                        tvPay.setBackgroundColor(Color.parseColor("#46B24C"));
                                        tvPay.setEnabled(true);
                                        days.add("次日");
                                    }
                                    
                                }
                                tvTip.setText("我们的下单时间为" + tradeTimeInfo.getTradeStartTime() + "到凌晨" + tradeTimeInfo.getTradeEndTime());
                            } else {
                                // A window that does not wrap must contain the current time;
                                // orders inside it always get the next day.
                                if (currentDate.getTime() >= mFormat.parse(sd).getTime() && currentDate.getTime() <= mFormat.parse(ed).getTime()) {
                                    sendTime = DateUtil.getTomorrowDate() + " " + time;
                                    tvSendTime.setText("次日 上午 9:00");
                                    tvPay.setBackgroundColor(Color.parseColor("#46B24C"));
                                    tvPay.setEnabled(true);
                                    days.add("次日");
                                }
                                tvTip.setText("我们的下单时间为" + tradeTimeInfo.getTradeStartTime() + "到" + tradeTimeInfo.getTradeEndTime());
                            }
                        } catch (ParseException e) {
                            // On a parse failure no day is offered, but the loading dialog is
                            // still closed.
                            e.printStackTrace();
                        }
                        dismissLoadingDialog();
                    }
                });
    }
    
    /**
     * Collects goods lines, cart ids, gifts, send time, remark, coupon, offline flag, delivery way
     * and address into one JSON body and posts it to create the order.
     */
    private void saveOrder() {
        OrderItemVo vo = new OrderItemVo();
        vo.setCxActivityVoList(activityVoList);
        vo.setTime(sendTime);
        List<OrderItem> itemList = new ArrayList<>();
        List<Long> cartListId = new ArrayList<>();
        for (PrepareOrder.TransactionDetailsListBean bean : shoppingCartBeanList) {
            for (PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean item : bean.getGoodsDetailList()) {
                OrderItem orderItem = new OrderItem();
                orderItem.setRemark(item.getBuyerRemark());
                orderItem.setMethodId(item.getMethodId());
                orderItem.setFormatId(item.getFormatId());
                orderItem.setSellerId((long) bean.getSellerId());
                orderItem.setGoodsNumber(item.getGoodsNumber());
                orderItem.setBuyerId(userId);
                orderItem.setGoodsName(item.getGoodsName());
                itemList.add(orderItem);
                cartListId.add(item.getCartId());
            }
        }
        
        // The remark is the station name (only for pickup) followed directly by the typed remark,
        // with no separator; the placeholder text is never sent. Example: station "A" and remark
        // "B" give "AB".
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isEmpty(manualPlace) && deliveryWay == 0) {
            buffer.append(manualPlace);
            
        }
        if (!tv_remark.getText().toString().equals("选填，点击填写，限制40字以内")) {
            buffer.append(tv_remark.getText().toString());
        }
        if (!StringUtils.isEmpty(buffer.toString())) {
            vo.setRemark(buffer.toString());
        }
        
        vo.setTime(sendTime);
        // The last selected coupon in list order sets couponId.
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).isSelect()) {
                couponId = coupons.get(i).getId();
            }
        }
        if (couponId != -1) {
            vo.setCouponReceiveId(couponId);
        }
        vo.setIsOffline(offlineType);
        vo.setCartIds(cartListId);
        vo.setOrderItems(itemList);
        // deliveryWay is sent only when getDelivery showed the choice row.
        if (deliveryWayLl.getVisibility() == View.VISIBLE) {
            vo.setDeliveryWay(deliveryWay);
        }
        vo.setCustomerAddressId(addressId);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(vo);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        
        RetrofitFactory.getInstance().addOrder(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderInfo>(this) {
                    // A failure shows a dialog that cannot be dismissed by touch; its confirm
                    // closes this screen, and the pay button is made clickable again.
                    @Override
                    public void onFailure(int errorCode, String errorContent) {
                        super.onFailure(errorCode, errorContent);
                        SweetAlertDialog dialog = new SweetAlertDialog(ConfirmOrderActivity.this, 4);
                        dialog.setTitleText("温馨提示").setContentText(errorContent).setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                        finish();
                                    }
                                }).show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        tvPay.setClickable(true);
                    }
                    
                    @Override
                    public void onSuccess(OrderInfo createOrderInfo) {
                        // Each ordered line is removed from the local cart by buyer, seller,
                        // format and method.
                        ShoppingCartManager manager = new ShoppingCartManager();
                        for (PrepareOrder.TransactionDetailsListBean bean : shoppingCartBeanList) {
                            for (PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean item : bean.getGoodsDetailList()) {
                                ShoppingCart cart = new ShoppingCart();
                                cart.setBuyerId(userId);
                                cart.setSellerId((long) bean.getSellerId());
                                cart.setFormatId(item.getFormatId());
                                cart.setMethodId(item.getMethodId());
                                manager.deleteItem(cart);
                            }
                        }
                        // These pref flags and the UnPayEvent post are set after every successful
                        // save, online or offline.
                        spUtils.put("hasBuy", true);
                        spUtils.put("changeList", true);
                        spUtils.put("listUpdate", true);
                        EventBus.getDefault().post(new UnPayEvent(true));
                        if (offlineType == 0) {//线上订单
                            Intent intent;
                            // When the only pay method is type 4, the balance screen opens. Each
                            // screen gets the server total minus couponMoney, for example 95 minus
                            // 10 gives 85.
                            if (payList.size() == 1 && payList.get(0).getType() == 4) {//只支持余额
                                intent = new Intent(ConfirmOrderActivity.this, BalancePayActivity.class);
                                intent.putExtra("balanceMoney", balanceMoney);
                                intent.putExtra("total", createOrderInfo.getTotalAmount() - couponMoney);
                            } else {
                                // With balancePay true, the balance screen opens only when type 4
                                // is among the methods; otherwise the general pay screen opens
                                // with type 0.
                                if (balancePay && payList.size() > 0) {//余额能支付并且有其他支付方式
                                    if (mapPayList.containsKey(4)) {//包含余额
                                        intent = new Intent(ConfirmOrderActivity.this, BalancePayActivity.class);
                                        intent.putExtra("balanceMoney", balanceMoney);
                                        intent.putExtra("total", createOrderInfo.getTotalAmount() - couponMoney);
                                    } else {
                                        intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
                                        intent.putExtra("total", createOrderInfo.getTotalAmount() - couponMoney);
                                        intent.putExtra("balanceMoney", balanceMoney);
                                        intent.putExtra("type", 0);
                                    }
                                } else if (balancePay && payList.size() == 0) {//余额能支付，但是没有其他支付方式
                                    intent = new Intent(ConfirmOrderActivity.this, BalancePayActivity.class);
                                    intent.putExtra("balanceMoney", balanceMoney);
                                    intent.putExtra("total", createOrderInfo.getTotalAmount() - couponMoney);
                                    
                                } else {//其他支付
                                    intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
                                    intent.putExtra("total", createOrderInfo.getTotalAmount() - couponMoney);
                                    intent.putExtra("balanceMoney", balanceMoney);
                                    intent.putExtra("type", 0);
                                }
                            }
                            intent.putExtra("payList", (Serializable) payList);
                            
                            intent.putExtra("orderNumber", createOrderInfo.getOrderNumber());
                            intent.putExtra("orderId", createOrderInfo.getOrderId());
                            // The selected coupon id is read again so the pay screen gets the same
                            // id that was sent with the order.
                            for (int i = 0; i < coupons.size(); i++) {
                                if (coupons.get(i).isSelect()) {
                                    couponId = coupons.get(i).getId();
                                }
                            }
                            intent.putExtra("couponId", couponId);
                            startActivity(intent);
                            EventBus.getDefault().post(new UpdateMsgShow());
                            EventBus.getDefault().post(new Cancel());
                            finish();
                        } else if (offlineType == 1) {
                            EventBus.getDefault().post(new UpdateMsgShow());
                            EventBus.getDefault().post(new Cancel());
                            spUtils.put("moreOrder", false);
                            SweetAlertDialog dialog = new SweetAlertDialog(ConfirmOrderActivity.this, 4);
                            dialog.setTitleText("温馨提示").setContentText("商品下单成功").setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                            finish();
                                        }
                                    }).show();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                        }
                        insertLogData("", "", "PAGE_JUMP", "提交订单", "支付页", userId);
                    }
                });
    }
    
    
    /**
     * More than one address stores the list and leaves addressId at 0 until the user chooses.
     * Exactly one fills the views and sets addressId without asking for the fee again. None falls
     * back to the profile address from prefs, and addressId stays 0.
     */
    private void getAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("buyerId", userId + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getAddress(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<AddressInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d("------------", String.valueOf(e.getMessage()));
                    }
                    
                    @Override
                    public void onSuccess(List<AddressInfo> addressInfos) {
                        if (addressInfos != null && addressInfos.size() > 1) {
                            addressList = addressInfos;
                        } else if (addressInfos != null && addressInfos.size() == 1) {
                            addressId = addressInfos.get(0).getId();
                            tvAddress.setText(storeName + "   " + addressInfos.get(0).getAddress());
                            tvAddress.setTextColor(getResources().getColor(R.color.textBlackColor));
                            tvName.setText(addressInfos.get(0).getReceiverName());
                            tvPhone.setText(addressInfos.get(0).getReceiverTel());
                            isHide.setVisibility(View.GONE);
                        } else {
                            tvAddress.setText(storeName + "  " + address);
                            tvName.setText(name);
                            tvPhone.setText(tel);
                        }
                    }
                });
    }
    
    /**
     * Parses the usable balance and sets balancePay against total minus coupon plus fee; activity
     * discount and reduction are not part of this test.
     */
    private void getBalance() {
        HashMap<String, String> map = new HashMap<>();
        RetrofitFactory.getInstance().CheckBlance(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BlanceBean>() {
                    @Override
                    public void onSuccess(BlanceBean blanceBean) {
                        balanceMoney = Double.valueOf(blanceBean.getUsableMoney());
                        if (balanceMoney >= (totalMoney - couponMoney + deliveryFee)) {
                            balancePay = true;
                        } else {
                            balancePay = false;
                        }
                    }
                });
    }
    
    /**
     * Each group's monetary value is its line sum; for example 2 × 10.5 plus 1 × 4 gives 25, which
     * is also added to totalMoney.
     */
    private void countData() {
        for (PrepareOrder.TransactionDetailsListBean bean : shoppingCartBeanList) {
            double temp = 0;
            for (PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean item : bean.getGoodsDetailList()) {
                temp = temp + item.getGoodsNumber() * item.getFormatPrice();
                // Runs before the discount check so a flash sale that has not started adds no
                // discount. Example: 2 units at 10.5 with activity price 8 add 5.
                changeActivityPrice(item);
                if (item.getActivityPrice() > 0) {
                    activityDiscount = activityDiscount + (item.getGoodsNumber() * item.getFormatPrice() - item.getGoodsNumber() * item.getActivityPrice());
                }
            }
            bean.setMonetary(temp);
            LogUtils.e("" + bean.getMonetary());
            totalMoney = totalMoney + bean.getMonetary();
        }
    }
    
    /**
     * For activity type 20, when the begin time minus now is zero or more, the activity price is
     * set to 0 so countData counts no discount for that line.
     */
    private void changeActivityPrice(PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean item) {
        if (item.getActivityVo() != null) {//有活动
            if (item.getActivityVo().getActivityType() == 20) {//限时抢购
                if (item.getActivityVo().getActivityBeginTime() - item.getActivityVo().getNow() >= 0) {//活动未开始
                    item.setActivityPrice(0);//活动价格
                }
            }
        }
    }
}
