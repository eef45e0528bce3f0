/*
 * Base activity for driver map screens: it wraps a CommonMapFragment found by id, keeps a marker
 * following the driver's location, and offers helpers for markers, info windows, fitting the
 * camera to points, Baidu driving-route search and polyline drawing. Subclasses call initMap with
 * their fragment id and wait for the onMapLoadFinish hook before relying on zoomToSpan, which does
 * nothing until the map has loaded. Location updates arrive between onStart and onStop, move the
 * driver marker, then reach subclasses through onReceiveLoc. Route search is asynchronous: results
 * go to a SearchRouteCallback, and drawn lines are tracked for removal only when passed to
 * addPolyLine.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.ILocationObserver;
import cn.veldevex.app.driver.commonlib.model.CommonLocation;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.BottomListDialog;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.map.CommonMapFragment;
import cn.veldevex.app.driver.map.listener.OnMapLoadedListener;
import cn.veldevex.app.driver.map.listener.SearchRouteCallback;
import cn.veldevex.app.driver.map.listener.SimpleSearchRouteCallback;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.app.driver.map.utils.MarkerMoveUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

public class BaseMapActivity extends ActionBarActivity implements
        ILocationObserver, CommonMapFragment.OnExtMarkerClick {

    /**
     * Set only by initMap; several helpers below use it without a null check, so initMap has to
     * run before them.
     */
    public CommonMapFragment mMapFragment;
    /**
     * Becomes true in the map-loaded listener registered by initMap and is never reset; zoomToSpan
     * returns early while it is false.
     */
    private boolean mMapLoaded;
    /**
     * Holds only the polylines handed to addPolyLine; removeOldPolyline takes these off the map
     * and empties the list.
     */
    private List<Polyline> mPolylineList = new ArrayList<>();

    /**
     * Created on the first location fix and moved on later ones, so it stays null until a fix
     * arrives.
     */
    public Marker mDriverMarker;
    /**
     * Last received driver position, overwritten on every location update.
     */
    private LatLng mDriverLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
    }



    /**
     * Initialises the shared navigation helper with this activity; it is called from onStart, so
     * it runs again each time the activity becomes visible.
     */
    private void initBDNavi() {
        NaviHelper.getInstance().init(BaseMapActivity.this, !AppConfig.getInstance().isBuildRelease());//非线上显示调试信息
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits location callbacks, and so
        // driver-marker updates, to the time the activity is visible.
        startListenLocation();
        initBDNavi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopListenLocation();
    }

    @Override
    public void keepScreenOn() {
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 初始化地图
     *
     * @param fragmentId
     */
    @SuppressWarnings("ConstantConditions")
    public void initMap(int fragmentId) {
        mMapFragment = (CommonMapFragment) getSupportFragmentManager().findFragmentById(fragmentId);
        mMapFragment.setmOnExtMarkerClick(this);
        if (mMapFragment == null) {
            throw new NullPointerException("BMKPMapFragment is null!!");
        }
        // The listener sets mMapLoaded before calling onMapLoadFinish, so a subclass may call
        // zoomToSpan from inside that hook.
        mMapFragment.setOnMapLoadedListener(new OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapLoaded = true;
                onMapLoadFinish();
            }
        });
    }

    /**
     * Empty hook for subclasses, called when the map fragment reports that the map has loaded.
     */
    public void onMapLoadFinish() {
    }

    /**
     * 全览地图
     *
     * @param dataList
     * @param reduceX  需要减去的宽度
     * @param reduceY  需要减去的高度
     */
    public void zoomToSpan(List<LatLng> dataList, int reduceX, int reduceY) {
        // Returns silently when the fragment is missing, the map has not loaded yet, or the list
        // is null or empty.
        if (mMapFragment == null || !mMapLoaded || dataList == null || dataList.size() <= 0) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : dataList) {
            boundsBuilder.include(latLng);
        }
        BaiduMap bmap = mMapFragment.getBaiduMap();
        MapView mapView = mMapFragment.getMapView();

        LatLngBounds bounds = boundsBuilder.build();
        // The bounds are fitted into the measured map view size minus the reserved margins; a 1080
        // by 1920 view with reduceX 100 and reduceY 400 fits them into 980 by 1520 pixels.
        bmap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getMeasuredWidth() - reduceX,
                mapView.getMeasuredHeight() - reduceY));
    }

    /**
     * 显示InfoWindow
     *
     * @param infoView
     * @param marker
     * @param offset
     * @param onInfoWindowClickListener
     */
    public void showInfoWindow(View infoView, Marker marker, int offset, InfoWindow.OnInfoWindowClickListener onInfoWindowClickListener) {
        // Hiding first means this helper shows at most one info window at a time.
        hideInfowWindow();
        mMapFragment.showInfoWindow(BitmapDescriptorFactory.fromView(infoView), marker, offset, onInfoWindowClickListener);
    }

    /**
     * 隐藏InfoWwindow
     */
    public void hideInfowWindow() {
        mMapFragment.hideInfoWindow();
    }


    /**
     * 添加Marker
     *
     * @param latlng
     * @param drawableId
     * @param title
     * @return
     */
    public Marker addMarker(LatLng latlng, int drawableId, String title) {
        MarkerOptions options = new MarkerOptions()
                .position(latlng)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(drawableId))
                .anchor(0.5f, 0.5f);
        return mMapFragment.addMarker(options);
    }

    /**
     * 绘制出发地址Marker
     *
     * @param order
     * @return
     */
    public AddressMarker drawStartMarker(IOrder order) {
        if (order == null)
            return null;
        LatLng from = new LatLng(order.getIStartLatitude(), order.getIStartLongitude());
        Bundle bundle = new Bundle();
        // The navi_type value travels with the marker in its bundle; drawEndMarker stores 40 where
        // this stores 30.
        bundle.putInt("navi_type", 30);
        AddressMarker marker = drawAddressMarker(from, order.getIStartAddress(), R.drawable.start_n, bundle);
        return marker;
    }

    /**
     * 绘制终点Marker
     *
     * @param order
     * @return
     */
    public AddressMarker drawEndMarker(IOrder order) {
        if (order == null)
            return null;
        AddressMarker marker = null;
        // An order without a destination gets no end marker and the method returns null.
        if (order.hasDestAddress()) {
            LatLng to = new LatLng(order.getIDestLatitude(), order.getIDestLongitude());
            Bundle bundle = new Bundle();
            bundle.putInt("navi_type", 40);
            marker = drawAddressMarker(to, order.getIDestAddress(), R.drawable.end_n, bundle);
        }
        return marker;
    }

    /**
     * 绘制地址Maker
     *
     * @param latlng     经纬度
     * @param title      标题
     * @param drawableId 图标的Resource ID
     * @param bundle
     * @return
     */
    public AddressMarker drawAddressMarker(LatLng latlng, String title, int drawableId, Bundle bundle) {
        AddressMarker marker = null;
        // Returns null when the fragment is absent, latlng is null or drawableId is not positive;
        // otherwise all setters run before buildMarker puts the marker on the map.
        if (mMapFragment != null && latlng != null && drawableId > 0) {
            marker = new AddressMarker(BaseMapActivity.this, mMapFragment);
            marker.position(latlng);
            marker.setTitle(title);
            marker.imageResource(drawableId);
            marker.setBundle(bundle);
            marker.buildMarker();
        }
        return marker;
    }

    /**
     * 规划驾车路线
     *
     * @param nodes
     * @param callback
     */
    public void searchDrivingRoute(List<LatLng> nodes, final SearchRouteCallback callback) {
        // Fewer than two points cannot form a route, so nothing is searched and the callback is
        // never invoked.
        if (nodes == null || nodes.size() < 2) {
            return;
        }

        // A new search object is made per call and the listener destroys it after its one result,
        // success or failure, once the callback has run.
        final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new SimpleSearchRouteCallback() {

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null &&
                        drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR &&
                        drivingRouteResult.getRouteLines() != null &&
                        drivingRouteResult.getRouteLines().size() > 0) {
                    // Only the first route line of the result is passed on.
                    DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
                    if (callback != null)
                        callback.onSearchRouteSuccess(routeLine);
                } else {
                    if (callback != null)
                        callback.onSearchRouteFail();
                }
                mSearch.destroy();
            }
        });

        // First and last points become origin and destination; for [A, B, C, D] the request goes
        // from A to D passing B then C, with the same policy in both branches.
        PlanNode fromNode = PlanNode.withLocation(nodes.get(0)); //起始点
        PlanNode toNode = PlanNode.withLocation(nodes.get(nodes.size() - 1)); //结束点
        if (nodes.size() == 2)//起点-终点
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(fromNode).to(toNode)
                    .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
        else {
            List<PlanNode> wayPoints = new ArrayList<>();
            // Skips index 0 and the last index, so only interior points become waypoints, in list
            // order.
            for (int i = 0; i < nodes.size(); i++) {
                if (i != 0 && i != nodes.size() - 1) //排除起始点、结束点
                    wayPoints.add(PlanNode.withLocation(nodes.get(i)));
            }
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(fromNode).to(toNode).passBy(wayPoints)
                    .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
        }
    }

    /**
     * 规划两个Marker之间的驾车路线
     *
     * @param from
     * @param to
     * @param callback
     */
    public void searchRouteAndDraw(Marker from, Marker to, final SearchRouteCallback callback) {
        if (from == null || to == null)
            return;
        // This overload only searches; drawing is left to the callback, for example through
        // drawRouteLine.
        List<LatLng> nodes = new ArrayList<>(0);
        nodes.add(from.getPosition());
        nodes.add(to.getPosition());
        searchDrivingRoute(nodes, callback);
    }

    /**
     * 规划经过各点的驾车路线
     *
     * @param nodes
     * @param callback
     */
    public void searchRouteAndDraw(List<LatLng> nodes, SearchRouteCallback callback) {
        // Same two-point minimum as searchDrivingRoute; the list itself must not be null here.
        if (nodes.size() < 2)
            return;
        searchDrivingRoute(nodes, callback);
    }

    /**
     * 绘制路线
     *
     * @param line
     * @param routeColor
     * @param zIndex
     * @return
     */
    public Polyline drawRouteLine(DrivingRouteLine line, int routeColor, int zIndex) {
        Polyline polyline = null;
        // Returns null when the fragment is missing, the line is null or it has no steps.
        if (mMapFragment != null && line != null && line.getAllStep().size() > 0) {
            List<DrivingRouteLine.DrivingStep> steps = line.getAllStep();
            int totalSteps = steps.size();
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < totalSteps; i++) {
                // Every step except the last contributes all points but its final one; steps of 3,
                // 4 and 2 points give 2 + 3 + 2 = 7 points.
                if (i == (totalSteps - 1)) {
                    points.addAll(steps.get(i).getWayPoints());
                } else {
                    points.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
                }
            }
            // Width is 6 dp converted to pixels; the result is not added to mPolylineList, so call
            // addPolyLine if removeOldPolyline should clear it later.
            polyline = mMapFragment.addPolyline(points, routeColor, ScreenUtils.dip2px(BaseMapActivity.this, 6.0f), true, zIndex);
        }
        return polyline;
    }

    public int getPolineSize() {
        return mPolylineList != null ? mPolylineList.size() : 0;
    }

    public void addPolyLine(Polyline polyLine) {
        // Null polylines are ignored, so the list holds only real lines.
        if (mPolylineList != null && polyLine != null) {
            mPolylineList.add(polyLine);
        }
    }

    /**
     * 清除路线
     */
    public void removeOldPolyline() {
        if (mPolylineList != null && mPolylineList.size() > 0) {
            for (Polyline polyline : mPolylineList) {
                polyline.remove();
            }
            // Clearing after removal keeps a second call from removing the same lines again.
            mPolylineList.clear();
        }
    }


    /**
     * ***************************监听位置变化 START******************************
     */

    private void startListenLocation() {
        BaseApplication.getInstance().addLocationObserver(this);
    }

    private void stopListenLocation() {
        BaseApplication.getInstance().removeLocationObserver(this);
    }


    @Override
    public void onReceiveLocation(CommonLocation location) {
        // Stores the fix and moves the marker before the subclass hook, so onReceiveLoc sees the
        // marker already updated.
        mDriverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        markerDriver(mDriverLatLng);
        onReceiveLoc(mDriverLatLng);
    }

    public void markerDriver(LatLng latLng) {
        // On the first fix the marker is created at zIndex 7 and the camera animates there at zoom
        // 15.5; later fixes never move the camera.
        if (mDriverMarker == null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_icon_taxi)).anchor(0.5f, 0.5f).zIndex(7);
            mDriverMarker = mMapFragment.addMarker(options);
            mMapFragment.animateCameraToLatLng(latLng, 15.5f);
        } else {
            // Animates from the marker's current position to the new one, then sets the final
            // position directly.
            MarkerMoveUtil.moverMarker(mDriverMarker, mDriverMarker.getPosition(), latLng);
            mDriverMarker.setPosition(latLng);
        }
    }

    /**
     * Empty hook for subclasses, called with each new driver position.
     */
    public void onReceiveLoc(LatLng latLng) {
    }


    /**
     * ***************************监听位置变化 END********************************
     */

    @Override
    public boolean onExtMarkerClick(Marker marker) {
        // Default returns false; subclasses override it to react to marker taps reported by the
        // map fragment.
        return false;
    }

    /**
     * 弹出导航App列表
     *
     * @param order
     */
    public void showSelectNaviDialog(final IOrder order) {
        // A null order shows an error toast and no dialog is opened.
        if (order == null) {
            ToastUtils.error(getString(R.string.toast_order_data_error));
            return;
        }
        // The order of this array fixes the positions tested in the switch below; reordering
        // entries means reordering the cases too.
        String navis[] = {getString(R.string.text_baidu_map), getString(R.string.text_gaode_map),
                getString(R.string.text_inner_map)};
        BottomListDialog listDialog = new BottomListDialog(BaseMapActivity.this);
        listDialog.setItems(navis);
        listDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomListDialog dialog, int pos) {
                // The dialog closes before the chosen navigation is started.
                dialog.dismiss();
                switch (pos) {
                    case 0:
                        NaviHelper.getInstance().invokeBaiduMapApp(BaseMapActivity.this, order);
                        break;
                    case 1:
                        NaviHelper.getInstance().invokeAMapApp(BaseMapActivity.this, order);
                        break;
                    case 2:
                        NaviHelper.getInstance().startInnerNavi(BaseMapActivity.this, order);
                        break;
                }
            }
        });
        listDialog.show();
    }


}
