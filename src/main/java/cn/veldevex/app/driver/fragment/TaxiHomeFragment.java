/*
 * Drives the ride-hailing driver home screen. It shows daily income, online hours and order count,
 * a list of system messages, a badge with the appointed-order count, and a control for starting
 * and ending work. Lifecycle callbacks start and stop polling tasks through OrderEventSendUtils.
 * Two presenters make the network calls and report back through the IUpdateWorkStatusView and
 * IQueryMessageView callbacks. Going to work runs work, then queryCarStatus, then toWork, then
 * updateWorkStatusSucceed, and ending work reaches the same callback through recoverWork. Event
 * handlers named onEventMainThread update the screen from pushed events, and a local message table
 * records closed messages so that later queries hide them.
 */
package cn.veldevex.app.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.MessageCenterActivity;
import cn.veldevex.app.driver.adapter.HomeMessageAdapter;
import cn.veldevex.app.driver.commonlib.adapter.anim.ScaleAnimation;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.event.AddMessageEvent;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ChangeWorkStatusEvent;
import cn.veldevex.app.driver.commonlib.event.ComeBroadOrderEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshAppointCountEvent;
import cn.veldevex.app.driver.commonlib.event.ShowExecutingEntranceEvent;
import cn.veldevex.app.driver.commonlib.event.TaxiAcceptResultEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ParseUtil;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.DriverOnlineTimeEvent;
import cn.veldevex.app.driver.event.DriverStatisticsEvent;
import cn.veldevex.app.driver.event.QueryAppointedOrderCountEvent;
import cn.veldevex.app.driver.event.TaxiOrderEvent;
import cn.veldevex.app.driver.fragment.order.presenter.IQueryMessagePresenter;
import cn.veldevex.app.driver.fragment.order.presenter.IUpdateWorkStatusPresenter;
import cn.veldevex.app.driver.fragment.order.presenter.QueryMessagePresenterImpl;
import cn.veldevex.app.driver.fragment.order.presenter.UpdateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.fragment.order.view.IQueryMessageView;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.model.DriverStatisticsInfo;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.widget.WorkStatusView;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;
import cn.veldevex.widgetlibrary.customview.MessageView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 网约车首页Fragment
 */
public class TaxiHomeFragment extends BaseHomeFragment implements WorkStatusView.WorkStatusRequestListener, IUpdateWorkStatusView, IQueryMessageView {


    /**
     * Created in attachPresenter and detached in onDestroy; it runs car status checks and work
     * status changes and answers through the IUpdateWorkStatusView methods below.
     */
    private IUpdateWorkStatusPresenter mUpdateWorkStatusPresenter;
    /**
     * Queries system messages on every onResume and answers through queryMessageSuccess or
     * queryMessageFail.
     */
    private IQueryMessagePresenter mIQueryMessagePresenter;

    @BindView(R.id.iv_qrcode)
    ImageView ivQrCode;
    @BindView(R.id.tv_day_income)
    TextView tvDayIncome;
    @BindView(R.id.tv_day_time)
    TextView tvDayTime;
    @BindView(R.id.tv_day_order_count)
    TextView tvDayOrderCount;

    @BindView(R.id.tv_hotmap)
    TextView tvHotmap;
    @BindView(R.id.tv_appointed)
    TextView tvAppointed;
    @BindView(R.id.tv_appinted_count)
    MessageView tvAppointedCount;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;

