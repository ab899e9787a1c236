/*
 * Shows the order screen: a title bar and a tab strip linked to a ViewPager with three child
 * order-list pages. initData creates the three page fragments, and initView builds the pager
 * adapter from them and links the tabs to the pager. After layout, the tab indicators are narrowed
 * by replacing each tab's margins through reflection. setCurrentPage lets a caller switch pages,
 * and it relies on initView having bound the pager.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderFragment extends BaseFragment {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    private List<Fragment> fragments;
    /**
     * Index i is both the tab title and the page fragments.get(i), so this array and the list in
     * initData must keep the same order and length.
     */
    private String[] titles = new String[]{"待送达", "已完成", "待支付"};

    @BindView(R.id.vp_orders)
    ViewPager vpOrders;
    @BindView(R.id.tab_category)
    TabLayout tabCategory;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private EventBus eventBus;

    @Override
    public int bindLayout() {
        return R.layout.fragment_order;
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        // Page order is arriving, completed, then waiting for payment, matching the titles array.
        fragments.add(new ArrivingOrderFragment());
        fragments.add(new CompletedOrderFragment());
        fragments.add(new WatingPayOrderFragment());
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this, rootView);
        baseTitle.setTitle("订单");
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
        // With three pages, a limit of 2 keeps every page within range of the current one, so none
        // of the three is destroyed while swiping.
        vpOrders.setOffscreenPageLimit(2);
        vpOrders.setAdapter(pagerAdapter);
        // The tabs are created from the adapter's page titles, so the tab count equals
        // fragments.size().
        tabCategory.setupWithViewPager(vpOrders);
        // Posting defers the indicator change until the tab strip has been laid out and its tab
        // views exist.
        tabCategory.post(new Runnable() {

            @Override
            public void run() {
                ThreadProcessor.threadStart();
                setIndicator(tabCategory, 30, 30);
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Index must be 0 to 2 here; the pager clamps other values rather than failing.
     */
    public void setCurrentPage(int position) {
        vpOrders.setCurrentItem(position);
    }


    @Override
    public void doBusiness(Context mContext) {
    }


    private class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Uses the fragment instances built in initData, so the adapter must not be created
            // before initData has run.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * 动态设置TabLayout下划线的长度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field. If that field is not present, the method
            // prints the error and returns without changing anything.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display density; for example, 30 dp at density 2.0
        // gives 60 px for each side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 gives every tab an equal share of the strip, and the
            // margins below then shrink each tab, and with it the indicator drawn under it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            // Invalidating each child makes the new padding and margins appear without waiting for
            // another change to trigger a redraw.
            child.invalidate();
        }
    }


}
