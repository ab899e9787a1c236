package cn.garlara.common.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.HomeBeans;
import cn.garlara.common.beans.HomeLineEvent;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.beans.UpdateMsgShow;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.fragments.GroupsFragment;
import cn.garlara.common.fragments.HomeFragmentNew;
import cn.garlara.common.fragments.MineFragmentNew;
import cn.garlara.common.fragments.OrderFragment;
import cn.garlara.common.fragments.ProductListNewFragment;
import cn.garlara.common.fragments.ShoppingCartFragment;
import cn.garlara.common.widgets.CommonTabLayout;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主页面：底部标签切换首页、分类、购物车、团购、我的、订单。
 * <p>
 * 其它页面发出 TranslateEvent(位置) 后关闭自己（finishOutActivities），这里切到对应标签，
 * 例如 2 为购物车。各标签页只在第一次显示时创建，之后隐藏/显示，页面用 onHiddenChanged 刷新。
 */
public class BuyerMainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_GROUPS = 3;
    public static final int TAB_MINE = 4;
    public static final int TAB_ORDERS = 5;

    private static final String[] TITLES = {"首页", "分类", "购物车", "团购", "我的", "订单"};

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.main_tab)
    CommonTabLayout mainTab;

    private FragmentManager fragmentManager;
    private Fragment[] fragments;
    private int currentPosition = -1;
    /**
     * 打开时要显示的标签，取自 extras 的 "position"，默认首页。
     */
    private int startPosition;
    /**
     * 首页数据；由打开方在 extras 的 "homeList" 中带来时首页直接显示，否则为 null，首页自己加载。
     */
    private List<HomeBeans> homeList;
    private EventBus eventBus;
    private Badge cartBadge;
    private ShoppingCartManager shoppingCartManager;
    private SPUtils spUtils;

    @Override
    public int bindLayout() {
        return R.layout.activity_buyer_main;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        shoppingCartManager = new ShoppingCartManager();
        fragments = new Fragment[TITLES.length];
        if (bundle != null) {
            startPosition = bundle.getInt("position", TAB_HOME);
            homeList = (List<HomeBeans>) bundle.getSerializable("homeList");
        }
        if (startPosition < 0 || startPosition >= TITLES.length) {
            startPosition = TAB_HOME;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        fragmentManager = getSupportFragmentManager();

        mainTab.setTabData(TITLES, null, null);
        mainTab.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // 数字挂在购物车标签的标题上（标签内依次为图标、标题）
        ViewGroup cartTab = (ViewGroup) mainTab.getChildAt(TAB_CART);
        cartBadge = new QBadgeView(this).bindTarget(cartTab.getChildAt(cartTab.getChildCount() - 1));
        cartBadge.setBadgeBackgroundColor(Color.parseColor("#FE7F45"));

        mainTab.setCurrentTab(startPosition);
        switchFragment(startPosition);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * 首页在 onAttach 中读取。
     */
    public List<HomeBeans> getHomeList() {
        return homeList;
    }

    /**
     * 切换到某个标签（供代码调用，同时更新底部标签）。
     */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= TITLES.length) {
            return;
        }
        mainTab.setCurrentTab(position);
        switchFragment(position);
    }

    private void switchFragment(int position) {
        if (position == currentPosition) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentPosition != -1 && fragments[currentPosition] != null) {
            transaction.hide(fragments[currentPosition]);
        }
        if (fragments[position] == null) {
            // A recreated activity finds the tab the system restored under its tag.
            fragments[position] = fragmentManager.findFragmentByTag("" + position);
        }
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.fl_content, fragments[position], "" + position);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commitAllowingStateLoss();
        currentPosition = position;
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case TAB_CATEGORY:
                // 分类页加减商品后回调购物车总数，显示在购物车标签上
                ProductListNewFragment category = new ProductListNewFragment();
                category.setBageCount(count -> cartBadge.setBadgeNumber(count));
                return category;
            case TAB_CART:
                return new ShoppingCartFragment();
            case TAB_GROUPS:
                return new GroupsFragment();
            case TAB_MINE:
                return new MineFragmentNew();
            case TAB_ORDERS:
                return new OrderFragment();
            default:
                return new HomeFragmentNew();
        }
    }

    /**
     * 购物车标签上的数字：当前用户本地购物车中的商品总数。
     */
    private void updateCartBadge() {
        if (cartBadge == null) {
            return;
        }
        long userId = spUtils.getLong("userId");
        int count = 0;
        for (ShoppingCart cart : shoppingCartManager.getByUser(userId)) {
            if (cart.getGoodsNumber() != null) {
                count += cart.getGoodsNumber().intValue();
            }
        }
        cartBadge.setBadgeNumber(count);
    }

    /**
     * 其它页面要求切换标签（如"去购物车"）。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void translateEvent(TranslateEvent translateEvent) {
        setCurrentTab(translateEvent.getTranslatePosition());
        updateCartBadge();
    }

    /**
     * 购物车有变动。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgShow(UpdateMsgShow updateMsgShow) {
        updateCartBadge();
    }

    /**
     * 设置页改了首页的显示方式：重建首页，下次显示时按新设置加载。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeLineEvent(HomeLineEvent homeLineEvent) {
        Fragment home = fragments[TAB_HOME];
        if (home == null) {
            return;
        }
        homeList = null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(home);
        fragments[TAB_HOME] = createFragment(TAB_HOME);
        transaction.add(R.id.fl_content, fragments[TAB_HOME], "" + TAB_HOME);
        if (currentPosition != TAB_HOME) {
            transaction.hide(fragments[TAB_HOME]);
        }
        transaction.commitAllowingStateLoss();
    }
}
