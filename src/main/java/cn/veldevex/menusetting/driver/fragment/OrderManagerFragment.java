/*
 * Shows a paged, pull-to-refresh list of the logged-in driver's orders, filtered by
 * orderManagerType. The inherited indexPage, pageSize and maxPage counters drive paging. Refresh
 * resets to page 0, load-more advances one page, and QueryOrderCallback writes the server's page
 * numbers back after each successful page. If a request fails, the callback ends the spinner and
 * undoes a load-more page step. Bus events trigger reloads (RefreshDataEvent, OrderPaidEvent) or a
 * confirmed delete for type-3 lists (HistoryOrderDeleteEvent), which removes the order locally and
 * then asks the server to hide it.
 */
package cn.veldevex.menusetting.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseListFragment;
import cn.veldevex.app.driver.commonlib.event.OrderPaidEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshDataEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshOrdersEvent;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.Res;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.OrderManagerAdapter;
import cn.veldevex.menusetting.driver.event.HistoryOrderDeleteEvent;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class OrderManagerFragment extends BaseListFragment implements StateLayout.OnViewRefreshListener {

    private RefreshLayout            refreshLayout;
    private RecyclerView             recyclerView;
    /**
     * The same list object is handed to the adapter, so the callbacks change it in place and then
     * call notifyDataSetChanged.
     */
    private List<NewOrder>           orderList    = new ArrayList<>();
    protected Driver                 mDriver;
    private   int                    orderManagerType;
    private   OrderManagerAdapter    adapter      = null;
    private   StateLayout stateLayout;

    /**
     * Stores the type on this existing instance and returns it. Call it before the view is
     * created, because initView starts loading with this type right away.
     */
    public OrderManagerFragment getInstance(int orderManagerType) {
        this.orderManagerType = orderManagerType;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The driver is read once; if it is missing the activity is finished, and loadOrders
        // returns early because of the null check.
        mDriver = getDbHelper().getDriver();
        if (mDriver == null) {
            ToastUtils.error(getString(R.string.toast_data_error));
            getBaseActivity().finish();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_manager, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_bus);
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter = new OrderManagerAdapter(getBaseActivity(), orderList);
        recyclerView.setAdapter(adapter);


        stateLayout.setRefreshListener(this);
        // The loading view stays up until a callback replaces it with content, empty or error
        // state.
        stateLayout.showLoadingView();


        loadOrders(true);
    }

    /**
     * Only a visible fragment consumes the event; it removes it from EventUtil before showing the
     * loading view and reloading from page 0.
     */
    public void onEventMainThread(RefreshDataEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            stateLayout.showLoadingView();
            refreshClick();
        }
    }

    public void onEventMainThread(OrderPaidEvent event) {
        if (isVisible()) {
            EventUtil.removeEvent(event);
            stateLayout.showLoadingView();
            // The paid order is announced by text-to-speech before the list reloads.
            TTSUtils.getInstance().playOrderPaid(event.order);
            refreshClick();
        }
    }

    public void loadOrders(boolean isRefresh) {
        if (mDriver == null) {
            return;
        }
        // Without a network the no-network view is shown and no request is made.
        if (!AndyUtils.isNetworkAvailable(getContext())) {
            stateLayout.showNoNetworkView();
        } else {
            // Drivers of type 4 use the currentOrder endpoint, while all others use
            // queryHistoryOrder; both get the same token, phone, type and page arguments.
            if (mDriver.getDriverType() == 4) {
                getApi().currentOrder(getPreferenceHelper().getToken(), mDriver.getPhone(), orderManagerType, indexPage,
                        pageSize, new QueryOrderCallback(isRefresh));
            } else {
                getApi().queryHistoryOrder(getPreferenceHelper().getToken(), mDriver.getPhone(), orderManagerType, indexPage,
                        pageSize, new QueryOrderCallback(isRefresh));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout baseRefreshLayout) {
        super.onBeginRefreshing(baseRefreshLayout);
        // Pages are counted from 0, so a refresh always asks for the first page again.
        indexPage = 0;
        loadOrders(true);
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout baseRefreshLayout) {
        super.onBeginLoadingMore(baseRefreshLayout);
        // indexPage is 0-based and maxPage is a count. For example, with maxPage 3 the pages are
        // 0, 1 and 2; at indexPage 2 the test 3 < 3 fails, so the code shows the no-more toast and
        // ends the load-more indicator.
        if (indexPage + 1 < maxPage) {
            indexPage++;
            loadOrders(false);
        } else {
            ToastUtils.info(getString(R.string.text_no_more2));
            baseRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void refreshClick() {
        indexPage = 0;
        loadOrders(true);
    }

    public void onEventMainThread(HistoryOrderDeleteEvent event) {
        EventUtil.removeEvent(event);
        final NewOrder order = event.order;
        // Deletion is handled only by type-3 lists, and only for a non-null order; the event is
        // removed from EventUtil in every case.
        if (order != null && orderManagerType == 3) {
            showOKCancelDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_order_delete_tip), getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    // The order is removed from the local list before the server call. For drivers
                    // where isWycDriver is false, no hideOrder request is sent, so the removal
                    // stays local only.
                    orderList.remove(order);
                    adapter.notifyDataSetChanged();
                    if (AndyUtils.isWycDriver()) {
                        getApi().hideOrder(getPreferenceHelper().getToken(),order.getId(), 1, new DeleteCallBack());
                    }
                }
            });
        }
    }

    class DeleteCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            ToastUtils.success(getString(R.string.text_order_delete_success));
        }

        @Override
        public void onError(int errCode, String errMsg) {
            super.onError(errCode, errMsg);
            ToastUtils.error(errMsg);
            // The order was already removed from the list, so a failed hide posts
            // RefreshOrdersEvent for a list reload.
            EventUtil.sendEvent(new RefreshOrdersEvent());
        }

        @Override
        public void onFailure(Call<Res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            ToastUtils.error(getString(R.string.text_order_delete_failure));
            EventUtil.sendEvent(new RefreshOrdersEvent());
        }
    }

    class QueryOrderCallback extends PageListCallbackHandler {
        private boolean refresh;

        public QueryOrderCallback(boolean refresh) {
            this.refresh = refresh;
        }

        /**
         * Returns the fragment's live indexPage at the moment it is asked, not the value from when
         * the request started.
         */
        @Override
        public int getCurrentPage() {
            return indexPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject response, int indexPage, int maxPage, boolean isRefresh, boolean isFinish) {
            // super receives the fragment's stored maxPage, while the maxPage argument is copied
            // into the fragment below, and only when orders came back.
            super.onSuccess(response, indexPage, OrderManagerFragment.this.maxPage, isRefresh, isFinish);
            // Results are applied only while the fragment is visible.
            if (isVisible()) {
                try {
                    LogHelper.d("tag","queryHistoryOrder: "+response);
                    List<NewOrder> orders = MenuParseUtils.parseHistoryOrders(response);
                    // On a non-empty page, the server's page numbers replace the local ones. A
                    // refresh then replaces the list, while load-more appends to it.
                    if (orders != null && orders.size() > 0) {
                        stateLayout.showContentView();
                        OrderManagerFragment.this.maxPage = maxPage;
                        OrderManagerFragment.this.indexPage = indexPage;
                        if (isRefresh) {
                            refreshLayout.endRefreshing();
                            orderList.clear();
                            orderList.addAll(orders);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.endLoadingMore();
                            orderList.addAll(orders);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (isRefresh) {
                        refreshLayout.endRefreshing();
                        stateLayout.showEmptyView();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                    // isFinish from the handler turns further load-more on or off.
                    refreshLayout.setLoadMoreFinished(isFinish);
                } catch (JSONException e) {
                    // A response that cannot be parsed shows the parser message in the error view.
                    stateLayout.showErrorView(e.getMessage());
                }
            }
        }

        /** Ends the running indicator; a failed load-more gives its page back. */
        private void stopLoading() {
            // For example, if load-more had raised indexPage from 1 to 2 and the request fails,
            // indexPage goes back to 1, so the next load-more asks for page 2 again. A refresh
            // does not touch indexPage.
            if (refresh) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
                if (OrderManagerFragment.this.indexPage > 0) {
                    OrderManagerFragment.this.indexPage--;
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, int indexPage) {
            // stopLoading runs even when the fragment is hidden; only the error view depends on
            // visibility.
            super.onError(errCode, errMsg, indexPage);
            stopLoading();
            if (isVisible()) {
                stateLayout.showErrorView(errMsg);
            }
        }

        @Override
        public void onFailure(Throwable throwable, int indexPage) {
            super.onFailure(throwable, indexPage);
            stopLoading();
            if (isVisible()) {
                stateLayout.showErrorView(R.string.toast_load_data_failed);
            }
        }
    }
}
