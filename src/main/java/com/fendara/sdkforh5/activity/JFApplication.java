/*
 * At process start, after the framework's own onCreate, hands this application and AF_DEV_KEY to
 * FendaRaPlatform.startAF.
 */
package com.fendara.sdkforh5.activity;

import android.app.Application;

import com.fendara.sdk.platform.FendaRaPlatform;

public class JFApplication extends Application{
	private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
	@Override
	public void onCreate() {
		super.onCreate();
		FendaRaPlatform.startAF(this, AF_DEV_KEY);
	}
}
