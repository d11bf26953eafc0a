/*
 * Checks the member's scan history and the scanner entry points. The test adds 13 copies of the
 * member's own scan record and pages through them. It opens and deletes the last record, then
 * checks that the list's button and the user tab's button both open CaptureActivity. A scan result
 * taken from a system property leads into PhotoDetailActivity, whose load records the scanned
 * link. The copies are removed in the finally and the seed record is restored.
 */
package cn.dorteza.yddstation.innpa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.photo.PhotoDetailActivity;
import cn.dorteza.yddstation.ui.photo.ScanPhotoListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ScanPhotoListTest extends InnpaCase {

	@Test
	public void pagesOpensAndDeletesRecordsAndScanButtonsOpenCamera() {
		loginWithToken("10001", "小明");
		List<JsonObject> scans = BackendServer.store().scans;
		JsonObject seed = null;
		// Picks this member's record as the template; if there are several, the last one wins.
		for (JsonObject x : scans) {
			if ("10001".equals(x.get("memberId").getAsString())) {
				seed = x;
			}
		}
		// The 13 copies, S1 to S13, are told apart by targetid; with the seed the list grows from
		// 13 rows to 14 when page 2 is loaded.
		for (int i = 1; i <= 13; i++) {
			JsonObject x = seed.deepCopy();
			x.addProperty("targetid", "S" + i);
			scans.add(x);
		}
		try {
			ScanPhotoListActivity a = start(ScanPhotoListActivity.class);
			PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.scanphoto_refresh_list);
			ListView list = ptr.getRefreshableView();
			waitRows(list, 13);
			pull(ptr, true);
			waitRows(list, 14);
			assertEquals("2", BackendServer.store().last("getScanRecordList.ydd").params.get("pageIndex"));

			// The last data row, after the headers, holds the seed record of photo 801.
			int last = list.getHeaderViewsCount() + 13;
			list.performItemClick(null, last, last);
			Intent photo = shadowOf(a).getNextStartedActivity();
			assertEquals(PhotoDetailActivity.class.getName(), photo.getComponent().getClassName());
			assertEquals("801", photo.getStringExtra("cn.dorteza.yddstation.pid"));
			assertEquals("H0000000000000000000000000000001", photo.getStringExtra("cn.dorteza.yddstation.hid"));

			// A long press and the dialog's positive button delete that record on the server.
			list.getOnItemLongClickListener().onItemLongClick(list, null, last, last);
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitRows(list, 13);
			// The deleted record was the seed itself, so the finally puts it back.
			assertFalse(scans.contains(seed));

			click(a, R.id.right_btn_layout);
			assertEquals(CaptureActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		} finally {
			// Walks backwards so removing the copies does not skip entries, then restores the seed
			// at the front.
			for (int i = scans.size() - 1; i >= 0; i--) {
				if (scans.get(i).get("targetid").getAsString().startsWith("S")) {
					scans.remove(i);
				}
			}
			if (!scans.contains(seed)) {
				scans.add(0, seed);
			}
		}
		CoreActivity core = start(CoreActivity.class);
		// The user tab has its own right button, found through shown because the tabbed screen
		// holds several copies of that id.
		click(core, R.id.layout_user);
		shown(core, R.id.right_btn_layout).performClick();
		Intent scan = nextStarted(core);
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// a scanned photo code opens the photo, whose view goes into the scan history
		System.setProperty("stub.scan.result", "http://m.travel.example/photo/801");
		try {
			// With a photo link as the scan result, CaptureActivity opens the photo with id 801.
			Intent photo = nextStarted(start(CaptureActivity.class, scan));
			assertEquals("801", photo.getStringExtra("cn.dorteza.yddstation.pid"));
			int seen = calls("addScanPhoto.ydd");
			start(PhotoDetailActivity.class, photo);
			// Opening the scanned photo records a visit that carries the scanned link.
			assertEquals("http://m.travel.example/photo/801", callAfter("addScanPhoto.ydd", seen).get("scanUrl"));
		} finally {
			System.clearProperty("stub.scan.result");
		}
	}
}
