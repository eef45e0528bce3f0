/*
 * Runs a driver's face-recognition sign-in screen: it reads the cached sign-in time slots, shows
 * the driver's position on a map, and uploads a face capture for the slot containing the current
 * time. From onStart, a one-second timer refreshes the clock and calls handleSignInState. That
 * method picks the current slot, sets the button through setSignInBtnState and triggers the
 * one-time status load in initData. Location fixes arrive through onReceiveLocation into
 * mDriverLatLng and mAddress, which gate the button and fill the upload. A tap opens the liveness
 * screen, a LivenessEvent becomes a multipart request in signIn, and success records the slot in
 * ACache so later ticks show it as signed.
 */
package cn.veldevex.menusetting.driver.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.base.ILocationObserver;
import cn.veldevex.app.driver.commonlib.event.LivenessEvent;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.model.CommonLocation;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.ACache;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.LookForView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.map.CommonMapFragment;
import cn.veldevex.app.driver.map.utils.MarkerMoveUtil;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;
import cn.veldevex.menusetting.driver.model.SignInTime;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * As an ILocationObserver it receives fixes only between onStart and onStop, while it is
 * registered with BaseApplication.
 */
public class FaceSignInFragment extends BaseFragment implements View.OnClickListener, ILocationObserver {

    private TextView tvSignInTime,tvSignInTip;
    private TextView tvSignIn;
    private Button btnSignIn;
    /**
     * Null until the first location fix. markerDriver creates it on that fix and moves it on later
     * ones.
     */
    private Marker mDriverMarker;
    private LookForView lookForView;
    private Drawable hadSignInDrawable;
    private CommonMapFragment mapFragment;
    /**
     * Null until the first fix. handleSignInState and the sign-in tap both treat null as having no
     * position yet, and the upload reads it for the lat and lng fields.
     */
    private LatLng mDriverLatLng;
    private Driver mDriver;
    /**
     * Last address passed through markerDriver, or the text_get_loc string when a fix had no
     * address. It is sent as the address form field.
     */
    private String mAddress;

    private TextView tvCurrentTime;

    /**
     * Created in onStart and cancelled in onStop, so a timer runs only while the fragment is
     * started.
     */
    private Timer timer;

