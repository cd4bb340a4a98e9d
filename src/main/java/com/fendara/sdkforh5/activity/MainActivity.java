/*
 * Hosts the H5 game in a bridge WebView: JavaScript is switched on, the SDK handlers are
 * registered, and then the configured gameUrl is loaded.
 */
package com.fendara.sdkforh5.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdkforh5.platform.FendaRaJSApi;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class MainActivity extends Activity {
	WVJBWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WVJBWebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl, so the handlers exist before the page runs.
		FendaRaJSApi.registerWebViewEvent(webView, this, new Handler());
		setContentView(webView);
		webView.loadUrl(JFConfigUtil.getConfig().getGameUrl());
	}
}
