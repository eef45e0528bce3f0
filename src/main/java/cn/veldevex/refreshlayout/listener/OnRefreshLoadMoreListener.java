package cn.veldevex.refreshlayout.listener;

import cn.veldevex.refreshlayout.api.BaseRefreshLayout;

/**
 * 下拉刷新和上拉加载更多的回调。
 */
public interface OnRefreshLoadMoreListener {

    void onBeginRefreshing(BaseRefreshLayout refreshLayout);

    void onBeginLoadingMore(BaseRefreshLayout refreshLayout);
}
