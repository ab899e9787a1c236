/*
 * Shows the result screen after an order is placed, using the pay-result layout. initView sets the
 * title "支付结果" (payment result) with a back button that finishes, sets the result text "下单成功"
 * (order placed), and puts a click listener on tv_back.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class OrderSuccessActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_back)
    TextView tvBack;


    @Override
    public void onWidgetClick(View v) {
        // Only tv_back is handled; clicks from any other view do nothing here.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("支付结果").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }
                });
        tvResult.setText("下单成功");
        // Passing the activity itself as the listener compiles only because BaseActivity is a
        // View.OnClickListener.
        tvBack.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_result;
    }
}
