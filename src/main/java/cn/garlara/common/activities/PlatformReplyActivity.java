/*
 * Loads the current user's PlatformReply items into a pull-to-refresh list and lets the user
 * submit a new suggestion. initData reads the user id and creates the list, and initView hands
 * that list to the adapter. doBusiness wires the refresh handler and starts a refresh; each
 * refresh runs getMsg, which reloads that same list. The commit button goes through onWidgetClick,
 * which stores the typed text in suggest before confirmSuggest posts it. A successful post shows a
 * dialog whose only button closes the screen.
 */
package cn.garlara.common.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.BuyerMsgItemAdapter;
import cn.garlara.common.api.beans.PlatformReply;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;

import com.garlara.common.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformReplyActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_msg)
    RecyclerView reMsg;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    private BuyerMsgItemAdapter adapter;
    /**
     * The adapter holds this exact list object, so getMsg refills it in place; assigning a new
     * list to this field would leave the adapter showing the old one.
     */
    private List<PlatformReply> platformReplies;
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll_suggest)
    LinearLayout llSuggest;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    private SPUtils spUtils;
    /**
     * Read once in initData and sent as a decimal string in both requests.
     */
    private long userId;
    /**
     * Set by onWidgetClick from the input just before confirmSuggest reads it, so that order must
     * be kept.
     */
    private String suggest;

    @Override
    public int bindLayout() {
        return R.layout.activity_platform_reply;
    }

    @Override
    public void doBusiness(Context mContext) {
        // A pull may start only when the default check finds the content can be pulled down, and
        // every refresh that begins reloads the list through getMsg.
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMsg();
            }
        });
        // Starts the first load without a user pull; it goes through the same onRefreshBegin path
        // as a manual pull.
        autoRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils=SPUtils.getInstance("userInfo");
        userId=spUtils.getLong("userId");
        // Must exist before initView builds the adapter over it.
        platformReplies = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("平台建议").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        LoadingHeader loadingHeader = new LoadingHeader(this);
        // The header stays visible for the whole refresh, and it is also registered as a UI
        // handler so it gets the frame's pull and refresh callbacks.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(loadingHeader);
        storeHousePtrFrame.addPtrUIHandler(loadingHeader);
        //解决水平方向滑动冲突
        storeHousePtrFrame.disableWhenHorizontalMove(true);
        adapter = new BuyerMsgItemAdapter(R.layout.re_user_msg_item, platformReplies);
        adapter.setEmptyView(getEmptyView());
        reMsg.setLayoutManager(new LinearLayoutManager(this));
        reMsg.setAdapter(adapter);
        // The activity itself is the listener; onWidgetClick has the case for this id.
        tvCommit.setOnClickListener(this);
        // Hides the soft keyboard and then this icon; the icon comes back only when the input is
        // tapped again.
        ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/PlatformReplyActivity$2",
                        "onClick", "onClick(Landroid/view/View;)V");
                KeyboardUtils.hideSoftInput(PlatformReplyActivity.this);
                ivHide.setVisibility(View.GONE);
            }
        });
        etSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/PlatformReplyActivity$3",
                        "onClick", "onClick(Landroid/view/View;)V");
                ivHide.setVisibility(View.VISIBLE);
            }
        });
    }

    private View getEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // This local shadows the bound llContent field and refers to the ll_content view inside
        // the inflated empty layout, not the activity's own.
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        llContent.setBackgroundColor(getResources().getColor(R.color.layoutBgColor));
        tvEmpty.setText("还未收到您的建议");
        return view;
    }

    private void autoRefresh() {
        // After 200 ms, autoRefresh makes the frame show its header and call onRefreshBegin, which
        // runs getMsg.
        storeHousePtrFrame.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ThreadProcessor.threadStart();
                        storeHousePtrFrame.autoRefresh();
                        ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                    }
                }, 200);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                suggest=etSuggest.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces alone counts as
                // content and is submitted.
                if (suggest.equals("")) {
                    ToastUtils.showShort("请填写建议内容！");
                } else {
                    confirmSuggest();
                }
                break;
        }
    }

    //提交建议
    private void confirmSuggest(){
        Map<String, String> map = new HashMap<>();
        // For example, a stored id of 42 is sent as "42".
        map.put("userId", ""+userId);
        map.put("suggestionContent", suggest);
        // The request runs on the io scheduler and its callbacks on the main thread, so onSuccess
        // can build a dialog; failures get only HttpObserver's own handling.
        RetrofitFactory.getInstance().confirmSuggestion(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String bean) {
                AlertDialog alertDialog = new AlertDialog.Builder(PlatformReplyActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("感谢您提交的宝贵建议，我们一定会悉心采纳，并且在2个工作日内给您回复！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
                // With both flags off, the button is the only way to close the dialog, and it also
                // finishes the activity, so the screen always closes after a successful submit.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
            }
        });

    }

    //获取平台建议列表
    private void getMsg() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ""+userId);
        RetrofitFactory.getInstance().getPlatformReply(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<List<PlatformReply>>() {
            @Override
            public void onSuccess(List<PlatformReply> platformReplies1) {
                // An empty response leaves the list empty, and the adapter then shows the empty
                // view.
                platformReplies.clear();
                for (PlatformReply platformReply : platformReplies1) {
                    platformReplies.add(platformReply);
                }
                adapter.notifyDataSetChanged();
                storeHousePtrFrame.refreshComplete();
            }

            @Override
            public void onFailure(int responseCode, String responseDesc) {
                super.onFailure(responseCode, responseDesc);
                // Completing on the failure path too keeps the header from staying in the
                // refreshing state after an error.
                storeHousePtrFrame.refreshComplete();
            }
        });
    }
}
