package cn.veldevex.app.driver.commonlib.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 在 builder 后追加一段指定颜色和字号（sp）的文字，builder 为 null 时新建
     */
    public static SpannableStringBuilder getSpStringBuilder(SpannableStringBuilder builder, String text, int color, int textSize) {
        if (builder == null) {
            builder = new SpannableStringBuilder();
        }
        if (isEmpty(text)) {
            return builder;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
