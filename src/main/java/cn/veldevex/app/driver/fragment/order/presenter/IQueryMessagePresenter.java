/*
 * Presenter contract bound to an IQueryMessageView, adding one argument-free operation,
 * queryMessage.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.fragment.order.view.IQueryMessageView;

public interface IQueryMessagePresenter extends IBasePresenter<IQueryMessageView> {

    void queryMessage();
}
