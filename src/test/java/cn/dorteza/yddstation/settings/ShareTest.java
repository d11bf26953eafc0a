/*
 * Shares from the about page's sheet to QQ, Qzone, WeChat and Weibo, and binds and unbinds a Weibo
 * account. The Weibo session is set through SsoHandler.signedInAs, and the @After hook resets it
 * so each test starts signed out. A Weibo share posts the session token to the upload endpoint,
 * and AccessTokenKeeper keeps it.
 */
package cn.dorteza.yddstation.settings;

import android.content.Intent;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.share.sinaweibo.AccessTokenKeeper;
import cn.dorteza.yddstation.ui.setting.BindWeiboActivity;
import cn.dorteza.yddstation.ui.setting.ContactUs;
import cn.dorteza.yddstation.ui.setting.SinaShareActivity;
import cn.dorteza.yddstation.ui.share.ShareActivity;
import cn.dorteza.yddstation.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShareTest extends AppCase {

	@After
	public void signOut() {
		// Clears the signed-in user so the next test starts without a Weibo session.
		SsoHandler.signedInAs(null, null);
	}

	/** The share sheet as the about page opens it. */
	static ShareActivity sheet() {
		ContactUs c = start(ContactUs.class);
		click(c, R.id.share_layout);
		// The sheet gets the intent built by the about page, which carries its share data.
		return start(ShareActivity.class, nextStarted(c));
	}

	/** Runs the main looper past the sheet's delayed close and the toasts' 3 s pause. */
	static void later() {
		idleFor(4000);
	}

	@Test
	public void sheetSharesToQqQzoneWechatAndWeibo() {
		ShareActivity s = sheet();
		click(s, R.id.share_qq);
		// The QQ toast and the sheet's delayed close appear only after the looper runs on.
		later();
		assertEquals("已分享至QQ", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());

		s = sheet();
		click(s, R.id.share_qq_zone);
		later();
		assertEquals("已分享至QQ空间", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());

		s = sheet();
		click(s, R.id.share_wechat_timeline);
		assertEquals(WXEntryActivity.class.getName(), nextStarted(s).getComponent().getClassName());

		click(s, R.id.share_weibo);
		Intent weibo = nextStarted(s);
		assertEquals(SinaShareActivity.class.getName(), weibo.getComponent().getClassName());
		SinaShareActivity w = start(SinaShareActivity.class, weibo);
		assertTrue(text(w, R.id.sinacontent_edittext).endsWith("http://www.travelapp.example/hotel/events/cellphone.html"));
		// Not signed in to Weibo: the share waits for an authorization, which is cancelled.
		click(w, R.id.btn_sinashare);
		// With no signed-in user the share screen stays open, waiting on an authorization.
		assertFalse(w.isFinishing());
		SsoHandler.signedInAs("WB30001", "wbtoken");
		click(w, R.id.btn_sinashare);
		// Once signed in, the share posts and then the screen finishes.
		waitToast("已分享到新浪微博");
		waitFinishing(w);
		// The upload request carries the signed-in token, and the same token is saved.
		assertEquals("wbtoken", BackendServer.store().last("/statuses/upload_url_text.json").params.get("access_token"));
		assertEquals("wbtoken", AccessTokenKeeper.readAccessToken(w).getToken());
	}

	@Test
	public void bindAndUnbindWeibo() {
		BindWeiboActivity b = start(BindWeiboActivity.class);
		assertEquals("未绑定", text(b, R.id.sina_bangding));
		click(b, R.id.sina_weibo_layout);
		// Without a session, tapping the row leaves the account unbound.
		assertEquals("未绑定", text(b, R.id.sina_bangding));
		SsoHandler.signedInAs("WB30002", "wbtoken2");
		click(b, R.id.sina_weibo_layout);
		assertEquals("绑定微博成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已绑定", text(b, R.id.sina_bangding));
		assertEquals("WB30002", YddSharePreference.getWeiboUid(b));

		click(b, R.id.sina_weibo_layout);
		// On a bound account, the first menu choice opens the Weibo share and the second, further
		// below, unbinds.
		pick(0);
		Intent share = nextStarted(b);
		assertEquals(SinaShareActivity.class.getName(), share.getComponent().getClassName());
		SinaShareActivity w = start(SinaShareActivity.class, share);
		click(w, R.id.btn_sinashare);
		waitFinishing(w);

		click(b, R.id.sina_weibo_layout);
		pick(1);
		assertEquals("未绑定", text(b, R.id.sina_bangding));
		// Unbinding leaves the stored token empty.
		assertEquals("", AccessTokenKeeper.readAccessToken(RuntimeEnvironment.getApplication()).getToken());
	}
}
