package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A notice in the message centre opens its article page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeArticlesDetailActivityTest {

    @Test
    public void noticeOpensItsArticle() throws Exception {
        Activity home = AppHost.loginAs("13800000003", 3);
        BackendServer.startInRobolectric().getPlatform().postMessage("13800000003", MessageUtils.Type.NOTICE, "春运公告", "春运期间服务安排", 31);
        Screens.idle(1000);
        home.findViewById(R.id.ib_right).performClick();
        Activity centre = Screens.settle(home);
        RecyclerView list = centre.findViewById(R.id.rv_messagecenter);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        Activity article = Screens.settle(centre);
        assertEquals(NoticeArticlesDetailActivity.class, article.getClass());
        assertNotNull(AppHost.viewWithText(article.getWindow().getDecorView(), "春运公告"));
        WebView web = article.findViewById(R.id.webView);
        assertEquals(ServerApiUrl.getActivityDetails() + "?id=31", shadowOf(web).getLastLoadedUrl());
    }
}
