/*
 * Draws a live audio level waveform on a transparent SurfaceView layered above the window. The
 * values in data become vertical bars centred on the middle of the view, drawn over a thin grey
 * divider, and an icon is drawn just after the last bar. Once bind has set a RecordManager,
 * active(true) starts a thread that pulls the manager's data about every 30 ms and hands it to
 * sendData while no frame is being drawn. sendData and reset fill the shared data list, and
 * drawView locks the surface canvas to render it. The data list and the drawing flag are shared
 * between that thread and the thread calling sendData, reset or surfaceCreated.
 */
package cn.veldevex.app.driver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.DensityUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.utills.RecordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoundwaveView extends SurfaceView implements SurfaceHolder.Callback {

    private final static String TAG = "SoundwaveView";

    //线宽
    int unitWidth;
    //线间距
    int unitSpacing;
    Paint mPaint;
    /**
     * Synchronized list, because the polling thread writes it while drawView reads it. Iterating
     * it still needs the explicit lock on the list that drawView takes.
     */
    List<Double> data = Collections.synchronizedList(new ArrayList<>());
    /**
     * True while a canvas is locked. The poller skips a fetch while it is set, so frames are not
     * queued up behind one another.
     */
    volatile boolean drawing = false;
    /**
     * Number of bars that fit beside the icon, worked out in onSizeChanged.
     */
    int maxItem;
    /**
     * Vertical centre in pixels. A value v is drawn from half - v to half + v, so v = 20 gives a
     * 40 px bar.
     */
    int half;
    Bitmap processIcon;
    int iconWidth;
    int iconHeight;
    int mWidth;
    int mHeight;
    int lineColor;
    int lineHeight;
    int white;
    PathEffect pathEffect;
    /**
     * Built in onSizeChanged, so it is null for any frame drawn before the first size is known.
     */
    Shader shader;

    SurfaceHolder mHolder;
    /**
     * Loop condition of the polling thread. Volatile so that active(false) from another thread is
     * seen.
     */
    volatile boolean isActive;

    RecordManager mRecordManager;

    Thread task;

    public SoundwaveView(Context context) {
        this(context, null);
    }

    public SoundwaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundwaveView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SoundwaveView,
                defStyleAttr, 0);
        // Bar width comes from the first attribute of the styleable, defaulting to 4 dp. The
        // spacing below equals it, so each bar takes 2 × unitWidth across.
        unitWidth = typedArray.getDimensionPixelOffset(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        typedArray.recycle();
        unitSpacing = unitWidth;


        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        // The drawable must be a BitmapDrawable, or the cast throws.
        processIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.btn_sound_process)).getBitmap();
        iconWidth = processIcon.getWidth();
        iconHeight = processIcon.getHeight();
        white = ContextCompat.getColor(context, R.color.white);
        //灰色分割线
        lineColor = ContextCompat.getColor(context, R.color.sound_divider);
        lineHeight = DensityUtil.dp2px(getContext(), 2);
        // Bars are stroked as 8 px dashes with 4 px gaps, which gives them a segmented look.
        pathEffect = new DashPathEffect(new float[]{8, 4}, 0);

        mHolder = getHolder();
        // A translucent format plus setZOrderOnTop lets pixels cleared to transparent show what
        // lies beneath the surface.
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        mHolder.addCallback(this);
        setZOrderOnTop(true);

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // First frame as soon as the surface exists. Before this point lockCanvas returns null and
        // drawView does nothing.
        drawView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        half = h / 2;

        int[] colorArray = {ContextCompat.getColor(getContext(), R.color.sound_start_color), ContextCompat.getColor(getContext(), R.color.sound_middle_color), ContextCompat.getColor(getContext(), R.color.sound_end_color)};
        // Top-to-bottom gradient across the full height, so a bar's colours depend on how far it
        // reaches from the centre.
        shader = new LinearGradient(0, 0, 0, h, colorArray, null, Shader.TileMode.CLAMP);
        if (unitWidth > 0) {
            // Example: w = 400, iconWidth = 40, unitWidth = 8 gives (400 - 40) / 16 = 22 bars.
            maxItem = (w - iconWidth) / (unitWidth + unitSpacing);
        } else {
            maxItem = 100;
        }
    }

    public int getMaxItem() {
        if (maxItem == 0) {
            if (unitWidth > 0) {
                // Fallback for when onSizeChanged has not yet produced a count. If mWidth is still
                // 0 this returns 0, and the next call tries again.
                maxItem = mWidth / lineHeight;
            } else {
                maxItem = 100;
            }
        }

        return maxItem;
    }

    /**
     * Sets the flag first, so a running loop exits, and interrupts that loop's thread. A new
     * poller starts only when active is true and a RecordManager is bound.
     */
    public void active(boolean active) {
        isActive = active;
        if (task != null) {
            task.interrupt();
        }
        if (active && mRecordManager != null) {
            task = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (isActive) {
                            // An interrupt during this sleep throws, which ends the loop and is
                            // only logged.
                            Thread.sleep(30);
                            if (!drawing) {
                                List<Double> tasks = mRecordManager.getData();
                                sendData(tasks);
                            }
                        }
                    } catch (InterruptedException e) {
                        LogHelper.e(TAG, e.getMessage());
                    }
                }
            });
            task.start();
        }
    }

    public void bind(RecordManager recordManager) {
        this.mRecordManager = recordManager;
    }

    /**
     * Replaces the whole contents. A null list leaves the data empty and does not redraw.
     */
    public void sendData(List<Double> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
            drawView();
            LogHelper.d(TAG, "" + list.size());
        }


    }

    public void reset() {
        data.clear();
        drawView();
    }

    private void drawView() {
        if (mHolder == null) {
            return;
        }

        // Returns null while the surface is not ready. The frame is then skipped and drawing stays
        // false.
        Canvas canvas = mHolder.lockCanvas();

        if (canvas == null) {
            return;
        }

        drawing = true;
        // Clears the previous frame to full transparency rather than painting over it.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Reset drops the shader, dash effect and stroke set during the previous frame, so the
        // divider below is drawn in plain colour.
        mPaint.reset();
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(lineColor);
        canvas.drawRect(0, (mHeight - lineHeight) / 2, mWidth, (mHeight + lineHeight) / 2, mPaint);

        mPaint.setShader(shader);
        mPaint.setPathEffect(pathEffect);
        mPaint.setStrokeWidth(unitWidth);
        // Bars start at x = 10 and step by unitWidth + unitSpacing. With unitWidth = 8 they sit at
        // x = 10, 26, 42 and so on.
        int offset = 10;
        // Holding the list's lock keeps another thread's clear or addAll from changing its size
        // mid-loop.
        synchronized (data) {
            for (int i = 0; i < data.size(); i++) {

                canvas.drawLine(offset, (int) (half - data.get(i)), offset, (int) (half + data.get(i)), mPaint);
                offset += (unitWidth + unitSpacing);
            }
        }

        mPaint.setColor(white);
        // The icon sits where the next bar would go, centred vertically. With no data it is drawn
        // at x = 10.
        canvas.drawBitmap(processIcon, offset, half - (iconHeight / 2), mPaint);

        // Must pair with lockCanvas to post the frame and release the surface.
        mHolder.unlockCanvasAndPost(canvas);
        drawing = false;


    }

}
