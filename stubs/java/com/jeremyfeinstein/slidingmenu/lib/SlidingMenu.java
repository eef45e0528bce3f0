/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which is not served by Maven
 * Central: a side menu held in a layout. Its first child is the menu (behind), its second the
 * content (above). showMenu() slides the content right so that the menu shows beside the
 * behind offset; showContent() slides it back. With TOUCHMODE_MARGIN a swipe from the left edge
 * opens the menu; while it is open, a tap on the content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    private static final long ANIMATION_MS = 250L;

    private int mMode = LEFT;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private int mBehindOffset;
    private float mBehindScrollScale = 0.33f;
    private boolean mFadeEnabled;
    private float mFadeDegree = 0.33f;
    private boolean mMenuShowing;

    private final int mEdgeMargin;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mTracking;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEdgeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchMode = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        slide(true);
    }

    public void showContent() {
        mMenuShowing = false;
        slide(false);
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slide(boolean open) {
        View content = content();
        View menu = menu();
        int width = menuWidth();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        content.animate().translationX(open ? width : 0).setDuration(ANIMATION_MS).start();
        if (menu != null) {
            menu.animate().cancel();
            if (open) {
                menu.setVisibility(VISIBLE);
                menu.setTranslationX(-width * mBehindScrollScale);
                menu.setAlpha(mFadeEnabled ? 1f - mFadeDegree : 1f);
            }
            menu.animate().translationX(open ? 0 : -width * mBehindScrollScale)
                    .alpha(open || !mFadeEnabled ? 1f : 1f - mFadeDegree)
                    .setDuration(ANIMATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            View m = menu();
                            if (m != null && !mMenuShowing) {
                                m.setVisibility(INVISIBLE);
                            }
                        }
                    }).start();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        View menu = menu();
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View menu = menu();
        if (menu != null) {
            menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
            menu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        }
        View content = content();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            if (changed) {
                content.setTranslationX(mMenuShowing ? menuWidth() : 0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View content = content();
        if (content != null && mShadowDrawable != null && mShadowWidth > 0 && content.getTranslationX() > 0) {
            int right = (int) content.getTranslationX();
            mShadowDrawable.setBounds(right - mShadowWidth, 0, right, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode != LEFT || mTouchMode != TOUCHMODE_MARGIN) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            View content = content();
            float contentLeft = content == null ? 0 : content.getTranslationX();
            mTracking = mMenuShowing ? mDownX >= contentLeft : mDownX <= mEdgeMargin;
            return mTracking && mMenuShowing;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTracking && !mMenuShowing) {
            return ev.getX() - mDownX > mTouchSlop;
        }
        return mTracking && mMenuShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mTracking;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    float dx = ev.getX() - mDownX;
                    if (mMenuShowing) {
                        showContent();
                    } else if (dx > menuWidth() / 3f) {
                        showMenu();
                    }
                }
                mTracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                return true;
            default:
                return mTracking;
        }
    }
}
