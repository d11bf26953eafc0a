package cn.dorteza.yddstation.utils.calendar;

import java.util.Calendar;

/** The three months the date picker shows, each on its first day. */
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

    /** n = 1 for the current month, 2 for the next, 3 for the one after. */
    public static Calendar getYearMon(int n) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, n - 1);
        return c;
    }
}
