/*
 * Wraps an OnCheckDoubleClick handler in a click listener that passes a click on only when more
 * than MIN_CLICK_DELAY_TIME milliseconds have passed since the last click it passed on.
 */
package cn.veldevex.menusetting.driver.utils;

import android.view.View;

import cn.veldevex.menusetting.driver.holder.OnCheckDoubleClick;

import java.util.Calendar;

/**
 * 防止双击Listener
 */

public class CheckDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private OnCheckDoubleClick checkDoubleClick;

    public CheckDoubleClickListener(OnCheckDoubleClick checkDoubleClick) {
        this.checkDoubleClick = checkDoubleClick;
    }

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Because lastClickTime starts at 0, the first click always passes. The test is strict, so
        // a click exactly 1000 ms after the last accepted one is dropped. Dropped clicks leave
        // lastClickTime unchanged.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            checkDoubleClick.onCheckDoubleClick(view);
        }
    }
}
