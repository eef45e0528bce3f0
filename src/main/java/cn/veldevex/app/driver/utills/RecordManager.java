/*
 * Samples microphone amplitude on a background thread while a MediaRecorder runs, and keeps a
 * rolling window of bar heights for a SoundwaveView. startRecord starts the sampling loop, binds
 * the view to this manager and activates it. stopRecord clears the shared volatile flag, so the
 * loop ends after its current sleep, and deactivates the view. The sample list is written by the
 * sampling thread and handed out by getData, which is why it is synchronized.
 */
package cn.veldevex.app.driver.utills;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import cn.veldevex.app.driver.widget.SoundwaveView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RecordManager {

    private static final String TAG = "RecordManager";
    private MediaRecorder mMediaRecorder;
    private SoundwaveView mSoundwaveView;
    private Thread recordTask;
    private Context mContext;
    /**
     * Heights with the newest last, capped at maxItem by dropping the oldest entry before each
     * add.
     */
    private List<Double> data;
    private volatile boolean isRecording = false;
    int maxItem;
    /**
     * Becomes true once any sample exceeds 20% of half the view height, and is never reset here.
     */
    boolean haveSound;

    public RecordManager(MediaRecorder mediaRecorder, SoundwaveView soundwaveView, Context context) {
        mMediaRecorder = mediaRecorder;
        mSoundwaveView = soundwaveView;
        mContext = context;
        maxItem = mSoundwaveView.getMaxItem();
        data = Collections.synchronizedList(new LinkedList<Double>());
    }

    /**
     * 开始录制语音
     *
     * @param millionSeconds 间隔数据获取时间(millis)
     */
    public void startRecord(final long millionSeconds) {
        if (mMediaRecorder == null || mSoundwaveView == null)
            return;
        // Read only once at start, so the view must already be measured; before layout this is 0
        // and every sample becomes 0.
        final int halfHeight = mSoundwaveView.getMeasuredHeight() / 2;
        isRecording = true;
        recordTask = new Thread(new Runnable() {//获取音量大小数据
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        double ratio = (double) mMediaRecorder.getMaxAmplitude();
                        // 振幅过小时本次不记录数据
                        if (ratio > 1) {
                            // Scales the 0..32767 amplitude to 0..halfHeight; e.g. amplitude 16384
                            // with halfHeight 100 gives about 50, and the sound threshold below is
                            // then 20.
                            double db = (ratio * halfHeight) / 32767;
                            if (db == 0)
                                db = halfHeight * 0.1;
                            if (!haveSound)
                                if (db > halfHeight * 0.2)
                                    haveSound = true;
                            // Removing the head first keeps the size at most maxItem; e.g. with
                            // maxItem 30 the 31st sample evicts the first.
                            if (data.size() == maxItem)
                                data.remove(0);
                            data.add(db);
                        }
                        Thread.sleep(millionSeconds);
                    }
                } catch (InterruptedException ie) {
                    Log.e(TAG, ie.getMessage(), ie);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
        recordTask.start();
        mSoundwaveView.bind(this);
        mSoundwaveView.active(true);
    }

    public List<Double> getData() {
        return data;
    }


    public boolean haveSound() {
        return haveSound;
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // Only clears the flag and deactivates the view; the MediaRecorder itself is not stopped
        // here, and the thread exits after its current sleep.
        try {
            if (isRecording) {
                isRecording = false;
            }
            mSoundwaveView.active(false);

        } catch (Exception ie) {
            Log.e(TAG, ie.getMessage(), ie);
        }
    }

}
