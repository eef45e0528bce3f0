/*
 * Switches the driver's work status on the server and runs two checks: the assigned car's status,
 * and whether a covidReport exists for today. updateWorkStatus sends the last stored location with
 * the requested status, choosing one of two endpoints by driver kind. It echoes the requested
 * status back to the view on success or failure. Results go to the IUpdateWorkStatusView attached
 * by viewAttach, and every callback checks mView for null, since viewDetach may have cleared it
 * before the reply arrives.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.Res;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.fragment.order.view.IUpdateWorkStatusView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.utills.HelperUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;

public class UpdateWorkStatusPresenterImpl extends HelperUtil
            implements IUpdateWorkStatusPresenter {

    private IUpdateWorkStatusView mView;

    @Override
    public void viewAttach(IUpdateWorkStatusView view) {
        this.mView = view;
    }

    @Override
    public void viewDetach() {
        this.mView = null;
    }

    /**
     * 更新用户工作状态
     *
     * @param workStatus 即将要修改成的状态
     */
    @Override
    public void updateWorkStatus(final int workStatus) {
        Driver driver = getDBHelper().getDriver();

        // With no stored driver, the method returns silently and the view is not told.
        if (driver == null) {return;}
        String lat = getPreferenceHelper().getLocationLatitude();
        String lon = getPreferenceHelper().getLocationLongitude();

        // Coordinates come from preferences as Strings, and TextUtils.isEmpty treats both null and
        // empty as missing. For example, a stored latitude "31.2" is sent as 31.2, while a missing
        // one is sent as -1, so the request always carries a number.
        final double latitude = !TextUtils.isEmpty(lat) ? Double.valueOf(lat) : -1;
        final double longitude = !TextUtils.isEmpty(lon) ? Double.valueOf(lon) : -1;

        // isDaijiaDriver picks the endpoint. Both branches send identical arguments and report
        // identically, differing only in which API method is called.
        if(AndyUtils.isDaijiaDriver()){
            getApi().updateDaiJiaDriverWorkStatus(getPreferenceHelper().getToken(), driver.getPhone(), workStatus, latitude, longitude,
                    new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            if (mView != null) {
                                // workStatus is final and captured by the callback, so the view
                                // learns which requested status the reply belongs to, on success
                                // and failure alike.
                                mView.updateWorkStatusSucceed(workStatus);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            super.onError(errorCode, errorMessage);

                            if (mView != null) {
                                mView.updateWorkStatusFail(workStatus, errorCode, errorMessage);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);

                            if (mView != null) {
                                mView.updateWorkStatusFail(workStatus, -1, t.getMessage());
                            }
                        }
                    });
        }else {
            getApi().updateDriverWorkStatus(getPreferenceHelper().getToken(), driver.getPhone(), workStatus, latitude, longitude,
                    new CallbackHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            if (mView != null) {
                                mView.updateWorkStatusSucceed(workStatus);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            super.onError(errorCode, errorMessage);

                            if (mView != null) {
                                mView.updateWorkStatusFail(workStatus, errorCode, errorMessage);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);

                            if (mView != null) {
                                mView.updateWorkStatusFail(workStatus, -1, t.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * 查询当前司机车辆状态
     */
    @Override
    public void queryCarStatus() {
        String token = getPreferenceHelper().getToken();
        getApi().queryCarStatus(token, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // optInt and optString do not throw, so a reply missing these keys yields 0 and an
                // empty string. The view receives the raw code and message and decides what they
                // mean.
                int outCode = jsonObject.optInt("outCode");
                String outMessage = jsonObject.optString("outMessage");
                if (mView != null) {
                    mView.queryCarStatusSucceed(outCode, outMessage);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (mView != null) {
                    mView.queryCarStatusFail(errorCode, errorMessage);
                }
            }

            // This override is the onFailure variant that also receives the retrofit Call, and it
            // passes both to super. A thrown failure is reported to the view as code -1 with the
            // exception message.
            @Override
            public void onFailure(Call<Res> call, Throwable t) {
                super.onFailure(call, t);
                if (mView != null) {
                    mView.queryCarStatusFail(-1, t.getMessage());
                }
            }
        });
    }

    @Override
    public void queryCOVID_19() {
        // The device clock's current day, in the default time zone, is formatted as year-month-day
        // with dashes and sent as the query date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置括号里期望的时间格式
        Date date = new Date(System.currentTimeMillis());
        getApi().queryCovid_19(getPreferenceHelper().getToken(), sdf.format(date), new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // Only the presence of a value under covidReport counts, and it is reported as
                // true. A null body, a missing key, a server error or a thrown failure all end in
                // queryCovid_19Fail, which carries no code or reason.
                if (jsonObject != null && jsonObject.opt("covidReport") != null) {
                    if (mView != null) {
                        mView.queryCovid_19Succeed(true);
                    }
                } else {
                    if (mView != null) {
                        mView.queryCovid_19Fail();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (mView != null)
                    mView.queryCovid_19Fail();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (mView != null) {
                    mView.queryCovid_19Fail();
                }
            }
        });
    }
}
