/*
 * Covers password recovery and password change. Recovery starts from the login screen's
 * forgotten-password link and must mark the backend member as sent a reset. Change, on a freshly
 * created account, must store the new password's MD5 and send it by POST. The second test gives
 * each screen bad input and waits for the toast that each check raises.
 */
package cn.dorteza.yddstation.account;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.user.ChangePsdActivity;
import cn.dorteza.yddstation.ui.user.FindPasswordActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountCase {

	@Test
	public void recoversAndChangesThePassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forget_password);
		// The recovery screen is started with the intent the login screen launched, so it gets the
		// same extras a real tap would pass.
		FindPasswordActivity f = start(FindPasswordActivity.class, nextStarted(login));
		type(f, R.id.user_mobile_or_email, "13900139000");
		click(f, R.id.btn_submit);
		waitFinishing(f);
		assertEquals("找回成功，请注意查收邮件或手机信息", ShadowToast.getTextOfLatestToast());
		assertTrue(member("13900139000").has("passwordResetSent"));

		// Each test creates its own number here (…001 and …002), so the password changed in one
		// test never meets the other.
		loginNew("13600136001", "oldpass");
		ChangePsdActivity c = start(ChangePsdActivity.class);
		type(c, R.id.old_psd_edittext, "oldpass");
		type(c, R.id.new_psd_edittext, "newpass");
		type(c, R.id.re_password_edittext, "newpass");
		click(c, R.id.btn_submit_change);
		waitFinishing(c);
		assertEquals(BackendServer.md5("newpass"), member("13600136001").get("pwd").getAsString());
		assertEquals("POST", BackendServer.store().last("modifyPassword.ydd").method);
	}

	@Test
	public void checksTheInput() {
		FindPasswordActivity f = start(FindPasswordActivity.class);
		click(f, R.id.btn_submit);
		waitToast("请输入手机号或邮箱");
		type(f, R.id.user_mobile_or_email, "13100000000");
		click(f, R.id.btn_submit);
		waitToast("该账号不存在");

		loginNew("13600136002", "oldpass");
		ChangePsdActivity c = start(ChangePsdActivity.class);
		// Each row holds the old, new and repeat fields and the expected toast. Rows run top to
		// bottom, and each row fixes the previous row's fault so that the next check is reached.
		// For example, "old" has three characters and trips the six-character minimum. The last
		// row passes every local check but is refused because the account's old password is
		// oldpass, not oldpas.
		String[][] steps = {{"", "", "", "请输入原来的密码"}, {"old", "", "", "旧密码长度少于6位"},
				{"oldpas", "", "", "请输入新密码"}, {"oldpas", "new", "", "新密码长度少于6位"},
				{"oldpas", "newpas", "", "请输入确认密码"}, {"oldpas", "newpas", "newpaz", "两次新密码输入不相同"},
				{"oldpas", "oldpas", "oldpas", "新密码不能和旧密码相同"}, {"oldpas", "newpas", "newpas", "原密码错误"}};
		for (String[] s : steps) {
			type(c, R.id.old_psd_edittext, s[0]);
			type(c, R.id.new_psd_edittext, s[1]);
			type(c, R.id.re_password_edittext, s[2]);
			click(c, R.id.btn_submit_change);
			waitToast(s[3]);
		}
		// No row is accepted, so the screen never finishes.
		assertFalse(c.isFinishing());
	}
}
