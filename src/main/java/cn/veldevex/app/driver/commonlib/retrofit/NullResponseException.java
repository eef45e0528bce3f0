/*
 * NullPointerException subtype that PageListCallbackHandler passes to onFailure when a response
 * has no body.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

public class NullResponseException extends NullPointerException {
    public NullResponseException() {
    }

    public NullResponseException(String s) {
        super(s);
    }
}
