package cn.dorteza.yddstation.account;

import com.google.gson.JsonObject;

import org.junit.Before;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.app.YddStationApplicaotion;

/** Helpers of the account tests: a guest to start with, members of the stand-in. */
abstract class AccountCase extends AppCase {

	@Before
	public void guest() {
		YddStationApplicaotion.memberId = "";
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
		loginWithToken(mobile, m.get("name").getAsString());
	}
}
