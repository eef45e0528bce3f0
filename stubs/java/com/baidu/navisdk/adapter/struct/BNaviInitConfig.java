// Stand-in for the Baidu navigation SDK's BNaviInitConfig (not served): where the navigation
// engine keeps its files, and the listener of its start-up.
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public class BNaviInitConfig {

    private final String mSdcardRootPath;
    private final String mAppFolderName;
    private final IBaiduNaviManager.INaviInitListener mNaviInitListener;

    private BNaviInitConfig(Builder builder) {
        mSdcardRootPath = builder.mSdcardRootPath;
        mAppFolderName = builder.mAppFolderName;
        mNaviInitListener = builder.mNaviInitListener;
    }

    public String getSdcardRootPath() {
        return mSdcardRootPath;
    }

    public String getAppFolderName() {
        return mAppFolderName;
    }

    public IBaiduNaviManager.INaviInitListener getNaviInitListener() {
        return mNaviInitListener;
    }

    public static class Builder {
        private String mSdcardRootPath;
        private String mAppFolderName;
        private IBaiduNaviManager.INaviInitListener mNaviInitListener;

        public Builder sdcardRootPath(String path) {
            mSdcardRootPath = path;
            return this;
        }

        public Builder appFolderName(String name) {
            mAppFolderName = name;
            return this;
        }

        public Builder naviInitListener(IBaiduNaviManager.INaviInitListener listener) {
            mNaviInitListener = listener;
            return this;
        }

        public BNaviInitConfig build() {
            return new BNaviInitConfig(this);
        }
    }
}
