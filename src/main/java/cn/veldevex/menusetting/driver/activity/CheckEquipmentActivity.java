/*
 * Runs a one-time vehicle equipment check and shows five results on one screen, with a dial and a
 * summary line. Creating the screen sends an event that switches location on. The first location
 * callback starts the checks, which read the location cached in preferences rather than the
 * callback's value. Network and GPS are checked locally and at once; ignition, OBD and
 * car-to-phone distance come from one server call whose inner callback fills those three rows.
 * mErrorCount and isCheckComplete are shared by every step, and updateResultTV reads them to pick
 * the summary text and dial colour.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.ILocationObserver;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.model.CommonLocation;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.StringUtils;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.widgetlibrary.progress.DialProgressView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

/**
 * 车辆设备检测
 */

public class CheckEquipmentActivity extends ActionBarActivity implements View.OnClickListener ,ILocationObserver {

    /**
     * 联网检查结果：hook
     */
    private ImageView mNetworkIV;
    /**
     * 联网检查结果：文字
     */
    private TextView mNetworkTV;
    /**
     * 地址检查结果：hook
     */
    private ImageView mGpsIV;
    /**
     * 地址检查结果：文字
     */
    private TextView mGpsTV;
    /**
     * 车辆点火结果：hook
     */
    private ImageView mCarstartIV;
    /**
     * 车辆点火结果：文字
     */
    private TextView mCarstartTV;
    /**
     * OBD结果：hook
     */
    private ImageView mOBDIV;
    /**
     * OBD结果：文字
     */
    private TextView mOBDTV;
    /**
     * 定位结果：hook
     */
    private ImageView mLocationIV;
    /**
     * 定位结果：文字
     */
    private TextView mLocationTV;
    /**
     *联网加载
     */
    private ImageView mNetworkLoadingIV;
    /**
     * 地址加载
     */
    private ImageView mGpsLoadingIV;
    /**
     * 车辆点火加载
     */
    private ImageView mCarstartLoadingIV;
    /**
     * OBD加载
     */
    private ImageView mOBDLoadingIV;
    /**
     * 定位加载
     */
    private ImageView mLocationLoadingIV;
    /**
     * 圆盘
     */
    private DialProgressView mDialProgress;
    /**
     * 加载结果显示:进度或者完成状态
     */
    private TextView mProgressResultTV;
    /**
     * 加载结果显示：文字
     */
    private TextView mProgressValueTV;
    /**
     * 地址异常布局：直接控制点击
     */
    private LinearLayout mGpsWrongLL;
    /**
     * 地址异常>图标
     */
    private ImageView mGpsArrowIV;

