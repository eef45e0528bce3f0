/*
 * Presenter contract, bound to an ILoginView, for requesting an SMS code for a phone number.
 */
package cn.veldevex.app.driver.activity.order.presenter;

import cn.veldevex.app.driver.activity.order.view.ILoginView;
import cn.veldevex.app.driver.fragment.order.presenter.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter<ILoginView> {

    void getSmsCode(String phone);

}
