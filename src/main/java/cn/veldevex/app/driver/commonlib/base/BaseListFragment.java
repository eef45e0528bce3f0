/*
 * Fragment twin of the list activity base, with paging fields and a setter for the page index. Its
 * refresh and load-more callbacks do nothing unless overridden.
 */
package cn.veldevex.app.driver.commonlib.base;

import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.refreshlayout.listener.OnRefreshLoadMoreListener;

public class BaseListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    public int maxPage;// 最大页码
    public int indexPage=0;//默认0  1 一页 2 2页
    public int pageSize = 10;



    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout baseRefreshLayout) {

    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout baseRefreshLayout) {

    }
}