    /**
     * 设备异常项总数
     */
    private int mErrorCount = 0;
    /**
     * 设备检查是否完成
     */
    private boolean isCheckComplete = false;
    /**
     * 是否已收到首次定位回调
     */
    private boolean isLocationEventBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkequipment);
        // The layout must be set before this call, because initView looks up every view by id and
        // setDefaultView, called at its end, writes to them straight away.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is added here and removed in onStop, so callbacks arrive only while the
        // screen is visible. On return from the position screen it is added again, but the checks
        // do not rerun because isLocationEventBack stays true.
        startListenLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopListenLocation();
    }

    /**
     * 开始定位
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

    /**
     * 异步定位回调接口
     *
     * @param commonLocation
     */
    @Override
    public void onReceiveLocation(CommonLocation commonLocation) {
        // 通知关闭定位
        EventUtil.sendNormalEvent(new LocToggleEvent(false));
        // Only the first callback runs the checks; without this guard every location update would
        // repeat them and add to mErrorCount again, while the off event above is still sent each
        // time. The two local checks finish synchronously while isCheckComplete is still false, so
        // updateResultTV shows in-progress wording before the server call starts.
        if (!isLocationEventBack) {
            isLocationEventBack = true;
            checkNetwork();
            checkGPS();
            startDeviceCheck();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        setDefaultBar(getString(R.string.text_check_equipment));
        // hook
        mNetworkIV = (ImageView) findViewById(R.id.iv_equipment_network_hook);
        mNetworkTV = (TextView) findViewById(R.id.tv_equipment_network_result);
        mGpsIV = (ImageView) findViewById(R.id.iv_equipment_gps_hook);
        mGpsTV = (TextView) findViewById(R.id.tv_equipment_gps_result);
        mCarstartIV = (ImageView) findViewById(R.id.iv_equipment_carstart_hook);
        mCarstartTV = (TextView) findViewById(R.id.tv_equipment_carstart_result);
        mOBDIV = (ImageView) findViewById(R.id.iv_equipment_obd_hook);
        mOBDTV = (TextView) findViewById(R.id.tv_equipment_obd_result);
        mLocationIV = (ImageView) findViewById(R.id.iv_equipment_location_hook);
        mLocationTV = (TextView) findViewById(R.id.tv_equipment_location_result);
        // 加载
        mNetworkLoadingIV = (ImageView) findViewById(R.id.iv_equipment_network_loading);
        mGpsLoadingIV = (ImageView) findViewById(R.id.iv_equipment_gps_loading);
        mCarstartLoadingIV = (ImageView) findViewById(R.id.iv_equipment_carstart_loading);
        mOBDLoadingIV = (ImageView) findViewById(R.id.iv_equipment_obd_loading);
        mLocationLoadingIV = (ImageView) findViewById(R.id.iv_equipment_location_loading);
        mDialProgress = (DialProgressView) findViewById(R.id.dialprogress_check_equipment);
        mDialProgress.beginContinue(true);
        mDialProgress.setInterpolator(new AccelerateInterpolator());
        mDialProgress.setOnValueChangeListener(new DialProgressView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {

            }
        });
        mProgressValueTV = (TextView) findViewById(R.id.tv_progress_value);
        mProgressResultTV = (TextView) findViewById(R.id.tv_progress_result);
        mGpsWrongLL = (LinearLayout) findViewById(R.id.ll_equipment_gps_wrong);
        mGpsArrowIV = (ImageView) findViewById(R.id.iv_equipment_gps_arrow);
        // Every row is reset to unchecked here, and the location-on event is sent; the matching
        // off event is sent from onReceiveLocation.
        setDefaultView();
    }

    /**
     * 设置显示范围：默认
     */
    private void setDefaultView() {
        mNetworkIV.setImageResource(R.drawable.ic_check_equipment_hook_uncheck);
        mNetworkTV.setText(getResources().getString(R.string.text_check_equipment_nocheck));
        mGpsIV.setImageResource(R.drawable.ic_check_equipment_hook_uncheck);
        mGpsTV.setText(getResources().getString(R.string.text_check_equipment_nocheck));
        mCarstartIV.setImageResource(R.drawable.ic_check_equipment_hook_uncheck);
        mCarstartTV.setText(getResources().getString(R.string.text_check_equipment_nocheck));
        mOBDIV.setImageResource(R.drawable.ic_check_equipment_hook_uncheck);
        mOBDTV.setText(getResources().getString(R.string.text_check_equipment_nocheck));
        mLocationIV.setImageResource(R.drawable.ic_check_equipment_hook_uncheck);
        mLocationTV.setText(getResources().getString(R.string.text_check_equipment_nocheck));
        // The dial starts at 0 and the status line shows the loading text until the first check
        // updates them.
        mDialProgress.setmValue(0);
        mProgressResultTV.setText(getResources().getString(R.string.text_check_equipment_loading));
        //通知打开定位
        EventUtil.sendNormalEvent(new LocToggleEvent(true));

    }

    /**
     * 设备项进行设备检查
     */
    private void startDeviceCheck() {
        // Spinners start on the three server-backed rows before the request. Only deviceComplete
        // stops them, and every callback outcome reaches it, either directly or through
        // deviceCallBackError.
        startLoadingAnimation(mCarstartLoadingIV, mCarstartTV);
        startLoadingAnimation(mOBDLoadingIV, mOBDTV);
        startLoadingAnimation(mLocationLoadingIV, mLocationTV);
        // 告诉服务器，客户端开始检测设备了
        String lat = getPreferenceHelper().getLocationLatitude();
        String lng = getPreferenceHelper().getLocationLongitude();
        // Precondition: getDbHelper().getDriver() must return a driver here, because its car
        // number is read without a check.
        getApi().deviceCheck(getPreferenceHelper().getToken(), getDbHelper().getDriver().getCarNum(), lat, lng, new DeviceCheckCallback());
    }

    /**
     * 检查网络
     */
    private void checkNetwork() {
        startLoadingAnimation(mNetworkLoadingIV, mNetworkTV);
        // The result is decided synchronously, so the spinner started just above is hidden again
        // in the same pass. A missing network adds one to mErrorCount.
        if (!AndyUtils.isNetworkAvailable(this)) {
            mNetworkIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
            mNetworkTV.setText(getResources().getString(R.string.text_check_equipment_network_no));
            mErrorCount++;
        } else {
            mNetworkIV.setImageResource(R.drawable.ic_check_equipment_hook_check);
            mNetworkTV.setText(getResources().getString(R.string.text_check_equipment_complete));
        }
        addProgressValue();
        updateResultTV();
        mNetworkLoadingIV.setVisibility(View.GONE);
        mNetworkLoadingIV.clearAnimation();
        mNetworkTV.setVisibility(View.VISIBLE);
    }

    /**
     * 检查GPS
     */
    private void checkGPS() {
        String gpsTV = null;
        startLoadingAnimation(mGpsLoadingIV, mGpsTV);
        // GPS passes only when the cached address, latitude and longitude are all non-empty. For
        // example, a cached latitude and longitude with an empty address still fails and counts
        // one error.
        if (!StringUtils.isEmpty(getPreferenceHelper().getLocationAddress()) && !StringUtils.isEmpty(getPreferenceHelper().getLocationLatitude()) && !StringUtils.isEmpty(getPreferenceHelper().getLocationLongitude())) {
            gpsTV = getResources().getString(R.string.text_check_equipment_complete);
            mGpsIV.setImageResource(R.drawable.ic_check_equipment_hook_check);
            // On a pass the listener is removed and the arrow hidden, so the row can open the
            // position screen only while its check is failing.
            mGpsWrongLL.setOnClickListener(null);
            mGpsArrowIV.setVisibility(View.GONE);
        } else {
            gpsTV = getResources().getString(R.string.text_check_equipment_gps_no);
            mGpsIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
            mGpsWrongLL.setOnClickListener(this);
            mGpsArrowIV.setVisibility(View.VISIBLE);
            mErrorCount++;
        }
        addProgressValue();
        updateResultTV();
        mGpsTV.setText(gpsTV);
        mGpsLoadingIV.setVisibility(View.GONE);
        mGpsLoadingIV.clearAnimation();
        mGpsTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Only the GPS row is registered with this listener, and only after its check fails.
        if (viewID == R.id.ll_equipment_gps_wrong) {
            // The route string must equal the @Route path declared on CheckPosActivity, or
            // navigation has no target.
            ARouter.getInstance().build("/MenuSetting/CheckPosActivity").withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(this);
        }
    }

    /**
     * 异步联网回调失败
     */
    private void deviceCallBackError() {
        // Every error outcome treats all three server rows as failed: the dial is set to 60 and
        // the count rises by 3. For example, network passed and GPS failed gives 1, so the final
        // count is 4.
        mDialProgress.setmValue(60);
        mErrorCount += 3;
        mCarstartIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
        mCarstartTV.setText(getResources().getString(R.string.text_check_equipment_carstart_no));
        mOBDIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
        mOBDTV.setText(getResources().getString(R.string.text_check_equipment_obd_no));
        mLocationIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
        mLocationTV.setText(getResources().getString(R.string.text_check_equipment_location_no));
        // Here the count is at least 3, so updateResultTV always takes its error branch and
        // colours the dial color_ff3a05.
        deviceComplete();
        mProgressResultTV.setText(getResources().getString(R.string.text_check_equipment_loading_complete));

    }

    /**
     * 异步回调完成&结束加载动画
     */
    private void deviceComplete() {
        // The flag must be set before updateResultTV at the end, which reads it to choose the
        // final wording rather than the in-progress one.
        isCheckComplete = true;
        mCarstartLoadingIV.setVisibility(View.GONE);
        mCarstartLoadingIV.clearAnimation();
        mCarstartTV.setVisibility(View.VISIBLE);
        mOBDLoadingIV.setVisibility(View.GONE);
        mOBDLoadingIV.clearAnimation();
        mOBDTV.setVisibility(View.VISIBLE);
        mLocationLoadingIV.setVisibility(View.GONE);
        mLocationLoadingIV.clearAnimation();
        mLocationTV.setVisibility(View.VISIBLE);
        updateResultTV();
    }

    /**
     * 更新结果文字
     */
    private void updateResultTV() {
        if (isCheckComplete) {
            mProgressResultTV.setVisibility(View.VISIBLE);
            mProgressResultTV.setText(getResources().getString(R.string.text_check_equipment_loading_complete));
            if (mErrorCount != 0) {
                mProgressValueTV.setTextColor(getResources().getColor(R.color.white));
                mProgressValueTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                SpannableString span = new SpannableString(getResources().getString(R.string.text_check_equipment_result, String.valueOf(mErrorCount)));
                // The spans use fixed character indexes into the formatted resource text: index 2
                // here and index 3 in the in-progress branch. Each covers one character, so it
                // marks the whole count only while the count is a single digit at that place. The
                // two local checks add at most 1 each and one server outcome adds at most 3, so
                // the count stays at or below 5.
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff3a05)), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(24, true), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mProgressValueTV.setText(span);
                mDialProgress.setProgressColor(getResources().getColor(R.color.color_ff3a05));
            } else {
                // With no errors after completion the status line is hidden and the dial turns
                // color_9bff26. Callers then set text on this hidden view, and it stays out of
                // sight.
                mProgressResultTV.setVisibility(View.GONE);
                mProgressValueTV.setText(getResources().getString(R.string.text_check_equipment_progress_success));
                mProgressValueTV.setTextColor(getResources().getColor(R.color.white));
                mDialProgress.setProgressColor(getResources().getColor(R.color.color_9bff26));
            }
        } else {
            mProgressResultTV.setVisibility(View.VISIBLE);
            mProgressResultTV.setText(getResources().getString(R.string.text_check_equipment_loading));
            // While checks are running only the count text changes; the dial colour is set only
            // once the check is complete.
            if (mErrorCount != 0) {
                mProgressValueTV.setTextColor(getResources().getColor(R.color.white));
                mProgressValueTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                SpannableString span = new SpannableString(getResources().getString(R.string.text_check_equipment_loading_result, String.valueOf(mErrorCount)));
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff3a05)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(24, true), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mProgressValueTV.setText(span);
            } else {
                mProgressValueTV.setText(getResources().getString(R.string.text_check_equipment_result_noerror));
            }
        }
    }

    /**
     * 改变圆盘指针
     */
    private void addProgressValue() {
        // Sets the dial to the fixed value 20 on every call rather than adding to it. After the
        // local checks and any answered server keys it reads 20, and only deviceCallBackError
        // moves it further, to 60.
        mDialProgress.setmValue(20);
    }

    /**
     * 设备检查联网回调
     */
    class DeviceCheckCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject response) {
            // The catch restores this value so errors added for keys handled before the throw are
            // not counted twice. Example: before is 1, startUp of 0 adds 1, then a non-integer
            // obdPosition throws. Restoring to 1 makes deviceCallBackError end at 4, not 5.
            int errorCountBefore = mErrorCount;
            try {
                if (response != null) {
                    //0 点火没有成功 1点火成功
                    if (response.has("startUp")) {
                        if (response.getInt("startUp") == 1) {
                            mCarstartIV.setImageResource(R.drawable.ic_check_equipment_hook_check);
                            mCarstartTV.setText(getResources().getString(R.string.text_check_equipment_complete));
                        } else {
                            mCarstartIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
                            mCarstartTV.setText(getResources().getString(R.string.text_check_equipment_carstart_no));
                            mErrorCount += 1;
                        }
                        addProgressValue();
                    }

                    if (response.has("obdPosition")) {
                        if (response.getInt("obdPosition") == 1) {
                            mOBDIV.setImageResource(R.drawable.ic_check_equipment_hook_check);
                            mOBDTV.setText(getResources().getString(R.string.text_check_equipment_complete));
                        } else {
                            mOBDIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
                            mOBDTV.setText(getResources().getString(R.string.text_check_equipment_obd_no));
                            mErrorCount += 1;
                        }
                        addProgressValue();
                    }

                    if (response.has("carAndPhoneDistance")) {
                        if (response.getInt("carAndPhoneDistance") == 1) {
                            mLocationIV.setImageResource(R.drawable.ic_check_equipment_hook_check);
                            mLocationTV.setText(getResources().getString(R.string.text_check_equipment_complete));
                        } else {
                            mLocationIV.setImageResource(R.drawable.ic_check_equipment_hook_wrong);
                            mLocationTV.setText(getResources().getString(R.string.text_check_equipment_location_no));
                            mErrorCount += 1;
                        }
                        addProgressValue();
                    }
                    // This is reached even when the body has none of the three keys, so the
                    // spinners stop whenever a non-null body arrives.
                    deviceComplete();
                    // This runs after updateResultTV has already chosen visibility, so in the
                    // no-error case the text lands on a hidden view.
                    mProgressResultTV.setText(getResources().getString(R.string.text_check_equipment_loading_complete));
                } else {
                    deviceCallBackError();
                }
            } catch (Exception e) {
                // A non-integer value makes getInt throw. The catch then marks all three device
                // items wrong, including any already shown as passed, and adds 3 errors to the
                // count held before this response.
                e.printStackTrace();
                mErrorCount = errorCountBefore;
                deviceCallBackError();
            }
        }

        @Override
        public void onError(int statusCode, String error_msg) {
            // A server-reported error and a transport failure are handled exactly like a null
            // body: all three rows are failed.
            deviceCallBackError();
        }

        @Override
        public void onFailure(Throwable e) {
            deviceCallBackError();
        }
    }

    /**
     * 开始加载动画
     *
     * @param loadingIV
     * @param tv
     */
    private void startLoadingAnimation(final ImageView loadingIV,final TextView tv) {
        tv.setVisibility(View.GONE);
        loadingIV.setVisibility(View.VISIBLE);
        // Because the Runnable is posted, the rotation starts on a later pass of mHandler's queue,
        // after the calling method has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(CheckEquipmentActivity.this, R.anim.rotate_loading);
                loadingIV.startAnimation(animation);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here; the location observer was already removed in onStop.
        super.onDestroy();
    }
}
