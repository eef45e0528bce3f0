package cn.veldevex.app.driver.fragment.order.presenter;

/**
 * T is the view type the presenter reports its results to.
 */
public interface IBasePresenter<T> {

    // view 绑定
    void viewAttach(T view);

    // view 解绑
    void viewDetach();
}
