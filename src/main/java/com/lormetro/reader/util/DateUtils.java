/*
 * Static helpers that read today's date from a new default Calendar on each call, and list the day
 * numbers of a given month as strings.
 */
package com.lormetro.reader.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so January returns 1 after the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDayOfMonth() {
        return getDay();
    }

    /**
     * 某年某月的每一天: "1".."28/29/30/31"
     */
    public static List<String> getDayOfMonthFormatList(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, zero-based month (month - 1)
        // and day 1 are set.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Takes the real length of that month, so a February in a leap year gives 29 entries, "1"
        // to "29".
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
