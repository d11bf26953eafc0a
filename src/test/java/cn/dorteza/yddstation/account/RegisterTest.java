/*
 * Checks registration. It runs from the login screen's register button, through RegisterActivity
 * with an email address, to a stored member whose password is the MD5 of what was typed, and it
 * checks that the new member id lands in both the application field and preferences. The second
 * test steps through the account and password checks until the last one, a number that is already
 * registered.
 */
package cn.dorteza.yddstation.account;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.ui.user.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountCase {

	@Test
	public void registersFromTheLoginScreen() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_register);
		// The register screen is launched for a result, so its intent comes from
		// getNextStartedActivityForResult. The same intent is used later to hand RESULT_OK back to
		// the login screen.
		Intent i = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity r = start(RegisterActivity.class, i);
		type(r, R.id.account_edittext, "new.guest@mail.example");
		type(r, R.id.password_edittext, "secret7");
		click(r, R.id.btn_submit_register);
		waitFinishing(r);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(BackendServer.md5("secret7"), member("new.guest@mail.example").get("pwd").getAsString());
		assertEquals("POST", BackendServer.store().last("register.ydd").method);
		assertEquals(member("new.guest@mail.example").get("memberId").getAsString(), YddStationApplicaotion.memberId);
		assertEquals(YddStationApplicaotion.memberId, YddSharePreference.getMemberId(r));
		// Registering also leaves a non-empty value under userPhotopath_m.
		assertFalse(YddSharePreference.getUserContent(r, "userPhotopath_m", "").isEmpty());
		// Once RESULT_OK is fed back, the login screen must itself finish with RESULT_OK, as it
		// does after a normal login.
		shadowOf(login).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void checksAccountAndPassword() {
		RegisterActivity r = start(RegisterActivity.class);
		click(r, R.id.btn_submit_register);
		waitToast("请输入登录名");
		type(r, R.id.account_edittext, "guest");
		click(r, R.id.btn_submit_register);
		waitToast("输入的不是合法的邮箱或手机号");
		type(r, R.id.account_edittext, "13800138000");
		click(r, R.id.btn_submit_register);
		waitToast("请输入密码");
		// Five digits fail the six-character minimum. Six digits then reach the server, which
		// reports 13800138000 as taken; it is the same account LoginTest logs into.
		type(r, R.id.password_edittext, "12345");
		click(r, R.id.btn_submit_register);
		waitToast("密码长度不小于六位");
		type(r, R.id.password_edittext, "123456");
		click(r, R.id.btn_submit_register);
		waitToast("该账号已注册");
		assertFalse(r.isFinishing());
	}
}
