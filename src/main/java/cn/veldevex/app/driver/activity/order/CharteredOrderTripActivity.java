/*
 * Shows one chartered order to the driver during its trip, with a map, a status panel, the
 * customer's details and a trip fragment. On create it binds views, starts the map and looks the
 * order up in the local store by the "orderId" intent extra; if it is not found, a network query
 * builds the same views in its callback. The fragment reports status changes through the view
 * interface, and each report rereads the order by id and redraws the title, top panel, cancel
 * button and map. Route-search results arrive as bus events and fill in the remaining distance and
 * time while the order is at status 30. mViewInited stops onStart from refreshing again right
 * after setup, and onStop clears it so the screen refreshes on return.
 */
package cn.veldevex.app.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import cn.veldevex.app.driver.activity.CharteredCancelOrderActivity;
import cn.veldevex.app.driver.activity.order.view.IOrderTripView;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.SimpleAnimationListener;
import cn.veldevex.app.driver.commonlib.utils.SpannedBuffer;
import cn.veldevex.app.driver.commonlib.utils.SpannedString;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.event.SearchDrivingRouteResultEvent;
import cn.veldevex.app.driver.fragment.order.CharteredOrderTripFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import org.json.JSONObject;

/**
 * @describe 包车订单
 */
@Route(path = "/NewDriver/CharteredOrderTripActivity")
public class CharteredOrderTripActivity extends WYCTripActivity implements IOrderTripView {

    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.tv_route)
    TextView tvRoute;
    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;

    @BindView(R.id.iv_portrait)
    CircularImageView ivPortrait;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Current order. It is null until it is found locally or parsed by QueryOrderCallback, and
     * most handlers return early while it is null.
     */
    private CharteredOrder mCharteredOrder;
    /**
     * Id from the intent extra, or -1 if the extra is absent. It is used for every reread from the
     * local store and is passed to the fragment.
     */
    private long mCharteredOrderId;
    /**
     * Start and end markers are drawn once per activity; later map refreshes reuse them instead of
     * drawing new ones.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;
    /**
     * Polyline for the latest route result. Status 30 and 40 remove it from the map before the
     * route search starts or stops.
     */
    private Polyline mRouteLine;

    /**
     * True once the views match the order. onStart refreshes only when this is false, and onStop
     * resets it so a return to this screen rereads the order.
     */
    private boolean mViewInited = false;


    /**
     * The layout must be set and ButterKnife bound before initBaseView and initData, because
     * initView, reached from initData, touches bound views such as llTopView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip_order_activity);
        ButterKnife.bind(this);
        initBaseView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCharteredOrder != null && !mViewInited) {
            mViewInited = true;
            // The top panel stays hidden unless the order is in the start-handle state;
            // refreshOrderAndView then rereads the order and redraws the panel and map.
            if (!OrderUtils.isCharteredOrderStartHandle(mCharteredOrder)) {
                llTopView.setVisibility(View.GONE);

            }
            refreshOrderAndView();
        }
    }

    /**
     * The back icon routes through onBackPressed, so the executing-order check there also applies
     * to it.
     */
    private void initBaseView() {
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 初始化地图
        initMap(R.id.map_fragment);
    }

    /**
     * 初始化订单详情Fragment
     */
    private void initTripFragment() {
        // The fragment gets the order id through its arguments and a back reference to this view.
        // Call it only after mCharteredOrderId is set, which initData and
        // QueryOrderCallback.onSuccess both do.
        CharteredOrderTripFragment tripFragment = new CharteredOrderTripFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", mCharteredOrderId);
        tripFragment.setArguments(bundle);
        tripFragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, tripFragment);
    }

    /**
     * mCharteredOrder can still be null here while the network query is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshIMUnreadMsgBadge(mCharteredOrder, ivMsg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;
    }

    /**
     * Returns before the first load. Otherwise it rereads from the local store so that changes
     * saved by the fragment show up. If the lookup finds nothing, the old order and views stay as
     * they are.
     */
    @Override
    public void refreshOrderAndView() {
        if (mCharteredOrder == null) {
            return;
        }
        CharteredOrder order = getCharterOrderById(mCharteredOrderId);
        if (order != null) {
            mCharteredOrder = order;
            refreshContentViewByStatus();
            refreshMapViewByStatus();
        }
    }


    /**
     * The unread badge is lit only when the sender id equals the owner chat id of this order.
     */
    @Override
    public void onReceivedNewMessage(String owerId) {
        if (mCharteredOrder != null && !TextUtils.isEmpty(owerId) &&
                owerId.equals(mCharteredOrder.getIOwnerChatId())) {
            setIMUnreadMsgBadge(ivMsg, true);
        }
    }

    private void initData() {

        mCharteredOrderId = getIntent().getLongExtra("orderId", -1);
        mCharteredOrder = getCharterOrderById(mCharteredOrderId);
        // When the order is not stored locally, the fragment and views are built in
        // QueryOrderCallback.onSuccess instead of below.
        if (mCharteredOrder == null) {
            getApi().charteredQueryOrderByID(getPreferenceHelper().getToken(), mCharteredOrderId,
                    new QueryOrderCallback());
        } else {
            initTripFragment();
            initView();
        }
    }

    private void initView() {
        // Executing orders are registered with addExecutedOrder here; handleOrder does the same
        // once the fragment reports that the order was handled.
        if (OrderUtils.isCharteredOrderExecuting(mCharteredOrder)) {
            addExecutedOrder(mCharteredOrder);
        }
        if (!OrderUtils.isCharteredOrderStartHandle(mCharteredOrder)) {
            llTopView.setVisibility(View.GONE);
        }
        refreshContentViewByStatus();
        initOwnerView();
        // Marks the views as built, so the onStart that follows onCreate does not refresh a second
        // time.
        mViewInited = true;
    }

    /**
     * An executing order leaves through toHomeActivity(true); any other state just finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (OrderUtils.isCharteredOrderExecuting(mCharteredOrder)) {
            toHomeActivity(true);
        } else {
            finish();
        }
    }

    /**
     * Map padding comes from the top and bottom panels so markers are not hidden behind them.
     * Markers are drawn once the map has loaded and again on each refreshOrderAndView.
     */
    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        setMapPadding(null, llTopView, null, llBottomView);
        refreshMapViewByStatus();
    }

    private void initOwnerView() {
        if (mCharteredOrder == null) {
            return;
        }
        NewOwner owner = mCharteredOrder.getIOwner();

        // Gender 0 or 1 uses user_head as the default portrait, and any other value uses
        // user_head_women; for example, gender 2 gives the women's image.
        int defaultId = owner.getIGender() == 1 || owner.getIGender() == 0 ?
                R.drawable.user_head : R.drawable.user_head_women;
        setPortraitImage(ivPortrait, owner.getPortrait(), defaultId);
        tvName.setText(mCharteredOrder.getRecvName());
        tvRight.setText(getString(R.string.cancel));
        tvTime.setText(TimeUtil.formatShortDate(mCharteredOrder.getAppointTime()));
        tvStartAddress.setText(mCharteredOrder.getIStartAddress());
        // A null starting time becomes 0 minutes before formatting. The distance is kept to one
        // decimal, and both values fill the format string shown in tvEndAddress.
        String time = TimeUtil.formatminuteToTimeStr(mCharteredOrder.getStarttingTime() == null ? 0 :
                mCharteredOrder.getStarttingTime());
        String distance = BigDecimalUtil.keepOneStr(mCharteredOrder.getStarttingDistance());
        String text = String.format(getString(R.string.dialog_appoint_type_time_charter), time, distance);
        tvEndAddress.setText(text);

    }

    @OnClick({
            R.id.tv_right,
            R.id.iv_navi,
            R.id.ib_location,
            R.id.iv_call,
            R.id.iv_msg,
            R.id.ll_tv_right
    })
    public void viewClick(View v) {
        // Every click is ignored until the order has loaded.
        if (mCharteredOrder == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_right://cancel
                cancelOrder();
                break;
            case R.id.iv_navi://navi
                showSelectNaviDialog(mCharteredOrder);
                break;
            case R.id.ib_location://center
                moveMapCameraToDriverPosition();
                break;
            case R.id.iv_call://phone
                callPhone(mCharteredOrder.getIOrderId(), mCharteredOrder.getIOrderAppointType(),
                        mCharteredOrder.getRecvPhone(), true);
                break;
            case R.id.iv_msg://msg
                toChatActivity(mCharteredOrder);
                break;
        }
    }

    /**
     * 取消订单
     */
    protected void cancelOrder() {
        // Passes the local id from getId(), not getIOrderId(), to the cancel screen.
        if (mCharteredOrder != null) {
            Intent intent = new Intent();
            intent.putExtra("orderId", mCharteredOrder.getId());
            intent.setClass(this, CharteredCancelOrderActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*-----------------------MAP---------------------*/

    private void refreshContentViewByStatus() {
        // Sets the title, top panel, route search and cancel button from the order status.
        // Statuses without a case here change only the cancel button and the exit behaviour.
        if (mCharteredOrder == null) {
            return;
        }
        // Once a handle time exists, set2ClickExit(true) is switched on; it is never switched off
        // here.
        if (mCharteredOrder.getHandleTime() != null) {
            set2ClickExit(true);
        }
        // The cancel button is shown and enabled for any status up to 40. For example, 40 shows it
        // and 50 hides it.
        if (mCharteredOrder.getIStatus() <= 40) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setEnabled(true);
        } else {
            tvRight.setVisibility(View.GONE);
            tvRight.setEnabled(false);
        }
        switch (mCharteredOrder.getIStatus()) {
            case -50:
            case -10:
                ToastUtils.info(getString(R.string.toast_order_is_canceled));
                // The canceled dialog opens 500 ms after the toast. It reads mCharteredOrder when
                // it runs, so it shows the order as it is at that moment.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCanceledDialog(mCharteredOrder);
                    }
                }, 500);
                break;
            // Status 20 only sets the title and hides the top panel.
            case 20:
                setTitle(getString(R.string.text_title_flow0));
                llTopView.setVisibility(View.GONE);
                break;
            // Status 30 clears the old route line and searches for a route to the start point,
            // keyed by the order id; results return through onEventMainThread.
            case 30:
                setTitle(getString(R.string.text_title_flow1));
                refreshStartHandleView();
                clearMapRouteLine();
                startSearchDrivingRoute(mCharteredOrder.getIOrderId(), mCharteredOrder.getIStartLatLng());
                break;
            // Status 40 clears the line and stops searching, because the driver is at the start
            // point.
            case 40:
                setTitle(getString(R.string.text_title_flow2));
                refreshArrivedStartView();
                clearMapRouteLine();
                stopSearchDrivingRoute();
                break;
            // Status 50 only sets the title and hides the panel. A route line is still drawn if
            // route events arrive in the go-to-end state.
            case 50:
                setTitle(getString(R.string.text_title_flow3));
                refreshGotoEndView();
                break;
        }
    }

    /**
     * Removes the line from the map and drops the reference, so a repeated call does nothing.
     */
    private void clearMapRouteLine() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    /**
     * If the panel is hidden, it is filled and slid in; if it is already visible, the same content
     * is set without animation. The loading ball runs until a route result hides it. The tip puts
     * the appointment time, as HH:mm in orange, between two strings.
     */
    private void refreshStartHandleView() {
        if (llTopView.getVisibility() != View.VISIBLE) {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            String text = String.format(getString(R.string.text_go_to_address), mCharteredOrder.getIStartAddress());
            tvGoTo.setText(text);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer text1 = new SpannedBuffer();
            text1.append(new SpannedString(getString(R.string.text_order_trip_left1)));
            text1.append(new SpannedString(TimeUtil.formatDate(mCharteredOrder.getAppointTime(), "HH:mm"), "#FF7801"));
            text1.append(new SpannedString(getString(R.string.text_order_trip_right1)));
            tvTips.setText(text1.toSpanned());
            TranslateAnimation animation = getShowAnimation();
            llTopView.startAnimation(animation);
        } else {
            rlRoute.setVisibility(View.VISIBLE);
            String text = String.format(getString(R.string.text_go_to_address), mCharteredOrder.getIStartAddress());
            tvGoTo.setText(text);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer text1 = new SpannedBuffer();
            text1.append(new SpannedString(getString(R.string.text_order_trip_left1)));
            text1.append(new SpannedString(TimeUtil.formatDate(mCharteredOrder.getAppointTime(), "HH:mm"), "#FF7801"));
            text1.append(new SpannedString(getString(R.string.text_order_trip_right1)));
            tvTips.setText(text1.toSpanned());
        }
    }

    private void refreshArrivedStartView() {
        // If the panel is visible, it slides out, its content is swapped in onAnimationEnd, and it
        // slides back in; otherwise the content is shown at once. The route row is hidden in both
        // cases.
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = getHideAnimation();
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    SpannedBuffer text1 = new SpannedBuffer();
                    text1.append(new SpannedString(getString(R.string.text_order_trip_left4)));
                    text1.append(new SpannedString(TimeUtil.formatDate(mCharteredOrder.getAppointTime(), "HH:mm"), "#FF7801"));
                    text1.append(new SpannedString(getString(R.string.text_order_trip_right2)));
                    tvTips.setText(text1.toSpanned());
                    TranslateAnimation showAnimation = getShowAnimation();
                    llTopView.startAnimation(showAnimation);
                }
            });
            llTopView.startAnimation(animation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer text1 = new SpannedBuffer();
            text1.append(new SpannedString(getString(R.string.text_order_trip_left4)));
            text1.append(new SpannedString(TimeUtil.formatDate(mCharteredOrder.getAppointTime(), "HH:mm"), "#FF7801"));
            text1.append(new SpannedString(getString(R.string.text_order_trip_right2)));
            tvTips.setText(text1.toSpanned());
        }
    }

    private void refreshGotoEndView() {
        // GONE is set only when the hide animation ends, so the slide-out can play. An already
        // hidden panel is left alone.
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = getHideAnimation();
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    llTopView.setVisibility(View.GONE);
                }
            });
            llTopView.startAnimation(animation);
        }
    }
    /**
     * Draws the markers and places the camera. Only the start and end markers are drawn once.
     */
    private void refreshMapViewByStatus() {
        if (mCharteredOrder == null) {
            return;
        }
        // The driver marker is redrawn at the current position on every call.
        drawDriverMarker(getDriverCurrentPosition(), -1);

        if (mStartMarker == null) {
            mStartMarker = drawStartMarker(mCharteredOrder);
        }
        if (mEndMarker == null) {
            mEndMarker = drawEndMarker(mCharteredOrder);
        }
        moveMapCamera(mCharteredOrder);
        if (!isShowOwnerPosition()) {
            removeOwnerMarker();
        }
    }

    /**
     * Before the order has a handle time, both markers are fitted between the top panel and the
     * trip content; after that, the camera centers on the driver.
     */
    private void moveMapCamera(CharteredOrder order) {
        if (order == null) {
            return;
        }
        if (order.getHandleTime() == null) {
            zoomToSpan(mStartMarker, mEndMarker, null,
                    llTopView, null, flTripContent);
        } else {
            moveMapCameraToDriverPosition(order);
        }
    }

    /* ----------------------------------------------------------------- EventBus Method start ------------------------------------------------------------------*/

    /**
     * 规划路线结果信息
     *
     * @param event SearchDrivingRouteResultEvent
     */
    public void onEventMainThread(SearchDrivingRouteResultEvent event) {
        // The event is removed through EventUtil before handling. Results for other orders are
        // ignored by comparing order ids.
        EventUtil.removeEvent(event);
        BDDrivingRouteResult result = event.result;
        // A line is drawn only in the start-handle or go-to-end states. The distance text is gated
        // separately by isShowRouteDistanceAndDuration.
        if (mCharteredOrder != null && result != null && result.getOrderId() == mCharteredOrder.getIOrderId()) {
            if (OrderUtils.isCharteredOrderStartHandle(mCharteredOrder) ||
                    OrderUtils.isCharteredOrderGotoEnd(mCharteredOrder)) {
                // 绘制路线
                mRouteLine = drawRouteLine(result.getRouteLine());
            }
            // 更新行驶距离和预计到达时间
            refreshRouteDistanceAndDuration(result);
        }
    }

    /**
     * 刷新路线距离和预计到达时间
     */
    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) {
            return;
        }
        // The first result replaces the loading ball with the route text.
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
            ballLoadingView.setVisibility(View.GONE);
        }
        DrivingRouteLine routeLine = result.getRouteLine();
        if (isShowRouteDistanceAndDuration(result)) {
            int distance = routeLine.getDistance();
            // A distance of 0 shows the arrived text and stops the route search.
            if (distance == 0) {
                // 到达目的地
                tvRoute.setText("已到达");
                tvRoute.setVisibility(View.VISIBLE);
                stopSearchDrivingRoute();
                return;
            }
            SpannedBuffer distanceBuffer = new SpannedBuffer();
            distanceBuffer.append(new SpannedString("剩余 "));
            // From 1000 m up, the distance is shown in km kept to one decimal, so 2350 m goes in
            // as 2.35. Below that it is shown as whole metres.
            if (distance >= 1000) {
                distanceBuffer.append(new SpannedString(String.valueOf(BigDecimalUtil.keepOne(routeLine.getDistance() / 1000D)), SpannedString.Style.Bold));
                distanceBuffer.append(new SpannedString(" 公里 "));
            } else {
                distanceBuffer.append(new SpannedString(String.valueOf(distance), SpannedString.Style.Bold));
                distanceBuffer.append(new SpannedString(" 米 "));
            }
            // Seconds become minutes, rounded to zero decimals with roundUp, with a floor of 1.
            // For example, 3725 s is 62.08 minutes, and if rounded up to 63 it shows as 1 hour and
            // 3 minutes; 20 s shows as 1 minute.
            double duration = ((double) routeLine.getDuration()) / 60;
            duration = BigDecimalUtil.roundUp(duration, 0);
            if (duration < 1) {
                duration = 1;
            }
            // The cast binds before the modulo, so the value is truncated to whole minutes before
            // taking the remainder.
            int min = (int) duration % 60;
            int h = (int) (duration / 60);
            if (h > 0) {
                distanceBuffer.append(new SpannedString(String.valueOf(h), SpannedString.Style.Bold));
                distanceBuffer.append(new SpannedString(" 小时 "));
            }
            distanceBuffer.append(new SpannedString(String.valueOf(min), SpannedString.Style.Bold));
            distanceBuffer.append(new SpannedString(" 分钟"));
            tvRoute.setText(distanceBuffer.toSpanned());
            tvRoute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only at status 30, and only when the end of the route matches the start point of the
     * order. Results for any other target leave the text unchanged.
     */
    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result != null && mCharteredOrder != null && mCharteredOrder.getIStatus() == 30) {
            return AndyUtils.compareLatLng(mCharteredOrder.getIStartLatLng(), result.getEndLatLng());
        }
        return false;
    }

    /* ----------------------------------------------------------------- EventBus Method end ------------------------------------------------------------------*/

    @Override
    public IOrder getOrder() {
        return mCharteredOrder;
    }

    /**
     * Stops the loading ball if it is still visible when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadView();
    }

    /**
     * 停止加载动画
     */
    private void stopLoadView() {
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }

    /* ----------------------------------------------------------------- Fragment callback method start ------------------------------------------------------------------*/

    @Override
    public void handleOrder() {
        // Rereads the order first, so addExecutedOrder receives the updated copy.
        refreshOrderAndView();
        // 已经处理订单 加入到正在执行的订单列表
        addExecutedOrder(mCharteredOrder);

    }

    @Override
    public void arrivedStart() {
        refreshOrderAndView();
    }

    @Override
    public void gotoEnd() {
        refreshOrderAndView();
    }

    @Override
    public void arrivedEnd(CarBill carBill) {
    }

    /**
     * The trip-ending callbacks here all close the screen; the order passed in is not used.
     */
    @Override
    public void charteredArrivedEnd(CharteredOrder order) {
        finish();
    }

    @Override
    public void confirmDistanceAndCost(CarBill carBill) {
        finish();
    }

    @Override
    public void orderCanceled() {
        finish();
    }


    @Override
    public void orderChanged() {
        // 订单改派
        finish();
    }

    @Override
    public void getCurrentCost(OrderTripInfo orderTripInfo) {
    }


    /**
     * Always false, so refreshMapViewByStatus removes the owner marker on every call.
     */
    @Override
    public boolean isShowOwnerPosition() {
        return false;
    }

    /**
     * 查询订单
     */
    class QueryOrderCallback extends CallbackHandler {
        /**
         * Parses the order and saves it locally, so later rereads by id find it, then validates
         * it. It then builds the fragment and views as initData does, refreshes the badge and runs
         * a full refresh. initView sets mViewInited, so a later onStart does not repeat the
         * refresh.
         */
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dismissProgressDialog();
            mCharteredOrder = ParseUtil.parseCharteredAcceptOrder(response);
            getDbHelper().insertOrUpdateCharteredOrder(mCharteredOrder);
            validateOrder(mCharteredOrder);
            initTripFragment();
            initView();
            refreshIMUnreadMsgBadge(mCharteredOrder, ivMsg);
            refreshOrderAndView();

        }

        @Override
        public void onError(int errorCode, String message) {
            // An empty server message falls back to the generic load-failed text. validateOrder
            // receives the current order, which may still be null.
            super.onError(errorCode, message);
            dismissProgressDialog();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.toast_load_data_failed);
            }
            validateOrder(mCharteredOrder);
            ToastUtils.error(message);
        }

        @Override
        public void onFailure(Throwable error) {
            // Same as onError, but it always shows the generic load-failed text.
            super.onFailure(error);
            dismissProgressDialog();
            validateOrder(mCharteredOrder);
            ToastUtils.error(getString(R.string.toast_load_data_failed));
        }
    }

}
