/*
 * Callbacks a view implements to receive an order's phone numbers or a failure.
 */
package cn.veldevex.app.driver.activity.order.view;

public interface IAliXiaoHaoView {

    void queryAliXiaoHaoSuccess(String driverPhone, String customerPhone, String xiaoHao);

    void queryAliXiaoHaoFail(int code, String msg);
}
