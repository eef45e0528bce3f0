/*
 * Presenter contract, bound to an IAliXiaoHaoView, for looking up the phone numbers of an order.
 */
package cn.veldevex.app.driver.activity.order.presenter;

import cn.veldevex.app.driver.activity.order.view.IAliXiaoHaoView;
import cn.veldevex.app.driver.fragment.order.presenter.IBasePresenter;

public interface IAliXiaoHaoPresenter extends IBasePresenter<IAliXiaoHaoView> {

    void queryAliXiaoHao(String apiKey, long orderId, int orderType, String phone);

}
