package cn.veldevex.app.driver.commonlib.utils;

import android.media.MediaPlayer;

/**
 * 全局共用的 MediaPlayer，关闭应用时 release
 */
public class MediaPlayerUtil {

    private static volatile MediaPlayerUtil instance;
    private MediaPlayer mMediaPlayer;

    private MediaPlayerUtil() {
    }

    public static MediaPlayerUtil getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerUtil.class) {
                if (instance == null) {
                    instance = new MediaPlayerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 停止并释放播放器
     */
    public synchronized void release() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                LogHelper.e("MediaPlayerUtil", "release: " + e.getMessage());
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
