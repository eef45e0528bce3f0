/*
 * Callback a home view implements to learn that driver data is in error.
 */
package cn.veldevex.app.driver.activity.order.view;

public interface IHomeView {

    void onDriverDataError();
}
