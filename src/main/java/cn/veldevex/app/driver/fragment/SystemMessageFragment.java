/*
 * Shows the driver's system messages as a paged list with pull-to-refresh and load-more. Every
 * load goes through loadOrders, which checks the network and then asks the API for page indexPage.
 * SelectDriverMessageCallback then replaces the list on a refresh or appends to it on load-more,
 * and updates indexPage and maxPage from the response. The paging fields and the API, preference
 * and dialog helpers are inherited. Tapping a message passes it to MessageUtils. A long press asks
 * for confirmation, deletes the message on the server and, when that succeeds, reloads from page
 * 0.
 */
package cn.veldevex.app.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.adapter.SystemMessageAdapter;
import cn.veldevex.app.driver.commonlib.base.BaseListFragment;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageFragment extends BaseListFragment implements StateLayout.OnViewRefreshListener {
    protected Driver mDriver;
    private SystemMessageAdapter mAdapter = null;
    /**
     * Shared with the adapter, so it is changed in place with clear and addAll and never replaced.
     */
    private List<SystemMessage> mMessage = new ArrayList<SystemMessage>();
    private StateLayout mStatelayout;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messagecenter, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mStatelayout = (StateLayout) view.findViewById(R.id.state_layout);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.messagecenter_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_messagecenter);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 设置 RefreshLayout
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        //设置 StateLayout
        mStatelayout.setRefreshListener(this);
        mAdapter = new SystemMessageAdapter(getActivity(), mMessage);
        mRecyclerView.setAdapter(mAdapter);
        // The first page is requested as a refresh as soon as the views exist.
        loadOrders(true);
        myOnClick();

    }

    public void loadOrders(final boolean refresh) {
        // With no network the request is skipped, the indicator is ended and the no-network view is shown.
        if (!AndyUtils.isNetworkAvailable(getActivity())) {
            endLoading(refresh);
            mStatelayout.showNoNetworkView();
            return;
        }
        // The callback is built here, so it records the page index as it stands when the request
        // is made.
        getApi().selectDriverMessage(getPreferenceHelper().getToken(), indexPage, pageSize, new SelectDriverMessageCallback(refresh));
    }

    @Override
    public void refreshClick() {
        // Retrying from the state layout restarts at page 0 as a refresh.
        indexPage = 0;
        loadOrders(true);
    }

    @Override
    public void loginClick() {

    }

    /**
     * 上拉加载回调
     *
     * @param refreshLayout layout
     */
    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        // Loads the next page only while one remains. With indexPage 1 and maxPage 3, page 2 is
        // requested. With indexPage 2, 3 is not below 3, so the no-more toast shows instead.
        if ((indexPage + 1) < maxPage) {
            ++indexPage;
            loadOrders(false);
        } else {
            // 没有数据
            ToastUtils.info(getString(R.string.text_no_more2));
            mRefreshLayout.endLoadingMore();
        }
    }

    /**
     * 下拉刷新回调
     *
     * @param refreshLayout layout
     */
    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        // Pulling down always starts over at page 0, and on success it replaces the whole list.
        indexPage = 0;
        loadOrders(true);
    }

    /**
     * Stops the indicator that matches the kind of request, either refresh or load-more.
     */
    private void endLoading(boolean refresh) {
        if (refresh) {
            mRefreshLayout.endRefreshing();
        } else {
            mRefreshLayout.endLoadingMore();
        }
    }

    private void myOnClick() {
        mAdapter.setOnItemClickLitener(new SystemMessageAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mMessage directly, so the adapter's rows must follow the list's
                // order.
                MessageUtils.notifyDirect(getBaseActivity(), getApi(), getDbHelper(), getPreferenceHelper(), mMessage.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                showOKCancelDialog(getString(R.string.dialog_zebra_tip),
                        "确认要删除吗", getString(R.string.dialog_confirm),
                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The local list is not edited here. The message disappears only
                                // when DeleteDriverMessageCallback reloads from page 0 after the
                                // server confirms.
                                getApi().delectDriverMessage(getPreferenceHelper().getToken(), mMessage.get(position).getId(), new DeleteDriverMessageCallback());
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
    }

    class SelectDriverMessageCallback extends PageListCallbackHandler {
        private boolean refresh;
        /**
         * Page index captured when the callback is built, used to roll back a failed load-more.
         */
        private final int requestPage;

        public SelectDriverMessageCallback(boolean refresh) {
            this.refresh = refresh;
            this.requestPage = indexPage;
        }


        @Override
        public int getCurrentPage() {
            // Returns the live indexPage rather than requestPage, so it reflects any later change
            // to the field.
            return indexPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject response, int page, int total, boolean refresh, boolean hasNext) {
            // The base handler is given maxPage as the total. The response's total is stored into
            // maxPage further down.
            super.onSuccess(response, page, maxPage, refresh, hasNext);
            // Views are updated only while the fragment is visible. A response that arrives while
            // it is hidden leaves the list and page fields untouched.
            if (isVisible()) {
                try {
                    List<SystemMessage> msg = ParseUtil.selectDriverMessage(response);
                    // A null or empty page ends the indicator; only a refresh shows the empty view.
                    if (msg != null && msg.size() > 0) {
                        mStatelayout.showContentView();
                        // maxPage and indexPage are taken from the response only when the page is
                        // non-empty.
                        maxPage = total;
                        indexPage = page;
                        if (refresh) {
                            mRefreshLayout.endRefreshing();
                            mMessage.clear();
                            mMessage.addAll(msg);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRefreshLayout.endLoadingMore();
                            mMessage.addAll(msg);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        endLoading(refresh);
                        if (refresh) {
                            mStatelayout.showEmptyView("", R.drawable.empty);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure replaces the content with the error view, showing the
                    // exception's message.
                    mStatelayout.showErrorView(e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Throwable e, int code) {
            super.onFailure(e, code);
            // A failed load-more sets indexPage to one before the requested page, so the next
            // scroll asks for that page again. For example, a failed request for page 2 sets it to
            // 1. A failed refresh leaves it alone. The rollback happens even while the fragment is
            // hidden.
            if (!refresh) {
                indexPage = requestPage - 1;
            }
            if (isVisible()) {
                endLoading(refresh);
                mStatelayout.showErrorView(R.string.toast_load_data_failed);
            }
        }

        @Override
        public void onError(int code, String msg, int serverCode) {
            // Same rollback as onFailure, here for errors the server reports. The error view shows
            // the server's message.
            super.onError(code, msg, serverCode);
            if (!refresh) {
                indexPage = requestPage - 1;
            }
            if (isVisible()) {
                endLoading(refresh);
                mStatelayout.showErrorView(msg);
            }
        }
    }

    class DeleteDriverMessageCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            // A confirmed delete reloads from page 0 as a refresh, dropping any later pages that
            // were already shown.
            refreshClick();
        }
    }

}
