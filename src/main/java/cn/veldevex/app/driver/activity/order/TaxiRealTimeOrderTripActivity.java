/*
 * Shows the driver's screen for a real-time taxi order from pickup up to the trip toward the
 * destination, combining a trip fragment, a map and a top banner with the remaining route. The
 * order is loaded by the "orderId" intent extra and reloaded by the same lookup whenever the
 * attached TaxiOrderTripFragment reports a step. After each reload, the banner and title are
 * chosen by the order's status, and a driving-route search starts toward the pickup or the
 * destination. Route results arrive as SearchDrivingRouteResultEvent, are matched to this order,
 * drawn on the map and turned into a remaining distance and time label. Markers and camera are set
 * only after the map reports it has loaded.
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
import cn.veldevex.app.driver.event.SearchDrivingRouteResultEvent;
import cn.veldevex.app.driver.fragment.order.TaxiOrderTripFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * 描述：实时订单-行程
 */

@Route(path = "/NewDriver/TaxiRealTimeOrderTripActivity")
public class TaxiRealTimeOrderTripActivity extends TaxiTripActivity implements IOrderTripView {
    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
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
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;


    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    @BindView(R.id.tv_route)
    TextView tvRoute;
    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;

    /**
     * Read from the intent extra; -1 when the extra is missing, in which case the lookup in
     * initData decides whether mOrder is null.
     */
    private long mOrderId;
    /**
     * Every handler returns early while this is null; it is replaced only when a reload by id
     * finds an order.
     */
    private NewOrder mOrder;

    /**
     * Line drawn for the latest matching route result; cleared when the order moves to status 20
     * or 40.
     */
    private Polyline mRouteLine;
    /**
     * Set by gotoEnd so that the first route result ending at the destination is saved once by
     * uploadToEndRouteData, which resets it.
     */
    private boolean mFirstToEndRoute;
    /**
     * Latest route result for this order, kept so refreshGotoEndView can tell whether a route to
     * the destination is already known.
     */
    private BDDrivingRouteResult mRouteLineResult;
    /**
     * True once the content has been built for the current start cycle; onStop clears it so
     * onStart refreshes after the activity returns, while the first onStart after onCreate skips a
     * second refresh.
     */
    private boolean mViewInited = false;
    /**
     * Pickup and destination markers are drawn once and cached, so repeated map refreshes do not
     * add duplicates.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip_order_activity);
        ButterKnife.bind(this);
        set2ClickExit(true);
        // initData must run first: the fragment arguments and every view step below read mOrderId
        // or mOrder.
        initData();
        initTripFragment();
        initView();
        mViewInited = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only true after onStop; the banner is hidden first so the status refresh rebuilds it
        // without the hide/show animation.
        if (!mViewInited) {
            mViewInited = true;
            llTopView.setVisibility(View.GONE);
            refreshOrderAndView();
        }
    }

    /**
     * Creates the trip fragment for the same order id and registers this activity as its view, so
     * the fragment's callbacks (arrivedStart, gotoEnd, arrivedEnd, orderCanceled) drive this
     * screen.
     */
    private void initTripFragment() {
        TaxiOrderTripFragment fragment = new TaxiOrderTripFragment();
        Bundle args = new Bundle();
        args.putLong("orderId", mOrderId);
        fragment.setArguments(args);
        fragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume because chat messages may have been read in another screen.
        refreshIMUnreadMsgBadge(mOrder, ivMsg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;
    }

    /**
     * Reloads the order by the id of the current one; if the lookup returns null the old order and
     * views are kept unchanged.
     */
    @Override
    public void refreshOrderAndView() {
        if (mOrder == null) return;
        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if (order != null) {
            mOrder = order;
            refreshContentViewByStatus();
            refreshMapViewByStatus();
        }
    }

    @Override
    public void onReceivedNewMessage(String chatId) {
        if (mOrder == null || TextUtils.isEmpty(chatId)) return;
        // Only messages from this order's owner chat light the badge; other chats are ignored.
        if (chatId.equals(mOrder.getIOwnerChatId())) {
            setIMUnreadMsgBadge(ivMsg, true);
        }
    }

    private void initData() {
        mOrderId = getIntent().getLongExtra("orderId", -1);
        mOrder = getNewOrderById(mOrderId);
        // The order is registered and validated even when the lookup returned null; what those
        // calls do in that case is decided by the parent class.
        addExecutedOrder(mOrder);
        validateOrder(mOrder);
    }

    private void initView() {
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hidden here so the status switch in refreshContentViewByStatus shows the banner without
        // the hide animation on first display.
        llTopView.setVisibility(View.GONE);

        refreshContentViewByStatus();
        initOwnerView();
        // Map markers are not drawn here; refreshMapViewByStatus waits for onMapLoadFinish.
        initMap(R.id.map_fragment);
    }

    @Override
    public void onBackPressed() {
        // While the driver has a current order the back key returns to the home screen instead of
        // simply closing this one.
        if (getCurrentOrder() != null) {
            toHomeActivity(true);
        } else {
            finish();
        }
    }

    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        // Padding keeps map content clear of the top banner and bottom panel, so it must be set
        // before the camera is moved.
        setMapPadding(null, llTopView, null, llBottomView);
        // First point at which the map is loaded, so this is where markers and camera are first
        // placed.
        refreshMapViewByStatus();
    }

