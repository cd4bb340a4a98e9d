/*
 * Calls MainActivity's bridge handlers as the page would and checks what follows: the JavaScript
 * answer, the intent started, or the logs reaching a local LogServer. Install and register logs
 * use /log/actionAll, and game logs use /log/action.
 */
package com.fendara.sdkforh5.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fendara.logserver.LogServer;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wendu.webviewjavascriptbridge.WVJBWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private LogServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// App_ID is static and outlives a test, so each test starts with it empty.
		FendaRaPlatform.App_ID = "";
		server = new LogServer();
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Calls a handler as the page's JavaScript does; gives the intent it started, if any. */
	private Intent call(String name, String data) {
		WVJBWebView bridge = (WVJBWebView) shadowOf(activity.webView).getJavascriptInterface("WVJBInterface");
		// The handler name is also the callback id, so answers read WVJBCallback("initSDK",...).
		bridge.callHandler(name, data, name);
		// callHandler only posts; idling the main looper runs the handler before the intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private String next() throws InterruptedException {
		String line = server.received.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing reached the log server", line);
		return line;
	}

	private void login(String appId) {
		// Acts as a login: the app id is set, and u7 is saved as the last login uid for logs and
		// page URLs.
		FendaRaPlatform.App_ID = appId;
		SharedPreferenceUtil.setPrefString(activity, FendaRaGeneraryUsing.PREF_LAST_LOGIN_UID, "u7");
	}

	@Test
	public void initSdkSendsInstallLogsOncePerGame() throws Exception {
		call("initSDK", "{\"appId\":\"1001\"}");
		assertEquals("WVJBCallback(\"initSDK\",\"init success!\")",
				shadowOf(activity.webView).getLastEvaluatedJavascript());
		String install = next();
		assertTrue(install, install.startsWith("/log/actionAll event=install&appId=1001&"));
		// Empty because the AppsFlyerLib used here reports an organic install.
		assertTrue(install, install.contains("&media_source=&"));
		// Waits up to five seconds for a nonzero int preference under the app id 1001 before going
		// on.
		for (int i = 0; i < 50 && SharedPreferenceUtil.getPrefInt(activity, "1001", 0) == 0; i++) {
			Thread.sleep(100);
		}
		login("1001");
		call("initSDK", "{\"appId\":\"1002\"}");
		List<String> logs = Arrays.asList(next(), next());
		// Arrival order is not fixed; once sorted, install comes before register.
		logs.sort(null);
		assertTrue(logs.get(0), logs.get(0).startsWith("/log/actionAll event=install&appId=1002&"));
		assertTrue(logs.get(0), logs.get(0).contains("&uid=u7&media_source=1001&"));
		assertTrue(logs.get(1), logs.get(1).startsWith("/log/actionAll event=register&appId=1002&"));
		call("initSDK", "{\"appId\":\"1002\"}");
		// Repeating initSDK for app 1002 sends nothing within two seconds.
		assertNull(server.received.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void enterGameAndLevelLogsAreSent() throws Exception {
		// level is a JSON number, yet it appears as level=3, like the strings.
		String data = "{\"step\":\"1\",\"level\":3,\"serverId\":\"s1\",\"character\":\"Ann\"}";
		// Pairs of handler name and the event it logs.
		for (String[] handlerEvent : new String[][] {{"enterGameLog", "loginSuccess"}, {"recordLevelLog", "recordLevel"}}) {
			call(handlerEvent[0], data);
			String log = next();
			assertTrue(log, log.startsWith("/log/action event=" + handlerEvent[1] + "&"));
			assertTrue(log, log.endsWith("&step=1&level=3&serverId=s1&character=Ann"));
		}
	}

	@Test
	public void showSdkViewOpensGameCenter() {
		login("1001");
		// Only appId and then uid follow the configured URL.
		assertEquals(JFConfigUtil.getConfig().getGameCenterUrl() + "?appId=1001&uid=u7",
				call("showSDKView", "").getDataString());
	}

	@Test
	public void payWithOrderOpensPaymentPage() {
		login("1001");
		// Order fields come first, then appId and uid.
		assertEquals(JFConfigUtil.getConfig().getPayUrl() + "?orderId=o-9&appId=1001&uid=u7",
				call("payWithOrder", "{\"orderId\":\"o-9\"}").getDataString());
	}

	@Test
	public void shareFacebookSharesTheShareUrl() {
		Intent intent = call("shareFacebook", "");
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		// The ShareDialog used here sends the URL as EXTRA_TEXT of ACTION_SEND.
		assertEquals(JFConfigUtil.getConfig().getShareUrl(), intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openBrowserOpensTheUrl() {
		assertEquals("https://example.com/help", // toUri leaves out the VIEW action
				call("openBrowser", "{\"url\":\"https://example.com/help\"}").toUri(0));
	}

	@Test
	public void openEmailOpensAMail() {
		assertEquals("mailto:help@example.com#Intent;action=android.intent.action.SENDTO;S.android.intent.extra.SUBJECT=Hi;end",
				call("openEmail", "{\"email\":\"help@example.com\",\"subject\":\"Hi\"}").toUri(0));
	}

	@Test
	public void noAppForTheUrlDoesNotCrash() {
		// Makes startActivity throw ActivityNotFoundException when nothing can handle the intent;
		// the handlers must catch it and start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertNull(call("openBrowser", "{}"));
		assertNull(call("openEmail", "{\"email\":\"help@example.com\"}"));
	}

	@Test
	public void dataThatIsNotJsonDoesNothing() throws Exception {
		for (String name : new String[] {"initSDK", "enterGameLog", "payWithOrder", "openBrowser", "openEmail"}) {
			// Each handler must swallow the bad JSON: no intent, no answer and no log.
			assertNull(name, call(name, "not json"));
		}
		assertNull(shadowOf(activity.webView).getLastEvaluatedJavascript());
		assertNull(server.received.poll(1, TimeUnit.SECONDS));
	}
}
