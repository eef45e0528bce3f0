/*
 * Base activity for trip screens built on a Baidu map fragment. It draws the driver's car marker
 * from location and compass updates, draws driving or biking route lines, and can re-search the
 * route to an end marker on a repeating timer. It also holds phone-call, chat, navigation-app and
 * dialog helpers, plus a timeout for the phone-number query. Registration follows the lifecycle in
 * pairs: a report-location check task runs from onCreate to onDestroy, observers and the presenter
 * from onStart to onStop, and route-search events from onResume to onPause. Subclasses must call
 * initMap first, because most map methods do nothing while the fragment is null or not yet loaded.
 */
package cn.veldevex.app.driver.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.activity.order.presenter.AliXiaoHaoPresenterImpl;
import cn.veldevex.app.driver.activity.order.presenter.IAliXiaoHaoPresenter;
import cn.veldevex.app.driver.activity.order.view.IAliXiaoHaoView;
import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.ILocationObserver;
import cn.veldevex.app.driver.commonlib.base.ISensorOrientationObserver;
import cn.veldevex.app.driver.commonlib.base.SensorOrientationObservable;
import cn.veldevex.app.driver.commonlib.model.CommonLocation;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.UpLoadLogUtils;
import cn.veldevex.app.driver.commonlib.widget.BottomListDialog;
import cn.veldevex.app.driver.commonlib.widget.MyMarker;
import cn.veldevex.app.driver.event.RefreshOwnerPositionEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.map.CommonMapFragment;
import cn.veldevex.app.driver.map.listener.OnMapLoadedListener;
import cn.veldevex.app.driver.map.listener.SearchRouteCallback;
import cn.veldevex.app.driver.map.listener.SimpleSearchRouteCallback;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.map.utils.MarkerMoveUtil;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;
import cn.veldevex.app.driver.model.OwnerPosition;
import cn.veldevex.app.driver.service.ReportLocationService;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.imcommonlibrary.event.NewMessageTipsEvent;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the order, the car icon, the order-update and deletion logic, and whether the
 * owner marker and route figures are shown; this class keeps all map and marker state.
 */
public abstract class BaseTripActivity extends ActionBarActivity implements ISensorOrientationObserver, IAliXiaoHaoView, ILocationObserver {
    public static final float ZOOM1 = 16.5f;
    /**
     * ZOOM2 is the zoom level used whenever the camera follows the driver, both in
     * moveMapCameraToDriverPosition and in the auto-follow step of drawDriverMarker.
     */
    public static final float ZOOM2 = 17.5f;

    /**
     * Set by initMap and cleared by releaseMap; while it is null every map-drawing method here
     * returns without effect.
     */
    private CommonMapFragment mMapFragment;
    /**
     * Only ever set to true, from the fragment's load callback; location updates and zoomToSpan
     * are ignored until then.
     */
    private boolean mMapLoaded;

    /**
     * Created on the first successful drawDriverMarker call and moved on later calls, so at most
     * one car marker exists.
     */
    private Marker mDriverMarker;
    /**
     * drawRouteLine always calls removeOldPolyline before adding, so after any draw this list
     * holds at most one polyline.
     */
    private List<Polyline> mPolylineList = new ArrayList<>();
    /**
     * Destination of the automatic route refresh; a null value stops the refresh from starting or
     * being rescheduled.
     */
    private AddressMarker mEndMarker;
    private MyMarker mOwnerMarker;
    /**
     * Main-thread handler that runs the route-refresh runnable; releaseHandler sets it to null in
     * onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private IAliXiaoHaoPresenter mAliXiaoHaoPresenter;

    /**
     * -1 means no compass reading yet; drawDriverMarker replaces any negative value with the
     * direction saved in preferences.
     */
    private float mDriverDirection = -1;
    private LatLng mDriverLatLng;
    private boolean mAutoRefreshRouteEnabled = false;
    /**
     * Guards against posting the refresh runnable twice: it is set when the runnable is first
     * posted and cleared when refresh is switched off.
     */
    private boolean isAutoRefreshRouteStarted = false;
    private boolean mAutoMoveMapCameraEnabled = false;
    /**
     * Non-null while the canceled-order dialog is showing, so repeated cancel notices open only
     * one dialog.
     */
    private Dialog mOrderCanceledDialog = null;

