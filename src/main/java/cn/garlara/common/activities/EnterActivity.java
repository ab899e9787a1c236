package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.fragments.ForgetPwdFragment;
import cn.garlara.common.fragments.LoginFragment;
import cn.garlara.common.fragments.RegisterFragment;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 登录入口：登录、注册申请、找回密码三页，放在同一个容器里切换。
 * <p>
 * 退出登录、登录超时、修改密码后都回到这里；账号由调用方留在 "userInfo" 的 userAccount 中，
 * 登录页自己读出来填上，所以这里不接收参数。
 */
public class EnterActivity extends BaseActivity {

    public static final int PAGE_LOGIN = 0;
    public static final int PAGE_REGISTER = 1;
    public static final int PAGE_FORGET = 2;

    private static final String[] TITLES = {"登录", "账号申请", "找回密码"};

    BaseTitle baseTitle;

    private FragmentManager fragmentManager;
    private Fragment[] fragments;
    private int currentPage = -1;

    @Override
    public int bindLayout() {
        return R.layout.activity_enter;
    }

    @Override
    public void initData(Bundle bundle) {
        fragments = new Fragment[3];
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        baseTitle = (BaseTitle) contentView.findViewById(R.id.base_title);
        fragmentManager = getSupportFragmentManager();
        baseTitle.setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                onBackPressed();
            }
        });
        showPage(PAGE_LOGIN);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * 切换到登录页。
     */
    public void showLogin() {
        showPage(PAGE_LOGIN);
    }

    /**
     * 切换到注册申请页。
     */
    public void showRegister() {
        showPage(PAGE_REGISTER);
    }

    /**
     * 切换到找回密码页。
     */
    public void showForget() {
        showPage(PAGE_FORGET);
    }

    /**
     * 已建的页只隐藏不销毁，回来时保留填写的内容。
     */
    private void showPage(int page) {
        if (page == currentPage) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentPage != -1 && fragments[currentPage] != null) {
            transaction.hide(fragments[currentPage]);
        }
        if (fragments[page] == null) {
            // A recreated activity finds the page the system restored under its tag.
            fragments[page] = fragmentManager.findFragmentByTag("" + page);
        }
        if (fragments[page] == null) {
            fragments[page] = createPage(page);
            transaction.add(R.id.fl_enter, fragments[page], "" + page);
        } else {
            transaction.show(fragments[page]);
        }
        transaction.commitAllowingStateLoss();
        currentPage = page;
        baseTitle.setTitle(TITLES[page]);
    }

    private Fragment createPage(int page) {
        switch (page) {
            case PAGE_REGISTER:
                return new RegisterFragment();
            case PAGE_FORGET:
                return new ForgetPwdFragment();
            default:
                return new LoginFragment();
        }
    }

    /**
     * 注册、找回密码页返回登录页；登录页返回即离开。
     */
    @Override
    public void onBackPressed() {
        if (currentPage != PAGE_LOGIN) {
            showPage(PAGE_LOGIN);
        } else {
            super.onBackPressed();
        }
    }
}
