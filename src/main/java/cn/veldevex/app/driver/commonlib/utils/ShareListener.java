package cn.veldevex.app.driver.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果的回调：分享成功时在主线程回调 onSuccess()，失败和取消只记录日志
 */
public class ShareListener implements PlatformActionListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 分享成功 */
    public void onSuccess() {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogHelper.e("ShareListener", "share error: " + (throwable == null ? "" : throwable.getMessage()));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogHelper.d("ShareListener", "share cancel");
    }
}
