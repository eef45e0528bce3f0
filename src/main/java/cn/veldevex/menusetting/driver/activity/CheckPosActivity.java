/*
 * Shows the driver's own position on a map for checking; the equipment screen opens it when its
 * GPS row fails. Location and orientation callbacks each update shared fields (last position,
 * address, direction), and both lead into markerDriver. markerDriver creates the marker once, then
 * moves and rotates it, recentres the camera and refreshes the address window. onStart and onStop
 * pair the observer registrations and, for a driver not at work, the location on and off events.
 * Driver types 4 and 5 change the marker icon, and type 5 also pins the direction to 0.
 */
package cn.veldevex.menusetting.driver.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.ILocationObserver;
import cn.veldevex.app.driver.commonlib.base.ISensorOrientationObserver;
import cn.veldevex.app.driver.commonlib.base.SensorOrientationObservable;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.model.CommonLocation;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.widget.LookForView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.map.CommonMapFragment;
import cn.veldevex.app.driver.map.utils.MarkerMoveUtil;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 车辆位置
 */

@Route(path = "/MenuSetting/CheckPosActivity")
public class CheckPosActivity extends ActionBarActivity implements View.OnClickListener, ISensorOrientationObserver, ILocationObserver {
    private static final String TAG = CheckPosActivity.class.getSimpleName();
    /**
     * 确定选择
     */
    private TextView mTvPos;
    /**
     * Loaded at the end of initView and may be null; every use below checks for null first.
     */
    private Driver mDriver;
    /**
     * 地图
     */
    private CommonMapFragment mapFragment;

    /**
     * 司机显示方向，传感器的方向
     */
    private float mDriverDirection = -1f;
    /**
     * Null until the first markerDriver call that has a location; that call creates the marker and
     * later calls move it.
     */
    private Marker mDriverMarker;
    //司机Marker上方地址展示view
    private LookForView mLookForView;

