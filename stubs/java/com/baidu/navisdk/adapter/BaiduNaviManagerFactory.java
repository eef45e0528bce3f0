// Stand-in for the Baidu navigation SDK's BaiduNaviManagerFactory (not served; the real engine
// is a device with its own guidance). The key check stands in for a licence server, so it refuses
// (onAuthResult with a non-zero status). Start-up succeeds when the engine's folder (sdcard root +
// app folder) exists or can be made, and reports through the start-up listener. Route planning
// answers through the given Handler: 1000 (started), then 1002 (planned) and 8000 (ready to
// guide) when the engine is started and at least two points are given, else 1003 (failed).
// Guidance shows a plain view and sends no guidance events of its own.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManagerFactory {

    private static final NaviManager NAVI_MANAGER = new NaviManager();
    private static final RoutePlanManager ROUTE_PLAN_MANAGER = new RoutePlanManager();
    private static final RouteGuideManager ROUTE_GUIDE_MANAGER = new RouteGuideManager();
    private static final TTSManager TTS_MANAGER = new TTSManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI_MANAGER;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN_MANAGER;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE_MANAGER;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS_MANAGER;
    }

    private static final class NaviManager implements IBaiduNaviManager {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private volatile boolean mInited;
        private boolean mOutLog;

        @Override
        public boolean isInited() {
            return mInited;
        }

        @Override
        public void enableOutLog(boolean enable) {
            mOutLog = enable;
        }

        @Override
        public void init(Activity activity, final BNaviInitConfig config) {
            if (config == null) {
                return;
            }
            final INaviInitListener listener = config.getNaviInitListener();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.initStart();
                        listener.onAuthResult(1, "key校验未通过");
                    }
                    boolean ok = false;
                    if (config.getSdcardRootPath() != null && config.getAppFolderName() != null) {
                        File folder = new File(config.getSdcardRootPath(), config.getAppFolderName());
                        ok = folder.isDirectory() || folder.mkdirs();
                    }
                    mInited = ok;
                    if (listener != null) {
                        if (ok) {
                            listener.initSuccess();
                        } else {
                            listener.initFailed(-1);
                        }
                    }
                }
            });
        }
    }

    private static final class RoutePlanManager implements IBNRoutePlanManager {
        private static final int MSG_START = 1000;
        private static final int MSG_SUCCESS = 1002;
        private static final int MSG_FAILED = 1003;
        private static final int MSG_READY = 8000;

        @Override
        public void routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(MSG_START);
            if (NAVI_MANAGER.isInited() && nodes != null && nodes.size() >= 2) {
                ROUTE_GUIDE_MANAGER.mNodes = new ArrayList<>(nodes);
                handler.sendEmptyMessage(MSG_SUCCESS);
                handler.sendEmptyMessage(MSG_READY);
            } else {
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }

    private static final class RouteGuideManager implements IBNRouteGuideManager {
        private List<BNRoutePlanNode> mNodes = new ArrayList<>();
        private IBNaviListener mListener;
        private boolean mGuiding;

        @Override
        public View onCreate(Activity activity, BNGuideConfig config) {
            if (activity == null || mNodes.size() < 2) {
                return null;
            }
            mGuiding = true;
            return new View(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean isNeedForceQuit) {
            mGuiding = false;
            mListener = null;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void resetEndNodeInNavi(BNRoutePlanNode endNode) {
            if (endNode != null && mNodes.size() >= 2) {
                mNodes.set(mNodes.size() - 1, endNode);
            }
        }

        @Override
        public void forceQuitNaviWithoutDialog() {
            mGuiding = false;
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
            mListener = listener;
        }

        @Override
        public Bundle getNaviResultInfo() {
            Bundle bundle = new Bundle();
            if (!mNodes.isEmpty()) {
                BNRoutePlanNode end = mNodes.get(mNodes.size() - 1);
                bundle.putString("end_name", end.getName());
                bundle.putDouble("end_latitude", end.getLatitude());
                bundle.putDouble("end_longitude", end.getLongitude());
            }
            return bundle;
        }
    }

    private static final class TTSManager implements IBNTTSManager {
        private IBNOuterTTSPlayerCallback mCallback;

        @Override
        public void initTTS(IBNOuterTTSPlayerCallback callback) {
            mCallback = callback;
        }
    }
}
