/*
 * Moves a taxi order through its trip steps using one sliding-button control. The fragment loads
 * the order named by the "orderId" argument, starts a polling task for it and labels the button
 * from the stored status. When the button reaches state 2, executeOrderApi picks a presenter call
 * based on that status. The presenter answers through the Succeed/Fail callbacks: a success
 * updates and saves the local order, speaks a prompt and shows a dialog, and on dismissal the
 * fragment redraws and notifies the host IOrderTripView. Changes pushed from elsewhere arrive as
 * OrderStatusEvent and CancelOrderEvent, and all of these paths read and replace the shared
 * mOrder.
 */
package cn.veldevex.app.driver.fragment.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.order.view.IOrderTripView;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;
import cn.veldevex.app.driver.event.OrderStatusEvent;
import cn.veldevex.app.driver.fragment.order.presenter.ITaxiOrderExecutePresenter;
import cn.veldevex.app.driver.fragment.order.presenter.TaxiOrderExecutePresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.ITaxiOrderExecuteView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

/**
 * <p>
 * 功能说明:  出租车行程fragment
 * </p>
 */
public class TaxiOrderTripFragment extends BaseTripFragment implements ITaxiOrderExecuteView, SlidingButton.OnStateChangedListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; each failure callback puts it back to state 1 so
     * the driver can slide again.
     */
    @BindView(R.id.sliding_button)
    SlidingButton slidingButton;

    /**
     * Hidden while a success dialog is up and made visible again at the start of
     * refreshViewByStatus.
     */
    @BindView(R.id.bottom_view)
    View bottomView;

    /**
     * Created in attachPresenter and detached in onDestroy; results come back through the
     * ITaxiOrderExecuteView callbacks below.
     */
    private ITaxiOrderExecutePresenter mTaxiOrderExecutePresenter;

    /**
     * Current copy of the order. It is null when the id lookup fails and is replaced by fresh
     * lookups in onResume, on status events and on cancel. After each successful step it is
     * changed in place and then saved with updateOrder.
     */
    private NewOrder mOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.view_order_trip_fragment,container,false);
        // Binding must come first because initSlidingButton uses slidingButton, and the presenter
        // is attached before any slide can call it.
        ButterKnife.bind(this,view);
        attachPresenter();
        initSlidingButton();
        // initData runs before polling and the redraw because both read mOrder; if the lookup
        // failed, both return at once.
        initData();
        //开启轮询task
        startPollingOrder();
        refreshViewByStatus();
        return view;
    }

    private void startPollingOrder(){
        if(mOrder  == null) return;
        // The polling task is keyed by order id; in this fragment only handleOrderCancel closes
        // it.
        OrderEventSendUtils.startTaxiPollingTask(mOrder.getIOrderId());
    }

    private void stopPollingOrder(){
        if(mOrder  == null) return;
        OrderEventSendUtils.closeTaxiPollingTask(mOrder.getIOrderId());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOrderAndView();
    }

    private void refreshOrderAndView() {
        if(mOrder  == null) return;
        // Reloads by id so that changes saved while the fragment was paused are shown; a null
        // lookup keeps the old copy and view.
        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if(order != null){
            this.mOrder = order;
            refreshViewByStatus();
        }
    }

    private void attachPresenter(){
        mTaxiOrderExecutePresenter = new TaxiOrderExecutePresenterImpl();
        mTaxiOrderExecutePresenter.viewAttach(this);
    }

    private void detachPresenter(){
        if(mTaxiOrderExecutePresenter != null) {
            mTaxiOrderExecutePresenter.viewDetach();
        }
    }

    private void initData(){
        // Bundle.getLong returns 0 when the key is absent, so the lookup then runs with id 0.
        long orderId = getArguments().getLong("orderId");
        mOrder = getNewOrderById(orderId);
        if(mOrder == null){
            ToastUtils.error(getString(R.string.toast_order_data_error));
            // Finishing the activity does not stop onCreateView, so the later steps rely on their
            // null checks on mOrder.
            getActivity().finish();
        }
    }

    private void initSlidingButton(){
        slidingButton.setOnStateChangedListener(this);
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 2 triggers work; state changes while the fragment is not visible are ignored.
        if(isVisible()) {
            if(state == 2) {
                executeOrderApi();
            }
        }
    }

    private void executeOrderApi(){
        Driver driver = getDriver();
        if(driver == null) return;
        // ACCEPT and DRIVER_GO_TO_START send either handleOrder or arrivedStart, depending on the
        // appoint-order checks; CUSTOMER_IN_CAR ends the trip. DRIVER_ARRIVED_START and any other
        // status do nothing here.
        switch (mOrder.getIStatus()){
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT:
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_DRIVER_GO_TO_START:
                if(OrderUtils.isTaxiAppointByOrdeMode(mOrder)){
                    if(!OrderUtils.isTaxiAppointOrderStartHandle(mOrder)) {
                        mTaxiOrderExecutePresenter.handleOrder(mOrder.getIOrderId());
                    }else{
                        mTaxiOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(), driver.getPhone());
                    }
                }else{
                    mTaxiOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(), driver.getPhone());
                }
                break;
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_IN_CAR:
                arrivedEnd();
                break;
        }
    }

    /**
     * 步骤3: 到达目的地
     */
    private void arrivedEnd(){
        if(!isVisible()) return;
        // Ends the trip locally without a presenter call: it logs step 7, speaks the prompt, saves
        // status ARRIVED_END and closes the chat before the dialog appears.
        addDriverLog(7);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow3));
        mOrder.setStatus(OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END);
        updateOrder(mOrder);
        endChat(mOrder);
        // On dismissal it redraws first, which shows the completed label, then deletes the stored
        // order, opens the detail screen with the same in-memory object and tells the host with a
        // null argument.
        showSuccessDialog(getString(R.string.text_dialog_flow3),new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isVisible()) return;
                refreshViewByStatus();
                deleteOrder(mOrder);
                toTaxiOrderDetailActivity(mOrder);
                IOrderTripView orderTripView = getOrderTripView();
                if(orderTripView != null){
                    orderTripView.arrivedEnd(null);
                }
            }
        });
    }

    @Override
    public void getCurrentCostSucceed(OrderTripInfo orderTripInfo) {
    }



    @Override
    public void refreshViewByStatus() {
        if(mOrder == null) return;
        // Undoes the GONE set when each success dialog opened.
        bottomView.setVisibility(View.VISIBLE);
        // Each listed status resets the button to state 1 with the next step's label; an unlisted
        // status leaves the button as it was. For example, a non-appointment order in ACCEPT shows
        // text_btn_flow1, so the next slide calls arrivedStart.
        switch (mOrder.getIStatus()){
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT:
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_DRIVER_GO_TO_START:
                if(OrderUtils.isTaxiAppointByOrdeMode(mOrder)){
                    if(!OrderUtils.isTaxiAppointOrderStartHandle(mOrder)) {
                        slidingButton.setState(1);
                        slidingButton.setCenterText(getString(R.string.text_btn_flow0));
                        slidingButton.setRightLayoutVisibility(View.GONE);
                    }else{
                        slidingButton.setState(1);
                        slidingButton.setCenterText(getString(R.string.text_btn_flow1));
                        slidingButton.setRightLayoutVisibility(View.GONE);
                    }
                }else{
                    slidingButton.setState(1);
                    slidingButton.setCenterText(getString(R.string.text_btn_flow1));
                    slidingButton.setRightLayoutVisibility(View.GONE);
                }
                // The ACCEPT/GO_TO_START branch leaves the enabled flag untouched, while the
                // ARRIVED_START, CUSTOMER_IN_CAR and ARRIVED_END branches set it explicitly.
                slidingButton.setAnimEnabled(false);
                break;
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_DRIVER_ARRIVED_START:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow2));
                slidingButton.setAnimEnabled(false);
                // In DRIVER_ARRIVED_START the button is disabled; here the move to CUSTOMER_IN_CAR
                // arrives through OrderStatusEvent.
                slidingButton.setEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_IN_CAR:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow3));
                slidingButton.setAnimEnabled(false);
                slidingButton.setEnabled(true);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.tab_complete));
                slidingButton.setAnimEnabled(false);
                slidingButton.setEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
        }
    }

    public void onEventMainThread(OrderStatusEvent event) {
        // The event is removed before the id check, so a status event for another order is
        // consumed here too.
        EventUtil.removeEvent(event);
        if(mOrder == null) return;
        if(mOrder.getIOrderId() == event.orderId){
            NewOrder order = getNewOrderById(event.orderId);
            if(order != null){
                //用户已经上车，将进入到此处
                if(order.getStatus().intValue() == 50){
                    // mOrder is replaced only when the stored status is 50; any other pushed
                    // status leaves the old copy until onResume reloads it.
                    mOrder = order;
                    handleCustomerInCar();
                }
            }
        }
    }

    /**
     * 上车，用户在车上提示
     */
    private void handleCustomerInCar(){
        // There is no speech and no presenter call, because the stored status is already 50;
        // dismissal just redraws and asks the host to move to the end step.
        bottomView.setVisibility(View.GONE);
        showSuccessDialog(getString(R.string.text_btn_flow2),new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isVisible()) return;
                refreshViewByStatus();
                IOrderTripView orderTripView = getOrderTripView();
                if(orderTripView != null) {
                    orderTripView.gotoEnd();
                }
            }
        });
    }

    /**
     * 订单被用户/平台取消，取消原因dialog，及跳出当前界面
     */
    public void onEventMainThread(CancelOrderEvent event) {
        // Unlike the status handler, visibility is checked before removeEvent, so a cancel that
        // arrives while the fragment is hidden is not removed here.
        if(!isVisible()) return;
        EventUtil.removeEvent(event);
        IOrder order = event.order;
        if(mOrder == null || order == null) return;
        if(order.getIOrderId() == mOrder.getIOrderId()){
            handleOrderCancel();
        }
    }

    private void handleOrderCancel(){
        // Polling stops before the lookup; if the order is no longer stored, no dialog is shown
        // and the chat is not ended.
        stopPollingOrder();
        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        String msg;
        if(order != null){
            mOrder = order;
            // Status -20 and -30 each select their own reason text; any other value falls back to
            // the general cancelled message.
            if(mOrder.getStatus().intValue() == -20) {
                msg = getString(R.string.label_walker_cancel_reason);
            }else if(mOrder.getStatus().intValue() == -30){
                msg = getString(R.string.label_platform_cancel_reason);
            }else{
                msg = getString(R.string.msg_order_canceled);
            }
            showInfoDialog(getString(R.string.dialog_zebra_tip), msg, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Clicking the dialog dismisses it, deletes the stored order, returns to the
                    // home screen and tells the host.
                    sweetAlertDialog.dismissWithAnimation();
                    deleteOrder(mOrder);
                    toHomeActivity();
                    IOrderTripView orderTripView = getOrderTripView();
                    if(orderTripView != null) {
                        orderTripView.orderCanceled();
                    }
                }
            },false);
            // Runs as soon as the dialog is shown, without waiting for the click.
            endChat(mOrder);
        }
    }

    @Override
    public void arrivedStartSucceed() {
        if(!isVisible()) return;
        // Logs step 5 and saves DRIVER_ARRIVED_START before the dialog, so the redraw on dismissal
        // shows the disabled text_btn_flow2 button.
        addDriverLog(5);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow1));
        mOrder.setStatus(OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_DRIVER_ARRIVED_START);
        updateOrder(mOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow1),new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isVisible()) return;
                refreshViewByStatus();
                IOrderTripView orderTripView = getOrderTripView();
                if(orderTripView != null) {
                    orderTripView.arrivedStart();
                }
            }
        });
    }

    @Override
    public void arrivedStartFail(int id, String cause) {
        // The button goes back to state 1 so the slide can be retried, and the toast shows the
        // server cause, or a generic message when the cause is null or empty.
        if(!isVisible()) return;
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(cause)?getString(R.string.toast_handle_failed):cause);
    }

    /**
     * 步骤2: 开始行程
     */
    @Override
    public void startOrderSucceed() {
        // Logs step 6 and saves CUSTOMER_IN_CAR; on dismissal the button shows text_btn_flow3 and
        // the host is sent to the end step, as in handleCustomerInCar.
        if(!isVisible()) return;
        addDriverLog(6);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow2));
        mOrder.setStatus(OrderUtils.TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_IN_CAR);
        updateOrder(mOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow2),new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isVisible()) return;
                refreshViewByStatus();
                IOrderTripView orderTripView = getOrderTripView();
                if(orderTripView != null) {
                    orderTripView.gotoEnd();
                }
            }
        });
    }

    @Override
    public void startOrderFail(int id, String cause) {
        // Same recovery as arrivedStartFail: state 1 and a toast with the cause or the generic
        // text.
        if(!isVisible()) return;
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(cause)?getString(R.string.toast_handle_failed):cause);
    }

    @Override
    public void handleOrderSucceed() {
        if(!isVisible()) return;
        // Records the handle time instead of changing the status, so the redraw picks the label
        // again from the appointment checks on this updated order.
        mOrder.setHandleTime(System.currentTimeMillis());
        updateOrder(mOrder);
        addDriverLog(4);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow0));
        showSuccessDialog(getString(R.string.text_dialog_flow0),new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isVisible()) return;
                refreshViewByStatus();
                IOrderTripView orderTripView = getOrderTripView();
                if(orderTripView != null) {
                    orderTripView.handleOrder();
                }
            }
        });
    }

    @Override
    public void handleOrderFail(int id, String cause) {
        if(!isVisible()) return;
        // Same recovery as the other failures, so the driver can retry handleOrder.
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(cause)?getString(R.string.toast_handle_failed):cause);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches after super.onDestroy so that late presenter results no longer reach this view.
        detachPresenter();
    }
}
