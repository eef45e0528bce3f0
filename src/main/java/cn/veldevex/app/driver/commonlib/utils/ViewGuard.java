package cn.veldevex.app.driver.commonlib.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 防止重复点击：同一组的 View 中任意一个被点击后，一段时间内这组 View 的点击都不再响应。
 * 拦截的是触摸抬起，所以点击事件在 guard 前后设置都有效。
 */
public class ViewGuard {

    /** 同一组 View 两次点击的最小间隔（毫秒） */
    private static final long GUARD_TIME = 1000;

    public static void guard(View view, View... others) {
        final long[] lastClickTime = {0};
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return false;
                }
                long now = System.currentTimeMillis();
                if (now - lastClickTime[0] < GUARD_TIME) {
                    v.setPressed(false);
                    return true;
                }
                lastClickTime[0] = now;
                return false;
            }
        };
        if (view != null) {
            view.setOnTouchListener(listener);
        }
        if (others != null) {
            for (View other : others) {
                if (other != null) {
                    other.setOnTouchListener(listener);
                }
            }
        }
    }
}
