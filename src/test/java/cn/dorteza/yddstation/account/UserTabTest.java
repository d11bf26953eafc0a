/*
 * Tests the user tab of the main screen, where logging in and the member centre live in one
 * activity and swap the user_login_id and user_center_id layouts. The first test logs in on the
 * tab. It then clears the member id, both in memory and in preferences, and checks that a new
 * start logs in again by itself. The second test shows a known member's name and points, the rows
 * that open orders and password change, and logout clearing the stored id and password.
 */
package cn.dorteza.yddstation.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.ui.user.ChangePsdActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserTabTest extends AccountCase {

	/** The app's main screen with the user tab chosen. */
	static Activity userTab() {
		// Every call starts a new CoreActivity, so the second call in the first test is a fresh
		// start of the app's main screen.
		Activity core = start(CoreActivity.class);
		click(core, R.id.layout_user);
		return core;
	}

	@Test
	public void logsInOnTheTabThenAutomaticallyAtTheNextStart() {
		Activity core = userTab();
		type(core, R.id.account_edittext, "13800138000");
		type(core, R.id.password_edittext, "123456");
		click(core, R.id.btn_login);
		// The member-centre layout appears only after the login reply, so it is waited for rather
		// than read at once.
		waitVisible(core, R.id.user_center_id);
		assertEquals("10001", YddStationApplicaotion.memberId);
		assertEquals("POST", BackendServer.store().last("login.ydd").method);

		// Only the member id is cleared; the saved password stays. The new start must log in with
		// it, and another login.ydd POST is expected.
		YddStationApplicaotion.memberId = "";
		YddSharePreference.putMemberId(core, null);
		Activity next = userTab();
		waitVisible(next, R.id.user_center_id);
		assertEquals("10001", YddSharePreference.getMemberId(next));
		assertEquals("POST", BackendServer.store().last("login.ydd").method);
	}

	@Test
	public void showsTheMemberOpensRowsAndLogsOut() {
		login("10001");
		final Activity core = userTab();
		// The name is filled in after the member's data loads, so it is polled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小明".equals(text(core, R.id.txt_user_name));
			}
		});
		assertEquals(member("10001").get("points").getAsString(), text(core, R.id.txt_points_total));
		assertEquals(text(core, R.id.txt_points_total), text(core, R.id.txt_point_num));
		// performClick returns false when no click listener runs, so this shows that tapping the
		// points row does nothing.
		assertFalse(((View) core.findViewById(R.id.txt_point_num).getParent()).performClick()); // the points row opens nothing
		click(core, R.id.unpaid_order_layout);
		Intent orders = shadowOf(core).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		// The unpaid-orders row opens the order list with status 1.
		assertEquals("1", orders.getStringExtra("cn.dorteza.yddstation.status"));
		click(core, R.id.revise_password_layout);
		assertEquals(ChangePsdActivity.class.getName(), shadowOf(core).getNextStartedActivity().getComponent().getClassName());

		// Logout sets the in-memory id to an empty string, removes the stored id and password from
		// preferences, and switches back to the login layout.
		click(core, R.id.login_or_exit_btn);
		assertEquals("", YddStationApplicaotion.memberId);
		assertNull(YddSharePreference.getMemberId(core));
		assertNull(YddSharePreference.getUserPassword(core));
		assertEquals(View.VISIBLE, core.findViewById(R.id.user_login_id).getVisibility());
		assertEquals(View.GONE, core.findViewById(R.id.user_center_id).getVisibility());
	}
}
