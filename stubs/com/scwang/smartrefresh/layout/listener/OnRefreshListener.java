/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnRefreshListener (not
 * served by Maven Central). Called when a refresh starts.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
