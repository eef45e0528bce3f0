/*
 * Stand-in for the bundled zxing "capture" module (com.zxing), which is no published artifact:
 * the one back camera of the scan screen (android.hardware.Camera), its preview on the screen's
 * surface, one-shot preview frames for the decoder, and the torch.
 */
package com.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class CameraManager {

    private static CameraManager sInstance;

    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;

    private CameraManager(Context context) {
        mContext = context;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CameraManager(context.getApplicationContext());
        }
    }

    public static synchronized CameraManager get() {
        return sInstance;
    }

    /**
     * Opens the camera on the given surface. A camera that cannot be opened (no permission, in use)
     * throws a RuntimeException; a surface that cannot take the preview throws an IOException.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            mCamera.release();
            mCamera = null;
            throw e;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * The next preview frame goes to the callback once: its bytes (NV21) and the preview size.
     */
    public synchronized void requestPreviewFrame(final FrameCallback callback) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (data != null && size != null) {
                    callback.onFrame(data, size.width, size.height);
                }
            }
        });
    }

    public synchronized void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            throw new RuntimeException("camera not open");
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    public interface FrameCallback {
        void onFrame(byte[] data, int width, int height);
    }
}
