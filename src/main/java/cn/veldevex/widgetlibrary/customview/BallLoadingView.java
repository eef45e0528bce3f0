package cn.veldevex.widgetlibrary.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 三个依次跳动的小球，表示正在加载。start() 开始，stop() 停止。
 */
public class BallLoadingView extends View {

    private static final int BALL_COUNT = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public BallLoadingView(Context context) {
        this(context, null);
    }

    public BallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0xFF, 0x78, 0x02));
    }

    public void start() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w / (BALL_COUNT * 3f), h / 4f);
        float gap = (w - BALL_COUNT * 2 * radius) / (BALL_COUNT + 1);
        for (int i = 0; i < BALL_COUNT; i++) {
            float p = (mPhase + i / (float) BALL_COUNT) % 1f;
            float bounce = (float) Math.abs(Math.sin(p * Math.PI));
            float cx = gap * (i + 1) + radius * (2 * i + 1);
            float cy = h - radius - bounce * (h - 2 * radius);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
