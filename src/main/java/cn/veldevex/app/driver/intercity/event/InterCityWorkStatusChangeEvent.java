/*
 * Carries a driver's change of work status, on duty or off duty.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 司机上下班
 */
public class InterCityWorkStatusChangeEvent {
    //没有做任何操作0
    //上班
    public static final int WORK_ON = 1;
    //下班
    public static final int WORK_OFF = 2;

    /**
     * 0 means no action, but the constructor always overwrites the field, so a caller must pass 0
     * to signal that.
     */
    public int status = 0;
    public InterCityWorkStatusChangeEvent(int status) {
        this.status = status;
    }
}
