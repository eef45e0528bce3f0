package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 地图上标注点上方显示地址的气泡。
 */
public class LookForView extends LinearLayout {

    private final TextView mTextView;

    public LookForView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.DKGRAY);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setMaxWidth((int) (220 * density));
        int pad = (int) (8 * density);
        mTextView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        bg.setStroke((int) density, Color.LTGRAY);
        mTextView.setBackground(bg);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
