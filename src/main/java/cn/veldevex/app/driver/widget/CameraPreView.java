package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 前置摄像头预览：拍照、录像；打不开摄像头或录像时经 OnMediaOpenCallback 通知
 */
public class CameraPreView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreView";

    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    private OnTakePicCallBack mOnTakePicCallBack;
    private OnMediaOpenCallback mOnMediaOpenCallback;
    private boolean mOpenFailed;

    public interface OnTakePicCallBack {
        void onPictureTaken(byte[] data);
    }

    public interface OnMediaOpenCallback {
        void openCameraFail();

        void openMediaStartFail();
    }

    public CameraPreView(Context context) {
        this(context, null);
    }

    public CameraPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        openCamera();
    }

    private void openCamera() {
        try {
            int front = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                    break;
                }
            }
            if (front >= 0) {
                mCamera = Camera.open(front);
            } else if (Camera.getNumberOfCameras() > 0) {
                mCamera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera: " + e.getMessage());
            mCamera = null;
        }
        mOpenFailed = mCamera == null;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void setOnTakePicCallBack(OnTakePicCallBack callBack) {
        mOnTakePicCallBack = callBack;
    }

    public void setOnCameraOpenCallback(OnMediaOpenCallback callback) {
        mOnMediaOpenCallback = callback;
        if (mOpenFailed && callback != null) {
            callback.openCameraFail();
        }
    }

    /**
     * 拍照，结果经 OnTakePicCallBack 返回；没有摄像头时抛出 IllegalStateException
     */
    public void takePicture() {
        if (mCamera == null) {
            throw new IllegalStateException("camera not open");
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    camera.startPreview();
                } catch (RuntimeException e) {
                    Log.e(TAG, "restart preview: " + e.getMessage());
                }
                if (mOnTakePicCallBack != null) {
                    mOnTakePicCallBack.onPictureTaken(data);
                }
            }
        });
    }

    /**
     * 开始录像（视频 + 声音）到 path
     *
     * @return 正在录制的 MediaRecorder；失败时返回 null 并通知 openMediaStartFail
     */
    public MediaRecorder startRecordVideo(String path) {
        if (mCamera == null) {
            if (mOnMediaOpenCallback != null) {
                mOnMediaOpenCallback.openMediaStartFail();
            }
            return null;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            mCamera.unlock();
            recorder.setCamera(mCamera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOrientationHint(270);
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            return recorder;
        } catch (Exception e) {
            Log.e(TAG, "start record: " + e.getMessage());
            recorder.release();
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
            if (mOnMediaOpenCallback != null) {
                mOnMediaOpenCallback.openMediaStartFail();
            }
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera == null) {
            if (mOnMediaOpenCallback != null) {
                mOnMediaOpenCallback.openCameraFail();
            }
            return;
        }
        try {
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview: " + e.getMessage());
            if (mOnMediaOpenCallback != null) {
                mOnMediaOpenCallback.openCameraFail();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseCamera();
        super.onDetachedFromWindow();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release camera: " + e.getMessage());
            }
            mCamera = null;
        }
    }
}
