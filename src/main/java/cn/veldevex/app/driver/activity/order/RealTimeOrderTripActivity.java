/*
 * Shows one real-time order while the driver heads to the pickup point, waits there and then
 * drives the passenger, switching the title, top banner, route search and map markers by the
 * order's status code. The order is loaded by the intent's id and reloaded by id through
 * refreshOrderAndView whenever the embedded OrderTripFragment reports a step or the screen starts
 * again after onStop. Route results and destination changes arrive through the two
 * onEventMainThread handlers. They are matched by order id, then by end point, before their
 * distance and time are shown. Most of the fragment callbacks at the bottom close the screen.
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
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.event.OrderAddressChangeEvent;
import cn.veldevex.app.driver.event.SearchDrivingRouteResultEvent;
import cn.veldevex.app.driver.fragment.order.OrderTripFragment;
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
 * 实时订单行程界面：已接单/已到达/行程中
 */
@Route(path = "/NewDriver/RealTimeOrderTripActivity")
public class RealTimeOrderTripActivity extends WYCTripActivity implements IOrderTripView {

    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;

    /**
     * Top banner; its current visibility decides whether the status views animate out and back in
     * or are set directly.
     */
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;

    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.tv_route)
    TextView tvRoute;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;

    @BindView(R.id.iv_portrait)
    CircularImageView ivPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_call)
    ImageView ivPhone;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.ll_tv_right)
    TextView llTvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;

    /**
     * Polyline most recently drawn from a route result, kept so clearMapRouteLine can remove it
     * from the map.
     */
    private Polyline mRouteLine;

    /**
     * Both markers are drawn only while null and then reused, so later refreshes do not redraw
     * them.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;

    private NewOrder mOrder;
    /**
     * -1 when the intent carries no "orderId" extra.
     */
    private long mOrderId;
    /**
     * Latest route result for this order, whatever its end point; refreshGotoEndView checks it to
     * decide between showing the route text at once and showing the spinner.
     */
    private BDDrivingRouteResult mRouteLineResult;

    /**
     * Set true at the end of onCreate and false in onStop, so onStart refreshes only when the
     * activity restarts and not on its first start.
     */
    private boolean mViewInited = false;

    /**
     * Armed by arrivedStart and cleared by the first route result that ends at the destination, so
     * only one route snapshot is saved per pickup.
     */
    private boolean mFirstToEndRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip_order_activity);
        ButterKnife.bind(this);
        set2ClickExit(true);
        // Order matters: initTripFragment passes mOrderId, which initData sets, and initView reads
        // mOrder.
        initData();
        initTripFragment();
        initView();
        mViewInited = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hiding the banner first makes the status refresh take the non-animated branches, which
        // set the views directly.
        if (mViewInited == false) {
            mViewInited = true;
            llTopView.setVisibility(View.GONE);
            refreshOrderAndView();
        }
    }

    private void initTripFragment() {
        OrderTripFragment orderTripFragment = new OrderTripFragment();
        Bundle args = new Bundle();
        // The fragment gets only the id; it reports progress back through attachOrderTripView.
        args.putLong("orderId", mOrderId);
        orderTripFragment.setArguments(args);
        orderTripFragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, orderTripFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread badge is recomputed on every resume, not only when a message event arrives.
        refreshIMUnreadMsgBadge(mOrder, ivMsg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;
    }

    /**
     * Reloads the order by id. If the lookup returns null, the old order is kept and neither the
     * views nor the map are refreshed.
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
    public void onReceivedNewMessage(String fromChatId) {
        if (mOrder != null) {
            // Only a message from this order's owner chat id lights the badge; an empty or null
            // sender id is ignored.
            if (!TextUtils.isEmpty(fromChatId) && fromChatId.equals(mOrder.getIOwnerChatId())) {
                setIMUnreadMsgBadge(ivMsg, true);
            }
        }
    }

    private void initData() {
        mOrderId = getIntent().getLongExtra("orderId", -1);
        mOrder = getNewOrderById(mOrderId);
        addExecutedOrder(mOrder);
        validateOrder(mOrder);
    }

    private void initView() {
        // The back arrow goes through onBackPressed, so it follows the same home-or-finish rule.
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llTopView.setVisibility(View.GONE);
        refreshContentViewByStatus();
        initOwnerView();
        initMap(R.id.map_fragment);
    }

    @Override
    public void onBackPressed() {
        // While a current order exists, back returns to the home activity instead of just closing.
        if (getCurrentOrder() != null) {
            toHomeActivity(true);
        } else {
            finish();
        }
    }

    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        // Sets the map padding from the top and bottom panels, then draws the markers.
        // refreshMapViewByStatus does nothing until the map is loaded, which is why it runs again
        // here.
        setMapPadding(null, llTopView, null, llBottomView);
        refreshMapViewByStatus();
    }

    private void initOwnerView() {
        if (mOrder == null) {
            return;
        }

        NewOwner owner = mOrder.getIOwner();

        // Gender 0 or 1 gets user_head; any other value, for example 2, gets user_head_women.
        int placeHolderId = owner.getIGender() == 1 || owner.getIGender() == 0
                ? R.drawable.user_head
                : R.drawable.user_head_women;

        setPortraitImage(ivPortrait, owner.getPortrait(), placeHolderId);
        tvName.setText(mOrder.getRecvName());
        tvTime.setText(TimeUtil.formatShortDate(mOrder.getCreateTime().longValue()));

        tvStartAddress.setText(mOrder.getIStartAddress());
        if (mOrder.hasDestAddress()) {
            tvEndAddress.setText(mOrder.getIDestAddress());
        } else {
            // With no destination, the end address reads "无".
            tvEndAddress.setText("无");
        }

        //如果订单为小程序实时单或扫码叫车单，则隐藏聊天图标
        if (OrderUtils.isMiNiAppRealTimeOrder(mOrder) || OrderUtils.isMiniScanQrOrder(mOrder)) {
            ivMsg.setVisibility(View.GONE);
        } else {
            ivMsg.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_tv_right, R.id.iv_navi, R.id.ll_iv_right, R.id.ib_location, R.id.iv_call, R.id.iv_msg})
    public void viewClick(View view) {
        // All clicks are ignored while no order is loaded.
        if (mOrder == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_location:
                moveMapCameraToDriverPosition();
                break;
            case R.id.iv_navi:
                showSelectNaviDialog(mOrder);
                break;
            case R.id.iv_call:
                callPhone(mOrder.getIOrderId(), mOrder.getIOrderAppointType(), mOrder.getRecvPhone(), true);
                break;
            case R.id.iv_msg:
                toChatActivity(mOrder);
                break;
            case R.id.ll_tv_right:
                changeOrder(mOrder);
                break;
            case R.id.ll_iv_right:
                toChangeRuleActivity();
                break;
            default:
                break;
        }
    }

    /**
     * refreshChangeOrderView runs for every status, cancelled ones included, before the
     * status-specific views.
     */
    private void refreshContentViewByStatus() {
        if (mOrder == null) {
            return;
        }
        refreshChangeOrderView();
        switch (mOrder.getIStatus()) {
            // The old line is cleared before a new search toward the pickup point starts. Its
            // results come back as SearchDrivingRouteResultEvent.
            case 2: //已接单
                setTitle(getString(R.string.text_title_flow1));
                refreshGotoStartView();
                clearMapRouteLine();
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIStartLatLng());
                break;
            // At the pickup point there is no route to show, so the line is cleared and the search
            // is stopped.
            case 3: //已到达
                setTitle(getString(R.string.text_title_flow2));
                refreshArrivedStartView();
                clearMapRouteLine();
                stopSearchDrivingRoute();
                break;
            // The line is not cleared here. A search toward the destination starts only when the
            // order has one.
            case 5: //行程中
                setTitle(getString(R.string.text_title_flow3));
                refreshGotoEndView();
                if (mOrder.hasDestAddress()) {
                    startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIDestLatLng());
                }
                break;
            // The cancel dialog is posted 500 ms after the toast. The runnable reads mOrder when
            // it runs, not when it is posted.
            case -32: //订单已取消
            case -31:
            case -5:
            case -3:
                ToastUtils.info(getString(R.string.toast_order_is_canceled));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCanceledDialog(mOrder);
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Nulling the field keeps a second call from removing the same polyline again.
     */
    private void clearMapRouteLine() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    //状态：已接单
    private void refreshGotoStartView() {
        // The spinner stays until a route result reaches refreshRouteDistanceAndDuration, which
        // hides it.
        llTopView.setVisibility(View.VISIBLE);
        rlRoute.setVisibility(View.VISIBLE);
        String goTo = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
        tvGoTo.setText(goTo);
        tvRoute.setVisibility(View.GONE);
        ballLoadingView.setVisibility(View.VISIBLE);
        ballLoadingView.start();
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(getString(R.string.text_order_trip_left2));
    }

    //状态：已到达
    private void refreshArrivedStartView() {
        // When the banner is showing, it animates out first. The listener changes its content at
        // the end of the hide animation and then animates it back in.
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

    //状态：行程中，目的地不为空时显示前往目的地的路线，否则隐藏路线
    private void refreshGotoEndView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = getHideAnimation();
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // hasDestAddress is checked when the hide animation ends, so it sees whatever
                    // mOrder holds at that moment.
                    if (mOrder.hasDestAddress()) {
                        rlRoute.setVisibility(View.VISIBLE);
                        String goTo = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                        tvGoTo.setText(goTo);

                        // A cached result that already ends at the destination means the route
                        // text can be shown at once. A result that ended at the pickup point does
                        // not match, so the spinner runs until the next result.
                        if (mRouteLineResult != null &&
                                AndyUtils.compareLatLng(mOrder.getIDestLatLng(), mRouteLineResult.getEndLatLng())) {
                            ballLoadingView.stop();
                            ballLoadingView.setVisibility(View.GONE);
                            tvRoute.setVisibility(View.VISIBLE);
                        } else {
                            tvRoute.setVisibility(View.GONE);
                            ballLoadingView.setVisibility(View.VISIBLE);
                            ballLoadingView.start();
                        }
                    } else {
                        rlRoute.setVisibility(View.GONE);
                    }
                    tvTips.setVisibility(View.GONE);
                    TranslateAnimation showAnimation = getShowAnimation();
                    llTopView.startAnimation(showAnimation);
                }
            });
            llTopView.startAnimation(animation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            if (mOrder.hasDestAddress()) {
                rlRoute.setVisibility(View.VISIBLE);
                String goTo = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                tvGoTo.setText(goTo);

                tvRoute.setVisibility(View.GONE);
                ballLoadingView.setVisibility(View.VISIBLE);
                ballLoadingView.start();
            } else {
                rlRoute.setVisibility(View.GONE);
            }
            tvTips.setVisibility(View.GONE);
        }
    }

    private void refreshChangeOrderView() {
        setLlRightLayoutVisibility(View.VISIBLE);
        setLlRightText(getString(R.string.text_change));
        setLlRightImage(R.drawable.ic_tip);
        setLlRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChangeRuleActivity();
            }
        });
        // The change-order text button is enabled only while OrderUtils reports the order as
        // accepted.
        if (OrderUtils.isRealTimeOrderAccepted(mOrder)) {
            llTvRight.setEnabled(true);
        } else {
            llTvRight.setEnabled(false);
        }
    }

    /**
     * Does nothing until the map is loaded; onMapLoadFinish calls it again at that point.
     */
    private void refreshMapViewByStatus() {
        if (mOrder == null || !isMapLoaded()) {
            return;
        }
        drawDriverMarker(getDriverCurrentPosition(), -1.0F);
        if (mStartMarker == null) {
            mStartMarker = drawStartMarker(mOrder);
        }
        if (mEndMarker == null) {
            mEndMarker = drawEndMarker(mOrder);
        }
        moveMapCamera(mOrder);
        // The owner marker is removed once the status rises above 3, the in-trip state.
        if (!isShowOwnerPosition()) {
            removeOwnerMarker();
        }
    }

    //只定位到司机当前位置
    private void moveMapCamera(NewOrder order) {
        if (order == null) {
            return;
        }

        // Centres on the driver using the mOrder field; the argument only serves as the null
        // guard.
        moveMapCameraToDriverPosition(mOrder);
    }

    /**
     * Acts only when the result ends at the destination and mFirstToEndRoute is armed. It stores
     * the route points, distance and duration as strings in preferences, then logs entry 8.
     */
    private synchronized void uploadToEndRouteData(BDDrivingRouteResult result) {
        if (mOrder == null || result == null) {
            return;
        }

        if (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng())) {
            if (mFirstToEndRoute) {
                mFirstToEndRoute = false;
                DrivingRouteLine routeLine = result.getRouteLine();
                List<LatLng> temp = getRouteLinePoints(routeLine);
                getPreferenceHelper().putFirstLinePoints(temp);
                getPreferenceHelper().setDrivingRouteDistance(String.valueOf(routeLine.getDistance()));
                getPreferenceHelper().setDrivingRouteTime(String.valueOf(routeLine.getDuration()));
                addDriverLog(8);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OrderAddressChangeEvent event) {
        // The event is removed before any guard, so it is consumed even when it belongs to another
        // order.
        EventUtil.removeEvent(event);

        if (mOrder == null) {
            return;
        }

        if (event.order == null) {
            return;
        }

        if (event.order.getIOrderId() != mOrder.getIOrderId()) {
            return;
        }

        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if (order != null) {
            mOrder = order;
            // The new destination is spoken before the views change.
            TTSUtils.getInstance().playText(getString(R.string.text_confirm_go_to) + mOrder.getIDestAddress());
            // In the in-trip state (5), a full refresh restarts the route search toward the new
            // destination. In other states only a missing end marker is drawn.
            if (mOrder.getIStatus() == 5) {
                refreshOrderAndView();
            } else {
                if (mEndMarker == null) {
                    mEndMarker = drawEndMarker(mOrder);
                }
            }
            if (mOrder.hasDestAddress()) {
                tvEndAddress.setText(mOrder.getIDestAddress());
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SearchDrivingRouteResultEvent event) {
        // Removed up front, like the address event, so the result is consumed whichever order it
        // belongs to.
        EventUtil.removeEvent(event);
        BDDrivingRouteResult result = event.result;
        if (mOrder == null || result == null) {
            return;
        }
        if (result.getOrderId() != mOrder.getIOrderId()) {
            return;
        }

        mRouteLineResult = result; //临时保存路线结果，防止状态没有切换到行驶中时导致路线距离和时间消失
        // Runs for every result of this order; the end-point check and the one-time flag inside
        // decide whether anything is saved.
        uploadToEndRouteData(result);

        // The line is drawn only while heading to the pickup point or the destination. The new
        // polyline replaces the reference in mRouteLine.
        if (OrderUtils.isRealTimeOrderAccepted(mOrder) || OrderUtils.isRealTimeOrderGotoEnd(mOrder)) {
            mRouteLine = drawRouteLine(result.getRouteLine());
        }

        refreshRouteDistanceAndDuration(result);
    }

    /**
     * Whenever a route result of this order arrives, the spinner stops before the end-point check.
     * A result for the wrong leg still ends the loading state, but no text is written.
     */
    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) {
            return;
        }
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
            ballLoadingView.setVisibility(View.GONE);
        }

        DrivingRouteLine routeLine = result.getRouteLine();

        if (isShowRouteDistanceAndDuration(result) == false) {
            return;
        }

        int dis = routeLine.getDistance(); //行驶总距离(以米为单位)
        // A zero distance also stops the repeated search, so no further results update the text.
        if (dis == 0) { //表示已到达
            tvRoute.setText("已到达");
            tvRoute.setVisibility(View.VISIBLE);
            stopSearchDrivingRoute();
            return;
        }
        SpannedBuffer spannedBuffer = new SpannedBuffer();
        spannedBuffer.append(new SpannedString("剩余 "));
        // 12345 m becomes 12.345, which keepOne cuts to one decimal for the km label. 850 m stays
        // as "剩余 850 米".
        if (dis >= 1000) {
            String dis2km = String.valueOf(BigDecimalUtil.keepOne(routeLine.getDistance() / 1000d));
            spannedBuffer.append(new SpannedString(dis2km, SpannedString.Style.Bold));
            spannedBuffer.append(new SpannedString(" 公里 "));
        } else {
            spannedBuffer.append(new SpannedString(String.valueOf(dis), SpannedString.Style.Bold));
            spannedBuffer.append(new SpannedString(" 米 "));
        }
        // Duration in seconds becomes minutes with roundUp at zero places and is at least 1. If
        // 4000 s gives 67 minutes, that yields hour 1 and minute 7, shown as "1 小时 7 分钟".
        double minutes = BigDecimalUtil.roundUp(routeLine.getDuration() / 60d, 0);
        if (minutes < 1) {
            minutes = 1;
        }
        int hour = ((int) (minutes / 60));
        int minute = (int) (minutes % 60);
        if (hour > 0) {
            spannedBuffer.append(new SpannedString(String.valueOf(hour), SpannedString.Style.Bold));
            spannedBuffer.append(new SpannedString(" 小时 "));
        }
        spannedBuffer.append(new SpannedString(String.valueOf(minute), SpannedString.Style.Bold));
        spannedBuffer.append(new SpannedString(" 分钟"));
        tvRoute.setText(spannedBuffer.toSpanned());
        tvRoute.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        //前往起点，配置的路线起点等于司机到起点的路线的终点
        //前往目的地，配置的路线目的地等于司机到目的地的路线的终点
        if (result == null || mOrder == null) {
            return false;
        }

        // Any status other than 2 or 5, including 3 at the pickup point, hides the distance and
        // time.
        if (mOrder.getIStatus() == 2) {
            boolean equals = AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
            if (equals) {
                return true;
            } else {
                return false;
            }
        } else if (mOrder.getIStatus() == 5) {
            boolean equals = AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
            if (equals) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isShowOwnerPosition() {
        //已接单、已到达时显示车主位置信息
        return mOrder != null && mOrder.getIStatus() <= 3;
    }

    @Override
    public IOrder getOrder() {
        return mOrder;
    }

    /**
     * Stops the spinner animation if it is still visible when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadView();
    }

    private void stopLoadView() {
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }

    @Override
    public void handleOrder() {
        /* 不需要操作 */
    }

    /**
     * Arms mFirstToEndRoute before refreshing, so the first destination route after pickup is
     * saved by uploadToEndRouteData.
     */
    @Override
    public void arrivedStart() {
        mFirstToEndRoute = true;
        refreshOrderAndView();
    }

    @Override
    public void gotoEnd() {
        // Reloading the order moves it to the in-trip views, which start the search toward the
        // destination.
        refreshOrderAndView();
    }

    /**
     * The bill is not used; reaching the destination just closes this screen.
     */
    @Override
    public void arrivedEnd(CarBill carBill) {
        finish();
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder chteredOrder) {
        /* 不需要处理 */
    }

    /**
     * Cost updates are ignored on this screen.
     */
    @Override
    public void getCurrentCost(OrderTripInfo orderTripInfo) {
    }

    @Override
    public void confirmDistanceAndCost(CarBill carBill) {
        //关闭当前界面
        finish();
    }

    @Override
    public void orderCanceled() {
        //订单已取消，关闭当前界面
        finish();
    }

    @Override
    public void orderChanged() {
        //订单已改单，关闭当前界面
        finish();
    }
}
