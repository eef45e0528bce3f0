/*
 * Shows one intercity schedule's passenger and parcel list, with counts at the top and a sliding
 * button that moves the schedule through departing, arriving at stations and finishing. Pages come
 * from queryScheduleOrderList through TaskHandler, which writes the server's page numbers back
 * into the fragment and passes each parsed task to handleDataRefresh. The fragment and its
 * callbacks share scheduleStatus, which picks both the button text and what a completed slide
 * does. Several events posted through EventUtil (parcel code check, station arrival, QR success,
 * single-order refresh) call the same reload path, and the host activity hears status and data
 * changes through ITaskDetailChange.
 */
package cn.veldevex.app.driver.intercity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseListFragment;
import cn.veldevex.app.driver.commonlib.model.IntercityDetailTask;
import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.GuideUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;
import cn.veldevex.app.driver.commonlib.widget.zebra.ZebraLoadingUtil;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.activity.InterCityScheduleQrCodeActivity;
import cn.veldevex.app.driver.intercity.adapter.IntercityTaskDetailAdapter;
import cn.veldevex.app.driver.intercity.event.ArriveStationEvent;
import cn.veldevex.app.driver.intercity.event.ExpressCheckCodeEvent;
import cn.veldevex.app.driver.intercity.event.InterCityPollingEvent;
import cn.veldevex.app.driver.intercity.event.InterCityTaskDetailRefreshEvent;
import cn.veldevex.app.driver.intercity.event.QRcodeSuccessEvent;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.app.driver.intercity.widget.ScrollTipComponent;
import cn.veldevex.refreshlayout.RefreshLayout;
import cn.veldevex.refreshlayout.api.BaseRefreshLayout;
import cn.veldevex.statelayout.StateLayout;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//行程详情列表
public class IntercityTaskDetailFragment extends BaseListFragment implements View.OnClickListener, StateLayout.OnViewRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the arguments in onCreate; stays 0 if no arguments were set.
     */
    private long scheduleID;
    /**
     * Starts as the status passed to newInstance so the button has a label before the first
     * response, then is replaced by each server response.
     */
    private int scheduleStatus; //行程状态

    //控件
    private TextView mCheckedExpressCountTV;  //已核对快件
    private TextView mExpressCountTV; //快件
    private TextView mPassengerCountTV;//乘客数量
    private TextView mCheckedCountTV;//已核对
    private TextView mDateTV;//日期时间
    private LinearLayout llTopView;

    private TextView mScheduleQrCodeTV;//二维码按钮
    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    private RefreshLayout mRefreshLayout;
    private SlidingButton mOperateBtn; //操作按钮

    private IntercityTaskDetailAdapter mTaskDetailAdapter;
    private List<IntercityOrder> mTaskList = new ArrayList<>();
    /**
     * Latest task from the server; the station picker reads its station list, so it is set only
     * after a first successful load or refresh event.
     */
    private IntercityDetailTask mDetailTask;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog stationsDialog;
    private MMKV mmkv = MMKV.defaultMMKV();

    private ITaskDetailChange taskDetailChangeInterface;

    public void setTaskDetailChangeInterface(ITaskDetailChange taskDetailChangeInterface) {
        this.taskDetailChangeInterface = taskDetailChangeInterface;
    }

    /**
     * Lets the host follow this fragment: status changes after loads, depart and arrival, and the
     * whole task after each page or refresh event.
     */
    public interface ITaskDetailChange{
        void onTaskStatusRefresh(int status);
        void onTaskDataRefresh(IntercityDetailTask task);
    }
    /**
     * Packs the id and status under the same keys that onCreate reads back.
     */
    public static IntercityTaskDetailFragment newInstance(long scheduleID, int status) {
        IntercityTaskDetailFragment fragment = new IntercityTaskDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, scheduleID);
        args.putInt(ARG_PARAM2, status);
        fragment.setArguments(args);
        return fragment;
    }

    public IntercityTaskDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            scheduleID = getArguments().getLong(ARG_PARAM1);
            scheduleStatus = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before updateOperateBtn, because the button is looked up there; the
        // first load starts only after the list and refresh views are wired.
        View mView = inflater.inflate(R.layout.fragment_intercity_task_detail, container, false);
        initView(mView);
        updateOperateBtn();
        getData(true);
        showGuide();
        return mView;
    }

    private void initView(View itemView) {
        llTopView = itemView.findViewById(R.id.ll_topview);

        mDateTV = itemView.findViewById(R.id.tv_date);
        mPassengerCountTV = itemView.findViewById(R.id.tv_passenger_count);
        mCheckedCountTV = itemView.findViewById(R.id.tv_checked_count);
        mExpressCountTV = itemView.findViewById(R.id.tv_express_count);
        mCheckedExpressCountTV = itemView.findViewById(R.id.tv_express_checked_count);

        mScheduleQrCodeTV = itemView.findViewById(R.id.tv_schedule_qr);
        mScheduleQrCodeTV.setOnClickListener(this);

        mOperateBtn = itemView.findViewById(R.id.sliding_button);
        initSlidingButton();

        mRecyclerView = itemView.findViewById(R.id.rv_detail);
        mRefreshLayout = itemView.findViewById(R.id.refresh_layout);
        mStateLayout = itemView.findViewById(R.id.state_layout);
        mStateLayout.setTipText(5, R.string.intercity_query_loading);
        mStateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(getBaseActivity()));
        mStateLayout.setRefreshListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        // Loading always starts from page 0; the loading view stays until TaskHandler shows
        // content or an error.
        indexPage = 0;
        mStateLayout.showLoadingView();
    }

    public void initSlidingButton() {
        mOperateBtn.setOnStateChangedListener(new SlidingButton.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 2 (a finished slide) triggers the action; updateOperateBtn puts the
                // button back to state 1 after each request ends.
                if (state == 2) {
                    operateOrder();
                }
            }
        });
    }

    private void updateOperateBtn() {
        // Status 30 or below shows the start label, 40 the next-station label and 50 the finish
        // label; any other value, such as 45, keeps the old text and operateOrder then does
        // nothing.
        if (scheduleStatus <= 30) {  //发车
            mOperateBtn.setCenterText(getString(R.string.btn_start));
        } else if (scheduleStatus == 40) { //到站
            mOperateBtn.setCenterText(getString(R.string.intercity_schedule_next_station));
        } else if (scheduleStatus == 50) { //完成
            mOperateBtn.setCenterText(getString(R.string.tab_complete));
        }
        mOperateBtn.setState(1);
        mOperateBtn.setRightLayoutVisibility(View.GONE);
    }


    private void showGuide() {
        // The flag is written before the guide is shown, so the guide appears once per MMKV store,
        // not once per fragment.
        if (!mmkv.getBoolean("isGuideShow", false)) {
            mmkv.putBoolean("isGuideShow", true);
            GuideUtils.guide(getBaseActivity(), new ScrollTipComponent(), llTopView, null);
        }
    }

    //获取任务详情列表
    private void getData(boolean isRefresh) {
        // Offline handling undoes any page step already taken: a load-more that moved indexPage
        // from 2 to 3 sets it back to 2 so the next try asks for page 3 again.
        if (!AndyUtils.isNetworkAvailable(getBaseActivity())) {
            mStateLayout.showNoNetworkView();
            if (isRefresh) {
                mRefreshLayout.endRefreshing();
            } else {
                indexPage--;
                mRefreshLayout.endLoadingMore();
            }
            return;
        }
        getApi().queryScheduleOrderList(getPreferenceHelper().getToken(),
                getDbHelper().getDriver().getId(), scheduleID,
                indexPage, pageSize, new TaskHandler(isRefresh));
    }

    //刷新数据
    private void handleDataRefresh(IntercityDetailTask task, boolean isRefresh, boolean isEOF) {
        // Called with isRefresh true for a first page or a pushed refresh, false for an appended
        // page.
        if(task == null){
            return;
        }
        mDetailTask = task;
        scheduleStatus = task.getScheduleStatus();
        // Every status update goes to the host as well as to the button label.
        taskDetailChangeInterface.onTaskStatusRefresh(scheduleStatus);
        updateOperateBtn();
        //数据
        mDateTV.setText(task.getDepartTime());
        mPassengerCountTV.setText(task.getPassengerCount() + "人");

        mCheckedCountTV.setText(task.getCheckedCount() + "人");
        mExpressCountTV.setText(task.getExpressCount() + "件");
        mCheckedExpressCountTV.setText(task.getCheckedExpressCount() + "件");
        //列表
        if (isRefresh && task.getList().size() == 0) {
            mStateLayout.showEmptyView("没有乘客哦~");
        }
        // A refresh swaps in the server's list and a new adapter; a later page appends to both the
        // fragment list and the adapter and redraws everything.
        if (isRefresh) {
            mRefreshLayout.endRefreshing();
            mTaskList = task.getList();
            mTaskDetailAdapter = new IntercityTaskDetailAdapter(getBaseActivity(), mTaskList);
            mRecyclerView.setAdapter(mTaskDetailAdapter);
        } else {
            mTaskList.addAll(task.getList());
            mTaskDetailAdapter.addData(task.getList());
            mTaskDetailAdapter.notifyDataSetChanged();
            mRefreshLayout.endLoadingMore();
        }
        // isEOF from the server turns load-more off; a pushed refresh passes false, which turns it
        // back on.
        mRefreshLayout.setLoadMoreFinished(isEOF);
    }

    //下拉刷新
    @Override
    public void onBeginRefreshing(BaseRefreshLayout refreshLayout) {
        indexPage = 0;
        getData(true);
    }

    //上拉加载
    @Override
    public void onBeginLoadingMore(BaseRefreshLayout refreshLayout) {
        // Pages count from 0: with maxPage 3, indexPage 1 may step to 2, but at 2 the check 3 < 3
        // fails and only the no-more toast is shown.
        if (indexPage + 1 < maxPage) {
            indexPage++;
            getData(false);
        } else {
            ToastUtils.info(getString(R.string.text_no_more));
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_schedule_qr) {
            redirectToQrCodeDetail();
        }
    }

    //操作订单
    private void operateOrder() {
        // The same slide does three jobs chosen by status: depart, open the station picker, or
        // close the activity.
        if (scheduleStatus <= 30) {  //发车
            depart();
        } else if (scheduleStatus == 40) { // 到达站点
            showSingleAlertDialog(mDetailTask);
        } else if (scheduleStatus == 50) { //完成
            getBaseActivity().finish();
        }
    }

    //二维码
    private void redirectToQrCodeDetail() {
        Intent intent = new Intent(getActivity(), InterCityScheduleQrCodeActivity.class);
        intent.putExtra("scheduleID", scheduleID);
        startActivity(intent);
    }

    private void depart() {
        showProgressDialog(getString(R.string.dialog_data_loading));
        getApi().depart(getPreferenceHelper().getToken(), getDbHelper().getDriver().getId(),
                scheduleID, new DepartCallBack());
    }


    /**
     * The normal arrival call passes 0; scheduleArrivedForce sends the same request with 1 after
     * the driver confirms.
     */
    private void scheduleArrived() {
        showProgressDialog(getString(R.string.dialog_data_loading));
        getApi().scheduleArrived(getPreferenceHelper().getToken(), getDbHelper().getDriver().getId(),
                scheduleID, 0, new OrderArrivedCallBack());
    }

    /**
     * Reached only from OrderArrivedCallBack when the arrival is refused with code 40010; the
     * dialog asks whether to end the trip with tickets still unverified.
     */
    private void scheduleArrivedForce() {
        showOKCancelDialog("提示", "还有票未核销，确定结束行程吗？", "确定",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        showProgressDialog(getString(R.string.dialog_data_loading));
                        getApi().scheduleArrived(getPreferenceHelper().getToken(), getDbHelper().getDriver().getId(),
                                scheduleID, 1, new OrderArrivedCallBack());
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, -1);
    }

    /**
     * Used both as the state layout's retry action and as the reload after every successful
     * operation; it always goes back to page 0.
     */
    @Override
    public void refreshClick() {
        indexPage = 0;
        getData(true);
    }

    @Override
    public void loginClick() {

    }

    //快件码核对事件
    public void onEventMainThread(ExpressCheckCodeEvent event) {
        // The event is removed before the request so it is handled once; success reloads the list
        // and announces the pickup by voice.
        EventUtil.removeEvent(event);
        showProgressDialog(getString(R.string.dialog_data_loading));
        getApi().interCityCheckReceiveCode(
                getPreferenceHelper().getToken(), getDriver().getId(), scheduleID, event.getCode(),
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        dismissProgressDialog();
                        refreshClick();
                        TTSUtils.getInstance().playText("取件成功");
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissProgressDialog();
                        ToastUtils.error(message);
                    }
                }
        );
    }

    //到站事件  ,刷新状态
    public void onEventMainThread(ArriveStationEvent event) {
        EventUtil.removeEvent(event);
        // The last station ends the whole schedule through scheduleArrived; any other station is
        // reported by id. Each outcome calls updateOperateBtn so the slid button returns to its
        // idle state.
        if (event.isEndStation()) {
            scheduleArrived();
        } else {
            showProgressDialog(getString(R.string.dialog_data_loading));
            getApi().arrivedStation(getPreferenceHelper().getToken(), event.getStationid(),
                    scheduleID, new CallbackHandler() {
                @Override
                public void onSuccess(JSONObject json) {
                    super.onSuccess(json);
                    dismissProgressDialog();
                    updateOperateBtn();
                    ToastUtils.success("操作成功");
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    dismissProgressDialog();
                    updateOperateBtn();
                    ToastUtils.error(message);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    dismissProgressDialog();
                    updateOperateBtn();
                    ToastUtils.error("操作失败");
                }
            });

        }
    }

    //二维码核验成功事件  ,刷新列表
    public void onEventMainThread(QRcodeSuccessEvent event) {
        // Reloads from page 0 after a QR check succeeds.
        refreshClick();
    }

    //单个登记核销刷新进度 ,刷新列表
    public void onEventMainThread(InterCityTaskDetailRefreshEvent event) {
        EventUtil.removeEvent(event);
        // A task carried by the event is applied straight away as a first page, without a network
        // call; without one the list is fetched again.
        if (event.task != null) {
            handleDataRefresh(event.task, true, false);
            if(taskDetailChangeInterface != null){
                taskDetailChangeInterface.onTaskDataRefresh(event.task);
            }
        } else {
            refreshClick();
        }
    }

    public void showSingleAlertDialog(final IntercityDetailTask task) {
        // Starts with -1; if the driver confirms without picking a station, the event goes out
        // with whatever the constructor and this line set.
        final ArriveStationEvent arriveStationEvent = new ArriveStationEvent(-1);
        final String[] items = IntercityParseUtil.getStationsByTask(task);   //items包含终点
        // With no stations to pick, the arrival is treated as the end station and sent at once,
        // skipping the dialog.
        if (items == null || items.length == 0) {
            arriveStationEvent.setEndStation(true);//表示终点站
            EventUtil.sendEvent(arriveStationEvent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择到站站点");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {//which代表选择项的索引
                // The list index is taken to match the station list order: with 4 items, picking
                // index 3 gives 3 + 1 == 4, so the event is marked as the end station.
                arriveStationEvent.setStationid(task.getStationList().get(which).getStationid());
                arriveStationEvent.setEndStation(items.length == which + 1);//表示终点站
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {//确定按钮
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends the event through EventUtil; this fragment's ArriveStationEvent
                // handler then makes the server call when the event reaches it.
                EventUtil.sendEvent(arriveStationEvent);
                stationsDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {//取消按钮
            public void onClick(DialogInterface dialog, int which) {
                stationsDialog.dismiss();
            }
        });
        stationsDialog = builder.create();
        stationsDialog.show();
    }

    /**
     * Handles both the normal and the forced arrival request.
     */
    class OrderArrivedCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject json) {
            super.onSuccess(json);
            dismissProgressDialog();
            try {
                // Sends a polling event, then reloads the list, before applying the new status.
                EventUtil.sendNormalEvent(new InterCityPollingEvent(2));
                refreshClick();
                // optInt yields 0 when the key is missing, and 0 falls in the 30-or-below branch,
                // so the button would show the start label.
                scheduleStatus = json.optInt("scheduleStatus");
                taskDetailChangeInterface.onTaskStatusRefresh(scheduleStatus);
                updateOperateBtn();

                TTSUtils.getInstance().playText(getString(R.string.play_intercity_task_end));
                ToastUtils.success(getString(R.string.order_arrived_success));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            dismissProgressDialog();
            updateOperateBtn();
            ToastUtils.error(getString(R.string.toast_handle_failed));
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            updateOperateBtn();
            dismissProgressDialog();
            // Only this code leads to the forced-arrival dialog; every other error is shown as a
            // toast.
            if (code == 40010) {
                scheduleArrivedForce();
            } else {
                ToastUtils.error(message);
            }
        }
    }

    /**
     * Result of the depart request sent when the status was 30 or below.
     */
    class DepartCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject json) {
            super.onSuccess(json);
            dismissProgressDialog();
            try {
                // The server's new status replaces the local one, so the next slide follows the
                // branch for that status.
                scheduleStatus = json.optInt("scheduleStatus");
                taskDetailChangeInterface.onTaskStatusRefresh(scheduleStatus);
                updateOperateBtn();

                ToastUtils.success(getString(R.string.depart_success));
                TTSUtils.getInstance().playText(getString(R.string.play_intercity_task_start));
                refreshClick();
            } catch (Exception e) {
                e.printStackTrace();
                // The depart went through; the button and the list are reset while attached.
                if (isAdded()) {
                    updateOperateBtn();
                    refreshClick();
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            dismissProgressDialog();
            updateOperateBtn();
            ToastUtils.error(getString(R.string.toast_handle_failed));
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            dismissProgressDialog();
            updateOperateBtn();
            ToastUtils.error(message);
        }
    }

    /**
     * One handler is made per request, remembering whether it was a pull-to-refresh or a
     * load-more.
     */
    class TaskHandler extends PageListCallbackHandler {
        private boolean refresh;  //true-下拉刷新，false-上拉加载

        public TaskHandler(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public int getCurrentPage() {
            return IntercityTaskDetailFragment.this.indexPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject json, int indexPage, int maxPage, boolean isFirstPage, boolean isEOF) {
            // The base class gets the fragment's old maxPage; the server values are copied into
            // the fragment only afterwards.
            super.onSuccess(json, indexPage, IntercityTaskDetailFragment.this.maxPage, isFirstPage, isEOF);
            mStateLayout.showContentView();
            IntercityTaskDetailFragment.this.maxPage = maxPage;
            IntercityTaskDetailFragment.this.indexPage = indexPage;
            IntercityDetailTask task = IntercityParseUtil.parseIntercityDetailTask(json);
            // isFirstPage from the server, not the handler's refresh flag, decides between
            // replacing and appending.
            handleDataRefresh(task, isFirstPage, isEOF);
            taskDetailChangeInterface.onTaskDataRefresh(task);
        }

        @Override
        public void onError(int code, String message, int indexPage) {
            super.onError(code, message, indexPage);
            // Errors replace the list with the error view, whose retry calls refreshClick.
            mStateLayout.showErrorView(message);
        }

        @Override
        public void onFailure(Throwable e, int indexPage) {
            super.onFailure(e, indexPage);
            mStateLayout.showErrorView(R.string.toast_load_data_failed);
        }
    }

}
