/*
 * Sends the driver's work and queue actions to the server and passes each outcome to the attached
 * IOperateWorkStatusView. Every action reads the stored Driver and token, makes one asynchronous
 * API call, and maps the reply to a succeed or fail view method. Transport failures are reported
 * with -1 as the error code. mView is shared state: viewAttach sets it and viewDetach clears it,
 * and each callback checks it, so replies that arrive after detach are dropped. A status query
 * also stores the queue status in preferences and the work status on the saved Driver record.
 */
package cn.veldevex.app.driver.intercity.work.presenter;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.Res;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.intercity.util.HelperUtil;
import cn.veldevex.app.driver.intercity.work.view.IOperateWorkStatusView;

import org.json.JSONObject;

import retrofit2.Call;

public class OperateWorkStatusPresenterImpl extends HelperUtil implements IOperateWorkStatusPresenter {

    /**
     * Null until viewAttach and again after viewDetach; it is read from network callbacks, so
     * every use is guarded.
     */
    private IOperateWorkStatusView mView;

    @Override
    public void viewAttach(IOperateWorkStatusView view) {
        this.mView = view;
    }

    @Override
    public void viewDetach() {
        this.mView = null;
    }

    @Override
    public void startWork() {
        // With no stored driver the method returns silently: no request is sent and the view
        // receives neither callback; the other actions follow the same rule.
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;

        String token = getPreferenceHelper().getToken();

        // The anonymous handler reads the outer mView field when the reply arrives, so it sees a
        // viewDetach that happened after the request was sent.
        getApi().startWork(token, driver.getId(), new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                if (mView!=null){
                    mView.startWorkSucceed();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Server-reported errors pass the server's code and message straight through to
                // the view.
                super.onError(errorCode, msg);
                if (mView!=null){
                    mView.startWorkFail(errorCode, msg);
                }
            }

            @Override
            public void onFailure(Call<Res> call, Throwable t) {
                super.onFailure(call, t);
                if (mView!=null){
                    // A transport failure has no server code, so -1 is sent with the throwable's
                    // message, which may be null.
                    mView.startWorkFail(-1, t.getMessage());
                }
            }
        });
    }

    @Override
    public void endWork() {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;

        String token = getPreferenceHelper().getToken();

        // Mirrors startWork but reports through the endWork view methods.
        getApi().endWork(token, driver.getId(), new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                if (mView!=null){
                    mView.endWorkSucceed();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if (mView!=null){
                    mView.endWorkFail(errorCode, msg);
                }
            }

            @Override
            public void onFailure(Call<Res> call, Throwable t) {
                super.onFailure(call, t);
                if (mView!=null){
                    mView.endWorkFail(-1, t.getMessage());
                }
            }
        });
    }

    @Override
    public void queryWorkStatus() {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;

        String token = getPreferenceHelper().getToken();
        // QueryCarWorkCallback handles the reply and also saves the returned status locally.
        getApi().queryDriverStatus(token, driver.getId(), new QueryCarWorkCallback());
    }

    @Override
    public void queueIn() {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;

        String token = getPreferenceHelper().getToken();

        // Joining the queue sends the latitude, longitude and area code last saved in preferences
        // rather than a fresh position; the literal 1 is passed through as given.
        getApi().queueIn(token, driver.getId(), getPreferenceHelper().getLocationLatitude(),
                getPreferenceHelper().getLocationLongitude(),1, getPreferenceHelper().getADCode(), new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        super.onSuccess(object);
                        if (mView!=null){
                            mView.queueInSucceed();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mView!=null){
                            mView.queueInFail(errorCode, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<Res> call, Throwable t) {
                        super.onFailure(call, t);
                        if (mView!=null){
                            mView.queueInFail(-1, t.getMessage());
                        }
                    }
                });
    }

    @Override
    public void queueCancel() {
        Driver driver = getDBHelper().getDriver();
        if (driver == null) return;

        String token = getPreferenceHelper().getToken();

        // Mirrors the other actions but reports through the queueCancel view methods.
        getApi().queueCancel(token, driver.getId(), new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                if (mView!=null){
                    mView.queueCancelSucceed();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if (mView!=null){
                    mView.queueCancelFail(errorCode, msg);
                }
            }

            @Override
            public void onFailure(Call<Res> call, Throwable t) {
                super.onFailure(call, t);
                if (mView!=null){
                    mView.queueCancelFail(-1, t.getMessage());
                }
            }
        });
    }


    /**
     * An inner, non-static class, so its callbacks can reach the presenter's mView and helper
     * getters.
     */
    class QueryCarWorkCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject object) {
            super.onSuccess(object);

            // Both values default to 0, and optInt also gives 0 when a key is absent or not
            // numeric, so a sparse reply reads as status 0.
            int queueStatus = 0;
            int workStatus = 0;
            // If anything here throws (for example a null object), the error is logged and any
            // value not yet read stays 0; the queue status is saved only after both reads succeed.
            try {
                workStatus = object.optInt("workStatus");
                queueStatus = object.optInt("queueStatus");
                getPreferenceHelper().setIntercityQueueStatus(queueStatus);
            } catch (Exception e) {
                LogHelper.e("tag", e.getMessage());
            }

            // The driver row is updated even after a caught exception, so it can be given the
            // default work status 0.
            Driver driver = getDBHelper().getDriver();
            if (driver != null) {
                driver.setWorkStatus(workStatus);
                getDBHelper().updateDriver(driver);
            }
            if (mView != null) {
                // The view receives both values; for example, a reply with workStatus 1 and no
                // queueStatus gives (1, 0).
                mView.queryWorkStatusSucceed(workStatus, queueStatus);
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            if (mView != null) {
                mView.queryWorkStatusFail(errorCode, msg);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            // Transport failures reach the view as -1 with the throwable's message.
            if (mView != null) {
                mView.queryWorkStatusFail(-1, t.getMessage());
            }
        }
    }
}
