/*
 * Stand-in for AppsFlyer (an ad attribution service, not rebuilt here): the conversion listener.
 */
package com.appsflyer;

import java.util.Map;

/**
 * AppsFlyer's listener also declares failure and attribution callbacks.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
