// Replacement for CalendarView (com.haibin, not served here): one day of the calendar (month 1..12, week 0 for
// Sunday .. 6) with its scheme text. Own code, written from the app's callers.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {
    private int year, month, day, week;
    private String scheme;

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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Package-private here, so app code outside this package cannot call it, though CalendarView's
     * own Calendar declares hasScheme public.
     */
    boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    /** Local midnight of this day. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }

    static Calendar of(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        Calendar result = new Calendar();
        result.year = c.get(java.util.Calendar.YEAR);
        result.month = c.get(java.util.Calendar.MONTH) + 1;
        result.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        result.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        return String.valueOf(key());
    }
}
