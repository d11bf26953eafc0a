/*
 * Walks through the forced update. A forceUpgrade flag in the backend settings makes the core
 * screen start the update screen, and its download button starts the download service. The test
 * runs the service itself: the first run fails on the .apk path, the retry succeeds, and the
 * button then starts the package installer on the downloaded file.
 */
package cn.dorteza.yddstation.settings;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.service.DownloadService;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.setting.ForceUpdateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForceUpdateTest extends AppCase {

	/** Runs the download service the screen asked for, until the button offers the given text. */
	static void download(final ForceUpdateActivity a, final String button) {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the test builds the service from the
		// recorded intent and runs its start command with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return button.equals(text(a, R.id.download_btn));
			}
		});
	}

	@Test
	public void downloadsFailsRetriesAndInstalls() {
		JsonObject up = BackendServer.store().settings.getAsJsonObject("appUpgradeVersion");
		up.addProperty("forceUpgrade", true);
		BackendServer.store().failing.add(".apk");
		try {
			Intent open = nextStarted(start(CoreActivity.class));
			// The flag is cleared as soon as the core screen has acted on it; the finally block
			// clears it again in case an assertion fails.
			up.addProperty("forceUpgrade", false);
			ForceUpdateActivity a = start(ForceUpdateActivity.class, open);
			assertEquals("版本1.1新功能", text(a, R.id.show_version_name));
			click(a, R.id.download_btn);
			download(a, "重新下载");
			assertEquals("下载失败", text(a, R.id.loading_value));
			BackendServer.store().failing.clear();
			click(a, R.id.download_btn);
			download(a, "安装");
			assertEquals("100", text(a, R.id.loading_value));
			// 16 KiB is 0.015625 MB, which shows to one decimal as 0.0M.
			assertEquals("共0.0M(", text(a, R.id.file_total_size));
			click(a, R.id.download_btn);
			Intent install = shadowOf(a).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer's data URI points at the saved file, whose size must match the 16 KiB
			// served.
			File apk = new File(install.getData().getPath());
			assertEquals(16 * 1024, apk.length());
			assertTrue(BackendServer.store().last("yddstation.apk") != null);
		} finally {
			up.addProperty("forceUpgrade", false);
			BackendServer.store().failing.clear();
		}
	}
}
