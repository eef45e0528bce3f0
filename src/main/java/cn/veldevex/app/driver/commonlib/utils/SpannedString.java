package cn.veldevex.app.driver.commonlib.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 一段带样式的文字（加粗或颜色），与 SpannedBuffer 一起拼接
 */
public class SpannedString {

    public enum Style {
        Normal,
        Bold
    }

    private final String text;
    private Style style = Style.Normal;
    private String color;

    public SpannedString(String text) {
        this.text = text == null ? "" : text;
    }

    public SpannedString(String text, Style style) {
        this(text);
        this.style = style;
    }

    /**
     * @param color 颜色，如 "#FF7801"
     */
    public SpannedString(String text, String color) {
        this(text);
        this.color = color;
    }

    public CharSequence toSpanned() {
        SpannableString spannable = new SpannableString(text);
        if (style == Style.Bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color != null) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
