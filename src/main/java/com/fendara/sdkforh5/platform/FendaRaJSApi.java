/*
 * Exposes native SDK functions to the page in a WVJBWebView by registering named handlers that the
 * page's script calls with a data payload, usually a JSON string. Handlers route to JSGameCenter
 * for the game center and payment, to FendaRaPlatform for login and level logs, to the Facebook
 * share dialog, and to Android intents for the browser and email. initSDK is the one that changes
 * shared state: it updates FendaRaPlatform.App_ID and, on a new id, runs changeAppid, which uses
 * SharedPreferences counters to decide which install and register logs to send through LogHelper.
 */
package com.fendara.sdkforh5.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fendara.sdk.log.LogHelper;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class FendaRaJSApi {

	/**
	 * Every handler keeps this context; it must be an Activity for shareFacebook's cast, and it
	 * also starts the browser and email activities.
	 */
	public static void registerWebViewEvent(WVJBWebView webView,
			final Context context, final Handler handler) {
		webView.registerHandler("showSDKView", new WVJBWebView.WVJBHandler() {
			@Override
			public void handler(Object data,
					WVJBWebView.WVJBResponseCallback callback) {
				try {
					JSGameCenter.getInstance().showGameCenter(context);
					
				} catch (Exception e) {
				}
			}
		});

		webView.registerHandler("payWithOrder", new WVJBWebView.WVJBHandler() {
			@Override
			public void handler(Object data,
					WVJBWebView.WVJBResponseCallback callback) {
				try {
					// The payload is passed on as its string form without being parsed here.
					JSGameCenter.getInstance().payWithOrder(context,
							data.toString());
				} catch (Exception e) {
					
				}
			}
		});

		webView.registerHandler("enterGameLog",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
						try {
							// The opt readers return "" or 0 for missing fields instead of
							// throwing, so only a payload that is not valid JSON reaches the
							// catch.
							JSONObject jb = new JSONObject(data.toString());
							String step = jb.optString("step");
							int level = jb.optInt("level");
							String serverId = jb.optString("serverId");
							String character = jb.optString("character");
							FendaRaPlatform.getInstance().loginGame(context, step, level, serverId,character);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		webView.registerHandler("recordLevelLog",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
						try {
							JSONObject jb = new JSONObject(data.toString());
							String step = jb.optString("step");
							int level = jb.optInt("level");
							String serverId = jb.optString("serverId");
							String character = jb.optString("character");
							FendaRaPlatform.getInstance().recordlevel(context, step,
									level, serverId,character);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

		
		
		webView.registerHandler("getAllFriends",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
					}
				});
		webView.registerHandler("getInvitableFBFriends",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
					}
				});
		
		
		webView.registerHandler("inviteFBFriend",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
					}
				});
		webView.registerHandler("showTextAd",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
					}
				});
		webView.registerHandler("showPopupAd",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
					}
				});
		webView.registerHandler("shareFacebook",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
						JFConfigUtil.getInstance();
						String shareUrl = JFConfigUtil.getConfig().getShareUrl();
						ShareLinkContent content = new ShareLinkContent.Builder()
								.setContentUrl(Uri.parse(shareUrl)).build();
						// No catch here, so a context that is not an Activity makes the cast throw
						// out of the handler.
						ShareDialog.show((Activity) context, content);
					}
				});
		
		
		webView.registerHandler("initSDK",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
						try {
							String appId = new JSONObject(data.toString()).optString("appId");
							// The same id as before does nothing; a different one is stored and
							// triggers changeAppid. The reply "init success!" is sent either way,
							// but a payload that fails to parse skips it, so the page then gets no
							// answer.
							if (FendaRaPlatform.App_ID.equals(appId)) {
								
							} else {
								//初始化H5添加内容通过上报安装日志
								FendaRaPlatform.App_ID = appId;
								changeAppid(context,appId);
							}
							callback.onResult("init success!");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
		webView.registerHandler("openBrowser",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
						try {
							System.out.println("----------------"
									+ data.toString());
							// A missing url becomes an empty string; if no app can handle the
							// resulting intent, ActivityNotFoundException is caught and printed.
							String url = new JSONObject(data.toString()).optString("url");
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(it); // 启动浏览器
						} catch (JSONException | ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
		webView.registerHandler("openEmail",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void handler(Object data,
							WVJBWebView.WVJBResponseCallback callback) {
						try {
							System.out.println("----------------"
									+ data.toString());
							JSONObject jb = new JSONObject(data.toString());
							String email = jb.optString("email");
							String subject = jb.optString("subject");
							Intent intent = new Intent(Intent.ACTION_SENDTO);
							// The address goes into the mailto URI and the subject into
							// EXTRA_SUBJECT; missing fields become empty strings.
							intent.setData(Uri.parse("mailto:" + email));
							intent.putExtra(Intent.EXTRA_SUBJECT, subject);
							context.startActivity(intent);
						} catch (JSONException | ActivityNotFoundException e1) {
							e1.printStackTrace();
						}
					}
				});
		
	
	}

	/**
	 * 初始化SDK更换appid后上报日志
	 * @param appId
	 */
	private static void changeAppid(final Context context, final String appId) {

		// Runs on a new thread because receiveAppsFlyer may sleep for up to 30 seconds.
		// "clickGame" counts changes across all ids, and the pref keyed by appId counts them for
		// this id. First call ever with "A": clickGame is 0, so A is stored as firstGameId and an
		// install log is sent; both counters become 1. Later "B": clickGame is 1 but B is 0, so an
		// install log tagged with A is sent, plus a register log if a login uid is saved. "A"
		// again later sends nothing.
		new Thread() {
			@Override
			public void run() {
				System.out.println("------------------------appid-change:"+FendaRaPlatform.App_ID);
				int packageClickTimes = SharedPreferenceUtil.getPrefInt(
						context, "clickGame", 0);
				int appClickTimes = SharedPreferenceUtil.getPrefInt(context,
						appId, 0);
				if (packageClickTimes <= 0) {
					SharedPreferenceUtil.setPrefString(context, "firstGameId",
							appId);
					if (FendaRaApi.appsflyerEventEnable) {
						receiveAppsFlyer(context);
					}
					String logStr =
							FendaRaApi.prepareLogBean(context,
									LogHelper.LOGEVENT_INSTALL);
					LogHelper.logUploadH5(logStr,
							context.getFilesDir().getAbsolutePath());
				} else if (appClickTimes <= 0) {
					if (FendaRaApi.appsflyerEventEnable) {
						receiveAppsFlyer(context);
					}
					String firstGameId = SharedPreferenceUtil.getPrefString(
							context, "firstGameId", "");
					String logStr =
							FendaRaApi.prepareLogBean(context,
									LogHelper.LOGEVENT_INSTALL);

					// String.replace changes every "media_source=" in the log, putting firstGameId
					// right after each one.
					logStr = logStr.replace("media_source=",
							"media_source=" + firstGameId);
					LogHelper.logUploadH5(logStr, context.getFilesDir()
							.getAbsolutePath());


					// A register log goes out only when getLastLoginUid returns a non-empty uid.
					if (!FendaRaGeneraryUsing.getLastLoginUid(context).equals(
							"")) {
						String regLogStr =
								FendaRaApi.prepareLogBean(context,
										LogHelper.LOGEVENT_REGISTER);
						LogHelper.logUploadH5(regLogStr,
								context.getFilesDir().getAbsolutePath());

					}
				}
				// Both counters are bumped on every run, even when no log was sent, and only after
				// the uploads were handed off, since logUploadH5 returns without waiting.
				SharedPreferenceUtil.setPrefInt(context, "clickGame",
						packageClickTimes + 1);
				SharedPreferenceUtil.setPrefInt(context, appId,
						appClickTimes + 1);
			}
		}.start();
	}
	/**
	 * 接收安装来源参数，若30秒未接收到安装来源就放弃，直接上报数据
	 */
	private static void receiveAppsFlyer(Context context) {
		// Polls every 2000 ms up to 15 times, about 30 seconds, and stops early once the
		// "AppsFlyerInstallSource" pref differs from its default "null" string; an interrupt only
		// cuts one sleep short and the loop goes on.
		int waitMillis = 2000;
		int waitTimes = 15;
		for (int i = 0;
			 i < waitTimes
					 && SharedPreferenceUtil.getPrefString(context,
					"AppsFlyerInstallSource", "null").equals(
					"null"); i++) {
			try {
				Thread.sleep(waitMillis);
			} catch (InterruptedException e) {

			}
		}
	}
}
