package cn.dorteza.yddstation.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Days are "yyyy-MM-dd" strings; times are "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil {

	private static final String DAY = "yyyy-MM-dd";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** The day n days after today. */
	public static String findDay(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return dateToString(c.getTime(), DAY);
	}

	/** An empty pattern reads a full time. */
	public static Date stringToDate(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? TIME : pattern).parse(str);
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Nights from checkin to checkout. */
	public static int dateDiff(String checkin, String checkout) throws ParseException {
		return dateDiff(stringToDate(checkin, DAY), stringToDate(checkout, DAY));
	}

	public static int dateDiff(Date start, Date end) {
		return (int) Math.round((end.getTime() - start.getTime()) / (double) DAY_MILLIS);
	}

	public static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** "yyyy-MM-dd" as "MM月dd日"; anything else is returned as it is. */
	public static String formatDay(String day) {
		return stringPattern(day, DAY, "MM月dd日");
	}

	/** Reformats src from one pattern to another; src is returned as it is when it does not parse. */
	public static String stringPattern(String src, String fromPattern, String toPattern) {
		try {
			return dateToString(stringToDate(src, fromPattern), toPattern);
		} catch (Exception e) {
			return src;
		}
	}

	/** Millis of a full time; 0 when it is empty or does not parse. */
	public static long getLongDate(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		try {
			return stringToDate(time, TIME).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getStrCurrentTime() {
		return dateToString(new Date(), TIME);
	}

	/** How long ago a full time was: 刚刚, N分钟前, N小时前, N天前, else its day. */
	public static String getTimeDelta(String time) {
		long t = getLongDate(time);
		if (t == 0) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - t) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return dateToString(new Date(t), DAY);
	}

	/** Now. */
	public static Date getToday() {
		return new Date();
	}

	/** Today at midnight. */
	public static Date getTodayDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The same time one day later. */
	public static Date getTomorrow(Date date) {
		return addDays(date, 1);
	}

	/** Whether day a is later than day b. */
	public static boolean bigThanOther(String a, String b) {
		try {
			return stringToDate(a, DAY).after(stringToDate(b, DAY));
		} catch (ParseException e) {
			return false;
		}
	}
}
