/*
 * Builds the cell list for one month of a date-range picker and converts between day strings,
 * Calendars and millisecond stamps. getMonth pads the month out to its starting weekday, then
 * stamps each day through setTimes and compares it with today and with the chosen check-in and
 * check-out days. formatString and formatDate bring those days to local midnight, so exact
 * millisecond equality works. The other helpers format stamps as zero-padded yyyy-MM-dd text,
 * shorten that text to month and day, test a 15-day limit and check a stamp against today.
 */
package cn.dorteza.yddstation.utils.calendar;

import android.text.TextUtils;

import cn.dorteza.yddstation.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * Expects calendar to sit on the first day of its month. The leading placeholders use its
     * weekday, and day numbers run from its DATE up to the month's length. Check-in and check-out
     * matches are tested before today, past or future, so a range day keeps its range marking even
     * when it is today.
     */
    public static ArrayList<DateEntity> getMonth(Calendar calendar, String checkin, String checkout) {

        ArrayList<DateEntity> list = new ArrayList<DateEntity>();

        Calendar checkIn = null;
        Calendar checkOut = null;

        // All three values are local midnight, so they compare exactly with the stamps that
        // setTimes produces.
        Calendar mytoday = formatDate(new Date());
        Calendar nextDay = formatDate(new Date());
        Calendar afterNextDay = formatDate(new Date());
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        afterNextDay.add(Calendar.DAY_OF_MONTH, 2);

        // If either string is empty, both stay null. A parse failure in formatString also yields
        // null. In both cases the default selection below is used.
        if (!TextUtils.isEmpty(checkin)&&!TextUtils.isEmpty(checkout)) {
            checkIn = formatString(checkin);
            checkOut = formatString(checkout);
        }
        int monthCount = 0;//记录该月一共多少天
        monthCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1 for Sunday. A month starting on Wednesday (4) therefore gets three
        // placeholder entries with year -1, and a month starting on Sunday gets none.
        if (calendar.get(Calendar.DAY_OF_WEEK) != 1) {
            for (int i = 0; i < calendar.get(Calendar.DAY_OF_WEEK) - 1; i++) {
                DateEntity dateEntity = new DateEntity();
                dateEntity.setYear(-1);
                list.add(dateEntity);
            }
        }

        for (int i = 0; i < monthCount; i++) {

            Calendar sddd = Calendar.getInstance();

            DateEntity dateEntity = new DateEntity();
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH) + 1;
            int mDate = calendar.get(Calendar.DATE) + i;
            dateEntity.setYear(mYear);
            dateEntity.setMonth(mMonth);
            dateEntity.setDate(mDate);
            dateEntity.setTimes(setTimes(mYear, mMonth, mDate));
            sddd.setTimeInMillis(setTimes(mYear, mMonth, mDate));

            // With a range, check-in is mode 1 tag 1, check-out is mode 1 tag 2 and days strictly
            // between are mode 1 tag 0. Outside the range, today is mode 0 tag 3, past days are
            // mode 2 tag 0 and future days are mode 0 tag 0.
            if (checkIn != null && checkOut != null) {
                if (checkIn.getTimeInMillis() == sddd.getTimeInMillis()) {           //入住
                    dateEntity.setMode(1);
                    dateEntity.setTag(1);
                } else if (checkOut.getTimeInMillis() == sddd.getTimeInMillis()) {  //离店
                    dateEntity.setMode(1);
                    dateEntity.setTag(2);
                } else if (checkIn.getTimeInMillis() < sddd.getTimeInMillis() && checkOut.getTimeInMillis() > sddd.getTimeInMillis()) {
                    dateEntity.setMode(1);
                    dateEntity.setTag(0);
                } else if (sddd.getTimeInMillis() == mytoday.getTimeInMillis()) {   //今天
                    dateEntity.setMode(0);
                    dateEntity.setTag(3);
                } else if (sddd.getTimeInMillis() < mytoday.getTimeInMillis()) {   //过去时间
                    dateEntity.setMode(2);
                    dateEntity.setTag(0);
                } else if (sddd.getTimeInMillis() > mytoday.getTimeInMillis()) {  //将来时间
                    dateEntity.setMode(0);
                    dateEntity.setTag(0);
                }
            } else {   //初始化
                // Without a range, tomorrow and the day after are marked as the default check-in
                // (mode 1 tag 1) and check-out (mode 1 tag 2).
                if (sddd.getTimeInMillis() == mytoday.getTimeInMillis()) {           //今天
                    dateEntity.setMode(0);
                    dateEntity.setTag(3);
                } else if (sddd.getTimeInMillis() == nextDay.getTimeInMillis()) {   //明天
                    dateEntity.setMode(1);
                    dateEntity.setTag(1);
                } else if (sddd.getTimeInMillis() == afterNextDay.getTimeInMillis()) {   //后天
                    dateEntity.setMode(1);
                    dateEntity.setTag(2);
                } else if (sddd.getTimeInMillis() < mytoday.getTimeInMillis()) {   //过去时间
                    dateEntity.setMode(2);
                    dateEntity.setTag(0);
                } else if (sddd.getTimeInMillis() > mytoday.getTimeInMillis()) {  //将来时间
                    dateEntity.setMode(0);
                    dateEntity.setTag(0);
                }

            }

            list.add(dateEntity);

        }

        return list;
    }

    //获得时间戳
    public static long setTimes(int year, int month, int day) {

        // Builds unpadded text such as year-3-5. The yyyy-MM-dd parser accepts single-digit fields
        // and returns local midnight of that day, and a parse failure leaves the result at 0.
        StringBuffer birthday_sb = new StringBuffer();
        birthday_sb.append(year).append("-")
                .append(month).append("-")
                .append(day);

        long endTime = 0;

        if (!TextUtils.isEmpty(birthday_sb.toString())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(birthday_sb.toString());
                if (date != null) {
                    endTime = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return endTime;
    }

    //判断时间差是否不超过15天
    public static boolean bigThanSevenDays(long checkIn,long checkOut){

        // 15 days in milliseconds: 15 × 86,400,000 = 1,296,000,000. The method is true when
        // checkOut is at most 15 days after checkIn, and also for any negative difference.
        long sevenDays = 1296000000;

        return checkOut - checkIn <= sevenDays;
    }


    public static Calendar formatString(String strDate) {

        if (!TextUtils.isEmpty(strDate)) {

            // Returns local midnight of the parsed day, or null for empty input or for any
            // exception while parsing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(strDate);
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                return ca;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Calendar formatDate(Date date) {
        Calendar ca = null;
        if (date != null) {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so 14:30 on a day
            // becomes 00:00 of that day. A null date gives null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = sdf.format(date);
            ca = formatString(strDate);
        }
        return ca;
    }

    public static String longToStringDate(long beat) {

        String strDate = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beat);

        StringBuffer Date_sb = new StringBuffer();

        Date_sb.append(calendar.get(Calendar.YEAR)).append("-");

        // Calendar.MONTH is zero-based, hence the +1. Months and days below 10 get a leading zero,
        // so MONTH 2 with day 5 gives -03-05.
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            Date_sb.append("0");
        }

        Date_sb.append(calendar.get(Calendar.MONTH) + 1)
                .append("-");

        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            Date_sb.append("0");
        }

        Date_sb.append(calendar.get(Calendar.DAY_OF_MONTH));

        strDate = Date_sb.toString();

        return strDate;
    }


    public static String ymdToMD(String date) {
        String result = "";

        // Takes the second and third dash-separated parts, so yyyy-03-05 gives 03月05日. Input that
        // contains a dash but has fewer than three parts throws on index 2.
        if (!TextUtils.isEmpty(date) && date.contains("-")) {
            result = date.split("-")[1] + "月" + date.split("-")[2] + "日";
        }
        return result;
    }

    public static boolean longEquealToday(long beat) {
        // Equality is a plain text comparison, so it holds only if findDay(0) returns the same
        // zero-padded yyyy-MM-dd form.
        String tStrToday = TimeUtil.findDay(0);
        String tStrBeat = longToStringDate(beat);

        return tStrToday.equals(tStrBeat);
    }

}
