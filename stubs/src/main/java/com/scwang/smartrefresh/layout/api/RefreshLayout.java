// Stand-in for the RefreshLayout interface of the com.scwang "SmartRefreshLayout" library (not
// served on Maven Central), written from the app's call sites. SmartRefreshLayout is the view
// that implements it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Ends a refresh; success tells whether the refresh worked.
     */
    RefreshLayout finishRefresh(boolean success);

    /**
     * Ends a load of more items; success tells whether the load worked.
     */
    RefreshLayout finishLoadMore(boolean success);

    /**
     * Shows the refresh header and calls the refresh listener, as a pull down would.
     * Returns false when a refresh or load is already running.
     */
    boolean autoRefresh();
}
