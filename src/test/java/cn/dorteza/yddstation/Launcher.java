/*
 * Runs one Robolectric test method from a plain main, so the screen can be inspected by hand. The
 * exit code tells whether it passed.
 */
package cn.dorteza.yddstation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start command (not a test): starts the backend stand-in, launches the manifest's launcher
 * activity in Robolectric, lets the splash run and prints the screen that shows.
 */
public class Launcher {

	public static void main(String[] args) {
		BackendServer.start();
		// Going through JUnitCore lets the Robolectric runner set up the Android environment that
		// launch needs.
		org.junit.runner.Result r = new JUnitCore().run(Request.method(Launch.class, "launch"));
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exits with 0 only when launch passed.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			// The launcher activity as the manifest declares it, built and taken through create,
			// start and resume by setup.
			Intent main = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
			// Each round sleeps 100 ms of real time for background work, then runs the main looper
			// one second on, so splash delays expire.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					activity = Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
							.setup().get();
					// A hop to a new screen leaves nine more rounds for it to load.
					i = 10;
				}
			}
			System.out.println("Screen: " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		}

		private static void print(View v) {
			// Hidden subtrees are skipped. Visible non-empty texts print depth first, in child
			// order.
			if (!v.isShown()) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("  " + ((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					print(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
