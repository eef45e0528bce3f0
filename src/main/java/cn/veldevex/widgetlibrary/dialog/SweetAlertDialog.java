package cn.veldevex.widgetlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示、确认对话框：标题（或标题图片）、内容和最多三个按钮。
 * 类型：0 普通，1 错误，2 成功，3 警告，5 三个按钮，6 标题为图片。
 * 按钮点击时调用当时设置的监听；没有监听时直接关闭对话框。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    private static final int ERROR_TYPE = 1;
    private static final int SUCCESS_TYPE = 2;
    private static final int WARNING_TYPE = 3;
    private static final int THREE_BUTTON_TYPE = 5;
    private static final int IMAGE_TITLE_TYPE = 6;

    private final ImageView mTitleImage;
    private final TextView mTitleTextView;
    private final TextView mContentTextView;
    private final Button mConfirmButton;
    private final Button mCenterButton;
    private final Button mCancelButton;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCenterClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        mTitleImage = new ImageView(context);
        mTitleImage.setVisibility(View.GONE);
        root.addView(mTitleImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTextView.setTextColor(titleColor(alertType));
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setVisibility(View.GONE);
        root.addView(mTitleTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentTextView = new TextView(context);
        mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentTextView.setTextColor(Color.DKGRAY);
        mContentTextView.setGravity(Gravity.CENTER);
        mContentTextView.setPadding(0, pad / 2, 0, pad);
        mContentTextView.setVisibility(View.GONE);
        root.addView(mContentTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        mCancelButton = newButton(context, "取消", Color.GRAY);
        mCenterButton = newButton(context, "", Color.rgb(0x3F, 0x82, 0xF5));
        mConfirmButton = newButton(context, "确定", titleColor(alertType == IMAGE_TITLE_TYPE ? WARNING_TYPE : alertType));
        // 三个按钮时从左到右依次为确定、中间、取消
        if (alertType == THREE_BUTTON_TYPE) {
            buttons.addView(mConfirmButton);
            buttons.addView(mCenterButton);
            buttons.addView(mCancelButton);
        } else {
            buttons.addView(mCancelButton);
            buttons.addView(mConfirmButton);
            mCancelButton.setVisibility(View.GONE);
            mCenterButton.setVisibility(View.GONE);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    private Button newButton(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(context, 4));
        button.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = dp(context, 6);
        button.setLayoutParams(lp);
        button.setOnClickListener(this);
        return button;
    }

    private static int titleColor(int alertType) {
        switch (alertType) {
            case ERROR_TYPE:
                return Color.rgb(0xF2, 0x74, 0x74);
            case SUCCESS_TYPE:
                return Color.rgb(0x8C, 0xD4, 0x82);
            case WARNING_TYPE:
                return Color.rgb(0xF8, 0xBB, 0x86);
            default:
                return Color.rgb(0x57, 0x57, 0x57);
        }
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public SweetAlertDialog setTitleText(CharSequence text) {
        mTitleTextView.setText(text);
        mTitleTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setTitleImage(int resId) {
        mTitleImage.setImageResource(resId);
        mTitleImage.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        mContentTextView.setText(text);
        mContentTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelText(CharSequence text) {
        mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCenterText(CharSequence text) {
        mCenterButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(CharSequence text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCenterClickListener(OnSweetClickListener listener) {
        mCenterClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * 设置每个按钮的内边距（像素）。
     */
    public SweetAlertDialog setButtonPadding(int left, int top, int right, int bottom) {
        mConfirmButton.setPadding(left, top, right, bottom);
        mCenterButton.setPadding(left, top, right, bottom);
        mCancelButton.setPadding(left, top, right, bottom);
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener;
        if (v == mConfirmButton) {
            listener = mConfirmClickListener;
        } else if (v == mCenterButton) {
            listener = mCenterClickListener;
        } else {
            listener = mCancelClickListener;
        }
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }
}
