package cn.garlara.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.api.beans.SmsBean;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.EncryptUtil;

import com.garlara.common.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：短信验证码（find/password/one）核对后设置新密码（find/password/two），
 * 成功后回到登录页并填上账号。
 */
public class ForgetPwdFragment extends BaseFragment {

    EditText etId;
    EditText etCode;
    TextView tvGetCode;
    EditText etPwd;
    TextView tvSetPwd;

    private String account;
    private String code;
    private String pwd;
    private String trueCode = "";

    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvGetCode != null) {
                tvGetCode.setText((millisUntilFinished / 1000) + "秒后可重发");
            }
        }

        @Override
        public void onFinish() {
            if (tvGetCode != null) {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        etId = (EditText) contentView.findViewById(R.id.et_id);
        etCode = (EditText) contentView.findViewById(R.id.et_code);
        tvGetCode = (TextView) contentView.findViewById(R.id.tv_get_code);
        etPwd = (EditText) contentView.findViewById(R.id.et_pwd);
        tvSetPwd = (TextView) contentView.findViewById(R.id.tv_set_pwd);
        tvGetCode.setOnClickListener(this);
        tvSetPwd.setOnClickListener(this);
        tvGetCode.setEnabled(false);
    }

    @Override
    public void doBusiness(Context mContext) {
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                account = editable.toString();
                tvGetCode.setEnabled(account.length() == 11);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                KeyboardUtils.hideSoftInput(getActivity());
                tvGetCode.setEnabled(false);
                timer.start();
                getCode();
                break;
            case R.id.tv_set_pwd:
                KeyboardUtils.hideSoftInput(getActivity());
                if (confirmData()) {
                    setNewPwd();
                }
                break;
        }
    }

    private boolean confirmData() {
        account = etId.getText().toString();
        code = etCode.getText().toString();
        pwd = etPwd.getText().toString();
        if (StringUtils.isTrimEmpty(account)) {
            ToastUtils.showShort("账号不能为空");
            return false;
        }
        if (StringUtils.isTrimEmpty(code)) {
            ToastUtils.showShort("验证码不能为空");
            return false;
        }
        if (StringUtils.isTrimEmpty(pwd)) {
            ToastUtils.showShort("密码不能为空");
            return false;
        }
        if (!code.equals(trueCode)) {
            ToastUtils.showShort("验证码错误");
            return false;
        }
        return true;
    }

    /**
     * 获取找回密码的验证码
     */
    private void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        RetrofitFactory.getInstance().getForgetCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<SmsBean>() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        timer.onFinish();
                        timer.cancel();
                    }

                    @Override
                    public void onSuccess(SmsBean response) {
                        ToastUtils.showShort("获取验证码成功，请耐心等待");
                        trueCode = response.getCode();
                    }
                });
    }

    /**
     * 设置新密码
     */
    private void setNewPwd() {
        final String resetAccount = account;
        Map<String, String> map = new HashMap<>();
        map.put("account", resetAccount);
        map.put("code", code);
        map.put("password", EncryptUtil.getMD5(pwd));
        RetrofitFactory.getInstance().setNewPwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(getActivity()) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("密码已重置，请重新登录");
                        SPUtils.getInstance("userInfo").put("userAccount", resetAccount);
                        etCode.setText("");
                        etPwd.setText("");
                        if (getActivity() instanceof EnterActivity) {
                            ((EnterActivity) getActivity()).showLogin();
                        }
                    }
                });
    }
}
