/*
 * Shows the user's frequently used sellers in a pull-to-refresh list and opens a seller's store
 * page on tap. initData reads userId from the "userInfo" preferences and creates sellerBeanList;
 * initView binds the views, wraps that same list in the adapter, installs the refresh handler and
 * schedules an automatic refresh; doBusiness adds the click listener. The code needs that order:
 * the adapter is built over the list from initData, and doBusiness uses the adapter from initView.
 * Each refresh runs getSellers, which refills the shared list in place and ends the refresh when
 * the request terminates.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.StoreHomeActivity;
import cn.garlara.common.adapters.SellerItemAdapter;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonBusinessFragment extends BaseFragment {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_sellers)
    RecyclerView reSellers;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;


    /**
     * One list shared by the adapter, getSellers and the click listener; it is refilled in place
     * and never reassigned after initData, so a tapped position indexes straight into it.
     */
    private List<HomePage.TopSellerBean> sellerBeanList;
    private SellerItemAdapter sellerItemAdapter;
    private SPUtils spUtils;
    /**
     * Read once in initData and not reloaded afterwards, so every request from this fragment
     * instance sends the same id.
     */
    private long userId;

    public CommonBusinessFragment() {
        // Required empty public constructor
    }

    /**
     * Built without a parent view; the adapter shows it in place of rows while sellerBeanList is
     * empty, with a hint to buy something first.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv.setText("您暂时还没有常用商家，试试购买一些商品再看看吧");
        return emptyView;
    }

    /**
     * Requests the sellers for userId on the io scheduler and handles the reply on the main
     * thread, which the adapter update and refreshComplete need because they touch views.
     */
    private void getSellers() {
        Map<String, String> sellerMap = new HashMap<>();
        // Concatenating with "" turns the long into its decimal text, e.g. 1024 becomes "1024".
        sellerMap.put("userId", "" + userId);
        RetrofitFactory.getInstance()
                .getCommonSellers(sellerMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() {
                        // Ends the refresh whether the request succeeded or failed.
                        storeHousePtrFrame.refreshComplete();
                    }
                })
                .subscribe(new HttpObserver<List<HomePage.TopSellerBean>>() {
                    @Override
                    public void onSuccess(List<HomePage.TopSellerBean> topSellerBeans) {
                        // Clears and refills rather than reassigning the field, because the
                        // adapter holds this same list object; an empty reply leaves it empty and
                        // the empty view appears.
                        sellerBeanList.clear();
                        for (HomePage.TopSellerBean topSeller : topSellerBeans) {
                            sellerBeanList.add(topSeller);
                        }
                        // One full redraw after the whole list has been rebuilt.
                        sellerItemAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_common_business;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Position i indexes sellerBeanList, the list the adapter draws; the tapped seller goes to
        // StoreHomeActivity under "sellerInfo", and the cast needs the bean to be Serializable.
        sellerItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(getActivity(), StoreHomeActivity.class);
                intent.putExtra("sellerInfo", (Serializable) sellerBeanList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        sellerBeanList = new ArrayList<>();
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Must run before any @BindView field below is touched.
        ButterKnife.bind(this,view);
        baseTitle.setTitle("常用商家");
        // 初始化PtrFrameLayout
        final LoadingHeader header = new LoadingHeader(getActivity());
        // Keeps the header visible while getSellers is in flight; refreshComplete after the
        // request ends hides it.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        // The header is both the drawn view and a UI handler, so it follows pull and refresh
        // progress.
        storeHousePtrFrame.addPtrUIHandler(header);
        // Keeps horizontal drags from being taken as a pull-down.
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        sellerItemAdapter = new SellerItemAdapter(R.layout.re_seller_item, sellerBeanList);
        reSellers.setLayoutManager(new LinearLayoutManager(getActivity()));
        reSellers.setAdapter(sellerItemAdapter);

        // 设置PtrFrameLayout处理器,在此方法中刷新数据
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getSellers();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Lets a pull start only when the content can't scroll further up, so pulling
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        // Starts the first load without a user pull: after 200 ms autoRefresh fires
        // onRefreshBegin, which calls getSellers.
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);

        // Set after the adapter exists; it stays visible until getSellers puts rows into the list.
        sellerItemAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
