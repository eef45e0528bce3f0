/*
 * Lists the driver's appointed orders and opens the trip screen for the one tapped. initData picks
 * the list endpoint by driver type, and GetAppointedOrderCallback fills orderList, the list the
 * adapter also holds. It also switches the StateLayout between its loading, content, empty and
 * error states. A tap fetches the order's details from an endpoint chosen by appoint type or taxi
 * driver. QueryOrderCallback stores the parsed order locally and then routes to one of four trip
 * screens. Bus events for payment, cancellation and change either reload the list or drop the
 * matching entry and show a dialog whose confirm button deletes the local copy.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ChangeOrderEvent;
import cn.veldevex.app.driver.commonlib.event.OrderPaidEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.DzxAppointOrderAdapter;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.statelayout.StateLayout;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 预约单管理列表
 */
@Route(path = "/MenuSetting/AppointedOrderActivity")
public class AppointedOrderActivity extends ActionBarActivity implements
        StateLayout.OnViewRefreshListener, DzxAppointOrderAdapter.OnItemClickListener {

    /**
     * Fixed at 1 and sent only with getAppointedOrder, the request used for drivers whose type is
     * not 4.
     */
    private int orderManagerType = 1;

    private RecyclerView rvOrder;
    private StateLayout stateLayout;
    private DzxAppointOrderAdapter mAdapter;
    /**
     * The same instance is given to the adapter and is changed in place before each
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<NewOrder> orderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_appointed_order);
        initView();
        initData();
    }

    /**
     * Runs on every return to the foreground, not only on creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }


    private void initView() {
        setDefaultBar(getString(R.string.action_appoint_order));
        stateLayout = findViewById(R.id.state_layout);
        // 2：空数据时的提示
        stateLayout.setTipText(2, R.string.text_no_appointed_order);
        // Makes refreshClick and loginClick the callbacks for the state layout's buttons.
        stateLayout.setRefreshListener(this);
        rvOrder = findViewById(R.id.rv_order);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DzxAppointOrderAdapter(this, orderList);
        mAdapter.setOnItemClickListener(this);
        rvOrder.setAdapter(mAdapter);

    }

    /**
     * 成功支付调用事件
     *
     * @param event
     */
    @Override
    public void onEventMainThread(OrderPaidEvent event) {
        // A paid order is announced by speech, and then the whole list is reloaded rather than
        // edited.
        EventUtil.removeEvent(event);
        TTSUtils.getInstance().playOrderPaid(event.order);
        refreshClick();
    }
    /**
     * 成功取消订单处理
     *
     * @param event
     */
    public void onEventMainThread(CancelOrderEvent event) {
        EventUtil.removeEvent(event);
        IOrder order = event.order;
        // A cancel event without an order is ignored.
        if (order == null) {
            return;
        }
        // The break after the first match is required: removing from the list inside a for-each
        // and then continuing would throw ConcurrentModificationException. As a result, at most
        // one entry is removed.
        if (orderList.size() != 0) {
            for (NewOrder hirerOrder : orderList) {
                if (hirerOrder.getIOrderId() == order.getIOrderId()) {
                    // The event's order, not the list entry, is shown and later deleted, with the
                    // cancel flag set to true.
                    handleOrderChange(OrderUtils.getOrderCancelMsg(this, order), order, true);
                    orderList.remove(hirerOrder);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * 自动修改订单
     *
     * @param event
     */
    public void onEventMainThread(ChangeOrderEvent event) {
        EventUtil.removeEvent(event);
        if (orderList.size() != 0) {
            for (NewOrder hirerOrder : orderList) {
                if (hirerOrder.getIOrderId() == event.orderId) {
                    // A change event carries only an order id, so the list entry is passed on,
                    // with the cancel flag set to false.
                    handleOrderChange(getString(R.string.dialog_order_change_content), hirerOrder, false);
                    orderList.remove(hirerOrder);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Speaks the same fixed text for cancellations and changes. The order leaves the local
     * database only when the user confirms the dialog, not when it leaves the list.
     */
    private void handleOrderChange(String message, final IOrder order, Boolean cancel) {
        TTSUtils.getInstance().playText(getString(R.string.text_order_change_by_walker));
        //弹框提示
        showInfoDialog(getString(R.string.dialog_zebra_tip),
                message,
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        //清理本地缓存
                        getDbHelper().deleteOrder(order);
                    }
                }, cancel
        );
    }
    /**
     * With no stored driver, it shows a toast and returns before the loading view, so the layout
     * keeps its current state. Driver type 4 sends no orderManagerType, and both requests read the
     * driver again to get the phone.
     */
    private void initData() {
        Driver driver = getDbHelper().getDriver();
        if(driver == null){
            ToastUtils.error(getString(R.string.toast_data_error));
            return ;
        }
        // 正在加载
        stateLayout.showLoadingView();
        // 4：包车司机
        if (driver.getDriverType().intValue() == 4) {
            getApi().queryAppointedOrderList(
                    getPreferenceHelper().getToken(),
                    getDbHelper().getDriver().getPhone(),
                    new GetAppointedOrderCallback());
        } else {
            getApi().getAppointedOrder(
                    getPreferenceHelper().getToken(),
                    orderManagerType,
                    getDbHelper().getDriver().getPhone(),
                    new GetAppointedOrderCallback());
        }
    }
    /**
     * Also called after a payment event to reload the list.
     */
    @Override
    public void refreshClick() {
        initData();
    }

    @Override
    public void loginClick() {

    }

    /**
     * A tap is refused while a current order exists. Otherwise appointType 5 uses the chartered
     * query, then taxi drivers use the taxi query, and everyone else uses the general query with
     * appointType. A type-5 order therefore goes to the chartered query even for a taxi driver,
     * because that check comes first.
     */
    @Override
    public void onItemClick(int position) {
        if (getDbHelper().getCurrentOrder() != null) {
            ToastUtils.info(getString(R.string.toast_is_current_order_uncurrent));
            return;
        }
        NewOrder hirerOrder = orderList.get(position);
        int appointType = OrderUtils.getOrderAppointType(hirerOrder);
        showProgressDialog(getString(R.string.dialog_data_loading));
        long orderId = hirerOrder.getIOrderId();
        // 5：包车订单
        if (appointType == 5) {
            getApi().charteredQueryOrderByID(getPreferenceHelper().getToken(), orderId
                    , new QueryOrderCallback(orderId, appointType));
        } else if (AndyUtils.isTaxiDriver()) {
            getApi().queryTaxiOrderById(
                    getPreferenceHelper().getToken(), orderId,
                    new QueryOrderCallback(orderId, appointType));
        } else {
            getApi().queryOrderById(
                    getPreferenceHelper().getToken(), orderId, appointType,
                    new QueryOrderCallback(orderId, appointType));
        }
    }

    /**
     * Carries the tapped order's id and appoint type into the response, so routing does not have
     * to read orderList again, which may change while the request is pending.
     */
    private class QueryOrderCallback extends CallbackHandler {
        private long orderId;
        private int appointType;

        private QueryOrderCallback(long orderId, int appointType) {
            this.orderId = orderId;
            this.appointType = appointType;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // For a chartered order, a parse failure is logged and leaves order null, which ends
            // with an error toast. Otherwise the order is saved and the chartered trip screen
            // opens with orderId, showType 1 and appointType.
            if (appointType == 5) {
                CharteredOrder order = null;
                try {
                    order = MenuParseUtils.parseCharteredAcceptOrder(response);
                } catch (JSONException e) {
                    LogHelper.e("tag", e.getMessage());
                }
                if (order != null) {
                    getDbHelper().insertOrUpdateCharteredOrder(order);
                } else {
                    dismissProgressDialog();
                    ToastUtils.error(getString(R.string.toast_order_data_error));
                    return;
                }
                dismissProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderId);
                bundle.putInt("showType", 1);
                bundle.putInt("appointType", appointType);
                ARouterUtils.startActivity(AppointedOrderActivity.this,
                        "/NewDriver/CharteredOrderTripActivity", bundle,
                        R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // The parsed order is saved before navigation, and only orderId goes into the
                // bundle. Taxi drivers go first to the taxi screen, then normal appointed orders
                // go to the appointment screen, and all others go to the reception screen.
                NewOrder tempOrder = MenuParseUtils.parseAppointQueryNewOrderById(response);
                getDbHelper().insertOrUpdateNewOrder(tempOrder);
                dismissProgressDialog();
                if (OrderUtils.isTaxiDriver(getDbHelper().getDriver())) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    ARouterUtils.startActivity(AppointedOrderActivity.this,
                            "/NewDriver/TaxiAppointOrderTripActivity", bundle,
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (OrderUtils.isNormalAppointOrder(tempOrder)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    ARouterUtils.startActivity(AppointedOrderActivity.this,
                            "/NewDriver/AppointOrderTripActivity", bundle,
                            R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    ARouterUtils.startActivity(AppointedOrderActivity.this,
                            "/NewDriver/ReceptOrderTripActivity", bundle,
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }

        @Override
        public void onError(int code, String errmsg) {
            dismissProgressDialog();
            // The server's message is preferred, with the generic string used when it is empty.
            ToastUtils.error(TextUtils.isEmpty(errmsg) ? getString(R.string.toast_load_data_failed) : errmsg);
        }

        @Override
        public void onFailure(Throwable e) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_load_data_failed));
        }
    }

    /**
     * 获取预约单列表
     */
    private class GetAppointedOrderCallback extends CallbackHandler {

        /**
         * A parse error leaves list null, which is handled like an empty result by the empty view;
         * orderList keeps its earlier contents in that case.
         */
        @Override
        public void onSuccess(JSONObject response) {
            List<NewOrder> list = null;
            try {
                list = MenuParseUtils.parseAppointedOrders(response);
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
            }
            if (list != null && list.size() > 0) {
                stateLayout.showContentView();
                // Clearing and refilling, instead of replacing, keeps the reference the adapter
                // holds.
                orderList.clear();
                orderList.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                stateLayout.showEmptyView();
            }
        }

        @Override
        public void onError(int code, String errmsg) {
            // The server's message is preferred, and both error paths end on the error view, from
            // which the refresh button calls refreshClick.
            ToastUtils.error(TextUtils.isEmpty(errmsg) ? getString(R.string.toast_init_data_failed) : errmsg);
            stateLayout.showErrorView();
        }

        @Override
        public void onFailure(Throwable e) {
            ToastUtils.error(e.getMessage());
            stateLayout.showErrorView();
        }
    }

}
