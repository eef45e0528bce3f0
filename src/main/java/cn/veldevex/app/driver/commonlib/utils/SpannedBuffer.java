package cn.veldevex.app.driver.commonlib.utils;

import android.text.SpannableStringBuilder;

/**
 * 按顺序拼接多段 SpannedString
 */
public class SpannedBuffer {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpannedBuffer append(SpannedString spannedString) {
        if (spannedString != null) {
            builder.append(spannedString.toSpanned());
        }
        return this;
    }

    public CharSequence toSpanned() {
        return builder;
    }
}
