/*
 * Builds the head of every action log as key=value pairs joined by &: event, App_ID, Android ID,
 * last login uid, saved install source and current time in milliseconds; callers append their own
 * pairs to it.
 */
package com.fendara.sdk.platform;

import android.content.Context;
import android.provider.Settings;

import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.SharedPreferenceUtil;

public class FendaRaApi {
    // AppsFlyer已启动：上报安装日志前等待安装来源
    public static boolean appsflyerEventEnable = false;

    // 一条日志：key=value 以&连接
    public static String prepareLogBean(Context context, String event) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // No value is URL-encoded, so an & or = inside a uid or source would split its field.
        return "event=" + event
                + "&appId=" + FendaRaPlatform.App_ID
                + "&deviceId=" + deviceId
                + "&uid=" + FendaRaGeneraryUsing.getLastLoginUid(context)
                + "&media_source=" + SharedPreferenceUtil.getPrefString(context,
                FendaRaPlatform.PREF_INSTALL_SOURCE, "")
                + "&time=" + System.currentTimeMillis();
    }
}
