package cn.uc.gamesdk.util;

import android.content.Context;

import cn.uc.gamesdk.AppContext;

/**
 * The SDK's values kept in the app's shared preferences named "cn.uc.gamesdk".
 */
public final class LocalStore {
    private static final String NAME = "cn.uc.gamesdk";

    public static String get(String key, String defaultValue) {
        return AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
