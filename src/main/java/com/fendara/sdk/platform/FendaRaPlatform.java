/*
 * Starts AppsFlyer and records game events. startAF saves the install's media_source in
 * preferences, where FendaRaApi.prepareLogBean reads it for every later log. loginGame and
 * recordlevel both go through gameLog, which appends step, level, server and character to that
 * head and passes the line to LogHelper.
 */
package com.fendara.sdk.platform;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.fendara.sdk.log.LogHelper;
import com.fendara.sdk.util.SharedPreferenceUtil;

import java.util.Map;

public class FendaRaPlatform {
    public static final String PREF_INSTALL_SOURCE = "AppsFlyerInstallSource";
    /**
     * Every log line and page URL reads this, so an unset id gives appId= with nothing after it.
     */
    public static String App_ID = "";
    static FendaRaPlatform instance;

    public static FendaRaPlatform getInstance() {
        if (instance == null) {
            instance = new FendaRaPlatform();
        }
        return instance;
    }

    // 启动AppsFlyer，保存安装来源（自然安装为""）
    public static void startAF(final Application application, String devKey) {
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                Object source = data.get("media_source");
                SharedPreferenceUtil.setPrefString(application, PREF_INSTALL_SOURCE,
                        source == null ? "" : source.toString());
            }
        };
        FendaRaApi.appsflyerEventEnable = true;
        // init must come before start, since start reports to the listener that init registered.
        AppsFlyerLib.getInstance().init(devKey, listener, application);
        AppsFlyerLib.getInstance().start(application);
    }

    public void loginGame(Context context, String step, int level, String serverId, String character) {
        gameLog(context, LogHelper.LOGEVENT_LOGINSUCCESS, step, level, serverId, character);
    }

    public void recordlevel(Context context, String step, int level, String serverId, String character) {
        gameLog(context, LogHelper.LOGEVENT_RECORDLEVEL, step, level, serverId, character);
    }

    private void gameLog(Context context, String event, String step, int level, String serverId,
                         String character) {
        // E.g. step "1", level 3, serverId "s1" and character "Ann" end the line with
        // &step=1&level=3&serverId=s1&character=Ann.
        String logStr = FendaRaApi.prepareLogBean(context, event)
                + "&step=" + step + "&level=" + level
                + "&serverId=" + serverId + "&character=" + character;
        // The files directory lets LogHelper keep lines it could not send; the tests find them in
        // log/action.log there.
        LogHelper.logUpload(logStr, context.getFilesDir().getAbsolutePath());
    }
}
