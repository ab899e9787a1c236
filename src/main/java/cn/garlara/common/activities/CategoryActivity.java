/*
 * Shows the subcategories of one parent category as swipeable tabs, one CategoryGoodsFragment2 per
 * entry, and keeps a badge on the cart icon in step with the signed-in user's cart. initData reads
 * the user id from the "userInfo" preferences and the parent id and name from the launch bundle,
 * then starts the menu request. When the menu arrives on the main thread, the tab titles and page
 * fragments are built from the same response, so the two lists line up by index for the pager
 * adapter. The badge total is first loaded from the local cart store in initView, then changed by
 * CartEvent posts received through EventBus, which is registered in initView and unregistered in
 * onDestroy.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.CartEvent;
import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.ShoppingCart;
import cn.garlara.common.db.ShoppingCartManager;
import cn.garlara.common.fragments.CategoryGoodsFragment2;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.DragImageView;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class CategoryActivity extends BaseActivity {

    @BindView(R.id.tab_category)
    TabLayout tabCategory;
    @BindView(R.id.vp_sellers)
    ViewPager vpSellers;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_categore)
    TextView tvCategore;

    private EventBus eventBus;
    private SimpleFragmentPagerAdapter adapter;
    /**
     * Tab titles, filled in the menu callback in the same order as fragments; getPageTitle looks
     * them up by page position.
     */
    private List<HomePage.CategoryBean> categoryBeanList;
    /**
     * One page per menu entry; null until the menu request succeeds, which is why the adapter is
     * only created inside that callback.
     */
    private List<Fragment> fragments;
    private HomePage.CategoryBean categoryBean;
    private ShoppingCartManager shoppingCartManager;
    /**
     * Current user's id from the "userInfo" preferences; sent with the menu request and used to
     * look up this user's cart rows.
     */
    private long userId;
    /**
     * Used as parentId in the menu request; getInt yields 0 if the bundle has no "categoryId".
     */
    private int categoryId;
    private String categoryName;
    private SPUtils spUtils;
    private ImageView ivShoppingCart;
    private Badge badge;
    /**
     * Sum of goods quantities shown on the cart badge; rebuilt by setTotalCount and stepped up or
     * down by cartEvent.
     */
    private int totalCount;

    @Override
    public int bindLayout() {
        return R.layout.activity_category;
    }

    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        // The bundle must be non-null; it supplies the parent category id and the name shown in
        // the header and passed to each page.
        categoryId = bundle.getInt("categoryId");
        categoryName = bundle.getString("categoryName");
        shoppingCartManager = new ShoppingCartManager();
        // Starts the asynchronous menu load; the ViewPager and tabs stay empty until its success
        // callback runs.
        getMenu();
        DragImageView dragImageView = new DragImageView(this);
        dragImageView.setBackgroundColor(getResources().getColor(R.color.colorRed));
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        ivShoppingCart = findViewById(R.id.iv_shopping_cart);
        // The badge starts at totalCount, still 0 here, and setTotalCount below replaces it with
        // the stored cart sum.
        badge = new QBadgeView(this).bindTarget(ivShoppingCart)
                .setBadgeNumber(totalCount);
        badge.setExactMode(true);
        // Relies on shoppingCartManager and userId set in initData, so initData must have run
        // before this point.
        setTotalCount();
        // Both rows send their clicks to onWidgetClick.
        llBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        tvCategore.setText(categoryName);
        ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/CategoryActivity$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                // Posts a TranslateEvent with value 2 to other subscribers before
                // finishOutActivities runs.
                eventBus.post(new TranslateEvent(2));
                finishOutActivities();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    //获取侧边栏分类信息
    private void getMenu() {
        // Request parameters are userId, parentId set to categoryId, and level fixed at 3; every
        // value is sent as a string, so a user id of 42 is sent as "42".
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("parentId", "" + categoryId);
        map.put("level", "" + 3);

        // The call runs on the io scheduler and results come back on the main thread, so onSuccess
        // can touch views directly.
        RetrofitFactory.getInstance()
                .getMenu(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<HomePage.CategoryBean>>() {
                    @Override
                    public void onSuccess(List<HomePage.CategoryBean> menuBean) {
                        // Both lists are created fresh on each success, so a repeated response
                        // replaces the pages instead of adding to them.
                        categoryBeanList = new ArrayList<>();
                        fragments = new ArrayList<>();
                        for (HomePage.CategoryBean bean: menuBean) {
                            categoryBeanList.add(bean);
                        }
                        for (int x = 0; x < menuBean.size(); x++) {
                            // Each page gets its entry's category code plus the parent name; page
                            // x always matches title x.
                            fragments.add(new CategoryGoodsFragment2(menuBean.get(x).getCategoryCode(), categoryName));
                        }
                        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
                        vpSellers.setAdapter(adapter);
                        // Keeps every page alive: with 4 entries the limit is 3. With one entry or
                        // none the value is 0 or -1, which ViewPager raises to its minimum of 1.
                        vpSellers.setOffscreenPageLimit(fragments.size() - 1);
                        // Creates one tab per adapter page, titled by getPageTitle.
                        tabCategory.setupWithViewPager(vpSellers);
                    }
                });
    }

    //订阅购物车事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartEvent(CartEvent cartEvent) {
        // Edit state 0 adds one, 1 removes one and 2 reloads from the store; other values are
        // ignored. Example: a badge of 3 followed by two state-0 events and one state-1 event
        // shows 4.
        switch (cartEvent.getEditState()) {

            case 0:
                totalCount++;
                badge.setBadgeNumber(totalCount);
                break;
            case 1:
                totalCount--;
                badge.setBadgeNumber(totalCount);
                break;
            case 2:
                setTotalCount();
                break;
        }
    }

    private void setTotalCount() {
        // Reset first so repeated calls do not add up; the total counts quantities, not rows, so
        // rows holding 2 and 3 goods give 5.
        totalCount = 0;
        List<ShoppingCart> list = shoppingCartManager.getByUser(userId);
        for (ShoppingCart s : list
                ) {
            totalCount += s.getGoodsNumber();
        }
        badge.setBadgeNumber(totalCount);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching the badge after the activity is
        // destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the activity's fragments and categoryBeanList directly; both must be set before it is
     * attached, which the menu callback ensures.
     */
    private class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from categoryBeanList at the same index as the fragment returned by
            // getItem.
            return categoryBeanList.get(position).getCategoryName();
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Records a PAGE_BACK log entry with the user id before closing the screen.
                insertLogData("", "", "PAGE_BACK", "", "", userId);
                this.finish();
                break;
        }
    }

}
