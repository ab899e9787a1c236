// Stand-in for OnRefreshListener of the com.scwang "SmartRefreshLayout" library (not served on
// Maven Central), written from the app's call sites: called when the user pulls down far enough
// or autoRefresh runs.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
