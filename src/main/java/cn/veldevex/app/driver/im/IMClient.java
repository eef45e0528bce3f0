/*
 * Holds one shared IM client instance, created lazily through a holder class; constructing it
 * builds an IMWrapper, which looks up the IM manager by reflection. initIM keeps the given context
 * and database helper in fields, while the remaining calls have empty bodies or return fixed
 * values.
 */
package cn.veldevex.app.driver.im;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.imcommonlibrary.interf.IMMsgEnableNotifyCallback;

public class IMClient {
    private IMWrapper mIMWrapper = null;
    private Context mContext;

    private DBHelper mDBHelper;

    private IMClient() {
        // Runs the wrapper's reflective lookup once, when the singleton is first created.
        mIMWrapper = new IMWrapper();
    }

    public static IMClient getInstance() {
        return LazyHolder.Instance;
    }

    public void initIM(Context context, DBHelper dbHelper, boolean isRelease) {
        this.mContext = context;
        this.mDBHelper = dbHelper;
    }

    public void updateIMUserInfo(Driver driver){};

    public void cacheIMUseInfo(String chatId) {
    }

    public void login() {
    }

    public void logout() {
    }

    public void setIMMsgEnableNotifyCallback(IMMsgEnableNotifyCallback imMsgEnableNotifyCallback) {
    }

    public int getIMUnReadMsgNum(String chatsId) {
        return 0;
    }

    public void toChatActivity(Context context, String chatId, long caseId) {
    }

    public void endIMChat(String caseId) {
    }

    public boolean isLoginSucc() {
        return false;
    }

    /**
     * Loaded only on the first getInstance call; JVM class initialization makes the instance get
     * created exactly once even when several threads call getInstance.
     */
    private static class LazyHolder {
        private static final IMClient Instance = new IMClient();
    }
}
