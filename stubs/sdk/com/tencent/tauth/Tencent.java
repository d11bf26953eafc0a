// Stand-in for the Tencent QQ SDK, because the QQ SDK is not served and there is no QQ app here. A login
// completes only with the account a test set through signedInAs, else it reports cancel; the result comes on
// the main thread as the SDK's JSON (ret, openid, access_token, expires_in).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

	private static String signedOpenId;
	private static String signedAccessToken;
	private static String signedNickname;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	/** Test hook: the account the QQ app is signed in with; a null openId signs it out. */
	public static void signedInAs(String openId, String accessToken, String nickname) {
		signedOpenId = openId;
		signedAccessToken = accessToken;
		signedNickname = nickname;
	}

	/** The QQ server's view of an access token: the nickname of its account, or null when it is not valid. */
	public static String nicknameOf(String accessToken) {
		return accessToken != null && signedOpenId != null && accessToken.equals(signedAccessToken) ? signedNickname : null;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId = signedOpenId;
		final String accessToken = signedAccessToken;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onCancel();
					return;
				}
				token.setOpenId(openId);
				token.setAccessToken(accessToken, "7776000");
				Map<String, Object> json = new HashMap<String, Object>();
				json.put("ret", 0);
				json.put("openid", openId);
				json.put("access_token", accessToken);
				json.put("expires_in", "7776000");
				listener.onComplete(new JSONObject(json));
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}
}
