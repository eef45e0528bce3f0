/*
 * Drives the trip screen, where a driver moves one order through its steps by sliding a button. A
 * slide to state 2 calls executeOrderApi, which picks a presenter request from the order's status.
 * Each success callback writes any new status into the local order, logs it, speaks and shows a
 * dialog; on dismissal refreshViewByStatus redraws the button and the hosting IOrderTripView is
 * told. Each failure callback puts the slider back to state 1, while cancel, change and real-time
 * cost events arrive through the onEventMainThread handlers.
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

public class OrderTripFragment extends BaseTripFragment implements
    SlidingButton.OnStateChangedListener, IOrderExecuteView, IUpdateWorkStatusView {

  /**
   * Slider the driver drags to trigger the next step; its centre text, right-hand fee area and
   * enabled state follow the order status.
   */
  @BindView(R.id.sliding_button)
  SlidingButton slidingButton;

  @BindView(R.id.bottom_view)
  View bottomView;

  /**
   * Working copy of the order loaded by id; success callbacks change it and persist it with
   * updateOrder, and refreshOrderAndView or handleOrderCancel may replace it with a freshly loaded
   * copy.
   */
  private NewOrder mOrder;

  //请求接口
  private IOrderExecutePresenter mOrderExecutePresenter;
  private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.view_order_trip_fragment, container, false);
    // Views must be bound before anything below touches slidingButton or bottomView.
    ButterKnife.bind(this, rootView);

    // Presenters come first because refreshViewByStatus, for an order in status 5, immediately
    // asks mOrderExecutePresenter for the current cost.
    attachPresenter();

    initSlidingButton();
    initData();

    // If initData found no order this returns at once, leaving only the toast and the finishing
    // activity.
    refreshViewByStatus();

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the order on every resume so the button reflects the stored status rather than the
    // copy held since creation.
    refreshOrderAndView();
  }

  /**刷新当前订单数据并刷新界面**/
  private void refreshOrderAndView(){
    if(mOrder == null){
      return;
    }
    // If the order can no longer be loaded, the old copy and the current view are kept unchanged.
    NewOrder lastOrder = getNewOrderById(mOrder.getIOrderId());
    if(lastOrder != null){
      mOrder = lastOrder;
      refreshViewByStatus();
    }
  }

  //绑定Presenter
  private void attachPresenter() {
    /**行程中Presenter*/
    mOrderExecutePresenter = new OrderExecutePresenterImpl();
    mOrderExecutePresenter.viewAttach(this);

    /**更新服务状态Presenter*/
    mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
    mUpdateWorkStatusPresenter.viewAttach(this);
  }

  //解绑Presenter
  private void detachPresenter() {
    // Null checks keep this harmless if onCreateView never reached attachPresenter.
    if(mOrderExecutePresenter != null){
      mOrderExecutePresenter.viewDetach();
    }
    if(mUpdateWorkStatusPresenter != null){
      mUpdateWorkStatusPresenter.viewDetach();
    }
  }

  private void initData() {
    // Expects an "orderId" long in the arguments; getArguments() must not be null here.
    mOrder = getNewOrderById(getArguments().getLong("orderId"));
    // A missing order ends the hosting activity instead of showing an empty trip.
    if (null == mOrder) {
      ToastUtils.error(getString(R.string.toast_order_data_error));
      getActivity().finish();
    }
  }

  private void initSlidingButton() {
    slidingButton.setOnStateChangedListener(this);
  }

  @Override
  public void onStateChanged(int state) {
    // Only slider state 2 submits, and only while the fragment is visible, so a slide on a hidden
    // fragment is ignored.
    if (isVisible() && state == 2) {
      executeOrderApi();
    }
  }

  //提交订单操作接口
  private void executeOrderApi() {
    int status = mOrder.getIStatus();
    switch (status) {
      case 2:               //开始处理
        // For a normal appointment order the request depends on two checks: a driver who is not at
        // work first gets work status 1, and updateWorkStatusSucceed then sends handleOrder; a
        // driver at work sends handleOrder unless OrderUtils.isAppointOrderStartHandle already
        // holds, in which case arrivedStart is sent.
        if (OrderUtils.isNormalAppointOrder(mOrder)) {          //预约里程单
          Driver driver = getDriver();
          if (!driver.isWork()) {
            mUpdateWorkStatusPresenter.updateWorkStatus(1);
          } else {
            if (!OrderUtils.isAppointOrderStartHandle(mOrder)) {  //没在前往接驾地点
              mOrderExecutePresenter.handleOrder(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
            } else {
              mOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
            }
          }
        } else {                                    //非预约里程单、实时里程单
          // Every other order in status 2 skips handleOrder and goes straight to arrivedStart.
          mOrderExecutePresenter.arrivedStart(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
        }
        break;
      case 3:               //抵达出发地
        mOrderExecutePresenter.gotoEnd(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
        break;
      case 5:               //出发前往目的地
        mOrderExecutePresenter.arrivedEnd(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
        break;
      // Any other status, including 53, sends nothing.
      default:
        break;
    }
  }

  /**
   * @Title: refreshViewByStatus
   * @Description: 录单界面根据订单状态更新界面
   */
  @Override
  public void refreshViewByStatus() {
    if (null == mOrder) {
      return;
    }
    // Each success callback hides bottomView before its dialog; it is shown again here.
    bottomView.setVisibility(View.VISIBLE);
    int status = mOrder.getIStatus();
    switch (status) {
      case 2:               //开始处理
        if (OrderUtils.isNormalAppointOrder(mOrder)) {          //预约里程单
          // Both branches set state 1 and hide the right area; only the label differs, flow0
          // before the appointment is handled and flow1 after.
          if (!OrderUtils.isAppointOrderStartHandle(mOrder)) {  //没在前往接驾地点
            slidingButton.setState(1);
            slidingButton.setCenterText(getString(R.string.text_btn_flow0));
            slidingButton.setRightLayoutVisibility(View.GONE);
          } else {
            slidingButton.setState(1);
            slidingButton.setCenterText(getString(R.string.text_btn_flow1));
            slidingButton.setRightLayoutVisibility(View.GONE);
          }
        } else {                                    //非预约里程单
          slidingButton.setState(1);
          slidingButton.setCenterText(getString(R.string.text_btn_flow1));
          slidingButton.setRightLayoutVisibility(View.GONE);
        }
        slidingButton.setAnimEnabled(false);
        break;
      case 3:               //抵达出发地
        slidingButton.setState(1);
        slidingButton.setCenterText(getString(R.string.text_btn_flow2));
        slidingButton.setRightLayoutVisibility(View.GONE);
        slidingButton.setAnimEnabled(true);
        break;
      case 5:               //出发前往目的地
        slidingButton.setState(1);
        slidingButton.setCenterText(getString(R.string.text_btn_flow3));
        slidingButton.setRightLayoutVisibility(View.VISIBLE);
        slidingButton.setTvRightVisibility(View.GONE);
        // In status 5 the right side shows a loading view until getCurrentCost answers and
        // updateOrderFee replaces it with the fee text.
        slidingButton.startRightLoadView();
        slidingButton.setAnimEnabled(false);
        mOrderExecutePresenter.getCurrentCost(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
        break;
      case 53:       //计费完成
        slidingButton.setState(1);
        slidingButton.setCenterText(getString(R.string.tab_complete));
        slidingButton.setAnimEnabled(false);
        // The only place the slider is disabled; nothing in this class enables it again.
        slidingButton.setEnabled(false);
        slidingButton.setRightLayoutVisibility(View.GONE);
        break;
      // Other statuses leave the slider as it was and only show bottomView.
      default:
        break;
    }
  }

  public void onEventMainThread(CancelOrderEvent e) {
    if (isVisible()) {
      // The event is removed only while the fragment is visible.
      EventUtil.removeEvent(e);
      IOrder cancelOrder = e.order;
      // Ids are compared so a cancel for another order is ignored; if either order is null nothing
      // happens.
      if (null != mOrder && cancelOrder != null && mOrder.getIOrderId() == cancelOrder.getIOrderId()) {
        handleOrderCancel();
      }
    }
  }

  /**
   * 处理订单被取消
   */
  private void handleOrderCancel() {
    // Reloaded so the cancel fields read below are the stored ones; if the order is gone no dialog
    // is shown.
    NewOrder lastOrder = getNewOrderById(mOrder.getIOrderId());
    if(lastOrder != null){
      mOrder = lastOrder;

      String message = null;
      // Owner cancellation is checked before system cancellation, and an order matching neither
      // gets the generic message; lastOrder and mOrder are the same object at this point.
      if (OrderUtils.cancelByOwner(lastOrder)) {
        message = getString(R.string.label_walker_cancel_reason);
      } else if (OrderUtils.cancelBySystem(mOrder)) {
        message = getString(R.string.label_platform_cancel_reason);
      } else {
        message = getString(R.string.msg_order_canceled);
      }

      showInfoDialog(getString(R.string.dialog_zebra_tip), message, new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
          // On confirm the local order is deleted, the app goes home and the host is told, in that
          // order.
          dialog.dismissWithAnimation();
          deleteOrder(mOrder);

          toHomeActivity();

          IOrderTripView orderProceedView = getOrderTripView();
          if (orderProceedView != null) {
            orderProceedView.orderCanceled();
          }
        }
      }, false);

      // The chat is ended as soon as the dialog is shown, not when it is confirmed.
      endChat(mOrder);
    }
  }

  public void onEventMainThread(ChangeOrderEvent e) {
    if (isVisible()) {
      EventUtil.removeEvent(e);
      if (mOrder != null && mOrder.getIOrderId() == e.orderId) {
        handleOrderChange();
      }
    }
  }

  /**
   * 处理订单变更信息
   */
  private void handleOrderChange() {
    // The spoken prompt plays before the dialog; as with cancellation, the chat ends at once and
    // the order is deleted only on confirm.
    TTSUtils.getInstance().playText(getString(R.string.text_order_change_by_walker));
    String message = getString(R.string.dialog_order_change_content);
    showInfoDialog(getString(R.string.dialog_zebra_tip), message, new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        deleteOrder(mOrder);
        toHomeActivity();

        IOrderTripView orderProceedView = getOrderTripView();
        if (orderProceedView != null) {
          orderProceedView.orderChanged();
        }
      }
    }, false);
    endChat(mOrder);
  }

  public void onEventMainThread(RealTimeCostEvent e) {
    // Unlike the cancel and change handlers, this removes and applies the event whether or not the
    // fragment is visible.
    EventUtil.removeEvent(e);
    OrderTripInfo alreadyDoneInfo = e.orderTripInfo;
    updateOrderFee(alreadyDoneInfo);
  }

  @Override
  public void updateWorkStatusSucceed(int workStatus) {
    // Only work status 1 continues: the driver record is saved with it, a BDLocWorkStatusEvent(1)
    // is sent and the handleOrder call deferred by executeOrderApi is made.
    if (isVisible() && workStatus == 1) {
      Driver driver = getDriver();
      driver.setWorkStatus(workStatus);
      updateDriver(driver);

      EventUtil.sendEvent(new BDLocWorkStatusEvent(1));
      mOrderExecutePresenter.handleOrder(mOrder.getIOrderId(),mOrder.getIOrderAppointType());
    }
  }

  @Override
  public void updateWorkStatusFail(int errorCode, int cmsCode, String errMsg) {
    // Returning the slider to state 1 lets the driver slide again; the server message is shown, or
    // a generic failure text when it is null or empty. The other fail callbacks below do the same.
    if (isVisible()) {
      slidingButton.setState(1);
      ToastUtils.error(TextUtils.isEmpty(errMsg) ? getString(R.string.toast_handle_failed) : errMsg);
    }
  }

  @Override
  public void handleOrderSucceed() {
    if (isVisible()) {
      // The status is not changed here; only the handle time is stored, and the later refresh
      // shows flow0 or flow1 depending on OrderUtils.isAppointOrderStartHandle for this order.
      mOrder.setHandleTime(System.currentTimeMillis());
      updateOrder(mOrder);
      addDriverLog(4);
      bottomView.setVisibility(View.GONE);
      TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow0));
      showSuccessDialog(getString(R.string.text_dialog_flow0), new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          // Visibility is checked again because the dialog may be dismissed after the fragment is
          // no longer shown.
          if (isVisible()) {
            refreshViewByStatus();

            IOrderTripView orderProceedView = getOrderTripView();
            if(orderProceedView != null){
              orderProceedView.handleOrder();
            }
          }
        }
      });
    }
  }

  @Override
  public void handleOrderFail(int errorCode, String errMsg) {
    if (isVisible()) {
      slidingButton.setState(1);
      ToastUtils.error(TextUtils.isEmpty(errMsg) ? getString(R.string.toast_handle_failed) : errMsg);
    }
  }

  @Override
  public void arrivedStartSucceed() {
    if (isVisible()) {
      addDriverLog(5);
      bottomView.setVisibility(View.GONE);
      TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow1));
      // Status moves from 2 to 3 locally before the dialog, so the refresh on dismissal shows the
      // flow2 label.
      mOrder.setStatus(3);
      updateOrder(mOrder);
      showSuccessDialog(getString(R.string.text_dialog_flow1), new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (isVisible()) {
            refreshViewByStatus();

            IOrderTripView orderProceedView = getOrderTripView();
            if(orderProceedView != null){
              orderProceedView.arrivedStart();
            }
          }
        }
      });
    }
  }

  @Override
  public void arrivedStartFail(int errorCode, String errMsg) {
    if (isVisible()) {
      slidingButton.setState(1);
      ToastUtils.error(TextUtils.isEmpty(errMsg) ? getString(R.string.toast_handle_failed) : errMsg);
    }
  }

  @Override
  public void gotoEndSucceed() {
    if (isVisible()) {
      addDriverLog(6);
      bottomView.setVisibility(View.GONE);
      TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow2));
      // Status moves from 3 to 5, so the refresh on dismissal starts the loading view and the
      // current cost request.
      mOrder.setStatus(5);
      updateOrder(mOrder);
      showSuccessDialog(getString(R.string.text_dialog_flow2), new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (isVisible()) {
            refreshViewByStatus();

            IOrderTripView orderProceedView = getOrderTripView();
            if(orderProceedView != null){
              orderProceedView.gotoEnd();
            }
          }
        }
      });
    }
  }

  @Override
  public void gotoEndFail(int errorCode, String errMsg) {
    if (isVisible()) {
      slidingButton.setState(1);
      ToastUtils.error(TextUtils.isEmpty(errMsg) ? getString(R.string.toast_handle_failed) : errMsg);
    }
  }

  @Override
  public void arrivedEndSucceed(CarBill carBill) {
    if (isVisible()) {
      addDriverLog(7);
      bottomView.setVisibility(View.GONE);
      // Mini-app real-time and mini scan-QR orders are stored as status 6, all others as 53;
      // refreshViewByStatus has no case for 6, so such an order keeps its slider as it was.
      if(OrderUtils.isMiNiAppRealTimeOrder(mOrder) || OrderUtils.isMiniScanQrOrder(mOrder)){
        mOrder.setStatus(6);
      }else{
        mOrder.setStatus(53);
      }
      updateOrder(mOrder);

      endChat(mOrder);

      // Example: a bill with status 53 plays the spoken prompt and leads to settlement
      // confirmation; a null bill on a normal order is silent and opens the order detail, which
      // receives null as the bill.
      boolean isNewOrder = carBill != null && carBill.getStatus() == 53;

      if(isNewOrder){
        TTSUtils.getInstance().playText(getString(R.string.text_dialog_flow3));
      }

      showSuccessDialog(getString(R.string.text_dialog_flow3), new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (isVisible()) {
            refreshViewByStatus();
            // Mini-app orders always go to settlement confirmation, whatever the bill says.
            if(isNewOrder || OrderUtils.isMiNiAppRealTimeOrder(mOrder) || OrderUtils.isMiniScanQrOrder(mOrder)){
              toSettlementConfirmationActivity(carBill,mOrder);
            }else{
              toOrderDetailActivity(carBill,mOrder);
            }

            IOrderTripView orderProceedView = getOrderTripView();
            if(orderProceedView != null){
              orderProceedView.arrivedEnd(carBill);
            }
          }
        }
      });
    }
  }

  @Override
  public void arrivedEndFail(int errorCode, String errMsg) {
    if (isVisible()) {
      slidingButton.setState(1);
      ToastUtils.error(TextUtils.isEmpty(errMsg) ? getString(R.string.toast_handle_failed) : errMsg);
    }
  }

  @Override
  public void getCurrentCostSucceed(OrderTripInfo orderTripInfo) {
    if (isVisible()) {
      updateOrderFee(orderTripInfo);

      // The host receives the same trip info after the button is updated.
      IOrderTripView orderProceedView = getOrderTripView();
      if(orderProceedView != null){
        orderProceedView.getCurrentCost(orderTripInfo);
      }
    }
  }

  /**更新行程费用展示**/
  private void updateOrderFee(OrderTripInfo orderTripInfo) {
    if (null != orderTripInfo) {
      // Total cost is formatted to two decimals by BigDecimalUtil.keepTwoStr and placed into the
      // fee string; a null info leaves the loading view running.
      String text = String.format(getString(R.string.button_text_order_fee), BigDecimalUtil.keepTwoStr(orderTripInfo.getTotalCost()));
      slidingButton.stopRightLoadView();
      slidingButton.setTvRightVisibility(View.VISIBLE);
      slidingButton.setRightText(text);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaching first stops presenter callbacks reaching this fragment after destruction;
    // stopLoadView then ends the right-side animation.
    detachPresenter();
    stopLoadView();
  }

  //停止右边滚动动效
  private void stopLoadView(){
    slidingButton.stopRightLoadView();
  }

  /**
   * These view callbacks have no effect on this screen.
   */
  @Override
  public void queryCovid_19Succeed(boolean hasNormalOrderToReceive) {

  }

  @Override
  public void queryCovid_19Fail() {

  }

  @Override
  public void getOrderCostDetailSucceed(CarBill carBill) {

  }

  @Override
  public void getOrderCostDetailFail(int errorCode, String errMsg) {

  }

  @Override
  public void queryCarStatusSucceed(int status, String msg) {
  }

  @Override
  public void queryCarStatusFail(int errorCode, String errMsg) {
  }

}
