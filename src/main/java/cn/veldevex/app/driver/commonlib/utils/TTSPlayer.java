package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.client.TtsMode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 语音播报引擎，用系统的 TextToSpeech 朗读文字。引擎初始化是异步的，完成前 isInitSuccess() 为 false。
 */
public class TTSPlayer {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger mUtteranceId = new AtomicInteger();
    private final Map<String, TTSListener> mListeners = new HashMap<>();
    private TextToSpeech mTts;
    private volatile boolean mInitSuccess = false;
    private int mGeneration = 0;
    private TtsMode mTtsMode = TtsMode.ONLINE;

    public TTSPlayer(Context context) {
        mContext = context.getApplicationContext();
        initialTts();
    }

    /**
     * 初始化引擎
     */
    public void initialTts() {
        mInitSuccess = false;
        final int generation = ++mGeneration;
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                // 回到主线程处理，此时 mTts 已赋值；release 或重新初始化后的旧回调忽略
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration || mTts == null) {
                            return;
                        }
                        if (status == TextToSpeech.SUCCESS) {
                            mTts.setLanguage(Locale.CHINA);
                            mTts.setOnUtteranceProgressListener(new ProgressListener());
                            mInitSuccess = true;
                        } else {
                            LogHelper.e("TTSPlayer", "initialTts fail: " + status);
                        }
                    }
                });
            }
        });
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    /**
     * 设置引擎模式（系统引擎只记录模式）
     */
    public void setTtsMode(TtsMode ttsMode) {
        mTtsMode = ttsMode;
    }

    public int playText(String text) {
        return playText(text, null);
    }

    /**
     * 打断正在播报的内容，播报 text
     *
     * @return TextToSpeech.SUCCESS 或 TextToSpeech.ERROR
     */
    public int playText(String text, TTSListener listener) {
        if (!mInitSuccess || mTts == null || text == null) {
            return TextToSpeech.ERROR;
        }
        String utteranceId = String.valueOf(mUtteranceId.incrementAndGet());
        if (listener != null) {
            synchronized (mListeners) {
                mListeners.put(utteranceId, listener);
            }
        }
        int ret = mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        LogHelper.d("TTSPlayer", "playText(" + mTtsMode + "): " + text + ", ret: " + ret);
        return ret;
    }

    public void stop() {
        if (mTts != null) {
            mTts.stop();
        }
    }

    public void release() {
        mInitSuccess = false;
        mGeneration++;
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    private TTSListener getListener(String utteranceId, boolean remove) {
        synchronized (mListeners) {
            return remove ? mListeners.remove(utteranceId) : mListeners.get(utteranceId);
        }
    }

    /**
     * 把引擎的播报进度转给 TTSListener（主线程）
     */
    private class ProgressListener extends UtteranceProgressListener {
        @Override
        public void onStart(final String utteranceId) {
            final TTSListener listener = getListener(utteranceId, false);
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSpeechStart(utteranceId);
                    }
                });
            }
        }

        @Override
        public void onDone(final String utteranceId) {
            final TTSListener listener = getListener(utteranceId, true);
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSpeechFinish(utteranceId);
                    }
                });
            }
        }

        @Override
        public void onStop(final String utteranceId, boolean interrupted) {
            onDone(utteranceId);
        }

        @Override
        public void onError(final String utteranceId) {
            final TTSListener listener = getListener(utteranceId, true);
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(utteranceId);
                    }
                });
            }
        }
    }
}
