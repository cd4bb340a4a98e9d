/*
 * Gives the uid that logs and page URLs carry; the tests store it under PREF_LAST_LOGIN_UID
 * through SharedPreferenceUtil.
 */
package com.fendara.sdk.util;

import android.content.Context;

public class FendaRaGeneraryUsing {
    public static final String PREF_LAST_LOGIN_UID = "lastLoginUid";

    /**
     * 本设备最后登录的uid，没有时为""
     */
    public static String getLastLoginUid(Context context) {
        return SharedPreferenceUtil.getPrefString(context, PREF_LAST_LOGIN_UID, "");
    }
}
