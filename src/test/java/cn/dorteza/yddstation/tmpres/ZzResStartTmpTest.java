package cn.dorteza.yddstation.tmpres;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzResStartTmpTest {
	@Test
	public void startAll() throws Exception {
		PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("cn.dorteza.yddstation", PackageManager.GET_ACTIVITIES);
		StringBuilder out = new StringBuilder();
		for (ActivityInfo ai : pi.activities) {
			try {
				Class<? extends Activity> c = Class.forName(ai.name).asSubclass(Activity.class);
				Robolectric.buildActivity(c).setup();
				out.append("OK ").append(ai.name).append('\n');
			} catch (Throwable t) {
				Throwable c = t; while (c.getCause() != null && c.getCause() != c) c = c.getCause();
				String where = "";
				for (StackTraceElement e : c.getStackTrace()) {
					if (e.getClassName().startsWith("cn.dorteza")) { where = e.toString(); break; }
				}
				out.append("FAIL ").append(ai.name).append(": ").append(c).append(" @ ").append(where).append('\n');
			}
		}
		System.out.println("START-RESULT\n" + out);
	}
}