    /**
     * 定位点
     */
    private LatLng mDriverLatLng;
    /**
     * 保存定位成功的地址，以便showInfoWindow
     */
    private String mDriverAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc);
        // initView loads mDriver at its end, so the driver-type check below must come after it.
        initView();
        initMap();
        // Type 5 starts at direction 0 so its first marker is drawn unrotated, and
        // onReceiveOrientation keeps it at 0 afterwards. Other types keep -1, which markerDriver
        // replaces with the cached direction.
        if (mDriver != null && mDriver.getDriverType().intValue() == 5) {
            mDriverDirection = 0;
        }
    }


    /**
     * Paired with onStop, so the sensor, the location listener and, for a driver not at work, the
     * location switch come back each time the screen returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 司机未上班时，打开定位
        if (mDriver != null && !mDriver.isWork()) {
            EventUtil.sendNormalEvent(new LocToggleEvent(true));
        }
        startListenSensor();
        startListenLocation();
    }

    private void initView() {
        getActionBarLayout().setTitle(getString(R.string.text_check_pos));
        mTvPos = (TextView) findViewById(R.id.tv_pos);
        mTvPos.setOnClickListener(this);
        mLookForView = new LookForView(this);
        //校正提示
        if (getPreferenceHelper().getShowCheckPos()) {
            SpannableStringBuilder posTips = new SpannableStringBuilder();
            posTips.append(getString(R.string.text_content_check_pos));
            // The bold span covers the fixed character indexes 19 to 22 of the resource text, so
            // that text must keep the emphasised part at that place.
            posTips.setSpan(new StyleSpan(Typeface.BOLD), 19, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            showInfoDialog(getString(R.string.dialog_zebra_tip), posTips, new
                    SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
        }
        // The flag is cleared whether or not the dialog was shown, so the tip appears at most once
        // until something sets the flag again.
        getPreferenceHelper().setShowCheckPos(false);
        mDriver = getDbHelper().getDriver();
    }


    private void initMap() {
        mapFragment = (CommonMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
    }


    /**
     * 监听方向传感器
     */
    private void startListenSensor() {
        SensorOrientationObservable.getInstance().addObserver(this);
    }

    /**
     * 结束方向传感器
     */
    private void stopListenSensor() {
        SensorOrientationObservable.getInstance().removeObserver(this);
    }

    /**
     * 接收方向传感器变化数据
     * @param direction
     */
    @Override
    public void onReceiveOrientation(float direction) {
        // Type 5 drivers ignore the sensor: the direction is forced to 0 before the negative-value
        // fallback.
        if (mDriver != null && mDriver.getDriverType().intValue() == 5) {
            direction = 0;
        }
        //传感器异常，从缓存中获取
        if (direction < 0) {
            direction = getPreferenceHelper().getLocationDirection();
        }
        mDriverDirection = direction;
        // The direction is stored even before any fix. markerDriver returns early while
        // mDriverLatLng is null, and the stored direction is used once the first location arrives.
        markerDriver(mDriverLatLng, direction, mDriverAddress);
    }

    /**
     * 监听定位
     */
    private void startListenLocation() {
        BaseApplication.getInstance().addLocationObserver(this);
    }

    /**
     * 结束定位
     */
    private void stopListenLocation() {
        BaseApplication.getInstance().removeLocationObserver(this);
    }

    @Override
    public void onReceiveLocation(CommonLocation commonLocation) {

        //设置定位最新点
        mDriverLatLng = new LatLng(commonLocation.getLatitude(), commonLocation.getLongitude());
        String address = commonLocation.getAddress();

        mDriverAddress = address;
        markerDriver(mDriverLatLng, mDriverDirection, address);
    }

    /**
     * 司机Marker展示实现
     */
    private void markerDriver(LatLng latLng, float direction, String address) {
        // The lock is the class object, shared by every instance, so the create-or-move steps on
        // mDriverMarker cannot interleave between callers.
        synchronized (CheckPosActivity.class) {

            // Orientation can arrive before the first location, and nothing is drawn until a
            // location exists.
            if (latLng == null) {
                return;
            }

            //传感器异常，从缓存中获取
            if (direction < 0) {
                direction = getPreferenceHelper().getLocationDirection();
            }
            // A null or empty address is replaced with placeholder text, so the comparison below
            // always has a non-null string.
            if (TextUtils.isEmpty(address)) {
                address = getString(R.string.text_get_loc);
            }

            //首次Marker
            if (mDriverMarker == null) {
                int res;
                if (mDriver != null && mDriver.getDriverType().intValue() == 4) {
                    res = R.drawable.driver_icon_taxi;
                } else if (mDriver != null && mDriver.getDriverType().intValue() == 5) {
                    res = R.drawable.icon_daijia_driver;
                } else {
                    res = R.drawable.driver_pos_icon;
                }
                // The icon is anchored at its centre and rotated by 360 - direction. For example,
                // a heading of 90 gives 270, and 0 gives 360, a full turn that looks unrotated.
                final MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(res)).anchor(0.5f, 0.5f).rotate(360 - direction).zIndex(7);
                mDriverMarker = mapFragment.addMarker(markerOptions);
            } else {
                //移动->旋转-> 动画
                MarkerMoveUtil.moverMarker(mDriverMarker, mDriverMarker.getPosition(), latLng);
                mDriverMarker.setPosition(latLng);
                mDriverMarker.setRotate(360 - direction);
            }
            // The camera recentres at zoom 15.5 on every location and orientation update.
            mapFragment.animateCameraToLatLng(latLng, 15.5f);
            // The window is rebuilt only when the address text changes, not on every sensor
            // update. Its offset is minus half the icon height, for example -30 for a 60-pixel
            // icon, measured from the centre anchor.
            if (!address.equals(mLookForView.getText())) {
                mLookForView.setText(address);
                int windowOffset = -mDriverMarker.getIcon().getBitmap().getHeight() / 2;
                mapFragment.showInfoWindow(mLookForView, mDriverMarker, windowOffset);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭位置定位
        if (mDriver != null && !mDriver.isWork()) {
            EventUtil.sendNormalEvent(new LocToggleEvent(false));
        }
        stopListenSensor();
        stopListenLocation();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pos) {
            // Confirming only closes the screen; nothing is stored or returned to the caller.
            finish();
        }
    }
}
