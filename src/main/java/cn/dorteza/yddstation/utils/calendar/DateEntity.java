/*
 * Plain holder for one cell of the date picker's month grid, with one getter and setter per field
 * and no checks. The year, mode and tag codes in the class comment are the only rules, so the code
 * that fills the grid and the code that draws or taps it must agree on them.
 */
package cn.dorteza.yddstation.utils.calendar;

/**
 * One calendar cell. year -1 marks a filler cell; mode 0 selectable, 1 in the stay, 2 past;
 * tag 0 plain, 1 check-in, 2 check-out, 3 today.
 */
public class DateEntity {

    private int year;
    private int month;
    private int date;
    private long times;
    private int mode;
    private int tag;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
