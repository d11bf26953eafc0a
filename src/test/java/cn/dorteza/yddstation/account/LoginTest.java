/*
 * Drives the login screen against the test backend. One test types a known account and checks that
 * the screen finishes with RESULT_OK and stores member 10001 and the password's MD5 both in the
 * application field and in preferences. The other walks the empty-field and wrong-password checks
 * in the order the screen applies them.
 */
package cn.dorteza.yddstation.account;

import android.app.Activity;

import org.junit.Test;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountCase {

	@Test
	public void logsInWithAccountAndPassword() {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.account_edittext, "13800138000");
		type(a, R.id.password_edittext, "123456");
		click(a, R.id.btn_login);
		waitFinishing(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("10001", YddStationApplicaotion.memberId);
		assertEquals("10001", YddSharePreference.getMemberId(a));
		// The stored password is compared with the MD5 digest of what was typed, not with the
		// typed text.
		assertEquals(BackendServer.md5("123456"), YddSharePreference.getUserPassword(a));
		assertEquals("POST", BackendServer.store().last("login.ydd").method); // the password stays out of the URL
	}

	@Test
	public void refusesEmptyFieldsAndWrongPassword() {
		LoginActivity a = start(LoginActivity.class);
		// Each click is checked before the next field is filled, so the toasts come in turn:
		// account, then password, then the server's verdict on 654321.
		click(a, R.id.btn_login);
		waitToast("请填写账号信息");
		type(a, R.id.account_edittext, "13800138000");
		click(a, R.id.btn_login);
		waitToast("请填写密码");
		type(a, R.id.password_edittext, "654321");
		click(a, R.id.btn_login);
		waitToast("用户名或密码错误");
		// A refused login leaves the screen open and stores no member id.
		assertFalse(a.isFinishing());
		assertNull(YddSharePreference.getMemberId(a));
	}
}
