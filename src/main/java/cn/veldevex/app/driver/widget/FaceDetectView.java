package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * 人脸检测层：接收预览帧，用 android.media.FaceDetector 找人脸；人脸中心落在取景框内时
 * 保存该帧到 photoPath 并回调 OnFaceDetectListener.onDetected
 */
public class FaceDetectView extends View implements Camera.PreviewCallback {

    private static final String TAG = "FaceDetectView";
    /** 两次检测之间的最短间隔（毫秒） */
    private static final long DETECT_INTERVAL = 500;

    private Camera mCamera;
    private String mPhotoPath;
    private Rect mFaceRect;
    private OnFaceDetectListener mListener;
    private long mLastDetectTime;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnFaceDetectListener {
        void onDetected();
    }

    public FaceDetectView(Context context) {
        this(context, null);
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.GREEN);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    /**
     * @param rect 取景框（本视图坐标），null 表示不检测
     */
    public void setFaceRect(Rect rect) {
        mFaceRect = rect;
        invalidate();
    }

    public void setOnFaceDetecteListener(OnFaceDetectListener listener) {
        mListener = listener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        OnFaceDetectListener listener = mListener;
        Rect faceRect = mFaceRect;
        if (listener == null || faceRect == null || data == null || camera == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - mLastDetectTime < DETECT_INTERVAL) {
            return;
        }
        mLastDetectTime = now;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
            byte[] jpeg = out.toByteArray();
            Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (frame == null) {
                return;
            }
            // 前置摄像头竖屏：帧需旋转 270 度；FaceDetector 要求 RGB_565 且宽为偶数
            Matrix matrix = new Matrix();
            matrix.postRotate(270);
            Bitmap rotated = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            int w = rotated.getWidth() & ~1;
            Bitmap bitmap = Bitmap.createBitmap(w, rotated.getHeight(), Bitmap.Config.RGB_565);
            new Canvas(bitmap).drawBitmap(rotated, 0, 0, null);
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            int found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1).findFaces(bitmap, faces);
            if (found > 0 && faces[0] != null && inFrame(faces[0], bitmap, faceRect)) {
                savePhoto(jpeg);
                listener.onDetected();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "detect: " + e.getMessage());
        }
    }

    /** 人脸中心换算到本视图坐标后是否落在取景框内 */
    private boolean inFrame(FaceDetector.Face face, Bitmap bitmap, Rect faceRect) {
        if (getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        PointF mid = new PointF();
        face.getMidPoint(mid);
        float x = mid.x * getWidth() / bitmap.getWidth();
        float y = mid.y * getHeight() / bitmap.getHeight();
        return faceRect.contains((int) x, (int) y);
    }

    private void savePhoto(byte[] jpeg) {
        if (mPhotoPath == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mPhotoPath);
            fos.write(jpeg);
        } catch (Exception e) {
            Log.e(TAG, "save photo: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFaceRect != null) {
            canvas.drawRect(mFaceRect, mPaint);
        }
    }
}
