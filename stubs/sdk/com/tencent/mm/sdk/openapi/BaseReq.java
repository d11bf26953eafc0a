// Plain stand-in for a WeChat SDK request, because the WeChat SDK is not served here.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
