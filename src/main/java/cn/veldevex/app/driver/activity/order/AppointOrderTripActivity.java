/*
 * Drives the trip screen for one scheduled ride order, identified by the "orderId" intent extra.
 * It keeps the top panel, title, map and route search in step with the order's numeric status.
 * After the order is loaded, an OrderTripFragment is attached with the same id and calls back
 * through the IOrderTripView methods (handleOrder, arrivedStart, gotoEnd and others). Those
 * callbacks either reload the order with refreshOrderAndView, which redraws the content and map,
 * or close the screen. Route search results and owner positions arrive as main-thread events and
 * are dropped unless their order id matches mOrder. mOrder is the shared state that every refresh
 * reads, and refreshOrderAndView replaces it with a fresh copy fetched by id.
 */
package cn.veldevex.app.driver.activity.order;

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
import cn.veldevex.app.driver.activity.order.view.IOrderTripView;
import cn.veldevex.app.driver.commonlib.model.IOrder;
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
import cn.veldevex.app.driver.commonlib.widget.MyMarker;
import cn.veldevex.app.driver.event.RefreshOwnerPositionEvent;
import cn.veldevex.app.driver.event.SearchDrivingRouteResultEvent;
import cn.veldevex.app.driver.fragment.order.OrderTripFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.model.OwnerPosition;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

@Route(path = "/NewDriver/AppointOrderTripActivity")
public class AppointOrderTripActivity extends WYCTripActivity implements IOrderTripView {
    /**
     * Start and end markers are drawn once in refreshMapViewByStatus and then reused; the null
     * checks there keep them from being drawn twice.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;
    @BindView(R.id.iv_portrait)
    CircularImageView ivPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.ll_tv_right)
    TextView llTvRight;

    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    @BindView(R.id.tv_route)
    TextView tvRoute;
    /**
     * Created on the first accepted owner position event, then only moved and rotated on later
     * events.
     */
    private MyMarker mOwnerMarker;
    /**
     * The route currently drawn on the map; clearMapRouteLine removes it and nulls it before a new
     * search starts.
     */
    private Polyline mRouteLine;
    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;
    /**
     * The latest route result for this order. refreshGotoEndView reads it to tell whether a route
     * to the destination is already known.
     */
    private BDDrivingRouteResult mRouteLineResult;

    /**
     * initData must run before initTripFragment and initView, because both read mOrderId or
     * mOrder. mViewInited is set last so the first onStart does not refresh the views a second
     * time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip_order_activity);
        ButterKnife.bind(this);
        initData();
        initTripFragment();
        initView();
        mViewInited = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mViewInited is false only after onStop, so this branch runs when the screen comes back
        // from the background. The order may have changed meanwhile, so it is reloaded and the top
        // panel is re-hidden if handling has not started.
        if (!mViewInited) {
            mViewInited = true;
            if (!OrderUtils.isAppointOrderStartHandle(mOrder)) {
                llTopView.setVisibility(View.GONE);
            }
            refreshOrderAndView();
        }
    }

    /**
     * Passes the order id as the "orderId" argument and registers this activity as the fragment's
     * IOrderTripView, so trip actions taken in the fragment come back through the callbacks below.
     */
    private void initTripFragment() {
        OrderTripFragment tripFragment = new OrderTripFragment();
        Bundle args = new Bundle();
        args.putLong("orderId", mOrderId);
        tripFragment.setArguments(args);
        tripFragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, tripFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, because messages may have been read or received
        // while the screen was not in front.
        refreshIMUnreadMsgBadge(mOrder, ivMsg);
    }

    /**
     * Resetting the flag makes the next onStart reload the order and views.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;
    }

    /**
     * When the id no longer resolves to an order, the old mOrder and the current views are kept
     * unchanged. Otherwise the content refresh runs before the map refresh, and both read the new
     * copy.
     */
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

    @Override
    public void onReceivedNewMessage(String ownerChatId) {
        if (mOrder == null) {
            return;
        }
        if (TextUtils.isEmpty(ownerChatId)) {
            return;
        }
        if (ownerChatId.equals(mOrder.getIOwnerChatId())) {
            setIMUnreadMsgBadge(ivMsg, true);
        }
    }

