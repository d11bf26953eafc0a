package cn.dorteza.yddstation.account;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.entity.ApiLogtoken;

/** Helpers of the account tests: a guest to start with, typing, toasts, members of the stand-in. */
abstract class AccountCase extends AppCase {

	@Before
	public void guest() {
		YddStationApplicaotion.memberId = "";
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	static JsonObject member(String account) {
		return BackendServer.store().member(account);
	}

	/** A member of its own in the stand-in (so that changes leave the seed alone), logged in with a token. */
	static void loginNew(String mobile, String password) {
		JsonObject m = new JsonObject();
		m.addProperty("memberId", mobile);
		m.addProperty("name", "用户" + mobile.substring(7));
		m.addProperty("email", "");
		m.addProperty("mobile", mobile);
		m.addProperty("pwd", BackendServer.md5(password));
		BackendServer.store().members.put(mobile, m);
		BackendServer.store().tokens.put("T" + mobile, mobile);
		ApiLogtoken token = new ApiLogtoken();
		token.setDodoUuid("DU" + mobile);
		token.setToken("T" + mobile);
		token.setAccessToken("T" + mobile);
		YddSharePreference.putContent(RuntimeEnvironment.getApplication(), "userinfo", token);
		YddStationApplicaotion.memberId = mobile;
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), mobile);
		YddSharePreference.putUserName(RuntimeEnvironment.getApplication(), m.get("name").getAsString());
	}
}
