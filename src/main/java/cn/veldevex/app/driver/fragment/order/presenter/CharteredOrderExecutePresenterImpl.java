/*
 * Presenter that moves a chartered order through four server steps: confirm the use time, arrive
 * and start waiting, start use, and end use. Each step reads the stored driver from the database
 * helper and sends the preference token, order id and driver phone to one API call. It then
 * reports the outcome to the attached view through a matching succeed or fail method. The view
 * reference is the only shared state: viewAttach sets it and viewDetach clears it. Every callback
 * checks it for null, so a response that arrives after detach is dropped. Only the end-of-use step
 * reads the response body.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.fragment.order.view.ICharteredOrderExecuteView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.utills.HelperUtil;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class CharteredOrderExecutePresenterImpl extends HelperUtil implements ICharteredOrderExecutePresenter {

    /**
     * Null before viewAttach and after viewDetach; every callback reads it at response time, not
     * at request time, so the view attached when the answer arrives is the one notified.
     */
    private ICharteredOrderExecuteView mView;

    @Override
    public void viewAttach(ICharteredOrderExecuteView view) {
        mView = view;
    }

    @Override
    public void viewDetach() {
        mView = null;
    }

    @Override
    public void charteredHandleOrder(long orderId) {
        // With no stored driver the method returns without a request and without calling the view,
        // so a screen waiting on a succeed or fail callback gets neither.
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;
        getApi().charteredHandleOrder(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The base handler's own processing runs before the view is told, in every
                        // callback of this class.
                        super.onSuccess(object);
                        if (mView != null) mView.charteredHandleOrderSucceed();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Server-side errors pass the server's code and message straight through
                        // to the view.
                        super.onError(code, message);
                        if (mView != null) mView.charteredHandleOrderFail(code, message);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // A transport failure has no server code, so -1 is passed with the
                        // exception message; the view tells the two cases apart only by that code,
                        // since both reach the same fail method.
                        if (mView != null) mView.charteredHandleOrderFail(-1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void charteredArrivedStart(long orderId) {
        Driver driver = getDBHelper().getDriver();
        if (driver != null) {
            // Arriving and starting to wait maps to the charteredArrivedBeg endpoint.
            getApi().charteredArrivedBeg(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                    new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            super.onSuccess(object);
                            if (mView != null) mView.charteredArrivedStartSucceed();
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            if (mView != null) mView.charteredArrivedStartFail(code, message);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (mView != null) mView.charteredArrivedStartFail(-1, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void charteredGotoEnd(long orderId) {
        Driver driver = getDBHelper().getDriver();
        if (driver != null) {
            // Starting use maps to the charteredStartOrder endpoint, not to an endpoint named for
            // going to the end.
            getApi().charteredStartOrder(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                    new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            super.onSuccess(object);
                            if (mView != null) mView.charteredGotoEndSucceed();
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            if (mView != null) mView.charteredGotoEndFail(code, message);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (mView != null) mView.charteredGotoEndFail(-1, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void charteredArrivedEnd(long orderId) {
        Driver driver = getDBHelper().getDriver();
        if (driver != null) {
            getApi().charteredArrivedEnd(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                    new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            super.onSuccess(object);
                            // The success body is parsed into a CharteredOrder; a null result
                            // turns the server success into a fail callback with code -1 and the
                            // message "bill parsing failed", so the view never receives a null
                            // order.
                            CharteredOrder order = ParseUtil.parseCharteredAcceptOrder(object);
                            if (order != null) {
                                if (mView != null) mView.charteredArrivedEndSucceed(order);
                            } else {
                                if (mView != null) mView.charteredArrivedEndFail(-1, "账单解析失败");
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            if (mView != null) mView.charteredArrivedEndFail(code, message);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (mView != null) mView.charteredArrivedEndFail(-1, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void getOrderCostDetail(long orderId, int status) {

    }
}