    private void initData() {
        // Falls back to -1 when the extra is absent, and getNewOrderById then decides what that id
        // yields. An order already executing is recorded through addExecutedOrder before
        // validateOrder checks it.
        mOrderId = getIntent().getLongExtra("orderId", -1);
        mOrder = getNewOrderById(mOrderId);
        if (OrderUtils.isAppointOrderExecuting(mOrder)) {
            addExecutedOrder(mOrder);
        }
        validateOrder(mOrder);
    }

    private void initView() {
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The top panel stays hidden until handling of the order has started.
        // refreshContentViewByStatus shows it for statuses 2 (once started), 3 and 5.
        if (!OrderUtils.isAppointOrderStartHandle(mOrder)) {
            llTopView.setVisibility(View.GONE);
        }
        refreshContentViewByStatus();
        initOwnerView();
        initMap(R.id.map_fragment);
    }

    @Override
    public void onBackPressed() {
        if (OrderUtils.isAppointOrderExecuting(mOrder)) {
            toHomeActivity(true);
        } else {
            finish();
        }
    }

    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        // Padding keeps map content clear of the top and bottom panels. The map refresh is
        // repeated here because refreshMapViewByStatus returns early until the map has loaded.
        setMapPadding(null, llTopView, null, llBottomView);
        refreshMapViewByStatus();
    }

    private void initOwnerView() {
        if (mOrder == null) {
            return;
        }
        NewOwner owner = mOrder.getIOwner();
        // 头像
        int defaultImageRes = R.drawable.user_head;
        // Gender 0 or 1 keeps the default portrait; any other value, for example 2, switches to
        // the women's portrait.
        if (owner.getIGender() != 1 && owner.getIGender() != 0) {
            defaultImageRes = R.drawable.user_head_women;
        }
        setPortraitImage(ivPortrait, owner.getPortrait(), defaultImageRes);
        tvName.setText(mOrder.getRecvName());
        // 时间
        tvTime.setText(TimeUtil.formatShortDate(mOrder.getAppointedTime()));
        // 起点、终点
        tvStartAddress.setText(mOrder.getIStartAddress());
        tvEndAddress.setText(mOrder.getIDestAddress());
    }

    /**
     * Every click is ignored while no order is loaded. ll_iv_right opens the change rules, the
     * same target as the right-image listener set in refreshChangeOrderView.
     */
    @OnClick({R.id.ll_iv_right, R.id.iv_call, R.id.iv_msg, R.id.iv_navi, R.id.ll_tv_right, R.id.ib_location})
    public void viewClick(View v){
        if (mOrder == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_location:
                moveMapCameraToDriverPosition();
                break;
            case R.id.ll_iv_right:
                toChangeRuleActivity();
                break;
            case R.id.iv_call:
                callPhone(mOrder.getIOrderId(), mOrder.getIOrderAppointType(), mOrder.getRecvPhone(), true);
                break;
            case R.id.iv_msg:
                toChatActivity(mOrder);
                break;
            case R.id.iv_navi:
                showSelectNaviDialog(mOrder);
                break;
            case R.id.ll_tv_right:
                changeOrder(mOrder);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the exit-on-double-click behaviour and the change button, then picks the title, top
     * panel and route search target from the status. Statuses it does not list, for example 4,
     * change nothing further.
     */
    private void refreshContentViewByStatus() {
        if (mOrder == null) {
            return;
        }
        if (mOrder.getHandleTime() != null) {
            set2ClickExit(true);
        }
        refreshChangeOrderView();
        int status = mOrder.getIStatus();
        switch (status) {
            // 订单已取消
            case -32:
            case -31:
            case -5:
            case -3:
                ToastUtils.info(getString(R.string.toast_order_is_canceled));
                // The 500 ms delay lets the toast appear before the canceled dialog opens.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCanceledDialog(mOrder);
                    }
                }, 500);
                break;
            case 2:
                // Status 2 covers two stages. Before handling starts, only the title is set and
                // the panel is hidden. After it starts, a route to the pickup point is searched,
                // replacing any old line.
                if (!OrderUtils.isAppointOrderStartHandle(mOrder)) {
                    setTitle(getString(R.string.text_title_flow0));
                    llTopView.setVisibility(View.GONE);
                } else {
                    setTitle(getString(R.string.text_title_flow1));
                    refreshStartHandleView();
                    clearMapRouteLine();
                    startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIStartLatLng());
                }
                break;
            case 3:
                // Status 3 (arrived at pickup) needs no route, so the line is removed and
                // searching stops.
                setTitle(getString(R.string.text_title_flow2));
                refreshArrivedStartView();
                clearMapRouteLine();
                stopSearchDrivingRoute();
                break;
            case 5:
                setTitle(getString(R.string.text_title_flow3));
                // Status 5 searches a route to the destination. The result is handled in
                // onEventMainThread, which draws it and may store it through uploadToEndRouteData.
                refreshGotoEndView();
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIDestLatLng());
                break;
            default:
                break;
        }
    }

    private void clearMapRouteLine(){
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    /**
     * Both branches fill the same content. The hidden branch also makes the panel visible and
     * slides it in, and the visible branch updates it in place. The tip reads: left text, then the
     * appointed time as HH:mm in orange #FF7801, then right text.
     */
    private void refreshStartHandleView(){
        if (llTopView.getVisibility() != View.VISIBLE) {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            String gotoStartStr = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
            tvGoTo.setText(gotoStartStr);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer buffer = new SpannedBuffer();
            buffer.append(new SpannedString(getString(R.string.text_order_trip_left1)));
            buffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            buffer.append(new SpannedString(getString(R.string.text_order_trip_right1)));
            tvTips.setText(buffer.toSpanned());
            final TranslateAnimation upAnimation = getShowAnimation();
            llTopView.startAnimation(upAnimation);
        } else {
            rlRoute.setVisibility(View.VISIBLE);
            String gotoStartStr = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
            tvGoTo.setText(gotoStartStr);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer buffer = new SpannedBuffer();
            buffer.append(new SpannedString(getString(R.string.text_order_trip_left1)));
            buffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            buffer.append(new SpannedString(getString(R.string.text_order_trip_right1)));
            tvTips.setText(buffer.toSpanned());
        }
    }

    private void refreshArrivedStartView() {
        // When the panel is showing, it slides out first. The new content is set in
        // onAnimationEnd, and the panel then slides back in, so the text never changes while it is
        // on screen.
        if (llTopView.getVisibility() == View.VISIBLE) {
            final TranslateAnimation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    SpannedBuffer buffer = new SpannedBuffer();
                    buffer.append(new SpannedString(getString(R.string.text_order_trip_left4)));
                    buffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
                    buffer.append(new SpannedString(getString(R.string.text_order_trip_right2)));
                    tvTips.setText(buffer.toSpanned());
                    final TranslateAnimation upAnimation = getShowAnimation();
                    llTopView.startAnimation(upAnimation);
                }
            });
            llTopView.startAnimation(hideAnimation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer buffer = new SpannedBuffer();
            buffer.append(new SpannedString(getString(R.string.text_order_trip_left4)));
            buffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            buffer.append(new SpannedString(getString(R.string.text_order_trip_right2)));
            tvTips.setText(buffer.toSpanned());
        }
    }

    private void refreshGotoEndView(){
        if (llTopView.getVisibility() == View.VISIBLE) {
            final TranslateAnimation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    String gotoEndString = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                    tvGoTo.setText(gotoEndString);
                    // If a route to the destination has already been received, its figures are
                    // shown at once instead of the loading spinner.
                    if (mRouteLineResult != null && (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), mRouteLineResult.getEndLatLng()))) {
                        ballLoadingView.stop();
                        ballLoadingView.setVisibility(View.GONE);
                        tvRoute.setVisibility(View.VISIBLE);
                    } else {
                        tvRoute.setVisibility(View.GONE);
                        ballLoadingView.setVisibility(View.VISIBLE);
                        ballLoadingView.start();
                    }
                    final TranslateAnimation upAnimation = getShowAnimation();
                    llTopView.startAnimation(upAnimation);
                }
            });
            llTopView.startAnimation(hideAnimation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            String gotoEndString = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
            tvGoTo.setText(gotoEndString);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
        }
    }

    /**
     * The change button is enabled only when the order is accepted and more than 30 minutes remain
     * before the appointment. An appointment 45 minutes away gives 2,700,000 ms, which is more
     * than 1,800,000, so the button is enabled; exactly 30 minutes is not. This is checked only
     * when the view refreshes.
     */
    private void refreshChangeOrderView() {
        setLlRightLayoutVisibility(View.VISIBLE);
        setLlRightText(getString(R.string.text_change));
        setLlRightImage(R.drawable.ic_tip);
        setLlRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeRuleActivity();
            }
        });
        if (OrderUtils.isAppointOrderAccepted(mOrder) && (mOrder.getAppointedTime() - System.currentTimeMillis() > mChangeOrderLimitTime)) {
            llTvRight.setEnabled(true);
        } else {
            llTvRight.setEnabled(false);
        }
    }

    private void refreshMapViewByStatus() {
        if (mOrder == null) {
            return;
        }
        // Needs a loaded map; onMapLoadFinish calls this again once it is. The driver marker is
        // drawn on every call, while the start and end markers are drawn only when missing.
        if (!isMapLoaded()) {
            return;
        }
        drawDriverMarker(getDriverCurrentPosition(), -1);
        if (mStartMarker == null) {
            mStartMarker = drawStartMarker(mOrder);
        }
        if (mEndMarker == null) {
            mEndMarker = drawEndMarker(mOrder);
        }
        moveMapCamera(mOrder);
        // isShowOwnerPosition here always returns false, so any owner marker is removed on each
        // map refresh.
        if (!isShowOwnerPosition()) {
            removeOwnerMarker();
        }
    }

    private void moveMapCamera(NewOrder order){
        if (order == null) {
            return;
        }
        // Before handling starts, the camera fits both the start and end markers inside the panel
        // padding. Afterwards it follows the driver.
        if (mOrder.getHandleTime() == null) {
            zoomToSpan(mStartMarker, mEndMarker, null, llTopView, null, llBottomView);
        } else {
            moveMapCameraToDriverPosition(mOrder);
        }
    }

    public void onEventMainThread(SearchDrivingRouteResultEvent event){
        // The event is removed from the bus first, so it is consumed even when it is then ignored
        // for having no result or belonging to another order.
        EventUtil.removeEvent(event);
        if (mOrder == null) {
            return;
        }
        BDDrivingRouteResult result = event.result;
        if (result == null) {
            return;
        }
        if (result.getOrderId() != mOrder.getIOrderId()) {
            return;
        }
        mRouteLineResult = result;
        uploadToEndRouteData(result);
        // A route line is drawn only while heading to pickup or to the destination. At other
        // stages the result is still stored and may update the text.
        if (OrderUtils.isAppointOrderStartHandle(mOrder) || OrderUtils.isAppointOrderGotoEnd(mOrder)) {
            mRouteLine = drawRouteLine(result.getRouteLine());
        }
        refreshRouteDistanceAndDuration(result);
    }

    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) {
            return;
        }
        // The spinner stops as soon as any matching result arrives, even when the figures are then
        // not shown.
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
            ballLoadingView.setVisibility(View.GONE);
        }

        DrivingRouteLine line = result.getRouteLine();
        // Figures are shown only when the result ends at the point the driver is currently heading
        // for, so a late result for an earlier target does not overwrite the text.
        if (!isShowRouteDistanceAndDuration(result)) {
            return;
        }
        int distance = line.getDistance();
        // 已到达某点
        if (distance == 0) {
            tvRoute.setText("已到达");
            tvRoute.setVisibility(View.VISIBLE);
            stopSearchDrivingRoute();
            return;
        }
        SpannedBuffer buffer = new SpannedBuffer();
        buffer.append(new SpannedString("剩余 "));
        // 1000 m or more is shown in kilometres: 12345 m becomes 12.345, passed through keepOne.
        // Less than 1000 m is shown in whole metres, for example 850 m.
        if (distance >= 1000) {
            buffer.append(new SpannedString(String.valueOf(BigDecimalUtil.keepOne((double) line.getDistance() / 1000)), SpannedString.Style.Bold));
            buffer.append(new SpannedString(" 公里 "));
        } else {
            buffer.append(new SpannedString(String.valueOf(distance), SpannedString.Style.Bold));
            buffer.append(new SpannedString(" 米 "));
        }
        // Seconds are converted to minutes and clamped to at least 1. For 4500 s this gives 75
        // minutes, so hour 1 and minute 15 are shown as "1 小时 15 分钟". The hour part appears only
        // when it is greater than 0, and the minute part always appears.
        double duration = BigDecimalUtil.roundUp((double) line.getDuration() / 60, 0);
        if (duration < 1) {
            duration = 1;
        }
        int hour = (int) (duration / 60);
        int minute = (int) (duration % 60);
        if (hour > 0) {
            buffer.append(new SpannedString(String.valueOf(hour), SpannedString.Style.Bold));
            buffer.append(new SpannedString(" 小时 "));
        }
        buffer.append(new SpannedString(String.valueOf(minute), SpannedString.Style.Bold));
        buffer.append(new SpannedString(" 分钟"));
        tvRoute.setText(buffer.toSpanned());
        tvRoute.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) {
            return false;
        }
        if (mOrder == null) {
            return false;
        }
        if (OrderUtils.isAppointOrderStartHandle(mOrder)) {
            return AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
        } else if (mOrder.getIStatus() == 5) {
            return AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
        }
        return false;
    }

    private synchronized void uploadToEndRouteData(BDDrivingRouteResult result) {
        if (mOrder == null) {
            return;
        }
        if (result == null) {
            return;
        }
        // Runs once per arrival, because mFirstToEndRoute is set true only in arrivedStart and
        // cleared here. It stores the first destination route's points, distance and duration as
        // strings in preferences and logs event 8.
        if (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng()) && mFirstToEndRoute) {
            mFirstToEndRoute = false;
            DrivingRouteLine line = result.getRouteLine();
            List<LatLng> routePoints = getRouteLinePoints(line);
            getPreferenceHelper().putFirstLinePoints(routePoints);
            getPreferenceHelper().setDrivingRouteDistance(String.valueOf(line.getDistance()));
            getPreferenceHelper().setDrivingRouteTime(String.valueOf(line.getDuration()));
            addDriverLog(8);
        }
    }

    @Override
    public boolean isShowOwnerPosition() {
        return false;
    }

    @Override
    public IOrder getOrder() {
        return mOrder;
    }

    /**
     * Events for other orders, and all events once the status is above 3 (for example 5, heading
     * to destination), are ignored, so the owner marker is updated only up to pickup.
     */
    @Override
    public void onEventMainThread(RefreshOwnerPositionEvent event) {
        EventUtil.removeEvent(event);
        OwnerPosition position = event.position;
        if (mOrder == null) {
            return;
        }
        if (position == null) {
            return;
        }
        if (mOrder.getIOrderId() != position.getOrderId()) {
            return;
        }
        if (mOrder.getIStatus() > 3) {
            return;
        }
        LatLng owner = new LatLng(position.getLatitude(), position.getLongitude());
        if (mOwnerMarker == null) {
            String imagePath = mOrder.getIOwner().getPortrait();
            // The marker is built with the owner's portrait path on the first position event;
            // later events only move it.
            mOwnerMarker = new MyMarker(this, this.getMapFragment(), owner, imagePath);
        } else {
            mOwnerMarker.setPosition(owner);
        }
        // Turns the marker to the reported direction of travel.
        mOwnerMarker.setRotate((float) position.getDirection());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner animation if it is still running when the screen is destroyed.
        stopLoadView();
    }

    private void stopLoadView(){
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }

    @Override
    public void handleOrder() {
        refreshOrderAndView();
        addExecutedOrder(mOrder);
    }

    @Override
    public void arrivedStart() {
        // Set before the refresh so that the first destination route found afterwards is stored by
        // uploadToEndRouteData.
        mFirstToEndRoute = true;
        refreshOrderAndView();
    }

    @Override
    public void gotoEnd() {
        refreshOrderAndView();
    }

    @Override
    public void arrivedEnd(CarBill bill) {
        finish();
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder order) {

    }

    @Override
    public void confirmDistanceAndCost(CarBill bill) {
        finish();
    }

    @Override
    public void orderCanceled() {
        finish();
    }

    @Override
    public void getCurrentCost(OrderTripInfo info) {

    }

    @Override
    public void orderChanged() {
        finish();
    }

    // 距离预约时间30分钟以上才可变更
    private final long mChangeOrderLimitTime = 1000 * 60 * 30;
    /**
     * Read from the intent in initData and passed on to the trip fragment.
     */
    private long mOrderId;
    /**
     * The current order. refreshOrderAndView replaces it, and every view and event handler reads
     * it.
     */
    private NewOrder mOrder;
    /**
     * true from arrivedStart until the first destination route has been stored.
     */
    private boolean mFirstToEndRoute;
    /**
     * true while the views match the order; false after onStop so that onStart refreshes them.
     */
    private boolean mViewInited = false;
}
