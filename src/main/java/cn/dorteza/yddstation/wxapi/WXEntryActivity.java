package cn.dorteza.yddstation.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.dorteza.yddstation.utils.OneKeySignHelper;
import cn.dorteza.yddstation.utils.ShareManager;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers here: the answer to a login goes on to OneKeySignHelper (the code, or null when
 * refused); a share needs nothing more.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, ShareManager.WX_APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			OneKeySignHelper.onWechatAuth(this,
					resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
		}
	}
}
