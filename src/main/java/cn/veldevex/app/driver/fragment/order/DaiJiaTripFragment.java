/*
 * Shows one order's in-trip controls and moves it through local statuses 2, 3, 5 and 53 each time
 * the driver completes a slide on the SlidingButton. The order is loaded from the database by the
 * id in the fragment arguments and reloaded on every resume. executeOrderApi picks the presenter
 * call from the current status. Each success callback stores the next status, logs a driver step,
 * speaks a prompt and shows a dialog; closing the dialog redraws the button through
 * refreshViewByStatus and notifies the host IOrderTripView. Failure callbacks return the button to
 * state 1 and show a toast. Cancel, change and real-time cost events arrive through
 * onEventMainThread, and both presenters are attached in onCreateView and detached in onDestroy.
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
import cn.veldevex.app.driver.commonlib.event.ChangeOrderEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.RealTimeCostEvent;
import cn.veldevex.app.driver.fragment.order.presenter.DaiJiaOrderExecutePresenterImpl;
import cn.veldevex.app.driver.fragment.order.presenter.IDaiJiaOrderExecutePresenter;
import cn.veldevex.app.driver.fragment.order.presenter.IUpdateWorkStatusPresenter;
import cn.veldevex.app.driver.fragment.order.presenter.UpdateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.IDaiJiaOrderExecuteView;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

/**
 * 代驾订单TAB切化
 */
