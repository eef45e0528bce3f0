/*
 * Carries whether a network connection is present as one boolean.
 */
package cn.veldevex.app.driver.commonlib.event;

public class NetworkChangeEvent {

    public boolean isHasNetwork;

    public NetworkChangeEvent(boolean isHasNetwork) {
        this.isHasNetwork = isHasNetwork;
    }
}
