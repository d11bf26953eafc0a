// Plain stand-in for the WeChat SDK's callback handler, because the WeChat SDK is not served here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
