/*
 * Opens the game center and payment pages with an ACTION_VIEW intent. payWithOrder adds each
 * top-level field of the order JSON as a query parameter, and openPage then appends appId and the
 * last login uid to either URL.
 */
package com.fendara.sdkforh5.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.JFConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSGameCenter {
	static JSGameCenter instance;

	public static JSGameCenter getInstance() {
		if (instance == null) {
			instance = new JSGameCenter();
		}
		return instance;
	}

	// 在浏览器打开SDK游戏中心、支付页面（订单的JSON字段作为参数）
	public void showGameCenter(Context context) {
		openPage(context, Uri.parse(JFConfigUtil.getConfig().getGameCenterUrl()).buildUpon());
	}

	public void payWithOrder(Context context, String order) throws JSONException {
		// Text that is not a JSON object throws JSONException to the caller.
		JSONObject jb = new JSONObject(order);
		Uri.Builder builder = Uri.parse(JFConfigUtil.getConfig().getPayUrl()).buildUpon();
		for (Iterator<String> keys = jb.keys(); keys.hasNext();) {
			String key = keys.next();
			// optString gives text for any value, e.g. {"orderId":"o-9"} becomes ?orderId=o-9,
			// followed by appId and uid.
			builder.appendQueryParameter(key, jb.optString(key));
		}
		openPage(context, builder);
	}

	private void openPage(Context context, Uri.Builder builder) {
		Uri uri = builder.appendQueryParameter("appId", FendaRaPlatform.App_ID)
				.appendQueryParameter("uid", FendaRaGeneraryUsing.getLastLoginUid(context))
				.build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri)); // 启动浏览器
	}
}
