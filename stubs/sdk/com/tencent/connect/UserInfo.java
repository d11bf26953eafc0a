// Stand-in for the Tencent QQ SDK's user-info call, because the QQ SDK is not served and QQ's server cannot be
// reached here: a valid token gets the nickname of the account set through Tencent.signedInAs, else an error,
// on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String nickname = Tencent.nicknameOf(token.getAccessToken());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (nickname == null) {
					listener.onError(new UiError(100016, "access token is not valid", null));
					return;
				}
				Map<String, Object> json = new HashMap<String, Object>();
				json.put("ret", 0);
				json.put("nickname", nickname);
				json.put("figureurl_qq_2", "");
				listener.onComplete(new JSONObject(json));
			}
		});
	}
}
