package cn.garlara.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.BuyerMainActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.api.beans.UserInfo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.selectCustomBean;
import cn.garlara.common.db.UserInfoDB;
import cn.garlara.common.db.UserInfoDBManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.HttpObserverLogin;
import cn.garlara.common.rxhttp.RetrofitFactoryLogin;
import cn.garlara.common.utils.EncryptUtil;

import com.garlara.common.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 登录页。
 * <p>
 * 输入满 11 位的账号后先查询该账号所在的客户（公司），多于一个时显示客户下拉框让用户选择；
 * 登录成功后把用户信息写入 "userInfo"，记下本次登录，打开主页面。
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_account_application)
    TextView tvAccountApply;
    @BindView(R.id.custom_spinner)
    NiceSpinner spinner;
    @BindView(R.id.select_custom_ll)
    LinearLayout select_custom_ll;

    private SPUtils spUtils;
    private String account;
    private String pwd;
    /**
     * 账号所在的客户，顺序与下拉框中的名称一致。
     */
    private List<selectCustomBean> customList;
    /**
     * 选中的客户；账号只在一个客户下时就是它，没查到时为 null（登录时不传 companyId）。
     */
    private selectCustomBean selectCustom;
    /**
     * 已查询过客户的账号，避免同一账号重复查询。
     */
    private String checkedAccount = "";

    @Override
    public int bindLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData(Bundle bundle) {
        spUtils = SPUtils.getInstance("userInfo");
        account = spUtils.getString("userAccount");
        customList = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        tvLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvAccountApply.setOnClickListener(this);
        llMain.setOnClickListener(this);
        select_custom_ll.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        // 上次登录（或退出时保留）的账号
        if (!StringUtils.isEmpty(account)) {
            etId.setText(account);
            etId.setSelection(account.length());
        }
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
                account = editable.toString().trim();
                if (account.length() == 11) {
                    checkAccount();
                } else {
                    clearCustom();
                }
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < customList.size()) {
                    selectCustom(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (account != null && account.length() == 11) {
            checkAccount();
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                KeyboardUtils.hideSoftInput(getActivity());
                if (confirmData()) {
                    login();
                }
                break;
            case R.id.tv_forget:
                if (getActivity() instanceof EnterActivity) {
                    ((EnterActivity) getActivity()).showForget();
                }
                break;
            case R.id.tv_account_application:
                if (getActivity() instanceof EnterActivity) {
                    ((EnterActivity) getActivity()).showRegister();
                }
                break;
            case R.id.ll_main:
                KeyboardUtils.hideSoftInput(getActivity());
                break;
        }
    }

    /**
     * 从找回密码页回来时填上刚重置的账号。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && etId != null) {
            String saved = spUtils.getString("userAccount");
            if (!StringUtils.isEmpty(saved) && !saved.equals(etId.getText().toString())) {
                etId.setText(saved);
                etId.setSelection(saved.length());
            }
        }
    }

    private boolean confirmData() {
        account = etId.getText().toString().trim();
        pwd = etPwd.getText().toString();
        if (StringUtils.isTrimEmpty(account)) {
            ToastUtils.showShort("账号不能为空");
            return false;
        }
        if (StringUtils.isTrimEmpty(pwd)) {
            ToastUtils.showShort("密码不能为空");
            return false;
        }
        if (customList.size() > 1 && selectCustom == null) {
            ToastUtils.showShort("请选择客户");
            return false;
        }
        return true;
    }

    private void clearCustom() {
        checkedAccount = "";
        customList.clear();
        selectCustom = null;
        select_custom_ll.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
    }

    private void selectCustom(int position) {
        for (int i = 0; i < customList.size(); i++) {
            customList.get(i).setSelect(i == position);
        }
        selectCustom = customList.get(position);
    }

    /**
     * 查询账号所在的客户。
     */
    private void checkAccount() {
        if (account.equals(checkedAccount)) {
            return;
        }
        final String checking = account;
        checkedAccount = checking;
        Map<String, String> map = new HashMap<>();
        map.put("account", checking);
        RetrofitFactoryLogin.getInstance().checkAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserverLogin<List<selectCustomBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (checking.equals(checkedAccount)) {
                            checkedAccount = "";
                        }
                    }

                    @Override
                    public void onSuccess(List<selectCustomBean> result) {
                        // 期间账号已改，结果作废
                        if (!checking.equals(account) || spinner == null) {
                            return;
                        }
                        customList.clear();
                        selectCustom = null;
                        if (result != null) {
                            customList.addAll(result);
                        }
                        if (customList.size() > 1) {
                            List<String> names = new ArrayList<>();
                            for (selectCustomBean bean : customList) {
                                names.add(bean.getCompanyName());
                            }
                            spinner.attachDataSource(names);
                            select_custom_ll.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.VISIBLE);
                            // 下拉框默认显示第一个客户
                            selectCustom(0);
                        } else {
                            select_custom_ll.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            if (customList.size() == 1) {
                                selectCustom(0);
                            }
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private void login() {
        final String encryptedPwd = EncryptUtil.getMD5(pwd);
        final String loginAccount = account;
        Map<String, String> map = new HashMap<>();
        map.put("account", loginAccount);
        map.put("password", encryptedPwd);
        if (selectCustom != null && selectCustom.getCompanyId() != null) {
            map.put("companyId", "" + selectCustom.getCompanyId());
        }
        RetrofitFactoryLogin.getInstance().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<UserInfo>(getActivity()) {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        saveUserInfo(userInfo, loginAccount, encryptedPwd);
                        ToastUtils.showShort("登录成功");
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), BuyerMainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
    }

    /**
     * 写入其它页面从 "userInfo" 读取的登录信息，并在本地记下这次登录（账号 + 客户）。
     */
    private void saveUserInfo(UserInfo userInfo, String loginAccount, String encryptedPwd) {
        String companyId = userInfo.getCompanyId() != 0 ? "" + userInfo.getCompanyId()
                : (selectCustom != null && selectCustom.getCompanyId() != null ? "" + selectCustom.getCompanyId() : "");
        spUtils.put("userId", userInfo.getId());
        spUtils.put("token", nonNull(userInfo.getToken()));
        spUtils.put("userAccount", loginAccount);
        spUtils.put("userPwd", encryptedPwd);
        spUtils.put("companyId", companyId);
        spUtils.put("userName", nonNull(userInfo.getUserName()));
        spUtils.put("tel", nonNull(userInfo.getTel()));
        spUtils.put("storeName", nonNull(userInfo.getStoreName()));
        spUtils.put("regionId", userInfo.getRegionId());
        spUtils.put("areaName", nonNull(userInfo.getAreaName()));
        spUtils.put("address", nonNull(userInfo.getAddress()));

        UserInfoDB userInfoDB = new UserInfoDB();
        userInfoDB.setUserId(userInfo.getId());
        userInfoDB.setAccountPhone(loginAccount);
        userInfoDB.setCompanyId(StringUtils.isEmpty(companyId) ? 0L : Long.valueOf(companyId));
        userInfoDB.setToken(userInfo.getToken());
        userInfoDB.setTrueName(userInfo.getUserName());
        userInfoDB.setPhoneCompanyId(loginAccount + companyId);
        new UserInfoDBManager().loginUpdate(userInfoDB);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
