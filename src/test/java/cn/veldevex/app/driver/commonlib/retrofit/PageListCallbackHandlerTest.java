package cn.veldevex.app.driver.commonlib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.veldevex.app.driver.commonlib.event.OwnerLoginEvent;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/**
 * 分页列表的应答：按 pageCount 和当前页判断是否最后一页；错误码同样发出下线事件。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageListCallbackHandlerTest {

    private static class Page extends PageListCallbackHandler {
        final int currentPage;
        final boolean refresh;
        Boolean last;
        int localIndex = -1;
        Integer errorCode;

        Page(int currentPage, boolean refresh) {
            this.currentPage = currentPage;
            this.refresh = refresh;
        }

        @Override
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject response, int localIndex, int remoteCount, boolean isRefresh, boolean isLast) {
            this.localIndex = localIndex;
            this.last = isLast;
        }

        @Override
        public void onError(int errorCode, String errorDesc, int currentPage) {
            super.onError(errorCode, errorDesc, currentPage);
            this.errorCode = errorCode;
        }
    }

    private static Page answer(Page page, String json) {
        page.onResponse(null, Response.success(GsonHelper.getInstance().getGson().fromJson(json, Res.class)));
        return page;
    }

    @Test
    public void refreshIsLastOnlyWithASinglePage() {
        Page single = answer(new Page(0, true), "{\"code\":0,\"data\":{\"list\":[]}}");
        assertTrue(single.last);
        assertEquals(0, single.localIndex);

        Page more = answer(new Page(3, true), "{\"code\":0,\"data\":{\"pageCount\":3}}");
        assertFalse(more.last);
        assertEquals(0, more.localIndex);
    }

    @Test
    public void loadingMoreIsLastWhenTheNextPageIsThePageCount() {
        Page last = answer(new Page(2, false), "{\"code\":0,\"data\":{\"pageCount\":3}}");
        assertTrue(last.last);
        assertEquals(2, last.localIndex);

        Page notLast = answer(new Page(1, false), "{\"code\":0,\"data\":{\"pageCount\":3}}");
        assertFalse(notLast.last);
    }

    @Test
    public void tokenErrorAsksToLogInAgain() {
        EventBus.getDefault().removeAllStickyEvents();
        Page page = answer(new Page(0, true), "{\"code\":40105,\"msg\":\"令牌已经过期\"}");

        assertEquals(40105, page.errorCode.intValue());
        assertEquals(OwnerLoginEvent.INVALID_TOKEN, EventBus.getDefault().getStickyEvent(OwnerLoginEvent.class).type);
    }
}
