/*
 * Shows the detail of an arriving order and lets the buyer cancel single paid items. initData
 * reads the serialized group list and order info from the bundle, sums each group's price times
 * count into its monetary total, and reads region and user ids from the "userInfo" preferences.
 * initView reads those fields, so it depends on initData having run. It builds a per-unit count
 * summary from the first group and hands it with the list to the group adapter. doBusiness wires
 * the cancel button to a confirm dialog, a time-window check and a delete request; a successful
 * delete edits the list in place and sets the edit flag, so leaving reports RESULT_OK.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.ArrivingOrderDetailGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArrivingOrderDetailActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;

    private ArrivingOrderDetailGroupAdapter orderGroupAdapter;
    private List<ShoppingCartBean> shoppingCartBeanList;
    private OrderItem.ListBean orderItem;
    private long regionId;
    private SPUtils spUtils;
    private long userId;
    /**
     * Becomes true only after a successful cancel; the title back button and onBackPressed then
     * set RESULT_OK so the caller can refresh.
     */
    private boolean edit;
    @BindView(R.id.iv_line)
    ImageView ivLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bundle must hold a serialized list under "orderDetails"; the loop below dereferences
        // it without a null check.
        shoppingCartBeanList = (List<ShoppingCartBean>) savedInstanceState.getSerializable("orderDetails");

        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            // The sum restarts for each group; for example, products 2.5 × 4 and 1.0 × 3 give a
            // monetary value of 13.0.
            double sumPrice = 0.0D;
            List<ShoppingCartBean.ProductVosBean> productVos = shoppingCartBean.getProductVos();
            for (ShoppingCartBean.ProductVosBean productVo : productVos) {
                double formatPrice = productVo.getFormatPrice();
                double goodsNumber = productVo.getGoodsNumber();
                sumPrice += formatPrice * goodsNumber;
            }
            shoppingCartBean.setMonetary(sumPrice);
        }


        orderItem = (OrderItem.ListBean) savedInstanceState.getSerializable("orderInfo");

        spUtils = SPUtils.getInstance("userInfo");
        // regionId picks the early-morning cutoff hour used by checkCanCancel.
        regionId = spUtils.getLong("regionId");
        userId = spUtils.getLong("userId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        baseTitle.setTitle("订单详情").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                // Logs a page-back event before leaving.
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                if (edit) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        // Only the first group feeds the unit summary, and the list must not be empty, since
        // get(0) on an empty list throws; the null check covers only a null element.
        Set<String> units = new HashSet<>();
        if (shoppingCartBeanList.get(0) != null) {
            for (ShoppingCartBean.ProductVosBean productVosBean : shoppingCartBeanList.get(0).getProductVos()) {
                units.add(productVosBean.getUnitName());
            }
        }

        // total goods count per unit name, e.g. "3.0箱2.0袋"
        Map<String, Double> map = new HashMap<>();
        if (shoppingCartBeanList.get(0) != null) {
            for (String unit : units) {
                double count = 0;
                for (ShoppingCartBean.ProductVosBean productVosBean : shoppingCartBeanList.get(0).getProductVos()) {
                    if (unit.equals(productVosBean.getUnitName())) {
                        // The running count is written after every match, so the last put for a
                        // unit holds its total; two boxes then one box end as 3.0 for that unit.
                        map.put(productVosBean.getUnitName(), count += productVosBean.getGoodsNumber());
                    }
                }
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        // HashMap iteration order is unspecified, so the order of units in the summary can vary;
        // the values are Doubles and print with a decimal, such as "3.0".
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            stringBuffer.append(entry.getValue() + entry.getKey());
        }

        // The adapter gets the same list instance that cancelGoods later edits, so those edits
        // appear after notifyDataSetChanged.
        orderGroupAdapter = new ArrivingOrderDetailGroupAdapter(R.layout.re_order_group, shoppingCartBeanList, stringBuffer);
        orderGroupAdapter.setCanCancel(orderItem.isCanCancel());
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(orderGroupAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        orderGroupAdapter.setOnChildClickListener(new ArrivingOrderDetailGroupAdapter.OnChildClickListener() {
            @Override
            public void childClick(View view, final int groupPosition, final int childPosition) {
                if (view.getId() == R.id.tv_cancel) {
                    new SweetAlertDialog(ArrivingOrderDetailActivity.this, 4)
                            .setTitleText("确认取消购买该商品？")
                            .setContentText("取消购买已支付商品后，商品金额将会退到您的余额中，并且该商品不会进行配送。")
                            .setConfirmText("确认")
                            .setCancelText("取消")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The dialog is dismissed before the time check, so a rejected
                                    // cancel shows only the toast.
                                    sweetAlertDialog.cancel();
                                    Date date = new Date();
                                    Date originDate;

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                                    try {
                                        // Formatting and re-parsing with the minute pattern drops
                                        // seconds and milliseconds, so a creation time of 10:25:48
                                        // becomes 10:25.
                                        originDate = simpleDateFormat.parse(simpleDateFormat.format(orderItem.getCreateTime()));
                                    } catch (ParseException e) {
                                        ToastUtils.showShort("时间格式错误");
                                        return;
                                    }
                                    if (checkCanCancel(date, originDate, regionId)) {
                                        cancelGoods(groupPosition, childPosition);
                                    } else {
                                        // Once the window has passed, cancel is turned off in the
                                        // adapter so the option is no longer offered.
                                        orderGroupAdapter.setCanCancel(false);
                                        ToastUtils.showShort("已经超过了取消购买的时间!");
                                    }
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Cancel is allowed while fewer than 7,200,000 ms (two hours) have passed since creation;
     * exactly two hours fails. Region 4 uses cutoff hour 3, every other region hour 6. An order
     * created before the cutoff hour also needs the current hour to be before it: in region 4, an
     * order at 02:00 checked at 03:10 is only 70 minutes old but is refused. Hours come from
     * Date.getHours in the default time zone.
     */
    public boolean checkCanCancel(Date nowDate, Date originDate, long regionId) {
        if (regionId == 4) {
            if (originDate.getHours() < 3) {
                return nowDate.getTime() - originDate.getTime() < 7200000 && nowDate.getHours() < 3;
            } else {
                return nowDate.getTime() - originDate.getTime() < 7200000;
            }
        } else {
            if (originDate.getHours() < 6) {
                return nowDate.getTime() - originDate.getTime() < 7200000 && nowDate.getHours() < 6;
            } else {
                return nowDate.getTime() - originDate.getTime() < 7200000;
            }
        }
    }

    private void cancelGoods(final int groupPosition, int childPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("buyerId", userId + "");
        // The item id comes from the tapped child of the tapped group, and the positions must
        // still match the current list.
        params.put("itemId", shoppingCartBeanList.get(groupPosition).getProductVos().get(childPosition).getItemId() + "");
        RetrofitFactory.getInstance().deleteItem(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                edit = true;
                ToastUtils.showShort("取消购买商品成功！");
                // The product is read before removal because its price and count are needed to
                // lower the group total.
                ShoppingCartBean.ProductVosBean productVosBean = shoppingCartBeanList.get(groupPosition).getProductVos().get(childPosition);
                shoppingCartBeanList.get(groupPosition).setMonetary(shoppingCartBeanList.get(groupPosition).getMonetary() - productVosBean.getFormatPrice() * productVosBean.getGoodsNumber());
                shoppingCartBeanList.get(groupPosition).getProductVos().remove(childPosition);
                // A group left with no products is removed entirely, which shifts the positions of
                // the groups after it.
                if (shoppingCartBeanList.get(groupPosition).getProductVos().size() == 0) {
                    shoppingCartBeanList.remove(groupPosition);
                }
                // A full refresh is used because a group may have disappeared as well as a child.
                orderGroupAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super so the caller sees RESULT_OK after any cancel.
        if (edit) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
