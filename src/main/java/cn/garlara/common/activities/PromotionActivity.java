/*
 * A screen that only sets up a title bar with a back action and places PromotionFragmentNew into
 * its fragment container; the list content lives in that fragment.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.fragments.PromotionFragmentNew;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;

public class PromotionActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;

    @Override
    public int bindLayout() {
        return R.layout.activity_commond_list;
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
        // Read once and captured by the back listener, so the logged id is the one stored when the
        // view was built.
        final long userId = SPUtils.getInstance("userInfo").getLong("userId");
        baseTitle.setTitle("促销商品").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                // The back press is passed to insertLogData as a PAGE_BACK event with the user id
                // before the activity closes.
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                finish();
            }
        });
        // The fragment is added only when the fragment manager does not already hold a restored copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container_commend_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_commend_fragment, new PromotionFragmentNew()).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class call.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
