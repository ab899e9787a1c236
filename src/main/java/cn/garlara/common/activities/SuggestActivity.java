/*
 * Feedback screen: the user types a suggestion and taps the commit text, which sends it with the
 * userId from the "userInfo" preferences to the suggestion endpoint. onWidgetClick reads the text
 * and shows a toast for input that is blank after trimming; otherwise it calls confirmSuggest.
 * That request runs on the io scheduler and, on success, thanks the user and closes the screen.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SuggestActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private SPUtils spUtils;
    private long userId;
    /**
     * Text captured at the last commit tap; confirmSuggest sends this field rather than reading
     * the EditText again.
     */
    private String suggest;

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("平台建议").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        // Registers the activity as the click listener; onWidgetClick then picks out tv_commit by
        // its id.
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                suggest = etSuggest.getText().toString();
                // Whitespace-only text counts as empty, so "   " shows the toast and sends
                // nothing.
                if (StringUtils.isTrimEmpty(suggest)) {
                    ToastUtils.showShort("内容为空");
                } else {
                    confirmSuggest();
                }
                break;
            default:
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_suggest;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 平台建议反馈
     */
    private void confirmSuggest() {

        Map<String, String> map = new HashMap<>();
        // Both values travel as strings, so a userId of 42 is sent as "42".
        map.put("userId", userId + "");
        map.put("suggestionContent", suggest);

        RetrofitFactory.getInstance().confirmSuggestion(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>(this) {

            @Override
            public void onSuccess(String str) {
                // Only on success does the screen thank the user and close; otherwise the typed
                // text stays in place.
                ToastUtils.showShort("感谢您提交的宝贵建议，我们一定会悉心采纳！");
                finish();
            }
        });
    }

}
