/*
 * Runs the splash and checks where it leads. The first launch goes to the intro, and later
 * launches go to the main screen. A coupon channel value in the package metadata routes to the
 * coupon page until the store lists the device's uuid. Start-up also seeds five cities, reports
 * device usage with the uuid and market, and sets the push alias from the stored member id.
 * splash() starts WelcomeActivity from the package's own launch intent, checks that the intent
 * targets it, and reads the next started intent after 3 seconds of looper time.
 */
package cn.dorteza.yddstation.launch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db.ProvinceDB;
import cn.dorteza.yddstation.ui.AppIntroActivity;
import cn.dorteza.yddstation.ui.WelcomeActivity;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.user.CouponCode;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends LaunchCase {

	/** Runs the splash, started as the launcher starts the app, until it has started its next screen. */
	static Intent splash() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		WelcomeActivity w = start(WelcomeActivity.class, launcher);
		idleFor(3000);
		return nextStarted(w);
	}

	@Test
	public void firstLaunchShowsIntroThenMainLaterLaunchesMain() {
		assertEquals(AppIntroActivity.class.getName(), splash().getComponent().getClassName());
		AppIntroActivity intro = start(AppIntroActivity.class);
		((ViewPager) intro.findViewById(R.id.app_intro_pager)).setCurrentItem(2);
		click(intro, R.id.btn_start_reserve);
		assertEquals(CoreActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
		// Once the intro has led to the main screen, the next splash goes straight there.
		assertEquals(CoreActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void couponChannelOpensCouponPageUntilTheDeviceHasOne() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The channel value is put into the installed package's metadata, where the splash reads
		// it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "dorteza.coupon");
		// The intro flag marks the intro as seen, so only the coupon rule decides the route.
		YddSharePreference.putAppIntroFlg(app, "alreadyJump");
		WelcomeActivity w = start(WelcomeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the store records the coupon check. The sleep then gives its
				// reply time before the 3 second idle.
				return BackendServer.store().last("hotel/getDeviceCoupon") != null;
			}
		});
		Thread.sleep(300);
		idleFor(3000);
		assertEquals(CouponCode.class.getName(), nextStarted(w).getComponent().getClassName());

		// Once the store lists this device's uuid, the next launch stores the coupon flag and goes
		// to the main screen.
		BackendServer.store().couponDevices.add(NetUtils.getUuid(app));
		w = start(WelcomeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "alreadyJump".equals(YddSharePreference.getCouponCodeFlg(RuntimeEnvironment.getApplication()));
			}
		});
		idleFor(3000);
		assertEquals(CoreActivity.class.getName(), nextStarted(w).getComponent().getClassName());
	}

	@Test
	public void launchSeedsCitiesReportsDeviceAndSetsPushAlias() {
		final android.app.Application app = RuntimeEnvironment.getApplication();
		YddSharePreference.putMemberId(app, "10001");
		// Push is stopped first, so the final assertion shows that this launch resumed it.
		JPushInterface.stopPush(app);
		start(WelcomeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The test waits for all five cities and for stored app info.
				return new ProvinceDB(app).getCityList().size() == 5 && YddSharePreference.getAppInfo(app).length() > 0;
			}
		});
		assertEquals("1-01-24-01-01", new ProvinceDB(app).getCityList().get("上海"));
		// The last usage entry is this launch's report.
		JsonObject usage = BackendServer.store().deviceUsage.get(BackendServer.store().deviceUsage.size() - 1);
		assertEquals(NetUtils.getUuid(app), usage.get("deviceUuid").getAsString());
		assertEquals("yddstation", usage.get("downloadMarket").getAsString());
		assertEquals("10001", YddStationApplicaotion.memberId);
		assertEquals("10001", JPushInterface.getAlias());
		assertTrue(!JPushInterface.isPushStopped(app));
	}
}
