/*
 * Presenter that moves a DaiJia order through three server steps, arrive and start waiting, start
 * travel, and arrive at the end, plus a running-cost query, and reports each result to an attached
 * IDaiJiaOrderExecuteView. The three step methods need a stored driver and send the token, order
 * id and driver phone; without a driver they return silently. Arriving at the end has a recovery
 * path: server code 50006 triggers a re-query of the order by id, whose bill reaches the view
 * through the same succeed and fail methods as a direct arrival. The view reference set by
 * viewAttach and cleared by viewDetach is null-checked in every callback.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.fragment.order.view.IDaiJiaOrderExecuteView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.utills.HelperUtil;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class DaiJiaOrderExecutePresenterImpl extends HelperUtil implements IDaiJiaOrderExecutePresenter {

    /**
     * Shared by all callbacks and read when each response arrives; after viewDetach late responses
     * are dropped.
     */
    private IDaiJiaOrderExecuteView mView;

    @Override
    public void viewAttach(IDaiJiaOrderExecuteView view) {
        mView = view;
    }

    @Override
    public void viewDetach() {
        mView = null;
    }

    @Override
    public void arrivedStart(long orderId, int status) {
        Driver driver = getDBHelper().getDriver();
        if (driver != null) {
            // Sends token, order id and phone to daiJiaArrivedBeg; a transport failure reaches the
            // view as code -1 with the exception message.
            getApi().daiJiaArrivedBeg(getPreferenceHelper().getToken(),
                    orderId, driver.getPhone(),
                    new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            super.onSuccess(object);
                            if (mView != null) mView.arrivedStartSucceed();
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            if (mView != null) mView.arrivedStartFail(code, message);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (mView != null) mView.arrivedStartFail(-1, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void gotoEnd(long orderId, int status) {
        Driver driver = getDBHelper().getDriver();
        if (driver != null) {
            // The status argument is forwarded to daijiaStartTravel after the phone.
            getApi().daijiaStartTravel(getPreferenceHelper().getToken(), orderId,
                    driver.getPhone(), status, new CallbackHandler() {
                @Override
                public void onSuccess(JSONObject object) {
                    super.onSuccess(object);
                    if (mView != null) mView.gotoEndSucceed();
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    if (mView != null) mView.gotoEndFail(code, message);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    if (mView != null) mView.gotoEndFail(-1, throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void arrivedEnd(long orderId, int waitingTime) {
        Driver driver = getDBHelper().getDriver();
        if (driver != null) {
            // Argument order here is token, id, waitingTime, then phone, unlike the other step
            // calls, where the phone comes right after the id.
            getApi().daiJiaArrivedEnd(getPreferenceHelper().getToken(),
                    orderId, waitingTime, driver.getPhone(), new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            super.onSuccess(object);

                            // 账单解析
                            CarBill carBill = ParseUtil.parseCarBill(object);

                            // A null parse result becomes arrivedEndFail(-1, "bill parsing
                            // failed"), so arrivedEndSucceed never receives a null bill.
                            if (carBill != null) {
                                if (mView != null) mView.arrivedEndSucceed(carBill);
                            } else {
                                if (mView != null) mView.arrivedEndFail(-1, "账单解析失败");
                            }

                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            // For code 50006 the failure is not shown; the view instead gets
                            // whatever the follow-up query yields, either arrivedEndSucceed with
                            // the queried bill or arrivedEndFail from that second request.
                            if (code == 50006) {
                                // orderId is the enclosing method's parameter, captured by the
                                // anonymous callback.
                                disposeArrivedendStatusError(orderId);
                            } else {
                                if (mView != null) mView.arrivedEndFail(code, message);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (mView != null) mView.arrivedEndFail(-1, throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * 终点接口根据账单状态返回
     *
     * @param orderId 订单id
     */
    private void disposeArrivedendStatusError(long orderId) {
        // Needs no driver lookup: it sends only the token and order id, and parses the response
        // with the same parseCarBill used for a direct arrival. Every outcome goes to
        // arrivedEndSucceed or arrivedEndFail, so the view handles one result type for both
        // routes.
        getApi().queryDaiJiaOrderById(getPreferenceHelper().getToken(),
                orderId, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        super.onSuccess(object);

                        // 账单解析
                        CarBill carBill = ParseUtil.parseCarBill(object);

                        if (carBill != null) {
                            if (mView != null) mView.arrivedEndSucceed(carBill);
                        } else {
                            if (mView != null) mView.arrivedEndFail(-1, "账单解析失败");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mView != null) mView.arrivedEndFail(code, message);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        if (mView != null) mView.arrivedEndFail(-1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getOrderCostDetail(long orderId, int waitingTime) {

    }

    @Override
    public void getCurrentCost(long orderId, int waitingTime) {
        // Unlike the step methods this does not check for a stored driver, and it sends the order
        // id as a String.
        getApi().getDaiJiaCurrentCost(getPreferenceHelper().getToken(),
                String.valueOf(orderId), new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        super.onSuccess(object);

                        OrderTripInfo orderTripInfo = ParseUtil.parseCurrentCost(object);
                        // A null parse result is ignored without a callback.
                        if (orderTripInfo != null) {
                            if (mView != null)
                                mView.getCurrentCostSucceed(orderTripInfo);
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Errors and failures are only logged under tag "tag"; the view never
                        // receives a failure for this query, so a caller must not wait for one.
                        LogHelper.e("tag", "getCurrentCost onError: " + message);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        LogHelper.e("tag", "getCurrentCost onError: " + throwable.getMessage());
                    }
                });
    }
}
