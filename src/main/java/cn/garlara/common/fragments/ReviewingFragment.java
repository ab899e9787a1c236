/*
 * Fragment that only supplies the fragment_reviewing layout; every lifecycle and click callback is
 * empty, so it shows static content with no data loading or interaction.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.garlara.common.base.BaseFragment;

import com.garlara.common.R;

/**
 * 审核中
 */

public class ReviewingFragment extends BaseFragment {
    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void initView(Bundle state, View rootView) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_reviewing;
    }

    @Override
    public void initData(Bundle savedState) {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
