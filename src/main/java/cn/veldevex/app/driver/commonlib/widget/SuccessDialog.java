package cn.veldevex.app.driver.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 行程中操作成功的提示框：一个对勾和一句提示。
 */
public class SuccessDialog extends Dialog {

    private final TextView mTvContent;

    public SuccessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        TextView icon = new TextView(context);
        icon.setText("✓");
        icon.setTextColor(Color.rgb(0x8C, 0xD4, 0x82));
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        root.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvContent = new TextView(context);
        mTvContent.setTextColor(Color.WHITE);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvContent.setGravity(Gravity.CENTER);
        root.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
