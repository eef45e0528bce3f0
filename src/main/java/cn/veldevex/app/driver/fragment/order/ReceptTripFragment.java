/*
 * Drives one reception trip order through its status steps with a sliding button. The order is
 * loaded into mOrder from the "orderId" argument. refreshViewByStatus then sets the button's text,
 * animation and right-hand fee area from that order's status. When a slide reaches state 2,
 * executeOrderApi picks the presenter request for the current status. Each success callback saves
 * the next status locally, speaks, shows a dialog, and on dismissal redraws the button and
 * notifies the hosting IOrderTripView. Event handlers react to cancellation, order change and live
 * cost updates for the same order.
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
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.RealTimeCostEvent;
import cn.veldevex.app.driver.fragment.order.presenter.IOrderExecutePresenter;
import cn.veldevex.app.driver.fragment.order.presenter.IUpdateWorkStatusPresenter;
import cn.veldevex.app.driver.fragment.order.presenter.OrderExecutePresenterImpl;
import cn.veldevex.app.driver.fragment.order.presenter.UpdateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.IOrderExecuteView;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

/**
 * Acts as its own slide listener and as the view for both presenters, so every request result
 * comes back through the callback methods below.
 */
public class ReceptTripFragment extends BaseTripFragment implements SlidingButton.OnStateChangedListener, IOrderExecuteView, IUpdateWorkStatusView {

    @BindView(R.id.bottom_view)
    View bottomView;

    @BindView(R.id.sliding_button)
    SlidingButton slidingButton;

    private IOrderExecutePresenter mOrderExecutePresenter;

    private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;

