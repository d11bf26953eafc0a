// Plain stand-in for the Baidu location listener, because the location SDK is not served here.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
