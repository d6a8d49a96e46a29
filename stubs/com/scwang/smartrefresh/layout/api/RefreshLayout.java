// Replacement for SmartRefreshLayout 1.x (not served here): the refresh layout as its listeners and headers see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshHeader getRefreshHeader();

    RefreshState getState();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();
}
