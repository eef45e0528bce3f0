/*
 * Stand-in for MMKV (com.tencent.mmkv), whose AAR loads a native library built for Android's libc
 * only: a key-value store on the app's SharedPreferences file "mmkv.default". As with MMKV, each
 * put is visible to the next get at once and survives a restart; initialize must come first.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context sContext;
    private static String sRootDir;
    private static MMKV sDefault;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * @return the root folder of the stores
     */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sRootDir = new File(sContext.getFilesDir(), "mmkv").getAbsolutePath();
        sDefault = null;
        return sRootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(sContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
        }
        return sDefault;
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * A copy, so that changing the returned set changes nothing stored.
     */
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> value = mPreferences.getStringSet(key, null);
        return value == null ? defaultValue : new HashSet<>(value);
    }

    public MMKV putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        return this;
    }

    public MMKV putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public MMKV putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
        return this;
    }

    public MMKV putStringSet(String key, Set<String> values) {
        mPreferences.edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
        return this;
    }

    public MMKV remove(String key) {
        mPreferences.edit().remove(key).apply();
        return this;
    }
}
