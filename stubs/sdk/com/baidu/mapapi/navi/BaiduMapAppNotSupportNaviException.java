// Plain stand-in for the Baidu navigation SDK's "no map app" error, because the navigation SDK is not served here.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
