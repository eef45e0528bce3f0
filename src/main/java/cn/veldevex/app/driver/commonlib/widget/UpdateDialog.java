package cn.veldevex.app.driver.commonlib.widget;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.model.UpdateInfo;
import cn.veldevex.app.driver.commonlib.service.DownloadService;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;

import java.io.File;

/**
 * 应用升级提示框：显示新版本号、大小和更新说明；“立即更新”用系统下载器下载安装包到
 * DownloadService.downloadPath，下载 id 存入偏好设置，下载完成后由 ApkInstallReceiver 安装。
 */
public class UpdateDialog extends DialogFragment {

    private UpdateInfo mUpdateInfo;
    private Class mBaseActivityClass;

    /**
     * updateType（"custom"、"grayUpdate"、"xiaomi"）只说明来源，下载一律用 updateInfo 的地址。
     */
    public void setData(UpdateInfo updateInfo, String updateType) {
        mUpdateInfo = updateInfo;
    }

    public Class getBaseActivityClass() {
        return mBaseActivityClass;
    }

    public void setBaseActivityClass(Class baseActivityClass) {
        mBaseActivityClass = baseActivityClass;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);
        TextView tvSize = new TextView(context);
        tvSize.setTextColor(Color.GRAY);
        tvSize.setGravity(Gravity.CENTER);
        root.addView(tvSize);
        TextView tvDescription = new TextView(context);
        tvDescription.setTextColor(Color.DKGRAY);
        tvDescription.setPadding(0, pad / 2, 0, pad);
        root.addView(tvDescription);
        if (mUpdateInfo != null) {
            tvTitle.setText("发现新版本 " + mUpdateInfo.getVersionName());
            if (!TextUtils.isEmpty(mUpdateInfo.getApkSize())) {
                tvSize.setText("安装包大小：" + mUpdateInfo.getApkSize());
            }
            tvDescription.setText(mUpdateInfo.getDescription());
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnLater = new Button(context);
        btnLater.setText("以后再说");
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        buttons.addView(btnLater, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btnUpdate = new Button(context);
        btnUpdate.setText("立即更新");
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
                dismissAllowingStateLoss();
            }
        });
        buttons.addView(btnUpdate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        return dialog;
    }

    private void startDownload() {
        String apkUrl = mUpdateInfo == null ? null : mUpdateInfo.getApkURL();
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.warning("下载地址为空");
            return;
        }
        Context context = BaseApplication.getInstance().getApplicationContext();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File apkFile = new File(DownloadService.downloadPath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setDestinationUri(Uri.fromFile(apkFile));
        request.setTitle(mUpdateInfo.getVersionName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long downloadId = downloadManager.enqueue(request);
        BaseApplication.getInstance().getPreferenceHelper().putDownloadId(downloadId);
    }
}
