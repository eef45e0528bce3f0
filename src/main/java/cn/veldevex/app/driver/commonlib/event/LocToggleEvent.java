/*
 * Carries the requested location switch state as one boolean, true meaning open.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 定位开关
 */
public class LocToggleEvent {
    public boolean open;

    public LocToggleEvent(boolean open) {
        this.open = open;
    }
}
