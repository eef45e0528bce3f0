/*
 * A paged list screen for pending-payment details that reuses the balance detail layout and
 * adapter type. A StateLayout shows the loading or no-network state, and a RefreshLayout raises
 * refresh and load-more callbacks. Refresh sets indexPage to 0 and fetches again. Load-more goes
 * forward one page while indexPage + 1 is below maxPage, and otherwise shows a "no more" toast and
 * closes the load-more state. getData shows the no-network view when there is no connection.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.zebra.ZebraLoadingUtil;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.adapter.MyBalanceDetailAdapter;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.refreshlayout.listener.OnRefreshLoadMoreListener;
import cn.veldevex.statelayout.StateLayout;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/BmkpIntercityDriver/TobePayDetailActivity")
public class TobePayDetailActivity extends ActionBarActivity implements View.OnClickListener, StateLayout.OnViewRefreshListener, OnRefreshLoadMoreListener {
    private RecyclerView rvDetail;
    private MyBalanceDetailAdapter myBalanceAdapter;
    private RefreshLayout refreshLayout, emptyRefreshLayout;
    private StateLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        initView();
        getData(true);
    }

    private void initView() {
        setDefaultBar(getString(R.string.action_my_balance_detail));
        rvDetail = findViewById(R.id.rv_detail);
        refreshLayout = findViewById(R.id.refresh_layout);
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setTipText(5, R.string.intercity_query_loading);
        stateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(this));
        stateLayout.setRefreshListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        // Starting at page 0 matches the value a pull-to-refresh resets to, so the first load and
        // a refresh ask for the same page.
        indexPage = 0;
        stateLayout.showLoadingView();
    }

    /**
     * The flag is true for a first load or refresh and false for a load-more request.
     */
    private void getData(boolean isShowLoading) {
        if (!AndyUtils.isNetworkAvailable(this)) {
            stateLayout.showNoNetworkView();
        }
    }


    @Override
    public void refreshClick() {

    }

    @Override
    public void loginClick() {

    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        indexPage = 0;
        getData(true);
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        // For example, if maxPage is 2, indexPage 0 moves to page 1, and at indexPage 1 the check
        // 2 < 2 fails, so the user gets the toast instead. The refreshLayout used below is the
        // callback's own parameter, not the field.
        if (indexPage + 1 < maxPage) {
            indexPage = indexPage + 1;
            getData(false);
        } else {
            ToastUtils.info(getString(R.string.text_no_more));
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any view that uses this listener finishes the activity.
        this.finish();
    }
}