    private boolean needRefreshSignInTime = false;
    /**
     * Formats the per-second clock in tvCurrentTime. It is only used inside the runnable posted to
     * the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    private List<SignInTime> list;
    /**
     * ACache key for the slot containing the current time: the date as yyyy-MM-dd directly
     * followed by start-end. It is empty when no slot matches and is rebuilt on every tick.
     */
    private String currentSignInTime;
    /**
     * Cleared before the first status request, so initData asks the server at most once per
     * fragment instance, even if that request fails.
     */
    private boolean needLoadSignState = true;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view lookups and the first state evaluation happen here, so the views
        // handleSignInState writes to exist before the timer started in onStart calls it again.
        View view = inflater.inflate(R.layout.fragment_face_sign_in,container,false);
        initView(view);
        return view;
    }

    /**
     * 获取当前时段的签到状态（只加载一次）
     */
    private void initData() {
        // Runs only when a slot is current. Outside all slots currentSignInTime is empty, and the
        // check is repeated on each tick until a slot begins.
        if (!TextUtils.isEmpty(currentSignInTime) && needLoadSignState){
            // Cleared before the request is sent, so ticks that arrive while it is in flight do
            // not issue duplicates.
            needLoadSignState = false;
            showProgressDialog("获取数据中...");
            getApi().initData(getPreferenceHelper().getToken(), new CallbackHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    dismissProgressDialog();
                    // A signStatus of 2 is stored under the current slot key, exactly as a
                    // successful signIn stores it. The next timer tick then finds the key and
                    // switches the button to state 1.
                    if (response.optInt("signStatus") == 2){
                        ACache.get(getBaseActivity()).put(currentSignInTime,"true",14400);
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    super.onError(code, errMsg);
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    dismissProgressDialog();
                }
            });
        }

    }

    private void initView(View view) {
        tvSignInTime = view.findViewById(R.id.tv_sign_in_time);
        tvSignInTime.setOnClickListener(this);
        btnSignIn = view.findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);
        tvSignInTip = view.findViewById(R.id.tv_sign_in_tip);
        tvSignIn = view.findViewById(R.id.tv_sign_in);
        tvCurrentTime = view.findViewById(R.id.tv_current_time);

        // Reused as the map info-window content on every markerDriver call.
        lookForView = new LookForView(getBaseActivity());

        // State 1 shows this drawable through setCompoundDrawables, which draws with the
        // drawable's own bounds, so the bounds are set once here.
        hadSignInDrawable = getResources().getDrawable(R.drawable.face_ic_sign_in_complete);
        // 设置图片大小（原始大小）
        hadSignInDrawable.setBounds(0,0,hadSignInDrawable.getIntrinsicWidth(),hadSignInDrawable.getIntrinsicHeight());

        // Supplies phone and name for the upload. Its isWork flag decides whether onStart and
        // onStop send LocToggleEvent.
        mDriver = getDbHelper().getDriver();
        mapFragment = (CommonMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        // User gestures are off, so the camera moves only through animateCameraToLatLng in
        // markerDriver.
        mapFragment.setAllGesturesEnabled(false);
        Gson gson = new Gson();
        // Slots come from the cached signTimeSection JSON. handleSignInState iterates this list;
        // with no cached section (the platform set no slots) it is empty rather than null.
        list = gson.fromJson(ACache.get(getBaseActivity()).getAsString("signTimeSection"),new TypeToken<List<SignInTime>>(){}.getType());
        if (list == null) list = new java.util.ArrayList<>();
        // First evaluation, before onStart starts the timer.
        handleSignInState();
    }

    /**
     * 根据当前时间所在的签到时段刷新签到状态
     */
    private void handleSignInState() {
        // Reset on every call, so leaving a slot clears the key and initData stops qualifying.
        currentSignInTime = "";
        StringBuilder alarmTime = new StringBuilder();
        StringBuilder currentTime = new StringBuilder();
        boolean shouldSignIn = false;
        // Every slot is scanned. If several contain the current time, the last one in the list
        // sets currentSignInTime. Every slot is added to both summaries either way.
        for (SignInTime time : list){
            if (isBelong(time.getStartTime(),time.getEndTime())){
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = format1.format(curDate);
                // For a slot from 08:00 to 09:00, the key is the yyyy-MM-dd date immediately
                // followed by 08:00-09:00, with no separator, so the key changes every day.
                currentSignInTime = str + time.getStartTime() + "-" + time.getEndTime();
                shouldSignIn = true;
            }
            // For slots 08:00-09:00 and 13:00-14:00, alarmTimes becomes 08:00;13:00; and
            // currentTime becomes 08:00-09:00;13:00-14:00;
            alarmTime.append(time.getStartTime()+";");
            currentTime.append(time.getStartTime() + "-" +time.getEndTime() + ";");
        }
        // Inside a slot with a fix gives 0 (button enabled), inside a slot without a fix gives -2,
        // and outside every slot gives -1. Because this runs every second, a fix that arrives
        // later enables the button on the next tick.
        if (shouldSignIn){
            if (mDriverLatLng != null){
                setSignInBtnState(0);
            }else{
                setSignInBtnState(-2);
            }
        }else{
            setSignInBtnState(-1);
        }

        // getString and ACache below need an attached fragment. The button state chosen above has
        // already been applied to the views.
        if (!isAdded()) return;
        tvSignInTime.setText(String.format(getString(R.string.face_sign_in_time), currentTime.toString()));
        ACache.get(getBaseActivity()).put("alarmTimes",alarmTime.toString());
        if (!TextUtils.isEmpty(currentSignInTime)) {
            // A cached entry for the current key, written by signIn or initData, overrides the
            // state chosen above with 1 (signed).
            if (!TextUtils.isEmpty(ACache.get(getBaseActivity()).getAsString(currentSignInTime))){
                setSignInBtnState(1);
            }
        }
        // Called on every tick, while needLoadSignState limits it to a single request.
        initData();
    }

    /**
     *  判断当前时间是否在[startTime, endTime]区间，注意时间格式要一致
     *
     *  @param startTime 开始时间
     *  @param endTime 结束时间
     */
    public  boolean isBelong(String startTime, String endTime) {
        // Start and end are parsed with HH:mm, and the current time is formatted and re-parsed
        // with HH:mm:ss. All three are therefore times of day on the same base date, and only
        // clock time is compared. For example, 08:30:15 lies between 08:00 and 09:00.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf_ss = new SimpleDateFormat("HH:mm:ss");
        Date now = null;
        Date start = null;
        Date end = null;
        try{
            now = sdf_ss.parse(sdf_ss.format(new Date()));
            start= sdf.parse(startTime);
            end = sdf.parse(endTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        // AndyUtils.belongCalendar makes the actual in-range decision.
        return AndyUtils.belongCalendar(now, start, end);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tap is refused without a location fix, because the later upload sends its latitude
        // and longitude.
        if (id == R.id.btn_sign_in) {
            if (mDriverLatLng != null) {
                Bundle bundle = new Bundle();
                // Passes the face sign-in liveness preference as isLiveness, together with the
                // driver's phone, to the routed screen.
                bundle.putBoolean("isLiveness", getPreferenceHelper().getRiskFaceSigninLiveness());
                bundle.putString("phone", getDbHelper().getDriver().getPhone());
                // The screen is opened by its route path. The fragment's next step is the
                // LivenessEvent handled in onEventMainThread.
                ARouterUtils.startActivity(getBaseActivity(), "/NewDriver/LivenessActivity", true, bundle, R.anim.slide_in_right, R.anim.slide_out_left);
            }else{
                ToastUtils.error("还没有定位成功");
            }
        } else if (id == R.id.tv_sign_in_time) {
            if (needRefreshSignInTime) {
                needRefreshSignInTime = false;
                showProgressDialog(getString(R.string.face_sign_in_time_loading_toast));
            }
        }
    }

    /**
     * 提交签到信息
     */
    private void signIn(MultipartBody build) {
        showProgressDialog(getString(R.string.face_sign_in_loading_toast));
        getApi().signIn(getPreferenceHelper().getToken(), build, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                dismissProgressDialog();
                ToastUtils.success(R.string.face_sign_in_success);
                // Success switches the button to signed and caches the slot key, so later ticks
                // keep the signed state while the entry stays in ACache and the slot is unchanged.
                setSignInBtnState(1);
                ACache.get(getBaseActivity()).put(currentSignInTime,"true",14400);
            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
                dismissProgressDialog();
                // Codes below 20000 get a message per listed code, with a common face-detect
                // message for any other code in that range. Codes of 20000 and above all show the
                // generic sign-in failure.
                if (code < 20000) {
                    if(code == -1101){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_1101));
                    } else if(code == -1305){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_1305));
                    } else if(code == -5001){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5001));
                    } else if(code == -5002){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5002));
                    } else if(code == -5007){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5007));
                    }else if(code == -5008){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5008));
                    }else if(code == -5012){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5012));
                    }else if(code == -5013){
                        ToastUtils.error(getString(R.string.toast_face_detect_error_5013));
                    }else {
                        ToastUtils.error(getString(R.string.toast_face_detect_error_common));
                    }
                } else{
                    ToastUtils.error(getString(R.string.toast_signin_fail));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgressDialog();
                ToastUtils.error(R.string.face_sign_in_failed);
            }
        });

    }

    /**
     * 处理刷脸得到的结果
     */
    public void onEventMainThread(LivenessEvent eventBean){
        EventUtil.removeEvent(eventBean);
        // 拿到视频和照片路径
        File videoFile = new File(eventBean.video);
        File imgFile = new File(String.valueOf(eventBean.img));
        // Aborts when the image is missing, or the video for a live check; otherwise the upload proceeds.
        if (!imgFile.exists() || (eventBean.isLiveCheck && !videoFile.exists())){
            ToastUtils.info(R.string.toast_media_record_fail);
            return;
        }
        // Form fields: phone and name from the stored driver, the last address from markerDriver,
        // isLiveCheck as 1 or -1, mouseCode only when present, then lat and lng from the latest
        // fix.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("phone", mDriver.getPhone());
        builder.addFormDataPart("name", mDriver.getName());
        builder.addFormDataPart("address",mAddress);
        builder.addFormDataPart("isLiveCheck", eventBean.isLiveCheck ? "1" : "-1");
        if (!TextUtils.isEmpty(eventBean.mouseCode)) {
            builder.addFormDataPart("mouseCode", eventBean.mouseCode);
        }
        builder.addFormDataPart("lat",String.valueOf(mDriverLatLng.latitude));
        builder.addFormDataPart("lng",String.valueOf(mDriverLatLng.longitude));
        MediaType mediaType = MediaType.parse("image/jpeg");
        MediaType videoType = MediaType.parse("video/*");
        // Both branches attach the image as a JPEG img part. Only a live check adds the video
        // part.
        if (eventBean.isLiveCheck) {
            RequestBody body = RequestBody.create(mediaType ,imgFile);
            builder.addFormDataPart("img",imgFile.getName(),body);
            RequestBody video = RequestBody.create(videoType,videoFile);
            builder.addFormDataPart("video",videoFile.getName(),video);
        }else {
            RequestBody body = RequestBody.create(mediaType ,imgFile);
            builder.addFormDataPart("img",imgFile.getName(),body);
        }
        // FORM makes the body multipart/form-data. OkHttp's builder would otherwise default to
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        signIn(builder.build());
    }

    private void markerDriver(LatLng driverLatLng,String formatAddress,String address) {
        // Locks on CheckPosActivity.class, so it runs one at a time with any other code holding
        // that same class lock.
        synchronized (CheckPosActivity.class) {
            // A null position leaves the marker and mAddress untouched.
            if (driverLatLng == null){
                return;
            }
            if (TextUtils.isEmpty(address)){
                address = getString(R.string.text_get_loc);
            }
            mAddress = address;
            // The first fix adds the marker. Later fixes animate it from its old position with
            // MarkerMoveUtil and then set the final position directly.
            if (mDriverMarker == null) {
                MarkerOptions options = new MarkerOptions()
                        .position(driverLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.face_sign_in_map_location))
                        .anchor(0.5f,0.5f)
                        .zIndex(7);
                mDriverMarker = mapFragment.addMarker(options);
            } else {
                MarkerMoveUtil.moverMarker(mDriverMarker, mDriverMarker.getPosition(), driverLatLng);
                mDriverMarker.setPosition(driverLatLng);
            }
            // Every fix re-centres the camera at zoom 15.5.
            mapFragment.animateCameraToLatLng(driverLatLng, 15.5F);
            lookForView.setText(String.format(getString(R.string.face_sign_in_location), address));
            // The icon is anchored at its centre (0.5, 0.5), so minus half its bitmap height is
            // the distance from the point to the icon's top edge. That value is passed as the
            // info-window offset.
            int height = -mDriverMarker.getIcon().getBitmap().getHeight() / 2;
            mapFragment.showInfoWindow(lookForView, mDriverMarker, height);
        }
    }

    /**
     * -2 means in a slot without a fix, -1 outside all slots, 0 ready to sign and 1 already
     * signed. Only 0 enables the button, and only 1 hides the clock and shows the completion icon.
     * Any other value changes nothing.
     */
    private void setSignInBtnState(int state){
        switch (state){
            case -2:
                btnSignIn.setEnabled(false);
                tvCurrentTime.setVisibility(View.VISIBLE);
                tvSignIn.setCompoundDrawables(null,null,null,null);
                tvSignIn.setText(R.string.text_face_can_not_sign_in);
                tvSignInTip.setText(R.string.text_face_can_not_sign_in_gps_tip);
                break;
            case -1:
                btnSignIn.setEnabled(false);
                tvCurrentTime.setVisibility(View.VISIBLE);
                tvSignIn.setCompoundDrawables(null,null,null,null);
                tvSignIn.setText(R.string.text_face_can_not_sign_in);
                tvSignInTip.setText(R.string.text_face_can_not_sign_in_tip);
                break;
            case 0:
                btnSignIn.setEnabled(true);
                tvCurrentTime.setVisibility(View.VISIBLE);
                tvSignIn.setCompoundDrawables(null,null,null,null);
                tvSignIn.setText(R.string.text_face_sign_in);
                tvSignInTip.setText(R.string.text_face_sign_in_tip);
                break;
            case 1:
                btnSignIn.setEnabled(false);
                tvCurrentTime.setVisibility(View.GONE);
                tvSignIn.setCompoundDrawables(null,hadSignInDrawable,null,null);
                tvSignIn.setText(R.string.text_face_had_sign_in);
                tvSignInTip.setText(R.string.text_face_had_sign_in_tip);
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Location listening and the timer start here and are undone in onStop, so they pair with
        // each start of the fragment.
        startListenLocation();
        // For a driver whose isWork is false, LocToggleEvent(true) is sent here and
        // LocToggleEvent(false) in onStop.
        if (mDriver != null) {
            if (!mDriver.isWork()) {
                EventUtil.sendNormalEvent(new LocToggleEvent(true));
            }
        }
        timer = new Timer();
        // Fires immediately and then every 1000 ms on the Timer's own thread. The work is posted
        // to the UI thread because it touches views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // getBaseActivity can be null once the fragment is detached, in which case the
                // tick does nothing.
                if (getBaseActivity() != null) {
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCurrentTime.setText(sdf.format(new Date()));
                            if (list != null){
                                // Guards handleSignInState's getString and ACache calls on ticks
                                // that land after the fragment is no longer added.
                                if (isAdded()) {
                                    handleSignInState();
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopListenLocation();
        if (mDriver != null) {
            if (!mDriver.isWork()) {
                EventUtil.sendNormalEvent(new LocToggleEvent(false));
            }
        }
        // Cancelling stops further ticks. Nulling the field lets onStart create a fresh Timer,
        // since a cancelled Timer cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startListenLocation() {
        // Registers with the application so that each later fix reaches onReceiveLocation.
        BaseApplication.getInstance().addLocationObserver(this);
    }

    private void stopListenLocation() {
        BaseApplication.getInstance().removeLocationObserver(this);
    }

    @Override
    public void onReceiveLocation(CommonLocation location) {
        // Stores the fix before marking it, so the next tick's handleSignInState sees a non-null
        // position.
        mDriverLatLng = new LatLng(location.getLatitude() , location.getLongitude());
        markerDriver(mDriverLatLng,location.getFormatAddress(),location.getAddress());
    }
}
