package cn.veldevex.widgetlibrary.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 显示消息数的红色圆角角标。
 */
public class MessageView extends TextView {

    private static final int MAX_NUMBER = 99;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(100);
        setBackground(bg);
    }

    /**
     * @param number 消息数
     * @param limit  为 true 时超过 99 显示为 "99+"
     */
    public void setMessageNumber(int number, boolean limit) {
        if (limit && number > MAX_NUMBER) {
            setText(MAX_NUMBER + "+");
        } else {
            setText(String.valueOf(number));
        }
    }
}
