package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

/**
 * 支付结果页：支付宝/微信支付或余额支付成功后打开（打开方不带参数，只在成功时打开），
 * 显示支付成功；"返回首页"与标题栏返回都关闭本页。
 */
public class PayResultActivity extends BaseActivity {
    BaseTitle baseTitle;
    ImageView ivResult;
    TextView tvResult;
    TextView tvBack;

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        baseTitle = (BaseTitle) contentView.findViewById(R.id.base_title);
        ivResult = (ImageView) contentView.findViewById(R.id.iv_result);
        tvResult = (TextView) contentView.findViewById(R.id.tv_result);
        tvBack = (TextView) contentView.findViewById(R.id.tv_back);
        baseTitle.setTitle("支付结果").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }
                });
        tvResult.setText("支付成功");
        tvBack.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
