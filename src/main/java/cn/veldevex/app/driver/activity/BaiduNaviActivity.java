/*
 * Hosts the Baidu navigation SDK's route-guide view and, for most driver kinds, an order trip
 * fragment in a second frame of the same screen. onCreate builds everything in a fixed order: SDK
 * readiness, order and driver data, the guide view, the SDK listener, then the fragment, and any
 * failure shows a toast and finishes. Lifecycle, configuration and key events are forwarded to the
 * shared IBNRouteGuideManager while it exists. The fragment reports trip progress back through the
 * IOrderTripView callbacks, which either move the navigation end point or quit guidance and close
 * the screen. The application-wide in-navi flag is set on create and resume and cleared on pause
 * and destroy.
 */
package cn.veldevex.app.driver.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.order.view.IOrderTripView;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.event.StopNaviEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.fragment.order.BaseTripFragment;
import cn.veldevex.app.driver.fragment.order.CharteredOrderTripFragment;
import cn.veldevex.app.driver.fragment.order.DaiJiaTripFragment;
import cn.veldevex.app.driver.fragment.order.OrderTripFragment;
import cn.veldevex.app.driver.fragment.order.ReceptTripFragment;
import cn.veldevex.app.driver.fragment.order.TaxiOrderTripFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;

import java.util.List;

@Route(path = "/NewDriver/BaiduNaviActivity")
public class BaiduNaviActivity extends BaseActivity implements IOrderTripView {

    /**
     * Log tag for the SDK listener's arrival and guide-end messages.
     */
    private static final String TAG = "navi";

    /**
     * Route-guide manager from the SDK factory; it stays null when onCreate exits before
     * initNaviView, which is why every lifecycle forward checks it first.
     */
    private IBNRouteGuideManager mRouteGuideManager;
    /**
     * Order from the "order" intent extra; its type picks the trip fragment, its id becomes the
     * fragment's "orderId" argument and its destination feeds arrivedStart.
     */
    private IOrder mOrder;
    /**
     * Driver read from the local database; here only its presence is checked, in initData.
     */
    private Driver mDriver;

    @BindView(R.id.fl_navi_content)
    FrameLayout naviContent;

    @BindView(R.id.fl_trip_content)
    FrameLayout tripContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setContentView(R.layout.view_baidu_navi_activity);
        ButterKnife.bind(this);
        // This runs before the readiness checks below, so it also happens when the activity then
        // finishes at once.
        NaviHelper.getInstance().replaceBDNaviActivity(this);

        // Each early exit returns right after finish(), leaving later fields unset; the lifecycle
        // forwards tolerate that through their null checks.
        if (!NaviHelper.getInstance().isInitSuccess()) {
            ToastUtils.error(getString(R.string.text_navi_init_fail));
            finish();
            return;
        }
        if (!initData()) {
            ToastUtils.error(getString(R.string.text_navi_data_error));
            finish();
            return;
        }
        View mNaviView = initNaviView();
        if (mNaviView == null) {
            ToastUtils.error(getString(R.string.text_navi_data_error));
            finish();
            return;
        }
        // The guide view fills the navi frame, and the listener is registered only after the view
        // has been created through the manager.
        initNaviView(mNaviView);
        routeGuideEvent();

