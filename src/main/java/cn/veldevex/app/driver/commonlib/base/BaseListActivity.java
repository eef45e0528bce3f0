/*
 * Adds paging fields and refresh and load-more callbacks to the base activity. Both callbacks do
 * nothing here, so any loading must come from a subclass override.
 */
package cn.veldevex.app.driver.commonlib.base;

import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.refreshlayout.listener.OnRefreshLoadMoreListener;

public class BaseListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    public int maxPage;// 最大页码
    public int indexPage=0;//默认0  1 一页 2 2页
    public int pageSize = 10;

    @Override
    public void onBeginRefreshing(BaseRefreshLayout baseRefreshLayout) {

    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout baseRefreshLayout) {

    }
}
