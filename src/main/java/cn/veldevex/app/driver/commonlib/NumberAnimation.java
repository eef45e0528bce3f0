package cn.veldevex.app.driver.commonlib;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字从 0 滚动到目标值的动画，显示为前缀加两位小数。
 */
public class NumberAnimation {

    private static final long DURATION = 1000;

    public static void animRefresh(final TextView textView, float value, final String prefix) {
        if (textView == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, value);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                textView.setText((prefix == null ? "" : prefix) + String.format(Locale.CHINA, "%.2f", current));
            }
        });
        animator.start();
    }
}
