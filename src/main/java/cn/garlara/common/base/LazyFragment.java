package cn.garlara.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * 懒加载 Fragment 基类，用于 ViewPager 中的页面和可隐藏的页面。
 * <p>
 * onCreateView 中依次调用 initData(getArguments()) → 加载 getLayoutId() →
 * initView(savedInstanceState, 根 View) → doBusiness(getActivity())，这里只准备视图，不取数据。
 * 页面对用户的可见性（已恢复、ViewPager 选中、未隐藏）每次改变时回调 onUserVisibilityChanged，
 * 子类在第一次可见时才请求数据。
 */
public abstract class LazyFragment extends Fragment implements View.OnClickListener {

    private final PublishSubject<Boolean> destroyViewEvent = PublishSubject.create();

    private boolean viewCreated;
    /**
     * 最近一次回调给子类的可见状态。
     */
    private boolean visibleToUser;

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * @param bundle getArguments()，可能为 null
     */
    protected abstract void initData(@Nullable Bundle bundle);

    protected abstract void initView(@Nullable Bundle savedInstanceState, View view);

    protected abstract void doBusiness(Context mContext);

    public abstract void onWidgetClick(View view);

    /**
     * 页面对用户的可见性改变时调用（由不可见变为可见，或反之）。
     */
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData(getArguments());
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(savedInstanceState, view);
        doBusiness(getActivity());
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        dispatchVisibility();
        destroyViewEvent.onNext(true);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        onWidgetClick(view);
    }

    /**
     * 让请求随页面视图结束：视图销毁时上游被取消，观察者收到 onComplete。
     */
    public final <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyViewEvent);
            }
        };
    }

    private void dispatchVisibility() {
        boolean visible = viewCreated && isResumed() && getUserVisibleHint() && !isHidden();
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onUserVisibilityChanged(visible);
        }
    }
}
