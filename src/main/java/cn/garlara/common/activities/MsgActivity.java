/*
 * Shows the current user's messages in a pull-to-refresh list. initData reads userId from the
 * "userInfo" preferences and creates the backing list. initView builds the refresh header, the
 * title bar and an adapter over that same list, and doBusiness then wires the refresh handler and
 * item clicks, so it needs initView to have run first. getData fetches the messages for userId and
 * replaces the list contents in place. The title's right button calls getAllRead, which reloads
 * the list on success. Every onResume triggers an automatic refresh, which reaches getData through
 * the refresh handler.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.MsgItemAdapter;
import cn.garlara.common.api.beans.MsgBean;
import cn.garlara.common.base.BaseActivity;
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
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    private List<MsgBean> msgBeanList;
    private MsgItemAdapter msgItemAdapter;
    @BindView(R.id.re_msgs)
    RecyclerView reMsgs;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    private SPUtils spUtils;
    private long userId;

    /**
     * Sends an empty parameter map. On failure the list is not reloaded.
     */
    private void getAllRead(){
        HashMap<String,String> params = new HashMap<>();
        RetrofitFactory.getInstance().getMsgAllReadList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        getData();
                    }
                });
    }
    private void getData(){
        Map<String,String> params = new HashMap<>();
        params.put("userId",userId+"");
        RetrofitFactory.getInstance().getMsgList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<MsgBean>>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // The refresh is ended on failure as well, so the pull-down header does
                        // not stay showing.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<MsgBean> msgBeans) {
                        storeHousePtrFrame.refreshComplete();
                        // The list is cleared and refilled, not replaced, because the adapter
                        // holds this exact list instance from initView.
                        msgBeanList.clear();
                        for(MsgBean msgBean:msgBeans)msgBeanList.add(msgBean);
                        msgItemAdapter.notifyDataSetChanged();
                    }
                    
                });
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_msg;
    }

    @Override
    public void doBusiness(Context mContext) {
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        msgItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores a "moreOrder" flag in the userInfo preferences before opening the message
                // detail.
                spUtils.put("moreOrder",true);
                Intent intent = new Intent(MsgActivity.this,MsgDetailActivity.class);
                intent.putExtra("msg", (Serializable) msgBeanList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        msgBeanList =new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        ButterKnife.bind(this);
        LoadingHeader header = new LoadingHeader(this);
        // The header stays visible until refreshComplete is called in getData's callbacks.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        // The header is registered as a UI handler so it can react to the pull and refresh states.
        storeHousePtrFrame.addPtrUIHandler(header);
        // Horizontal swipes do not start a pull.
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        baseTitle.setTitle("消息列表").setLefticon(R.mipmap.back_black).setRightText("全部已读").setOnRightClickListener(new BaseTitle.OnRightClickListener() {
            @Override
            public void rightClick(View v) {
                getAllRead();
            }
        }).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        // The adapter shares msgBeanList, which getData fills.
        msgItemAdapter = new MsgItemAdapter(R.layout.re_msg_item,msgBeanList);
        reMsgs.setLayoutManager(new LinearLayoutManager(this));
        reMsgs.setAdapter(msgItemAdapter);
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on the refresh frame, so autoRefresh runs on the main thread 200 ms after each
        // resume. autoRefresh leads into onRefreshBegin and from there into getData.
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }

        }, 200);
    }
}
