// Plain stand-in for the Baidu map SDK's initializer, because the native map SDK is not served here: there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
