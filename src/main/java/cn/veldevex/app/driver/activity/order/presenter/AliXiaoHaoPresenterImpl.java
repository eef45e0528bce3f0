/*
 * Fetches an order's driver, customer and masked phone numbers from the API and passes them to the
 * attached view. The view is set by viewAttach and cleared by viewDetach, and each callback checks
 * it for null, so a detached view is not called. When the reply lacks any of the three keys, or
 * the call errors or fails, the view still gets queryAliXiaoHaoSuccess with the caller's phone in
 * all three slots.
 */
package cn.veldevex.app.driver.activity.order.presenter;

import cn.veldevex.app.driver.activity.order.view.IAliXiaoHaoView;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.utills.HelperUtil;

import org.json.JSONObject;

public class AliXiaoHaoPresenterImpl extends HelperUtil implements IAliXiaoHaoPresenter{

    /**
     * Null until viewAttach and again after viewDetach.
     */
    private IAliXiaoHaoView mView;

    @Override
    public void viewAttach(IAliXiaoHaoView view) {
        mView = view;
    }

    @Override
    public void viewDetach() {
        mView = null;
    }

    @Override
    public void queryAliXiaoHao(String apiKey, long pickupId, int orderType, final String phone) {

        getApi().aliXiaoHao(apiKey, pickupId, orderType, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                // All three keys must be present. A reply holding only two of them, for example,
                // takes the fallback to the caller's phone.
                if (data == null || !data.has("customerPhone") || !data.has("xiaohao") || !data.has("driverPhone")) {
                    if (mView != null) {
                        mView.queryAliXiaoHaoSuccess(phone, phone, phone);
                    }
                    return;
                }

                String driverPhone = data.optString("driverPhone", "");
                String customer_phone = data.optString("customerPhone", "");
                String xiaohao = data.optString("xiaohao", "");

                if (mView != null) {
                    mView.queryAliXiaoHaoSuccess(driverPhone, customer_phone, xiaohao);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (mView != null) {
                    mView.queryAliXiaoHaoSuccess(phone, phone, phone);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (mView != null) {
                    mView.queryAliXiaoHaoSuccess(phone, phone, phone);
                }
            }
        });

    }

}
