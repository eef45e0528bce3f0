package cn.veldevex.widgetlibrary.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带颜色的提示：警告（橙）、信息（蓝）、成功（绿）、错误（红）。返回的 Toast 由调用方 show()。
 */
public class Toasty {

    private static final int WARNING_COLOR = Color.rgb(0xFF, 0xA9, 0x00);
    private static final int INFO_COLOR = Color.rgb(0x3F, 0x51, 0xB5);
    private static final int SUCCESS_COLOR = Color.rgb(0x38, 0x8E, 0x3C);
    private static final int ERROR_COLOR = Color.rgb(0xD5, 0x00, 0x00);

    public static Toast warning(Context context, CharSequence message) {
        return custom(context, message, Toast.LENGTH_SHORT, WARNING_COLOR);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, WARNING_COLOR);
    }

    public static Toast info(Context context, CharSequence message) {
        return custom(context, message, Toast.LENGTH_SHORT, INFO_COLOR);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, INFO_COLOR);
    }

    public static Toast success(Context context, CharSequence message) {
        return custom(context, message, Toast.LENGTH_SHORT, SUCCESS_COLOR);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, SUCCESS_COLOR);
    }

    public static Toast error(Context context, CharSequence message) {
        return custom(context, message, Toast.LENGTH_SHORT, ERROR_COLOR);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, ERROR_COLOR);
    }

    /**
     * duration 可为 Toast.LENGTH_SHORT / LENGTH_LONG，也可为毫秒数（超过 2 秒按长时间显示）。
     */
    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        int length;
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            length = duration;
        } else {
            length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        Toast toast = Toast.makeText(context, message, length);
        View view = toast.getView();
        if (view != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
            view.setBackground(bg);
            TextView tv = view.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setTextColor(Color.WHITE);
            }
        }
        return toast;
    }
}
