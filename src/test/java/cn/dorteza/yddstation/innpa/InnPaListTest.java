/*
 * Runs the inn party tab inside CoreActivity end to end. It pages past the first 10 rows without a
 * duplicate request, applies a type filter from the picker's own tag list, and opens a party's
 * details. A removed-party answer from the details screen drops that row. The added parties are
 * removed in the finally so other tests see the original store.
 */
package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.entity.HotelPaEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaDetailsActivity;
import cn.dorteza.yddstation.ui.main.CoreActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InnPaListTest extends InnpaCase {

	@Test
	@SuppressWarnings("unchecked")
	public void tabPagesFiltersOpensAndDropsRemovedParty() throws Exception {
		// Eight copies on top of the existing parties give 12: page 1 shows 10 rows and page 2 the
		// other 2.
		for (int i = 101; i <= 108; i++) {
			BackendServer.store().parties.put(String.valueOf(i), party(i));
		}
		try {
			CoreActivity a = start(CoreActivity.class);
			click(a, R.id.layout_innpa);
			// The tabbed screen holds several views with the same id, so shown picks the visible
			// one.
			assertEquals("客栈趴", ((TextView) shown(a, R.id.title_text)).getText().toString());
			ListView list = (ListView) shown(a, R.id.innpa_list);
			waitRows(list, 10);
			int before = calls("hotelpar/search");
			scrollToEnd(list);
			// Scrolling stops at the bottom again before page 2 has come: it is not asked for twice.
			ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
					.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Exactly one request follows the two idle stops, and it asks for page 2.
			assertEquals("2", callAfter("hotelpar/search", before).get("pageIndex"));
			Thread.sleep(300);
			idle();
			assertEquals(before + 1, calls("hotelpar/search"));
			waitRows(list, 12);

			shown(a, R.id.pa_all_type).performClick();
			Intent pick = nextStarted(a);
			// Takes the fourth tag from the list the screen itself passed to the picker, and
			// answers with index 3.
			IdValueBean food = ((ArrayList<IdValueBean>) pick.getSerializableExtra("com.dorteza.tags")).get(3);
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
					new Intent().putExtra("com.dorteza.type", 3).putExtra("com.dorteza.typeDate", food));
			waitRows(list, 2);
			Map<String, String> q = BackendServer.store().last("hotelpar/search").params;
			assertEquals("3", q.get("tag"));
			// A new filter starts again from page 1, and only 2 parties match it.
			assertEquals("1", q.get("pageIndex"));
			assertEquals("美食", ((TextView) shown(a, R.id.type_text)).getText().toString());

			list.performItemClick(list.getChildAt(1), 1, 1);
			Intent detail = shadowOf(a).getNextStartedActivity();
			assertEquals(InnPaDetailsActivity.class.getName(), detail.getComponent().getClassName());
			// The second row of the filtered list is party 3.
			assertEquals("3", detail.getStringExtra("cn.dorteza.yddstation.paid"));
			// Answering with position 1 removes that row, leaving the other party as the only row.
			shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("cn.dorteza.yddstation.position", 1));
			waitRows(list, 1);
			assertEquals("龙井茶园徒步", ((HotelPaEntity) list.getItemAtPosition(0)).getTitle());
		} finally {
			// The loop runs even after a failure, so the 8 extra parties never leak into later
			// tests.
			for (int i = 101; i <= 108; i++) {
				BackendServer.store().parties.remove(String.valueOf(i));
			}
		}
	}
}
