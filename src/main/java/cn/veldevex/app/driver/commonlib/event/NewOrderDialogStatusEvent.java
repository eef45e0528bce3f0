/*
 * Reports back whether the new-order dialog is currently showing, as one boolean.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * dialog状态回传
 */
public class NewOrderDialogStatusEvent {
    public boolean isShowing;

    public NewOrderDialogStatusEvent(boolean isShowing) {
        this.isShowing = isShowing;
    }
}
