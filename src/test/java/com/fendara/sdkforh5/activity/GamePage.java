/*
 * Reads one handler call per stdin line until input ends, giving each call the callback id cb1,
 * cb2 and so on. After each call it prints only a new answer or a started intent, then drains the
 * log server.
 */
package com.fendara.sdkforh5.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fendara.logserver.LogServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * The app's start (README): runs MainActivity under Robolectric with the log server, and plays the page:
 * hands each line "handlerName {json}" to the bridge, prints the answer and the intent started.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePage {
	public static void main(String[] args) {
		// Runs the test through JUnit so that Robolectric sets up Android first.
		JUnitCore.main(GamePage.class.getName());
	}

	@Test
	public void play() throws Exception {
		LogServer server = new LogServer();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowWebView page = shadowOf(activity.webView);
		WVJBWebView bridge = (WVJBWebView) page.getJavascriptInterface("WVJBInterface");
		System.out.println("page loaded: " + page.getLastLoadedUrl());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		int id = 0;
		for (String line; (line = in.readLine()) != null; ) {
			// Splits at the first space only: initSDK {"appId":"1001"} gives handler initSDK and
			// its JSON; a bare name gets empty data.
			String[] call = line.trim().split(" ", 2);
			if (call[0].isEmpty()) {
				continue;
			}
			// Compared by reference below, so any new evaluation is printed, even one with the
			// same text as before.
			String answer = page.getLastEvaluatedJavascript();
			bridge.callHandler(call[0], call.length > 1 ? call[1] : "", "cb" + ++id);
			// callHandler only posts; idling the main looper runs the handler and its answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (page.getLastEvaluatedJavascript() != answer) {
				System.out.println("answer: " + page.getLastEvaluatedJavascript());
			}
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				System.out.println("intent: " + intent.toUri(0));
			}
			// Stops once a second passes with no new log.
			while (server.received.poll(1, TimeUnit.SECONDS) != null) {
			} // the log server prints the logs; wait till it is quiet
		}
		server.stop();
	}
}
