/*
 * Runs the main screen against the BackendServer store and checks three launches. In the first, a
 * stored member id leads to both reminder badges showing, and the type and place lists reaching
 * the application cache. In the second, a forced upgrade setting opens the update page, and two
 * back presses then end the process. In the third, an upgrade reply whose flag has the wrong type
 * leaves the booking tab up and starts nothing. The tests share the store's settings object and
 * change it in place.
 */
package cn.dorteza.yddstation.launch;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.bean.UpdateBean;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.setting.ForceUpdateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gets start, click, waitUntil and nextStarted from LaunchCase's parent, and gets the splash
 * seeding and tap helpers from LaunchCase.
 */
public class CoreActivityTest extends LaunchCase {

	/** Whether the tab whose layout holds the given view shows. */
	static boolean shown(CoreActivity a, int viewOfTab) {
		// A view id missing from the current layout gives null, so the method reports false
		// instead of throwing.
		View v = a.findViewById(viewOfTab);
		// isShown is false when any ancestor is hidden, so a view inside a hidden tab reads as not
		// shown.
		return v != null && v.isShown();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tabsTypeListsAndReminderBadges() {
		// Emptying the cache means the later containsKey("tags") check can only pass once this
		// launch has filled it again.
		YddStationApplicaotion.cache.clear();
		// The member id is stored before start so the activity reads it while it is created.
		YddSharePreference.putMemberId(RuntimeEnvironment.getApplication(), "10001");
		final CoreActivity a = start(CoreActivity.class);
		assertTrue(shown(a, R.id.book_city));
		// The badges and cached lists are checked by polling rather than straight after start,
		// because they are set later than the first frame.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.user_new_msg).getVisibility() == View.VISIBLE
						&& a.findViewById(R.id.pa_new_msg).getVisibility() == View.VISIBLE
						&& YddStationApplicaotion.cache.containsKey("tags");
			}
		});
		List<IdValueBean> tags = (List<IdValueBean>) YddStationApplicaotion.cache.get("tags");
		List<ProvinceEntity> places = (List<ProvinceEntity>) YddStationApplicaotion.cache.get("places");
		// The first tag has id -1, and at least one more tag follows it.
		assertEquals("-1", tags.get(0).getId());
		assertTrue(tags.size() > 1);
		// The first two places have ids -2 and -1, with at least one real place after them, hence
		// size > 2.
		assertEquals("-2", places.get(0).getPlaceId());
		assertEquals("-1", places.get(1).getPlaceId());
		assertTrue(places.size() > 2);
		// Switching to the user tab must hide the booking tab's city view.
		click(a, R.id.layout_user);
		assertTrue(shown(a, R.id.user_center_id));
		assertFalse(shown(a, R.id.book_city));
		click(a, R.id.layout_innpa);
		assertTrue(shown(a, R.id.innpa_list));
		// Opening the party tab sets its badge to GONE.
		assertEquals(View.GONE, a.findViewById(R.id.pa_new_msg).getVisibility());
	}

	@Test
	public void forcedUpdateOpensUpdatePageAndBackTwiceExits() {
		// The settings object is edited in place, so the finally block puts the flag back to false
		// for the tests that follow.
		JsonObject up = BackendServer.store().settings.getAsJsonObject("appUpgradeVersion");
		up.addProperty("forceUpgrade", true);
		try {
			CoreActivity a = start(CoreActivity.class);
			Intent i = nextStarted(a);
			assertEquals(ForceUpdateActivity.class.getName(), i.getComponent().getClassName());
			// The update info travels as a serializable extra under this key; here its version is
			// 1.1.
			assertEquals("1.1", ((UpdateBean) i.getSerializableExtra("com.dorteza.manager.info")).getVersion());
			// The first back press only shows the prompt toast and leaves the process alive. The
			// second press, below, kills it.
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			up.addProperty("forceUpgrade", false);
		}
	}

	@Test
	public void upgradeReplyTheAppCannotParseLeavesTheLaunchRunning() throws Exception {
		// The flag comes as 1 instead of true, which the reply's model cannot read.
		BackendServer.store().settings.getAsJsonObject("appUpgradeVersion").addProperty("forceUpgrade", 1);
		CoreActivity a = start(CoreActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the store has recorded the upgrade request. The 300 ms sleep
				// and idle() then give the reply time to be handled on the main looper before the
				// assertions run.
				return BackendServer.store().last("appUpgradeVersion.ydd") != null;
			}
		});
		Thread.sleep(300);
		idle();
		// No update page was started, and the booking tab still shows.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertTrue(shown(a, R.id.book_city));
	}
}
