/*
 * Stand-in for the bundled zxing "capture" module (com.zxing), which is no published artifact:
 * runs a scan for the screen. It starts the camera preview, decodes preview frames with the zxing
 * core library on a worker thread until one holds a code, and gives that code to
 * ICaptureActivity.handleDecode on the main thread. The screen restarts the scan by sending this
 * handler the message R.id.restart_preview (the id is looked up by name in the app's resources).
 */
package com.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.activity.ICaptureActivity;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODED = 0x2e01;
    private static final int MSG_NOT_FOUND = 0x2e02;

    private final ICaptureActivity mActivity;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final int mRestartPreviewId;
    private boolean mRunning = true;

    public CaptureActivityHandler(ICaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        mActivity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.EnumSet.of(BarcodeFormat.QR_CODE,
                    BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);
        if (activity instanceof Activity) {
            Activity a = (Activity) activity;
            mRestartPreviewId = a.getResources().getIdentifier("restart_preview", "id", a.getPackageName());
        } else {
            mRestartPreviewId = 0;
        }
        mDecodeThread = new HandlerThread("CaptureDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        if (message.what == MSG_DECODED) {
            Object[] decoded = (Object[]) message.obj;
            mActivity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
        } else if (message.what == MSG_NOT_FOUND) {
            requestFrame();
        } else if (message.what != 0 && message.what == mRestartPreviewId) {
            restartPreviewAndDecode();
        }
    }

    public void quitSynchronously() {
        mRunning = false;
        CameraManager.get().stopPreview();
        mDecodeThread.quit();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODED);
        removeMessages(MSG_NOT_FOUND);
        if (mRestartPreviewId != 0) {
            removeMessages(mRestartPreviewId);
        }
    }

    private void restartPreviewAndDecode() {
        requestFrame();
        mActivity.drawViewfinder();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(new CameraManager.FrameCallback() {
            @Override
            public void onFrame(final byte[] data, final int width, final int height) {
                mDecodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decode(data, width, height);
                    }
                });
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            mReader.reset();
        }
        if (result == null) {
            sendEmptyMessage(MSG_NOT_FOUND);
            return;
        }
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        obtainMessage(MSG_DECODED, new Object[]{result, barcode}).sendToTarget();
    }
}
