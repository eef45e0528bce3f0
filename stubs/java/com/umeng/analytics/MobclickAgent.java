/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which is not served by Maven Central.
 * Nothing is collected or uploaded; the settings are only kept.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        MANUAL
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static PageMode sPageMode;
    private static EScenarioType sScenarioType;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }
}
