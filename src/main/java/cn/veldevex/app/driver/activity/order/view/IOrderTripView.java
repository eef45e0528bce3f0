/*
 * Callbacks a trip view implements to follow an order through its stages, from handling and
 * arrival at the start to arrival at the end with a bill or chartered order, plus cost updates,
 * changes and cancellation.
 */
package cn.veldevex.app.driver.activity.order.view;

import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;

public interface IOrderTripView {

    void getCurrentCost(OrderTripInfo orderInfo);

    void orderChanged();

    void orderCanceled();

    void handleOrder();

    void arrivedStart();

    void gotoEnd();

    void arrivedEnd(CarBill carBill);

    void charteredArrivedEnd(CharteredOrder carBill);

    void confirmDistanceAndCost(CarBill carBill);
}
