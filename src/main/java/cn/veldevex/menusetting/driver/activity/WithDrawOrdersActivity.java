/*
 * Loads and shows the withdrawal order details for one withdrawal, identified by the "applyId"
 * long extra that WithdrawWebViewActivity puts in the intent. onCreate wires the views, then
 * initData sends the detail request, and OrderDetailCallback switches mStateLayout to content,
 * empty or error. Pull-to-refresh and the state layout's retry both re-enter initData. The
 * isRefresh flag, shared with the callback, decides whether the loading view is shown and the
 * applyId re-read, and whether the refresh spinner must be stopped when the reply arrives.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.WithdrawOrderDetailAdapter;
import cn.veldevex.app.driver.intercity.model.WithdrawOrderDetail;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawOrdersActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    /**
     * The same list instance is handed to the adapter, so it must only be changed in place, as
     * showContentData does.
     */
    private List<WithdrawOrderDetail> mOrderDetails = new ArrayList<>();
    private WithdrawOrderDetailAdapter mAdapter;

    /**
     * Set to true only by onBeginRefreshing; the callback clears it once a reply has been handled.
     */
    private boolean isRefresh;// 是否是刷新的操作
    /**
     * Read from the intent only on non-refresh loads; a pull-to-refresh reuses the stored value.
     */
    private long mApplyId;// 二次加载使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_orders);

        // initView must run first because initData uses mStateLayout.
        initView();
        initData();
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rc_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new WithdrawOrderDetailAdapter(this, mOrderDetails);
        mRecyclerView.setAdapter(mAdapter);

        mStateLayout = (StateLayout) findViewById(R.id.state_layout);
        mStateLayout.setRefreshListener(this);

        setDefaultBar(getString(R.string.action_withdraw_order_details));
    }

    /**
     * A pull-to-refresh skips the loading view and the intent read. A first load or retry shows
     * the loading view and stops early with an error view when the extra is missing, since -1 is
     * the default.
     */
    private void initData() {
        if (!isRefresh) {// 不是刷新的操作，展示加载等待框
            mStateLayout.showLoadingView();

            mApplyId = getIntent().getLongExtra("applyId", -1);
            if (mApplyId == -1) {
                ToastUtils.error(getString(R.string.toast_init_data_failed));
                mStateLayout.showErrorView(getString(R.string.toast_init_data_failed));
                return;
            }
        }

        // The outcome arrives only through OrderDetailCallback, which sets the state layout.
        getApi().queryWithdrawOrderDetail(getPreferenceHelper().getToken(), mApplyId, new OrderDetailCallback());
    }

    /**
     * Clearing and refilling keeps the list reference the adapter holds, so notifyDataSetChanged
     * sees the new rows.
     */
    private void showContentData(List<WithdrawOrderDetail> orderDetails) {
        mOrderDetails.clear();
        mOrderDetails.addAll(orderDetails);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        // Set before initData so it skips the loading view and keeps the current mApplyId.
        isRefresh = true;
        initData();
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void refreshClick() {
        // Called from the state layout while isRefresh is false, so this is a full reload with the
        // loading view.
        initData();
    }

    class OrderDetailCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject result) {
            super.onSuccess(result);

            // Only a pull-to-refresh started the spinner, so only then is there one to end.
            if (isRefresh) {
                mRefreshLayout.endRefreshing();
            }

            try {
                List<WithdrawOrderDetail> orderDetails = MenuParseUtils.parseQueryWithdrawOrderDetail(result);
                // A null or empty parse result both lead to the empty view.
                if (orderDetails != null && orderDetails.size() > 0) {// 有订单明细
                    mStateLayout.showContentView();
                    showContentData(orderDetails);
                } else {// 无订单明细
                    mStateLayout.showEmptyView();
                }

                isRefresh = false;
            } catch (JSONException e) {
                e.printStackTrace();

                // A parse failure shows the exception text in the error view.
                mStateLayout.showErrorView(e.getMessage());
            }
        }

        @Override
        public void onError(int errorNo, String message) {
            super.onError(errorNo, message);

            if (isRefresh) {
                mRefreshLayout.endRefreshing();
            }
            isRefresh = false;

            // The server may send no message, so a fixed failure text takes its place.
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.toast_init_data_failed);
            }
            ToastUtils.error(message);

            mStateLayout.showErrorView(message);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);

            if (isRefresh) {
                mRefreshLayout.endRefreshing();
            }
            isRefresh = false;

            String message = t.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.toast_init_data_failed);
            }
            ToastUtils.error(message);

            mStateLayout.showErrorView(message);
        }
    }
}
