package cn.veldevex.app.driver.commonlib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 全屏显示二维码的弹窗，点击任意处关闭。二维码画在 getIv_show_qr() 返回的 ImageView 上。
 */
public class QRPopupWindow extends PopupWindow {

    private final Context mContext;
    private final ImageView mIvShowQr;

    public QRPopupWindow(Context context) {
        super(context);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mIvShowQr = new ImageView(context);
        mIvShowQr.setBackgroundColor(Color.WHITE);
        int size = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        root.addView(mIvShowQr, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ImageView getIv_show_qr() {
        return mIvShowQr;
    }

    public void show() {
        if (mContext instanceof Activity) {
            View decor = ((Activity) mContext).getWindow().getDecorView();
            showAtLocation(decor, Gravity.CENTER, 0, 0);
        }
    }
}
