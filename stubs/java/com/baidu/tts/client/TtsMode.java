// Stand-in for the Baidu TTS SDK's TtsMode (not served): the synthesis mode.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
