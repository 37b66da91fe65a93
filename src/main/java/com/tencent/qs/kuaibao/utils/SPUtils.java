/*
 * Typed wrappers over one private SharedPreferences file, fetched through the application Context
 * on every call. Writes use apply, so memory is updated at once and disk later; a read right after
 * a write already sees the new value.
 */
package com.tencent.qs.kuaibao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qs.kuaibao.GameDownloadApplication;

/**
 * 应用唯一的 SharedPreferences 文件
 */
public class SPUtils {

    /**
     * Changing this name opens a new, empty file, and values stored under the old name are no
     * longer read.
     */
    private static final String FILE_NAME = "kuaibao_sp";

    private static SharedPreferences getSp() {
        return GameDownloadApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void setString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }
}
