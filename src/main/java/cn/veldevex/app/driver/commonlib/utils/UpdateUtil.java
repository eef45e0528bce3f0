package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;
import android.content.Intent;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.service.DownloadService;

/**
 * 检查更新：启动 DownloadService 查询最新版本，有新版本时发送 EventUpdate。
 * showProgress 表示检查时显示进度框，showToast 表示没有新版本或出错时提示。
 */
public class UpdateUtil {

    private static boolean sShowProgress = false;
    private static boolean sShowToast = false;

    public static void checkUpdate(Context context, boolean showProgress, boolean showToast) {
        sShowProgress = showProgress;
        sShowToast = showToast;
        Context ctx = context != null ? context : BaseApplication.getInstance();
        Intent intent = new Intent(ctx, DownloadService.class);
        // 检查在服务创建时进行，先停掉正在运行的服务，保证每次都重新检查
        ctx.stopService(intent);
        ctx.startService(intent);
    }

    /**
     * 立即检查一次更新
     */
    public static void oneKeyCheckUpdate(Context context, boolean showProgress, boolean showToast) {
        checkUpdate(context, showProgress, showToast);
    }

    public static boolean isShowProgress() {
        return sShowProgress;
    }

    public static boolean isShowToast() {
        return sShowToast;
    }
}