        // Inter-city drivers get navigation only, with the trip frame hidden; every other driver
        // must get a trip fragment or the screen closes.
        if (AndyUtils.isInterCityDriver()) {
            tripContent.setVisibility(View.GONE);
        } else {
            initTripFragment();
        }
        // Reached only when every check above has passed.
        BaseApplication.getInstance().setInBaiduNavi(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onResume();
        }
        // Set again on each resume because onPause clears it.
        BaseApplication.getInstance().setInBaiduNavi(true);
    }

    /**
     * 初始化数据
     *
     * @return 订单和司机信息都存在时返回true
     */
    private boolean initData() {
        // Both values must be non-null; a missing extra or no stored driver makes onCreate toast
        // and finish.
        mOrder = (IOrder) getIntent().getSerializableExtra("order");
        mDriver = getDbHelper().getDriver();
        return mOrder != null && mDriver != null;
    }

    /**
     * 初始化导航View
     */
    private View initNaviView() {
        // A null manager makes onCreate treat the guide view as unavailable and close.
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        if (mRouteGuideManager == null) {
            return null;
        }
        View mNaviView = null;

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_support_full_screen", false);
        BNGuideConfig mBNGuideConfig = new BNGuideConfig.Builder().params(bundle).build();

        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();

        // The view returned here is what onCreate adds to the navi frame; a null result closes the
        // screen.
        mNaviView = mRouteGuideManager.onCreate(this, mBNGuideConfig);

        return mNaviView;
    }

    //添加导航view
    private void initNaviView(View naviView) {
        // Match-parent on both axes, so the guide view takes the whole navi frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        naviView.setLayoutParams(params);
        naviContent.addView(naviView);
    }

    //初始化行程Fragment
    private void initTripFragment() {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", mOrder.getIOrderId());

        // Stays null when no branch matches, which leads to the error toast and finish below.
        // Example: a WYC driver with order type 103 gets ReceptTripFragment, while type 3 matches
        // no case and closes the screen.
        BaseTripFragment orderTracking = null;
        if (AndyUtils.isWycDriver()) {
            switch (mOrder.getIOrderType()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 62:
                case 101:
                    orderTracking = new OrderTripFragment();
                    break;
                case 102:
                case 103:
                    orderTracking = new ReceptTripFragment();
                    break;
                case 104:
                    //跳到包车页面
                    orderTracking = new CharteredOrderTripFragment();
                    break;
            }
        } else if (AndyUtils.isTaxiDriver()) {
            orderTracking = new TaxiOrderTripFragment();
        } else if (AndyUtils.isDaijiaDriver()) {
            orderTracking = new DaiJiaTripFragment();
        }
        if (orderTracking != null) {
            // The fragment gets this activity as its trip view before it is added, so its progress
            // callbacks land in the IOrderTripView methods below.
            orderTracking.attachOrderTripView(this);
            orderTracking.setArguments(bundle);
            addTripFragment(R.id.fl_trip_content, orderTracking);
        } else {
            ToastUtils.error(getString(R.string.text_order_data_error));
            finish();
        }
    }

    private void addTripFragment(int id, BaseTripFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        // Commits even when the activity state is already saved, at the cost that the change can
        // be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置终点
     *
     * @param name 终点名称
     * @param end  终点坐标
     */
    public void resetEnd(String name, LatLng end) {
        // The end point must be non-null because its coordinates are read before the manager
        // check; the name serves as both node name and description.
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(end.latitude).longitude(end.longitude).name(name)
                .description(name).build();
        // With no manager the call does nothing and guidance keeps its old end point.
        if (mRouteGuideManager != null) {
            mRouteGuideManager.resetEndNodeInNavi(eNode);
        }
    }

    /**
     * 设置导航事件的回调函数
     */
    private void routeGuideEvent() {
        // Only the arrival and guide-end callbacks act; every other SDK notification is ignored.
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(new IBNaviListener() {

            @Override
            public void onArriveDestination() {
                //导航到达目的点时会回调
                LogHelper.info(TAG, "导航到达目的地" + BaiduNaviManagerFactory.getRouteGuideManager().getNaviResultInfo().toString());
                // Arrival quits guidance and then waits for the driver to confirm a dialog before
                // closing.
                exitNavi();
            }

            @Override
            public void onDayNightChanged(DayNightMode dayNightMode) {
            }

            @Override
            public void onEnlargeMapUpdate(Action action, View view, String s, int i, String s1, Bitmap bitmap) {
            }

            @Override
            public void onFastExitWayInfoUpdate(Action action, String s, int i, String s1) {

            }

            @Override
            public void onGuideInfoUpdate(BNaviInfo bNaviInfo) {
            }

            @Override
            public void onHeavyTraffic() {

            }

            @Override
            public void onHighWayInfoUpdate(Action action, BNHighwayInfo bnHighwayInfo) {

            }

            @Override
            public void onLocationChange(BNaviLocation bnLocation) {
            }

            @Override
            public void onMainSideBridgeUpdate(int i) {

            }

            @Override
            public void onMapStateChange(MapStateMode mapStateMode) {

            }

            @Override
            public void onNaviGuideEnd() {
                //导航结束时回调，结束当前页面
                LogHelper.info(TAG, "导航结束");
                // Unlike arrival, a guide end closes the screen directly, with no dialog.
                finish();
            }

            @Override
            public void onNotificationShow(String s) {
            }


            @Override
            public void onOverSpeed(int i, int i1) {
            }

            @Override
            public void onPreferChanged(int i) {

            }

            @Override
            public void onRemainInfoUpdate(int i, int i1) {
            }

            @Override
            public void onRoadConditionInfoUpdate(double v, List<BNRoadCondition> list) {

            }

            @Override
            public void onRoadNameUpdate(String s) {

            }

            @Override
            public void onSpeedUpdate(int i, int i1) {

            }

            @Override
            public void onStartYawing(String s) {

            }

            @Override
            public void onViaListRemainInfoUpdate(Message message) {

            }

            @Override
            public void onYawingArriveViaPoint(int i) {

            }

            @Override
            public void onYawingSuccess() {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }
        });
    }

    /**
     * 退出导航页面
     */
    private void exitNavi() {
        if (mRouteGuideManager != null) {
            // Guidance is stopped first; the screen itself closes only from the dialog's click
            // handler.
            mRouteGuideManager.forceQuitNaviWithoutDialog();
        }
        showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_navi_completed), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        }, false);
    }

    @Override
    public void onBackPressed() {
        // Back goes through forceQuitNavi instead of the default back handling.
        forceQuitNavi();
    }

    /**
     * 强制退出导航页面
     */
    private void forceQuitNavi() {
        //退出导航
        if (mRouteGuideManager != null) {
            // Quits without the SDK's own confirm dialog, then closes whether or not a manager
            // existed.
            mRouteGuideManager.forceQuitNaviWithoutDialog();
        }
        //关闭页面
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mRouteGuideManager != null) {
            mRouteGuideManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mRouteGuideManager != null) {
            // The SDK sees each key first, and only keys it declines reach the default handling;
            // with no manager every key is reported as handled.
            if (!mRouteGuideManager.onKeyDown(keyCode, event)) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onPause();
        }
        // Cleared here and set again in onResume, so the flag tracks whether this screen is in the
        // foreground.
        BaseApplication.getInstance().setInBaiduNavi(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRouteGuideManager != null) {
            mRouteGuideManager.onDestroy(false);
        }
        BaseApplication.getInstance().setInBaiduNavi(false);
    }

    /**
     * 订单取消事件
     *
     * @param event 停止导航事件
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(StopNaviEvent event) {
        // The event is removed once handled, then the cancellation is spoken and shown; quitting
        // waits for the dialog click.
        EventUtil.removeEvent(event);
        TTSUtils.getInstance().playText("订单已取消");
        showInfoDialog("提示", "该订单已被取消", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Closing the dialog is the only way this event ends guidance and the screen.
                forceQuitNavi();
            }
        });
    }

    /**
     * The trip-view callbacks fall into three kinds: no-ops (handleOrder, gotoEnd,
     * getCurrentCost), arrivedStart, which may keep navigating, and the rest, which all quit
     * through forceQuitNavi.
     */
    @Override
    public void handleOrder() {

    }

    @Override
    public void arrivedStart() {
        // When the trip fragment reports arrival at the start, navigation continues to the order's
        // destination by swapping the end node in place; an order without a destination ends
        // navigation instead.
        if (mOrder != null && mOrder.hasDestAddress()) {
            resetEnd(mOrder.getIDestAddress(), new LatLng(mOrder.getIDestLatitude(), mOrder.getIDestLongitude()));
        } else {
            //没有目的地重置，退出页面
            forceQuitNavi();
        }
    }

    @Override
    public void gotoEnd() {

    }

    @Override
    public void arrivedEnd(CarBill bill) {
        // Reaching the end, confirming a bill, cancellation and a changed order all close
        // navigation the same way.
        forceQuitNavi();
    }

    @Override
    public void charteredArrivedEnd(CharteredOrder bill) {
        forceQuitNavi();
    }

    @Override
    public void getCurrentCost(OrderTripInfo tripInfo) {

    }

    @Override
    public void confirmDistanceAndCost(CarBill bill) {
        forceQuitNavi();
    }

    @Override
    public void orderCanceled() {
        forceQuitNavi();
    }

    @Override
    public void orderChanged() {
        forceQuitNavi();
    }
}
