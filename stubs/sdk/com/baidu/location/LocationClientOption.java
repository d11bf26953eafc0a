// Plain stand-in for the Baidu location options, because the location SDK is not served here: only the address
// request changes what the stand-in reports.
package com.baidu.location;

public class LocationClientOption {

	boolean needAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
