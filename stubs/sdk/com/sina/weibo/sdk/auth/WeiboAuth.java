// Plain stand-in for the Sina Weibo SDK's app registration (key, redirect URL, scope), because the Weibo SDK is
// not served here; SsoHandler does the authorizing.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
