/*
 * Pins the date helpers that TimeUtil offers. dateDiff counts calendar days across month, year and
 * leap-day boundaries and across daylight-saving shifts. findDay gives ISO dates offset from
 * today. A bad date makes stringToDate throw, getLongDate returns 0 for input it cannot read, and
 * bigThanOther compares dates strictly.
 */
package cn.dorteza.yddstation.infra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.TimeZone;

import cn.dorteza.yddstation.utils.TimeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

	@Test
	public void dateArithmeticTheJobsUse() throws Exception {
		assertEquals(3, TimeUtil.dateDiff("2014-01-30", "2014-02-02"));
		assertEquals(1, TimeUtil.dateDiff("2014-12-31", "2015-01-01"));
		// 2016 is a leap year, so 02-28 to 03-01 passes through 02-29 and gives 2 days; the same
		// span in 2015 gives 1.
		assertEquals(2, TimeUtil.dateDiff("2016-02-28", "2016-03-01"));
		assertEquals(1, TimeUtil.dateDiff("2015-02-28", "2015-03-01"));
		TimeZone tz = TimeZone.getDefault();
		// In New York these spans hold a 23-hour and a 25-hour day, 47 and 49 hours in all, and
		// both must still count as 2 days.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(2, TimeUtil.dateDiff("2015-03-07", "2015-03-09")); // a 23-hour day inside
			assertEquals(2, TimeUtil.dateDiff("2015-10-31", "2015-11-02")); // a 25-hour day inside
		} finally {
			// The default zone is process-wide, so it is restored even if an assertion fails.
			TimeZone.setDefault(tz);
		}

		LocalDate today = LocalDate.now();
		assertEquals(today.toString(), TimeUtil.findDay(0));
		assertEquals(today.plusDays(1).toString(), TimeUtil.findDay(1));
		assertEquals(today.plusDays(40).toString(), TimeUtil.findDay(40));
		assertEquals(today.minusDays(1).toString(), TimeUtil.findDay(-1));

		try {
			TimeUtil.stringToDate("明天", "yyyy-MM-dd");
			fail();
		} catch (ParseException expected) {
		}
		assertEquals(0, TimeUtil.getLongDate(null));
		assertEquals(0, TimeUtil.getLongDate(""));
		// A date with no time part yields 0, the same as null and empty input.
		assertEquals(0, TimeUtil.getLongDate("2015-01-01"));
		// Two stamps one second apart differ by exactly 1000 milliseconds.
		assertEquals(1000, TimeUtil.getLongDate("2015-01-01 00:00:01") - TimeUtil.getLongDate("2015-01-01 00:00:00"));

		assertTrue(TimeUtil.bigThanOther("2015-01-01", "2014-12-31"));
		// Equal dates are not "bigger": the comparison is strict.
		assertFalse(TimeUtil.bigThanOther("2014-12-31", "2014-12-31"));
		assertFalse(TimeUtil.bigThanOther("", "2014-12-31")); // no saved check-in
	}
}