    /**
     * The order being executed. It is null only when the lookup in initData fails, which several
     * methods guard against. It is replaced by a freshly read copy on resume and on cancellation.
     */
    private NewOrder mOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_order_trip_fragment, container, false);
        // Order matters here: views must be bound before initSlidingButton and refreshViewByStatus
        // touch slidingButton and bottomView, and the presenters must exist before
        // refreshViewByStatus may ask for the current cost at status 50.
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
        // Re-reads the order each time the fragment comes back to the foreground, so a status
        // saved while it was paused shows up on the button.
        refreshOrderAndView();
    }

    private void refreshOrderAndView() {
        if (mOrder == null) return;
        // If the stored copy is gone, the old mOrder is kept and the view is left unchanged.
        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if (order != null) {
            mOrder = order;
            refreshViewByStatus();
        }
    }

    private void attachPresenter() {
        mOrderExecutePresenter = new OrderExecutePresenterImpl();
        mOrderExecutePresenter.viewAttach(this);
        mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
        mUpdateWorkStatusPresenter.viewAttach(this);
    }

    private void detachPresenter() {
        if (mOrderExecutePresenter != null) {
            mOrderExecutePresenter.viewDetach();
        }
        if (mUpdateWorkStatusPresenter != null) {
            mUpdateWorkStatusPresenter.viewDetach();
        }
    }

    private void initData() {
        // The arguments must carry a long under "orderId". An unknown id leaves mOrder null, shows
        // an error toast and closes the hosting activity.
        mOrder = getNewOrderById(getArguments().getLong("orderId"));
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
        // Slides are ignored while the fragment is hidden. Only state 2 sends a request, and every
        // failure callback puts the button back to state 1.
        if (!isVisible()) return;
        if (newState == 2) {
            executeOrderApi();
        }
    }

    private void executeOrderApi() {
        // Each status sends its own request with the order id and appointment type. Any other
        // status, such as 53, sends nothing.
        switch (mOrder.getIStatus()) {
            case 20: // 接单
                // A driver not yet at work is first switched to work status 1; the order itself is
                // then taken in updateWorkStatusSucceed.
                if (!getDriver().isWork()) { //司机上线
                    mUpdateWorkStatusPresenter.updateWorkStatus(1);
                } else {
                    mOrderExecutePresenter.handleOrder(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                }
                break;
            case 30: // 到达上车点
                mOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                break;
            case 40: // 前往终点
                mOrderExecutePresenter.gotoEnd(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                break;
            case 50: // 到达终点
                mOrderExecutePresenter.arrivedEnd(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                break;
        }
    }

    @Override
    public void refreshViewByStatus() {
        if (mOrder == null) return;
        // Success callbacks hide the bottom view while their dialog is up. It becomes visible
        // again here when the dialog is dismissed and the view is redrawn.
        bottomView.setVisibility(View.VISIBLE);
        switch (mOrder.getIStatus()) {
            case 20:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow0));
                slidingButton.setAnimEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case 30:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow1));
                slidingButton.setAnimEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case 40:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow2));
                slidingButton.setAnimEnabled(true);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
            case 50:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.text_btn_flow3));
                slidingButton.setRightLayoutVisibility(View.VISIBLE);
                slidingButton.setAnimEnabled(false);
                // One-price orders show the estimated cost at once, kept to two decimals. Other
                // orders show a loading indicator on the right until getCurrentCostSucceed or a
                // RealTimeCostEvent supplies the total.
                if (OrderUtils.isReceptOrderOnePrice(mOrder)) {
                    String feeStr = String.format(getString(R.string.button_text_order_fee), BigDecimalUtil.keepTwoStr(mOrder.getEstCost()));
                    slidingButton.stopRightLoadView();
                    slidingButton.setTvRightVisibility(View.VISIBLE);
                    slidingButton.setRightText(feeStr);
                } else {
                    slidingButton.setTvRightVisibility(View.GONE);
                    slidingButton.startRightLoadView();
                    mOrderExecutePresenter.getCurrentCost(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
                }
                break;
            // 53 is the status written by arrivedEndSucceed. The button is disabled, so no further
            // slide can send a request.
            case 53:
                slidingButton.setState(1);
                slidingButton.setCenterText(getString(R.string.tab_complete));
                slidingButton.setAnimEnabled(false);
                slidingButton.setEnabled(false);
                slidingButton.setRightLayoutVisibility(View.GONE);
                break;
        }
    }

    public void onEventMainThread(CancelOrderEvent event) {
        if (!isVisible()) return;
        EventUtil.removeEvent(event);
        IOrder iOrder = event.order;
        // Reacts only when the event's order matches the one shown here; a null order on either
        // side is ignored.
        if (mOrder != null && iOrder != null && mOrder.getId().longValue() == iOrder.getIOrderId()) {
            handleOrderCancel();
        }
    }

    private void handleOrderCancel() {
        // Re-reads the order so the cancel-reason checks see the latest saved fields. If it is no
        // longer stored, no dialog appears.
        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if (order != null) {
            mOrder = order;
            String content;
            // Chooses the message by who cancelled: the owner, the system, or a generic cancelled
            // text when neither check matches.
            if (OrderUtils.cancelByOwner(order)) {
                content = getString(R.string.label_walker_cancel_reason);
            } else if (OrderUtils.cancelBySystem(mOrder)) {
                content = getString(R.string.label_platform_cancel_reason);
            } else {
                content = getString(R.string.msg_order_canceled);
            }
            // On confirmation the local order is deleted, the app returns home and the host view
            // is told. endChat below runs as soon as the dialog is shown, not after the click.
            showInfoDialog(getString(R.string.dialog_zebra_tip), content, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    deleteOrder(mOrder);
                    toHomeActivity();
                    IOrderTripView orderTripView = getOrderTripView();
                    if (orderTripView != null) {
                        orderTripView.orderCanceled();
                    }
                }
            }, false);
            endChat(mOrder);
        }
    }

    public void onEventMainThread(ChangeOrderEvent event) {
        if (!isVisible()) return;
        EventUtil.removeEvent(event);
        if (mOrder != null && mOrder.getId().longValue() == event.orderId) {
            handleOrderChange();
        }
    }

    private void handleOrderChange() {
        // Announces the change by speech first. Unlike cancellation, the order is not re-read
        // before the dialog is shown.
        TTSUtils.getInstance().playText(getString(R.string.text_order_change_by_walker));
        showInfoDialog(getString(R.string.dialog_zebra_tip),
                getString(R.string.dialog_order_change_content),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        deleteOrder(mOrder);
                        toHomeActivity();
                        IOrderTripView orderTripView = getOrderTripView();
                        if (orderTripView != null) {
                            orderTripView.orderChanged();
                        }
                    }
                }, false);
        endChat(mOrder);
    }

    public void onEventMainThread(RealTimeCostEvent event) {
        EventUtil.removeEvent(event);

        // One-price orders keep the estimated cost set in refreshViewByStatus, so live totals are
        // dropped for them. Unlike the other handlers, this one also runs while the fragment is
        // hidden.
        if (OrderUtils.isReceptOrderOnePrice(mOrder)) return;

        OrderTripInfo orderTripInfo = event.orderTripInfo;
        updateOrderFee(orderTripInfo);
    }

    @Override
    public void updateWorkStatusSucceed(int workStatus) {
        if (!isVisible()) return;
        // Only a switch to work status 1 continues. The driver record is saved, a
        // BDLocWorkStatusEvent(1) is sent, and the handleOrder request goes out, finishing the
        // slide begun in executeOrderApi.
        if (workStatus == 1) {
            Driver driver = getDriver();
            driver.setWorkStatus(workStatus);
            updateDriver(driver);
            EventUtil.sendEvent(new BDLocWorkStatusEvent(1));
            mOrderExecutePresenter.handleOrder(mOrder.getIOrderId(), mOrder.getIOrderAppointType());
        }
    }

    @Override
    public void updateWorkStatusFail(int code, int errorType, String msg) {
        if (!isVisible()) return;
        // Resets the button so the driver can slide again. It shows the server message, or a
        // generic failure text when the message is null or empty.
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
    }

    @Override
    public void handleOrderSucceed() {
        if (!isVisible()) return;
        addDriverLog(4);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow0));
        // Moves the local order from 20 to 30 and stamps the time it was taken before saving. The
        // next refreshViewByStatus therefore shows the arrive-at-pickup step.
        mOrder.setHandleTime(System.currentTimeMillis());
        mOrder.setStatus(30);
        updateOrder(mOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow0), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog can be dismissed after the fragment is hidden, so visibility is
                // checked again before touching views or the host.
                if (!isVisible()) return;
                refreshViewByStatus();
                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.handleOrder();
                }
            }
        });
    }

    @Override
    public void handleOrderFail(int code, String msg) {
        if (!isVisible()) return;
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
    }

    @Override
    public void arrivedStartSucceed() {
        if (!isVisible()) return;
        addDriverLog(5);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow1));
        // Moves the local order from 30 to 40, so the redraw on dismissal shows the
        // go-to-destination step with animation on.
        mOrder.setStatus(40);
        updateOrder(mOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow1), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isVisible()) return;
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
        if (!isVisible()) return;
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
    }

    @Override
    public void gotoEndSucceed() {
        if (!isVisible()) return;
        addDriverLog(6);
        bottomView.setVisibility(View.GONE);
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow2));
        // Moves the local order from 40 to 50. The redraw on dismissal then starts the fee
        // display, either the fixed estimate or a current-cost request.
        mOrder.setStatus(50);
        updateOrder(mOrder);
        showSuccessDialog(getString(R.string.text_dialog_flow2), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isVisible()) return;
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
        if (!isVisible()) return;
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
    }

    @Override
    public void arrivedEndSucceed(CarBill mBill) {
        if (!isVisible()) return;
        addDriverLog(7);
        bottomView.setVisibility(View.GONE);
        // Marks the order complete locally and ends its chat before the bill decides which screen
        // follows.
        mOrder.setStatus(53);
        updateOrder(mOrder);
        endChat(mOrder);

        // The bill counts as new only when it is non-null and its status is 53. A new bill is
        // announced by speech and leads to the settlement confirmation screen; anything else,
        // including a null bill, leads to the order detail screen.
        final boolean isNewOrder = mBill != null && mBill.getStatus() == 53;
        final CarBill carBill = mBill;
        if (isNewOrder) {
            TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow3));
        }
        showSuccessDialog(getString(R.string.text_dialog_flow3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isVisible()) return;
                refreshViewByStatus();
                // The order is deleted only after refreshViewByStatus has drawn the completed
                // state from it, and it is still passed to the next screen.
                deleteOrder(mOrder);
                if (isNewOrder) {
                    toSettlementConfirmationActivity(carBill, mOrder);
                } else {
                    toOrderDetailActivity(carBill, mOrder);
                }
                IOrderTripView orderTripView = getOrderTripView();
                if (orderTripView != null) {
                    orderTripView.arrivedEnd(carBill);
                }
            }
        });
    }

    @Override
    public void arrivedEndFail(int code, String msg) {
        if (!isVisible()) return;
        slidingButton.setState(1);
        ToastUtils.error(TextUtils.isEmpty(msg) ? getString(R.string.toast_handle_failed) : msg);
    }

    @Override
    public void getCurrentCostSucceed(OrderTripInfo orderTripInfo) {
        if (!isVisible()) return;
        // Shows the fetched total on the button and then forwards the same trip info to the host
        // view.
        updateOrderFee(orderTripInfo);
        IOrderTripView orderTripView = getOrderTripView();
        if (orderTripView != null) {
            orderTripView.getCurrentCost(orderTripInfo);
        }
    }

    private void updateOrderFee(OrderTripInfo orderTripInfo) {
        if (orderTripInfo != null) {
            // The total cost goes through Double.valueOf and is kept to two decimals in the fee
            // text. A null trip info leaves the loading indicator running.
            String feeStr = String.format(getString(R.string.button_text_order_fee), BigDecimalUtil.keepTwoStr(Double.valueOf(orderTripInfo.getTotalCost())));
            slidingButton.stopRightLoadView();
            slidingButton.setTvRightVisibility(View.VISIBLE);
            slidingButton.setRightText(feeStr);
        }
    }

    @Override
    public void queryCovid_19Succeed(boolean isPositive) {

    }

    @Override
    public void queryCovid_19Fail() {

    }

    @Override
    public void getOrderCostDetailSucceed(CarBill mCarBill) {

    }

    @Override
    public void getOrderCostDetailFail(int errorCode, String errorMsg) {

    }

    @Override
    public void queryCarStatusFail(int errorCode, String errorMsg) {

    }

    @Override
    public void queryCarStatusSucceed(int code, String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached and the right-hand loader is stopped when the fragment is
        // destroyed.
        detachPresenter();
        stopLoadView();
    }

    private void stopLoadView() {
        slidingButton.stopRightLoadView();
    }

}
