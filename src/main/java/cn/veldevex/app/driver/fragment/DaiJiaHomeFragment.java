/*
 * Home screen for the designated-driver mode. It switches the driver on and off work through an
 * update-work-status presenter and shows the day's order count, income and online hours. Going on
 * work starts location reporting, the check task and order polling through initTask; going off
 * work stops them and clears broadcast orders. Statistics, online time and order cancellations
 * arrive as main-thread events, each ignored while the fragment is hidden. The presenter is
 * attached in onCreateView and detached in onDestroy, and onResume reloads the driver and restarts
 * the query tasks.
 */
package cn.veldevex.app.driver.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ChangeWorkStatusEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.DriverOnlineTimeEvent;
import cn.veldevex.app.driver.event.DriverStatisticsEvent;
import cn.veldevex.app.driver.fragment.order.presenter.IUpdateWorkStatusPresenter;
import cn.veldevex.app.driver.fragment.order.presenter.UpdateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.model.DriverStatisticsInfo;
import cn.veldevex.app.driver.model.OneDriver;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.widget.WorkStatusView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.google.gson.Gson;

/**
 *  代驾首页
 */
public class DaiJiaHomeFragment extends BaseHomeFragment
        implements WorkStatusView.WorkStatusRequestListener , IUpdateWorkStatusView{

    @BindView(R.id.tv_day_order_count)
    TextView tvDayOrderCount;
    @BindView(R.id.driver_status_container)
    WorkStatusView driverStatusContainer;
    @BindView(R.id.executing_container)
    RelativeLayout executingContainer;
    @BindView(R.id.tv_day_income)
    TextView tvDayIncome;
    @BindView(R.id.tv_day_time)
    TextView tvDayTime;

    private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_daijia_home_fragment,container,false);
        // Views are bound before initView uses them. The presenter is attached here, before any
        // work or recoverWork call, since those only follow user actions on the status view.
        ButterKnife.bind(this,view);
        initView();
        initTask();
        attachPresenter();
        return view;
    }

    private void initView() {
        this.driverStatusContainer.setWorkStatusRequestListener(this);
        // Both mode containers are hidden, and the on/off texts are set to the designated-driver
        // labels.
        this.driverStatusContainer.setModeContainer1VisibleOrGone(false);
        this.driverStatusContainer.setModeContainer2VisibleOrGone(false);
        this.driverStatusContainer.setTvUnworkContent(R.string.label_driver_daijia_off_work);
        this.driverStatusContainer.setBtnWorkContent(R.string.label_driver_daijia_on_work);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The driver is read again on every resume, so status changes made elsewhere show before
        // the status view is rebuilt.
        this.mDriver = getDriver();
        OrderEventSendUtils.startQueryOnlineTimeTask();
        OrderEventSendUtils.startQueryIncomeMoneyTask();
        refreshToTripView();
        driverStatusContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                driverStatusContainer.init();
            }
        },500L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the online-time task and the wave animation are stopped here; the income query
        // started in onResume is not stopped in this method.
        OrderEventSendUtils.stopQueryOnlineTimeTask();
        driverStatusContainer.stopWave();
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    private void refreshToTripView() {
        if(isOrderExecuted(getCurrentOrder())){
            executingContainer.setVisibility(View.VISIBLE);
        }else {
            executingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void work() {
        if (!isVisible()) return;
        // When the check-position preference is set, going on work opens the check screen instead
        // of sending a request; otherwise cached location data is cleared and status 1 (on work)
        // is requested.
        if(getPreferenceHelper().getShowCheckPos()){
            toCheckPosActivity();
        }else {
            clearCacheLocationData();
            showProgressDialog(getString(R.string.dialog_driver_on_working));
            this.mUpdateWorkStatusPresenter.updateWorkStatus(1);
        }
    }

    @Override
    public void recoverWork() {
        if (!isVisible()) return;
        showProgressDialog(getString(R.string.dialog_driver_off_working));
        // Status 0 asks the server to take the driver off work.
        this.mUpdateWorkStatusPresenter.updateWorkStatus(0);
    }

    @Override
    public void updateWorkStatusSucceed(int status) {
        if (!isVisible()) return;
        dismissProgressDialog();
        if(this.mDriver == null) return;
        // The new status is stored on the driver, persisted and broadcast as ChangeWorkStatusEvent
        // before the branch for on or off work runs.
        this.mDriver.setWorkStatus(status);
        // The current order is read here and passed to the status view together with the updated
        // driver in both branches.
        IOrder currentOrder = getCurrentOrder();
        updateDriver(mDriver);
        EventUtil.sendEvent(new ChangeWorkStatusEvent());
        if(status == 1){
            // initTask now sees the driver as working and starts location reporting, the check
            // task and polling.
            initTask();
            TTSUtils.getInstance().playText(getString(R.string.play_driver_on));
            driverStatusContainer.setWorkStatus(mDriver,currentOrder);
            OrderEventSendUtils.startQueryOnlineTimeTask();
        }else {
            // Going off work stops location reporting with status 0, order polling, the
            // online-time task and the check task, and clears broadcast orders.
            EventUtil.sendEvent(new BDLocWorkStatusEvent(0));
            OrderEventSendUtils.closeDaiJiaPollingUsableOrders();
            TTSUtils.getInstance().playText(getString(R.string.play_driver_off));
            driverStatusContainer.setWorkStatus(mDriver,currentOrder);
            removeBroadOrders();
            OrderEventSendUtils.stopQueryOnlineTimeTask();
            // 关闭排查任务
            OrderEventSendUtils.closeCheckReportLocTask();
        }
    }

    @Override
    public void updateWorkStatusFail(int status,int code, String failMsg) {
        if (!isVisible()) return;
        dismissProgressDialog();
        // For code 44000, failMsg is parsed as JSON into a OneDriver, whose name and phone fill a
        // dialog that offers to call that driver.
        if(code == 44000){
            OneDriver oneDriver = new Gson().fromJson(failMsg, OneDriver.class);
            showOneCarDialog(oneDriver.getName(),oneDriver.getPhone());
        }else if (status==1&&code>30000&&code<30999&&!TextUtils.isEmpty(failMsg)){// 车辆排查异常
            showCheckDialog(failMsg);
        }else {
            // Other failures show the server message as a toast, or a generic failure text when
            // the message is empty.
            ToastUtils.error(TextUtils.isEmpty(failMsg)?getString(R.string.toast_handle_failed):failMsg);
        }
    }

    protected void initTask(){
        // Tasks start only when the driver is already marked as working, so the call from
        // onCreateView does nothing for a driver who is off work.
        if(this.mDriver != null && this.mDriver.isWork()){
            EventUtil.sendEvent(new BDLocWorkStatusEvent(1));

            // 开启排查任务
            OrderEventSendUtils.openCheckReportLocTask();
            OrderEventSendUtils.startDaiJiaPollingUsableOrders();
            OrderEventSendUtils.startDaiJiaPollingTask();
        }
    }

    private void showOneCarDialog(String name,final String driverNumber) {
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), String
                        .format(getActivity()
                                .getString(R.string.dialog_no_out_driver), name),
                getString(R.string.text_no_out), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, getString(R.string.text_tel_driver), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The second button dials the other driver's phone and then closes the
                        // dialog.
                        AndyUtils.call(driverNumber, getActivity());
                        sweetAlertDialog.dismissWithAnimation();
                    }
                },true);

    }

    /*=============================================MVP====================================================*/
    private void attachPresenter(){
        this.mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
        mUpdateWorkStatusPresenter.viewAttach(this);
    }

    private void detachPresenter(){
        // Guards against onDestroy running before onCreateView created the presenter.
        if (mUpdateWorkStatusPresenter!=null){
            mUpdateWorkStatusPresenter.viewDetach();
        }
    }

    /*=============================================事件总线======================================================*/

    @OnClick(R.id.fl_daijia_frag_server)
    void callKefu(){
        final String bmkpService = getString(R.string.daijia_service_phone);
        showOKCancelDialog(getString(R.string.dialog_zebra_tip), this.getString(R.string.text_call_server),
                this.getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The service number from resources is dialled only after the user
                        // confirms.
                        AndyUtils.call(bmkpService,mHomeActivity);
                    }
                });
    }

    @OnClick(R.id.fl_daijia_trip_order)
    void tripOrder(View view) {
        toTripActivity();
    }

    @OnClick(R.id.tv_daijia_frag_to_my_schedule)
    void toMySchedule(View view) {
        // Navigation is skipped while the host activity is missing or finishing.
        if (getActivity()==null||getActivity().isFinishing())return;
        ARouterUtils.startActivity(getActivity(), "/MenuSetting/MyScheduleActvitiy");
    }


    public void onEventMainThread(DriverOnlineTimeEvent event) {
        if (!isVisible()) return;
        EventUtil.removeEvent(event);
        // Minutes are shown as hours with two decimals: 90 minutes gives 1.5 before formatting.
        double minute = event.minutes;
        String time = BigDecimalUtil.keepTwoStr(minute/60);
        this.tvDayTime.setText(time);
    }

    public void onEventMainThread(DriverStatisticsEvent event) {
        if (!isVisible()) return;
        EventUtil.removeEvent(event);
        DriverStatisticsInfo data = event.driverStatisticsInfo;
        // Income and accepted-order count are shown, and the rating is stored on the driver and
        // persisted.
        if(this.mDriver == null||data==null) return;
        this.tvDayIncome.setText(BigDecimalUtil.keepTwoStr(Double.valueOf(data.getIncome())));
        this.tvDayOrderCount.setText(String.valueOf(data.getAccept()));
        this.mDriver.setRating(data.getRating());
        updateDriver(mDriver);
    }

    // 取消订单事件
    public void onEventMainThread(CancelOrderEvent event) {
        if (!isVisible()) return;
        EventUtil.removeEvent(event);
        // The trip entry and status view are refreshed from the database's current order before
        // the cancelled order is deleted.
        refreshToTripView();
        IOrder order = getCurrentOrder();
        this.driverStatusContainer.setWorkStatus(getDriver(),order);
        handleOrderCanceled(event.order);
    }

    // 处理取消订单
    private void handleOrderCanceled(IOrder order){
        if(order == null) return;
        // The cancel message is built from the order before its record is deleted.
        String msg = OrderUtils.getOrderCancelMsg(getBaseActivity(),order);
        deleteOrder(order);
        showInfoDialog(getString(R.string.dialog_zebra_tip), msg, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Car-status and epidemic query results from the view interface are not used by this screen,
     * so these overrides do nothing.
     */
    @Override
    public void queryCarStatusSucceed(int carStatus, String noticeContent) {

    }

    @Override
    public void queryCarStatusFail(int carStatus, String failMsg) {

    }

    @Override
    public void queryCovid_19Succeed(boolean covid_19) {

    }

    @Override
    public void queryCovid_19Fail() {

    }
}
