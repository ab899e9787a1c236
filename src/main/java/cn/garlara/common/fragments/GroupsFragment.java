/*
 * Shows the group-buys for the user's region in a pull-to-refresh list. initData reads regionId
 * and userId from the "userInfo" preferences, creates groupsVos and starts the first fetch. The
 * adapter wraps that same list, so each fetch clears and refills it in place and then notifies the
 * adapter. The list reloads when a pull-refresh starts, when an item's countdown ends, when the
 * fragment is shown again, and when GroupDetailActivity returns OK. Tapping an item's ll_go view
 * opens that detail screen with the item's groupId.
 */
package cn.garlara.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.GroupDetailActivity;
import cn.garlara.common.adapters.GroupItemAdapter;
import cn.garlara.common.api.beans.GroupsVo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;
import cn.iwgang.countdownview.CountdownView;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupsFragment extends BaseFragment {


    @BindView(R.id.re_groups)
    RecyclerView reGroups;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    private long regionId;
    private long userId;
    /**
     * Shared with the adapter, so it must be changed in place rather than replaced by a new list.
     */
    private List<GroupsVo> groupsVos;
    private GroupItemAdapter adapter;
    private SPUtils spUtils;

    @Override
    public int bindLayout() {
        return R.layout.fragment_groups;
    }

    @Override
    public void doBusiness(Context mContext) {
        // checkContentCanBePulledDown lets a pull start only when the list is scrolled to its top.
        // onRefreshBegin then calls refreshData, which also closes the header.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });

        // When a countdown in any item reaches zero, the whole list is fetched again so the shown
        // groups match the server.
        adapter.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                getGroups();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_go:
                        Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                        // position indexes groupsVos directly, which works because the adapter
                        // shows exactly this list.
                        intent.putExtra("groupId", groupsVos.get(position).getGroupId());
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });

    }

    /**
     * Builds the view the adapter shows when groupsVos is empty. It is inflated with no parent, so
     * the root layout's parent-dependent attributes are not applied.
     */
    private View getEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.mipmap.icon_tuangou_empty);
        tvEmpty.setText("暂时还没有正在进行的团购");
        return emptyView;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        regionId = spUtils.getLong("regionId");
        userId = spUtils.getLong("userId");

        groupsVos = new ArrayList<>();

        getGroups();


    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        baseTitle.setTitle("团购");

        // The adapter wraps the groupsVos list created in initData.
        adapter = new GroupItemAdapter(R.layout.re_groups_item, groupsVos);
        reGroups.setLayoutManager(new LinearLayoutManager(getActivity()));
        reGroups.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());
        LoadingHeader header = new LoadingHeader(getActivity());
        // The header stays visible while refreshing. Registering it as a UI handler lets it follow
        // the pull progress and the refresh state.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        // Sideways swipes are not taken as a pull-to-refresh gesture.
        storeHousePtrFrame.disableWhenHorizontalMove(true);


    }


    /**
     * Ids are sent as decimal strings; for example, regionId 12 becomes "12". Unlike refreshData,
     * this path never calls refreshComplete, and its failure handling is left to HttpObserver.
     */
    private void getGroups() {
        HashMap<String, String> map = new HashMap<>();
        map.put("regionId", regionId + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getGroups(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<GroupsVo>>() {
                    @Override
                    public void onSuccess(List<GroupsVo> groupVos) {
                        // Clearing and copying, rather than assigning the new list, keeps the
                        // adapter's list reference valid.
                        groupsVos.clear();
                        // get groups success
                        for (GroupsVo o : groupVos) {
                            groupsVos.add(o);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * do refresh when pull
     */
    private void refreshData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("regionId", regionId + "");
        map.put("userId", userId + "");
        RetrofitFactory.getInstance().getGroups(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<GroupsVo>>() {

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<GroupsVo> groupVos) {
                        groupsVos.clear();
                        // get groups success
                        for (GroupsVo o : groupVos) {
                            groupsVos.add(o);
                        }
                        adapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged fires when the fragment is shown or hidden without being recreated. Only
        // the change to visible triggers a reload.
        if (!hidden) {
            getGroups();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the one used to open GroupDetailActivity.
                case 1:
                    getGroups();
                    break;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view fields to the view returned by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
