// Stand-in for the WeChat SDK, because the WeChat SDK is not served and there is no WeChat app here. As the SDK
// does, the answer to sendReq comes back on the main thread through the app's <package>.wxapi.WXEntryActivity
// (when the manifest declares one), whose handleIntent hands it to the handler. A login (SendAuth.Req) answers
// ERR_OK with the code a test set through signedInAs, else ERR_USER_CANCEL; a share answers ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {

	private static final String TYPE = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
	private static final String AUTH_STATE = "_wxapi_sendauth_resp_state";
	private static final int COMMAND_SENDAUTH = 1;
	private static final int COMMAND_SENDMESSAGE_TO_WX = 2;

	private static String signedInCode;

	/** Test hook: the auth code the WeChat app hands out for the next login; null: the user cancels. */
	public static void signedInAs(String code) {
		signedInCode = code;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TRANSACTION, req.transaction);
				if (req instanceof SendAuth.Req) {
					intent.putExtra(TYPE, COMMAND_SENDAUTH).putExtra(AUTH_STATE, ((SendAuth.Req) req).state)
							.putExtra(AUTH_CODE, signedInCode)
							.putExtra(ERR_CODE, signedInCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				} else {
					intent.putExtra(TYPE, COMMAND_SENDMESSAGE_TO_WX).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (context.getPackageManager().resolveActivity(intent, 0) != null) {
							context.startActivity(intent);
						}
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp;
				switch (intent.getIntExtra(TYPE, 0)) {
				case COMMAND_SENDAUTH:
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(AUTH_CODE);
					auth.state = intent.getStringExtra(AUTH_STATE);
					resp = auth;
					break;
				case COMMAND_SENDMESSAGE_TO_WX:
					resp = new SendMessageToWX.Resp();
					break;
				default:
					return false;
				}
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
