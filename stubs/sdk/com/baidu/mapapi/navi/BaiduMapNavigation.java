// Plain stand-in for the Baidu navigation SDK, because it is not served here and no Baidu map app is installed:
// app navigation fails as the SDK does without the app, and web navigation opens the route page in a browser.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu map app is not installed");
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		Uri uri = Uri.parse("http://api.map.baidu.com/direction").buildUpon()
				.appendQueryParameter("origin", "latlng:" + para.startPoint.latitude + ","
						+ para.startPoint.longitude + "|name:" + para.startName)
				.appendQueryParameter("destination", "latlng:" + para.endPoint.latitude + ","
						+ para.endPoint.longitude + "|name:" + para.endName)
				.appendQueryParameter("mode", "driving")
				.appendQueryParameter("output", "html").build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
