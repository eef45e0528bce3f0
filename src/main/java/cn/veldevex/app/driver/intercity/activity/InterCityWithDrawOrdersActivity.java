/*
 * Shows the orders that make up one withdrawal, fetched from the server by the withdrawal code
 * passed in the launching intent. onCreate binds the views and then calls initData, which sends
 * the token and code to the API. OrderDetailCallback parses the reply and switches the StateLayout
 * between its content, empty and error views. Pull-to-refresh and the state layout's retry button
 * both re-enter initData. The isRefresh flag tells a pull refresh apart from a first load, and
 * every callback path clears it again.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.adapter.WithdrawOrderDetailAdapter;
import cn.veldevex.app.driver.intercity.model.WithdrawOrderDetail;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨城提现单的订单详情
 */
public class InterCityWithDrawOrdersActivity extends ActionBarActivity implements
        StateLayout.OnViewRefreshListener {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private WithdrawOrderDetailAdapter mAdapter;
    /**
     * Handed to the adapter at construction; showContentData refills this same list in place and
     * then notifies the adapter, so the list is never reassigned.
     */
    private List<WithdrawOrderDetail> mOrderDetails = new ArrayList<>();
    private StateLayout mStateLayout;
    /**
     * True only from onBeginRefreshing until the next callback; refreshClick leaves it false, so a
     * retry takes the full first-load path.
     */
    private boolean      isRefresh; // 是否是下拉刷新
    private String       withdrawCode;  //提现单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_orders);
        initView();
        initData();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.rc_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WithdrawOrderDetailAdapter(this, mOrderDetails);
        mRecyclerView.setAdapter(mAdapter);
        mStateLayout = findViewById(R.id.state_layout);
        mStateLayout.setRefreshListener(this);
        setDefaultBar(getString(R.string.action_withdraw_order_details));
    }

    private void initData() {
        // On a first load or a retry, this shows the loading view and rereads the code; a pull
        // refresh skips both and reuses the withdrawCode already stored.
        if (!isRefresh) {
            mStateLayout.showLoadingView();
            withdrawCode = getIntent().getStringExtra("withdrawCode");
            // A missing or empty code stops here, so no request is sent and the error view stays
            // up.
            if(TextUtils.isEmpty(withdrawCode)){
                ToastUtils.error(getString(R.string.toast_init_data_failed));
                mStateLayout.showErrorView(getString(R.string.toast_init_data_failed));
                return;
            }
        }
        getApi().interCityWithDrawDetail(getPreferenceHelper().getToken(),withdrawCode, new OrderDetailCallback());
    }

    /**
     * 数据加载完毕后，显示出来
     * @param orderDetails
     */
    private void showContentData(List<WithdrawOrderDetail> orderDetails){
        mOrderDetails.clear();
        mOrderDetails.addAll(orderDetails);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        isRefresh = true;
        initData();
    }

    @Override
    public void refreshClick() {
        initData();
    }

    @Override
    public void loginClick() {

    }

    class OrderDetailCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            // Only a pull refresh started the refresh animation, so only then is it ended; the
            // same check guards both error paths below.
            if(isRefresh)
                mRefreshLayout.endRefreshing();

            try {
                List<WithdrawOrderDetail> details = IntercityParseUtil.parseQueryWithdrawOrderDetail(
                        response);
                // A null or empty parse result shows the empty view; otherwise the content view is
                // shown and the adapter's list is replaced with the new rows.
                if (details != null && details.size() > 0) {
                    mStateLayout.showContentView();
                    showContentData(details);
                } else {
                    mStateLayout.showEmptyView();
                }

                // Cleared on every outcome, so a later retry goes through the first-load path
                // again.
                isRefresh = false;
            } catch (JSONException e) {
                e.printStackTrace();
                isRefresh = false;
                mStateLayout.showErrorView(e.getMessage());
            }
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            if(isRefresh)
                mRefreshLayout.endRefreshing();
            isRefresh = false;
            // An empty server message becomes the generic load-failed text, so neither the toast
            // nor the error view is blank.
            message = TextUtils.isEmpty(message)? getString(R.string.toast_init_data_failed):message;
            ToastUtils.error(message);
            mStateLayout.showErrorView(message);
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            if(isRefresh)
                mRefreshLayout.endRefreshing();
            isRefresh = false;
            String message = throwable.getMessage();
            // A throwable without a message falls back to the same generic text as onError.
            message = TextUtils.isEmpty(message)? getString(R.string.toast_init_data_failed):message;
            ToastUtils.error(message);
            mStateLayout.showErrorView(message);
        }
    }
}
