/*
 * Answers taxi order-execution requests from the attached view with immediate, fixed outcomes.
 * mRequestVal chooses between the view's Succeed and Fail callbacks, and trip info comes from
 * ObjectGenerator. viewAttach must run before any action method, since each one dereferences
 * mView.
 */
package mock.bmkp.app.mockorder;

import cn.veldevex.app.driver.fragment.order.presenter.ITaxiOrderExecutePresenter;
import cn.veldevex.app.driver.fragment.order.view.ITaxiOrderExecuteView;
import cn.veldevex.app.driver.utills.HelperUtil;

import mock.bmkp.app.mockorder.provider.ObjectGenerator;

public class Mock_TaxiOrderExecutePresenterImpl extends HelperUtil implements ITaxiOrderExecutePresenter {
    private ITaxiOrderExecuteView mView;
    /**
     * Chooses the success or failure branch. Nothing in this class reassigns it, so every call
     * currently succeeds.
     */
    private boolean mRequestVal = true;

    @Override
    public void viewAttach(ITaxiOrderExecuteView view) {
        this.mView = view;
    }

    @Override
    public void viewDetach() {
        mView = null;
    }

    @Override
    public void handleOrder(long taxiOrderId) {

    }

    @Override
    public void arrivedStart(long taxiOrderId, String passcode) {
        if (mRequestVal) {
            mView.arrivedStartSucceed();
        }else {
            mView.arrivedStartFail(-1, "MockTest");
        }
    }

    @Override
    public void startOrder(long taxiOrderId, String passcode) {
        if (mRequestVal) {
            mView.startOrderSucceed();
        }else {
            mView.startOrderFail(-1, "MockTest");
        }
    }

    @Override
    public void getCurrentCost(long taxiOrderId) {
        if (mRequestVal) {
            // The only outcome is the success callback. With mRequestVal false, the view is not
            // notified.
            mView.getCurrentCostSucceed(ObjectGenerator.createOrderTripInfo());
        }
    }
}
