/*
 * Retrofit callback for paged list requests. It turns the Res data into a JSONObject, reads
 * pageCount from it, and calls onSuccess with the page index and whether this is the last page, or
 * calls onError with the server code. Subclasses supply getCurrentPage and isRefresh, and override
 * onSuccess, onError or onFailure(Throwable, int) as needed. Network errors, a missing body and
 * parse errors all end in onFailure(Throwable, int), except for cancelled calls. onError turns
 * session, update, offline and freeze codes into sticky EventBus events, so a subclass that
 * overrides it should call super to keep that handling.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import android.app.Activity;

import cn.veldevex.app.driver.commonlib.event.OwnerFreezeEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerLoginEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerOffLineEvent;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.UpdateUtil;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 该类中的方法都在主线程执行
 */
public abstract class PageListCallbackHandler implements Callback<Res> {
    /**
     * Server codes that onError compares with Res.getCode().
     */
    private static final int CODE_INVALID_TOKEN = 40101;

    private static final int CODE_EXPIRED_TOKEN = 40105;

    private static final int CODE_MISSINGCLAIM_TOKEN = 40107;

    private static final int CODE_FORCE_UPDATE = 40108;

    private static final int CODE_OTHER_LOGIN = 40109;

    private static final int CODE_OFF_LINE = 40033;

    private static final int CODE_ACCOUNT_FREEZE = 40030;
    private static final int CODE_DEVICE_FREEZE = 40031;

    @Override
    public void onResponse(Call<Res> call, Response<Res> retrofitResponse) {
        Res res = retrofitResponse.body();
        if (res == null) {
            // A missing body skips all parsing and is reported as a failure for the current page.
            onFailure(new NullResponseException("服务器内部错误！"), getCurrentPage());
            return;
        }
        LogHelper.info("======", "hashCode:" + hashCode() + ",end1:" + System.nanoTime() + ",byte:" + res.toString().getBytes().length);
        JSONObject response;
        try {
            // Data is first written to a JSON string with the shared Gson, then parsed as an
            // object. Data that serializes to an array or a scalar throws here and is caught below
            // as a failure.
            if (res.getData() != null) {
                Gson gson = GsonHelper.getInstance().getGson();
                String json = gson.toJson(res.getData());
                response = new JSONObject(json);
            } else {
                response = new JSONObject();
            }
            int pageCount;
            // A response without pageCount counts as a single page, so a refresh of such a list is
            // always reported as the last page.
            if (response.has("pageCount")) {
                pageCount = response.getInt("pageCount");
            } else {
                pageCount = 1;
            }
            if (res.isSuccess()) {
                if (isRefresh()) {
                    if (pageCount == 1) {
                        onSuccess(response, 0, pageCount, isRefresh(), true);
                    } else {
                        onSuccess(response, 0, pageCount, isRefresh(), false);
                    }
                } else {
                    // When loading more, the page is last when pageCount equals the current page
                    // plus one. For example, getCurrentPage() 2 with pageCount 3 gives isLast
                    // true, while pageCount 5 gives false.
                    if (pageCount == (getCurrentPage() + 1)) {
                        onSuccess(response, getCurrentPage(), pageCount, isRefresh(), true);
                    } else {
                        onSuccess(response, getCurrentPage(), pageCount, isRefresh(), false);
                    }
                }
            } else {
                onError(res.getCode(), res.getMsg(), getCurrentPage());
            }
        } catch (Exception e) {
            onFailure(e, getCurrentPage());
            LogHelper.e("BMKPDriver-" + getClass().getSimpleName(), e.toString());
        }
    }

    public void onSuccess(JSONObject response, int localIndex, int remoteCount, boolean isRefresh, boolean isLast) {
    }

    @Override
    public void onFailure(Call<Res> call, Throwable t) {
        //如果是主动取消调用，不回调该方法
        if (call != null && call.isCanceled()) {
            return;
        }
        // Network errors are logged and forwarded with the current page, just like parse failures
        // in onResponse.
        LogHelper.e("BMKPDriver-" + getClass().getSimpleName(), t.toString());
        onFailure(t, getCurrentPage());
    }

    public abstract int getCurrentPage();

    public void onFailure(Throwable t, int currentPage) {
    }

    public abstract boolean isRefresh();

    /**
     * Posting sticky keeps the latest event of each type in EventBus, so a subscriber that
     * registers later still receives it.
     */
    public void onError(int errorCode, String errorDesc, int currentPage) {
        switch (errorCode) {
            case CODE_INVALID_TOKEN:
            case CODE_EXPIRED_TOKEN:
            case CODE_MISSINGCLAIM_TOKEN:
                // All three token codes post OwnerLoginEvent with 2, while the other-login code
                // posts it with 1.
                EventBus.getDefault().postSticky(new OwnerLoginEvent(2));
                break;
            case CODE_OTHER_LOGIN:
                //踢下线
                EventBus.getDefault().postSticky(new OwnerLoginEvent(1));
                break;
            case CODE_FORCE_UPDATE:
                //版本更新
                forceUpdate();
                break;
            case CODE_OFF_LINE:
                //被服务器下线
                EventBus.getDefault().postSticky(new OwnerOffLineEvent(errorDesc));
                break;
            case CODE_ACCOUNT_FREEZE:
                EventBus.getDefault().postSticky(new OwnerFreezeEvent(1, errorDesc));
                break;
            case CODE_DEVICE_FREEZE:
                EventBus.getDefault().postSticky(new OwnerFreezeEvent(2, errorDesc));
                break;
            default:
                //不处理
        }
    }

    /**
     * Passes the current top activity from ActivityStack to UpdateUtil with both flags set to
     * true.
     */
    private void forceUpdate() {
        Activity topActivity = ActivityStack.getInstance().currentActivity();
        UpdateUtil.checkUpdate(topActivity, true, true);
    }

    private boolean isErrorByToken(int errorCode) {
        switch (errorCode) {
            case CODE_INVALID_TOKEN:
            case CODE_EXPIRED_TOKEN:
            case CODE_MISSINGCLAIM_TOKEN:
                return true;
            default:
                return false;
        }
    }
}
