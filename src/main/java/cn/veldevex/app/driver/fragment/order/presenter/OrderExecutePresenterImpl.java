/*
 * Drives a ride order through its server-side stages for the driver: accepting it, arriving at the
 * pickup, starting the trip, arriving at the destination, and polling the running cost. Most
 * actions read the logged-in driver from the local database and the token from preferences. They
 * then send a request through getApi() and route the outcome to the IOrderExecuteView held in
 * mView. Each callback checks mView for null, because a reply can arrive after viewDetach has
 * cleared it. Arriving at the destination yields a parsed bill, and one error code is redirected
 * to an order lookup that delivers the bill instead.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.fragment.order.view.IOrderExecuteView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.utills.HelperUtil;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class OrderExecutePresenterImpl extends HelperUtil
        implements IOrderExecutePresenter {

    /**
     * The attached screen; it is null before viewAttach and after viewDetach, so each asynchronous
     * callback reads it at the moment it fires rather than when the request was sent.
     */
    private IOrderExecuteView mView;

    @Override
    public void viewAttach(IOrderExecuteView view) {
        this.mView = view;
    }

    @Override
    public void viewDetach() {
        this.mView = null;
    }

    /**
     * 司机接单
     *
     * @param orderId 订单Id
     * @param type    订单类型
     */
    @Override
    public void handleOrder(long orderId, int type) {
        // Without a locally stored driver there is no phone number to send, so the request is
        // skipped and the view receives neither a success nor a failure callback.
        Driver driver = getDBHelper().getDriver();

        if (driver == null) {
            return;
        }

        // CallbackHandler delivers three outcomes: onSuccess with the reply body, onError with a
        // code and message, and onFailure with a Throwable. Each override calls super first, so
        // the base handler's own processing still runs before the view is told.
        getApi().handleOrder(getPreferenceHelper().getToken(), orderId,
                driver.getPhone(), type, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        if (mView != null)
                            mView.handleOrderSucceed();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);

                        if (mView != null) {
                            mView.handleOrderFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (mView != null) {
                            // A thrown failure has no server code, so -1 is passed as the code and
                            // the exception text as the message; Throwable.getMessage can be null
                            // for exceptions built without one.
                            mView.handleOrderFail(-1, t.getMessage());
                        }
                    }
                });
    }

    /**
     * 司机到达起点
     *
     * @param orderId   订单Id
     * @param orderType 订单类型
     */
    @Override
    public void arrivedStart(long orderId, int orderType) {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;
        // This uses the same driver guard and three-way routing as handleOrder, but calls the
        // API's arrivedBeg and reports through arrivedStartSucceed or arrivedStartFail.
        getApi().arrivedBeg(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                orderType, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        if (mView != null)
                            mView.arrivedStartSucceed();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);

                        if (mView != null) {
                            mView.arrivedStartFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (mView != null) {
                            mView.arrivedStartFail(-1, t.getMessage());
                        }
                    }
                });
    }

    /**
     * 开始行程
     *
     * @param orderId   订单Id
     * @param orderType 订单类型
     */
    @Override
    public void gotoEnd(long orderId, int orderType) {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;
        // Although this method is named gotoEnd, it calls the API's startOrder, and the outcome is
        // reported through gotoEndSucceed or gotoEndFail.
        getApi().startOrder(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                orderType, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        if (mView != null)
                            mView.gotoEndSucceed();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);

                        if (mView != null) {
                            mView.gotoEndFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (mView != null) {
                            mView.gotoEndFail(-1, t.getMessage());
                        }
                    }
                });
    }

    /**
     * 司机到达终点
     *
     * @param orderId   订单Id
     * @param orderType 订单类型
     */
    @Override
    public void arrivedEnd(long orderId, int orderType) {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;
        // Unlike the earlier stages, a successful arrival is only reported once the reply has been
        // turned into a CarBill.
        getApi().arrivedEnd(getPreferenceHelper().getToken(), orderId, driver.getPhone(),
                orderType, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        // A null from parseCarBill means no bill could be built, so it becomes a
                        // failure with code -1 and a parse-error message; the view hears back on
                        // both branches.
                        CarBill carBill = ParseUtil.parseCarBill(jsonObject);

                        if (carBill != null) {
                            if (mView != null)
                                mView.arrivedEndSucceed(carBill);
                        } else {
                            if (mView != null)
                                mView.arrivedEndFail(-1, "账单解析失败");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);

                        // Error code 50006 is not passed to the view. Instead,
                        // disposeArrivedendStatusError fetches the order and delivers its bill
                        // through the same arrivedEndSucceed and arrivedEndFail callbacks, so the
                        // view cannot tell the two paths apart. Every other code goes straight to
                        // arrivedEndFail.
                        if (errorCode == 50006) {
                            disposeArrivedendStatusError(orderId);
                        } else {
                            if (mView != null) {
                                mView.arrivedEndFail(errorCode, errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (mView != null) {
                            mView.arrivedEndFail(-1, t.getMessage());
                        }
                    }
                });
    }

    /**
     * 处理到达终点异常
     *
     * @param orderId 订单id
     */
    private void disposeArrivedendStatusError(long orderId) {
        // This looks the order up by id with the fixed argument 0 and parses the reply with the
        // same parseCarBill used for the arrival response. A successful lookup therefore ends
        // exactly like a successful arrival, and any error here goes to arrivedEndFail with no
        // further attempt.
        getApi().queryOrderById(getPreferenceHelper().getToken(), orderId,
                0, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        CarBill carBill = ParseUtil.parseCarBill(jsonObject);
                        if (carBill != null) {
                            if (mView != null)
                                mView.arrivedEndSucceed(carBill);
                        } else {
                            if (mView != null)
                                mView.arrivedEndFail(-1, "账单解析失败");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (mView != null) {
                            mView.arrivedEndFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        if (mView != null) {
                            mView.arrivedEndFail(-1, t.getMessage());
                        }
                    }
                });
    }


    /**
     * 查询阶段费用
     *
     * @param id        订单id
     * @param orderType 订单类型
     */
    @Override
    public void getCurrentCost(long id, int orderType) {
        // No driver lookup happens here; only the token, the id converted to a String, and the
        // order type are sent. A null parse result is dropped, and errors and failures are only
        // logged under the tag "tag", so the view is never told that this poll failed.
        getApi().getCurrentCost(getPreferenceHelper().getToken(), String.valueOf(id), orderType,
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        OrderTripInfo costInfo = ParseUtil.parseCurrentCost(jsonObject);
                        if (costInfo != null && mView != null) {
                            mView.getCurrentCostSucceed(costInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        LogHelper.e("tag", "getCurrentCost onError: " + errorMessage);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        LogHelper.e("tag", "getCurrentCost onError: " + t.getMessage());

                    }
                });
    }


    @Override
    public void getOrderCostDetail(long orderId, int orderType) {
    }
}
