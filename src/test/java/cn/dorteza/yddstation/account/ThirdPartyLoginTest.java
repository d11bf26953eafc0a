/*
 * Exercises sign-in through the Weibo, QQ and WeChat SDK classes, each given a canned signed-in
 * identity through signedInAs. A new Weibo identity is bound to an existing account, and a new QQ
 * identity registers a new one. An already bound QQ identity logs straight in, and a new WeChat
 * identity reaches the binding offer with its derived uid. The canned identity is static state, so
 * signOut clears all three after every test.
 */
package cn.dorteza.yddstation.account;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.user.AuthLoginActivity;
import cn.dorteza.yddstation.ui.user.BindExsitAccountActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.ui.user.RegisterActivity;
import cn.dorteza.yddstation.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ThirdPartyLoginTest extends AccountCase {

	@After
	public void signOut() {
		SsoHandler.signedInAs(null, null);
		Tencent.signedInAs(null, null, null);
		WXAPIFactory.signedInAs(null);
	}

	@Test
	public void newWeiboIdentityIsBoundToAnExistingAccount() {
		SsoHandler.signedInAs("WB20001", "wbtoken");
		// The login screen is built through an ActivityController rather than start, because the
		// test pauses and resumes it later.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		click(login.get(), R.id.sina_login_text);
		Intent auth = nextStarted(login.get());
		assertEquals(AuthLoginActivity.class.getName(), auth.getComponent().getClassName());
		AuthLoginActivity a = start(AuthLoginActivity.class, auth);
		// The auth screen offers two ways forward: binding an existing account, used here, or
		// registering a new one, used in the QQ test.
		click(a, R.id.bind_exsit_account);
		BindExsitAccountActivity b = start(BindExsitAccountActivity.class, nextStarted(a));
		type(b, R.id.account_edittext, "xiaoming@hotelapp.example");
		type(b, R.id.password_edittext, "123456");
		click(b, R.id.btn_login);
		waitFinishing(b);
		// The typed email belongs to member 10001, and binding records the Weibo uid under its
		// thirdParty.Sina entry.
		assertEquals("WB20001", member("10001").getAsJsonObject("thirdParty").get("Sina").getAsString());
		assertEquals("POST", BackendServer.store().last("login.ydd").method);
		assertFalse(YddSharePreference.getUserContent(b, "userPhotopath_m", "").isEmpty());
		// After the bind screen finishes, pausing and resuming the login screen lets it look at
		// the login state again. It must then finish with RESULT_OK as member 10001.
		login.pause().resume();
		assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
		assertEquals("10001", YddStationApplicaotion.memberId);
	}

	@Test
	public void newQqIdentityRegistersAnAccount() {
		Tencent.signedInAs("QQNEW1", "qqtoken", "小Q");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.qq_login_text);
		AuthLoginActivity a = start(AuthLoginActivity.class, nextStarted(login));
		// The auth screen shows the nickname the QQ SDK reported for the new identity.
		assertEquals("小Q", text(a, R.id.auth_uname));
		click(a, R.id.bind_new_account);
		RegisterActivity r = start(RegisterActivity.class, nextStarted(a));
		type(r, R.id.account_edittext, "13700137001");
		type(r, R.id.password_edittext, "qq1234");
		click(r, R.id.btn_submit_register);
		waitFinishing(r);
		// Registering from the auth screen stores the QQ openid under thirdParty.QQ of the new
		// member and logs that member in.
		assertEquals("QQNEW1", member("13700137001").getAsJsonObject("thirdParty").get("QQ").getAsString());
		assertEquals(member("13700137001").get("memberId").getAsString(), YddStationApplicaotion.memberId);
	}

	@Test
	public void boundQqIdentityLogsInAtOnce() {
		// QQOPENID10002 is already bound to member 10002, so no auth or register screen is driven
		// and the login screen itself finishes.
		Tencent.signedInAs("QQOPENID10002", "qqtoken", "小红");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.qq_login_text);
		waitFinishing(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("10002", YddStationApplicaotion.memberId);
		assertEquals("POST", BackendServer.store().last("loginByThirdparty.ydd").method); // the token stays out of the URL
	}

	@Test
	public void newWechatIdentityIsOfferedBinding() {
		WXAPIFactory.signedInAs("WXC1");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.wechat_login_text);
		WXEntryActivity wx = start(WXEntryActivity.class, nextStarted(login));
		Intent auth = nextStarted(wx);
		// The uid passed on is the WeChat code with a wx prefix, so WXC1 becomes wxWXC1. The name
		// shown on the auth screen is the code prefixed with 微信.
		assertEquals("wxWXC1", auth.getStringExtra("com.dorteza.uid"));
		assertEquals("Weixin", auth.getStringExtra("com.dorteza.logintype"));
		assertEquals("微信WXC1", text(start(AuthLoginActivity.class, auth), R.id.auth_uname));
	}
}