    private void initOwnerView() {
        if (mOrder == null) return;
        NewOwner owner = mOrder.getIOwner();
        int resId = R.drawable.user_head;
        // Gender values 0 and 1 keep the default portrait; any other value uses the women's
        // portrait. The owner is assumed to be non-null here.
        if (owner.getIGender() != 1 && owner.getIGender() != 0) {
            resId = R.drawable.user_head_women;
        }
        setPortraitImage(ivPortrait, owner.getPortrait(), resId);
        tvName.setText(mOrder.getActualPassengerName());
        tvTime.setText(TimeUtil.formatShortDate(mOrder.getCreateTime()));
        tvStartAddress.setText(mOrder.getIStartAddress());
        tvEndAddress.setText(mOrder.getIDestAddress());
    }

    @Override
    public boolean isShowOwnerPosition() {
        //实时单行程中不显示乘客位置
        return false;
    }

    @OnClick({R.id.ib_location, R.id.iv_navi, R.id.iv_msg, R.id.iv_call, R.id.tv_right})
    public void viewClick(View view) {
        // All buttons are ignored while no order is loaded.
        if (mOrder == null) return;
        switch (view.getId()) {
            case R.id.ib_location:
                moveMapCameraToDriverPosition();
                break;
            case R.id.iv_navi:
                showSelectNaviDialog(mOrder);
                break;
            case R.id.iv_msg:
                toChatActivity(mOrder);
                break;
            case R.id.iv_call:
                callPhone(mOrder.getIOrderId(), mOrder.getIOrderAppointType(),
                        mOrder.getActualPassengerPhone(), false);
                break;
            case R.id.tv_right:
                cancelOrder(mOrder);
                break;
        }
    }

