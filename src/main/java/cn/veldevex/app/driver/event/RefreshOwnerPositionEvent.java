/*
 * Wraps one OwnerPosition object in a public field set at construction.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.model.OwnerPosition;

public class RefreshOwnerPositionEvent {
    public OwnerPosition position;

    public RefreshOwnerPositionEvent(OwnerPosition position) {
        this.position = position;
    }
}
