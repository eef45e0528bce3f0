/*
 * Sends the taxi-order stages to the server (accept, arrive at pickup, start trip) and polls the
 * running fare, reporting each result to the attached ITaxiOrderExecuteView. Unlike the ride-order
 * presenter, order types travel as Strings, and only handleOrder reads the locally stored driver;
 * the other actions send just the token and order data. mView is set by viewAttach and cleared by
 * viewDetach. Every callback checks it for null, because a response may return after the screen
 * has detached.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.fragment.order.view.ITaxiOrderExecuteView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.utills.HelperUtil;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class TaxiOrderExecutePresenterImpl extends HelperUtil
        implements ITaxiOrderExecutePresenter {

    private ITaxiOrderExecuteView mView;

    @Override
    public void viewAttach(ITaxiOrderExecuteView view) {
        this.mView = view;
    }

    @Override
    public void viewDetach() {
        this.mView = null;
    }

    /**
     * 司机到达起点
     *
     * @param orderId   订单Id
     * @param orderType 订单类型
     */
    @Override
    public void arrivedStart(long orderId, String orderType) {

        // No driver lookup happens here, so the request is sent even when no driver is stored
        // locally. It carries only the token, the order id and the String order type.
        getApi().taxiArrivedBeg(getPreferenceHelper().getToken(), orderId,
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
                            // A thrown failure has no server code, so -1 is reported with the
                            // exception message, which may be null.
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
    public void startOrder(long orderId, String orderType) {
        // This follows the same unguarded pattern as arrivedStart and reports through
        // startOrderSucceed or startOrderFail.
        getApi().taxiStartOrder(getPreferenceHelper().getToken(), orderId,
                orderType, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        if (mView != null)
                            mView.startOrderSucceed();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);

                        if (mView != null) {
                            mView.startOrderFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (mView != null) {
                            mView.startOrderFail(-1, t.getMessage());
                        }
                    }
                });
    }

    /**
     * 查询阶段费用
     *
     * @param orderId 订单id
     */
    @Override
    public void getCurrentCost(long orderId) {
        getApi().getTaxiCurrentCost(getPreferenceHelper().getToken(), orderId,
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        // The taxi reply has its own parser. When it yields a result, both id and
                        // orderId are overwritten with the requested orderId, so they equal the
                        // order that was asked about whatever the reply held. A null result is
                        // dropped without telling the view.
                        OrderTripInfo costInfo = ParseUtil.parseTaxiCurrentCost(jsonObject);
                        if (costInfo != null) {
                            costInfo.setId(orderId);
                            costInfo.setOrderId(orderId);
                            if (mView != null) {
                                mView.getCurrentCostSucceed(costInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        // Errors and failures of this poll are only logged under the tag "tag",
                        // with the code included for server errors; the view is not notified.
                        LogHelper.e("tag", "getTaxiCurrentCost onError: " + errorMessage + ", code: " + errorCode);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        LogHelper.e("tag", "getTaxiCurrentCost onError: " + t.getMessage());

                    }
                });
    }

    /**
     * 司机接单
     *
     * @param orderId 订单Id
     */
    @Override
    public void handleOrder(long orderId) {
        // This is the only taxi action that needs the stored driver, since the driver's phone
        // number is sent with the acceptance. With no driver, the method returns without notifying
        // the view.
        Driver driver = getDBHelper().getDriver();

        if (driver == null) {
            return;
        }

        getApi().handleTaxiOrder(getPreferenceHelper().getToken(), orderId,
                driver.getPhone(), new CallbackHandler() {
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
                            mView.handleOrderFail(-1, t.getMessage());
                        }
                    }
                });
    }
}
