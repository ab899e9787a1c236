/*
 * Lets the signed-in user change their password. A tap on tv_change reads the three fields, and
 * confirmData checks them against the MD5 hash of the old password held in the "userInfo"
 * preferences. Only if every check passes does changePwd send the MD5 hash of the new password
 * with the user id. On success the stored hash is replaced, the sign-in screen is opened and this
 * screen closes with a notice to sign in again.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.EncryptUtil;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    private SPUtils spUtils;
    /**
     * MD5 hash of the current password from the preferences; confirmData compares hashes, never
     * plain text.
     */
    private String oldPwd;
    private long userId;
    private String pwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    public int bindLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        oldPwd = spUtils.getString("userPwd");
        userId = spUtils.getLong("userId");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        tvChange.setOnClickListener(this);
        baseTitle.setTitle("修改密码").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
               finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // Fields are read only when the button is tapped, so the checks see the text as it
                // was at that moment.
                pwd = etPwd.getText().toString();
                newPwd = etNewPwd.getText().toString();
                confirmPwd = etConfirmPwd.getText().toString();
                if (confirmData()) {
                    changePwd();
                }
                break;
        }
    }

    //修改密码
    private void changePwd() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        // confirmData has already required confirmPwd to equal newPwd, so this is the hash of the
        // new password.
        String md5Pwd = EncryptUtil.getMD5(confirmPwd);
        map.put("newPassword", md5Pwd);
        RetrofitFactory.getInstance()
                .modifyPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(ChangePwdActivity.this) {
                    @Override
                    public void onSuccess(String s) {
                        // Stores the same hash that was sent, so the next old-password check on
                        // this device matches the new password.
                        spUtils.put("userPwd", md5Pwd);
                        Intent intent2 = new Intent(ChangePwdActivity.this, EnterActivity.class);
                        startActivity(intent2);
                        ToastUtils.showShort("修改密码成功,需要重新登陆。");
                        finish();
                    }
                });
    }

    //检查密码是否符合条件
    private boolean confirmData() {
        // Checks run in order and stop at the first failure, each with its own toast: any empty
        // field, then a wrong old password, then mismatched new and confirm values. Example: a
        // correct old password with "abc" and "abd" fails only the last check.
        if (pwd.equals("") || newPwd.equals("") || confirmPwd.equals("")) {
            ToastUtils.showShort("请填写您的密码信息");
            return false;
        } else if (!EncryptUtil.getMD5(pwd).equals(oldPwd)) {
            ToastUtils.showShort("原始密码错误");
            return false;
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showShort("密码不一致");
            return false;
        }
        return true;
    }
}
