/*
 * Exercises the check-in and check-out calendar by tapping cells found by their day, then reading
 * the tip text, the toasts and the result the picker finishes with. Two taps choose check-in and
 * then check-out. The tests also cover a refused today, a stay that is too long, the back key
 * while a check-in is pending, an earlier tap that replaces the check-in, and today being allowed
 * under day booking.
 */
package cn.dorteza.yddstation.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.station.SelectDateActivity;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.calendar.CalendarUtils;
import cn.dorteza.yddstation.utils.calendar.DateEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectDateActivityTest extends SearchCase {

	/**
	 * Opens the picker with check-in tomorrow and check-out the day after; dayBooking sets the
	 * day-booking extra.
	 */
	private static SelectDateActivity picker(boolean dayBooking) {
		return start(SelectDateActivity.class, new Intent()
				.putExtra("check.in.time", TimeUtil.findDay(1))
				.putExtra("check.out.time", TimeUtil.findDay(2))
				.putExtra("cn.dorteza.isDayBooking", dayBooking));
	}

	/** The calendar cell of the day n days from today, searched in the three months. */
	private static View day(Activity a, int n) {
		// A cell matches when DateEntity.getTimes() equals the millis of the parsed day string,
		// searched across the current month grid and the next two.
		long times = CalendarUtils.formatString(TimeUtil.findDay(n)).getTimeInMillis();
		for (int month : new int[] {R.id.mon_current, R.id.mon_next, R.id.mon_after_next}) {
			GridView grid = (GridView) a.findViewById(month).findViewById(R.id.date_grid);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (((DateEntity) grid.getAdapter().getItem(i)).getTimes() == times) {
					// getView builds a fresh cell view for that position, and tap() then clicks
					// it.
					return grid.getAdapter().getView(i, null, grid);
				}
			}
		}
		throw new AssertionError("no cell for day " + n);
	}

	private static void tap(Activity a, int n) {
		day(a, n).performClick();
		idle();
	}

	/**
	 * Reads the latest toast first, then advances the main looper 3000 ms past the toast pause
	 * before the next step.
	 */
	private static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		idleFor(3000);
		return t;
	}

	@Test
	public void picksCheckInThenCheckOut() {
		SelectDateActivity a = picker(false);
		assertEquals("请选择入住日期", text(a, R.id.select_date_tip));
		tap(a, 3);
		assertEquals("请选择离店日期", text(a, R.id.select_date_tip));
		assertFalse(a.isFinishing());
		tap(a, 5);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent out = shadowOf(a).getResultIntent();
		assertEquals(TimeUtil.findDay(3), out.getStringExtra("check.in.new.date"));
		assertEquals(TimeUtil.findDay(5), out.getStringExtra("check.out.new.date"));
	}

	@Test
	public void calendarRules() {
		SelectDateActivity a = picker(false);
		// Day booking is off, so tapping today is refused with a toast.
		tap(a, 0);
		assertEquals("今天已经不能订了", toast());
		// Checked only when yesterday's day string shares today's first eight characters.
		if (TimeUtil.findDay(-1).startsWith(TimeUtil.findDay(0).substring(0, 8))) { // yesterday is shown
			assertFalse(day(a, -1).isEnabled());
		}
		tap(a, 4);
		// Check-in day 4 and check-out day 20 make a 16-night span, which is refused with
		// date_over_toast; day 4 stays the pending check-in.
		tap(a, 20);
		assertEquals(a.getString(R.string.date_over_toast), toast());
		// Pressing back while a check-in is pending shows a warning instead of closing.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.date_leave), toast());
		assertFalse(a.isFinishing());
		tap(a, 3); // earlier than the pending check-in: replaces it
		tap(a, 6);
		Intent out = shadowOf(a).getResultIntent();
		assertEquals(TimeUtil.findDay(3), out.getStringExtra("check.in.new.date"));
		assertEquals(TimeUtil.findDay(6), out.getStringExtra("check.out.new.date"));

		// With day booking open, today can be the check-in.
		SelectDateActivity b = picker(true);
		// Day booking is on, so today is accepted as the check-in and tomorrow completes the pick.
		tap(b, 0);
		tap(b, 1);
		assertEquals(TimeUtil.findDay(0), shadowOf(b).getResultIntent().getStringExtra("check.in.new.date"));
	}
}
