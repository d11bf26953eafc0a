package cn.dorteza.yddstation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.utils.CustomToast;
import com.umeng.update.UmengUpdateAgent;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs in-process; replies arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * Static state that outlives a test: the stand-in's store (each test starts from the seed, as when
	 * run alone), the member and nearby flags of the Application, CustomToast's gate (shut for 3 s on the
	 * main looper; a looper reset between tests would leave it shut), the update agent's last listener.
	 */
	@Before
	public void resetStatics() throws Exception {
		BackendServer.reset();
		YddStationApplicaotion.memberId = null;
		YddStationApplicaotion.nearable = false;
		Field gate = CustomToast.class.getDeclaredField("canToast");
		gate.setAccessible(true);
		gate.setBoolean(null, true);
		UmengUpdateAgent.setUpdateListener(null);
	}

	/** Runs the main looper until the condition holds (HTTP replies come from background threads). */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in 10 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** The next activity the given one started, waiting for it. */
	protected static Intent nextStarted(final Activity from) {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