    /**
     * Timeout in seconds for startDelayTimer; 3 gives a 3000 ms delay.
     */
    private int delayNum = 3;
    private Timer delayTimer = null;
    private TimerTask dalayTimerTask = null;
    /**
     * Shared by the timer task and queryAliXiaoHaoFail so the network warning is shown once, by
     * whichever of them runs first.
     */
    private boolean timeOutOrFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check task started here is closed again in onDestroy, so it lasts as long as the
        // activity.
        keepScreenOn();
        OrderEventSendUtils.openCheckReportLocTask();
        startCoreService();
    }

    /**
     * Starts the location-report service; startService on a service that is already running does
     * not create a second instance.
     */
    private void startCoreService() {
        Intent intent = new Intent(this, ReportLocationService.class);
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity for compass and location updates and creates a fresh presenter;
        // onStop undoes each of these.
        startListenSensor();
        startListenLocation();
        attachPresenter();
        initBDNavi();
    }

    private void initBDNavi() {
        // Navigation runs in debug mode for any build that is not a release build.
        boolean isDebugMode = !(AppConfig.getInstance().isBuildRelease());
        NaviHelper.getInstance().init(this, isDebugMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Route-search events are resumed and paused with the visible state, and fully stopped in
        // onStop.
        restartSearchDrivingRoute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseSearchDrivingRoute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopListenSensor();
        stopListenLocation();
        detachPresenter();
        stopSearchDrivingRoute();
    }

    @Override
    protected void onDestroy() {
        // The order matters: map contents are cleared, then the check task closed, then pending
        // handler work dropped so no route refresh runs after destruction, then the timer
        // cancelled.
        super.onDestroy();
        releaseMap();
        OrderEventSendUtils.closeCheckReportLocTask();
        releaseHandler();
        cacelDelayTimer();
    }

    private void attachPresenter() {
        // A new presenter is built on every onStart because onStop detaches the previous one.
        mAliXiaoHaoPresenter = new AliXiaoHaoPresenterImpl();
        mAliXiaoHaoPresenter.viewAttach(this);
    }

    private void detachPresenter() {
        if (mAliXiaoHaoPresenter != null) {
            mAliXiaoHaoPresenter.viewDetach();
        }
    }

    private void startListenSensor() {
        SensorOrientationObservable.getInstance().addObserver(this);
    }

    private void stopListenSensor() {
        SensorOrientationObservable.getInstance().removeObserver(this);
    }

    @Override
    public void onReceiveOrientation(float orientation) {
        // Redraws with the last known position; before the first location arrives mDriverLatLng is
        // null and drawDriverMarker does nothing.
        mDriverDirection = orientation;
        drawDriverMarker(mDriverLatLng, orientation);
    }

    private void startListenLocation() {
        BaseApplication.getInstance().addLocationObserver(this);
    }

    private void stopListenLocation() {
        BaseApplication.getInstance().removeLocationObserver(this);
    }

    @Override
    public void onReceiveLocation(CommonLocation location) {
        // Fixes that arrive before the map has loaded are dropped entirely, so mDriverLatLng stays
        // null until the first fix after loading.
        if (mMapFragment != null && mMapLoaded) {
            mDriverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            drawDriverMarker(mDriverLatLng, mDriverDirection);
        }
    }

    /**
     * @param mapFragmentId mapFragment的id
     */
    public void initMap(int mapFragmentId) {
        // A missing fragment raises NullPointerException at once instead of failing later in a
        // drawing call.
        mMapFragment = (CommonMapFragment) getSupportFragmentManager().findFragmentById(mapFragmentId);
        if (mMapFragment == null) {
            throw new NullPointerException("CommonMapFragment is null!!");
        }
        mMapFragment.setOnMapLoadedListener(new OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The flag is set before the hook runs, so map methods called from onMapLoadFinish
                // already work.
                mMapLoaded = true;
                onMapLoadFinish();
            }
        });
    }

    public void setMapPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        if (mMapFragment != null) {
            mMapFragment.getBaiduMap().setViewPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    /**
     * Each edge view that is present and not GONE contributes its laid-out width or height. When
     * that size is still 0 because layout has not happened, measure(0, 0) asks for the
     * unconstrained size. For example, a top bar not yet laid out that measures 120 px gives
     * topPadding 120.
     */
    public void setMapPadding(View leftEdgeView, View topEdgeView, View rightEdgeView, View bottomEdgeView) {
        if (mMapFragment != null) {
            int leftPadding = 0;
            int topPadding = 0;
            int rightPadding = 0;
            int bottomPadding = 0;
            if (leftEdgeView != null && leftEdgeView.getVisibility() != View.GONE) {
                leftPadding = leftEdgeView.getWidth();
                if (leftPadding == 0) {
                    leftEdgeView.measure(0, 0);
                    leftPadding = leftEdgeView.getMeasuredWidth();
                }
            }
            if (topEdgeView != null && topEdgeView.getVisibility() != View.GONE) {
                topPadding = topEdgeView.getHeight();
                if (topPadding == 0) {
                    topEdgeView.measure(0, 0);
                    topPadding = topEdgeView.getMeasuredHeight();
                }
            }
            if (rightEdgeView != null && rightEdgeView.getVisibility() != View.GONE) {
                rightPadding = rightEdgeView.getWidth();
                if (rightPadding == 0) {
                    rightEdgeView.measure(0, 0);
                    rightPadding = rightEdgeView.getMeasuredWidth();
                }
            }
            if (bottomEdgeView != null && bottomEdgeView.getVisibility() != View.GONE) {
                bottomPadding = bottomEdgeView.getHeight();
                if (bottomPadding == 0) {
                    bottomEdgeView.measure(0, 0);
                    bottomPadding = bottomEdgeView.getMeasuredHeight();
                }
            }
            setMapPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    /**
     * Fits every point into a rectangle the size of the map view minus the paddings. For example,
     * a 1080x1920 view with paddings 200 and 600 gives a 880x1320 box. Nothing happens before the
     * map loads or for a null or empty list.
     */
    public void zoomToSpan(List<LatLng> latLngList, int horizontalPadding, int verticalPadding) {
        if (mMapFragment != null && mMapLoaded && latLngList != null && latLngList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngList) {
                builder.include(latLng);
            }
            BaiduMap baiduMap = mMapFragment.getBaiduMap();
            MapView mapView = mMapFragment.getMapView();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth() - horizontalPadding, mapView.getHeight() - verticalPadding));
        }
    }

    /**
     * Left and right widths add up to horizontalPadding, and top and bottom heights add up to
     * verticalPadding. Visibility is not checked here, unlike in setMapPadding. With both markers
     * null the list is empty and no zoom happens.
     */
    public void zoomToSpan(AddressMarker startMaker, AddressMarker endMaker, View leftEdgeView, View topEdgeView, View rightEdgeView, View bottomEdgeView) {
        List<LatLng> latLngList = new ArrayList<>();
        if (startMaker != null) {
            latLngList.add(startMaker.getPosition());
        }
        if (endMaker != null) {
            latLngList.add(endMaker.getPosition());
        }
        int horizontalPadding = 0;
        int verticalPadding = 0;
        if (leftEdgeView != null) {
            int w = leftEdgeView.getWidth();
            if (w == 0) {
                leftEdgeView.measure(0, 0);
                w = leftEdgeView.getMeasuredWidth();
            }
            horizontalPadding += w;
        }
        if (rightEdgeView != null) {
            int w = rightEdgeView.getWidth();
            if (w == 0) {
                rightEdgeView.measure(0, 0);
                w = rightEdgeView.getMeasuredWidth();
            }
            horizontalPadding += w;
        }
        if (topEdgeView != null) {
            int h = topEdgeView.getHeight();
            if (h == 0) {
                topEdgeView.measure(0, 0);
                h = topEdgeView.getMeasuredHeight();
            }
            verticalPadding += h;
        }
        if (bottomEdgeView != null) {
            int h = bottomEdgeView.getHeight();
            if (h == 0) {
                bottomEdgeView.measure(0, 0);
                h = bottomEdgeView.getMeasuredHeight();
            }
            verticalPadding += h;
        }
        this.zoomToSpan(latLngList, horizontalPadding, verticalPadding);
    }

    public void releaseMap() {
        if (mMapFragment != null) {
            // Clears every overlay and drops the fragment reference, so all later map calls here
            // become no-ops.
            mMapFragment.mapClear();
            mMapFragment = null;
        }
    }

    public CommonMapFragment getMapFragment() {
        return mMapFragment;
    }

    public boolean isMapLoaded() {
        return mMapLoaded;
    }

    public void moveMapCameraToLatLng(LatLng latLng, float zoom) {
        if (mMapFragment != null) {
            mMapFragment.animateCameraToLatLng(latLng, zoom);
        }
    }

    public void moveMapCameraToLatLng(LatLng latLng) {
        if (mMapFragment != null) {
            mMapFragment.animateCameraToLatLng(latLng);
        }
    }

    public void moveMapCameraToDriverPosition() {
        // Uses the position from AndyUtils rather than the last fix stored in mDriverLatLng.
        LatLng latLng = getDriverCurrentPosition();
        if (latLng != null) {
            moveMapCameraToLatLng(latLng, ZOOM2);
        }
    }

    /**
     * These four methods only forward to OrderEventSendUtils; the lifecycle callbacks above call
     * the stop, restart and pause forms.
     */
    public void startSearchDrivingRoute(long orderId, LatLng from) {
        OrderEventSendUtils.startSearchDrivingRoute(orderId, from);
    }

    public void stopSearchDrivingRoute() {
        OrderEventSendUtils.stopSearchDrivingRoute();
    }

    public void restartSearchDrivingRoute() {
        OrderEventSendUtils.restartSearchDrivingRoute();
    }

    public void pauseSearchDrivingRoute() {
        OrderEventSendUtils.pauseSearchDrivingRoute();
    }

    /**
     * Needs at least two points: the first is the start, the last is the end, and any between
     * become pass-by nodes. With fewer than two points nothing is searched and the callback is
     * never called.
     */
    public void searchDrivingRoute(List<LatLng> latLngList, final SearchRouteCallback callback) {
        if (latLngList != null && latLngList.size() >= 2) {
            final RoutePlanSearch search = RoutePlanSearch.newInstance();
            search.setOnGetRoutePlanResultListener(new SimpleSearchRouteCallback() {
                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    // Success needs a non-null result, no error and at least one route line; only
                    // the first route line is handed to the callback.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                        DrivingRouteLine routeLine = result.getRouteLines().get(0);
                        if (callback != null) {
                            callback.onSearchRouteSuccess(routeLine);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSearchRouteFail();
                        }
                    }
                    // The search object lives only for this one query and is destroyed after
                    // either outcome.
                    search.destroy();
                }
            });
            PlanNode stNode = PlanNode.withLocation(latLngList.get(0));
            PlanNode enNode = PlanNode.withLocation(latLngList.get(latLngList.size() - 1));
            if (latLngList.size() == 2) {
                search.drivingSearch(new DrivingRoutePlanOption()
                        .from(stNode)
                        .to(enNode)
                        .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            } else {
                List<PlanNode> wayNodes = new ArrayList<>();
                // Skips the first and last indices; for example, four points give pass-by nodes
                // from indices 1 and 2.
                for (int i = 0; i < latLngList.size(); i++) {
                    if (i != 0 && i != latLngList.size() - 1) {
                        wayNodes.add(PlanNode.withLocation(latLngList.get(i)));
                    }
                }
                search.drivingSearch(new DrivingRoutePlanOption()
                        .from(stNode)
                        .to(enNode)
                        .passBy(wayNodes)
                        .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            }
        }
    }

    /**
     * Searches a two-point route; if either argument is null nothing is searched and the callback
     * is never called.
     */
    public void searchDrivingRoute(LatLng from, AddressMarker addressMarker, SearchRouteCallback callback) {
        if (from != null && addressMarker != null) {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(from);
            latLngList.add(addressMarker.getPosition());
            searchDrivingRoute(latLngList, callback);
        }
    }

    /**
     * The old route is removed even when nothing new can be drawn. Every step but the last adds
     * all of its points except its final one, and the last step adds all of its points; steps of
     * 3, 4 and 2 points give 2 + 3 + 2 = 7 points. The line uses a green arrow texture 6 dp wide.
     */
    public Polyline drawRouteLine(DrivingRouteLine routeLine) {
        removeOldPolyline();
        Polyline polyline = null;
        if (mMapFragment != null && routeLine != null && routeLine.getAllStep().size() > 0) {
            List<DrivingRouteLine.DrivingStep> stepList = routeLine.getAllStep();
            int size = stepList.size();
            List<LatLng> pointList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    pointList.addAll(stepList.get(i).getWayPoints());
                } else {//舍弃结尾点
                    List<LatLng> cache = stepList.get(i).getWayPoints().subList(0, stepList.get(i).getWayPoints().size() - 1);
                    pointList.addAll(cache);
                }
            }
            polyline = mMapFragment.addPolyline(pointList, R.drawable.icon_road_green_arrow, ScreenUtils.dip2px(this, 6), true);
        }
        if (polyline != null) {
            mPolylineList.add(polyline);
        }
        return polyline;
    }

    /**
     * Same point joining as the driving version, drawn with a blue arrow texture.
     */
    public Polyline drawRouteLine(BikingRouteLine routeLine) {
        removeOldPolyline();
        Polyline polyline = null;
        if (mMapFragment != null && routeLine != null && routeLine.getAllStep().size() > 0) {
            List<BikingRouteLine.BikingStep> stepList = routeLine.getAllStep();
            int size = stepList.size();
            List<LatLng> pointList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    pointList.addAll(stepList.get(i).getWayPoints());
                } else {//舍弃结尾点
                    List<LatLng> cache = stepList.get(i).getWayPoints().subList(0, stepList.get(i).getWayPoints().size() - 1);
                    pointList.addAll(cache);
                }
            }
            polyline = mMapFragment.addPolyline(pointList, R.drawable.icon_road_blue_arrow, ScreenUtils.dip2px(this, 6), true);
        }
        if (polyline != null) {
            mPolylineList.add(polyline);
        }
        return polyline;
    }

    public void removeOldPolyline() {
        // Removes every tracked polyline from the map and then empties the list, so a later call
        // finds nothing to remove.
        if (mPolylineList != null && mPolylineList.size() > 0) {
            for (Polyline polyline : mPolylineList) {
                polyline.remove();
            }
            mPolylineList.clear();
        }
    }

    /**
     * Builds the same joined point list as drawRouteLine without drawing anything; a null route
     * gives an empty list.
     */
    public List<LatLng> getRouteLinePoints(DrivingRouteLine routeLine) {
        List<LatLng> pointList = new ArrayList<>();
        if (routeLine != null) {
            List<DrivingRouteLine.DrivingStep> stepList = routeLine.getAllStep();
            int size = stepList.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    pointList.addAll(stepList.get(i).getWayPoints());
                } else {//舍弃结尾点
                    List<LatLng> cache = stepList.get(i).getWayPoints().subList(0, stepList.get(i).getWayPoints().size() - 1);
                    pointList.addAll(cache);
                }
            }
        }
        return pointList;
    }

    public void drawDriverMarker(LatLng latLng, float direction) {
        // The lock is the class object, so it is shared by every instance of every subclass, not
        // held per activity.
        synchronized (BaseTripActivity.class) {
            if (mMapFragment != null && latLng != null) {
                if (direction < 0) {
                    // With no compass reading the saved direction is used, so the car still points
                    // somewhere sensible.
                    direction = (float) getPreferenceHelper().getLocationDirection();
                }
                if (mDriverMarker == null) {
                    // A negative icon id returns early, which also skips camera follow and the
                    // refresh start and stop below.
                    int carTypeImgResId = getDriverCarTypeImgResId();
                    if (carTypeImgResId < 0) return;
                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(carTypeImgResId))
                            .anchor(0.5f, 0.5f)
                            .rotate(360 - direction)
                            .zIndex(7);
                    mDriverMarker = mMapFragment.addMarker(options);
                } else {
                    // Animates the marker from its current position to the new one, then sets the
                    // final position and rotation directly.
                    MarkerMoveUtil.moverMarker(mDriverMarker, mDriverMarker.getPosition(), latLng);
                    mDriverMarker.setPosition(latLng);
                    mDriverMarker.setRotate(360 - direction);
                }
                if (mAutoMoveMapCameraEnabled) {
                    moveMapCameraToLatLng(latLng, ZOOM2);
                }
                //自动刷新路线
                if (mAutoRefreshRouteEnabled && mEndMarker != null) {
                    if (!isAutoRefreshRouteStarted) {
                        isAutoRefreshRouteStarted = true;
                        mHandler.post(mAutoRefreshRouteRunnable);
                    }
                } else {
                    isAutoRefreshRouteStarted = false;
                    mHandler.removeCallbacks(mAutoRefreshRouteRunnable);
                }
            }
        }
    }

    /**
     * Takes effect on the next drawDriverMarker call; the runnable also reads both values before
     * rescheduling itself.
     */
    public void setAutoRefreshRouteEnabled(boolean enabled, AddressMarker endMarker) {
        mAutoRefreshRouteEnabled = enabled;
        mEndMarker = endMarker;
    }

    public void setAutoMoveMapCameraEnabled(boolean autoMoveMapCameraEnabled) {
        mAutoMoveMapCameraEnabled = autoMoveMapCameraEnabled;
    }

    /**
     * Returns null when there is no map, no position, or an icon id of 0 or below; callers must
     * check for this.
     */
    public AddressMarker drawAddressMarker(LatLng latLng, String address, int markerImgResId) {
        AddressMarker addressMarker = null;
        if (mMapFragment != null && latLng != null && markerImgResId > 0) {
            addressMarker = new AddressMarker(this, mMapFragment);
            addressMarker.position(latLng);
            addressMarker.addressName(address);
            addressMarker.imageResource(markerImgResId);
            addressMarker.buildMarker();
        }
        return addressMarker;
    }

    /**
     * The event is removed before handling, and only its chat id is passed on to the subclass.
     */
    public void onEventMainThread(NewMessageTipsEvent event) {
        EventUtil.removeEvent(event);
        onReceivedNewMessage(event.chatId);
    }

    /**
     * Asks for confirmation first. When isALiPhone is set, a progress dialog is shown and the
     * number is fetched through the presenter, which answers in queryAliXiaoHaoSuccess or
     * queryAliXiaoHaoFail; otherwise preTelPhone is dialed directly.
     */
    public void callPhone(final long orderId, final int mOrderAppointType, final String preTelPhone, final boolean isALiPhone) {
        showOKCancelDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_call_phone),
                getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (isALiPhone) {
                            showProgressDialog(getString(R.string.dialog_loading));
                            mAliXiaoHaoPresenter.queryAliXiaoHao(getPreferenceHelper().getToken(), orderId, mOrderAppointType, preTelPhone);
                        } else {
                            AndyUtils.call(preTelPhone, BaseTripActivity.this);
                        }
                    }
                });
    }

    @Override
    public void queryAliXiaoHaoSuccess(String orderId, String expiration, String aLiPhone) {
        LogHelper.eSuper("delay", "==isTimeOut==" + timeOutOrFail);
        dismissProgressDialog();
        // An empty number from a successful query is treated as a failure and shown as an error
        // toast instead of a call.
        if (!TextUtils.isEmpty(aLiPhone)) {
            AndyUtils.call(aLiPhone, this);
        } else {
            ToastUtils.error(getString(R.string.toast_handle_failed));
        }
    }

    @Override
    public void queryAliXiaoHaoFail(int code, String message) {
        LogHelper.eSuper("delay", "==isTimeOut==" + timeOutOrFail);
        // Runs only if the timeout has not already fired, then sets the flag so the timer task
        // shows no second warning.
        if (!timeOutOrFail) {
            dismissProgressDialog();
            ToastUtils.warning(getString(R.string.network_not_ali_call));
            dismissProgressDialog();
            timeOutOrFail = true;
        }
    }

    public void toChatActivity(IOrder iOrder) {
        if (iOrder != null) {
            String chatId = iOrder.getIOwnerChatId();
            IMClient.getInstance().toChatActivity(this, chatId, iOrder.getIOrderId());
        } else {
            ToastUtils.error(getString(R.string.toast_handle_failed));
        }
    }

    public void endChat(IOrder iOrder) {
        if (iOrder != null) {
            String chatId = iOrder.getIOwnerChatId();
            IMClient.getInstance().endIMChat(chatId);
        } else {
            ToastUtils.error(getString(R.string.toast_handle_failed));
        }
    }

    /**
     * Opens the home screen with a slide transition; the current activity is finished only when
     * needFinish is true.
     */
    public void toHomeActivity(boolean needFinish) {
        Intent intent = new Intent(BaseTripActivity.this, HomeActivity.class);
        startActivity(intent);
        BaseTripActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (needFinish) {
            finish();
        }
    }

    /**
     * Returns null after onDestroy, because releaseHandler clears the field.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public void showOrderCanceledDialog(final IOrder iOrder) {
        if (mOrderCanceledDialog == null) {
            // Confirming clears the guard field first, then the subclass deletes the order, then
            // control moves home and this activity finishes.
            mOrderCanceledDialog = showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.toast_order_is_canceled), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    mOrderCanceledDialog = null;

                    deleteOrder(iOrder);
                    // to home activity and finish this activity
                    toHomeActivity(true);
                }
            }, false);
        }
    }

    /**
     * Searches from the driver's current position to the end marker and replaces the drawn line on
     * success; a failure leaves the old line in place. It posts itself again after the interval
     * from preferences while refresh is still on and an end marker exists.
     */
    private Runnable mAutoRefreshRouteRunnable = new Runnable() {
        @Override
        public void run() {
            searchDrivingRoute(getDriverCurrentPosition(), mEndMarker, new SearchRouteCallback() {
                @Override
                public void onSearchRouteSuccess(DrivingRouteLine routeLine) {
                    drawRouteLine(routeLine);
                }

                @Override
                public void onSearchRouteFail() {

                }
            });
            if (mAutoRefreshRouteEnabled && mEndMarker != null) {
                mHandler.postDelayed(this, getPreferenceHelper().getAutoRefreshRouteInterval());
            }
        }
    };


    /**
     * Hook called once the map reports it has loaded; empty by default for subclasses to override.
     */
    public void onMapLoadFinish() {

    }

    public LatLng getDriverCurrentPosition() {
        return AndyUtils.getDriverCurrentPosition();
    }

    public String getDriverCurrentPositionAddress() {
        return AndyUtils.getDriverCurrentPositionAddress();
    }

    public IOrder getCurrentOrder() {
        return getDbHelper().getCurrentOrder();
    }

    public void addExecutedOrder(IOrder order) {
        // A null order is ignored instead of being passed to the application.
        if (order == null)
            return;
        BaseApplication.getInstance().addExecutedOrder(order);
    }

    public void addDriverLog(int logType) {
        UpLoadLogUtils.addDriverLog(logType, this, getDbHelper(), getPreferenceHelper(), getApi());
    }

    public void uploadLog(int logType) {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), logType);
    }

    public abstract IOrder getOrder();

    public abstract void deleteOrder(IOrder order);

    public abstract void onReceivedNewMessage(String chatId);

    /**
     * Implemented by subclasses; nothing in this class calls it.
     */
    public abstract boolean isShowRouteDistanceAndDuration(BDDrivingRouteResult drivingRouteResult);

    /**
     * A negative value stops the car marker from ever being created.
     */
    public abstract int getDriverCarTypeImgResId();

    /**
     * Gates every owner-position update handled in the RefreshOwnerPositionEvent handler.
     */
    public abstract boolean isShowOwnerPosition();

    /**
     * List positions 0, 1 and 2 match the three navigation choices in items; each choice uploads
     * its own log type before the navigation call. A null order shows an error toast and no
     * dialog.
     */
    public void showSelectNaviDialog(final IOrder order) {
        if (order != null) {
            String[] items = {getString(R.string.text_baidu_map), getString(R.string.text_gaode_map), getString(R.string.text_inner_map)};
            BottomListDialog dialog = new BottomListDialog(this);
            dialog.setItems(items);
            dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(BottomListDialog dialog, int position) {
                    dialog.dismiss();
                    switch (position) {
                        case 0:
                            uploadLog(16);
                            NaviHelper.getInstance().invokeBaiduMapApp(BaseTripActivity.this, order);
                            break;

                        case 1:
                            uploadLog(17);
                            NaviHelper.getInstance().invokeAMapApp(BaseTripActivity.this, order);
                            break;

                        case 2:
                            uploadLog(15);
                            NaviHelper.getInstance().startInnerNavi(BaseTripActivity.this, order);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            ToastUtils.error(getString(R.string.toast_order_data_error));
        }
    }

    public void showDriverErrorDialog() {
        showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_user_data_error),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Confirming this dialog logs the driver out.
                        logout();
                    }
                }, false);
    }

    public abstract void validateOrder(IOrder order);

    public abstract void updateOrder(IOrder order);

    public abstract void refreshOrderAndView();

    public abstract void updateDriver(Driver driver);

    /**
     * Slides the view up by its own height, Y going from 0 to -1 relative to itself, over 400 ms;
     * getShowAnimation is the exact reverse.
     */
    public TranslateAnimation getHideAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(400);
        return animation;
    }

    public TranslateAnimation getShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        return animation;
    }

    public void onEventMainThread(RefreshOwnerPositionEvent event) {
        EventUtil.removeEvent(event);
        IOrder iOrder = getOrder();
        OwnerPosition ownerPosition = event.position;
        // Acts only when the subclass shows owner positions and the event belongs to the current
        // order's id. The marker is built with the owner's portrait the first time and moved after
        // that. Its rotation is the owner's direction as given, without the 360-minus conversion
        // used for the car.
        if (isShowOwnerPosition() && ownerPosition != null && iOrder != null && iOrder.getIOrderId() == ownerPosition.getOrderId()) {
            LatLng latLng = new LatLng(ownerPosition.getLatitude(), ownerPosition.getLongitude());
            if (mOwnerMarker == null) {
                String portrait = iOrder.getIOwner().getPortrait();
                mOwnerMarker = new MyMarker(BaseTripActivity.this, getMapFragment(), latLng, portrait);
            } else {
                mOwnerMarker.setPosition(latLng);
            }
            mOwnerMarker.setRotate((float) ownerPosition.getDirection());
        }
    }


    public void removeOwnerMarker() {
        // Sets the field to null after removing the marker, so the next owner event builds a new
        // one.
        if (mOwnerMarker != null) {
            mOwnerMarker.remove();
            mOwnerMarker = null;
        }
    }


    /**
     * release
     */
    private void releaseHandler() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, including the auto-refresh
            // runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * 延时操作
     */

    public void startDelayTimer() {
        LogHelper.eSuper("delay", "==isTimeOut==" + timeOutOrFail);
        timeOutOrFail = false;
        cacelDelayTimer();
        delayTimer = new Timer();
        dalayTimerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.eSuper("delay", "==isTimeOut==" + timeOutOrFail);
                        if (!timeOutOrFail) {
                            ToastUtils.warning(getString(R.string.network_not_ali_call));
                            dismissProgressDialog();
                        }
                        timeOutOrFail = true;
                    }
                });
            }
        };
        delayTimer.schedule(dalayTimerTask, delayNum * 1000);
    }

    private void cacelDelayTimer() {
        // Both fields are null before the first startDelayTimer call, so cancelling before then
        // does nothing.
        if (delayTimer != null
                && dalayTimerTask != null) {
            // TimerTask.cancel() returns false when the task has already run or was already
            // cancelled. The Timer itself is cancelled in either case.
            if (!dalayTimerTask.cancel()) {
                LogHelper.eSuper("delay", "==isTimeOut==" + timeOutOrFail);
            }
            // Cancelling the Timer ends its background thread, so each startDelayTimer call leaves
            // at most one live timer.
            delayTimer.cancel();
        }
    }

    /**
     * Lets subclasses set the direction directly; a negative value again makes drawDriverMarker
     * fall back to the saved direction.
     */
    public void setmDriverDirection(float mDriverDirection) {
        this.mDriverDirection = mDriverDirection;
    }
}
