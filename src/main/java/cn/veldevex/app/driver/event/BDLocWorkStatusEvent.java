/*
 * Wraps a single integer status, given at construction and kept in a public field that can be
 * changed.
 */
package cn.veldevex.app.driver.event;

public class BDLocWorkStatusEvent {
    public int status = 0;

    public BDLocWorkStatusEvent(int status) {
        this.status = status;
    }
}