    @BindView(R.id.driver_status_container)
    WorkStatusView driverStatusContainer;
    @BindView(R.id.executing_container)
    RelativeLayout executingContainer;


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Holds the same list object as messages, so every change to messages is paired with the
     * matching adapter call, such as remove(position) or addData(0, ...), to keep positions
     * aligned in both.
     */
    HomeMessageAdapter messageAdapter;
    /**
     * Displayed messages; the AddMessageEvent handler adds new ones at the front, and each
     * successful query replaces the whole contents.
     */
    List<SystemMessage> messages = new ArrayList<>();
    /**
     * Cap used both for the on-screen list in the AddMessageEvent handler and for the local
     * closed-message table in deleteMessage.
     */
    final int MESSAGE_COUNT = 20;
    @BindView(R.id.blv_load)
    BallLoadingView mBallLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_wyc_home_fragment, container, false);
        ButterKnife.bind(this, view);
        ViewGuard.guard(tvHotmap, new View[]{tvAppointed, tvKefu});
        initView();
        initTask();
        attachPresenter();
        return view;
    }

    private void initView() {
        //隐藏车二维码
        ivQrCode.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mHomeActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(messageAdapter = new HomeMessageAdapter(getBaseActivity()));
        messageAdapter.setItemAnimation(new ScaleAnimation());
        // The adapter receives this fragment's own list object, so later edits to messages must go
        // together with adapter calls.
        messageAdapter.bindData(messages);
        messageAdapter.setMessageItemClickListener(new HomeMessageAdapter.MessageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MessageUtils.notifyDirect(getBaseActivity(), getApi(), getDbHelper(), getPreferenceHelper(), messages.get(position));
            }

            @Override
            public void onCloseClick(int position) {
                // Rejects a stale position, for example a second close tap after the list has
                // shrunk; with three messages, position 3 is ignored.
                if (messages == null || messages.size() == 0 || position < 0 || position >= messages.size()) {
                    return;
                }
                // The message is recorded locally first so that filterMessage hides it on later
                // queries, and then the list and the adapter are shortened at the same index.
                deleteMessage(messages.get(position));
                messages.remove(position);
                messageAdapter.remove(position);
            }

            @Override
            public void onFooterClick() {
                startActivity(new Intent(getBaseActivity(), MessageCenterActivity.class));
            }
        });

        driverStatusContainer.setWorkStatusRequestListener(this);

    }

    /**
     * Despite the name, it stores the closed message in the local table rather than deleting it.
     * When the table already holds 20 or more rows, the row at index 0 of queryAllSystemMessage is
     * deleted first, so with exactly 20 stored rows one is dropped and the insert brings the count
     * back to 20.
     */
    private void deleteMessage(SystemMessage message) {
        List<SystemMessage> messages = getDbHelper().queryAllSystemMessage();
        if (messages.size() >= MESSAGE_COUNT) {
            getDbHelper().deleteSystemMessage(messages.get(0));
        }
        getDbHelper().insertOrReplaceSystemMessage(message);
    }

    /**
     * The loading animation appears only when the list is empty, so refreshing a filled list
     * happens without it; queryMessageSuccess or queryMessageFail hides it again.
     */
    private void queryMessages() {
        if (messages.size() == 0) {
            mBallLoadingView.setVisibility(View.VISIBLE);
            mBallLoadingView.start();
        }
        mIQueryMessagePresenter.queryMessage();
    }

    @Override
    public void onStart() {
        // The executing-order entrance is refreshed before super.onStart so that its visibility
        // matches the current order each time the fragment starts.
        refreshToTripView();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mDriver is reloaded on every resume; work, updateWorkStatusSucceed and the event
        // handlers read this copy.
        mDriver = getDriver();
        OrderEventSendUtils.queryAppointedCountTask(); //查询预约单未接单数量
        OrderEventSendUtils.startQueryOnlineTimeTask();
        OrderEventSendUtils.startQueryIncomeMoneyTask();
        // The status view is initialised 500 ms later through the view's message queue rather than
        // at once.
        driverStatusContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                driverStatusContainer.init();
            }
        }, 500);

        queryMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        //关闭语音播报任务
        TTSUtils.getInstance().closeTTS();
        OrderEventSendUtils.stopQueryOnlineTimeTask();
        driverStatusContainer.stopWave();

    }

    @Override
    public void onDestroy() {
        // Pairs with attachPresenter in onCreateView; the null checks cover a fragment destroyed
        // before the presenters were created.
        detachPresenter();
        super.onDestroy();
    }

    private void refreshToTripView() {
        if (isOrderExecuted(getCurrentOrder())) {
            executingContainer.setVisibility(View.VISIBLE);
        } else {
            executingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryCovid_19Succeed(boolean goodHSCode) {

    }

    @Override
    public void queryCovid_19Fail() {

    }

    /**
     * 改变上班状态
     */
    private void toWork() {
        // Cached location data is cleared before work status 1 is requested; the result arrives in
        // updateWorkStatusSucceed or updateWorkStatusFail.
        clearCacheLocationData();
        mUpdateWorkStatusPresenter.updateWorkStatus(1);
    }

    @Override
    public void work() {
        // Returns without action when the fragment is not visible, so a request from the status
        // view while another screen is in front does nothing.
        if (!isVisible()) {
            return;
        }
        // When the preference asks for a position check, the driver is sent to that screen instead
        // and no progress dialog appears. Otherwise a car status query starts, and its progress
        // dialog stays up until a query callback or the toWork result dismisses it.
        if (getPreferenceHelper().getShowCheckPos()) {
            toCheckPosActivity();
        } else {
            showProgressDialog(getString(R.string.dialog_driver_on_working));
            mUpdateWorkStatusPresenter.queryCarStatus(); //查询车辆信息
        }
    }

    /**
     * 收车
     */
    @Override
    public void recoverWork() {
        if (isVisible()) {
            showProgressDialog(getString(R.string.dialog_driver_off_working));
            // Status 0 ends work; on success, updateWorkStatusSucceed(0) runs its off-duty branch.
            mUpdateWorkStatusPresenter.updateWorkStatus(0);
        }
    }

    @Override
    public void updateWorkStatusSucceed(int state) {
        // When the fragment is not visible, the method returns before dismissing the progress
        // dialog.
        if (!isVisible()) {
            return;
        }
        dismissProgressDialog();
        // Without a loaded driver nothing is stored or changed, although the progress dialog has
        // already been dismissed.
        if (mDriver == null) {
            return;
        }
        // The new state is set on mDriver and passed to updateDriver before ChangeWorkStatusEvent
        // is sent.
        mDriver.setWorkStatus(state);
        IOrder currentOrder = getCurrentOrder();
        updateDriver(mDriver);
        EventUtil.sendEvent(new ChangeWorkStatusEvent());
        // State 1 starts the on-duty tasks through initTask along with the online time task. Any
        // other state, such as 0 from recoverWork, sends BDLocWorkStatusEvent(0), stops order
        // polling, clears broadcast orders and stops the online time and location report tasks,
        // undoing what initTask and onResume started.
        if (state == 1) {
            initTask();
            TTSUtils.getInstance().playText(getString(R.string.play_driver_on));
            driverStatusContainer.setWorkStatus(mDriver, currentOrder);
            OrderEventSendUtils.startQueryOnlineTimeTask();
        } else {
            EventUtil.sendEvent(new BDLocWorkStatusEvent(0));
            driverStatusContainer.setWorkStatus(mDriver, currentOrder);
            OrderEventSendUtils.closeTaxiPollingUsableOrders();
            TTSUtils.getInstance().playText(getString(R.string.play_driver_off));
            removeBroadOrders();
            OrderEventSendUtils.stopQueryOnlineTimeTask();
            OrderEventSendUtils.closeCheckReportLocTask();
        }
    }

    @Override
    public void updateWorkStatusFail(int workStatus, int code, String message) {
        if (!isVisible()) {
            return;
        }
        dismissProgressDialog();
        // The check dialog is used only for failures while going to work (workStatus 1) that carry
        // a message and a code strictly between 30000 and 30999. For example, code 30010 with text
        // opens showCheckDialog, while code 30999, or any failure while ending work, falls back to
        // a toast with the server text or a generic failure string.
        if (workStatus == 1 && (code > 30000 && code < 30999) && !TextUtils.isEmpty(message)) {
            showCheckDialog(message);
        } else {
            ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.toast_handle_failed) : message);
        }
    }

    @Override
    public void queryCarStatusSucceed(int code, String message) {
        if (!isVisible()) {
            return;
        }
        // Code 20300 asks the driver to confirm, and the confirm button reopens the progress
        // dialog and calls toWork. Code 20500 only shows the message. Any other code calls toWork
        // at once, leaving the progress dialog from work on screen.
        if (code == 20300) {
            dismissProgressDialog();
            showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), message, getString(R.string.text_work_btn), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    showProgressDialog(getString(R.string.dialog_driver_on_working));
                    toWork();
                }
            }, getString(R.string.text_not_work_btn), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }, true);
        } else if (code == 20500) {
            dismissProgressDialog();
            showInfoDialog(getString(R.string.dialog_zebra_tip), message, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
        } else {
            toWork();
        }
    }

    @Override
    public void queryCarStatusFail(int code, String message) {
        if (!isVisible()) {
            return;
        }
        dismissProgressDialog();
        ToastUtils.error(TextUtils.isEmpty(message) ? getString(R.string.toast_handle_failed) : message);
    }


    @Override
    public void queryMessageSuccess(List<SystemMessage> systemMessages) {
        mBallLoadingView.stop();
        mBallLoadingView.setVisibility(View.GONE);
        messages.clear();
        List<SystemMessage> tempMessages = filterMessage(systemMessages);
        if (tempMessages != null) {
            messages.addAll(tempMessages);
        }
        // bindData receives the same list object, so the adapter shows the refilled contents.
        messageAdapter.bindData(messages);
    }

    @Override
    public void queryMessageFail(int code, String message) {
        mBallLoadingView.stop();
        mBallLoadingView.setVisibility(View.GONE);
    }

    protected void initTask() {
        // Acts only for a driver already at work: it marks location as working and starts the
        // location report check and the polling for usable orders and grab results. Called from
        // onCreateView and again after a successful switch to work.
        if (mDriver != null && mDriver.isWork()) {
            EventUtil.sendEvent(new BDLocWorkStatusEvent(1));
            OrderEventSendUtils.openCheckReportLocTask();
            //上班中 需要查询附近订单
            //启动长行轮询任务
            OrderEventSendUtils.startTaxiPollingUsableOrders();
            //启动轮询抢单结果
            OrderEventSendUtils.startPollingTaxiGrabOrder();
        }
    }

    /**
     * 过滤与已读列表重复的消息
     *
     * @param systemMessages 待过滤的消息
     * @return 过滤后的消息
     */
    private List<SystemMessage> filterMessage(List<SystemMessage> systemMessages) {
        // Returns the input unchanged when either the local table or the input is null or empty,
        // and null if anything throws. Otherwise it returns a new list without the messages whose
        // id appears in the local table; for example, input ids 1, 2 and 3 with stored ids 2 and 5
        // give messages 1 and 3.
        List<SystemMessage> tempMessages;
        try {
            List<SystemMessage> messages1 = getDbHelper().queryAllSystemMessage();
            if (messages1 == null || messages1.size() == 0 || systemMessages == null || systemMessages.size() == 0) {
                return systemMessages;
            }
            tempMessages = new ArrayList<>(systemMessages);
            // Ids are kept in a list and matched with contains, which compares with equals.
            List<Object> messageIds = new ArrayList<>(messages1.size());
            for (SystemMessage message : messages1) {
                messageIds.add(message.getId());
            }
            for (SystemMessage message : systemMessages) {
                if (messageIds.contains(message.getId())) {
                    // Removal happens on the copy, so iterating the original list is not
                    // disturbed.
                    tempMessages.remove(message);
                }
            }
        } catch (Exception e) {
            LogHelper.e("filter message error", e.getMessage());
            return null;
        }
        return tempMessages;
    }


    /**
     * 司机未出车提示
     *
     * @param name 司机名称
     * @param tel  司机电话
     */
    private void showOneCarDialog(String name, final String tel) {
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), String.format(getActivity().getString(R.string.dialog_no_out_driver), name), getString(R.string.text_no_out), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        }, getString(R.string.text_tel_driver), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                AndyUtils.call(tel, getActivity());
                sweetAlertDialog.dismissWithAnimation();
            }
        }, true);
    }


    /**
     * Each presenter is created and given this fragment as its view; this runs once, from
     * onCreateView.
     */
    private void attachPresenter() {
        mUpdateWorkStatusPresenter = new UpdateWorkStatusPresenterImpl();
        mUpdateWorkStatusPresenter.viewAttach(this);

        mIQueryMessagePresenter = new QueryMessagePresenterImpl();
        mIQueryMessagePresenter.viewAttach(this);
    }

    private void detachPresenter() {
        if (mUpdateWorkStatusPresenter != null) {
            mUpdateWorkStatusPresenter.viewDetach();
        }
        if (mIQueryMessagePresenter != null) {
            mIQueryMessagePresenter.viewDetach();
        }
    }

    /**
     * 热力图
     */
    @OnClick(R.id.tv_hotmap)
    void hotmap() {
        ARouterUtils.startActivity(mHomeActivity, "/MenuSetting/HeatMapActivity", true, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 预约订单
     */
    @OnClick(R.id.tv_appointed)
    void appointedOrder() {
        ARouterUtils.startActivity(getBaseActivity(), "/MenuSetting/AppointedOrderActivity", true, null, R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * 呼叫客服
     */
    @OnClick(R.id.tv_kefu)
    void callKefu() {
        // The service number comes from a string resource and is dialled only after the driver
        // confirms in the dialog.
        final String bmkpService = getString(R.string.label_service_phone);
        showOKCancelDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_call_server), getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                AndyUtils.call(bmkpService, mHomeActivity);
            }
        });
    }



    /**
     * 点击跳转到trip
     */
    @OnClick(R.id.executing_container)
    void tripOrder(View view) {
        toTripActivity();
    }

    /**
     * 收车
     */
    @OnClick(R.id.recover)
    public void clickRecoverWorkBtn() {
        // Ending work is requested only for a driver currently at work; otherwise a success toast
        // reports that the car is already off duty.
        if (mDriver != null && mDriver.isWork()) {
            recoverWork();
        } else {
            ToastUtils.success("已收车");
        }
    }

    /**
     * 在线时长统计
     *
     * @param driverOnlineTimeEvent DriverOnlineTimeEvent
     */
    public void onEventMainThread(DriverOnlineTimeEvent driverOnlineTimeEvent) {
        // When the fragment is not visible, the handler returns before EventUtil.removeEvent, so
        // the event is not removed here.
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(driverOnlineTimeEvent);
        // Minutes are converted to hours for display; for example, 135 minutes gives 2.25 and 100
        // minutes gives 1.666..., and both values go to BigDecimalUtil.keepTwoStr.
        double onLineTime = driverOnlineTimeEvent.minutes / 60.0;
        tvDayTime.setText(BigDecimalUtil.keepTwoStr(onLineTime));
    }

    /**
     * 司机统计数据更新
     *
     * @param driverStatisticsEvent DriverStatisticsEvent
     */
    public void onEventMainThread(DriverStatisticsEvent driverStatisticsEvent) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(driverStatisticsEvent);
        DriverStatisticsInfo statisticsInfo = driverStatisticsEvent.driverStatisticsInfo;
        // Both the driver and the statistics must be present. The rating from the statistics is
        // then copied into mDriver and passed to updateDriver.
        if (mDriver == null || statisticsInfo == null) {
            return;
        }
        tvDayIncome.setText(BigDecimalUtil.keepTwoStr(Double.valueOf(statisticsInfo.getIncome())));
        tvDayOrderCount.setText(String.valueOf(statisticsInfo.getAccept()));

        mDriver.setRating(statisticsInfo.getRating());
        updateDriver(mDriver);
    }

    /**
     * 查询预约单数量
     *
     * @param event QueryAppointedOrderCountEvent
     */
    public void onEventMainThread(QueryAppointedOrderCountEvent event) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(event);
        int count = event.count;
        // The badge appears only for a positive count; zero or a negative count hides it.
        if (count > 0) {
            tvAppointedCount.setVisibility(View.VISIBLE);
            tvAppointedCount.setMessageNumber(event.count, true);
        } else {
            tvAppointedCount.setVisibility(View.GONE);
        }
    }

    //接收到订单取消通知
    public void onEventMainThread(CancelOrderEvent event) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(event);
        // The entrance and the status view are refreshed first. Then the polling task for the
        // cancelled order's id is closed, the order is deleted and a dialog is shown, and finally
        // the appointed count is queried again.
        refreshToTripView();
        driverStatusContainer.setWorkStatus(getDriver(), getCurrentOrder());
        //订单已取消 关闭该订单的长轮询任务
        OrderEventSendUtils.closeTaxiPollingTask(event.order.getIOrderId());
        handleOrderCanceled(event.order);
        OrderEventSendUtils.queryAppointedCountTask();
    }

    /**
     * 有可接预约单，更新数量
     *
     * @param event RefreshAppointCountEvent
     */
    public void onEventMainThread(RefreshAppointCountEvent event) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(event);
        OrderEventSendUtils.queryAppointedCountTask();
    }

    /**
     * 网约车抢单结果返回
     *
     * @param taxiEvent TaxiAcceptResultEvent
     */
    public void onEventMainThread(TaxiAcceptResultEvent taxiEvent) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(taxiEvent);
        // SUCCESS parses the accepted order, stores it, drops it from the broadcast list, stops
        // speech and opens the trip screen; a null parse or a JSONException shows a parse error
        // toast instead.
        if (taxiEvent.type == TaxiAcceptResultEvent.Type.SUCCESS) {
            //抢单成功
            try {
                NewOrder order = ParseUtil.parseTaxiAcceptOrder(taxiEvent.data);
                if (order != null) {
                    endIMChat(order); //退出IM聊天
                    insertOrder(order);
                    // taxiEvent.order, not the parsed order, is the key for the broadcast list,
                    // and ComeBroadOrderEvent REMOVE carries that same order to other listeners.
                    BroadOrdersData.getInstance().remove(taxiEvent.order);
                    EventUtil.sendEvent(new ComeBroadOrderEvent(ComeBroadOrderEvent.Type.REMOVE, taxiEvent.order));
                    ToastUtils.success(getString(R.string.text_grab_success));
                    //关闭语音播报任务
                    TTSUtils.getInstance().closeTTS();
                    OrderUtils.redirectToTripActivity(getBaseActivity(), order);
                } else {
                    ToastUtils.error(getString(R.string.toast_data_parse_error));
                }
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
                ToastUtils.error(getString(R.string.toast_data_parse_error));
            }
        } else if (taxiEvent.type == TaxiAcceptResultEvent.Type.ERROR) {
            // For codes 20001, 20002 and 20003 the order is removed from the broadcast list, and
            // TaxiOrderEvent REMOVE is sent only when that removal returns true, so an order
            // already gone produces no event. Other ERROR codes do nothing.
            if ((taxiEvent.code == 20001 || taxiEvent.code == 20002 || taxiEvent.code == 20003)) {
                if (BroadOrdersData.getInstance().remove(taxiEvent.order)) {
                    EventUtil.sendEvent(new TaxiOrderEvent(TaxiOrderEvent.Type.REMOVE, taxiEvent.order));
                }
            }
        } else if (taxiEvent.type == TaxiAcceptResultEvent.Type.FAIL) {
            ToastUtils.error(getString(R.string.text_grab_failure));
        }
    }

    public void onEventMainThread(AddMessageEvent event) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(event);
        // A message that MessageUtils.isDuplicateMessage reports as already in the list is
        // ignored.
        if (MessageUtils.isDuplicateMessage(messages, event.message)) {
            return;
        }
        if (messages != null) {
            // At exactly 20 items, the last one at index 19 is removed from both the list and the
            // adapter before the new message goes in at index 0, which keeps the count at 20.
            if (messages.size() == MESSAGE_COUNT) {
                messages.remove(MESSAGE_COUNT - 1);
                messageAdapter.remove(MESSAGE_COUNT - 1);
            }
            messages.add(0, event.message);
            messageAdapter.addData(0, event.message);
            // After the scroll to the top, the add animation runs 300 ms later on whatever view is
            // then the first child; if there is no child, no animation runs.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = mRecyclerView.getLayoutManager().getChildAt(0);
                    if (view != null) {
                        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                        messageAdapter.addAnimation(holder);
                    }
                }
            }, 300);

        } else {
            messages = new ArrayList<>();
            messages.add(event.message);
            messageAdapter.bindData(messages);

        }
    }

    public void onEventMainThread(ShowExecutingEntranceEvent event) {
        if (!isVisible()) {
            return;
        }
        EventUtil.removeEvent(event);
        // The entrance is only ever shown here, never hidden; refreshToTripView is what hides it.
        if(getCurrentOrder() != null){
            //有未完结订单时才显示入口
            executingContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null order is ignored. The cancel text is built from the order before deleteOrder is
     * called, and the dialog's only button just closes it.
     */
    private void handleOrderCanceled(IOrder order) {
        if (order == null) {
            return;
        }
        String message = OrderUtils.getOrderCancelMsg(getBaseActivity(), order);
        deleteOrder(order);
        showInfoDialog(getString(R.string.dialog_zebra_tip), message, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }
}
