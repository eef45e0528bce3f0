/*
 * Base screen for face capture. It asks for camera and microphone permission, inflates the layout
 * once both are granted, and feeds camera preview frames to a face-detect view that reports a face
 * inside a frame rectangle. Without liveness, a detected face triggers one still photo; it is
 * rotated by 270 degrees, compressed to photoPath, and handed to the onPictureTaken(String) hook.
 * With liveness, the start button begins a video recording that is scheduled to stop after 5
 * seconds, together with an on-screen countdown. A frame of that video is then saved to photoPath.
 * The countdown and recording timers share the mTimer/mTimerTask fields, which onPause cancels.
 */
package cn.veldevex.app.driver.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.utils.DensityUtil;
import cn.veldevex.app.driver.commonlib.utils.FileUtils;
import cn.veldevex.app.driver.commonlib.utils.ImageUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CardNumberView;
import cn.veldevex.app.driver.utills.RecordManager;
import cn.veldevex.app.driver.widget.CameraPreView;
import cn.veldevex.app.driver.widget.FaceDetectView;
import cn.veldevex.app.driver.widget.FaceframeView;
import cn.veldevex.app.driver.widget.SoundwaveView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LivenessCommonActivity extends ActionBarActivity implements CameraPreView.OnTakePicCallBack, CameraPreView.OnMediaOpenCallback, FaceDetectView.OnFaceDetectListener {
    private static final String TAG = "LivenessCommonActivity";
    /**
     * Request code for the combined camera and microphone permission request sent from
     * requestPermission.
     */
    protected static final int CAMERA_AUDIO = 0x4E1B;

    @BindView(R.id.camera_preview)
    CameraPreView mCameraPreView;
    @BindView(R.id.faceframe_view)
    FaceframeView mFaceframeView;
    @BindView(R.id.face_detector_surface)
    FaceDetectView faceDetectorSurface;

    @BindView(R.id.tv_common_tips)
    TextView tipTv;
    @BindView(R.id.tv_code)
    CardNumberView codeTv;
    @BindView(R.id.soundwave_view)
    SoundwaveView mSoundwaveView;
    @BindView(R.id.start_btn)
    Button startBtn;

    /**
     * Chooses between the video-liveness path and the single-photo path; read by onClick,
     * onDetected and setState.
     */
    protected boolean isLiveness;

    Timer mTimer;
    TimerTask mTimerTask;
    Handler mHandler;
    /**
     * Countdown value. launchTime resets it to 4, and TimerHandler shows it and decrements it on
     * each tick.
     */
    int time = 4;
    String photoPath;
    String videoPath;
    /**
     * Guards takePhoto so that at most one picture is requested per activity instance; the shown
     * code never sets it back to false.
     */
    boolean pictureTaken;
    MediaRecorder mMediaRecorder;
    RecordManager mRecordManager;
    /**
     * Text shown in codeTv during FACE_DETECTED and FACE_LIVENESS_COLLECTING, but only when it is
     * non-empty.
     */
    protected String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermission();
    }

    @OnClick({R.id.start_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn:
                setState(State.FACE_LIVENESS_COLLECTING);
                // setState has already run on the UI thread. Recording setup and the timers then
                // start on a worker thread, and countdown ticks reach the UI through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLiveness) {
                            startRecord();
                            launchTime();
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Views are inflated and bound only when both permissions are held. Otherwise the request is
     * sent and every bound view stays null, which is what onResume checks to retry.
     */
    protected void requestPermission() {
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            setContentView(R.layout.activity_liveness);
            ButterKnife.bind(this);
            initView();
        } else {
            AndPermission.with(this)
                    .requestCode(CAMERA_AUDIO)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .send();
        }
    }

    public abstract void init();

    private void initView() {
        // One-shot layout pass, because the listener removes itself: once the preview has a real
        // width, height is set to width / 0.75. For example, a width of 720 gives 960.
        mCameraPreView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    mCameraPreView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mCameraPreView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = Math.round(mCameraPreView.getWidth() / 0.75f);
                ViewGroup.LayoutParams layoutParams = mCameraPreView.getLayoutParams();
                layoutParams.height = height;
                mCameraPreView.setLayoutParams(layoutParams);
                // The same LayoutParams object is reused, so the detect overlay gets exactly the
                // preview's size.
                faceDetectorSurface.setLayoutParams(layoutParams);
            }
        });
        setDefaultBar("人脸采集");
        photoPath = FileUtils.getFilePath(this, "media") + File.separator + "IMG_TEMP.jpg";
        videoPath = FileUtils.getFilePath(this, "media") + File.separator + "VIDEO_TEMP.mp4";
        // Created here on the main thread, so messages sent from timer threads are handled on the
        // UI thread.
        mHandler = new TimerHandler(this);
        faceDetectorSurface.setCamera(mCameraPreView.getCamera());
        faceDetectorSurface.setPhotoPath(photoPath);
        // Preview frames go to the detect view, which also holds the camera and photoPath.
        mCameraPreView.setPreviewCallback(faceDetectorSurface);
        mCameraPreView.setOnCameraOpenCallback(this);
        // Subclass hook that runs only after every view and callback above is wired.
        init();
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity alive; a
     * cleared reference just drops the tick.
     */
    private static class TimerHandler extends Handler {
        WeakReference<LivenessCommonActivity> mRef;

        public TimerHandler(LivenessCommonActivity activity) {
            mRef = new WeakReference<LivenessCommonActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivenessCommonActivity activity = mRef.get();
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        // Trace from time = 4: the ticks show 4, 3, 2 and 1, then at 0 the tip is
                        // cleared and time becomes -1, which makes the timer task cancel itself.
                        if (activity.time < 1) {
                            activity.mFaceframeView.setTip(null);
                        } else {
                            activity.mFaceframeView.setTip("倒计时 " + activity.time);
                        }
                        activity.time--;
                    }
                    break;
            }
        }
    }

    /**
     * Grabs the frame at 1 microsecond (getFrameAtTime takes microseconds) and compresses it to
     * photoPath with the same settings as the still photo.
     */
    public void onRecordComplete(String videoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);
        Bitmap bitmap = retriever.getFrameAtTime(1);
        try {
            retriever.release();
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage());
        }
        ImageUtil.compressBitmap(bitmap, photoPath, 600, 100, Bitmap.CompressFormat.JPEG);
    }


    /**
     * May be called off the UI thread, so the dialog is posted with runOnUiThread. It offers
     * either the permission settings or leaving the screen.
     */
    @Override
    public void openCameraFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale)
                        , getString(R.string.permission_message_permission_rationale2)
                        , getString(R.string.permission_setting)
                        , new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                toSettingPermissions();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }
                        , getString(R.string.permission_back)
                        , new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        }, false, -1);
            }
        });
    }

    /**
     * Same dialog as openCameraFail, here for a failure to start media recording.
     */
    @Override
    public void openMediaStartFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTwoChoiceDialog(getString(R.string.permission_title_permission_rationale)
                        , getString(R.string.permission_message_permission_rationale2)
                        , getString(R.string.permission_setting)
                        , new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                toSettingPermissions();
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }
                        , getString(R.string.permission_back)
                        , new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        }, false, -1);
            }
        });
    }

    @Override
    public void onDetected() {
        // Detection callbacks are moved to the UI thread before views are touched. In the
        // single-photo path, detection immediately leads to a capture.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setState(State.FACE_DETECTED);
                if (!isLiveness) {
                    takePhoto();
                }
            }
        });
    }

    /**
     * The first tick comes after 1 s and then one every second, each only posting message 0 to
     * mHandler.
     */
    protected void launchTime() {
        time = 4;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (time > -1) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mTimer.cancel();
                }
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * pictureTaken is set only after takePicture returns. If it throws, the flag stays false, an
     * error toast is shown and the screen finishes.
     */
    public void takePhoto() {
        try {
            if (!pictureTaken) {
                mCameraPreView.setOnTakePicCallBack(this);
                mCameraPreView.takePicture();
                pictureTaken = true;
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            ToastUtils.error(R.string.toast_face_get_fail);
            finish();
        }
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // Decodes the JPEG bytes, rotates them by 270 degrees, compresses the result to photoPath,
        // then passes that path to the String overload.
        Bitmap bitmap = ImageUtil.byteToBitmap(data);
        bitmap = ImageUtil.getRotateBitmap(bitmap, 270);
        ImageUtil.compressBitmap(bitmap, photoPath, 600, 100, Bitmap.CompressFormat.JPEG);
        onPictureTaken(photoPath);
    }

    /**
     * @param path 照片存储路径
     */
    public void onPictureTaken(String path) {
    }

    /**
     * Drives every visible widget per State. It also turns face-detect callbacks on, only in
     * FACE_DETECTING, or off, in the other states that act.
     */
    protected void setState(State state) {
        LogHelper.e(TAG, "setState   " + state);
        switch (state) {
            case FACE_DETECTING:
                mFaceframeView.setTip(R.string.dialog_detect_no_face);
                codeTv.setVisibility(View.INVISIBLE);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(R.string.text_take_your_face_frame_center);
                mSoundwaveView.setVisibility(View.INVISIBLE);
                startBtn.setVisibility(View.GONE);

                int marginHorizontal = (int) getResources().getDimension(R.dimen.face_frame_margin_horizontal);
                int marginVertical = (int) getResources().getDimension(R.dimen.face_frame_margin_vertical);
                // square face frame spanning the screen width minus both horizontal margins
                int size = DensityUtil.getMetrics(this).widthPixels - marginHorizontal * 2;
                // Example: horizontal margin 40 px, vertical margin 100 px and a 1080 px wide
                // screen give size 1000 and Rect(40, 100, 1040, 1100).
                Rect rect = new Rect(marginHorizontal, marginVertical, size + marginHorizontal, size + marginVertical);

                faceDetectorSurface.setFaceRect(rect);
                faceDetectorSurface.setOnFaceDetecteListener(this);
                break;
            // With liveness off this case changes nothing, because onDetected already takes the
            // photo.
            case FACE_DETECTED:
                if (isLiveness) {
                    tipTv.setText(R.string.text_start_mouse_code_delay);
                    tipTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(code)) {
                        codeTv.setVisibility(View.VISIBLE);
                        codeTv.setText(code);
                    }
                    startBtn.setVisibility(View.VISIBLE);
                    mSoundwaveView.setVisibility(View.INVISIBLE);
                    mFaceframeView.setTip(null);
                    // Clearing the listener stops repeated onDetected calls while waiting for the
                    // start button.
                    faceDetectorSurface.setOnFaceDetecteListener(null);
                }
                break;
            case FACE_LIVENESS_COLLECTING:
                tipTv.setText(R.string.text_start_mouse_code);
                tipTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(code)) {
                    codeTv.setVisibility(View.VISIBLE);
                    codeTv.setText(code);
                }
                startBtn.setVisibility(View.GONE);
                mSoundwaveView.reset();
                mSoundwaveView.setVisibility(View.VISIBLE);
                mFaceframeView.setTip(null);
                faceDetectorSurface.setOnFaceDetecteListener(null);
                break;
            case FACE_LIVENESS_COLLECTED:
                faceDetectorSurface.setFaceRect(null);
                faceDetectorSurface.setOnFaceDetecteListener(null);
                break;
        }
    }

    /**
     * Runs on the worker thread started by onClick. A null recorder from the preview means no
     * recording and no stop timer.
     */
    public void startRecord() {
        try {
            mMediaRecorder = mCameraPreView.startRecordVideo(videoPath);
            if (mMediaRecorder == null) return;

            mRecordManager = new RecordManager(mMediaRecorder, mSoundwaveView, this);
            mRecordManager.startRecord(30);

            // Kept in a local variable as well, because launchTime later replaces mTimer; the task
            // cancels its own timer through this reference.
            final Timer recordTimer = new Timer();
            mTimer = recordTimer;
            mTimerTask = new TimerTask() {
                public void run() {
                    // Stops and extracts a frame only when isRunning() is true; the timer is
                    // cancelled either way.
                    if (isRunning()) {
                        stopRecord();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onRecordComplete(videoPath);
                            }
                        });
                    }
                    recordTimer.cancel();
                }
            };
            mTimer.schedule(mTimerTask, 5000);
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
    }

    /**
     * Can be reached from the stop timer, onPause and onDestroy. Nulling mMediaRecorder makes
     * later calls do nothing.
     */
    public void stopRecord() {
        try {
            if (mMediaRecorder != null) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded. The finally block still releases the recorder and stops
                    // RecordManager.
                    mMediaRecorder.stop();
                } finally {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    mRecordManager.stopRecord();
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }
    }

    protected enum State {
        FACE_DETECTING,  //人脸检测
        FACE_DETECTED,       //人脸检测到
        FACE_LIVENESS_COLLECTING,   //正在录制
        FACE_LIVENESS_COLLECTED,      //采集完成

    }

    @Override
    protected void onPause() {
        // Stops any recording and cancels whichever timer the fields currently hold before the
        // activity leaves the foreground.
        stopRecord();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound views mean permission was granted, so detection restarts. Otherwise the dialog is
        // dismissed and permission is checked again, which inflates the layout if it was granted
        // meanwhile.
        if (mCameraPreView != null) {
            setState(State.FACE_DETECTING);
        } else {
            dismissSweetAlertDialog();
            requestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecord();
    }
}
