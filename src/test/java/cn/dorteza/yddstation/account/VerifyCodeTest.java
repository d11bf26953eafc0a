/*
 * Checks that the captcha screen shows the image for its own session and returns the typed code.
 * The session id the app saved in BASE_INFO is the key into the test backend's captchas map, which
 * gives the code to type. Submitting with an empty field must first raise a toast.
 */
package cn.dorteza.yddstation.account;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.user.VerifyCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VerifyCodeTest extends AccountCase {

	@Test
	public void showsTheCaptchaOfItsSessionAndReturnsTheCode() {
		final VerifyCodeActivity a = start(VerifyCodeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) a.findViewById(R.id.local_pic)).getDrawable() != null;
			}
		});
		// The session is read only after the image has loaded, since the captcha is kept under the
		// session that fetched it.
		String session = a.getSharedPreferences("BASE_INFO", Context.MODE_PRIVATE).getString("key_JSESSIONID", null);
		String code = BackendServer.store().captchas.get(session);
		click(a, R.id.verify_code_send);
		waitToast("请输入验证码");
		type(a, R.id.verify_code_input, code);
		click(a, R.id.verify_code_send);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The typed code comes back in the result intent under cn.dorteza.yddstation.verifyCode.
		assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("cn.dorteza.yddstation.verifyCode"));
	}
}
