/*
 * Shows a placed order as groups of goods. initData reads the group list, the order info and the
 * status from the bundle it receives, then stores each group's total as the sum of price times
 * quantity over its products. initView totals the quantities per unit name for the first group
 * only, joins those totals into one text, and passes the groups, the status and that text to
 * OrderDetailGroupAdapter. initView uses the list prepared in initData, so initData must run
 * first.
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

import cn.garlara.common.adapters.OrderDetailGroupAdapter;
import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.re_goods)
    RecyclerView reGoods;

    private List<ShoppingCartBean> shoppingCartBeanList;
    private OrderDetailGroupAdapter orderGroupAdapter;

    private OrderItem.ListBean orderItem;


    private int orderStatus = 0;


    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        shoppingCartBeanList = (List<ShoppingCartBean>) savedInstanceState.getSerializable("orderDetails");
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            // The total is reset for each group. For example, products at 2.5 × 4 and 3.0 × 2 give
            // a monetary value of 16.0.
            double monetary = 0;
            for (ShoppingCartBean.ProductVosBean productVosBean : shoppingCartBean.getProductVos()) {
                monetary += productVosBean.getFormatPrice() * productVosBean.getGoodsNumber();

            }
            shoppingCartBean.setMonetary(monetary);
        }
        orderItem = (OrderItem.ListBean) savedInstanceState.getSerializable("orderInfo");
        orderStatus = savedInstanceState.getInt("orderStatus");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("订单详情").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }
                });


        Set<String> unitNameSet = new HashSet<>();
        // Expects a non-empty list, because get(0) throws on an empty one. A null first group
        // skips both loops and leaves the unit text empty.
        if (shoppingCartBeanList.get(0) != null) {

            for (ShoppingCartBean.ProductVosBean productVosBean : shoppingCartBeanList.get(0).getProductVos()) {
                unitNameSet.add(productVosBean.getUnitName());
            }
        }


        Map<String, Double> map = new HashMap<>();
        if (shoppingCartBeanList.get(0) != null) {
            for (String unitName : unitNameSet) {
                // For each unit, this sums the quantities of the products with that unit. The map
                // value is overwritten as the sum grows, so it ends at the full total.
                double goodsNumber = 0;
                for (ShoppingCartBean.ProductVosBean productVosBean : shoppingCartBeanList.get(0).getProductVos()) {
                    if (unitName.equals(productVosBean.getUnitName())) {
                        String key = productVosBean.getUnitName();
                        goodsNumber += productVosBean.getGoodsNumber();
                        map.put(key, goodsNumber);
                    }
                }
            }
        }

        StringBuffer priceUnit = new StringBuffer();
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            // A Double plus a String concatenates, so 6.0 with the unit "box" gives "6.0box".
            // Entries follow HashMap order and are joined with no separator.
            priceUnit.append(entry.getValue() + entry.getKey());
        }
        orderGroupAdapter = new OrderDetailGroupAdapter(R.layout.re_order_group, shoppingCartBeanList,orderStatus,priceUnit);
        reGoods.setLayoutManager(new LinearLayoutManager(this));
        reGoods.setAdapter(orderGroupAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail;
    }

}
