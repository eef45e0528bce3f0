package cn.veldevex.widgetlibrary.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 圆盘进度（0~100）。setmValue 设置进度值；beginContinue(true) 时进度以动画过渡到新值，
 * 过渡中的每个值都通知 OnValueChangeListener。
 */
public class DialProgressView extends View {

    private static final float MAX_VALUE = 100f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mValue;
    private boolean mContinue;
    private Interpolator mInterpolator;
    private ValueAnimator mAnimator;
    private OnValueChangeListener mOnValueChangeListener;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public DialProgressView(Context context) {
        this(context, null);
    }

    public DialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    public void beginContinue(boolean isContinue) {
        mContinue = isContinue;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setmValue(float value) {
        float target = Math.max(0f, Math.min(MAX_VALUE, value));
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!mContinue) {
            updateValue(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mValue, target);
        mAnimator.setDuration(500);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateValue((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void updateValue(float value) {
        mValue = value;
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mBgPaint);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * mValue / MAX_VALUE, false, mProgressPaint);
    }
}
