package cn.veldevex.app.driver.commonlib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.veldevex.app.driver.commonlib.event.OwnerFreezeEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerLoginEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerOffLineEvent;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/**
 * 接口应答经 CallbackHandler 分到 onSuccess / onError / onFailure，并按错误码发出下线、冻结等事件。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackHandlerTest {

    /** 记下 CallbackHandler 回调了什么 */
    private static class Recorder extends CallbackHandler {
        JSONObject data;
        Integer errorCode;
        String errorMsg;
        Throwable failure;

        @Override
        public void onSuccess(JSONObject data) {
            this.data = data;
        }

        @Override
        public void onError(int errorCode, String msg) {
            this.errorCode = errorCode;
            this.errorMsg = msg;
        }

        @Override
        public void onFailure(Throwable t) {
            this.failure = t;
        }
    }

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Recorder answer(String json) {
        Recorder recorder = new Recorder();
        Res res = GsonHelper.getInstance().getGson().fromJson(json, Res.class);
        recorder.onResponse(null, Response.success(res));
        return recorder;
    }

    @Test
    public void successHandsDataOverWithNumbersKept() throws Exception {
        Recorder r = answer("{\"code\":0,\"msg\":\"成功\",\"data\":{\"orderId\":1527499814000123,\"status\":2}}");

        assertEquals(1527499814000123L, r.data.getLong("orderId"));
        assertEquals("2", r.data.getString("status"));
        assertNull(r.errorCode);
        assertNull(r.failure);
    }

    @Test
    public void successWithoutDataGivesEmptyObject() {
        Recorder r = answer("{\"code\":0,\"msg\":\"成功\",\"data\":null}");

        assertEquals(0, r.data.length());
    }

    @Test
    public void loggedInElsewhereAsksToLeaveAndStillReportsError() {
        Recorder r = answer("{\"code\":40109,\"msg\":\"账号在其他设备登录\"}");

        assertEquals(40109, r.errorCode.intValue());
        assertEquals("账号在其他设备登录", r.errorMsg);
        assertEquals(OwnerLoginEvent.OTHER_LOGIN, EventBus.getDefault().getStickyEvent(OwnerLoginEvent.class).type);
    }

    @Test
    public void everyTokenErrorAsksToLogInAgain() {
        for (int code : new int[]{40101, 40105, 40107}) {
            EventBus.getDefault().removeAllStickyEvents();
            Recorder r = answer("{\"code\":" + code + ",\"msg\":\"令牌无效\"}");

            assertEquals(code, r.errorCode.intValue());
            assertEquals(OwnerLoginEvent.INVALID_TOKEN, EventBus.getDefault().getStickyEvent(OwnerLoginEvent.class).type);
        }
    }

    @Test
    public void freezeAndForcedOfflineCarryTheServerMessage() {
        answer("{\"code\":40031,\"msg\":\"设备已冻结\"}");
        OwnerFreezeEvent freeze = EventBus.getDefault().getStickyEvent(OwnerFreezeEvent.class);
        assertEquals(OwnerFreezeEvent.DEVICE_FREEZE, freeze.type);
        assertEquals("设备已冻结", freeze.msg);

        answer("{\"code\":40033,\"msg\":\"您已被强制下线\"}");
        assertEquals("您已被强制下线", EventBus.getDefault().getStickyEvent(OwnerOffLineEvent.class).msg);
    }

    @Test
    public void justRefreshedTokenIsSwallowed() {
        Recorder r = answer("{\"code\":40106,\"msg\":\"token刚刚被刷新\"}");

        assertNull(r.errorCode);
        assertNull(r.data);
        assertNull(r.failure);
        assertNull(EventBus.getDefault().getStickyEvent(OwnerLoginEvent.class));
    }

    @Test
    public void otherErrorCodesOnlyReachOnError() {
        Recorder r = answer("{\"code\":40012,\"msg\":\"验证码发送失败\"}");

        assertEquals(40012, r.errorCode.intValue());
        assertNull(EventBus.getDefault().getStickyEvent(OwnerLoginEvent.class));
        assertNull(EventBus.getDefault().getStickyEvent(OwnerFreezeEvent.class));
    }

    @Test
    public void httpErrorWithoutBodyIsAFailure() {
        Recorder r = new Recorder();
        r.onResponse(null, Response.<Res>error(500,
                ResponseBody.create(MediaType.parse("application/json"), "")));

        assertTrue(r.failure instanceof NullResponseException);
        assertNull(r.errorCode);
    }
}
