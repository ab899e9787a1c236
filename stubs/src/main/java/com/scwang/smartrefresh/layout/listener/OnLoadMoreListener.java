// Stand-in for OnLoadMoreListener of the com.scwang "SmartRefreshLayout" library (not served on
// Maven Central), written from the app's call sites: called when the user pulls up far enough at
// the end of the content.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
