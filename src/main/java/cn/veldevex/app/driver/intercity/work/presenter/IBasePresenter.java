/*
 * Generic contract that binds a presenter to one view instance of type T.
 */
package cn.veldevex.app.driver.intercity.work.presenter;

public interface IBasePresenter<T> {

    void viewAttach(T view);

    void viewDetach();
}
