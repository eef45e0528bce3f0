/*
 * Shows one schedule's task on a Baidu map and lets the driver act on it. The embedded detail
 * fragment loads the task and calls back into onTaskDataRefresh and onTaskStatusRefresh; each
 * refresh redraws the driver-to-destination route and rebuilds a pickup marker and a drop-off
 * marker for every order. Tapping a marker stores the selected order code in currentClickOrder and
 * in MMKV, draws highlighted routes, and opens an info window that leads to a navigation dialog.
 * Polling is started by sending InterCityPollingEvent(1) on open and stopped with
 * InterCityPollingEvent(2) on exit. A map button queries the cancel rules before opening the
 * cancellation screen, and the action-bar button opens QR scanning once camera permission is held.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.veldevex.app.driver.commonlib.model.IntercityDetailTask;
import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.event.InterCityPollingEvent;
import cn.veldevex.app.driver.intercity.fragment.IntercityTaskDetailFragment;
import cn.veldevex.app.driver.intercity.model.InterCityOrderCancelConfig;
import cn.veldevex.app.driver.intercity.model.OrderMarkerM;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.app.driver.intercity.widget.AddressInfoWindow;
import cn.veldevex.app.driver.map.listener.SearchRouteCallback;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/BmkpIntercityDriver/IntercityTaskDetailActivity")
public class IntercityTaskDetailActivity extends BaseMapActivity implements IntercityTaskDetailFragment.ITaskDetailChange {
    /**
     * Bundle key for the order code stored in each order marker's extra info.
     */
    private static final String ARG_PARAM1 = "orderCode";
    /**
     * Bundle key for the marker kind: 10 is an order start, 20 is an order end, and 30 and 40 are
     * sent to handleLineMarkerClick.
     */
    private static final String ARG_PARAM2 = "navi_type";
    private static final int QC_CAMERA = 20001;

    /**
     * Driver position when the destination route was last rebuilt, used to skip redraws after
     * small moves.
     */
    private LatLng mDriverLastLatlng;
    /**
     * Highlighted route from the driver to a tapped order marker. It is kept apart from the
     * addPolyLine set, so it needs clearOrderPolyLine and is not removed by removeOldPolyline.
     */
    private Polyline mDriverToOrderPolyLine;

    /**
     * Task from the latest refresh; tapping a type-40 info window opens navigation for it.
     */
    private IntercityDetailTask currentTask;
    /**
     * Created once on the first refresh and reused afterwards. mEndMarker also serves as the
     * target of the grey background route.
     */
    private AddressMarker mStartMarker, mEndMarker;

    private long scheduleID;
    private int scheduleStatus;

    /**
     * Order code mapped to that order's two markers; cleared and rebuilt on every refresh.
     */
    private Map<String, OrderMarkerM> markerModeMap = new HashMap<>();
    /**
     * Gains a start and an end point for every order on every refresh and is never emptied here.
     */
    private List<LatLng> zoomToSpanList = new ArrayList<>();
    /**
     * Code of the order whose marker was last tapped; an empty string means no order is selected
     * and changes how the destination route is drawn.
     */
    private String currentClickOrder = "";

    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercity_taskdetail);
        // Missing extras default to 0, which setActivityTitle treats as a "stay" status (0 <= 30).
        scheduleID = getIntent().getLongExtra("scheduleID", 0);
        scheduleStatus = getIntent().getIntExtra("scheduleStatus", 0);
        setActivityTitle(scheduleStatus);
        initView();
    }

    private boolean isScheduleDone() {
        // Status 50 means finished; a finished schedule gets no scan button, no polling and no
        // marker interaction.
        return scheduleStatus == 50;
    }

    private void initView() {
        if (!isScheduleDone()) {
            // The QR scan button is added only while the schedule is unfinished.
            setRightItemLayout(R.drawable.actionbar_qrcode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toScanCodeActivity();
                }
            });
        }
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("IntercityDebug", "IntercityTaskDetailActivity : onClick==>");
                // Stops polling before finishing; onDestroy also sends event 2, so every exit path
                // stops polling.
                EventUtil.sendNormalEvent(new InterCityPollingEvent(2));
                IntercityTaskDetailActivity.this.finish();
            }
        });
        if (!isScheduleDone())
            EventUtil.sendNormalEvent(new InterCityPollingEvent(1));
        // The map is set up before the fragment is added, because the fragment's data callbacks
        // draw on it.
        initMap(R.id.map_fragment);
        initFragment();
        initCancelBtn();
    }

    public void initCancelBtn() {
        Button btnInMap = mMapFragment.getBtnInMap();
        // The cancel button ("cancel schedule") is shown whatever the status is; whether a cancel
        // is allowed is decided by the server in queryCancelConfig.
        btnInMap.setText("取消班次");
        btnInMap.setVisibility(View.VISIBLE);
        btnInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCancelConfig();
            }
        });
    }

    private void initFragment() {
        // The fragment receives the same id and status and reports back through the
        // ITaskDetailChange callbacks set on the next line.
        IntercityTaskDetailFragment mIntercityTaskDetailFragment = IntercityTaskDetailFragment.newInstance(scheduleID, scheduleStatus);
        mIntercityTaskDetailFragment.setTaskDetailChangeInterface(this);
        addFragment(R.id.fl_content, mIntercityTaskDetailFragment);
    }

    @Override
    public void onMapLoadFinish() {
        super.onMapLoadFinish();
        // Places the driver marker once the map is ready; the route calls later use mDriverMarker.
        markerDriver(AndyUtils.getDriverCurrentPosition());
    }

    public void setActivityTitle(int status) {
        // Statuses up to 30 share one title. Other values, such as 35, 45 or anything above 50,
        // leave the current title unchanged.
        if (status <= 30) {
            setTitle(getString(R.string.manager_type_stay));
        } else if (status == 40) {
            setTitle(getString(R.string.manager_type_on));

        } else if(status == 50) {
            setTitle(getString(R.string.manager_type_complete));
        }
    }

    private void drawStartAndEndMarker(IntercityDetailTask task) {
        // The null checks keep each end marker from being drawn again on later refreshes.
        if (mStartMarker == null) mStartMarker = drawStartMarker(task);
        if (mEndMarker == null) mEndMarker = drawEndMarker(task);
    }

    private void drawDriverToEndLine(IntercityDetailTask task) {

        // Skips the rebuild only when the driver has moved less than the configured spacing and a
        // line already exists. For example, with a 50 m limit a 20 m move keeps the old line,
        // while a 60 m move, or no line at all, causes a redraw.
        if (DistanceUtil.getDistance(mDriverLastLatlng, AndyUtils.getDriverCurrentPosition()) < getPreferenceHelper().getDriverPathSpacingLimit() && getPolineSize() != 0) {
            return;
        } else {
            mDriverLastLatlng = AndyUtils.getDriverCurrentPosition();
        }

        List<LatLng> latLngList = new ArrayList<>(2);
        latLngList.add(AndyUtils.getDriverCurrentPosition());

        // Routes to the task's own destination, not to any single order.
        latLngList.add(new LatLng(task.getIDestLatitude(), task.getIDestLongitude()));

        // Removes the previous line before the asynchronous search, so a failed search leaves no
        // route at all.
        removeOldPolyline();

        searchRouteAndDraw(latLngList, new SearchRouteCallback(){
            @Override
            public void onSearchRouteSuccess(DrivingRouteLine driverRouteLine) {
                Polyline polyline;
                // With no order selected this is the main route, drawn with an arrow at width 10.
                // While an order is selected it becomes a grey width-5 background line beneath the
                // highlighted one.
                if (TextUtils.isEmpty(currentClickOrder)) {
                    polyline = drawRouteLine(driverRouteLine, R.drawable.icon_road_blue_arrow, 10);
                } else {
                    polyline = drawRouteLine(driverRouteLine, R.drawable.icon_road_blue_gray, 5);
                }
                addPolyLine(polyline);
            }

            @Override
            public void onSearchRouteFail() {

            }
        });

    }

    private void clearOldMarker() {
        if (markerModeMap.size() > 0) {
            for (String key : markerModeMap.keySet()) {
                markerModeMap.get(key).clearMarker();
            }
            markerModeMap.clear();
        }
    }

    private void drawOrderMarker(IntercityDetailTask task) {
        // Stored so a type-40 info-window tap can open navigation for the latest task.
        currentTask = task;

        //每次刷新之前,清除掉当前仍在地图上的Marker
        clearOldMarker();

        List<IntercityOrder> list = task.getList();
        if (list != null && list.size() > 0) {
            for (IntercityOrder order : list) {
                LatLng startLatLng = new LatLng(order.getIStartLatitude(), order.getIStartLongitude());
                LatLng endLatLng = new LatLng(order.getIDestLatitude(), order.getIDestLongitude());

                zoomToSpanList.add(startLatLng);
                zoomToSpanList.add(endLatLng);

                Bundle startBundle = new Bundle();
                // The order code and the kind (10 for start, 20 for end) let onExtMarkerClick find
                // the order and the pickup/drop-off type later.
                startBundle.putString(ARG_PARAM1, order.getOrderCode());
                startBundle.putInt(ARG_PARAM2, 10);
                Marker orderStartMarker = addMarker(startLatLng, R.drawable.ic_admin_normal, order.getStartStationName());
                orderStartMarker.setExtraInfo(startBundle);

                Bundle endBundle = new Bundle();
                endBundle.putString(ARG_PARAM1, order.getOrderCode());
                endBundle.putInt(ARG_PARAM2, 20);
                Marker orderEndMarker = addMarker(endLatLng, R.drawable.ic_admin_end_normal, order.getEndStationName());
                orderEndMarker.setExtraInfo(endBundle);

                // Keyed by order code; getCurrentClickOrder and the check below read this map.
                markerModeMap.put(order.getOrderCode(), new OrderMarkerM(order, orderStartMarker, orderEndMarker));
            }
        }

        //如果当前点击的订单已不在地图上
        if (!TextUtils.isEmpty(currentClickOrder) && !markerModeMap.containsKey(currentClickOrder)) {
            // The selection is cleared in both memory and MMKV, so the stored navigation order no
            // longer names a vanished order.
            currentClickOrder = "";
            mmkv.remove("KEY_INTERCITY_NAVI_ORDER");
            // With no line shown, the route search started by this refresh is still pending and
            // draws the highlighted route itself.
            boolean lineShown = getPolineSize() != 0;
            removeOldPolyline();
            clearOrderPolyLine();
            hideInfowWindow();
            if (lineShown) drawDriverToEndLine(task);
        }
    }

    @Override
    public void onTaskDataRefresh(IntercityDetailTask task) {
        // Start and end markers must exist first, since handleOrderMarkerClick routes to
        // mEndMarker. The route is drawn before the order markers because drawOrderMarker may
        // reset the selection afterwards.
        drawStartAndEndMarker(task);
        drawDriverToEndLine(task);
        drawOrderMarker(task);
    }

    @Override
    public void onTaskStatusRefresh(int status) {
        setActivityTitle(status);
    }

    @Override
    public boolean onExtMarkerClick(Marker marker) {

        // On a finished schedule every marker tap is swallowed without drawing anything.
        if (isScheduleDone()) {
            return true;
        }

        Bundle bundle = marker.getExtraInfo();
        // Markers without extra info are not ours, so returning false leaves them to the default
        // handling.
        if (bundle == null) return false;

        final String orderCode = bundle.getString(ARG_PARAM1);
        final int naviType = bundle.getInt(ARG_PARAM2);

        currentClickOrder = orderCode;
        // The selection is saved in MMKV under the same key that drawOrderMarker removes.
        mmkv.putString("KEY_INTERCITY_NAVI_ORDER", orderCode);

        // Any other kind still records the selection but draws nothing.
        switch (naviType) {
            case 10:
            case 20:
                handleOrderMarkerClick(marker, naviType);
                break;
            case 30:
            case 40:
                handleLineMarkerClick(marker, naviType);
                break;
        }

        return true;
    }

    private void handleOrderMarkerClick(Marker marker, final int type) {
        //之前画的司机到结束点的路线
        removeOldPolyline();

        //之前刷新的司机到当前点击的Marker
        clearOrderPolyLine();

        // The grey width-5 line to the schedule end is tracked by addPolyLine and is removed
        // together with the other tracked lines.
        searchRouteAndDraw(mDriverMarker, mEndMarker.getaMarker(), new SearchRouteCallback() {
            @Override
            public void onSearchRouteSuccess(DrivingRouteLine driverRouteLine) {
                Polyline polyline = drawRouteLine(driverRouteLine, R.drawable.icon_road_blue_gray, 5);
                addPolyLine(polyline);
            }

            @Override
            public void onSearchRouteFail() {
            }
        });

        searchRouteAndDraw(mDriverMarker, marker, new SearchRouteCallback() {
            @Override
            public void onSearchRouteSuccess(DrivingRouteLine driverRouteLine) {
                // The highlighted arrow line goes to the tapped marker. It is stored separately
                // and removed only through clearOrderPolyLine.
                mDriverToOrderPolyLine = drawRouteLine(driverRouteLine, R.drawable.icon_road_blue_arrow, 10);
            }

            @Override
            public void onSearchRouteFail() {

            }
        });

        //显示带有地址的气泡
        AddressInfoWindow addressInfoWindow = new AddressInfoWindow(this, type, marker.getTitle());
        // An offset of -18 places the bubble above an order marker; line markers use -40.
        showInfoWindow(addressInfoWindow, marker, -18, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                // Reads the order through currentClickOrder, which onExtMarkerClick set on this
                // same tap. type then marks it as a pickup (10) or a drop-off (20) before the
                // navigation choice is shown.
                IntercityOrder intercityOrder = getCurrentClickOrder(currentClickOrder);
                intercityOrder.setNaviType(type);
                showSelectNaviDialog(intercityOrder);
            }
        });
    }

    private void handleLineMarkerClick(final Marker marker, final int type) {

        // Only kind 40 redraws the route, as a main arrow line to the marker. Kind 30 only shows
        // the bubble.
        if (type == 40) {
            removeOldPolyline();
            clearOrderPolyLine();
            searchRouteAndDraw(mDriverMarker, marker, new SearchRouteCallback() {
                @Override
                public void onSearchRouteSuccess(DrivingRouteLine driverRouteLine) {
                    Polyline polyline = drawRouteLine(driverRouteLine, R.drawable.icon_road_blue_arrow, 10);
                    addPolyLine(polyline);
                }

                @Override
                public void onSearchRouteFail() {

                }
            });
        }

        AddressInfoWindow addressInfoWindow = new AddressInfoWindow(this, type, marker.getTitle());
        showInfoWindow(addressInfoWindow, marker, -40, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                if (type == 40) {
                    // Navigation for a type-40 marker covers the whole task rather than a single
                    // order.
                    showSelectNaviDialog(currentTask);
                }
            }
        });
    }

    private IntercityOrder getCurrentClickOrder(String orderCode) {
        // Returns null only when no order markers exist.
        if (markerModeMap.size() > 0) {
            return markerModeMap.get(orderCode).getOrder();
        }
        return null;
    }

    private void clearOrderPolyLine() {
        if (mDriverToOrderPolyLine != null) {
            mDriverToOrderPolyLine.remove();
            // Nulled so later calls do not remove the same line again.
            mDriverToOrderPolyLine = null;
        }
    }

    private void toScanCodeActivity() {
        if (AndPermission.hasPermission(IntercityTaskDetailActivity.this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(IntercityTaskDetailActivity.this, InterCityScanQRCodeActivity.class);
            Bundle bundle = new Bundle();
            // The scan screen receives the schedule id as a long extra.
            bundle.putLong("scheduleID", scheduleID);
            intent.putExtras(bundle);
            IntercityTaskDetailActivity.this.startActivity(intent);
        } else {
            // Requests the permission with QC_CAMERA; the result arrives through
            // onRequestPermissionsResult.
            AndPermission.with(IntercityTaskDetailActivity.this).requestCode(QC_CAMERA).permission(Manifest.permission.CAMERA).send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission sends the result to the method annotated with the matching request code,
        // getYes or getNo.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(QC_CAMERA)
    private void getYes(List<String> grantedPermissions) {
        // Calls the entry check again; the permission is now held, so the scan screen opens.
        toScanCodeActivity();
    }

    @PermissionNo(QC_CAMERA)
    private void getNo(List<String> deniedPermissions) {
        // A plain denial does nothing. Only a permanent denial offers to open the system settings,
        // since a new request would not show a prompt.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale), getString(R.string.permission_message_permission_rationale2),
                    getString(R.string.permission_setting), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, getString(R.string.permission_back), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }
    }

    public void queryCancelConfig() {
        showProgressDialog("请稍后...");
        // Asks the server, using the token, driver id and schedule id, how many cancels remain and
        // what a cancel costs.
        getApi().queryCancelConfig(getPreferenceHelper().getToken(), getDriver().getId(), scheduleID, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // The progress dialog is dismissed in each of the three callbacks, so no outcome
                // leaves it on screen.
                dismissProgressDialog();
                InterCityOrderCancelConfig config = IntercityParseUtil.parseMode(response.toString(), InterCityOrderCancelConfig.class);
                // cancellableTimes is parsed from a string; a value of 0 or less shows the "no
                // more cancels today" error.
                if (Integer.valueOf(config.getCancellableTimes()) > 0) {
                    showCancelDialog(config.getCancelMoney());
                } else {
                    ToastUtils.error("当日已不能取消");
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                super.onError(statusCode, errorMessage);
                dismissProgressDialog();
                // Shows the server's error text to the driver.
                ToastUtils.error(errorMessage);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgressDialog();
            }
        });
    }

    public void showCancelDialog(String money) {
        // Confirming only opens the cancellation screen, and the fee is shown in the text. The
        // cancel itself is not sent from here.
        showOKCancelDialog("取消班次", "当前取消班次，系统将收取违约金" + money + "元," + "金额将体现在钱包余额及明细中，请再次确认是否取消？", "确认", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent intent = new Intent(IntercityTaskDetailActivity.this, IntercityCancelOrderActivity.class);
                intent.putExtra("cancelType", "schedule");
                // The schedule id is passed as a String here, unlike the long extra passed to the
                // scan screen.
                intent.putExtra("scheduleID", String.valueOf(scheduleID));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, including a system back press that skips the custom back button,
        // so polling never outlives the screen.
        EventUtil.sendNormalEvent(new InterCityPollingEvent(2));
    }
}
