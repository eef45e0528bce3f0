package cn.veldevex.app.driver.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.location.LocationHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.utills.ParseUtil;

import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.activity.ICaptureActivity;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租车扫码收款：扫乘客的付款码，按计价器金额（extra "money"）创建扫码订单，
 * 之后轮询支付结果（ConfirmPayTask → ScanCodePayEvent）
 */
public class ScanQRCodePayActivity extends BaseActivity implements SurfaceHolder.Callback, ICaptureActivity {

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private SurfaceView mSurfaceView;
    private ViewfinderView mViewfinderView;
    private SurfaceHolder mSurfaceHolder;
    private boolean hasSurface;
    private boolean playBeep;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private CaptureActivityHandler handler;

    private double mMoney;
    private String mPayCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        mMoney = getIntent().getDoubleExtra("money", 0);

        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCamera();
                finish();
            }
        });
        // 扫码收款无需手动输入验票码和手电筒
        findViewById(R.id.ll_input_ticketnum_btn).setVisibility(View.GONE);
        findViewById(R.id.ll_flashlight_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_tip)).setText("请扫描乘客的付款码，收款 " + mMoney + " 元");

        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera(mSurfaceHolder);
        }
        decodeFormats = null;
        characterSet = null;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        playBeep = audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        initBeepSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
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

    private void closeCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        inactivityTimer.shutdown();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            ToastUtils.error("相机初始化失败，请检查是否授予应用相机权限");
            return;
        } catch (RuntimeException e) {
            ToastUtils.error("相机初始化失败，请检查是否授予应用相机权限");
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 付款码为纯数字；其它内容提示失败并在 1 秒后重新扫描
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        mPayCode = rawResult.getText();
        LogHelper.d("tag", "扫码结果: " + mPayCode);
        if (TextUtils.isEmpty(mPayCode) || !mPayCode.matches("^[0-9]+$")) {
            ToastUtils.error(getString(R.string.text_scan_error));
            restartPreview();
            return;
        }
        ToastUtils.success(getString(R.string.text_scan_code_success));
        createScanOrder();
    }

    private void restartPreview() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        }
    }

    private void createScanOrder() {
        showProgressDialog(getString(R.string.dialog_data_loading));
        LocationHelper.getInstance().requestLocation(new LocationHelper.RequestLocationCallback() {
            @Override
            public void onSuccess(LatLng latLng) {
                sendScanOrder(latLng.latitude, latLng.longitude);
            }

            @Override
            public void onFail() {
                sendScanOrder(0, 0);
            }
        });
    }

    private void sendScanOrder(double latitude, double longitude) {
        Driver driver = getDbHelper().getDriver();
        if (driver == null) {
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.text_user_data_error));
            finish();
            return;
        }
        getApi().createScanOrder(getPreferenceHelper().getToken(),
                driver.getPhone(),
                driver.getBusinessId() == null ? 0 : driver.getBusinessId(),
                driver.getCity(),
                latitude,
                longitude,
                "",
                AndyUtils.getDeviceToken(getApplicationContext()),
                mPayCode,
                mMoney,
                new CreateScanOrderCallback());
    }

    class CreateScanOrderCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dismissProgressDialog();
            NewOrder order = null;
            try {
                order = ParseUtil.parseScanOrder(response);
            } catch (JSONException e) {
                LogHelper.e("tag", "parseScanOrder error: " + e.getMessage());
            }
            if (order != null && order.getId() != null) {
                // 支付结果由轮询任务查询，OrderService 播报
                OrderEventSendUtils.startConfirmPayPolling(order.getId());
            }
            ToastUtils.success("已发起收款，请等待乘客支付");
            closeCamera();
            finish();
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            dismissProgressDialog();
            ToastUtils.error(message);
            restartPreview();
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            dismissProgressDialog();
            ToastUtils.error(getString(R.string.toast_handle_failed));
            restartPreview();
        }
    }

    @Override
    public void scanResult(Object result) {
    }

    @Override
    public void launchProduct(String url) {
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

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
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
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
