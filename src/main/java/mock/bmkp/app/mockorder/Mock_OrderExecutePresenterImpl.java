/*
 * Answers each order-execution request by calling back the attached view at once with a fixed
 * outcome. viewAttach stores the view. Each action method then picks its Succeed or Fail callback
 * from mRequestVal, and failures carry code -1 and the text "MockTest". The bill and trip data
 * handed to the view come from ObjectGenerator. Calls must fall between viewAttach and viewDetach,
 * because every method dereferences mView.
 */
package mock.bmkp.app.mockorder;

import cn.veldevex.app.driver.fragment.order.presenter.IOrderExecutePresenter;
import cn.veldevex.app.driver.fragment.order.view.IOrderExecuteView;
import cn.veldevex.app.driver.utills.HelperUtil;

import mock.bmkp.app.mockorder.provider.ObjectGenerator;

@MockTest
public class Mock_OrderExecutePresenterImpl extends HelperUtil implements IOrderExecutePresenter {
    private IOrderExecuteView mView;
    /**
     * Picks the success or failure branch in every method. Nothing in this class reassigns it, so
     * as written every call takes the success branch.
     */
    private boolean mRequestVal = true;

    @Override
    public void viewAttach(IOrderExecuteView view) {
        mView = view;
    }

    @Override
    public void viewDetach() {
        mView = null;
    }

    @Override
    public void handleOrder(long orderId, int orderType) {
        if (mRequestVal) {
            mView.handleOrderSucceed();
        }else {
            mView.handleOrderFail(-1, "MockTest");
        }
    }

    @Override
    public void arrivedStart(long orderId, int orderType) {
        if (mRequestVal) {
            mView.arrivedStartSucceed();
        }else {
            mView.arrivedStartFail(-1, "MockTest");
        }
    }

    @Override
    public void gotoEnd(long orderId, int orderType) {
        if (mRequestVal) {
            mView.gotoEndSucceed();
        }else {
            mView.gotoEndFail(-1, "MockTest");
        }
    }

    @Override
    public void arrivedEnd(long orderId, int orderType) {
        if (mRequestVal) {
            // A new bill object is generated for each call, so repeated calls never share an
            // instance.
            mView.arrivedEndSucceed(ObjectGenerator.createCarBill());
        }else {
            mView.arrivedEndFail(-1, "MockTest");
        }
    }

    @Override
    public void getOrderCostDetail(long orderId, int orderType) {
        if (mRequestVal) {
            mView.getOrderCostDetailSucceed(ObjectGenerator.createCarBill());
        }else {
            mView.getOrderCostDetailFail(-1, "MockTest");
        }
    }

    @Override
    public void getCurrentCost(long orderId, int orderType) {
        // Only a success callback exists here. When mRequestVal is false, the view gets no call at
        // all.
        if (mRequestVal) {
            mView.getCurrentCostSucceed(ObjectGenerator.createOrderTripInfo());
        }
    }
}
