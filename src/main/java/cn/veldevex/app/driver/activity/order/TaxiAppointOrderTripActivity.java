/*
 * Shows the driver's live trip screen for an appointed taxi order: a map with driver, pickup and
 * destination markers and a route line, a top panel with the route or a timing tip, and a bottom
 * panel with passenger details. The order is loaded by the id passed in the intent, and a hosted
 * TaxiOrderTripFragment reports trip steps back through the IOrderTripView callbacks, which reload
 * the order and redraw. Order status selects the content: 20/30 heads to pickup, 40 has arrived,
 * 50 heads to the destination, and -20/-30 means cancelled. Route results arrive as
 * SearchDrivingRouteResultEvent, are matched by order id, and are drawn and shown as remaining
 * distance and time.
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
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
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
 * Description:约车行程
 */

@Route(path = "/NewDriver/TaxiAppointOrderTripActivity")
public class TaxiAppointOrderTripActivity extends TaxiTripActivity implements IOrderTripView {


    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_go_to)
    TextView tvGoTo;
    @BindView(R.id.tv_route)
    TextView tvRoute;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_portrait)
    CircularImageView ivPortrait;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.blv_load)
    BallLoadingView ballLoadingView;
    @BindView(R.id.rl_route)
    RelativeLayout rlRoute;
    @BindView(R.id.fl_trip_content)
    FrameLayout flTripContent;


    /**
     * Current order, reloaded by id in refreshOrderAndView; stays null if the first lookup fails,
     * and most methods then return early.
     */
    private NewOrder mOrder;//全局配制订单
    /**
     * Read from the intent extra "orderId"; -1 when the extra is absent.
     */
    private long mOrderId;
    /**
     * Pickup and destination markers are drawn once, on the first map refresh after load, and are
     * reused after that.
     */
    private AddressMarker mStartMarker;
    private AddressMarker mEndMarker;
    /**
     * Polyline of the latest route search result; clearMapRouteLine removes it before a new pickup
     * search or on arrival.
     */
    private Polyline mRouteLine;
    /**
     * Last route result matched to this order; refreshGotoEndView checks whether it already ends
     * at the destination.
     */
    private BDDrivingRouteResult mRouteLineResult;//路线搜索结果
    /**
     * True once the views are built; onStop clears it so the next onStart reloads the order, while
     * the onStart right after onCreate does not.
     */
    private boolean mViewInited = false;
    /**
     * Set by gotoEnd and consumed by the first destination route result, so that route is cached
     * only once per gotoEnd call.
     */
    private boolean mFirstToEndRoute;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip_order_activity);
        ButterKnife.bind(this);
        set2ClickExit(true);
        // initData must run before initTripFragment because the fragment's arguments carry
        // mOrderId; initView then fills the views from the loaded order.
        initData();
        initTripFragment();
        initView();
        mViewInited = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only after an onStop; the top panel is hidden first and is shown again by the
        // status refresh where the state needs it.
        if (!mViewInited) {
            mViewInited = true;
            llTopView.setVisibility(View.GONE);
            refreshOrderAndView();
        }
    }

    private void initTripFragment() {
        TaxiOrderTripFragment tripFragment = new TaxiOrderTripFragment();
        Bundle infoBundle = new Bundle();
        infoBundle.putLong("orderId", mOrderId);
        tripFragment.setArguments(infoBundle);
        // Registers this activity as the fragment's view, so the fragment's callbacks reach
        // handleOrder, arrivedStart, gotoEnd and the others.
        tripFragment.attachOrderTripView(this);
        addFragment(R.id.fl_trip_content, tripFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redone on each resume so the message badge matches the current unread state, for example
        // after returning from chat.
        refreshIMUnreadMsgBadge(mOrder, ivMsg);
    }


    @Override
    protected void onStop() {
        super.onStop();
        mViewInited = false;
    }

    @Override
    public void refreshOrderAndView() {
        if (mOrder == null) {
            return;
        }
        // Reloads by the held order's id; if the lookup returns null, the old order stays and the
        // views are not refreshed.
        NewOrder newOrder = getNewOrderById(mOrder.getIOrderId());
        if (newOrder != null) {
            mOrder = newOrder;
            refreshContentViewByStatus();
            refreshMapViewByStatus();
        }
    }

    @Override
    public void onReceivedNewMessage(String chatId) {
        // Only a message from this order's owner chat id sets the badge; other chats and empty ids
        // are ignored.
        if (mOrder != null && !TextUtils.isEmpty(chatId) && chatId.equals(mOrder.getIOwnerChatId())) {
            setIMUnreadMsgBadge(ivMsg, true);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mOrderId = getIntent().getLongExtra("orderId", -1);
        //根据订单id,获取订单
        mOrder = getNewOrderById(mOrderId);
        // An order already being executed is registered at once; others are registered later by
        // handleOrder.
        if (OrderUtils.isTaxiOrderExecuting(mOrder)) {
            addExecutedOrder(mOrder);
        }
        validateOrder(mOrder);//校验订单有效性
    }

    private void initView() {
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaxiAppointOrderTripActivity.this.onBackPressed();
            }
        });
        // Hidden at first; refreshContentViewByStatus shows it for statuses that need it.
        llTopView.setVisibility(View.GONE);

        refreshContentViewByStatus();
        initOwnerView();
        //初始化地图
        initMap(R.id.map_fragment);
    }

    @Override
    public void onBackPressed() {
        // With a current order the driver goes to the home screen rather than simply closing this
        // screen.
        if (getCurrentOrder() != null) {
            toHomeActivity(true);
        } else {
            finish();
        }
    }

    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        //设置地图显示内容的四周偏差量
        setMapPadding(null, llTopView, null, llBottomView);
        //刷新view
        refreshMapViewByStatus();
    }

    /**
     * 初始化乘客view
     */
    private void initOwnerView() {
        if (mOrder == null) {
            return;
        }
        NewOwner owner = mOrder.getIOwner();
        int userHead = R.drawable.user_head;
        int gender = owner.getIGender();
        // Gender 1 or 0 keeps the default portrait; any other value uses the women's portrait.
        if (gender == 1 || gender == 0) {
            userHead = R.drawable.user_head;
        } else {
            userHead = R.drawable.user_head_women;
        }
        //图像
        setPortraitImage(ivPortrait, owner.getPortrait(), userHead);//乘客头像
        //姓名
        tvName.setText(mOrder.getActualPassengerName());
        // Orders in appointment mode show the appointed time; other orders show the creation time.
        if (OrderUtils.isTaxiAppointByOrdeMode(mOrder)) {
            tvTime.setText(TimeUtil.formatShortDate(mOrder.getAppointedTime()));
        } else {
            tvTime.setText(TimeUtil.formatShortDate(mOrder.getCreateTime()));
        }
        tvStartAddress.setText(mOrder.getIStartAddress());
        tvEndAddress.setText(mOrder.getIDestAddress());
    }


    @OnClick({R.id.iv_navi, R.id.ib_location, R.id.iv_call, R.id.tv_right, R.id.iv_msg})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg:
                toChatActivity(mOrder);
                break;
            case R.id.iv_navi:
                showSelectNaviDialog(mOrder);
                break;
            case R.id.ib_location:
                moveMapCameraToDriverPosition();
                break;
            case R.id.iv_call:
                // Calls the actual passenger's phone, passing the order id and appoint type; the
                // final argument is false.
                callPhone(mOrder.getIOrderId(), mOrder.getIOrderAppointType(), mOrder.getActualPassengerPhone(), false);
                break;
            case R.id.tv_right:
                cancelOrder(mOrder);
                break;
        }
    }


    /**
     * 根据状态刷新view
     */
    private void refreshContentViewByStatus() {
        if (mOrder == null) {
            return;
        }
        // The cancel button is refreshed for every status, before the status switch.
        refreshCancelOrderView();
        LogHelper.eSuper("taxi", "======" + mOrder.getIStatus());
        switch (mOrder.getIStatus()) {
            // Both -30 and -20 count as cancelled: a toast shows at once, and the cancelled dialog
            // follows after a 500 ms delay on the handler.
            case -30:
            case -20://订单已取消
                ToastUtils.info(getString(R.string.toast_order_is_canceled));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCanceledDialog(mOrder);
                    }
                }, 500);
                break;
            case 20:
            case 30:
                // Statuses 20 and 30 split on whether the driver has started handling: if so, the
                // pickup panel appears, the old line is cleared and a route search to the pickup
                // point begins; if not, the top panel is hidden.
                if (OrderUtils.isTaxiAppointOrderStartHandle(mOrder)) {
                    setTitle(getString(R.string.text_title_flow1));
                    llTopView.setVisibility(View.VISIBLE);//距离上车点view
                    //更新地址View
                    refreshGotoStartView();
                    clearMapRouteLine();
                    //开始搜索司机至上车点位置路线
                    startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIStartLatLng());

                } else {
                    llTopView.setVisibility(View.GONE);
                    setTitle(getString(R.string.text_title_flow0));
                }
                break;
            // On arrival at pickup the route line is cleared and route searching stops, since no
            // route is needed while waiting.
            case 40:
                //刷新view,动画
                setTitle(getString(R.string.text_title_flow2));
                refreshArrivedStartView();
                clearMapRouteLine();
                //停止开始搜索司机至上车点位置路线
                stopSearchDrivingRoute();
                break;
            // Status 50 starts a route search to the destination; the new result replaces the
            // drawn line in onEventMainThread. Any other status leaves the views unchanged.
            case 50://开始了
                //刷新view,动画
                setTitle(getString(R.string.text_title_flow3));
                //更新地址View
                refreshGotoEndView();
                //开始搜索司机至目的点位置路线
                startSearchDrivingRoute(mOrder.getIOrderId(), mOrder.getIDestLatLng());
                break;
        }
    }

    private void clearMapRouteLine() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            // Nulling the field makes repeated calls do nothing.
            mRouteLine = null;
        }
    }

    /**
     * 刷新下面view及内容到达上车点
     */
    private void refreshGotoStartView() {
        llTopView.setVisibility(View.VISIBLE);
        rlRoute.setVisibility(View.VISIBLE);
        String startAddress = String.format(getString(R.string.text_go_to_address), mOrder.getIStartAddress());
        tvGoTo.setText(startAddress);
        tvRoute.setVisibility(View.GONE);
        // The spinner runs until a matching route result arrives; refreshRouteDistanceAndDuration
        // then hides it.
        ballLoadingView.setVisibility(View.VISIBLE);
        ballLoadingView.start();

        tvTips.setVisibility(View.VISIBLE);
        SpannedBuffer tipsBuffer = new SpannedBuffer();
        tipsBuffer.append(new SpannedString(getString(R.string.text_order_trip_left1)));//请在你的预定时间
        // The appointed time, as HH:mm, is highlighted in orange between two string pieces.
        tipsBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
        tipsBuffer.append(new SpannedString(getString(R.string.text_order_trip_right1)));//内到达约定地点
        tvTips.setText(tipsBuffer.toSpanned());
    }

    /**
     * 刷新下面view及内容已到达
     */
    private void refreshArrivedStartView() {
        // A visible panel slides out, its content changes when the hide animation ends, then it
        // slides back in; a hidden panel is filled and shown at once. Both branches build the same
        // tip text.
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);

                    SpannedBuffer tipsBuffer = new SpannedBuffer();
                    tipsBuffer.append(new SpannedString(getString(R.string.text_order_trip_left4)));//已到达,请等待乘客上车,出发时间
                    tipsBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
                    tipsBuffer.append(new SpannedString(getString(R.string.text_order_trip_right2)));//内上车
                    tvTips.setText(tipsBuffer.toSpanned());

                    TranslateAnimation showAnimation = getShowAnimation();
                    llTopView.startAnimation(showAnimation);
                }
            });
            llTopView.startAnimation(hideAnimation);
        } else {
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            SpannedBuffer tipsBuffer = new SpannedBuffer();
            tipsBuffer.append(new SpannedString(getString(R.string.text_order_trip_left4)));//已到达,请等待乘客上车,出发时间
            tipsBuffer.append(new SpannedString(TimeUtil.formatDate(mOrder.getAppointedTime(), "HH:mm"), "#FF7801"));
            tipsBuffer.append(new SpannedString(getString(R.string.text_order_trip_right2)));//内上车
            tvTips.setText(tipsBuffer.toSpanned());

        }
    }


    /**
     * 刷新下面view及内容去目的地
     */
    private void refreshGotoEndView() {
        if (llTopView.getVisibility() == View.VISIBLE) {
            TranslateAnimation hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    rlRoute.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    //目的地址UI
                    String startAddress = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
                    tvGoTo.setText(startAddress);
                    // If the last route result already ends at the destination, the existing route
                    // text is shown at once; otherwise the spinner runs until a destination result
                    // arrives.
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
            // Without a visible panel there is nothing to animate, so the destination content is
            // set directly with the spinner running.
            llTopView.setVisibility(View.VISIBLE);
            rlRoute.setVisibility(View.VISIBLE);
            String startAddress = String.format(getString(R.string.text_go_to_address), mOrder.getIDestAddress());
            tvGoTo.setText(startAddress);
            tvRoute.setVisibility(View.GONE);
            ballLoadingView.setVisibility(View.VISIBLE);
            ballLoadingView.start();
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新顶部取消订单按钮
     */
    private void refreshCancelOrderView() {
        if (isOrderCanCancel()) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getString(R.string.cancel));
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * 订单是否可以取消
     *
     * @return
     */
    private boolean isOrderCanCancel() {
        // Only statuses 20, 30 and 40 allow cancelling; once the trip to the destination (50)
        // begins, the button is hidden.
        return mOrder.getStatus() == 20 || mOrder.getStatus() == 30
                || mOrder.getStatus() == 40;
    }


    /**
     * 根据订单状态画图
     */
    private void refreshMapViewByStatus() {
        // Called from both onMapLoadFinish and refreshOrderAndView; whichever call comes after the
        // map has loaded does the drawing.
        if (mOrder == null || !isMapLoaded()) {
            return;
        }
        drawDriverMarker(getDriverCurrentPosition(), -1);//刷新司机marker
        if (mStartMarker == null) {
            mStartMarker = drawStartMarker(mOrder);//画上车点marker
        }
        if (mEndMarker == null) {
            mEndMarker = drawEndMarker(mOrder);//画目的地marker
        }
        moveMapCamera(mOrder);//移动地图
        // isShowOwnerPosition always returns false here, so the owner marker is removed on every
        // map refresh.
        if (!isShowOwnerPosition()) {
            removeOwnerMarker();
        }

    }

    /**
     * 移动地图
     *
     * @param order
     */
    private void moveMapCamera(NewOrder order) {
        if (order == null) {
            return;
        }
        // The only caller passes mOrder, so the parameter and the field are the same order.
        moveMapCameraToDriverPosition(mOrder);
    }


    /**
     * 路线搜索结果
     *
     * @param event
     */
    public void onEventMainThread(SearchDrivingRouteResultEvent event) {
        // The event is removed before the order check, so results for other orders are dropped as
        // well.
        EventUtil.removeEvent(event);
        BDDrivingRouteResult result = event.result;
        // Results for another order id are ignored; a matching result is cached, drawn and shown
        // as text.
        if (mOrder != null && result != null && result.getOrderId() == mOrder.getIOrderId()) {
            mRouteLineResult = result;
            uploadToEndRouteData(result);
            mRouteLine = drawRouteLine(result.getRouteLine());
            refreshRouteDistanceAndDuration(result);
        }
    }

    /**
     * 刷新路线距离
     *
     * @param result
     */
    private void refreshRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result == null) {
            return;
        }
        // The spinner stops on any result, even one whose text is not shown because it ends at a
        // point other than the current target.
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
            ballLoadingView.setVisibility(View.GONE);
        }
        DrivingRouteLine routeLine = result.getRouteLine();
        if (isShowRouteDistanceAndDuration(result)) {
            //路线两地之间距离
            int distance = routeLine.getDistance();
            // A distance of 0 shows "已到达" and stops further searching.
            if (distance == 0) {
                tvRoute.setText("已到达");
                tvRoute.setVisibility(View.VISIBLE);
                //到达 停止搜索
                stopSearchDrivingRoute();
                return;
            }
            SpannedBuffer distanceBuffer = new SpannedBuffer();
            distanceBuffer.append(new SpannedString("剩余 "));
            // Distances of 1000 m or more are shown in kilometres via keepOne; shorter ones are
            // shown in whole metres.
            if (distance >= 1000) {
                String disStr = String.valueOf(BigDecimalUtil.keepOne((double) routeLine.getDistance() / 1000));
                distanceBuffer.append(new SpannedString(disStr, SpannedString.Style.Bold));
                distanceBuffer.append(new SpannedString(" 公里 "));
            } else {
                String disStr = String.valueOf(distance);
                distanceBuffer.append(new SpannedString(disStr, SpannedString.Style.Bold));
                distanceBuffer.append(new SpannedString(" 米 "));
            }
            int duration = routeLine.getDuration();//time 秒
            double minute = BigDecimalUtil.roundUp((double) duration / 60, 0);//分钟
            // Clamped so very short remaining times show 1 minute instead of 0.
            if (minute < 1) {
                minute = 1;
            }
            // Example: 63 minutes gives hour 1 and minutes 3, shown as "1 小时 3 分钟"; 60 minutes
            // shows "1 小时 0 分钟"; 45 minutes shows only "45 分钟".
            int hour = (int) (minute / 60);
            int minutes = (int) (minute % 60);
            if (hour > 0) {
                distanceBuffer.append(new SpannedString(String.valueOf(hour), SpannedString.Style.Bold));
                distanceBuffer.append(new SpannedString(" 小时 "));
            }

            distanceBuffer.append(new SpannedString(String.valueOf(minutes), SpannedString.Style.Bold));
            distanceBuffer.append(new SpannedString(" 分钟"));
            tvRoute.setText(distanceBuffer.toSpanned());
            tvRoute.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 是否显示路线距离和时间
     *
     * @param result
     * @return
     */
    @Override
    public boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult result) {
        if (result != null && mOrder != null) {
            // Statuses 20/30 expect a route ending at pickup and 50 a route ending at the
            // destination; status 40 and all others return false.
            if (mOrder.getIStatus() == 20 || mOrder.getIStatus() == 30) {
                //搜索终点==上车点
                return AndyUtils.compareLatLng(mOrder.getIStartLatLng(), result.getEndLatLng());
            } else if (mOrder.getIStatus() == 50) {
                //搜索终点==目的地
                return AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng());
            }
        }
        return false;
    }


    /**
     * 缓存路线数据
     */
    synchronized private void uploadToEndRouteData(BDDrivingRouteResult result) {
        if (mOrder == null || result == null) {
            return;
        }
        // Only results ending at the destination are cached, and only once after gotoEnd sets the
        // flag.
        if (AndyUtils.compareLatLng(mOrder.getIDestLatLng(), result.getEndLatLng())) {
            if (mFirstToEndRoute) {
                //第一次搜索
                mFirstToEndRoute = false;
                DrivingRouteLine routeLine = result.getRouteLine();
                List<LatLng> polyLines = getRouteLinePoints(routeLine);
                // Stores the first destination route's points, plus its distance and duration as
                // strings, in preferences.
                getPreferenceHelper().putFirstLinePoints(polyLines);
                getPreferenceHelper().setDrivingRouteDistance(String.valueOf(routeLine.getDistance()));
                getPreferenceHelper().setDrivingRouteTime(String.valueOf(routeLine.getDuration()));
                //记录事件
                addDriverLog(8);
            }
        }
    }

    @Override
    public IOrder getOrder() {
        // May be null if the order lookup in initData failed.
        return mOrder;
    }

    @Override
    public void getCurrentCost(OrderTripInfo info) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner animation if it is still running when the screen is destroyed.
        stopLoadView();
    }

    private void stopLoadView() {
        if (ballLoadingView.getVisibility() == View.VISIBLE) {
            ballLoadingView.stop();
        }
    }

    @Override
    public void confirmDistanceAndCost(CarBill bill) {
    }

    @Override
    public boolean isShowOwnerPosition() {
        return false;
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder charteredOrder) {
        //包车到达目的地
    }

    /**
     * 已处理订单 到达上车点
     */
    @Override
    public void handleOrder() {
        // The order is reloaded before being registered as executed, so the registered object has
        // the latest status.
        refreshOrderAndView();
        addExecutedOrder(mOrder);
    }

    /**
     * 已到达上车点
     */
    @Override
    public void arrivedStart() {
        refreshOrderAndView();
    }

    /**
     * 去往目的地
     */
    @Override
    public void gotoEnd() {
        // Set before the refresh starts the destination route search, so that search's first
        // result is cached.
        mFirstToEndRoute = true;
        refreshOrderAndView();
    }

    @Override
    public void arrivedEnd(CarBill carBill) {
        //到达目的
        finish();
    }

    /**
     * 订单被取消
     */
    @Override
    public void orderCanceled() {
        // Closes this screen when the fragment reports the order as cancelled.
        finish();
    }

    @Override
    public void orderChanged() {
    }


}
