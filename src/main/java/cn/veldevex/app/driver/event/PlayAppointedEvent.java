/*
 * Pairs an isSpeaking flag with an integer action code; both are public and set at construction.
 */
package cn.veldevex.app.driver.event;

public class PlayAppointedEvent {
    public boolean isSpeaking;
    public int action;

    public PlayAppointedEvent(boolean isSpeaking, int action) {
        this.isSpeaking = isSpeaking;
        this.action = action;
    }
}
