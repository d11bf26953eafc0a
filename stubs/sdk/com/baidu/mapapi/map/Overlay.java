// Plain stand-in for a Baidu map overlay, because the map SDK is not served here: it keeps the extra info it was given.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

	private final Bundle extraInfo;

	Overlay(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
