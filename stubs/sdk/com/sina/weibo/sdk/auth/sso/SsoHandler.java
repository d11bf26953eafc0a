// Stand-in for the Sina Weibo SDK's authorizer, because the Weibo SDK is not served and neither the Weibo app nor
// its web login exists here. authorize completes on the main thread with uid, access_token and expires_in only
// for the account a test set through signedInAs, else it reports cancel; there is no SSO activity result to handle.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static String signedUid;
	private static String signedAccessToken;

	/** Test hook: the Weibo account that authorizes; a null uid: none, authorizations are cancelled. */
	public static void signedInAs(String uid, String accessToken) {
		signedUid = uid;
		signedAccessToken = accessToken;
	}

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final String uid = signedUid;
		final String accessToken = signedAccessToken;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", accessToken);
				values.putString("expires_in", "2592000");
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
