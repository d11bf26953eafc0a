// Plain stand-in for the Baidu map overlay options, because the map SDK is not served here.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
