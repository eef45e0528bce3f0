/*
 * Bundles the result of a liveness check: a boolean outcome plus three strings, img, video and
 * mouseCode, which the constructor takes in that order.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 活体检测结果
 */
public class LivenessEvent {
    public boolean isLiveCheck;
    public String img;
    public String video;
    public String mouseCode;

    public LivenessEvent(boolean isLiveCheck, String img, String video,String mouseCode) {
        this.isLiveCheck = isLiveCheck;
        this.img = img;
        this.video = video;
        this.mouseCode = mouseCode;
    }
}
