/*
 * Covers InnPaDialogActivity as the list's place and type picker. Picking a place row answers
 * RESULT_OK; fed back to the list, the nearby choice sends the saved coordinates in place of a
 * placeId. A touch on the area above the list cancels the picker.
 */
package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;
import cn.dorteza.yddstation.ui.innpa.InnPaDialogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InnPaDialogTest extends InnpaCase {

	@Test
	public void placePickerAnswersListAndOutsideTouchCancels() {
		// The saved coordinates are what a nearby search sends.
		YddSharePreference.putLatitude(RuntimeEnvironment.getApplication(), "26.87");
		YddSharePreference.putlongitude(RuntimeEnvironment.getApplication(), "100.23");
		ActivityController<InnPaActivity> c = Robolectric.buildActivity(InnPaActivity.class, InnPaActivityTest.lists()).setup();
		InnPaActivity a = c.get();
		click(a, R.id.pa_nearly);
		Intent open = nextStarted(a);
		InnPaDialogActivity d = start(InnPaDialogActivity.class, open);
		ListView places = (ListView) d.findViewById(R.id.pa_nearly_list);
		assertTrue(places.isShown());
		// The three places come from the extras of lists().
		assertEquals(3, places.getCount());
		// Row 1 is the place with id -1, the nearby choice.
		places.performItemClick(places.getChildAt(1), 1, 1);
		// Lets the picker's delayed finish run.
		idleFor(200);
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		c.pause();
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		c.resume();
		// The list's place label takes the chosen name.
		assertEquals("周边", text(a, R.id.near_text));
		// An earlier search without coordinates may still be the last one recorded, so the test
		// waits for one that carries latitude.
		waitUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return BackendServer.store().last("hotelpar/search").params.containsKey("latitude");
			}
		});
		Map<String, String> q = BackendServer.store().last("hotelpar/search").params;
		assertEquals("26.87", q.get("latitude"));
		assertEquals("100.23", q.get("longitude"));
		// A nearby search sends coordinates and no placeId.
		assertFalse(q.containsKey("placeId"));

		click(a, R.id.pa_all_type);
		InnPaDialogActivity types = start(InnPaDialogActivity.class, nextStarted(a));
		// The type picker lists the two tags of lists().
		assertEquals(2, ((ListView) types.findViewById(R.id.pa_all_type_list)).getCount());
		// A touch-down on the top area, outside the list, closes the picker.
		types.findViewById(R.id.innpa_dialog_top).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idleFor(200);
		assertTrue(types.isFinishing());
		// Closing without a pick reports RESULT_CANCELED, so the list keeps its filter.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(types).getResultCode());
	}
}
