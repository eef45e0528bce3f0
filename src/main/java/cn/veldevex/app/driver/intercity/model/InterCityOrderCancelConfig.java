/*
 * Holds three cancellation settings as raw strings with plain getters and setters; nothing
 * converts them to counts, amounts or times, so callers must parse each value themselves and
 * handle null when a setting was never set.
 */
package cn.veldevex.app.driver.intercity.model;

public class InterCityOrderCancelConfig {

    private String cancellableTimes;
    private String cancelMoney;
    private String cancelTime;

    public String getCancellableTimes() {
        return cancellableTimes;
    }

    public void setCancellableTimes(String cancellableTimes) {
        this.cancellableTimes = cancellableTimes;
    }

    public String getCancelMoney() {
        return cancelMoney;
    }

    public void setCancelMoney(String cancelMoney) {
        this.cancelMoney = cancelMoney;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }
}
