/*
 * Shows the intercity driver's home screen: today's income and order count, the work and queue
 * controls, and a paged list of pending schedules. Clicks on the controls go to the work-status
 * presenter. Its success callbacks re-query the work status, and a successful query calls
 * updateCarWorkUI. That method reads the stored driver's work flag and queue status, switches the
 * visible controls, posts a work-status event, and starts or halts the queue-number and job
 * polling tasks. Polling results come back as events that fill the income, order count and queue
 * text, or trigger a list reload, while the TaskList callback shares indexPage, maxPage and
 * mTaskList with the fragment.
 */
package cn.veldevex.app.driver.intercity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.model.IntercityTask;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.StringUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.activity.InterCityScheduleQrCodeActivity;
import cn.veldevex.app.driver.intercity.adapter.IntercityTaskAdapter;
import cn.veldevex.app.driver.intercity.event.InterCityPollingEvent;
import cn.veldevex.app.driver.intercity.event.InterCityWorkStatusChangeEvent;
import cn.veldevex.app.driver.intercity.event.QueueNumDataEvent;
import cn.veldevex.app.driver.intercity.event.StatisticsDataEvent;
import cn.veldevex.app.driver.model.OneDriver;
import cn.veldevex.app.driver.intercity.polling.DriverJobPollingTask;
import cn.veldevex.app.driver.intercity.polling.DriverStatisticsPollingTask;
import cn.veldevex.app.driver.intercity.polling.QueueNumPollingTask;
import cn.veldevex.app.driver.intercity.polling.RefreshDriverJobEvent;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.app.driver.intercity.work.presenter.IOperateWorkStatusPresenter;
import cn.veldevex.app.driver.intercity.work.presenter.OperateWorkStatusPresenterImpl;
import cn.veldevex.app.driver.intercity.work.view.IOperateWorkStatusView;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.refreshlayout.listener.OnRefreshLoadMoreListener;
import cn.veldevex.statelayout.StateLayout;
import cn.veldevex.widgetlibrary.customview.WaveView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class IntercityHomeFragment extends BaseHomeFragment implements View.OnClickListener,
        IOperateWorkStatusView, StateLayout.OnViewRefreshListener,
        OnRefreshLoadMoreListener, IntercityTaskAdapter.OnItemClickListener {

    private TextView mDayMoneyTV;
    private TextView mOrderCountTV;
    private TextView mQueueInfoTV;
    private LinearLayout mServiceCallLL;
    private Button mWorkBtn;
    private RelativeLayout mContainWorkedRL;
    private TextView mQueueBtn;
    private WaveView mWaveView;
    private RelativeLayout mQueueRL;
    private RelativeLayout mEndWorkRL;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;

    private IntercityTaskAdapter mTaskAdapter;

    private IOperateWorkStatusPresenter mOperateWorkStatusPresenter;

    private DriverStatisticsPollingTask mStatisticsPollingTask;
    private QueueNumPollingTask mQueueNumPollingTask;
    private DriverJobPollingTask mDriverJobPollingTask;

    /**
     * Page index sent with each list request, starting at 0. Refresh resets it to 0. Load-more
     * advances it by one before the request and steps it back if the request cannot be sent for
     * lack of network.
     */
    private int indexPage = 0;
    private int pageSize = 10;
    /**
     * Total page count from the last successful response. It is 0 until a page has arrived, so
     * onBeginLoadingMore refuses to load more until then, because 0 + 1 < 0 is false.
     */
    private int maxPage;
    /**
     * The same list object is handed to the adapter when it is created. After that it is only
     * cleared or extended, followed by notifyDataSetChanged.
     */
    private List<IntercityTask> mTaskList = new ArrayList<>();
    private ImageView mQrCodeIv;

    /**
     * Makes the first onStart skip the work-status query, since onCreateView has just drawn the UI
     * from stored data. Every later onStart re-queries, and a successful query redraws through
     * updateCarWorkUI.
     */
    private boolean isFirstIn = true;
    /**
     * Default MMKV store, read for the job polling interval and written with the selected or
     * flowline schedule ID.
     */
    private MMKV mmkv;

    public IntercityHomeFragment() {
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intercity_home, container, false);
        // initView must run before inflateViewByData, because updateCarWorkUI touches the views it
        // looks up. The presenter is attached right after, so it exists before any click handler
        // can call it.
        initView(view);
        inflateViewByData();
        attachPresenter();
        // Statistics polling starts whether or not the driver is at work, and is stopped only in
        // onDestroyView.
        startStatisticsPollingTask();
        return view;
    }

    private void initView(View view) {
        mDayMoneyTV = view.findViewById(R.id.tv_day_money);
        mOrderCountTV = view.findViewById(R.id.tv_order_count);
        mQueueInfoTV = view.findViewById(R.id.tv_queue_info);
        mServiceCallLL = view.findViewById(R.id.ll_service_call);
        mServiceCallLL.setOnClickListener(this);
        mWorkBtn = view.findViewById(R.id.btn_start_work);
        mWorkBtn.setOnClickListener(this);
        mContainWorkedRL = view.findViewById(R.id.rl_container_worked);

        mQueueBtn = view.findViewById(R.id.tv_queue);
        mWaveView = view.findViewById(R.id.wave_view);
        mQueueRL = view.findViewById(R.id.rl_queue);
        mQueueRL.setOnClickListener(this);
        mEndWorkRL = view.findViewById(R.id.rl_end_work);
        mEndWorkRL.setOnClickListener(this);

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.rv_my_tasks);
        mStateLayout = view.findViewById(R.id.state_layout);
        mStateLayout.setTipImg(2, R.drawable.bg_empty_task);
        mStateLayout.setTipText(2, R.string.intercity_no_work);
        // The list starts in its empty state. It changes only when getScheduleList or its TaskList
        // handler runs.
        mStateLayout.showEmptyView();

        mTaskAdapter = new IntercityTaskAdapter(
                getActivity(),
                mTaskList);
        mTaskAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mTaskAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mQrCodeIv = view.findViewById(R.id.iv_qrcode);
        mQrCodeIv.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirstIn) {
            mOperateWorkStatusPresenter.queryWorkStatus();
        } else {
            isFirstIn = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Job polling is stopped on every pause. It runs again only when updateCarWorkUI sees the
        // driver at work, for example after the status query made by a later onStart succeeds.
        stopDriverJobPollingTask();
    }

    private void inflateViewByData() {
        updateCarWorkUI();
    }

    /**
     * 启动轮询服务（查询司机收入，完成单数）
     */
    private void startStatisticsPollingTask() {
        // Creates the task lazily and starts it only when isStart is false, so repeated calls
        // neither build a second task nor restart a running one.
        if (null == mStatisticsPollingTask) {
            mStatisticsPollingTask = new DriverStatisticsPollingTask(0, 50000,
                    -1, getApi(), getDbHelper(), getPreferenceHelper());
        }
        if (!mStatisticsPollingTask.isStart()) {
            mStatisticsPollingTask.start();
        }
    }

    private void stopStatisticsPollingTask() {
        // Stopping also drops the reference, so the next start call builds a fresh task. A task
        // that exists but is not started is left as it is.
        if (null != mStatisticsPollingTask && mStatisticsPollingTask.isStart()) {
            mStatisticsPollingTask.stop();
            mStatisticsPollingTask = null;
        }
    }

    private void startQueueNumPollingTask() {
        if (null == mQueueNumPollingTask) {
            mQueueNumPollingTask = new QueueNumPollingTask(0, 50000,
                    -1, getApi(), getDbHelper(), getPreferenceHelper());
        }
        if (!mQueueNumPollingTask.isStart()) {
            mQueueNumPollingTask.start();
        }
    }

    private void pauseQueueNumPollingTask() {
        // Unlike stopQueueNumPollingTask, this keeps the task object, so a later
        // startQueueNumPollingTask reuses the same instance instead of creating one.
        if (null != mQueueNumPollingTask && mQueueNumPollingTask.isStart()) {
            mQueueNumPollingTask.pause();
        }
    }

    private void stopQueueNumPollingTask() {
        if (null != mQueueNumPollingTask && mQueueNumPollingTask.isStart()) {
            mQueueNumPollingTask.stop();
            mQueueNumPollingTask = null;
        }
    }

    private void startDriverJobPollingTask() {
        if (null == mDriverJobPollingTask) {
            // 默认五分钟查询一次
            int justOnTime = mmkv.getInt("KEY_INTERCITY_JOB", 300000);
            mDriverJobPollingTask = new DriverJobPollingTask(10000, justOnTime,
                    -1, getApi(), getDbHelper(), getPreferenceHelper());
        }
        if (!mDriverJobPollingTask.isStart()) {
            mDriverJobPollingTask.start();
        }
    }

    private void stopDriverJobPollingTask() {
        if (null != mDriverJobPollingTask && mDriverJobPollingTask.isStart()) {
            mDriverJobPollingTask.stop();
            mDriverJobPollingTask = null;
        }
    }

    /**
     * 创建Presenter
     */
    private void attachPresenter() {
        mOperateWorkStatusPresenter = new OperateWorkStatusPresenterImpl();
        mOperateWorkStatusPresenter.viewAttach(this);
    }

    /**
     * 销毁Presenter
     */
    private void detachPresenter() {
        if (null != mOperateWorkStatusPresenter) {
            // The presenter reference itself is kept after detaching. onDestroyView is the only
            // caller.
            mOperateWorkStatusPresenter.viewDetach();
        }
    }

    /**
     * 公用view点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view ID. The five views registered with this listener in initView are
        // exactly the five handled here.
        if (v.getId() == R.id.ll_service_call) {
            callService();
        } else if (v.getId() == R.id.btn_start_work) {
            startWork();
        } else if (v.getId() == R.id.rl_queue) {
            queue();
        } else if (v.getId() == R.id.rl_end_work) {
            endWork();
        } else if (v.getId() == R.id.iv_qrcode) {
            showInterCityQrCode();
        }
    }

    /**
     * 显示二维码
     */
    public void showInterCityQrCode() {
        Intent intent = new Intent(getActivity(), InterCityScheduleQrCodeActivity.class);
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    /**
     * 呼叫客服
     */
    public void callService() {
        // The service number is dialled only after the driver confirms in the dialog. Cancelling
        // does nothing.
        showOKCancelDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_call_server),
                getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        AndyUtils.call(getString(R.string.label_service_phone), getActivity());
                    }
                }, true);
    }

    /**
     * 出车
     */
    private void startWork() {
        // When the stored preference asks for a position check, the check screen opens instead,
        // and the presenter is not called from this click.
        if (getPreferenceHelper().getShowCheckPos()) {
            toCheckPosActivity();
        } else {
            mOperateWorkStatusPresenter.startWork();
        }
    }

    /**
     * 排队or取消排队
     */
    private void queue() {
        // Only a stored queue status of 1 leads to cancelling; any other value joins the queue.
        // updateCarWorkUI applies the same test to pick the button label, so the label and this
        // action agree.
        if (getPreferenceHelper().getIntercityQueueStatus(0) == 1) {
            queueCancel();
        } else {
            queueIn();
        }
    }

    /**
     * 开始排队
     */
    private void queueIn() {
        // The progress dialog stays up until queueInFail runs, or on success until the follow-up
        // status query reports back through queryWorkStatusSucceed or queryWorkStatusFail.
        showProgressDialog(getString(R.string.dialog_intercity_on));
        mOperateWorkStatusPresenter.queueIn();
    }

    /**
     * 取消排队
     */
    private void queueCancel() {
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), "是否取消排队？", "是", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // The cancel request is sent only after "是" is chosen. Its progress dialog
                        // is closed by queueCancelFail or by the status query that
                        // queueCancelSucceed starts.
                        showProgressDialog(getString(R.string.dialog_intercity_cancel));
                        mOperateWorkStatusPresenter.queueCancel();
                    }
                }, "否",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, true);
    }

    /**
     * 收车
     */
    private void endWork() {
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip), "是否确认收车？", "是", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Ending work needs the same confirmation. The dialog shown here is closed
                        // by endWorkFail or by the status query that endWorkSucceed starts.
                        showProgressDialog(getString(R.string.dialog_driver_off_working));
                        mOperateWorkStatusPresenter.endWork();
                    }
                }, "否",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, true);
    }

    @Override
    public void startWorkSucceed() {
        // Success callbacks do not touch the UI directly. They announce by TTS and re-query the
        // work status, and the progress dialog is dismissed when that query returns.
        TTSUtils.getInstance().playText(getString(R.string.play_driver_on));
        mOperateWorkStatusPresenter.queryWorkStatus();
    }

    @Override
    public void startWorkFail(int errorCode, String errorInfo) {
        dismissProgressDialog();
        // For error 44000, errorInfo is parsed as OneDriver JSON and that driver's name and phone
        // are offered in a dialog. Any other code only shows a toast, and only when the message is
        // non-empty.
        if (errorCode == 44000) {
            OneDriver oneDriver = GsonHelper.getInstance().getGson()
                    .fromJson(errorInfo, OneDriver.class);
            showOneCarDialog(oneDriver.getName(), oneDriver.getPhone());
        } else if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.error(errorInfo);
        }
    }

    @Override
    public void endWorkSucceed() {
        TTSUtils.getInstance().playText(getString(R.string.play_driver_off));

        mOperateWorkStatusPresenter.queryWorkStatus();
    }

    @Override
    public void endWorkFail(int errorCode, String errorInfo) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.error(errorInfo);
        }
    }

    @Override
    public void queryWorkStatusSucceed(int status, int queue) {
        // The status and queue arguments are not read. updateCarWorkUI takes both from the stored
        // driver and preferences, so the UI shows whatever those stores hold at this point.
        dismissProgressDialog();
        updateCarWorkUI();
    }

    @Override
    public void queryWorkStatusFail(int errorCode, String errorInfo) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.error(errorInfo);
        }
    }

    @Override
    public void queueInSucceed() {
        TTSUtils.getInstance().playText(getString(R.string.play_driver_queue_on));
        mOperateWorkStatusPresenter.queryWorkStatus();
    }

    @Override
    public void queueInFail(int errorCode, String errorInfo) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.error(errorInfo);
        }
        // The spoken message is chosen apart from the toast. 40002 and 40003 play fixed string
        // resources, while every other code speaks errorInfo itself, even when it is empty.
        if (errorCode == 40002) {
            TTSUtils.getInstance().playText(getString(R.string.play_driver_no_flowline));
        } else if (errorCode == 40003) {
            TTSUtils.getInstance().playText(getString(R.string.play_driver_queue_off));
        } else {
            TTSUtils.getInstance().playText(errorInfo);
        }
    }

    @Override
    public void queueCancelSucceed() {
        // Unlike the other success callbacks, nothing is spoken here. The dialog is closed by the
        // status query's callback.
        mOperateWorkStatusPresenter.queryWorkStatus();
    }

    @Override
    public void queueCancelFail(int errorCode, String errorInfo) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.error(errorInfo);
        }
    }

    private void getScheduleList(boolean isRefresh) {

        // Without network the request is not sent. The no-network view is shown and the spinner
        // ended. For load-more, the index already advanced is stepped back, e.g. 2 became 3 in
        // onBeginLoadingMore and returns to 2, so the next attempt asks for the same page.
        if (!AndyUtils.isNetworkAvailable(getActivity())) {
            mStateLayout.showNoNetworkView();
            if (isRefresh) {
                mRefreshLayout.endRefreshing();
            } else {
                indexPage -= 1;
                mRefreshLayout.endLoadingMore();
            }
            return;
        }

        // The TaskList handler carries the isRefresh flag, so its response code can tell a refresh
        // apart from a load-more.
        getApi().queryPendingScheduleList(getPreferenceHelper().getToken(),
                getDbHelper().getDriver().getId(), indexPage, pageSize, new TaskList(isRefresh));
    }

    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        indexPage = 0;
        getScheduleList(true);
    }

    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        // Loads another page only while one remains. With maxPage 3 and indexPage 1, 2 < 3, so
        // page 2 is requested. At indexPage 2, 3 < 3 fails, so the toast is shown and loading
        // ends.
        if (indexPage + 1 < maxPage) {
            indexPage += 1;
            getScheduleList(false);
        } else {
            ToastUtils.info(getString(R.string.toast_not_more_data));
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void refreshClick() {
        // The state layout's refresh action reloads from page 0, the same way pull-to-refresh
        // does.
        indexPage = 0;
        getScheduleList(true);
    }

    @Override
    public void loginClick() {

    }

    private void updateCarWorkUI() {
        // The stored driver's work flag decides the whole screen state: which controls are
        // visible, whether the wave animation runs, the queue text, the posted status event (1 at
        // work, 2 off work) and which polling tasks run.
        if (getDbHelper().getDriver().isWork()) {
            // 发送出车状态通知
            InterCityWorkStatusChangeEvent event = new InterCityWorkStatusChangeEvent(1);
            EventUtil.sendNormalEvent(event);
            mWorkBtn.setVisibility(View.GONE);
            mContainWorkedRL.setVisibility(View.VISIBLE);
            //wave_view 是否停止
            if (!mWaveView.isStart()) {
                mWaveView.start();
            }
            // When queued, queue-number polling runs and fills mQueueInfoTV through
            // QueueNumDataEvent. Otherwise the default queue text is set and that polling is
            // paused.
            if (getPreferenceHelper().getIntercityQueueStatus(0) == 1) {
                startQueueNumPollingTask();
                mQueueBtn.setText(getString(R.string.intercity_work_cancelqueue));
            } else {
                mStateLayout.setTipImg(2, R.drawable.bg_empty_task);
                mQueueInfoTV.setText(getString(R.string.intercity_no_queue_info));
                mQueueBtn.setText(getString(R.string.intercity_work_queue));
                pauseQueueNumPollingTask();
            }
            // Every at-work update reloads the first schedule page and makes sure job polling
            // runs.
            getScheduleList(true);
            startDriverJobPollingTask();
        } else {
            // 发送收车状态通知
            InterCityWorkStatusChangeEvent event = new InterCityWorkStatusChangeEvent(2);
            EventUtil.sendNormalEvent(event);
            mWorkBtn.setVisibility(View.VISIBLE);
            mContainWorkedRL.setVisibility(View.GONE);

            if (mWaveView.isStart()) {
                mWaveView.stop();
            }
            mQueueBtn.setText(getString(R.string.intercity_work_queue));

            mStateLayout.setTipImg(2, R.drawable.bg_empty_task);
            mStateLayout.setTipText(2, R.string.intercity_no_work);
            mStateLayout.showEmptyView();
            mQueueInfoTV.setText(getString(R.string.intercity_no_queue_info));
            // Off work, queue polling is only paused, while job polling is fully stopped and its
            // object dropped.
            pauseQueueNumPollingTask();
            stopDriverJobPollingTask();
        }
    }

    // 点击任务跳转到任务详情
    @Override
    public void onItemClick(IntercityTask task) {
        // The detail screen receives the schedule ID and status in a bundle. The ID is also saved
        // under KEY_INTERCITY_SCHEDULE_ID, the same key checkFlowlineTask writes, so the last
        // writer wins.
        Bundle b = new Bundle();
        b.putLong("scheduleID", task.getScheduleid());
        b.putInt("scheduleStatus", task.getScheduleStatus());

        // 将scheduleID存入本地
        mmkv.putLong("KEY_INTERCITY_SCHEDULE_ID", task.getScheduleid());

        // The route string must match the path registered for the detail activity, or navigation
        // finds no target.
        ARouter.getInstance().build("/BmkpIntercityDriver/IntercityTaskDetailActivity")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .with(b).navigation(getActivity());

    }

    public void onEventMainThread(StatisticsDataEvent event) {
        // Updates only while the fragment is visible. Income goes through Double.valueOf and
        // keepOneStr, and any exception in that step shows N/A instead, while the order count is
        // still set.
        if (isVisible()) {
            try {
                mDayMoneyTV.setText(BigDecimalUtil.keepOneStr(Double.valueOf(event.income)));
            } catch (Exception e) {
                mDayMoneyTV.setText("N/A");
            }
            mOrderCountTV.setText(String.valueOf(event.orderCount));
        }
    }

    public void onEventMainThread(QueueNumDataEvent event) {
        // The event is removed through EventUtil before the visibility check, so it is removed
        // whether or not it is then displayed.
        EventUtil.removeEvent(event);
        if (isVisible()) {
            // Builds three spans: the station name with fixed text in gray at size 14, the queue
            // number in the theme color at size 20, then a trailing character in gray at size 14.
            SpannableStringBuilder htmlBuilder = StringUtils.getSpStringBuilder(null, event.stationName + ",当前排队",
                    getResources().getColor(R.color.color_app_gray), 14);
            htmlBuilder = StringUtils.getSpStringBuilder(htmlBuilder, String.valueOf(event.queueNo),
                    getResources().getColor(R.color.theme_btn), 20);
            htmlBuilder = StringUtils.getSpStringBuilder(htmlBuilder, "号",
                    getResources().getColor(R.color.color_app_gray), 14);
            mQueueInfoTV.setText(htmlBuilder);

        }
    }

    public void onEventMainThread(RefreshDriverJobEvent event) {
        // A job refresh event resets to page 0 and reloads, but only while the fragment is
        // visible.
        if (isVisible()) {
            indexPage = 0;
            getScheduleList(true);
        }
    }

    private void showOneCarDialog(String driverName, String driverNum) {

        // The dialog text is formatted with the other driver's name. The call button dials the
        // phone taken from the same error payload.
        showTwoChoiceDialog(getString(R.string.dialog_zebra_tip),
                String.format(getActivity().getString(R.string.dialog_no_out_driver), driverName),
                getString(R.string.text_tel_driver), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // 立即呼叫 拨打司机电话
                        AndyUtils.call(driverNum, getActivity());
                    }
                }, getString(R.string.text_no_out),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, true);
    }

    private boolean isDriverWork() {
        return null != getDriver() && getDriver().isWork();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消轮询
        stopStatisticsPollingTask();
        stopQueueNumPollingTask();
        stopDriverJobPollingTask();
        // 释放Presenter引用
        detachPresenter();
    }

    // 获取的数据中是否有流水线班次（scheduleType为2）
    private void checkFlowlineTask(List<IntercityTask> scheduleList) {
        // A null or empty list returns early without posting any event, so receivers keep the
        // polling state from the previous event.
        if (scheduleList == null || scheduleList.size() == 0) {
            return;
        }
        boolean isfind = false;
        // Only the first task with scheduleType 2 counts: its ID is stored under
        // KEY_INTERCITY_SCHEDULE_ID and InterCityPollingEvent(1) is posted. If no task matches,
        // InterCityPollingEvent(2) is posted instead.
        for (IntercityTask task : scheduleList) {
            if (task.getScheduleType() == 2) {
                mmkv.putLong("KEY_INTERCITY_SCHEDULE_ID", task.getScheduleid());
                InterCityPollingEvent event = new InterCityPollingEvent(1);
                EventUtil.sendNormalEvent(event);
                isfind = true;
                break;
            }
        }
        if (!isfind) {
            InterCityPollingEvent event = new InterCityPollingEvent(2);
            EventUtil.sendNormalEvent(event);
        }
    }

    private boolean checkFlowlineTaskId(int scheduleId) {
        MMKV mmkv = MMKV.defaultMMKV();
        Set<String> ids = mmkv.decodeStringSet("id", new HashSet<>(0));
        if (ids.contains(String.valueOf(scheduleId))) {
            return false;
        } else {
            // 不存在则存入ID并返回true
            ids.add(String.valueOf(scheduleId));
            mmkv.putStringSet("id", ids);
            return true;
        }
    }

    /**
     * Handles the response to one list request. It reads and writes the fragment's indexPage,
     * maxPage and mTaskList, and its refresh flag records which kind of request created it.
     */
    public class TaskList extends PageListCallbackHandler {

        private boolean refresh;

        public TaskList(boolean isRefresh) {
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
        public void onSuccess(JSONObject object, int page, int totalPage, boolean hasNextPage, boolean isRefresh) {
            super.onSuccess(object, page, maxPage, hasNextPage, isRefresh);
            mStateLayout.showContentView();
            // The parsed page is checked for flowline tasks before the page counters are taken
            // from the response.
            List<IntercityTask> list = IntercityParseUtil.parseMainTaskList(object, "list");
            checkFlowlineTask(list);
            maxPage = totalPage;
            indexPage = page;
            // With hasNextPage true, the list is replaced by this page, and an empty page shows
            // the no-task view, which retries a refresh when tapped. With it false, the page is
            // appended and load-more is ended.
            if (hasNextPage) {
                mRefreshLayout.endRefreshing();
                mTaskList.clear();
                mTaskList.addAll(list);
                if (mTaskList.size() == 0) {
                    mStateLayout.showEmptyView(R.string.bus_no_task);
                    mStateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getScheduleList(true);
                        }
                    });
                } else {
                    mStateLayout.setOnClickListener(null);
                    mStateLayout.showContentView();
                    mTaskAdapter.notifyDataSetChanged();
                }
            } else {
                mTaskList.addAll(list);
                mStateLayout.showContentView();
                mTaskAdapter.notifyDataSetChanged();
                mRefreshLayout.endLoadingMore();
                mStateLayout.setOnClickListener(null);
            }
            mRefreshLayout.setLoadMoreFinished(isRefresh);
        }

        @Override
        public void onError(int statusCode, String error, int errorCode) {
            super.onError(statusCode, error, errorCode);
            // Server errors show their own message in the error view, after the base handler has
            // run.
            mStateLayout.showErrorView(error);
        }

        @Override
        public void onFailure(Throwable throwable, int statusCode) {
            super.onFailure(throwable, statusCode);
            // Transport failures show a fixed load-failed message instead of the throwable's text.
            mStateLayout.showErrorView(R.string.toast_load_data_failed);
        }
    }
}
