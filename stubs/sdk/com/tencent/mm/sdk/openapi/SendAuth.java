// Plain stand-in for the WeChat SDK's login request and response, because the WeChat SDK is not served here.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
