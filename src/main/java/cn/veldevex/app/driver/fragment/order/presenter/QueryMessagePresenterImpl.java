/*
 * Loads the driver's home-screen messages from the server and hands the parsed list to the
 * attached IQueryMessageView. queryMessage needs a logged-in driver stored locally. The view is
 * set by viewAttach and cleared by viewDetach, and each callback checks it for null because a
 * reply may arrive after detach.
 */
package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.fragment.order.view.IQueryMessageView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.utills.HelperUtil;
import cn.veldevex.app.driver.utills.ParseUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryMessagePresenterImpl extends HelperUtil
            implements IQueryMessagePresenter {

    private IQueryMessageView mView;

    @Override
    public void viewAttach(IQueryMessageView view) {
        this.mView = view;
    }

    @Override
    public void viewDetach() {
        this.mView = null;
    }

    /**
     * 查询消息
     */
    @Override
    public void queryMessage() {
        Driver driver = getDBHelper().getDriver();

        // Unlike the order presenters, a missing driver is reported to the view as failure code -1
        // with a login prompt, so the screen gets an answer even when no request is sent.
        if (driver == null) {
            if (mView != null) {
                mView.queryMessageFail(-1, "请先完成登录");
            }
            return;
        }

        getApi().queryHomeMessages(getPreferenceHelper().getToken(), driver.getPhone(),
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        // Parsing happens only while a view is attached. A JSONException from
                        // selectDriverMessage is logged and turned into failure code -1 with the
                        // exception message, so malformed data reaches the same failure callback
                        // as server errors.
                        if (mView != null) {
                            try {
                                List<SystemMessage> messages = ParseUtil.selectDriverMessage(jsonObject);
                                mView.queryMessageSuccess(messages);
                            } catch (JSONException e) {
                                LogHelper.e("query message error",e.getMessage());
                                mView.queryMessageFail(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);

                        if (mView != null) {
                            mView.queryMessageFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (mView != null) {
                            // A thrown failure carries no server code, so -1 stands in as the
                            // code, alongside the Throwable's message.
                            mView.queryMessageFail(-1, t.getMessage());
                        }
                    }
                });
    }
}
