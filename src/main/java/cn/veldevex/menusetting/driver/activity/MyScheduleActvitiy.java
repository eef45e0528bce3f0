/*
 * Lists the driver's schedule as orders grouped by day, loaded page by page from the server, and
 * opens or hides single orders when asked. loadOrders picks a list query by driver type.
 * QueryOrderCallback then replaces or extends orderList, rebuilds scheduleList through convertList
 * and feeds the adapter. indexPage and maxPage track paging: refreshClick resets indexPage to 0,
 * onBeginLoadingMore raises it before a request, and a failed load-more lowers it again. Events
 * from other screens start reloads, detail lookups (getOrderContentData, then
 * QueryOrderCallbackHandler, which routes by result) and deletes (local removal first, then a hide
 * request answered by DeleteCallBack).
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.event.OrderPaidEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshDataEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshOrderListEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.model.MySchedule;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.Res;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ParseUtil;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.MyScheduleAdapter;
import cn.veldevex.menusetting.driver.event.HistoryOrderDeleteEvent;
import cn.veldevex.menusetting.driver.event.ToOrderDetailActivityEvent;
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
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/MenuSetting/MyScheduleActvitiy")
public class MyScheduleActvitiy extends ActionBarActivity implements StateLayout.OnViewRefreshListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private TextView moreDataTv;

    /**
     * Every order loaded so far across pages, in the order the server sent them; convertList
     * groups it into scheduleList.
     */
    private List<NewOrder> orderList = new ArrayList<>();
    /**
     * Day groups for the adapter; convertList clears and refills this same instance instead of
     * assigning a new list.
     */
    private List<MySchedule> scheduleList = new ArrayList<>();
    /**
     * Created when the first non-empty page arrives; after that it is only notified.
     */
    private MyScheduleAdapter adapter = null;
    /**
     * Read from the local database in onCreate; loadOrders, the delete handler and
     * QueryOrderCallbackHandler take the driver's type and phone from it.
     */
    protected Driver mDriver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDriver = getDbHelper().getDriver();
        // Without a stored driver the screen stops here: no layout is set and no query is sent,
        // because loadOrders needs the driver's type and phone.
        if (mDriver == null) {
            ToastUtils.error(getString(R.string.toast_data_error));
            return;
        }
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_schedule_list);
        setDefaultBar(getString(R.string.action_my_schedule));
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_bus);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        moreDataTv = (TextView) findViewById(R.id.load_more_data);

        // The activity itself takes pull-to-refresh and load-more through onBeginRefreshing and
        // onBeginLoadingMore, and it is also registered as the state layout's listener.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stateLayout.setRefreshListener(this);

        // The first load is a refresh with whatever indexPage holds now; the loading view stays
        // until the callback shows content, the empty view or the error view.
        stateLayout.showLoadingView();
        loadOrders(true);

        // Hidden until a page comes back full, because a short page means there is nothing further
        // to fetch.
        moreDataTv.setVisibility(View.GONE);
        moreDataTv.setOnClickListener(clickListener);
    }

    /**
     * Shows the loading view and reloads from page 0; a CancelOrderEvent also ends up here,
     * because its handler sends a RefreshDataEvent.
     */
    public void onEventMainThread(RefreshDataEvent refreshDataEvent) {
        EventUtil.removeEvent(refreshDataEvent);
        stateLayout.showLoadingView();
        refreshClick();
    }

    @Override
    public void onEventMainThread(OrderPaidEvent orderPaidEvent) {
        EventUtil.removeEvent(orderPaidEvent);
        stateLayout.showLoadingView();
        // Announces the paid order by speech before reloading from page 0.
        TTSUtils.getInstance().playOrderPaid(orderPaidEvent.order);
        refreshClick();
    }

    public void onEventMainThread(final CancelOrderEvent event) {
        EventUtil.removeEvent(event);
        final IOrder order = event.order;
        if (order == null) return;
        String cancleMsg = OrderUtils.getOrderCancelMsg(this, order);
        // Confirming the dialog only deletes the order from the local database; the list itself is
        // reloaded through the RefreshDataEvent sent below.
        showInfoDialog(getString(R.string.dialog_zebra_tip), cancleMsg, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getDbHelper().deleteOrder(order);
            }
        });
        EventUtil.sendEvent(new RefreshDataEvent());
    }

    public void onEventMainThread(ToOrderDetailActivityEvent toOrderDetailActivityEvent) {
        EventUtil.removeEvent(toOrderDetailActivityEvent);
        getOrderContentData(toOrderDetailActivityEvent);
    }

    /**
     * Set by getOrderContentData and read by QueryOrderCallbackHandler when the answer arrives, to
     * fill the detail bundle.
     */
    long orderId;
    int appointType;

    private void getOrderContentData(ToOrderDetailActivityEvent toOrderDetailActivityEvent) {
        // The dialog is dismissed in each of QueryOrderCallbackHandler's success, error and
        // failure paths.
        showProgressDialog("正在请求数据");
        orderId = toOrderDetailActivityEvent.order.getIOrderId();
        appointType = OrderUtils.getOrderAppointType(toOrderDetailActivityEvent.order);
        // The lookup is chosen from the driver type in a fresh database read. Types 4 and 5 have
        // their own queries. For any other type, appointType 5 uses the chartered lookup and every
        // other value goes to queryOrderById together with appointType.
        Driver driver = getDbHelper().getDriver();
        if (driver.getDriverType() == 4) {
            getApi().queryTaxiOrderById(getPreferenceHelper().getToken(), orderId, new QueryOrderCallbackHandler());
        } else if (driver.getDriverType() == 5) {
            getApi().queryDaiJiaOrderById(getPreferenceHelper().getToken(), orderId, new QueryOrderCallbackHandler());
        } else {
            if (appointType == 5) {
                getApi().charteredQueryOrderByID(getPreferenceHelper().getToken(), orderId, new QueryOrderCallbackHandler());
            } else {
                getApi().queryOrderById(getPreferenceHelper().getToken(), orderId, appointType, new QueryOrderCallbackHandler());
            }
        }
    }

    public void onEventMainThread(final HistoryOrderDeleteEvent historyOrderDeleteEvent) {
        EventUtil.removeEvent(historyOrderDeleteEvent);
        final NewOrder order = historyOrderDeleteEvent.order;
        if (order == null) return;
        showOKCancelDialog(getString(R.string.dialog_zebra_delete_tip), getString(R.string.text_order_delete_tip),
                getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // The order leaves the list before the server answers. If the hide request
                        // fails, DeleteCallBack sends a RefreshOrderListEvent so the list is
                        // loaded again from the server.
                        scheduleList = removeNewOrder(order);
                        adapter.notifyDataSetChanged();
                        // Taxi drivers hide an order by its IOrderId and the driver's phone; other
                        // drivers hide it by the entity id and the appoint type.
                        if (AndyUtils.isTaxiDriver()){
                            getApi().hideDrvOrder(getPreferenceHelper().getToken(), order.getIOrderId(), mDriver.getPhone(), new DeleteCallBack());
                        }else{
                            getApi().hideOrder(getPreferenceHelper().getToken(), order.getId(), order.getOrderAppointType(), new DeleteCallBack());
                        }
                    }
                }, -1);
    }

    public void onEventMainThread(RefreshOrderListEvent refreshOrderListEvent) {
        EventUtil.removeEvent(refreshOrderListEvent);
        refreshClick();
    }

    /**
     * Requests page indexPage with pageSize orders; the caller sets indexPage first (0 on refresh,
     * one higher on load-more). Without a network it shows the no-network view and sends nothing.
     */
    public void loadOrders(boolean isRefresh) {
        if (!AndyUtils.isNetworkAvailable(this)) {
            stateLayout.showNoNetworkView();
            return;
        }

        // Driver types 4 and 5 each have their own list query; every other type uses
        // queryHistoryOrder.
        if (mDriver.getDriverType() == 4) {
            getApi().queryDriverOrderList(getPreferenceHelper().getToken(), mDriver.getPhone(), indexPage, pageSize,
                    new QueryOrderCallback(isRefresh));
        } else if (mDriver.getDriverType() == 5) {
            getApi().queryDaiJiaOrderList(getPreferenceHelper().getToken(), mDriver.getPhone(), indexPage, pageSize,
                    new QueryOrderCallback(isRefresh));
        } else {
            // 我的排班接口加上appointType区分预约类型 统一为3：预约单
            getApi().queryHistoryOrder(getPreferenceHelper().getToken(), mDriver.getPhone(), 3, indexPage, pageSize,
                    new QueryOrderCallback(isRefresh));
        }
    }

    /**
     * 获取预约单数据的回调
     */
    class QueryOrderCallback extends PageListCallbackHandler {

        /**
         * Whether this request replaces the list (refresh) or appends to it (load-more), fixed
         * when the request is made.
         */
        private boolean refresh;

        public QueryOrderCallback(boolean isRefresh) {
            this.refresh = isRefresh;
        }

        @Override
        public int getCurrentPage() {
            return indexPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject jsonObject, int targetPage, int maxPage, boolean isRefresh, boolean isLoadMoreFinished) {
            super.onSuccess(jsonObject, targetPage, MyScheduleActvitiy.this.maxPage, isRefresh, isLoadMoreFinished);
            try {
                LogHelper.d("tag", "queryHistoryOrder: " + jsonObject);
                List<NewOrder> historyOrders = MenuParseUtils.parseHistoryOrders(jsonObject);
                // maxPage, indexPage and the list change only on a non-empty page. An empty refresh
                // shows the empty view; an empty load-more keeps the loaded list.
                if (historyOrders != null && historyOrders.size() > 0) {
                    stateLayout.showContentView();
                    MyScheduleActvitiy.this.maxPage = maxPage;
                    indexPage = targetPage;
                    if (isRefresh) {
                        refreshLayout.endRefreshing();
                        orderList.clear();
                        orderList.addAll(historyOrders);
                    } else {
                        refreshLayout.endLoadingMore();
                        orderList.addAll(historyOrders);
                    }
                    // 把排班录入， 按天为单位
                    scheduleList = convertList(orderList);
                    // convertList refills the scheduleList instance that was passed to the
                    // constructor on the first page instead of making a new list, so later pages
                    // only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new MyScheduleAdapter(MyScheduleActvitiy.this, scheduleList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // With pageSize 10, a page of 7 orders hides the button, while a page of 10
                    // shows it one second later, since a further page may exist.
                    if (historyOrders.size() < pageSize) {
                        moreDataTv.setVisibility(View.GONE);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moreDataTv.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    }
                } else {
                    if (isRefresh) {
                        refreshLayout.endRefreshing();
                        stateLayout.showEmptyView();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                    moreDataTv.setVisibility(View.GONE);
                }
                // Runs after both branches with the base handler's flag; a JSONException skips it
                // and shows the error view instead.
                refreshLayout.setLoadMoreFinished(isLoadMoreFinished);
            } catch (JSONException e) {
                stateLayout.showErrorView(e.getMessage());
            }
        }

        /** Ends the running indicator; a failed load-more gives its page back. */
        private void stopLoading() {
            if (refresh) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
                // onBeginLoadingMore raised indexPage before sending the request. So a failed
                // request for page 2 sets it back to 1, and the next load-more asks for page 2
                // again; the guard keeps indexPage from going below 0.
                if (indexPage > 0) {
                    indexPage--;
                }
            }
        }

        @Override
        public void onError(int errorCode, String error, int nextPage) {
            super.onError(errorCode, error, nextPage);
            // Both error paths stop the indicator first and then show the error view in place of
            // the list, for refresh and load-more alike.
            stopLoading();
            stateLayout.showErrorView(error);
            moreDataTv.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Throwable t, int errorNo) {
            super.onFailure(t, errorNo);
            stopLoading();
            stateLayout.showErrorView(R.string.toast_load_data_failed);
            moreDataTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        // Pull-to-refresh takes the same path as the refresh events: back to page 0.
        super.onBeginRefreshing(refreshLayout);
        refreshClick();
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        super.onBeginLoadingMore(refreshLayout);
        moreDataTv.setVisibility(View.GONE);
        // Pages count from 0, so with maxPage 3 the pages are 0 to 2. At indexPage 1 this asks for
        // page 2; at indexPage 2 it shows the no-more toast and ends the indicator without a
        // request.
        if ((indexPage + 1) < maxPage) {
            indexPage++;
            loadOrders(false);
        } else {
            ToastUtils.info(getString(R.string.text_no_more2));
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void refreshClick() {
        indexPage = 0;
        loadOrders(true);
    }

    /**
     * Opens an order screen once the single-order lookup answers, choosing the route by mDriver's
     * type.
     */
    class QueryOrderCallbackHandler extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject responseBody) {
            super.onSuccess(responseBody);
            dismissProgressDialog();
            // For driver type 5, an order that OrderUtils reports as executing opens the real-time
            // trip route, using the order's own id and this class's simple name as "from". Any
            // other result, including a null parse, opens the content route with the stored
            // orderId, the appointType and the raw JSON.
            if (mDriver != null && mDriver.getDriverType() == 5) {
                try {
                    NewOrder order = ParseUtil.parseQueryNewOrderById(responseBody);
                    if (order != null && OrderUtils.isDaiJiaOrderExecuting(order)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("orderId", order.getIOrderId());
                        bundle.putString("from", MyScheduleActvitiy.class.getSimpleName());
                        ARouterUtils.startActivity(MyScheduleActvitiy.this, "/NewDriver/DaiJiaRealTimeOrderTripActivity", bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", orderId);
                        bundle.putInt("appointType", appointType);
                        bundle.putString("data", responseBody.toString());
                        ARouterUtils.startActivity(MyScheduleActvitiy.this, "/MenuSetting/DaiJiaOrderContentActivity", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every other driver type opens the order content route with the same three
                // extras.
                Bundle bundle = new Bundle();
                bundle.putLong("id", orderId);
                bundle.putInt("appointType", appointType);
                bundle.putString("data", responseBody.toString());
                ARouterUtils.startActivity(MyScheduleActvitiy.this, "/MenuSetting/OrderContentActivity", bundle);
            }
        }

        @Override
        public void onError(int errorCode, String error) {
            super.onError(errorCode, error);
            dismissProgressDialog();
            ToastUtils.error(error);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            ToastUtils.error(R.string.toast_load_data_failed);
        }
    }

    /**
     * Answers the hide request sent after the local removal; only the error and failure paths
     * reload the list, so it matches the server again.
     */
    class DeleteCallBack extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject responseBody) {
            super.onSuccess(responseBody);
            ToastUtils.success(getString(R.string.text_order_delete_success));
        }


        @Override
        public void onError(int errorCode, String error) {
            super.onError(errorCode, error);
            ToastUtils.error(error);
            // 刷新界面数据
            EventUtil.sendEvent(new RefreshOrderListEvent());
        }

        @Override
        public void onFailure(Call<Res> call, Throwable t) {
            super.onFailure(call, t);
            ToastUtils.error(getString(R.string.text_order_delete_failure));
            EventUtil.sendEvent(new RefreshOrderListEvent());
        }
    }

    /**
     * Groups orders into days in one pass: an order whose day string equals the previous order's
     * joins that group, otherwise a new group starts. Only neighbours are compared, so days A, A,
     * B give two groups (A with 2 orders, B with 1), while A, B, A give three. It clears and
     * returns scheduleList itself.
     */
    private List<MySchedule> convertList(List<NewOrder> newOrderList) {
        scheduleList.clear();
        String currentDay = "";
        int index = 0;
        for (NewOrder order : newOrderList) {
            // The day comes from appointedTime, else from createTime, else from 0.
            Long appointedTime = Long.valueOf(0);
            if (order.getAppointedTime() != null) {
                appointedTime = order.getAppointedTime();
            } else if (order.getCreateTime() != null) {
                appointedTime = order.getCreateTime();
            }
            // Only the text before the first space of the formatted date is kept as the day key
            // used for grouping.
            String dayTime = TimeUtil.formatDate(appointedTime).split(" ")[0];
            // 不同年份显示不同的日期格式
            String dayTimeMd;
            // dayTimeMd is only the displayed label; grouping compares dayTime. Outside the
            // current year, the KEY_FORMAT_DAY_TIME_6 text loses its first two characters.
            if (TimeUtil.isCurYear(appointedTime)) {
                dayTimeMd = TimeUtil.formatDate(appointedTime,
                        AndyConstants.KEY_FORMAT_DAY_TIME_4).split(" ")[0];
            } else {
                dayTimeMd = TimeUtil.formatDate(appointedTime,
                        AndyConstants.KEY_FORMAT_DAY_TIME_6).split(" ")[0]
                        .substring(2);
            }
            // index counts the groups made so far, so index - 1 is the last group; an empty
            // currentDay, as before the first order, always starts a new group.
            if (!TextUtils.isEmpty(currentDay) && currentDay.equalsIgnoreCase(dayTime)) {
                scheduleList.get(index - 1).getOrdersList().add(order);
            } else {
                MySchedule schedule = new MySchedule();
                schedule.setDayTime(dayTime);
                schedule.setDayTimeMd(dayTimeMd);
                currentDay = dayTime;
                List<NewOrder> tempList = new ArrayList<NewOrder>();
                tempList.add(order);
                schedule.setOrdersList(tempList);
                scheduleList.add(schedule);
                index++;
            }
        }
        return scheduleList;
    }

    private List<MySchedule> removeNewOrder(NewOrder order) {
        // contains and remove both go by NewOrder.equals; if the order is absent, orderList stays
        // as it is but the groups are still rebuilt.
        if (orderList.contains(order)) {
            orderList.remove(order);
        }
        scheduleList = convertList(orderList);
        return scheduleList;
    }

    /**
     * Tapping the load-more text hides it and, half a second later, asks refreshLayout to start
     * loading more.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.load_more_data) {
                moreDataTv.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoLoadMore();
                    }
                }, 500);
            }
        }
    };
}
