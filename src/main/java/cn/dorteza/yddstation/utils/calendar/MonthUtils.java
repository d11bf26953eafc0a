package cn.dorteza.yddstation.utils.calendar;

import java.util.Calendar;

/**
 * Months of the date picker, each at midnight on its first day.
 */
public class MonthUtils {

	public static Calendar getCurrnetMon() {
		return getYearMon(1);
	}

	public static Calendar getNextMon() {
		return getYearMon(2);
	}

	public static Calendar getAfterNextMon() {
		return getYearMon(3);
	}

	/** n 1 is this month, 2 the next, 3 the one after. */
	public static Calendar getYearMon(int n) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MONTH, n - 1);
		return c;
	}
}