    /**
     * Sets title, banner and route search by order status; statuses other than those listed only
     * update the cancel button.
     */
    private void refreshContentViewByStatus() {
        if (mOrder == null) return;
        refreshCancelOrderView();
        switch (mOrder.getIStatus()) {
            case 20://已接单
                setTitle(getString(R.string.text_title_flow1));
                refreshGotoStartView();
                // Any route line left over from an earlier state is removed before searching
                // toward the pickup.
                clearMapRouteLine();
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIStartLatLng());
                break;
            case 40://已到达上车点
                setTitle(getString(R.string.text_title_flow2));
                refreshArrivedStartView();
                clearMapRouteLine();
                // At the pickup no route is shown, so both the line and the repeating search are
                // stopped.
                stopSearchDrivingRoute();
                break;
            case 50://开始行程
                setTitle(getString(R.string.text_title_flow3));
                refreshGotoEndView();
                // The previous line is not cleared here; the next route result for this order
                // draws the destination route.
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIDestLatLng());
                break;
            case -30://已取消
            case -20: //已取消
                ToastUtils.info(getString(R.string.toast_order_is_canceled));
                // The dialog is posted 500 ms after the toast so the toast appears before the
                // dialog opens.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCanceledDialog(mOrder);
                    }
                }, 500);
                break;
        }
    }

    private void clearMapRouteLine() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    /**
     * Banner for the way to the pickup: route text hidden and the loading animation running until
     * the first route result arrives.
     */
    private void refreshGotoStartView() {
        llTopView.setVisibility(View.VISIBLE);
        rlRoute.setVisibility(View.VISIBLE);
        String text = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
        tvGoTo.setText(text);
        tvRoute.setVisibility(View.GONE);
        ballLoadingView.setVisibility(View.VISIBLE);
        ballLoadingView.start();
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(getString(R.string.text_order_trip_left2));
    }

    /**
     * When the banner is already visible, its content is swapped between a hide and a show
     * animation so the change is not abrupt; otherwise it is shown directly.
     */
    private void refreshArrivedStartView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = getHideAnimation();
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(getString(R.string.text_order_trip_left3));
                    TranslateAnimation showAnimation = getShowAnimation();
                    llTopView.startAnimation(showAnimation);
                }
            });
            llTopView.startAnimation(animation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.text_order_trip_left3));
        }
    }

    private void refreshGotoEndView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = getHideAnimation();
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    String text = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                    tvGoTo.setText(text);
                    // If a route to the destination already arrived before the animation ended,
                    // its label is shown at once instead of restarting the loading animation.
                    if (mRouteLineResult != null && AndyUtils.compareLatLng(mOrder.getIDestLatLng(), mRouteLineResult.getEndLatLng())) {
                        //路径解析完毕
                        ballLoadingView.stop();
                        ballLoadingView.setVisibility(View.GONE);
                        tvRoute.setVisibility(View.VISIBLE);
                    } else {
                        tvRoute.setVisibility(View.GONE);
                        ballLoadingView.setVisibility(View.VISIBLE);
                        ballLoadingView.start();
                    }
                    TranslateAnimation showAnimation = getShowAnimation();
                    llTopView.startAnimation(showAnimation);
                }
            });
            llTopView.startAnimation(animation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            String text = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
            tvGoTo.setText(text);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.GONE);
        }
    }

    private void refreshCancelOrderView() {
        if (isOrderCanCancel()) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getString(R.string.cancel));
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Uses getStatus, not getIStatus as the status switch does; statuses 20, 30 and 40 allow
     * cancelling.
     */
    private boolean isOrderCanCancel() {
        return mOrder.getStatus() == 20
                || mOrder.getStatus() == 30
                || mOrder.getStatus() == 40;
    }

    /**
     * Does nothing until the map has loaded; onMapLoadFinish calls it again once it has.
     */
    private void refreshMapViewByStatus() {
        if (mOrder == null) return;
        if (!isMapLoaded()) return;
        drawDriverMarker(getDriverCurrentPosition(), -1);
        //绘制上车点
        if (mStartMarker == null) mStartMarker = drawStartMarker(mOrder);
        //绘制目的地
        if (mEndMarker == null) mEndMarker = drawEndMarker(mOrder);

        moveMapCamera(mOrder);

        // isShowOwnerPosition is always false here, so any passenger marker is removed on each
        // refresh.
        if (!isShowOwnerPosition()) removeOwnerMarker();
    }

    private void moveMapCamera(NewOrder order) {
        if (order == null) return;
        moveMapCameraToDriverPosition(mOrder);
    }

    /**
     * Results for other orders, or with no result, are dropped after the event is removed.
     */
    public void onEventMainThread(SearchDrivingRouteResultEvent event) {
        EventUtil.removeEvent(event);
        BDDrivingRouteResult result = event.result;
        if (mOrder == null || result == null) return;
        if (result.getOrderId() != mOrder.getIOrderId()) return;
        mRouteLineResult = result;
        uploadToEndRouteData(result);
        // The route is drawn only while the order is accepted or heading to the destination; the
        // distance label is still refreshed in other states.
        if (OrderUtils.isTaxiOrderAccepted(mOrder) || OrderUtils.isTaxiOrderGotoEnd(mOrder)) {
            mRouteLine = drawRouteLine(result.getRouteLine());
        }
        refreshRouteDistanceAndDuration(result);
    }

    /**
     * Hides the loading animation, then writes the label only when the result ends at the point
     * the current status heads to.
     */
    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) return;
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
            ballLoadingView.setVisibility(View.GONE);
        }
        DrivingRouteLine routeLine = result.getRouteLine();
        if (isShowRouteDistanceAndDuration(result)) {
            int distance = routeLine.getDistance();
            // A zero distance means the target is reached: the label changes and route searching
            // stops.
            if (distance == 0) {
                tvRoute.setText("已到达");
                tvRoute.setVisibility(View.VISIBLE);
                stopSearchDrivingRoute();
                return;
            }
            SpannedBuffer buffer = new SpannedBuffer();
            buffer.append(new SpannedString("剩余 "));
            // Distances of 1000 m or more are shown in km with one decimal through keepOne, e.g.
            // 2345 m gives about 2.3 km; shorter ones stay in metres.
            if (distance >= 1000) {
                String km = String.valueOf(BigDecimalUtil.keepOne(routeLine.getDistance() / 1000d));
                buffer.append(new SpannedString(km, SpannedString.Style.Bold));
                buffer.append(new SpannedString(" 公里 "));
            } else {
                buffer.append(new SpannedString(String.valueOf(distance), SpannedString.Style.Bold));
                buffer.append(new SpannedString(" 米 "));
            }
            // Duration in seconds becomes whole minutes, with a floor of 1 minute so a 20 s route
            // does not show 0. E.g. 3725 s is 62.08 min; if that becomes 63, mHour = 1 and mMin =
            // 3, shown as 1 hour 3 minutes.
            double range = BigDecimalUtil.roundUp(routeLine.getDuration() / 60d, 0);
            range = range < 1 ? 1 : range;
            int mHour = (int) (range / 60d);
            int mMin = (int) (range % 60d);
            if (mHour > 0) {
                buffer.append(new SpannedString(String.valueOf(mHour), SpannedString.Style.Bold));
                buffer.append(new SpannedString(" 小时 "));
            }
            buffer.append(new SpannedString(String.valueOf(mMin), SpannedString.Style.Bold));
            buffer.append(new SpannedString(" 分钟"));
            tvRoute.setText(buffer.toSpanned());
            tvRoute.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result != null && mOrder != null) {
            if (mOrder.getIStatus() == 20) {
                return AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
            } else if (mOrder.getIStatus() == 50) {
                return AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
            }
        }
        return false;
    }

    /**
     * Saves the first route to the destination after gotoEnd: its points, distance and duration as
     * strings, then logs driver event 8. Results ending elsewhere leave the flag set for the next
     * result.
     */
    private synchronized void uploadToEndRouteData(BDDrivingRouteResult result) {
        if (mOrder == null || result == null) return;
        if (!AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng())) return;
        if (!mFirstToEndRoute) return;
        mFirstToEndRoute = false;
        DrivingRouteLine routeLine = result.getRouteLine();
        List<LatLng> points = getRouteLinePoints(routeLine);
        getPreferenceHelper().putFirstLinePoints(points);
        getPreferenceHelper().setDrivingRouteDistance(String.valueOf(routeLine.getDistance()));
        getPreferenceHelper().setDrivingRouteTime(String.valueOf(routeLine.getDuration()));
        addDriverLog(8);
    }

    @Override
    public void arrivedStart() {
        refreshOrderAndView();
    }

    @Override
    public void orderCanceled() {
        finish();
    }

    @Override
    public void gotoEnd() {
        // The flag must be set before the refresh, because the refresh starts the destination
        // route search whose result reads it.
        mFirstToEndRoute = true;
        refreshOrderAndView();
    }

    @Override
    public void getCurrentCost(OrderTripInfo orderTripInfo) {

    }

    @Override
    public void arrivedEnd(CarBill bill) {
        // Arrival at the destination ends this screen; the bill is not used here.
        finish();
    }

    @Override
    public void confirmDistanceAndCost(CarBill bill) {
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder charteredOrder) {

    }

    @Override
    public void orderChanged() {
    }

    @Override
    public IOrder getOrder() {
        return mOrder;
    }

    @Override
    public void handleOrder() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loading animation if it is still visible, so it does not keep running after
        // the activity is destroyed.
        stopLoadView();
    }

    private void stopLoadView() {
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }
}
