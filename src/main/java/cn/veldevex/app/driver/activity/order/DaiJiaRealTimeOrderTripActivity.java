/*
 * Runs the in-trip screen for a real-time designated-driver order, keyed by the order id from the
 * launching intent. It hosts a trip fragment that reports progress back through the IOrderTripView
 * callbacks. Each callback re-reads the order and switches the top panel, map markers, route
 * searches and waiting-fee task by order status. Driving and biking route results, and waiting-fee
 * results, arrive as main-thread events. Route events are filtered by order id and stage before
 * being drawn, summarised as distance and duration, and, once per arrival at the start, stored in
 * preferences. Biking route searches follow the activity lifecycle only while
 * isRealTimeOrderAccepted holds.
 */
package cn.veldevex.app.driver.activity.order;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.order.view.IOrderTripView;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.SimpleAnimationListener;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.BottomListDialog;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.event.DaiJiaWaitFeeResultEvent;
import cn.veldevex.app.driver.event.SearchBikingRouteResultEvent;
import cn.veldevex.app.driver.event.SearchDrivingRouteResultEvent;
import cn.veldevex.app.driver.fragment.order.DaiJiaTripFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.model.BDBikingRouteResult;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.menusetting.driver.activity.MyScheduleActvitiy;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/NewDriver/DaiJiaRealTimeOrderTripActivity")
public class DaiJiaRealTimeOrderTripActivity extends DaiJiaTripActivity implements IOrderTripView {

    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.ll_distance_duration)
    LinearLayout llDistanceDuration;
    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;
    @BindView(R.id.iv_portrait)
    CircularImageView ivPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_distance_unit)
    TextView tvDistanceUnit;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.ll_hour)
    LinearLayout llHour;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.cm_wait_time)
    Chronometer chronometer;
    @BindView(R.id.tv_tips_left)
    TextView tvTipsLeft;
    @BindView(R.id.tv_tips_right)
    TextView tvTipsRight;
    @BindView(R.id.tv_wait_tip)
    TextView tvWaitTip;
    @BindView(R.id.ll_wait_tip)
    RelativeLayout llWaitTip;
    @BindView(R.id.ll_text_tips)
    LinearLayout llTextTips;

    /**
     * Read from the "orderId" intent extra in initData, -1 when the extra is absent; also handed
     * to the trip fragment and the waiting-fee task.
     */
    private long mOrderId;
    /**
     * Current order snapshot; replaced by refreshOrderAndView with a fresh lookup, and every view
     * and map refresh reads status and addresses from it.
     */
    private NewOrder mOrder;
    /**
     * Latest driving route result for this order, used by refreshGotoEndView to decide whether the
     * destination distance can be shown at once instead of the loading balls.
     */
    private BDDrivingRouteResult mRouteLineResult;
    /**
     * Latest line returned by drawRouteLine, kept so clearMapRouteLine can remove it from the map
     * when the stage changes.
     */
    private Polyline mRouteLine;
    /**
     * Start and end markers are drawn once and cached here, so later map refreshes don't add
     * duplicates.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;
    /**
     * Armed only by arrivedStart and cleared by the first route result ending at the destination,
     * so route data is written to preferences once per arrival at the start.
     */
    private boolean mFirstToEndRoute;

    private BDBikingRouteResult mRouteLineBikingResult;

    /**
     * Set at the end of onCreate and cleared in onStop, so onStart skips the refresh after
     * creation but re-reads the order each time the screen comes back from stopped.
     */
    private boolean mViewInited = false;//view是否已经初始化完区域

    /**
     * Caller tag from the "from" extra; onBackPressed compares it with the simple class name of
     * MyScheduleActvitiy.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_daijia_order_activity);
        ButterKnife.bind(this);
        set2ClickExit(true);

        initData();
        initTripFragment();
        initView();

        // Heading fixed at 0; onReceiveOrientation below also forwards 0, so sensor readings never
        // rotate the driver marker on this screen.
        setmDriverDirection(0.0f);

        mViewInited = true;

    }

    /**
     * The fragment receives the order id as the "orderId" argument and gets this activity as its
     * IOrderTripView, which is how arrivedStart, gotoEnd, cost updates and similar calls reach
     * this screen.
     */
    private void initTripFragment() {
        DaiJiaTripFragment tripFragment = new DaiJiaTripFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", mOrderId);
        tripFragment.setArguments(bundle);
        tripFragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, tripFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (OrderUtils.isRealTimeOrderAccepted(mOrder)) {
            restartSearchBikingRoute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (OrderUtils.isRealTimeOrderAccepted(mOrder)) {
            pauseSearchBikingRoute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!mViewInited) {
            mViewInited = true;
            llTopView.setVisibility(View.GONE);

            refreshOrderAndView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;

        if (OrderUtils.isRealTimeOrderAccepted(mOrder)) {
            stopSearchBikingRoute();
        }
    }

    @Override
    public void refreshOrderAndView() {
        if (mOrder == null) {
            return;
        }

        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if (order != null) {
            mOrder = order;
            refreshContentViewByStatus();
            refreshMapViewByStatus();
        }
    }

    /**
     * addExecutedOrder and validateOrder receive the result of the lookup, which may be null when
     * no order matches the id.
     */
    private void initData() {
        mOrderId = getIntent().getLongExtra("orderId", -1);
        from = getIntent().getStringExtra("from");
        mOrder = getNewOrderById(mOrderId);
        addExecutedOrder(mOrder);
        validateOrder(mOrder);
    }

    /**
     * refreshContentViewByStatus runs before initMap; the map-side refresh waits for
     * onMapLoadFinish.
     */
    private void initView() {

        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaiJiaRealTimeOrderTripActivity.this.onBackPressed();
            }
        });


        llTopView.setVisibility(View.GONE);

        refreshContentViewByStatus();
        initOwnerView();
        initTimerView();
        initMap(R.id.map_fragment);
    }

    /**
     * On every tick the chronometer's own text is replaced by a label built from getWaitTime. The
     * chronometer base holds the arrival time set by the waiting-fee event, not a count from
     * start. While the base is 0, getWaitTime returns null and the text set earlier stays.
     */
    private void initTimerView() {
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                String waitTime = getWaitTime(DaiJiaRealTimeOrderTripActivity.this.chronometer.getBase());
                if(!TextUtils.isEmpty(waitTime)){
                    DaiJiaRealTimeOrderTripActivity.this.chronometer.setText(Html.fromHtml("累计等候 <font color='#ff7802'>" + waitTime + "</font>"));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (getCurrentOrder() != null) {
            if (!TextUtils.isEmpty(from) && MyScheduleActvitiy.class.getSimpleName().equals(from)){
                super.finish();
            } else {
                toHomeActivity(true);
            }
        } else {
            finish();
        }
    }
    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        setMapPadding(null, llTopView, null, llBottomView);
        refreshMapViewByStatus();
    }

    /**
     * A gender of 0 or 1 gets the default head drawable and any other value the women's drawable,
     * used as the fallback for the portrait URL. A missing destination shows the literal text for
     * "none".
     */
    private void initOwnerView() {
        if (mOrder == null) {
            return;
        }

        NewOwner newOwner = mOrder.getIOwner();
        int portraitResId;
        if (newOwner.getIGender() == 1 || newOwner.getIGender() == 0) {
            portraitResId = R.drawable.user_head;
        } else {
            portraitResId = R.drawable.user_head_women;
        }
        setPortraitImage(ivPortrait, newOwner.getPortrait(), portraitResId);
        tvName.setText(mOrder.getRecvName());
        tvTime.setText(TimeUtil.formatShortDate(mOrder.getCreateTime()));
        tvStartAddress.setText(mOrder.getIStartAddress());
        if (mOrder.hasDestAddress()) {
            tvEndAddress.setText(mOrder.getIDestAddress());
        } else {
            tvEndAddress.setText("无");
        }
    }

    @OnClick({R.id.iv_navi, R.id.ib_location, R.id.iv_call})
    public void viewClick(View view) {
        if (mOrder == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_navi:
                showSelectNaviDialog(mOrder);
                break;
            case R.id.ib_location:
                moveMapCameraToDriverPosition();
                break;
            case R.id.iv_call:
                AndyUtils.call(mOrder.getRecvPhone(), this);
                break;
        }
    }

    @Override
    public void showSelectNaviDialog(final IOrder order) {
        if (order != null) {
            String[] items;
            if (OrderUtils.isDaiJiaRealTimeOrderAccepted(mOrder)) {//已接单的实时代驾只支持百度地图
                items = new String[]{getString(R.string.text_baidu_map)};
            } else {
                items = new String[]{getString(R.string.text_baidu_map), getString(R.string.text_gaode_map), getString(R.string.text_inner_map)};
            }

            BottomListDialog dialog = new BottomListDialog(this);
            dialog.setItems(items);
            dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(BottomListDialog dialog, int position) {
                    dialog.dismiss();
                    switch (position) {
                        case 0:
                            uploadLog(16);
                            NaviHelper.getInstance().invokeBaiduMapApp(DaiJiaRealTimeOrderTripActivity.this, order);
                            break;
                        case 1:
                            uploadLog(17);
                            NaviHelper.getInstance().invokeAMapApp(DaiJiaRealTimeOrderTripActivity.this, order);
                            break;
                        case 2:
                            uploadLog(15);
                            NaviHelper.getInstance().startInnerNavi(DaiJiaRealTimeOrderTripActivity.this, order);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            ToastUtils.error(getString(R.string.toast_order_data_error));
        }
    }

    /**
     * Maps order status to screen state. Status -5 or -3 shows the canceled toast, deletes the
     * order and goes home. Status 2 shows the route to the start and starts a biking search toward
     * it. Status 3 clears the line, stops that search and starts the waiting-fee task. Status 5
     * closes the fee task and, when a destination exists, starts a driving search to it. Any other
     * status changes nothing.
     */
    private void refreshContentViewByStatus() {
        if (mOrder == null) {
            return;
        }

        switch (mOrder.getIStatus()) {
            case -5:
            case -3:
                ToastUtils.info(getString(R.string.toast_order_is_canceled));
                deleteOrder(mOrder);
                toHomeActivity(true);
                break;
            case 2:
                setTitle(getString(R.string.daijia_text_title_flow0));
                refreshGotoStartView();
                clearMapRouteLine();
                startSearchBikingRoute(mOrder.getIOrderId(), mOrder.getIStartLatLng());
                break;
            case 3:
                setTitle(getString(R.string.daijia_text_title_flow1));
                refreshArrivedStartView();
                clearMapRouteLine();
                stopSearchBikingRoute();
                OrderEventSendUtils.startDaiJiaWaitFeeTask(mOrderId);
                break;
            case 5:
                setTitle(getString(R.string.daijia_text_title_flow2));
                refreshGotoEndView();
                OrderEventSendUtils.closeDaiJiaWaitFeeTask();
                if (mOrder.hasDestAddress()) {
                    startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIDestLatLng());
                }
                break;
        }
    }

    /**
     * Nulling the field after removal keeps a second call from touching a line already taken off
     * the map.
     */
    private void clearMapRouteLine() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    /**
     * Distance and duration stay hidden behind the loading balls until a matching route result
     * reaches refreshRouteDistanceAndDuration.
     */
    private void refreshGotoStartView() {
        llTopView.setVisibility(View.VISIBLE);
        rlRoute.setVisibility(View.VISIBLE);
        String text = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
        tvGoTo.setText(text);
        llDistanceDuration.setVisibility(View.GONE);
        ballLoadingView.setVisibility(View.VISIBLE);
        ballLoadingView.start();
        llTextTips.setVisibility(View.GONE);
        llWaitTip.setVisibility(View.GONE);
    }

    /**
     * Only the first waiting-fee event carrying a non-zero arrival time sets the chronometer base
     * and starts it. Later events update the fee text only.
     */
    boolean isFirstGetArrivedTime = true;
    /**
     * If the top panel is showing, it slides out, its contents are swapped when hidden and it
     * slides back in. setFillAfter keeps it out of sight between the two animations. Otherwise the
     * contents are set directly. Both paths reset the fee to 0.00, the wait to 00:00:00 and show
     * the ten-minute free-wait notice.
     */
    private void refreshArrivedStartView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnim = getHideAnimation();
            hideAnim.setFillAfter(true);
            hideAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.GONE);
                    llTextTips.setVisibility(View.VISIBLE);
                    tvTipsRight.setVisibility(View.GONE);
                    chronometer.setVisibility(View.VISIBLE);
                    tvTipsLeft.setText(Html.fromHtml("等候费 <font color='#ff7802'>0.00</font> 元"));
                    chronometer.setText(Html.fromHtml("累计等候 <font color='#ff7802'>00:00:00</font>"));
                    tvWaitTip.setText(Html.fromHtml("已到达预约地点，<font color='#ff7802'>10分钟</font>内免等候费"));
                    llWaitTip.setVisibility(View.VISIBLE);

                    TranslateAnimation showAnim = getShowAnimation();
                    llTopView.startAnimation(showAnim);
                }
            });
            llTopView.startAnimation(hideAnim);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.GONE);
            llTextTips.setVisibility(View.VISIBLE);
            tvTipsRight.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            tvTipsLeft.setText(Html.fromHtml("等候费 <font color='#ff7802'>0.00</font> 元"));
            chronometer.setText(Html.fromHtml("累计等候 <font color='#ff7802'>00:00:00</font>"));
            tvWaitTip.setText(Html.fromHtml("已到达预约地点，<font color='#ff7802'>10分钟</font>内免等候费"));
            llWaitTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same slide-out, swap and slide-in pattern as the arrived view. In the animated path, a
     * stored route result already ending at the destination shows its distance at once. The direct
     * path always starts the loading balls. Both paths stop and hide the chronometer, so the wait
     * counter no longer runs.
     */
    private void refreshGotoEndView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnim = getHideAnimation();
            hideAnim.setFillAfter(true);
            hideAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mOrder.hasDestAddress()) {
                        rlRoute.setVisibility(View.VISIBLE);
                        String text = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                        tvGoTo.setText(text);
                        if (mRouteLineResult != null
                                && AndyUtils.compareLatLng(mOrder.getIDestLatLng(), mRouteLineResult.getEndLatLng())) {
                            ballLoadingView.stop();
                            ballLoadingView.setVisibility(View.GONE);
                            llDistanceDuration.setVisibility(View.VISIBLE);
                        } else {
                            llDistanceDuration.setVisibility(View.GONE);
                            ballLoadingView.setVisibility(View.VISIBLE);
                            ballLoadingView.start();
                        }
                    } else {
                        rlRoute.setVisibility(View.GONE);
                    }

                    llTextTips.setVisibility(View.VISIBLE);
                    tvTipsRight.setVisibility(View.VISIBLE);
                    chronometer.stop();
                    chronometer.setVisibility(View.GONE);
                    llWaitTip.setVisibility(View.GONE);

                    TranslateAnimation showAnim = getShowAnimation();
                    llTopView.startAnimation(showAnim);
                }
            });
            llTopView.startAnimation(hideAnim);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            if (mOrder.hasDestAddress()) {
                rlRoute.setVisibility(View.VISIBLE);
                String text = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                tvGoTo.setText(text);
                llDistanceDuration.setVisibility(View.GONE);
                ballLoadingView.setVisibility(View.VISIBLE);
                ballLoadingView.start();
            } else {
                rlRoute.setVisibility(View.GONE);
            }

            tvTipsRight.setVisibility(View.VISIBLE);
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            llTextTips.setVisibility(View.VISIBLE);
            llWaitTip.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the map is loaded, which is why onMapLoadFinish calls it again. Once
     * status passes 3, isShowOwnerPosition turns false and the owner marker is removed.
     */
    private void refreshMapViewByStatus() {
        if (mOrder != null && isMapLoaded()) {
            drawDriverMarker(getDriverCurrentPosition(), -1);

            if (mStartMarker == null) {
                mStartMarker = drawStartMarker(mOrder);
            }

            if (mEndMarker == null) {
                mEndMarker = drawEndMarker(mOrder);
            }

            moveMapCamera(mOrder);

            if (!isShowOwnerPosition()) {
                removeOwnerMarker();
            }
        }
    }

    /**
     * The camera is centred on the driver from mOrder, not the parameter. It then keeps following
     * automatically only while the order is accepted or heading to the destination.
     */
    private void moveMapCamera(NewOrder order) {
        if (order == null) {
            return;
        }

        moveMapCameraToDriverPosition(mOrder);
        if (OrderUtils.isRealTimeOrderAccepted(order) || OrderUtils.isRealTimeOrderGotoEnd(order)) {
            setAutoMoveMapCameraEnabled(true);
        } else {
            setAutoMoveMapCameraEnabled(false);
        }
    }

    /**
     * Only acts on a result that ends at the order's destination and only while mFirstToEndRoute
     * is armed. It stores the route points, distance and duration (as strings) in preferences and
     * adds driver log 8. Results for the start point are ignored here.
     */
    private synchronized void uploadToEndRouteData(BDDrivingRouteResult result) {
        if (mOrder == null) {
            return;
        }

        if (result == null) {
            return;
        }

        if (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng())) {
            if (!mFirstToEndRoute) { //只上传一次
                return;
            } else {
                mFirstToEndRoute = false;
            }

            DrivingRouteLine routeLine = result.getRouteLine();
            List<LatLng> points = getRouteLinePoints(routeLine);
            getPreferenceHelper().putFirstLinePoints(points);
            getPreferenceHelper().setDrivingRouteDistance(String.valueOf(routeLine.getDistance()));
            getPreferenceHelper().setDrivingRouteTime(String.valueOf(routeLine.getDuration()));
            addDriverLog(8);
        }
    }

    /**
     * The fee string from the event is inserted as-is into the waiting-fee label each time.
     */
    public void onEventMainThread(DaiJiaWaitFeeResultEvent event) {
        EventUtil.removeEvent(event);
        tvTipsLeft.setText(Html.fromHtml("等候费 <font color='#ff7802'>" + event.timeFee + "</font> 元"));
        if(isFirstGetArrivedTime && (event.walkArrivedTime != null && event.walkArrivedTime != 0)){
            isFirstGetArrivedTime =false;
            chronometer.setBase(event.walkArrivedTime);
            chronometer.start();
        }

    }
    /**
     * Returns hh:mm:ss from the given start to now, with whole days folded into hours. For
     * example, 1 day 2 h 5 min 9 s gives "26:05:09". A null or 0 start returns null. Hours are
     * padded to at least two digits, so waits of 100 hours or more show three digits.
     */
    private String getWaitTime(Long arrivedStartTime) {
        if(arrivedStartTime == null || arrivedStartTime == 0){
            return null;
        }
        long beginTime = arrivedStartTime;
        long endTime = System.currentTimeMillis();
        final Map<TimeUtil.TIME_TYPE, Long> map = TimeUtil.dateDiff(beginTime, endTime);
        Long daySpace = map.get(TimeUtil.TIME_TYPE.DAY);
        Long hourSpace = map.get(TimeUtil.TIME_TYPE.HOUR);
        Long minuteSpace = map.get(TimeUtil.TIME_TYPE.MINUTE);
        Long secondSpace = map.get(TimeUtil.TIME_TYPE.SECOND);
        if (daySpace != 0) {
            hourSpace = daySpace * 24 + hourSpace;
        }
        String reTime = String.format("%02d", hourSpace) + ":" + String.format("%02d", minuteSpace) + ":" +  String.format("%02d", secondSpace);
        return reTime;

    }
    /**
     * Results for another order id are dropped. The result is stored before uploadToEndRouteData
     * and the distance refresh, which both read it. The line is drawn only while the order is
     * accepted or heading to the destination.
     */
    public void onEventMainThread(SearchDrivingRouteResultEvent event) {
        EventUtil.removeEvent(event);
        BDDrivingRouteResult result = event.result;

        if (mOrder == null || result == null) {
            return;
        }

        if (result.getOrderId() != mOrder.getIOrderId()) {
            return;
        }

        mRouteLineResult = result;
        uploadToEndRouteData(result);

        if (OrderUtils.isDaiJiaRealTimeOrderAccepted(mOrder) || OrderUtils.isDaiJiaRealTimeGotoEnd(mOrder)) {
            mRouteLine = drawRouteLine(result.getRouteLine());
        }

        refreshRouteDistanceAndDuration(result);
    }

    /**
     * Distances over 1000 m are shown in kilometres with one decimal via keepOne (2500 m gives
     * 2.5). Exactly 1000 m or less is shown in metres. Duration in seconds is turned into minutes
     * and split into hours and minutes: 7500 s is 125 min, shown as 2 h 5 min, with the hour row
     * hidden when hours are 0. The loading balls are swapped for the panel only on the first shown
     * result.
     */
    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) {
            return;
        }

        DrivingRouteLine routeLine = result.getRouteLine();
        if (isShowRouteDistanceAndDuration(result)) {
            int routeDistance = routeLine.getDistance();
            if (routeDistance > 1000) {
                tvDistance.setText(String.valueOf(BigDecimalUtil.keepOne(Double.valueOf(routeLine.getDistance() / 1000.0))));
                tvDistanceUnit.setText(" 公里 ");
            } else {
                tvDistance.setText(String.valueOf(routeDistance));
                tvDistanceUnit.setText(" 米 ");
            }

            int routeDuration = (int) BigDecimalUtil.roundUp(routeLine.getDuration() / 60.0, 0);
            int routeHour = (int) (routeDuration / 60.0);
            int routeMinute = (int) (routeDuration % 60.0);
            if (routeHour > 0) {
                llHour.setVisibility(View.VISIBLE);
                tvHour.setText(String.valueOf(routeHour));
            } else {
                llHour.setVisibility(View.GONE);
            }

            tvMinute.setText(String.valueOf(routeMinute));
            if (llDistanceDuration.getVisibility() != View.VISIBLE) {
                ballLoadingView.stop();
                ballLoadingView.setVisibility(View.GONE);
                llDistanceDuration.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null || mOrder == null) {
            return false;
        }

        if (mOrder.getIStatus() == 2) {
            return AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
        } else if (mOrder.getIStatus() == 5) {
            return AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
        }

        return false;
    }
    /**
     * Biking counterpart of the driving handler: it filters by order id, stores the result and may
     * upload it. It draws the line only while isRealTimeOrderAccepted holds.
     */
    public void onEventMainThread(SearchBikingRouteResultEvent event) {
        EventUtil.removeEvent(event);
        BDBikingRouteResult result = event.result;

        if (mOrder == null || result == null) {
            return;
        }

        if (result.getOrderId() != mOrder.getIOrderId()) {
            return;
        }

        mRouteLineBikingResult = result;
        uploadToEndRouteData(result);

        if (OrderUtils.isRealTimeOrderAccepted(mOrder)) {
            mRouteLine = drawRouteLine(result.getRouteLine());
        }

        refreshRouteDistanceAndDuration(result);
    }
    /**
     * Same distance and duration formatting as the driving overload, read from a biking route
     * line.
     */
    private void refreshRouteDistanceAndDuration(BDBikingRouteResult result) {
        if (result == null) {
            return;
        }

        BikingRouteLine routeLine = result.getRouteLine();
        if (isShowRouteDistanceAndDuration(result)) {
            int routeDistance = routeLine.getDistance();
            if (routeDistance > 1000) {
                tvDistance.setText(String.valueOf(BigDecimalUtil.keepOne(Double.valueOf(routeLine.getDistance() / 1000.0))));
                tvDistanceUnit.setText(" 公里 ");
            } else {
                tvDistance.setText(String.valueOf(routeDistance));
                tvDistanceUnit.setText(" 米 ");
            }

            int routeDuration = (int) BigDecimalUtil.roundUp(routeLine.getDuration() / 60.0, 0);
            int routeHour = (int) (routeDuration / 60.0);
            int routeMinute = (int) (routeDuration % 60.0);
            if (routeHour > 0) {
                llHour.setVisibility(View.VISIBLE);
                tvHour.setText(String.valueOf(routeHour));
            } else {
                llHour.setVisibility(View.GONE);
            }

            tvMinute.setText(String.valueOf(routeMinute));
            if (llDistanceDuration.getVisibility() != View.VISIBLE) {
                ballLoadingView.stop();
                ballLoadingView.setVisibility(View.GONE);
                llDistanceDuration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same stage-by-status check as the driving overload, for biking results.
     */
    public boolean isShowRouteDistanceAndDuration(BDBikingRouteResult result) {
        if (result == null || mOrder == null) {
            return false;
        }

        if (mOrder.getIStatus() == 2) {
            return AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
        } else if (mOrder.getIStatus() == 5) {
            return AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
        }

        return false;
    }

    /**
     * Biking counterpart of the upload. It writes to the same driving-route preference entries and
     * log code, and shares the mFirstToEndRoute flag, so whichever result reaches the destination
     * first is stored.
     */
    private synchronized void uploadToEndRouteData(BDBikingRouteResult result) {
        if (mOrder == null) {
            return;
        }

        if (result == null) {
            return;
        }

        if (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng())) {
            if (!mFirstToEndRoute) { //只上传一次
                return;
            } else {
                mFirstToEndRoute = false;
            }

            BikingRouteLine routeLine = result.getRouteLine();
            List<LatLng> points = getRouteLinePoints(routeLine);
            getPreferenceHelper().putFirstLinePoints(points);
            getPreferenceHelper().setDrivingRouteDistance(String.valueOf(routeLine.getDistance()));
            getPreferenceHelper().setDrivingRouteTime(String.valueOf(routeLine.getDuration()));
            addDriverLog(8);
        }
    }

    /**
     * Joins the waypoints of all steps, dropping the last waypoint of every step except the final
     * one. For example, steps [A,B] and [B,C] give [A,B,C]. A null line gives an empty list. A
     * non-final step with no waypoints would make subList throw.
     */
    public List<LatLng> getRouteLinePoints(BikingRouteLine routeLine) {
        List<LatLng> points = new ArrayList<>();

        if (routeLine != null) {
            List<BikingRouteLine.BikingStep> bikingStepList = routeLine.getAllStep();
            int size = bikingStepList.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    points.addAll(bikingStepList.get(i).getWayPoints());
                } else {
                    points.addAll(bikingStepList.get(i).getWayPoints().subList(0, bikingStepList.get(i).getWayPoints().size() - 1));
                }
            }
        }

        return points;
    }

    /**
     * Thin delegates to OrderEventSendUtils. The lifecycle methods call the restart, pause and
     * stop variants only for accepted orders.
     */
    public void startSearchBikingRoute(long orderId, LatLng point) {
        OrderEventSendUtils.startSearchBikingRoute(orderId, point);
    }
    public void stopSearchBikingRoute() {
        OrderEventSendUtils.stopSearchBikingRoute();
    }
    public void restartSearchBikingRoute() {
        OrderEventSendUtils.restartSearchBikingRoute();
    }
    public void pauseSearchBikingRoute() {
        OrderEventSendUtils.pauseSearchBikingRoute();
    }


    @Override
    public IOrder getOrder() {
        return mOrder;
    }

    @Override
    public boolean isShowOwnerPosition() {
        return mOrder != null && mOrder.getIStatus() <= 3;
    }


    @Override
    public void orderCanceled() {
        finish();
    }

    @Override
    public void orderChanged() {
        finish();
    }

    @Override
    public void arrivedStart() {
        mFirstToEndRoute = true;
        refreshOrderAndView();
    }

    @Override
    public void arrivedEnd(CarBill carBill) {
        finish();
    }

    @Override
    public void gotoEnd() {
        refreshOrderAndView();
    }

    @Override
    public void onReceivedNewMessage(String message) {

    }

    @Override
    public void confirmDistanceAndCost(CarBill carBill) {
        finish();
    }

    @Override
    public void getCurrentCost(OrderTripInfo info) {
        String totalCost = "";
        if (TextUtils.isEmpty(info.getStartCost())) {
            totalCost = TextUtils.isEmpty(info.getDistanceCost()) ? "0.00" : info.getDistanceCost();
        } else {
            if (TextUtils.isEmpty(info.getDistanceCost())) {
                totalCost = info.getStartCost();
            } else {
                totalCost = "" + (Double.parseDouble(info.getDistanceCost()) + Double.parseDouble(info.getStartCost()));
            }
        }

        tvTipsLeft.setText(Html.fromHtml("里程费 <font color='#ff7802'>" + BigDecimalUtil.keepTwoStr(Double.parseDouble(totalCost)) + "</font> 元"));
        tvTipsRight.setText(Html.fromHtml("行驶 <font color='#ff7802'>" + BigDecimalUtil.keepTwoStr(info.getDistance()) + "</font> 公里"));
    }

    @Override
    public void onReceiveOrientation(float x) {
        super.onReceiveOrientation(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadView();
        OrderEventSendUtils.closeDaiJiaWaitFeeTask();
    }

    private void stopLoadView() {
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder order) {

    }

    @Override
    public void handleOrder() {

    }
}
