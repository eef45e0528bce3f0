/*
 * Adapts Retrofit's Callback to three overridable hooks. It unwraps the Res envelope, turns its
 * data into an org.json object for onSuccess, and routes failure codes to onError. Null bodies,
 * processing exceptions and transport failures go to onFailure(Throwable). Before onError it posts
 * sticky EventBus events for session, freeze and offline codes, or starts a forced update, so
 * app-wide reactions happen whatever the subclass does. In non-release builds, exceptions and
 * transport failures also toast the request path and message.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import android.text.TextUtils;
import android.widget.Toast;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.event.OwnerFreezeEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerLoginEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerOffLineEvent;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.UpdateUtil;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class CallbackHandler implements Callback<Res> {

    public static final int ALI_XIAO_HAO_ERR = 40004;
    public static final int ARRIVEDEND_STATUS_ERROR_CODE = 50006;

    private static final int CODE_EXPIRED_TOKEN = 40105; //令牌已经过期
    private static final int CODE_INVALID_TOKEN = 40101; //无效的令牌
    private static final int CODE_MISSINGCLAIM_TOKEN = 40107; //缺少需要的数据的令牌
    private static final int CODE_ACCOUNT_FREEZE = 40030; //司机被冻结
    private static final int CODE_DEVICE_FREEZE = 40031; //设备被冻结
    private static final int CODE_OFF_LINE = 40033; //司机离线
    private static final int CODE_FORCE_UPDATE = 40108; //app需要更新
    private static final int CODE_OTHER_LOGIN = 40109; //账号在其他设备登陆
    private static final int CODE_JUSTNOW_REFRESH_TOKEN = 40106; //token刚刚被刷新

    public static final int ERROR_CODE = -1;

    /**
     * Always gets a non-null object: the data field re-serialized through Gson, or an empty object
     * when the envelope has no data.
     */
    public void onSuccess(JSONObject data) {
    }

    /**
     * Default is a no-op. It receives every unsuccessful envelope code except
     * CODE_JUSTNOW_REFRESH_TOKEN, after any event for that code is posted.
     */
    public void onError(int errorCode, String msg) {
    }

    /**
     * Single-argument hook, distinct from Retrofit's two-argument onFailure. It is also reached
     * when onSuccess or onError throws, because both run inside the try block.
     */
    public void onFailure(Throwable t) {
    }

    @Override
    public void onResponse(Call<Res> call, retrofit2.Response<Res> response) {
        // Retrofit leaves the body null for non-2xx HTTP responses, so those go to onFailure here,
        // with no toast.
        Res bodyRes = response.body();
        if (bodyRes == null) {
            onFailure(new NullResponseException("服务器内部错误！"));
            return;
        }
        LogHelper.info("======", "hashCode:" + hashCode() + ",end1:" + System.nanoTime() + ",byte:" + bodyRes.toString().getBytes().length);
        try {
            JSONObject json;
            if (bodyRes.getData() != null) {
                Gson gson = GsonHelper.getInstance().getGson();
                // If data serializes to anything but a JSON object, such as an array or a bare
                // string, the JSONObject constructor throws and the catch block reports it through
                // onFailure.
                json = new JSONObject(gson.toJson(bodyRes.getData()));
            } else {
                json = new JSONObject();
            }
            if (bodyRes.isSuccess()) {
                onSuccess(json);
            } else {
                int code = bodyRes.getCode();
                String msg = bodyRes.getMsg();
                // Events are posted sticky, so a subscriber registered after this response still
                // receives the latest one; codes not listed here only reach onError.
                switch (code) {
                    case CODE_FORCE_UPDATE:
                        forceUpdate();
                        break;
                    case CODE_OTHER_LOGIN:
                        EventBus.getDefault().postSticky(new OwnerLoginEvent(1));
                        break;
                    case CODE_INVALID_TOKEN:
                    case CODE_EXPIRED_TOKEN:
                    case CODE_MISSINGCLAIM_TOKEN:
                        EventBus.getDefault().postSticky(new OwnerLoginEvent(2));
                        break;
                    case CODE_ACCOUNT_FREEZE:
                        EventBus.getDefault().postSticky(new OwnerFreezeEvent(1, msg));
                        break;
                    case CODE_DEVICE_FREEZE:
                        EventBus.getDefault().postSticky(new OwnerFreezeEvent(2, msg));
                        break;
                    case CODE_OFF_LINE:
                        EventBus.getDefault().postSticky(new OwnerOffLineEvent(msg));
                        break;
                }
                // A just-refreshed token is treated as neither error nor success: no hook runs at
                // all.
                if (code == CODE_JUSTNOW_REFRESH_TOKEN) return;
                onError(code, msg);
            }
        } catch (Exception ex) {
            if (!AppConfig.getInstance().isBuildRelease()) {
                RequestFailException exception = wrapException(call, ex);
                if (exception != null) {
                    ToastUtils.error(exception.getMessage(), Toast.LENGTH_LONG);
                }
            }
            onFailure(ex);
        }
    }

    @Override
    public void onFailure(Call<Res> call, Throwable t) {
        // Cancelled calls end silently, with no log, toast or hook.
        if (call != null && call.isCanceled()) return;
        LogHelper.e("Driver-" + getClass().getSimpleName(), t.toString());
        if (!AppConfig.getInstance().isBuildRelease()) {
            RequestFailException exception = wrapException(call, t);
            if (exception != null) {
                ToastUtils.error(exception.getMessage(), Toast.LENGTH_LONG);
            }
        }
        onFailure(t);
    }

    /**
     * Returns null when call or t is null or when building the path throws, hence the null checks
     * before toasting.
     */
    private RequestFailException wrapException(Call<Res> call, Throwable t) {
        if (call != null && t != null) {
            try {
                String apiPath = call.request().url().toString();
                if (!TextUtils.isEmpty(apiPath)) {
                    // replaceAll treats the server IP as a regex. If the remainder does not start
                    // with http, it loses everything through its first slash and keeps from the
                    // next: x/peppa/walker/bus/tasks becomes peppa/walker/bus/tasks, then
                    // /walker/bus/tasks. With no second slash, substring gets -1, throws, and the
                    // result is null.
                    apiPath = apiPath.replaceAll(ServerApiUrl.getInterfaceServerIP(), "");
                    if (!apiPath.startsWith("http")) {
                        apiPath = apiPath.substring(apiPath.indexOf("/") + 1, apiPath.length());
                        apiPath = apiPath.substring(apiPath.indexOf("/"), apiPath.length());
                    }
                }
                String errorMsg = "接口: " + apiPath + "\n详情: " + t.getMessage();
                return new RequestFailException(errorMsg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private void forceUpdate() {
        UpdateUtil.checkUpdate(ActivityStack.getInstance().currentActivity(), true, true);
    }

    /**
     * Checks the same three codes that post OwnerLoginEvent(2) in onResponse.
     */
    private boolean isErrorByToken(int errorCode) {
        return errorCode == CODE_EXPIRED_TOKEN || errorCode == CODE_INVALID_TOKEN
                || errorCode == CODE_MISSINGCLAIM_TOKEN;
    }
}
