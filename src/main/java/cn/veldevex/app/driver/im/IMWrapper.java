/*
 * Bridges to an IM manager that is reached only by reflection, so nothing here refers to that
 * class at compile time. The constructor resolves the manager class by name and fetches its
 * instance from a static getInstance; every invokeMethod_ call then looks up a public method by
 * name and exact parameter types on that class and invokes it on the stored instance. Any
 * exception is caught and logged, so calls become no-ops and returning methods fall back to -1,
 * null or false. If the initial lookup failed, the class field stays null and each later call
 * fails on it and is logged the same way.
 */
package cn.veldevex.app.driver.im;

import android.content.Context;
import android.os.Bundle;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.imcommonlibrary.interf.IMMsgEnableNotifyCallback;

import java.lang.reflect.Method;

public class IMWrapper {

    private static String TAG = "IMWrapper : ";

    /**
     * Both stay null when findIMObject fails; every invoke method depends on them.
     */
    private Class mIMManagerClass;
    private Object mIMManagerObject;
    
    public IMWrapper() {
        findIMObject();
    }

    private void findIMObject() {
        try {
            mIMManagerClass = Class.forName("cn.veldevex.imlibrary.manager.IMManager");

            Method method = mIMManagerClass.getMethod("getInstance");
            // A null receiver works only for a static method; otherwise invoke throws, the
            // exception is logged and the instance field stays null.
            mIMManagerObject = method.invoke(null);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + "findIMObject :" + e.getMessage());
        }
    }

    public void invokeMethod_init(Context context, boolean isDebug) {
        try {
            LogHelper.d(TAG , "IM init isDebug: " + isDebug);
            // boolean.class matches a primitive parameter only; Boolean.class would not find an
            // init(Context, boolean) method. The boxed isDebug is unboxed by invoke.
            Method method = mIMManagerClass.getMethod("init", new Class[] {Context.class, boolean.class});
            method.invoke(mIMManagerObject, context, isDebug);

        } catch (Exception e) {
            LogHelper.e(TAG, "IMWrapper invokeMethod_init: IM is not load!!!");
        }
    }

    public void invokeMethod_login(Bundle bundle) {
        try {
            Method method = mIMManagerClass.getMethod("login", new Class[] {Bundle.class});
            method.invoke(mIMManagerObject, bundle);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_login " + e.getMessage());
        }
    }

    public void invokeMethod_logout() {
        try {
            Method method = mIMManagerClass.getMethod("logout", new Class[] {});
            method.invoke(mIMManagerObject);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_logout " + e.getMessage());
        }
    }

    public int invokeMethod_getIMUnReadMsgNum(String chatsId) {
        // -1 marks a failed lookup or call, kept apart from a real count of 0.
        int result = -1;
        try {
            Method method = mIMManagerClass.getMethod("getIMUnReadMsgNum", new Class[] {String.class});
            // The Object result is cast through Integer: a null or non-Integer return throws, is
            // caught, and leaves -1.
            result = (int) method.invoke(mIMManagerObject, chatsId);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_getIMUnReadMsgNum " + e.getMessage());
        }
        return result;
    }

    public void invokeMethod_endChat(String chatsId) {
        try {
            Method method = mIMManagerClass.getMethod("endChat", new Class[] {String.class});
            method.invoke(mIMManagerObject, chatsId);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_endChat " + e.getMessage());
        }
    }

    public Object invokeMethod_getCacheUseInfoByChatId(String chatId) {
        Object result = null;
        try {
            Method method = mIMManagerClass.getMethod("getCacheUseInfoByChatId", new Class[] {String.class});
            result = method.invoke(mIMManagerObject, chatId);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_getAdverseUseInfoByChatId " + e.getMessage());
        }
        return result;
    }

    public boolean invokeMethod_isLoginSucc() {
        boolean result = false;
        try {
            Method method = mIMManagerClass.getMethod("isLoginSucc", new Class[] {});
            // Same unboxing as above; a failed call leaves false, which callers cannot tell apart
            // from a real "not logged in".
            result = (boolean) method.invoke(mIMManagerObject);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_isLoginSucc " + e.getMessage());
        }
        return result;
    }

    public void invokeMethod_cacheIMUseInfo(String iMUseInfo) {
        try {
            // Targets a manager method named cacheUserInfo, passing the string unchanged.
            Method method = mIMManagerClass.getMethod("cacheUserInfo", new Class[] {String.class});
            method.invoke(mIMManagerObject, iMUseInfo);
        } catch (Exception e) {
            LogHelper.e(TAG, TAG + " invokeMethod_cacheIMUseInfo " + e.getMessage());
        }
    }

    public void invokeMethod_toChatActivity(Context context, String chat, long caseTag) {
        Method method = null;
        try {
            method = mIMManagerClass.getMethod("toChatActivity"
                    , new Class[] {Context.class, String.class, long.class});
            method.invoke(mIMManagerObject, context, chat, caseTag);
        } catch (Exception e) {
            LogHelper.e(TAG, " invokeMethod_redirectToChatActivity " + e.getMessage());
        }
    }

    public void invokeMethod_setIMMsgEnableNotifyCallback(IMMsgEnableNotifyCallback imMsgEnableNotifyCallback) {
        Method method = null;
        try {
            method = mIMManagerClass.getMethod("setIMMsgEnableNotifyCallback"
                    , new Class[] {IMMsgEnableNotifyCallback.class});
            method.invoke(mIMManagerObject, imMsgEnableNotifyCallback);
        } catch (Exception e) {
            LogHelper.e(TAG, " invokeMethod_setImMsgTipsCallback " + e.getMessage());
        }
    }

    public void invokeMethod_updateUserInfo(Driver driver) {
        try {
            Method method = mIMManagerClass.getMethod("updateUserInfo", new Class[] {Bundle.class});
            // The method is resolved before the bundle is built, so a missing method skips reading
            // the driver; a null driver throws at getChatId and is caught, so no update is sent.
            Bundle bundle = new Bundle();
            bundle.putString("chatId", driver.getChatId());
            bundle.putString("nickName", driver.getName());
            bundle.putString("portrait", driver.getPortrait());

            method.invoke(mIMManagerObject, bundle);
        } catch (Exception e) {
            LogHelper.e(TAG, " invokeMethod_updateUserInfo " + e.getMessage());
        }
    }

}
