/*
 * Pays an order from the user's wallet balance. initData reads the order number, amount, order id,
 * balance and optional coupon from the bundle, and initView shows the balance and amount due. A
 * pay tap is refused locally when the balance is below the total; otherwise getBalancePay sends
 * the order number and amount. On success it posts a PayedEvent, opens PayResultActivity, sets
 * RESULT_OK and finishes.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.api.beans.balancePayBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.PayedEvent;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 余额支付
 */

public class BalancePayActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.tv_balance_money)
    TextView tvBalanceMoney;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    private String orderNumber;
    private double total;
    private double balanceMoney;
    private SPUtils spUtils;
    private long userId;
    /**
     * -1 means no coupon; the request then omits couponReceiveId.
     */
    private int couponId;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orderNumber = savedInstanceState.getString("orderNumber");
        // Missing keys give 0.0 for the amounts and 0 for orderId.
        total = savedInstanceState.getDouble("total");
        orderId = savedInstanceState.getInt("orderId");
        balanceMoney = savedInstanceState.getDouble("balanceMoney");
        couponId = savedInstanceState.getInt("couponId", -1);
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_balance_pay;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        baseTitle.setTitle("余额支付").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        // Doubles are concatenated as-is, so 12.5 shows as "¥ 12.5".
        tvBalanceMoney.setText("¥ " + balanceMoney);
        tvPayMoney.setText("¥ " + total);

        // The activity itself is the pay button's click listener; onWidgetClick handles the tv_pay
        // id.
        tvPay.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.tv_pay) {
            // A balance equal to the total is allowed; this check uses only the values passed in
            // the bundle.
            if (balanceMoney < total) {
                ToastUtils.showLong("您的钱包余额不足，请充值。");
            } else {
                getBalancePay();
            }
        }
    }

    /**
     * Pays by order id and user id rather than by order number, adding the coupon only when one
     * was passed; its success handling matches getBalancePay.
     */
    private void balancePay() {
        Map<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId + "");
        maps.put("userId", userId + "");
        if (couponId != -1) {
            maps.put("couponReceiveId", couponId + "");
        }
        RetrofitFactory.getInstance().balancePay(maps).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                EventBus.getDefault().post(new PayedEvent(true));
                Intent intent = new Intent(BalancePayActivity.this, PayResultActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    private void getBalancePay() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        // The amount is sent as the double's string form, for example "25.0".
        params.put("money", total + "");
        if (couponId != -1) {
            params.put("couponReceiveId", couponId + "");
        }
        RetrofitFactory.getInstance().UseBlance(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<balancePayBean>(this) {
            @Override
            public void onSuccess(balancePayBean balancePayBean) {
                // The event goes out before the result screen starts, and RESULT_OK is set before
                // finish so the calling screen receives it.
                EventBus.getDefault().post(new PayedEvent(true));
                Intent intent = new Intent(BalancePayActivity.this, PayResultActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
