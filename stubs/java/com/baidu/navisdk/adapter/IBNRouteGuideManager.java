// Stand-in for the Baidu navigation SDK's IBNRouteGuideManager (not served): the turn-by-turn
// guidance view and its lifecycle.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

public interface IBNRouteGuideManager {

    View onCreate(Activity activity, BNGuideConfig config);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isNeedForceQuit);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void resetEndNodeInNavi(BNRoutePlanNode endNode);

    void forceQuitNaviWithoutDialog();

    void setNaviListener(IBNaviListener listener);

    Bundle getNaviResultInfo();
}
