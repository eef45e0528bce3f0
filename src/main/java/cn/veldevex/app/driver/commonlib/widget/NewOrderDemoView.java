package cn.veldevex.app.driver.commonlib.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 第一次弹出新订单时的操作演示：箭头向下移动，提示下滑可关闭弹窗。
 */
public class NewOrderDemoView extends LinearLayout {

    private final TextView mArrow;
    private ObjectAnimator mAnimator;

    public NewOrderDemoView(Context context) {
        this(context, null);
    }

    public NewOrderDemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mArrow = new TextView(context);
        mArrow.setText("↓");
        mArrow.setTextColor(Color.WHITE);
        mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        addView(mArrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tip = new TextView(context);
        tip.setText("向下滑动可关闭");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(tip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void start() {
        stop();
        setVisibility(View.VISIBLE);
        float distance = 60 * getResources().getDisplayMetrics().density;
        mAnimator = ObjectAnimator.ofFloat(mArrow, "translationY", 0f, distance);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mArrow.setTranslationY(0);
        setVisibility(View.GONE);
    }
}
