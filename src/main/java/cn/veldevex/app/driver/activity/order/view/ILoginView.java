/*
 * Callbacks a login view implements for the outcome of an SMS-code request.
 */
package cn.veldevex.app.driver.activity.order.view;

public interface ILoginView {

    void getSmsCodeSuccess();

    void getSmsCodeFail(int code, String msg);
}
