/*
 * Requests an SMS code for a phone number through the API and reports the outcome to the attached
 * login view. The view is set by viewAttach and cleared by viewDetach, and each callback checks it
 * for null first. A server error passes its own code and message on to the view.
 */
package cn.veldevex.app.driver.activity.order.presenter;

import cn.veldevex.app.driver.activity.order.view.ILoginView;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.utills.HelperUtil;

import org.json.JSONObject;

public class LoginPresenterImpl extends HelperUtil implements ILoginPresenter {
    private ILoginView mView;

    @Override
    public void viewAttach(ILoginView view) {
        mView = view;
    }

    @Override
    public void viewDetach() {
        mView = null;
    }

    @Override
    public void getSmsCode(String phone) {

        getApi().smsCode(phone, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                if (mView != null) {
                    mView.getSmsCodeSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (mView != null) {
                    mView.getSmsCodeFail(code, message);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (mView != null) {
                    // A transport failure has no server code, so -1 is passed with the throwable's
                    // message.
                    mView.getSmsCodeFail(-1, t.getMessage());
                }
            }
        });
    }

}
