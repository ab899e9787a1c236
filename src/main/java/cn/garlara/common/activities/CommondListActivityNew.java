/*
 * Behaves the same as CommondListActivity: a title bar whose left icon ends the activity, above
 * one CommonListFragmentNew added to container_commend_fragment. Only initView and bindLayout do
 * work; initData, onWidgetClick and doBusiness are empty.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.fragments.CommonListFragmentNew;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class CommondListActivityNew extends BaseActivity {


    @BindView(R.id.base_title)
    BaseTitle baseTitle;


    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // ButterKnife must bind before baseTitle is touched on the next line, and it needs the
        // content view to be in place already.
        ButterKnife.bind(this);
        // Each call works on the result of the previous one, setting title text, back icon and
        // listener in one expression.
        baseTitle.setTitle("常购清单")
                .setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        // The fragment is only added when the container holds none, so a recreated activity keeps
        // the one the system restored.
        if (getSupportFragmentManager().findFragmentById(R.id.container_commend_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_commend_fragment, new CommonListFragmentNew()).commit();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int bindLayout() {
        // Uses the same layout resource as CommondListActivity, so both screens need base_title
        // and container_commend_fragment in it.
        return R.layout.activity_commond_list;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

}
