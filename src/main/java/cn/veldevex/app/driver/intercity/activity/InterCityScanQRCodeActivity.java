/*
 * Runs a camera barcode scanner that accepts only numeric riding codes and sends each one to the
 * server with the schedule id from the launching intent to check a ticket. The surface callbacks,
 * onResume and the permission callbacks all lead to initCamera, which opens the shared
 * CameraManager driver and creates the CaptureActivityHandler that delivers decodes to
 * handleDecode. A rejected or failed code asks that handler to restart preview after one second. A
 * confirmed code, or an InputcodeSuccessEvent from the manual-entry screen, posts
 * QRcodeSuccessEvent, closes the camera and finishes. The handler field and hasSurface are shared
 * by all these paths, and each exit path closes the camera before finishing.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.event.InputcodeSuccessEvent;
import cn.veldevex.app.driver.intercity.event.QRcodeSuccessEvent;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yanzhenjie.permission.AndPermission;
import com.zxing.activity.ICaptureActivity;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class InterCityScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, ICaptureActivity, View.OnClickListener {

    private static final String TAG = "bmkp--" + InterCityScanQRCodeActivity.class.getSimpleName();

    /**
     * Scale for both channels in MediaPlayer.setVolume, on its 0.0 to 1.0 range.
     */
    private static final float  BEEP_VOLUME      = 0.10f;
    /**
     * Vibration length in milliseconds for each decode.
     */
    private static final long   VIBRATE_DURATION = 200L;

    private SurfaceView                 mSurfaceView;
    private ViewfinderView              mViewfinderView;
    private ImageButton                 mBackBtn;
    private TextView                    mTipsTV;

    private LinearLayout                mCheckCodeLL;

    private TextView                    mLightTV;
    private CheckBox                    mLightCB;
    private LinearLayout                mOpenLightLL;

    /**
     * Set only between surfaceCreated and surfaceDestroyed; onResume and the permission callbacks
     * open the camera only while it is true, because openDriver needs a live holder.
     */
    private boolean                       hasSurface;
    /**
     * Recomputed on every onResume from the ringer mode.
     */
    private boolean                       playBeep;
    private boolean                       vibrate;

    /**
     * Passed unchanged to the CaptureActivityHandler constructor; onResume resets both this and
     * characterSet to null.
     */
    private Vector<BarcodeFormat>       decodeFormats;
    private String                      characterSet;
    private InactivityTimer             inactivityTimer;
    private MediaPlayer                 mediaPlayer;
    private SurfaceHolder               mSurfaceHolder;
    /**
     * Non-null only while a preview is decoding; onPause and closeCamera quit it and set it to
     * null, and the server callbacks check for null before posting a restart.
     */
    private CaptureActivityHandler      handler;

    /**
     * Last decoded text, passed on to checkInputCode.
     */
    private String                      mPayCode;
    private double                      mMoney;
    private long                        scheduleID;
    private Driver                      mDriver;
    private NewOrder                    mOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);

        // Defaults to 0 when no schedule id is passed; it is sent with every code check and
        // forwarded to the manual-entry screen.
        scheduleID = getIntent().getLongExtra("scheduleID", 0);

        initView();
        // The callback is registered before the surface exists, so surfaceCreated is what first
        // opens the camera; CameraManager.init must run before any CameraManager.get() call.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // The outcome arrives in permissionCallBack.
        checkCameraPermission();
        setTipsPosition();

        mMoney =  getIntent().getDoubleExtra("money",0);

        mDriver = getDbHelper().getDriver();
    }

    /**
     * Places the tip below a centred box 70% of the screen width wide and 90% of that tall.
     * Example on a 1080x1920 screen: cropWidth 756, cropHeight 680 (680.4 truncated), y = (1920 -
     * 680) / 2 + 680 = 1300 plus 12dp. Posting to the view defers the change until its layout
     * params exist.
     */
    private void setTipsPosition() {
        mTipsTV.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = getResources()
                        .getDisplayMetrics();
                int cropWidth = (int) (displayMetrics.widthPixels * 0.7);
                int cropHeight = (int) (cropWidth * 0.9);
                int y = (displayMetrics.heightPixels - cropHeight) / 2 + cropHeight
                        + ScreenUtils.dip2px(InterCityScanQRCodeActivity.this, 12);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTipsTV
                        .getLayoutParams();
                layoutParams.setMargins(0, y, 0, 0);
                mTipsTV.setLayoutParams(layoutParams);
            }
        });
    }

    private void initView() {
        mLightTV = (TextView) findViewById(R.id.tv_flashlight);
        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mBackBtn = (ImageButton) findViewById(R.id.ib_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCamera();
                finish();
            }
        });
        mTipsTV = (TextView) findViewById(R.id.tv_tip);
        mLightCB = (CheckBox) findViewById(R.id.ck_flashlight);
        mOpenLightLL = (LinearLayout) findViewById(R.id.ll_flashlight_btn);
        // The flashlight toggle is shown only on devices that report a camera flash.
        if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            mOpenLightLL.setVisibility(View.VISIBLE);
        }else {
            mOpenLightLL.setVisibility(View.GONE);
        }
        mOpenLightLL.setOnClickListener(this);

        //输入验票码
        mCheckCodeLL = (LinearLayout) findViewById(R.id.ll_input_ticketnum_btn);
        mCheckCodeLL.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When resuming with a surface still present, the camera reopens here; otherwise
        // surfaceCreated opens it later. The push-buffer type is ignored on API 11 and later.
        if (hasSurface) {
            initCamera(mSurfaceHolder);
        } else {
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep plays only in normal ringer mode, but vibrate is set to true on every resume,
        // so silent and vibrate modes still vibrate.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void permissionCallBack(boolean isComplete, int requestCode, List<String> deniedPermissions) {
        super.permissionCallBack(isComplete, requestCode, deniedPermissions);
        // When permission is granted, the camera opens only if the surface is ready; otherwise
        // surfaceCreated opens it.
        if (isComplete) {
            if (hasSurface) {
                initCamera(mSurfaceHolder);
            }
        } else {
            // A permanently denied permission leads to the system settings dialog; otherwise the
            // rationale dialog asks again.
            if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                showToSettingDialog();
            } else {
                showCheckPermissionDialog();
            }
        }
    }

    @Override
    public void settingCallBack(boolean isOK) {
        super.settingCallBack(isOK);
        if (isOK) {
            if (hasSurface) {
                initCamera(mSurfaceHolder);
            }
        } else {
            // Coming back from settings without the permission requests it again, which can lead
            // back to the same dialogs.
            checkCameraPermission();
        }
    }

    private void showCheckPermissionDialog() {
        showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                getString(R.string.permission_message_permission_rationale),
                getString(R.string.permission_resume),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        checkCameraPermission();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                },
                getString(R.string.permission_back),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, -1);
    }

    private void showToSettingDialog() {
        showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale),
                getString(R.string.permission_message_permission_rationale2),
                getString(R.string.permission_setting),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        toSettingPermissions();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                },
                getString(R.string.permission_back),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and dropped before the driver closes, and onResume builds both
        // again.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // Closing the driver turns the light off, so the counter and label start from off again.
        ifOpenLight = 0;
        mLightTV.setText(getString(R.string.text_open_light));
        mLightCB.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    /**
     * Each decode touches the inactivity timer and beeps or vibrates, then accepts only digit-only
     * text. Example: "123456" matches ^[0-9]*$ and goes to checkInputCode, while "12a456" fails
     * and preview restarts after 1000 ms. Empty text is rejected before the pattern is applied.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        mPayCode = rawResult.getText();
        LogHelper.d("tag", "扫码结果: " + mPayCode);

        if (TextUtils.isEmpty(mPayCode)) {
            ToastUtils.error(getString(R.string.text_scan_error));
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        } else {
            if (!TextUtils.isEmpty(mPayCode)) {
                Pattern pattern = Pattern.compile("^[0-9]*$");
                Matcher isNum = pattern.matcher(mPayCode);
                if (isNum.find()) {
                    ToastUtils.success(getString(R.string.text_scan_code_success));
                    checkInputCode(mPayCode);
                }else {
                    ToastUtils.error(getString(R.string.text_scan_error));
                    handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
                }
            } else {
                ToastUtils.error(getString(R.string.text_scan_error));
                handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
            }
        }
    }

    /**
     * Required by ICaptureActivity; decoded results arrive through handleDecode instead.
     */
    @Override
    public void scanResult(Object result) {

    }

    /**
     * Codes shorter than six characters are rejected here and preview restarts; "12345" fails,
     * "123456" is sent. Longer codes go to the server with the token, the database driver's id and
     * scheduleID, and the progress dialog stays up until a CallBack method dismisses it.
     */
    private void checkInputCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            ToastUtils.error(getString(R.string.text_scan_error));
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
            return;
        }
        showProgressDialog(getString(R.string.dialog_data_loading));
        getApi().checkRidingCode(getPreferenceHelper().getToken(),
                getDbHelper().getDriver().getId(),
                code,
                scheduleID,
                new CallBack());
    }

    /**
     * Inner class so it can reach the activity's handler, dialogs and finish; every outcome
     * dismisses the progress dialog first.
     */
    class CallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject responseObj) {
            super.onSuccess(responseObj);
            dismissProgressDialog();
            try {
                // An order from value of 6 selects the express message, and any other value
                // selects the ticket message. A parse failure is only logged, and the success
                // event, camera close and finish still run after it.
                IntercityOrder order = IntercityParseUtil.parseMode(responseObj,IntercityOrder.class,"order");
                if(order.getOrderFrom() == 6){
                    ToastUtils.success(getString(R.string.play_check_express_suc));
                    TTSUtils.getInstance().playText(getString(R.string.play_check_express_suc));
                }else{
                    ToastUtils.success(getString(R.string.inputcheck_code_success));
                    TTSUtils.getInstance().playText(getString(R.string.play_check_ticket_suc));
                }

            }catch (Exception e){
                Log.e("zhangn","CallBack : onSuccess==>" + e.getMessage());
            }
            EventUtil.sendEvent(new QRcodeSuccessEvent());
            closeCamera();
            finish();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.inputcheck_code_error));
            if (handler != null) {
                handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
            }
            TTSUtils.getInstance().playText(getString(R.string.play_check_ticket_fail));
        }
        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            dismissProgressDialog();
            ToastUtils.error(message);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
            }
            TTSUtils.getInstance().playText(getString(R.string.play_check_ticket_fail));
        }
    }


    @Override
    public void launchProduct(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
    }

    /**
     * An IOException or RuntimeException offers the permission settings and returns without a
     * handler, so nothing decodes until initCamera runs again. An existing handler is kept, so
     * each open creates at most one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            showOKCancelDialog("相机初始化失败",
                    "请检查是否授予应用相机权限",
                    "去设置",
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    /**
     * Builds the player once and reuses it; nothing is built while playBeep is false. The
     * descriptor is closed right after setDataSource. If an IOException occurs, the player is
     * dropped, so playBeepSoundAndVibrate only vibrates.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds after each play so that the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Toggle counter: an even value means the light is off and an odd value means it is on.
     * onPause resets it to 0.
     */
    int ifOpenLight = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_flashlight_btn) {
            openFlashLight();
        } else if (v.getId() == R.id.ll_input_ticketnum_btn) {
            gotoInputActivity();
        }
    }

    /**
     * Example: at 0 it calls openLight, shows the close label, then the counter becomes 1 and the
     * box is checked; at 1 it calls closeLight and the counter becomes 2, unchecked. A
     * RuntimeException skips the increment, so the counter, label and box stay as they were.
     */
    private void openFlashLight() {
        try {
            switch (ifOpenLight % 2) {
                case 0: {
                    CameraManager.get().openLight();
                    mLightTV.setText(getString(R.string.text_close_light));
                    break;
                }
                case 1: {
                    CameraManager.get().closeLight();
                    mLightTV.setText(getString(R.string.text_open_light));
                    break;
                }
            }
            ifOpenLight++;
            mLightCB.setChecked(ifOpenLight % 2 == 1);
        } catch (RuntimeException e) {
            showOKCancelDialog("相机初始化失败",
                    "请检查是否授予应用相机权限",
                    "去设置",
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toSettingPermissions();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, -1);
        }
    }

    private void gotoInputActivity() {
        // Forwards the same schedule id to the manual-entry screen; the InputcodeSuccessEvent
        // handled below is treated like a confirmed scan.
        Bundle bundle = new Bundle();
        bundle.putLong("scheduleID", scheduleID);
        ARouter.getInstance().build("/BmkpIntercityDriver/InputCheckedActivity")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .with(bundle).navigation(this);
    }

    /**
     * Handled the same way as a confirmed server check: relays QRcodeSuccessEvent, closes the
     * camera and finishes.
     */
    public void onEventMainThread(InputcodeSuccessEvent event) {
        EventUtil.removeEvent(event);
        EventUtil.sendEvent(new QRcodeSuccessEvent());
        closeCamera();
        finish();
    }

    @Override
    public void onBackPressed() {
        closeCamera();
        finish();
    }

    /**
     * Runs from several exit paths and again from onDestroy, so it can run more than once; the
     * null check skips a second handler quit, while closeDriver and the timer shutdown run each
     * time.
     */
    private void closeCamera(){
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();

        if(inactivityTimer != null){
            inactivityTimer.shutdown();
        }
    }


}
