package cn.veldevex.app.driver.commonlib.utils;

/**
 * 语音播报的回调，默认不做处理，按需重写
 */
public class TTSListener {

    /** 开始播报 */
    public void onSpeechStart(String utteranceId) {
    }

    /** 播报结束 */
    public void onSpeechFinish(String utteranceId) {
    }

    /** 播报出错 */
    public void onError(String utteranceId) {
    }
}
