/*
 * Shows one message's details. initData takes a MsgBean from the bundle it receives and splits its
 * comma-separated content into rows. initView binds the title bar and a RecyclerView that lists
 * those rows. doBusiness sends the message id and the user id to changeMsgStatus and, on success,
 * posts a MsgShowNum event on the default EventBus. The msgs list and msgId are filled in initData
 * and used later, so initData must run before initView and doBusiness.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.MsgDetailAdapter;
import cn.garlara.common.api.beans.MsgBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.fenmevel.forbo.api.beans.MsgShowNum;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgDetailActivity extends BaseActivity {


    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_msg_content)
    RecyclerView reMsgContent;

    private String[] msgContents;
    private List<String> msgs;
    private MsgBean msgBean;

    private MsgDetailAdapter msgDetailAdapter;

    private int msgId;

    SPUtils spUtils;
    Long userId;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Both ids are sent as strings, built by concatenating each with an empty string.
        Map map = new HashMap();
        map.put("msgId",""+msgId);
        map.put("userId",""+userId);

        RetrofitFactory.getInstance()
                .changeMsgStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MsgBean>() {
                    @Override
                    public void onSuccess(MsgBean bean) {
                        // The event carries no data, and it is posted only after the server call
                        // succeeds.
                        EventBus.getDefault().post(new MsgShowNum());
                    }
                });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
       spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
        msgBean = (MsgBean) savedInstanceState.getSerializable("msg");
        // String.split drops trailing empty pieces, so "a,b," gives two rows, "a,,b" gives three
        // with an empty middle one, and content with no comma gives one row.
        msgContents = msgBean.getMsgContent().split(",");
        msgId = msgBean.getMsgId();
        msgs = new ArrayList<>();
        for(int i=0;i<msgContents.length;i++){
            msgs.add(msgContents[i]);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("消息详情").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }
                });
        // The adapter is built on the msgs list filled in initData, so that list must already hold
        // the rows here.
        msgDetailAdapter = new MsgDetailAdapter(R.layout.re_msg_detail_item,msgs);
        reMsgContent.setLayoutManager(new LinearLayoutManager(this));
        reMsgContent.setAdapter(msgDetailAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_msg_detail;
    }

}
