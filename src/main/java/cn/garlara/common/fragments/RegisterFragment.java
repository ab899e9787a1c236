/*
 * Runs a registration form. A watcher on the account field enables the code button only for
 * 11-character input. The code button starts a 60-second countdown and requests a verification
 * code, and the server's code is kept in trueCode. The register button resets the countdown,
 * checks the form locally against trueCode, and then posts the account with an MD5-hashed
 * password. On success it stores the account, hash and returned user id in the "userInfo"
 * preferences and opens ReviewStepActivity at step 0.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.ReviewStepActivity;
import cn.garlara.common.api.beans.SmsBean;
import cn.garlara.common.api.beans.UserInfo;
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

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    private String account;
    private String code;
    private String pwd;
    /**
     * Set only by a successful getCode response; confirmData requires the typed code to match it
     * exactly.
     */
    private String trueCode = "";

    /**
     * Counts down 60 s in 1 s steps; onTick shows whole seconds left by integer division, so 59999
     * ms remaining reads as 59. onFinish is also called directly elsewhere, followed by cancel, to
     * restore the button at once.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The view field can be null before binding or after the binder's unbind clears it,
            // while ticks keep coming until the timer is cancelled.
            if (tvGetCode != null) {
                tvGetCode.setText((millisUntilFinished / 1000) + "秒后可重发");
            }
        }

        @Override
        public void onFinish() {
            if (tvGetCode != null) {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
                tvGetCode.setBackgroundResource(R.drawable.shape_login_btn_bg);
            }
        }
    };

    @Override
    public void doBusiness(Context context) {
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caches the latest text for getCode to send; only exactly 11 characters enable
                // the code button, so 10 or 12 leave it disabled with the inactive background.
                account = editable.toString();
                if (account.length() == 11) {
                    tvGetCode.setEnabled(true);
                    tvGetCode.setBackgroundResource(R.drawable.shape_login_btn_bg);
                } else {
                    tvGetCode.setEnabled(false);
                    tvGetCode.setBackgroundResource(R.drawable.shape_login_btn_enable_bg);
                }
            }
        });

    }

    @Override
    public void initView(Bundle state, View rootView) {
        // tvRegister and tvGetCode are bound here first so the listeners below attach to the real
        // views.
        ButterKnife.bind(this, rootView);
        tvRegister.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view from the superclass before returning it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initData(Bundle savedState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no more ticks or finish callbacks run once the view is gone.
        timer.cancel();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                KeyboardUtils.hideSoftInput(getActivity());
                // Resets the code button to its ready state before validation, even when
                // validation then fails; onFinish restores label and background, cancel stops
                // pending ticks.
                if (timer != null) {
                    timer.onFinish();
                    timer.cancel();
                }
                if (confirmData()) {
                    register();
                }
                break;
            case R.id.tv_get_code:
                KeyboardUtils.hideSoftInput(getActivity());
                // Disables the button and starts the countdown before the request, so repeated
                // taps cannot ask for another code until onFinish re-enables it.
                tvGetCode.setEnabled(false);
                tvGetCode.setBackgroundResource(R.drawable.shape_login_btn_enable_bg);
                timer.start();
                getCode();
                break;
        }
    }

    /**
     * 确认数据是否合法
     */
    private boolean confirmData() {
        // Rereads every field from the views, overwriting the account cached by the text watcher.
        account = etId.getText().toString();
        pwd = etPwd.getText().toString();
        code = etCode.getText().toString();

        // Checks run in this order and the first failure shows its toast and returns, so a blank
        // account and blank code only report the account; whitespace-only input counts as empty.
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
        // Exact comparison with the code from the last successful request, with no trimming, so a
        // trailing space makes it fail.
        if (!code.equals(trueCode)) {
            ToastUtils.showShort("验证码错误");
            return false;
        }

        return true;
    }

    /**
     * 注册
     */
    private void register() {
        Map<String, String> map = new HashMap<>();
        // Only the MD5 hash is sent and stored; the final local lets the observer below save the
        // same value.
        final String encryptedPwd = EncryptUtil.getMD5(pwd);
        map.put("account", account);
        map.put("password", encryptedPwd);

        // Network work runs on the io scheduler and results arrive on the main thread, since
        // onSuccess shows a toast and starts an activity.
        RetrofitFactory.getInstance().register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<UserInfo>(getActivity()) {
                    @Override
                    public void onSuccess(UserInfo response) {
                        ToastUtils.showShort("注册成功");

                        // Saves the account, the password hash and the returned id in the
                        // "userInfo" preferences file.
                        SPUtils sp = SPUtils.getInstance("userInfo");
                        sp.put("userAccount", account);
                        sp.put("userPwd", encryptedPwd);
                        sp.put("userId", response.getId());

                        Intent intent = new Intent(RegisterFragment.this.getActivity(), ReviewStepActivity.class);
                        intent.putExtra("step", 0);
                        RegisterFragment.this.startActivity(intent);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);

        RetrofitFactory.getInstance().getCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<SmsBean>() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        // Resets the countdown at once so the user can ask for a code again
                        // without waiting out the 60 seconds.
                        timer.onFinish();
                        timer.cancel();
                    }

                    @Override
                    public void onSuccess(SmsBean response) {
                        ToastUtils.showShort("获取验证码成功，请耐心等待");
                        // Replaces any earlier code, so only the latest received code passes
                        // confirmData.
                        trueCode = response.getCode();
                    }
                });
    }
}