public class DaiJiaTripFragment extends BaseTripFragment implements SlidingButton.OnStateChangedListener,
        IDaiJiaOrderExecuteView, IUpdateWorkStatusView {

    /**
     * 订单对象
     */
    private NewOrder mOrder;
    /**
     * 订单接驾
     */
    private IDaiJiaOrderExecutePresenter mOrderExecutePresenter;
    /**
     * 更新司机工作状态的接口
     */
    private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;

    /**
     * Bound by DaiJiaTripFragment_ViewBinding through ButterKnife.bind. State 1 is the idle state
     * that every redraw and every failure callback restores, and reaching state 2 triggers the
     * status-dependent server call.
     */
    @BindView(R.id.sliding_button)
    SlidingButton slidingButton;
    /**
     * Hidden whenever a step succeeds and shown again by refreshViewByStatus, so it stays gone
     * while the success dialog is open.
     */
    @BindView(R.id.bottom_view)
    View bottomView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_order_trip_fragment, container, false);
        // Binding must come first, because initSlidingButton and refreshViewByStatus dereference
        // slidingButton and bottomView.
        ButterKnife.bind(this, view);
        // Presenters are attached before refreshViewByStatus because an order already at status 5
        // immediately requests the current cost through mOrderExecutePresenter.
        attachPresenter();
        initSlidingButton();
        initData();
        // If initData found no order, mOrder is null and this call returns without touching the
        // views, while the host activity is already finishing.
        refreshViewByStatus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOrderAndView();
    }

    /**
     * 已历史订单重新获取订单数据
     */
    private void refreshOrderAndView() {
        if (mOrder == null) {
            return;
        }
        // Rereads the row so that a status changed while the fragment was paused is shown. If the
        // row is gone, the in-memory order and the current view are kept unchanged.
        NewOrder orderDb = getNewOrderById(mOrder.getIOrderId());
        if (orderDb != null) {
            mOrder = orderDb;
            refreshViewByStatus();
        }
    }

    /**
     * 实例化presenter
     */
    private void attachPresenter() {
        mOrderExecutePresenter = new DaiJiaOrderExecutePresenterImpl();
        mOrderExecutePresenter.viewAttach(this);
        mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
        mUpdateWorkStatusPresenter.viewAttach(this);
    }

    /**
     * 解除presenter回调
     */
    private void detachPresenter() {
        if (mOrderExecutePresenter != null) {
            mOrderExecutePresenter.viewDetach();
        }
        if (mUpdateWorkStatusPresenter != null) {
            mUpdateWorkStatusPresenter.viewDetach();
        }
    }

    /**
     * 初始化bundle数据
     */
    private void initData() {
        Bundle bundle = getArguments();
        // A missing orderId reads as 0 and is looked up like any other id. A failed lookup toasts
        // an error and finishes the host activity.
        long orderId = bundle.getLong("orderId", 0);
        mOrder = getNewOrderById(orderId);
        if (mOrder == null) {
            ToastUtils.error(getString(R.string.toast_order_data_error));
            getActivity().finish();
        }
    }

    private void initSlidingButton() {
        slidingButton.setOnStateChangedListener(this);
    }

    @Override
    public void onStateChanged(int newState) {
        // Button changes while the fragment is not visible are ignored, and only the move to state
        // 2 sends a request.
        if (!isVisible()) {
            return;
        }
        if (newState == 2) {
            executeOrderApi();
        }
    }

    /**
     * 根据订单状态调用接口
     */
    private void executeOrderApi() {
        // Maps the stored status to the next step: 2 goes to arrivedStart, 3 to gotoEnd and 5 to
        // arrivedEnd. Any other status, including 53, sends nothing.
        int status = mOrder.getIStatus();
        switch (status) {
            case 2:
                // Status 2 goes on only for orders that OrderUtils reports as real-time. For any
                // other order this case sends no request.
                if (OrderUtils.isDaiJiaRealTimeOrder(mOrder)) {
                    //实时订单
                    Driver driver = getDriver();
                    // A driver who is not working first gets a request for work status 1.
                    // updateWorkStatusSucceed then sends the arrivedStart call for this same
                    // order.
                    if (!driver.isWork()) {
                        //未工作————不允许直接开始接驾,先更新工作状态
                        mUpdateWorkStatusPresenter.updateWorkStatus(1);
                        break;
                    }
                    mOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                }
                break;
            case 3:
                //开始前往目的地
                mOrderExecutePresenter.gotoEnd(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                break;
            case 5:
                //收车，完成订单
                mOrderExecutePresenter.arrivedEnd(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                break;
        }
    }

    /**
     * 根据订单状态刷新界面
     */
    @Override
    public void refreshViewByStatus() {
        if (mOrder == null) {
            return;
        }
        // Each listed status resets the button to state 1 so that a new slide can reach state 2
        // again. A status not listed leaves the button as it was but still shows bottomView.
        bottomView.setVisibility(View.VISIBLE);
        int status = mOrder.getIStatus();
        switch (status) {
            case 2:
                //已指派司机订单
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.daijia_text_btn_flow0));
                slidingButton.setRightLayoutVisibility(View.GONE);
                slidingButton.setAnimEnabled(false);
                break;
            case 3:
                //已到达起点
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.daijia_text_btn_flow1));
                slidingButton.setRightLayoutVisibility(View.GONE);
                slidingButton.setAnimEnabled(true);
                break;
            case 5:
                //收车
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.daijia_text_btn_flow2));
                slidingButton.setRightLayoutVisibility(View.VISIBLE);
                slidingButton.setAnimEnabled(false);
                //拉取实时费用
                mOrderExecutePresenter.getCurrentCost(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                break;
            case 53:
                //订单完成
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.tab_complete));
                slidingButton.setAnimEnabled(false);
                // executeOrderApi has no case for 53, so the button is disabled instead of being
                // left slidable.
                slidingButton.setEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
        }
    }

    /**
     * 处理任务取消事件通知
     *
     * @param event
     */
    public void onEventMainThread(CancelOrderEvent event) {
        // Returns before removeEvent, so an event that arrives while the fragment is hidden is not
        // consumed here.
        if (!isVisible()) {
            //当前不可见
            return;
        }
        // The event is removed before the id check, so while this fragment is visible a cancel
        // event for a different order is consumed too.
        EventUtil.removeEvent(event);
        //是否为当前订单的取消事件
        IOrder eventOrder = event.order;
        if (mOrder != null && eventOrder != null) {
            if (mOrder.getIOrderId() == eventOrder.getIOrderId()) {
                handleOrderCancel();
            }
        }
    }

    /**
     * 订单被取消处理逻辑
     */
    private void handleOrderCancel() {
        // The row is reread so that OrderUtils can tell who cancelled. If no row exists, no dialog
        // is shown and the chat is not ended.
        NewOrder orderDb = getNewOrderById(mOrder.getIOrderId());
        if (orderDb == null) {
            return;
        }
        //刷新订单状态
        mOrder = orderDb;
        //判断取消方类型
        String content;
        if (OrderUtils.cancelByOwner(mOrder)) {
            //任务取消
            content = getString(R.string.label_walker_cancel_reason);
        } else if (OrderUtils.cancelBySystem(mOrder)) {
            //平台取消
            content = getString(R.string.label_platform_cancel_reason);
        } else {
            //其他
            content = getString(R.string.msg_order_canceled);
        }

        // Only the dialog's click handler deletes the local order, goes home and tells the host.
        // The chat is ended right after the dialog is shown, before the driver taps.
        showInfoDialog(getString(R.string.dialog_zebra_tip), content, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                deleteOrder(mOrder);
                //返回首页
                toHomeActivity();
                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.orderCanceled();
                }
            }
        }, false);
        //结束聊天室
        endChat(mOrder);
    }

    /**
     * 处理任务改签事件通知
     *
     * @param event
     */
    public void onEventMainThread(ChangeOrderEvent event) {
        if (!isVisible()) {
            //当前不可见
            return;
        }
        EventUtil.removeEvent(event);
        //是否为当前订单的改签事件
        if (mOrder != null && mOrder.getIOrderId() == event.orderId) {
            // Like the cancel path, the event has already been consumed even when the id does not
            // match.
            handleOrderChange();
        }
    }

    /**
     * 订单被改签处理逻辑
     */
    private void handleOrderChange() {
        // Unlike the cancel path, this uses the in-memory order without rereading it and speaks
        // the change aloud before showing the dialog.
        TTSUtils.getInstance().playText(getString(R.string.text_order_change_by_walker));
        showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.dialog_order_change_content), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                deleteOrder(mOrder);
                //返回首页
                toHomeActivity();
                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.orderChanged();
                }
            }
        }, false);
        //结束聊天室
        endChat(mOrder);
    }

    /**
     * 处理实时费用事件通知
     *
     * @param event
     */
    public void onEventMainThread(RealTimeCostEvent event) {
        // Unlike the cancel and change events, cost events are handled even while the fragment is
        // hidden and are not checked against this order's id.
        EventUtil.removeEvent(event);
        updateOrderFee(event.orderTripInfo);
        IOrderTripView orderTripView = getOrderTripView();
        if (orderTripView != null) {
            orderTripView.getCurrentCost(event.orderTripInfo);
        }
    }

    @Override
    public void updateWorkStatusSucceed(int workStatus) {
        if (!isVisible()) {
            return;
        }
        //当前更新为工作状态，开始接驾
        if (workStatus == 1) {
            // Only work status 1 goes on. The driver row is saved as working and
            // BDLocWorkStatusEvent(1) is broadcast before the deferred arrivedStart goes out.
            Driver driver = getDriver();
            driver.setWorkStatus(workStatus);
            updateDriver(driver);
            EventUtil.sendEvent(new BDLocWorkStatusEvent(1));

            mOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
        }
    }

    @Override
    public void updateWorkStatusFail(int code, int subCode, String msg) {
        if (!isVisible()) {
            return;
        }
        // Returns the button to state 1 so the driver can slide again. An empty server message
        // falls back to toast_handle_failed, and the other failure callbacks below do the same.
        slidingButton.setState(1);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.toast_handle_failed);
        }
        ToastUtils.error(msg);
    }

    @Override
    public void handleOrderSucceed() {
        if (!isVisible()) {
            return;
        }
        //本地更新订单信息
        mOrder.setHandleTime(System.currentTimeMillis());
        updateOrder(mOrder);
        //记录工作状态
        addDriverLog(4);

        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow0));
        showSuccessDialog(getString(R.string.text_dialog_flow0), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isVisible()) {
                    return;
                }
                refreshViewByStatus();
            }
        });

        IOrderTripView orderTripView = getOrderTripView();
        if (orderTripView != null) {
            orderTripView.handleOrder();
        }
    }

    @Override
    public void handleOrderFail(int code, String msg) {
        if (!isVisible()) {
            return;
        }
        slidingButton.setState(1);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.toast_handle_failed);
        }
        ToastUtils.error(msg);
    }

    @Override
    public void arrivedStartSucceed() {
        if (!isVisible()) {
            return;
        }
        //记录工作状态
        addDriverLog(5);

        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.daijia_play_flow1));
        //修改订单状态
        mOrder.setStatus(3);
        //本地更新订单信息
        updateOrder(mOrder);

        // The order is already stored with status 3 when this dialog opens, so the redraw on
        // dismissal shows the step-3 button and the next slide calls gotoEnd. If the fragment is
        // no longer visible at dismissal, the host is not notified.
        showSuccessDialog(getString(R.string.daijia_dialog_flow1), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isVisible()) {
                    return;
                }
                refreshViewByStatus();

                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.arrivedStart();
                }
            }
        });
    }

    @Override
    public void arrivedStartFail(int code, String msg) {
        if (!isVisible()) {
            return;
        }
        slidingButton.setState(1);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.toast_handle_failed);
        }
        ToastUtils.error(msg);
    }

    @Override
    public void gotoEndSucceed() {
        if (!isVisible()) {
            return;
        }
        //记录工作状态
        addDriverLog(6);

        bottomView.setVisibility(View.GONE);
        // The spoken prompt is daijia_play_flow2 formatted with the order's start cost.
        TTSUtils.getInstance().playText(String.format(getString(R.string.daijia_play_flow2), mOrder.getStartCost()));
        //修改订单状态
        mOrder.setStatus(5);
        //本地更新订单信息
        updateOrder(mOrder);

        // With status 5 stored, the redraw on dismissal also calls getCurrentCost, so the fee
        // request starts only after this dialog closes.
        showSuccessDialog(getString(R.string.daijia_dialog_flow2), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isVisible()) {
                    return;
                }
                refreshViewByStatus();

                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.gotoEnd();
                }
            }
        });
    }

    @Override
    public void gotoEndFail(int code, String msg) {
        if (!isVisible()) {
            return;
        }
        slidingButton.setState(1);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.toast_handle_failed);
        }
        ToastUtils.error(msg);
    }

    @Override
    public void arrivedEndSucceed(CarBill data) {
        if (!isVisible()) {
            return;
        }
        //记录工作状态
        addDriverLog(7);

        // Status 53 is saved and the chat ended before the dialog appears, so both hold even if
        // the dialog is dismissed while the fragment is hidden.
        bottomView.setVisibility(View.GONE);
        //修改订单状态
        mOrder.setStatus(53);
        //本地更新订单信息
        updateOrder(mOrder);
        //结束聊天室
        endChat(mOrder);
        //播放语音
        boolean isNewOrder = data != null && data.getStatus() == 53;
        // isNewOrder is true only when a bill came back with status 53. In that case the voice
        // prompt plays and dismissal opens the settlement confirmation screen; otherwise the order
        // detail screen opens, and a null data gives false here.
        if (isNewOrder) {
            TTSUtils.getInstance().playText(getString(R.string.daijia_play_flow3));
        }
        showSuccessDialog(getString(R.string.daijia_dialog_flow3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isVisible()) {
                    return;
                }
                refreshViewByStatus();
                if (isNewOrder) {
                    //到确认账单界面
                    toDiaJiaSettlementConfirmationActivity(data, mOrder);
                } else {
                    toOrderDetailActivity(data, mOrder);
                }
                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.arrivedEnd(data);
                }
            }
        });
    }

    @Override
    public void arrivedEndFail(int code, String msg) {
        if (!isVisible()) {
            return;
        }
        slidingButton.setState(1);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.toast_handle_failed);
        }
        ToastUtils.error(msg);
    }

    @Override
    public void getCurrentCostSucceed(OrderTripInfo data) {
        if (!isVisible()) {
            return;
        }
        // Forwards the trip info to the host view the same way the RealTimeCostEvent handler does.
        updateOrderFee(data);
        IOrderTripView orderTripView = getOrderTripView();
        if (orderTripView != null) {
            orderTripView.getCurrentCost(data);
        }
    }

    @Override
    public void getOrderCostDetailSucceed(CarBill data) {

    }

    @Override
    public void getOrderCostDetailFail(int code, String msg) {

    }

    @Override
    public void queryCarStatusSucceed(int enableDrive,String message) {
        //代驾无此接口
    }

    @Override
    public void queryCarStatusFail(int code,String message) {
        //代驾无此接口
    }

    @Override
    public void queryCovid_19Succeed(boolean isCovid_19) {
        //代驾无此接口
    }

    @Override
    public void queryCovid_19Fail() {
        //代驾无此接口
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachPresenter. The null checks in detachPresenter cover a fragment
        // destroyed before onCreateView ran.
        detachPresenter();
    }

    private void updateOrderFee(OrderTripInfo orderTripInfo) {
    }
}
