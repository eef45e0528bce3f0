/*
 * Drives a chartered order through its status steps (20, 30, 40, 50, then 53 or another final
 * status) with a sliding button. When the button reports state 2, executeOrderApi picks the
 * presenter call that matches the current status. Each presenter success callback sets and stores
 * the new status, logs the step, speaks a prompt and shows a success dialog. Dismissing that
 * dialog redraws the button and notifies the host IOrderTripView. Failure callbacks put the button
 * back to state 1 and show a toast. The order is loaded from the arguments in onCreateView and
 * reloaded in onResume, presenters live from creation until onDestroy, and a cancel event for the
 * same order ends the trip.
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
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.fragment.order.presenter.CharteredOrderExecutePresenterImpl;
import cn.veldevex.app.driver.fragment.order.presenter.ICharteredOrderExecutePresenter;
import cn.veldevex.app.driver.fragment.order.presenter.IUpdateWorkStatusPresenter;
import cn.veldevex.app.driver.fragment.order.presenter.UpdateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.ICharteredOrderExecuteView;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

/**
 * 包车订单行程工作流
 */

public class CharteredOrderTripFragment extends BaseTripFragment implements SlidingButton.OnStateChangedListener,
        ICharteredOrderExecuteView, IUpdateWorkStatusView {
    /**
     * Bound in onCreateView, and it must be bound before initSlidingButton uses it. When it
     * reports state 2 the next step runs; the fragment sets it back to state 1 on every redraw and
     * every failure.
     */
    @BindView(R.id.sliding_button)
    SlidingButton slidingButton;
    /**
     * Made visible by refreshViewByStatus and hidden by every success callback, so it stays hidden
     * until the success dialog is dismissed and the view is redrawn.
     */
    @BindView(R.id.bottom_view)
    View bottomView;

    /**
     * Null when the lookup in initData finds nothing. It is replaced by refreshOrderAndView when a
     * fresh copy is found, and reloaded from the database on cancel.
     */
    private CharteredOrder mCharteredOrder;
    /**
     * Both presenters are created and attached in attachPresenter and detached in onDestroy, so
     * they are reachable only between those two calls.
     */
    private ICharteredOrderExecutePresenter mCharteredOrderExecutePresenter;
    private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_order_trip_fragment, container, false);
        ButterKnife.bind(this, view);
        attachPresenter();
        initSlidingButton();
        initData();
        refreshViewByStatus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up status changes stored while the fragment was hidden, because success dialogs
        // skip their redraw when the fragment is not visible.
        refreshOrderAndView();
    }

    /**
     * 页面恢复时刷新订单数据和页面
     */
    private void refreshOrderAndView() {
        if (null == mCharteredOrder) {
            return;
        }
        CharteredOrder charteredOrder = getCharteredOrderById(mCharteredOrder.getIOrderId());
        // A failed lookup keeps the previous copy rather than clearing it, so the view can still
        // be drawn.
        if (null != charteredOrder) {
            mCharteredOrder = charteredOrder;
        }
        refreshViewByStatus();
    }

    private void attachPresenter() {
        mCharteredOrderExecutePresenter = new CharteredOrderExecutePresenterImpl();
        mCharteredOrderExecutePresenter.viewAttach(this);
        mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
        mUpdateWorkStatusPresenter.viewAttach(this);
    }

    private void detachPresenter() {
        if (null != mCharteredOrderExecutePresenter) {
            mCharteredOrderExecutePresenter.viewDetach();
        }
        if (null != mUpdateWorkStatusPresenter) {
            mUpdateWorkStatusPresenter.viewDetach();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        // A missing "orderId" key gives 0 from Bundle.getLong, and that 0 is then looked up like
        // any other id.
        long orderId = bundle.getLong("orderId");
        mCharteredOrder = getCharteredOrderById(orderId);
        if (null == mCharteredOrder) {
            ToastUtils.error(getString(R.string.toast_order_data_error));
            getActivity().finish();
        }
    }

    private void initSlidingButton() {
        slidingButton.setOnStateChangedListener(this);
    }

    @Override
    public void onStateChanged(int state) {
        // Ignores every other button state and any slide made while the fragment is not visible.
        if (isVisible() && state == 2) {
            executeOrderApi();
        }
    }

    private void executeOrderApi() {
        // Maps the current status to the step that leaves it; for example status 30 calls
        // charteredArrivedStart, whose success sets 40. Any other status, such as 53, calls
        // nothing.
        switch (mCharteredOrder.getIStatus()) {
            case 20:// 接单
                // 如果不是出车状态先更新成出车再走接单逻辑
                if (!getDriver().isWork()) {
                    mUpdateWorkStatusPresenter.updateWorkStatus(1);
                } else {
                    mCharteredOrderExecutePresenter.charteredHandleOrder(mCharteredOrder.getIOrderId());
                }
                break;
            case 30:// 到达起点
                mCharteredOrderExecutePresenter.charteredArrivedStart(mCharteredOrder.getIOrderId());
                break;
            case 40:// 前往终点
                mCharteredOrderExecutePresenter.charteredGotoEnd(mCharteredOrder.getIOrderId());
                break;
            case 50:// 到达终点
                mCharteredOrderExecutePresenter.charteredArrivedEnd(mCharteredOrder.getIOrderId());
                break;
            default:
        }
    }

    @Override
    public void refreshViewByStatus() {
        if (null == mCharteredOrder) {
            return;
        }
        bottomView.setVisibility(View.VISIBLE);
        // Each status shows the label for its next action. Status 53 also disables the button, and
        // any unlisted status leaves the button as it was while the bottom view is still shown.
        switch (mCharteredOrder.getIStatus()) {
            case 20:// 待接单
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow0));
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case 30:// 已接单
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow1));
                slidingButton.setAnimEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case 40:// 已到达起点
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow2));
                slidingButton.setAnimEnabled(true);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case 50:// 前往终点中
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow3));
                slidingButton.setAnimEnabled(false);
                slidingButton.setRightLayoutVisibility(View.VISIBLE);

                // 按钮文字
                String btnOrderFee = String.format(getString(R.string.button_text_order_fee),
                        BigDecimalUtil.keepTwoStr(mCharteredOrder.getStartingFee()));
                // The right-hand area shows the starting fee passed through
                // BigDecimalUtil.keepTwoStr into the button_text_order_fee format; its loading
                // view is stopped first.
                slidingButton.stopRightLoadView();
                slidingButton.setTvRightVisibility(View.VISIBLE);
                slidingButton.setRightText(btnOrderFee);
                break;
            case 53:// 完成
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.tab_complete));
                slidingButton.setAnimEnabled(false);
                slidingButton.setEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles cancel events on the main thread. The event is removed only when the visibility
     * check passes, and only an order whose IOrderId matches this one is handled.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(event);
        IOrder iOrder = event.order;
        if (null == mCharteredOrder || null == iOrder) {
            return;
        }
        if (mCharteredOrder.getIOrderId() == iOrder.getIOrderId()) {
            // 只处理同一个订单
            handleOrderCancel();
        }
    }

    private void handleOrderCancel() {
        // Reloads by database id so the cancel fields read by OrderUtils are current. If neither
        // the owner nor the system is found as the canceller, the dialog text stays empty.
        mCharteredOrder = getDbHelper().getCharterOrderById(mCharteredOrder.getId());
        String alertText = "";
        if (OrderUtils.cancelByCharteredOwner(mCharteredOrder)) {
            alertText = getString(R.string.label_walker_cancel_reason);
        } else if (OrderUtils.cancelByCharterdeSystem(mCharteredOrder)) {
            alertText = getString(R.string.label_platform_cancel_reason);
        }
        showInfoDialog(getString(R.string.dialog_zebra_tip), alertText, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Deletes the local order and leaves for the home screen only after the driver
                // confirms. endChat below runs at once, without waiting for the dialog.
                deleteOrder(mCharteredOrder);
                toHomeActivity();
                IOrderTripView orderTripView = getOrderTripView();
                if (null != orderTripView) {
                    orderTripView.orderCanceled();
                }
            }
        }, false);
        endChat(mCharteredOrder);
    }

    @Override
    public void updateWorkStatusSucceed(int status) {
        if (!isVisible()) {
            return;
        }
        if (status == 1) {
            Driver driver = getDriver();
            driver.setWorkStatus(status);
            updateDriver(driver);
            // 更新百度工作状态
            EventUtil.sendEvent(new BDLocWorkStatusEvent(1));
            // 执行订单接口
            mCharteredOrderExecutePresenter.charteredHandleOrder(mCharteredOrder.getIOrderId());
        }
    }

    @Override
    public void updateWorkStatusFail(int status, int errorCode, String msg) {
        // Setting state 1 lets the driver slide again; the server message is shown, or a generic
        // text when it is empty.
        if (isVisible()) {
            slidingButton.setState(1);
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }
    }

    @Override
    public void charteredHandleOrderSucceed() {
        if (!isVisible()) {
            return;
        }
        addDriverLog(4);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow0));
        mCharteredOrder.setOrderStatus(30);
        mCharteredOrder.setHandleTime(System.currentTimeMillis());
        updateOrder(mCharteredOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow0), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isVisible()) {
                    refreshViewByStatus();
                    IOrderTripView orderTripView = getOrderTripView();
                    if (null != orderTripView) {
                        orderTripView.handleOrder();
                    }
                }
            }
        });
    }

    @Override
    public void charteredHandleOrderFail(int errorCode, String msg) {
        if (isVisible()) {
            slidingButton.setState(1);
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }
    }

    @Override
    public void charteredArrivedStartSucceed() {
        if (!isVisible()) {
            return;
        }
        addDriverLog(5);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow1));
        mCharteredOrder.setOrderStatus(40);
        updateOrder(mCharteredOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow1), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isVisible()) {
                    refreshViewByStatus();
                    IOrderTripView orderTripView = getOrderTripView();
                    if (null != orderTripView) {
                        orderTripView.arrivedStart();
                    }
                }
            }
        });
    }

    @Override
    public void charteredArrivedStartFail(int errorCode, String msg) {
        if (isVisible()) {
            slidingButton.setState(1);
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }
    }

    @Override
    public void charteredGotoEndSucceed() {
        if (!isVisible()) {
            return;
        }
        addDriverLog(6);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow2));
        mCharteredOrder.setOrderStatus(50);
        updateOrder(mCharteredOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow2), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isVisible()) {
                    refreshViewByStatus();
                    IOrderTripView orderTripView = getOrderTripView();
                    if (null != orderTripView) {
                        orderTripView.gotoEnd();
                    }
                }
            }
        });
    }

    @Override
    public void charteredGotoEndFail(int errorCode, String msg) {
        if (isVisible()) {
            slidingButton.setState(1);
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }
    }

    @Override
    public void charteredArrivedEndSucceed(CharteredOrder charteredOrder) {
        if (!isVisible()) {
            return;
        }
        addDriverLog(7);
        bottomView.setVisibility(View.GONE);
        mCharteredOrder.setOrderStatus(charteredOrder.getOrderStatus());
        updateOrder(mCharteredOrder);

        endChat(mCharteredOrder);

        // 如果到达结束是53，当新订单处理
        final boolean isNewOrder = null != charteredOrder && charteredOrder.getOrderStatus() == 53;
        if (isNewOrder) {
            TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow3));
        }
        showSuccessDialog(getString(R.string.text_dialog_flow3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isVisible()) {
                    refreshViewByStatus();
                    if (isNewOrder) {
                        toCharteredSettlementConfirmationActivity(charteredOrder);
                    } else {
                        toCharteredOrderDetailActivity(charteredOrder);
                    }
                    IOrderTripView orderTripView = getOrderTripView();
                    if (null != orderTripView) {
                        orderTripView.charteredArrivedEnd(charteredOrder);
                    }
                }
            }
        });
    }

    @Override
    public void charteredArrivedEndFail(int errorCode, String msg) {
        if (isVisible()) {
            slidingButton.setState(1);
            ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachPresenter();
        stopLoadView();
    }

    private void stopLoadView() {
        slidingButton.stopRightLoadView();
    }

    /**
     * The interfaces require these callbacks, but this fragment takes no action on them.
     */
    @Override
    public void queryCarStatusSucceed(int status, String statusReason) {

    }

    @Override
    public void queryCarStatusFail(int errorCode, String msg) {

    }

    @Override
    public void getCurrentCostSucceed(OrderTripInfo orderTripInfo) {

    }

    @Override
    public void getOrderCostDetailSucceed(CarBill carBill) {

    }

    @Override
    public void getOrderCostDetailFail(int errorCode, String message) {

    }

    @Override
    public void queryCovid_19Succeed(boolean showCovid_19Btn) {

    }

    @Override
    public void queryCovid_19Fail() {

    }
}
