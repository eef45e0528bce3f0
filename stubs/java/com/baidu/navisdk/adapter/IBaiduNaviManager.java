// Stand-in for the Baidu navigation SDK's IBaiduNaviManager (not served): start-up of the
// navigation engine.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

public interface IBaiduNaviManager {

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }

    boolean isInited();

    void enableOutLog(boolean enable);

    void init(Activity activity, BNaviInitConfig config);
}
