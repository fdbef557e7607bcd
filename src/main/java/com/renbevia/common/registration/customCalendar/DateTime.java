package com.renbevia.common.registration.customCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A calendar day for the date-of-birth picker. Months are 0-based, as DatePicker counts them.
 */
public class DateTime {

    private final Calendar calendar = Calendar.getInstance();

    /**
     * A yyyy-MM-dd date; text that does not parse gives today.
     */
    public DateTime(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            if (parsed != null) {
                calendar.setTime(parsed);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The latest birth day for the given minimum age: today minus that many years.
     */
    public DateTime(int minimumAge) {
        calendar.add(Calendar.YEAR, -minimumAge);
    }

    public DateTime(int year, int monthOfYear, int dayOfMonth) {
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonthOfYear() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today minus minimumAge years, in milliseconds.
     */
    public long getMaximumDate(int minimumAge) {
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, -minimumAge);
        return max.getTimeInMillis();
    }

    public Date getDate() {
        return calendar.getTime();
    }
}
