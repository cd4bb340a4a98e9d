/*
 * Stand-in for AppsFlyer (an ad attribution service, not rebuilt here): just the calls the SDK makes.
 * start() reports the conversion data of an install that no campaign brought: organic, no media source.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Collections;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        // Calls back at once; AppsFlyer's SDK delivers conversion data later, asynchronously.
        listener.onConversionDataSuccess(Collections.singletonMap("af_status", "Organic"));
    }
}
