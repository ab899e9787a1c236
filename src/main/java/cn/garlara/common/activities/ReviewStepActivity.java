/*
 * Runs a two-step review flow, showing the current step in a StepView and the matching fragment
 * below it. fragments holds the fill-in fragment at index 0 and the reviewing fragment at index 1,
 * and step is the index into that list. Each fragment is added with its index as tag, which lets
 * initData reuse restored instances after recreation. A StepEvent posted on the EventBus switches
 * to another step, and step is written to the saved state so the screen returns to the same step.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.StepEvent;
import cn.garlara.common.fragments.FillInfoFragment;
import cn.garlara.common.fragments.ReviewingFragment;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.StepView;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewStepActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.business_step)
    StepView businessStep;
    private FragmentManager fragmentManager;
    private int step;
    private List<Fragment> fragments;
    private Fragment currentFragment;
    private EventBus eventBus;

    @Override
    public int bindLayout() {
        return R.layout.activity_review_step;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        step = savedInstanceState.getInt("step");
        LogUtils.e(step + "   sdd");
        fragments = new ArrayList<>();
        // Tags match list indexes, so a fragment the manager restored after recreation is reused
        // instead of a second copy being built.
        Fragment fillInfo = getSupportFragmentManager().findFragmentByTag("0");
        fragments.add(fillInfo != null ? fillInfo : new FillInfoFragment());
        Fragment reviewing = getSupportFragmentManager().findFragmentByTag("1");
        fragments.add(reviewing != null ? reviewing : new ReviewingFragment());
        // step must be 0 or 1 here; any other value makes get throw.
        currentFragment = fragments.get(step);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        eventBus.register(this);
        baseTitle.setTitle("资料审核").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });

        // A recreated activity takes its step back from the saved state, not from the Intent.
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step", step);
            currentFragment = fragments.get(step);
        }
        businessStep.setCurrentStep(step);
        fragmentManager = getSupportFragmentManager();
        // Only a first launch adds the fragment; after recreation the fragment manager restores
        // the ones already added.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_enter, currentFragment, "" + step);
            transaction.commit();

        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initData and initView can pick the same step on recreation.
        outState.putInt("step", step);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stepEvent(StepEvent stepEvent) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Example: at step 0, an event with step 1 hides the fill-in fragment and adds the
        // reviewing one tagged "1"; the hidden fragment stays in the manager.
        transaction.hide(currentFragment).add(R.id.fl_enter, fragments.get(stepEvent.getStep()), "" + stepEvent.getStep());
        transaction.commit();
        step = stepEvent.getStep();
        businessStep.setCurrentStep(step);
        currentFragment = fragments.get(step);

    }

}
