package cn.veldevex.app.driver.commonlib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.veldevex.app.aes.AESUtil;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.event.OwnerLoginEvent;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.stub.backend.BackendServer;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 司机端接口经 ServerApi 加密发到平台替身，应答解密后回到 CallbackHandler。
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiBackendTest {
    private static final String PHONE = "13800000003";

    private BackendServer server;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startInRobolectric();
        api = BaseApplication.getInstance().getApi();
    }

    @Test
    public void loginGoesOutEncryptedAndComesBackDecrypted() throws Exception {
        String code = server.getPlatform().issueCode(PHONE);
        final JSONObject[] data = new JSONObject[1];
        api.login(PHONE, code, "android", "3.2.3", "robolectric", 3, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                data[0] = object;
            }
        });
        waitUntil(data);

        String[] request = BackendServer.lastRequest();
        assertEquals("driver/v1.0/peppa/walker/login", request[0]);
        assertEquals("true", request[1]);
        assertFalse(request[2].contains(PHONE));
        assertTrue(AESUtil.decrypt(request[2]).contains("\"verify_code\":\"" + code + "\""));
        assertEquals(PHONE, ParseUtil.parseDriver(data[0]).getPhone());
        assertEquals(3, ParseUtil.parseDriver(data[0]).getDriverType().intValue());
        assertNotNull(ParseUtil.parseToken(data[0]));
    }

    @Test
    public void invalidTokenReachesOnErrorAndAsksForLogin() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        final Integer[] error = new Integer[1];
        api.getWalkerInfo("token-the-platform-never-issued", PHONE, new CallbackHandler() {
            @Override
            public void onError(int errorCode, String msg) {
                error[0] = errorCode;
            }
        });
        waitUntil(error);

        assertEquals(40101, error[0].intValue());
        OwnerLoginEvent event = EventBus.getDefault().getStickyEvent(OwnerLoginEvent.class);
        assertEquals(OwnerLoginEvent.INVALID_TOKEN, event.type);
    }

    /** Retrofit 把回调投到主线程（java.vm.name=Dalvik），这里推进主线程直到回调写入结果。 */
    private static void waitUntil(Object[] result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("没有收到回调", result[0]);
    }
}
