package cn.veldevex.refreshlayout.util;

import android.graphics.Color;

/**
 * 刷新控件加载指示的两种颜色（背景色和指示色），由 Application 统一设置。
 */
public class ZebraLoadingColorUtil {

    private static ZebraLoadingColorUtil sInstance;
    private int mBackgroundColor = Color.WHITE;
    private int mIndicatorColor = Color.GRAY;

    public static synchronized ZebraLoadingColorUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ZebraLoadingColorUtil();
        }
        return sInstance;
    }

    public void setColor(int backgroundColor, int indicatorColor) {
        mBackgroundColor = backgroundColor;
        mIndicatorColor = indicatorColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }
}
