/*
 * Runs the driver's trip screen for one "Recept" order, driven by the order's status code. It
 * loads the order by the id in the launching intent and embeds a ReceptTripFragment that reports
 * trip steps back through the IOrderTripView callbacks. Each callback reloads the order and
 * redraws the top banner, the cancel button and the Baidu map. Route-search results arrive as
 * SearchDrivingRouteResultEvent on the main thread and fill in the remaining distance and time.
 * mViewInited makes onStart refresh only when the screen returns after onStop, not right after
 * onCreate.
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
import cn.veldevex.app.driver.activity.CancelOrderActivity;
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
import cn.veldevex.app.driver.fragment.order.ReceptTripFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.widgetlibrary.customview.BallLoadingView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * Registered under this path so the ARouter library can open the screen by route string.
 */
@Route(path = "/NewDriver/ReceptOrderTripActivity")
public class ReceptOrderTripActivity extends WYCTripActivity implements IOrderTripView {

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
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_route)
    TextView tvRoute;
    /**
     * Spins while a route search is pending and is hidden once a matching route result arrives.
     */
    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    /**
     * Used as the cancel button; refreshCancelOrderView shows it only while the status is below
     * 50.
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    /**
     * The top banner. It also serves as the top inset for map padding and span zooming, so the
     * route is not drawn under it.
     */
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;

    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;

    /**
     * True after onCreate and reset in onStop. The onStart right after onCreate therefore skips a
     * second refresh, while a later onStart after returning to the screen reloads the order.
     */
    private boolean mViewInited = false;
    /**
     * Replaced by a fresh copy from storage in refreshOrderAndView; most methods return early
     * while it is null.
     */
    private NewOrder mOrder;
    /**
     * Start and end markers are drawn once, on the first map refresh, and then reused.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;
    /**
     * The latest route result whose order id matches this order; refreshGotoEndView checks it to
     * see whether a route to the destination is already known.
     */
    private BDDrivingRouteResult mRouteLineResult;
    /**
     * The polyline for the current route; it is removed when the status becomes 30 or 40.
     */
    private Polyline mRouteLine;
    /**
     * Set by arrivedStart so that the first route to the destination is saved exactly once by
     * uploadToEndRouteData.
     */
    private boolean mFirstToEndRoute;

    /**
     * Read from the intent with -1 as the default when the extra is absent; it is passed on to the
     * trip fragment.
     */
    private long mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip_order_activity);
        ButterKnife.bind(this);

        // Order matters: initData must set mOrderId and mOrder before the fragment is built and
        // before initView reads the order.
        initData();
        initTripFragment();
        initView();
        // Marks the views as ready so the onStart that follows onCreate does not refresh a second
        // time.
        mViewInited = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!mViewInited) {
            mViewInited = true;
            // The banner stays hidden unless the order is in its handled state;
            // refreshContentViewByStatus shows it again for statuses 30, 40 and 50.
            if (!OrderUtils.isReceptOrderStartHandle(mOrder))
                llTopView.setVisibility(View.GONE);
            refreshOrderAndView();
        }
    }

    private void initTripFragment() {
        ReceptTripFragment fragment = new ReceptTripFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the order id plus a reference to this view, so its trip actions call
        // back into handleOrder, arrivedStart, gotoEnd and the others.
        bundle.putLong("orderId", mOrderId);
        fragment.setArguments(bundle);
        fragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked on every resume so the badge reflects messages read elsewhere.
        refreshIMUnreadMsgBadge(mOrder, ivMsg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;
    }

    @Override
    public void refreshOrderAndView() {
        if (mOrder == null) return;
        // Looks the order up again by its own id. If the lookup fails, the old copy and views are
        // kept unchanged.
        NewOrder order = getNewOrderById(mOrder.getIOrderId());
        if (order != null) {
            mOrder = order;
            refreshContentViewByStatus();
            refreshMapViewByStatus();
        }
    }

    @Override
    public void onReceivedNewMessage(String ownerChatId) {
        if (mOrder != null) {
            // Only messages from this order's owner chat light the badge; an empty chat id is
            // ignored.
            if (!TextUtils.isEmpty(ownerChatId) && ownerChatId.equals(mOrder.getIOwnerChatId()))
                setIMUnreadMsgBadge(ivMsg, true);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mOrderId = intent.getLongExtra("orderId", -1);
        mOrder = getNewOrderById(mOrderId);

        // An order already executing is registered as executed again when the screen is reopened.
        if (OrderUtils.isReceptOrderExecuting(mOrder)) {
            addExecutedOrder(mOrder);
        }

        validateOrder(mOrder);

        // 检查订单
        if (!OrderUtils.isFlightAppointOrder(mOrder) && !OrderUtils.isTrainAppointOrder(mOrder)) {
            showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.toast_order_data_error), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();

                    // 删除
                    deleteOrder(mOrder);
                    toHomeActivity(true);
                }
            }, false);
        }
    }

    private void initView() {
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!OrderUtils.isReceptOrderStartHandle(mOrder))
            llTopView.setVisibility(View.GONE);

        refreshContentViewByStatus();
        initOwnerView();
        // Map-dependent drawing waits for onMapLoadFinish, because refreshMapViewByStatus returns
        // early until the map is loaded.
        initMap(R.id.map_fragment);
    }

    @Override
    public void onBackPressed() {
        // While the order is executing, back goes to the home screen instead of simply closing, so
        // the driver does not fall back to an earlier screen.
        if (OrderUtils.isReceptOrderExecuting(mOrder))
            toHomeActivity(true);
        else
            finish();
    }

    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();

        // The top and bottom panels become map padding, so markers and routes stay inside the
        // visible area before the first map refresh.
        setMapPadding(null, llTopView, null, llBottomView);
        refreshMapViewByStatus();
    }

    private void initOwnerView() {
        if (mOrder == null) return;

        NewOwner owner = mOrder.getIOwner();

        // This value is overwritten in both branches below: gender 0 or 1 gives the default head,
        // and any other value gives the women's head.
        int defaultResId = R.drawable.user_head;

        if (owner.getIGender() == 1 || owner.getIGender() == 0) {
            defaultResId = R.drawable.user_head;
        } else {
            defaultResId = R.drawable.user_head_women;
        }

        setPortraitImage(ivPortrait, owner.getPortrait(), defaultResId);
        tvName.setText(mOrder.getRecvName());

        tvTime.setText(TimeUtil.formatShortDate(mOrder.getAppointedTime()));
        tvStartAddress.setText(mOrder.getIStartAddress());
        tvEndAddress.setText(mOrder.getIDestAddress());
    }

    @OnClick({R.id.iv_msg, R.id.iv_call, R.id.ib_location, R.id.tv_right, R.id.iv_navi})
    public void viewClick(View v) {
        // Clicks are ignored until an order is loaded.
        if (mOrder == null) return;

        switch (v.getId()) {
            case R.id.iv_msg:
                toChatActivity(mOrder);
                break;

            case R.id.iv_call:
                // Passes the order id, appoint type and recipient phone; the call handling itself
                // lives in the base activity.
                callPhone(mOrder.getIOrderId(), mOrder.getIOrderAppointType(), mOrder.getRecvPhone(), true);
                break;

            case R.id.ib_location:
                moveMapCameraToDriverPosition();
                break;

            case R.id.tv_right:
                cancelOrder();
                break;

            case R.id.iv_navi:
                showSelectNaviDialog(mOrder);
                break;
        }
    }

    protected void cancelOrder() {
        if (mOrder != null) {
            Intent it = new Intent();
            // Sends the order's getId() value together with the appoint type derived by
            // OrderUtils.
            it.putExtra("orderId", mOrder.getId());
            it.putExtra("appointType", OrderUtils.getOrderAppointType(mOrder));
            it.setClass(this, CancelOrderActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void refreshContentViewByStatus() {
        if (mOrder == null) return;

        // Once past status 20 the screen switches to double-tap exit.
        if (mOrder.getIStatus() > 20) {
            set2ClickExit(true);
        }

        refreshCancelOrderView();

        // Status codes drive the screen: 20 only shows the title with the banner hidden, 30 heads
        // to the start, 40 marks arrival at the start, 50 heads to the destination, and the
        // negative codes mean cancelled. Any other status leaves the title and banner unchanged.
        switch (mOrder.getIStatus()) {
            case 20:
                setTitle(getString(R.string.text_title_flow0));
                llTopView.setVisibility(View.GONE);
                break;

            case 30:
                setTitle(getString(R.string.text_title_flow1));
                // 接单
                refreshStartHandleView();

                // 清除路线规划
                clearMapRouteLine();

                // 开始监测司机至开始地点路径
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIStartLatLng());
                break;

            case 40:
                setTitle(getString(R.string.text_title_flow2));
                refreshArrivedStartView();

                // 清除路线规划
                clearMapRouteLine();

                // 停止监测行车路线
                stopSearchDrivingRoute();
                break;

            case 50:
                setTitle(getString(R.string.text_title_flow3));
                refreshGotoEndView();

                // 开始监测司机至终点路径
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIDestLatLng());
                break;

            case -61:
            case -50:
            case -25:
            case -32:
            case -31:
            case -30:
                // 取消
                ToastUtils.info(getString(R.string.toast_order_is_canceled));

                // The canceled dialog appears 500 ms after the toast, through the activity
                // handler.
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
            // Removes the polyline from the map before dropping the reference, so a later redraw
            // does not leave a stale line behind.
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    private void refreshStartHandleView() {
        // When the banner is hidden it is filled and slid in; when it is already visible the same
        // content is refreshed without animation. Either way the route row shows the loader until
        // a result arrives.
        if (llTopView.getVisibility() != View.VISIBLE) {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            String address = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
            tvGoTo.setText(address);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.VISIBLE);

            SpannedBuffer spannedBuffer = new SpannedBuffer();
            spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_left1)));
            // The appointed time is inserted in HH:mm form and colored orange between the two
            // resource strings.
            spannedBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_right1)));
            tvTips.setText(spannedBuffer.toSpanned());

            TranslateAnimation showAnimation = getShowAnimation();
            llTopView.startAnimation(showAnimation);
        } else {
            rlRoute.setVisibility(View.VISIBLE);
            String address = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
            tvGoTo.setText(address);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.VISIBLE);

            SpannedBuffer spannedBuffer = new SpannedBuffer();
            spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_left1)));
            spannedBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_right1)));
            tvTips.setText(spannedBuffer.toSpanned());
        }
    }

    private void refreshArrivedStartView() {
        // A visible banner slides out first; the content is swapped and the banner slid back in
        // only in onAnimationEnd, so the change is not seen mid-animation. A hidden banner is
        // shown at once without animation.
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the start point the route row is hidden and only the timed tip remains.
                    rlRoute.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);

                    SpannedBuffer spannedBuffer = new SpannedBuffer();
                    spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_left4)));
                    spannedBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
                    spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_right2)));
                    tvTips.setText(spannedBuffer.toSpanned());

                    TranslateAnimation showAnimation = getShowAnimation();
                    llTopView.startAnimation(showAnimation);
                }
            });
            llTopView.startAnimation(hideAnimation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);

            SpannedBuffer spannedBuffer = new SpannedBuffer();
            spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_left4)));
            spannedBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            spannedBuffer.append(new SpannedString(getString(R.string.text_order_trip_right2)));
            tvTips.setText(spannedBuffer.toSpanned());
        }
    }

    private void refreshGotoEndView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);

                    String address = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                    tvGoTo.setText(address);

                    // Shows the distance text right away only if the last route result already
                    // ends at the destination; otherwise the loader runs until a new result
                    // arrives. The non-animated branch below always starts with the loader.
                    if (mRouteLineResult != null && AndyUtils.compareLatLng(mOrder.getIDestLatLng(), mRouteLineResult.getEndLatLng())) {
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
            llTopView.startAnimation(hideAnimation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);

            String address = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
            tvGoTo.setText(address);

            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
        }
    }

    private void refreshCancelOrderView() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.cancel));

        // For example, statuses 30 and 40 keep the button visible and 50 hides it; negative
        // statuses are also below 50, so it stays visible for them.
        if (mOrder.getIStatus() < 50) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowOwnerPosition() {
        // Always false for this screen, so refreshMapViewByStatus removes the owner marker each
        // time it runs.
        return false;
    }

    private void refreshMapViewByStatus() {
        // Called both from onMapLoadFinish and from refreshOrderAndView; before the map has loaded
        // it does nothing.
        if (mOrder == null || !isMapLoaded()) return;

        // 更新司机位置
        drawDriverMarker(getDriverCurrentPosition(), -1);
        if (mStartMarker == null) mStartMarker = drawStartMarker(mOrder);
        if (mEndMarker == null) mEndMarker = drawEndMarker(mOrder);

        // 移动地图视角
        moveMapCamera(mOrder);

        if (!isShowOwnerPosition()) {
            removeOwnerMarker();
        }
    }

    private void moveMapCamera(NewOrder order) {
        // Only the null check uses the parameter; the handle time and the camera target come from
        // mOrder.
        if (order == null) return;

        if (mOrder.getHandleTime() == null) {
            // With no handle time the camera fits both markers inside the banner insets; once a
            // handle time is set it follows the driver instead.
            zoomToSpan(mStartMarker, mEndMarker, null, llTopView, null, llBottomView);
        } else {
            moveMapCameraToDriverPosition(mOrder);
        }
    }

    public void onEventMainThread(SearchDrivingRouteResultEvent event) {
        // The event is removed from the bus first, so the same result is not delivered to this
        // handler again.
        EventUtil.removeEvent(event);

        BDDrivingRouteResult result = event.result;

        if (mOrder != null && result != null) {
            // Results for other orders are ignored, since route searches are identified by order
            // id.
            if (result.getOrderId() == mOrder.getIOrderId()) {
                mRouteLineResult = result;

                uploadToEndRouteData(result);

                // The route line is drawn only while heading to the start or to the destination,
                // even though the result is stored and the text refreshed in every state.
                if (OrderUtils.isReceptOrderStartHandle(mOrder) || OrderUtils.isReceptOrderGotoEnd(mOrder)) {
                    mRouteLine = drawRouteLine(result.getRouteLine());
                }
                refreshRouteDistanceAndDuration(result);
            }
        }
    }

    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) return;

        // 停止load
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
            ballLoadingView.setVisibility(View.GONE);
        }

        DrivingRouteLine routeLine = result.getRouteLine();
        // The text is written only when the result's end point matches the current target; this
        // keeps a late route to the start from showing after the order has moved to status 50.
        if (isShowRouteDistanceAndDuration(result)) {
            int distance = routeLine.getDistance();

            // A zero distance means the driver is on the target: the literal arrival text is shown
            // and route searching stops.
            if (distance == 0) {
                tvRoute.setText("已到达");
                tvRoute.setVisibility(View.VISIBLE);

                stopSearchDrivingRoute();
            } else {
                SpannedBuffer spanBuffer = new SpannedBuffer();
                spanBuffer.append(new SpannedString("剩余 "));

                // At 1000 m or more the distance is shown in kilometres through keepOne, e.g. 2350
                // m becomes 2.35 before keepOne; below that it is whole metres, e.g. 800.
                if (distance >= 1000) {
                    spanBuffer.append(new SpannedString(String.valueOf(BigDecimalUtil.keepOne(routeLine.getDistance() / 1000.0)), SpannedString.Style.Bold));
                    spanBuffer.append(new SpannedString(" 公里 "));
                } else {
                    spanBuffer.append(new SpannedString(String.valueOf(distance), SpannedString.Style.Bold));
                    spanBuffer.append(new SpannedString(" 米 "));
                }

                // The duration comes in seconds and is converted to minutes; any result below 1 is
                // raised to 1, so a short remaining trip never shows 0 minutes.
                double durationMinutes = BigDecimalUtil.roundUp(routeLine.getDuration() / 60.0, 0);
                if (durationMinutes < 1) durationMinutes = 1;

                // The minutes are split into hours and the remainder: 125 minutes gives 2 hours 5
                // minutes, and the hours part is left out when it is 0.
                int hours = (int) (durationMinutes / 60.0);
                int minutes = (int) (durationMinutes % 60.0);

                if (hours > 0) {
                    spanBuffer.append(new SpannedString(String.valueOf(hours), SpannedString.Style.Bold));
                    spanBuffer.append(new SpannedString(" 小时 "));
                }

                spanBuffer.append(new SpannedString(String.valueOf(minutes), SpannedString.Style.Bold));
                spanBuffer.append(new SpannedString(" 分钟"));

                tvRoute.setText(spanBuffer.toSpanned());
                tvRoute.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result != null && mOrder != null) {
            // Status 30 compares against the start point and status 50 against the destination;
            // every other status returns false.
            if (mOrder.getIStatus() == 30) {
                return AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
            } else if (mOrder.getIStatus() == 50) {
                return AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
            }
        }

        return false;
    }

    /**
     * Synchronized around the check and reset of mFirstToEndRoute, so the first route to the
     * destination is stored only once per arrivedStart.
     */
    private synchronized void uploadToEndRouteData(BDDrivingRouteResult result) {
        if (mOrder == null || result == null) return;

        if (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng()) && mFirstToEndRoute) {
            mFirstToEndRoute = false;
            DrivingRouteLine routeLine = result.getRouteLine();
            List<LatLng> latLngs = getRouteLinePoints(routeLine);
            // The route points, distance and duration are stored in preferences as the first
            // destination route, and then driver log 8 is added.
            getPreferenceHelper().putFirstLinePoints(latLngs);
            getPreferenceHelper().setDrivingRouteDistance(String.valueOf(routeLine.getDistance()));
            getPreferenceHelper().setDrivingRouteTime(String.valueOf(routeLine.getDuration()));
            addDriverLog(8);
        }
    }

    @Override
    public IOrder getOrder() {
        return mOrder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loader animation if it is still visible when the screen is destroyed.
        stopLoadView();
    }

    private void stopLoadView() {
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }

    // -----------------------------------------------------
    // 接口响应
    // -----------------------------------------------------
    @Override
    public void handleOrder() {
        // The order is registered as executed only after the reload, so the fresh copy is the one
        // that gets registered.
        refreshOrderAndView();
        addExecutedOrder(mOrder);
    }

    @Override
    public void arrivedStart() {
        // Setting the flag before the refresh means that the first destination route found after
        // the status moves on gets saved.
        mFirstToEndRoute = true;
        refreshOrderAndView();
    }

    @Override
    public void gotoEnd() {
        // The reload moves the screen to status 50, which starts searching the route to the
        // destination.
        refreshOrderAndView();
    }

    @Override
    public void arrivedEnd(CarBill carBill) {
        // The trip on this screen ends here, so the activity closes.
        finish();
    }

    @Override
    public void getCurrentCost(OrderTripInfo tripInfo) {
        // 不处理
    }

    @Override
    public void confirmDistanceAndCost(CarBill carBill) {
        // Confirming distance and cost also closes the screen.
        finish();
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder charteredOrder) {
        // 不处理
    }

    @Override
    public void orderCanceled() {
        // 收到订单取消
        finish();
    }

    @Override
    public void orderChanged() {
        // Any change to the order closes the screen instead of redrawing it.
        finish();
    }
}
