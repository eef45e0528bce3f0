package cn.veldevex.app.driver.commonlib.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 滑动确认按钮：把左侧滑块拖到最右端松手即确认，状态由 1（未滑动）变为 2（已确认）并通知监听。
 * 右侧区域可显示费用文字或加载中。
 */
public class SlidingButton extends FrameLayout {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_CONFIRMED = 2;

    private final TextView mTvCenter;
    private final TextView mThumb;
    private final LinearLayout mRightLayout;
    private final TextView mTvRight;
    private final ProgressBar mRightLoadView;
    private OnStateChangedListener mOnStateChangedListener;
    private ObjectAnimator mHintAnimator;
    private int mState = STATE_NORMAL;
    private float mDownX;
    private boolean mDragging;

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    public SlidingButton(Context context) {
        this(context, null);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xFF, 0x78, 0x02));
        bg.setCornerRadius(4 * density);
        setBackground(bg);
        setMinimumHeight((int) (50 * density));

        mTvCenter = new TextView(context);
        mTvCenter.setTextColor(Color.WHITE);
        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvCenter.setGravity(Gravity.CENTER);
        addView(mTvCenter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(0, 0, (int) (12 * density), 0);
        mRightLoadView = new ProgressBar(context);
        mRightLoadView.setVisibility(View.GONE);
        int loadSize = (int) (20 * density);
        mRightLayout.addView(mRightLoadView, new LinearLayout.LayoutParams(loadSize, loadSize));
        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.WHITE);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightLayout.addView(mTvRight);
        mRightLayout.setVisibility(View.GONE);
        addView(mRightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        mThumb = new TextView(context);
        mThumb.setText(">>");
        mThumb.setTextColor(Color.rgb(0xFF, 0x78, 0x02));
        mThumb.setGravity(Gravity.CENTER);
        GradientDrawable thumbBg = new GradientDrawable();
        thumbBg.setColor(Color.WHITE);
        thumbBg.setCornerRadius(4 * density);
        mThumb.setBackground(thumbBg);
        int thumbMargin = (int) (3 * density);
        LayoutParams thumbParams = new LayoutParams((int) (56 * density), ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        thumbParams.setMargins(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
        addView(mThumb, thumbParams);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    /**
     * 设置状态；1 时滑块回到左端。
     */
    public void setState(int state) {
        mState = state;
        if (state == STATE_NORMAL) {
            mThumb.setTranslationX(0);
        }
    }

    public void setCenterText(String text) {
        mTvCenter.setText(text);
    }

    /**
     * 是否让滑块闪动提示司机滑动。
     */
    public void setAnimEnabled(boolean enabled) {
        if (mHintAnimator != null) {
            mHintAnimator.cancel();
            mHintAnimator = null;
            mThumb.setAlpha(1f);
        }
        if (enabled) {
            mHintAnimator = ObjectAnimator.ofFloat(mThumb, "alpha", 1f, 0.4f);
            mHintAnimator.setDuration(800);
            mHintAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mHintAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mHintAnimator.start();
        }
    }

    public void setRightLayoutVisibility(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    public void setTvRightVisibility(int visibility) {
        mTvRight.setVisibility(visibility);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    public void startRightLoadView() {
        mRightLoadView.setVisibility(View.VISIBLE);
    }

    public void stopRightLoadView() {
        mRightLoadView.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHintAnimator != null) {
            mHintAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mState != STATE_NORMAL) {
            return false;
        }
        float maxTranslation = getWidth() - mThumb.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // 只能从滑块上开始拖动
                mDragging = mDownX <= mThumb.getRight();
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float dx = Math.max(0, Math.min(maxTranslation, event.getX() - mDownX));
                    mThumb.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && maxTranslation > 0 && mThumb.getTranslationX() >= maxTranslation * 0.9f
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mThumb.setTranslationX(maxTranslation);
                    mState = STATE_CONFIRMED;
                    if (mOnStateChangedListener != null) {
                        mOnStateChangedListener.onStateChanged(STATE_CONFIRMED);
                    }
                } else {
                    mThumb.animate().translationX(0).setDuration(200).start();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
