/*
 * Drives InnPaActivity, the inn party list, through its error retry, place and type filters, and
 * removal of a row that a details screen reports as deleted. It also drives paging at the list's
 * end. lists() and answer() are shared with the other inn party tests. lists() supplies the type
 * and place extras the screen needs. answer() taps a filter button, then feeds a result back while
 * the screen is paused.
 */
package cn.dorteza.yddstation.innpa;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InnPaActivityTest extends InnpaCase {

	static IdValueBean tag(String id, String value) {
		IdValueBean t = new IdValueBean();
		t.setId(id);
		t.setValue(value);
		return t;
	}

	static ProvinceEntity place(String id, String name) {
		ProvinceEntity p = new ProvinceEntity();
		p.setPlaceId(id);
		p.setName(name);
		return p;
	}

	/** The extras MainActivity gives: its type and place lists as CoreActivity.loadType builds them. */
	static Intent lists() {
		ArrayList<IdValueBean> tags = new ArrayList<IdValueBean>();
		// The first entry of each list (id -1 for types, -2 for places) is the catch-all; real
		// choices follow.
		tags.add(tag("-1", "全部类型"));
		tags.add(tag("1", "摄影"));
		ArrayList<ProvinceEntity> places = new ArrayList<ProvinceEntity>();
		places.add(place("-2", "全部景区"));
		places.add(place("-1", "周边"));
		// Index 2 is the only concrete place, which the filter test picks.
		places.add(place("530700", "丽江"));
		return new Intent().putExtra("com.dorteza.tags", tags).putExtra("com.dorteza.types", places);
	}

	/** Taps a view of the list screen and answers the screen it opens, the list pausing meanwhile. */
	static Intent answer(ActivityController<InnPaActivity> c, int view, Intent answer) {
		click(c.get(), view);
		Intent started = nextStarted(c.get());
		// The screen is paused while the result is delivered and resumed afterwards, as it would
		// be on returning from the opened screen.
		c.pause();
		shadowOf(c.get()).receiveResult(started, Activity.RESULT_OK, answer);
		c.resume();
		return started;
	}

	@Test
	public void errorRetriesEmptyFilterAndLastRemovedRow() {
		// The first search fails, so the error panel shows; removing the failure before the retry
		// lets the retry load all 4 rows.
		BackendServer.store().failing.add("hotelpar/search");
		ActivityController<InnPaActivity> c = Robolectric.buildActivity(InnPaActivity.class, lists()).setup();
		final InnPaActivity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.innpa_list);
		waitShown(a, R.id.on_error);
		BackendServer.store().failing.remove("hotelpar/search");
		click(a, R.id.on_error);
		waitRows(list, 4);

		ArrayList<ProvinceEntity> places = (ArrayList<ProvinceEntity>) a.getIntent().getSerializableExtra("com.dorteza.types");
		// Answers the place picker with choice 2 and the place 530700; only one of the 4 parties
		// matches.
		answer(c, R.id.pa_nearly, new Intent().putExtra("com.dorteza.near", 2).putExtra("com.dorteza.placeEn", places.get(2)));
		waitRows(list, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The details screen answering with position 0 means that party is gone, so its row is
		// dropped and the emptied list shows the tap-to-refresh text.
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().putExtra("cn.dorteza.yddstation.position", 0));
		assertEquals("暂无相关数据，轻触刷新", text(a, R.id.on_nodate_text));
		// Tapping the panel reloads, and the same one row comes back.
		click(a, R.id.on_nodate);
		waitRows(list, 1);

		// Adds type 1 on top of the place filter; no party matches both.
		answer(c, R.id.pa_all_type, new Intent().putExtra("com.dorteza.type", 1).putExtra("com.dorteza.typeDate", tag("1", "摄影")));
		// the new filter empties the list at once: wait for its reply (the no-data panel), not for 0 rows
		waitShown(a, R.id.on_nodate);
		waitRows(list, 0);
		Map<String, String> q = BackendServer.store().last("hotelpar/search").params;
		// Both filters travel in the same search request.
		assertEquals("530700", q.get("placeId"));
		assertEquals("1", q.get("tag"));
		assertTrue(a.findViewById(R.id.on_nodate).isShown());
		// After a filtered search the panel shows the shorter text, without the suffix it shows
		// after the last row was removed.
		assertEquals("暂无相关数据", text(a, R.id.on_nodate_text));
	}

	@Test
	public void stoppingTwiceAtTheEndAsksForTheNextPageOnce() throws Exception {
		// Eight more parties on top of the 4 give 12: the first page shows 10 rows and page 2
		// brings the other 2.
		for (int i = 101; i <= 108; i++) {
			BackendServer.store().parties.put(String.valueOf(i), party(i));
		}
		InnPaActivity a = start(InnPaActivity.class, lists());
		ListView list = (ListView) a.findViewById(R.id.innpa_list);
		waitRows(list, 10);
		int before = calls("hotelpar/search");
		scrollToEnd(list);
		// A second idle stop at the end, sent before page 2 has arrived, must not start another
		// request.
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2", callAfter("hotelpar/search", before).get("pageIndex"));
		// The sleep and idle give a duplicate request time to show up in the call count before it
		// is checked.
		Thread.sleep(300);
		idle();
		assertEquals(before + 1, calls("hotelpar/search"));
		waitRows(list, 12);
	}
}
