/*
 * Installs a downloaded app update once the system reports that its download has finished. The
 * receiver checks the completed download's ID against the ID stored in PreferenceHelper. When they
 * match and DownloadManager still has a file for that ID, it opens the package installer on the
 * file at DownloadService.downloadPath.
 */
package cn.veldevex.app.driver.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.service.DownloadService;

import java.io.File;

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceHelper preferenceHelper = ((DriverApplication) context.getApplicationContext()).getPreferenceHelper();

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields -1, which leads to an install only if the stored ID is also
            // -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            long savedDownloadId = preferenceHelper.getDownloadId();

            // The same broadcast fires for every DownloadManager download, so the ID comparison
            // limits installs to the one download recorded in preferences.
            if (downloadId == savedDownloadId) {
                installApk(context, downloadId);
            }
        }
    }

    private static void installApk(Context context, long downloadId) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned URI only confirms that the download produced a file; the installer is
        // pointed at DownloadService.downloadPath instead.
        if (downloadManager.getUriForDownloadedFile(downloadId) != null) {
            install.setDataAndType(Uri.fromFile(new File(DownloadService.downloadPath)), "application/vnd.android.package-archive");
            // A receiver's context has no activity task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } else {
            Log.e("DownloadManager", "下载失败");
        }
    }

}
