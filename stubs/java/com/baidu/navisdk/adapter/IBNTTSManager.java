// Stand-in for the Baidu navigation SDK's IBNTTSManager (not served): hands the guidance speech to
// an outer TTS player.
package com.baidu.navisdk.adapter;

public interface IBNTTSManager {

    interface IBNOuterTTSPlayerCallback {
        int playTTSText(String speech, String sn, int priority, String from);

        int getTTSState();

        void stopTTS();
    }

    void initTTS(IBNOuterTTSPlayerCallback callback);
}
