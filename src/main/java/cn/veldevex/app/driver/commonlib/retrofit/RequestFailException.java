/*
 * Checked exception type for a failed request, with an optional message.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

public class RequestFailException extends Exception {
    public RequestFailException() {
    }

    public RequestFailException(String detailMessage) {
        super(detailMessage);
    }
}
