/*
 * Presenter contract bound to an IUpdateWorkStatusView: one int-status update and two
 * argument-free queries.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;

public interface IUpdateWorkStatusPresenter extends IBasePresenter<IUpdateWorkStatusView> {

    void updateWorkStatus(int status);

    void queryCarStatus();

    void queryCOVID_19();
}
