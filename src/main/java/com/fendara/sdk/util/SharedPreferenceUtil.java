/*
 * Keeps the SDK's int and string values in one private preferences file, fendara_sdk, so every
 * key, such as the install source or the last login uid, shares it.
 */
package com.fendara.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static final String PREF_NAME = "fendara_sdk";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        // commit writes synchronously, so a read right after this call sees the value.
        getPref(context).edit().putInt(key, value).commit();
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).commit();
    }
}
