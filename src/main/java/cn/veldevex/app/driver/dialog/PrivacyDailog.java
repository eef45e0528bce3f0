/*
 * Shows a centered dialog with a privacy panel and a tips panel that its buttons swap between. The
 * two text links open SimpleWebViewActivity with a URL and a title. The agree and quit buttons
 * dismiss the dialog first and then notify the listener, if one is set. The constructor sets the
 * supplied layout before wiring the views, so that layout must contain every id that initView
 * looks up.
 */
package cn.veldevex.app.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.SimpleWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;

public class PrivacyDailog extends Dialog {
    private Context mContext;
    private TextView tvPrivacy, tvProtocol;
    private Button btnOk, btnDelay, btnQuite, btnSeeAgain;
    private LinearLayout llPrivacy, llTips;
    private PrivacyDialogListener privacyDialogListener;

    public PrivacyDailog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        mContext = context;
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Runs after setContentView because findViewById searches the content that was just set.
        initView();
    }

    public void initView() {
        tvPrivacy = findViewById(R.id.tvprivacy);
        tvProtocol = findViewById(R.id.tvprotocol);
        btnOk = findViewById(R.id.btnOk);
        btnDelay = findViewById(R.id.btnDelay);
        btnQuite = findViewById(R.id.btn_quite);
        btnSeeAgain = findViewById(R.id.btn_see_again);
        llPrivacy = findViewById(R.id.ll_privacy);
        llTips = findViewById(R.id.ll_tips);

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address goes in under "url" and its heading under "title", and the
                // activity is started from the constructor's context.
                Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
                intent.putExtra("url", ServerApiUrl.getPrivacyPolicyUrl());
                intent.putExtra("title", "隐私政策");
                mContext.startActivity(intent);
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
                intent.putExtra("url", ServerApiUrl.getUserProtocolUrl());
                intent.putExtra("title", "用户协议");
                mContext.startActivity(intent);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs, so the listener finds it already
                // dismissed; with no listener set, the click only closes it.
                dismiss();
                if (privacyDialogListener != null) {
                    privacyDialogListener.agree();
                }
            }
        });
        btnDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the privacy panel for the tips panel without closing the dialog; the
                // see-again button reverses this.
                llPrivacy.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
            }
        });
        btnQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (privacyDialogListener != null) {
                    privacyDialogListener.quite();
                }
            }
        });
        btnSeeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTips.setVisibility(View.GONE);
                llPrivacy.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The listener is read when a button is clicked, so it can be set or replaced any time before
     * a press; null is allowed.
     */
    public void setPrivacyDialogListener(PrivacyDialogListener listener) {
        privacyDialogListener = listener;
    }

    /**
     * Callbacks that fire after the dialog is dismissed: agree from the OK button, quite from the
     * quit button.
     */
    public interface PrivacyDialogListener {

        void agree();

        void quite();
    }
}
