package com.renbevia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server dates (ISO "yyyy-MM-ddTHH:mm:ss", with or without fraction and zone, or
 * "yyyy-MM-dd HH:mm:ss") shown as "dd.MM.yy HH:mm" or, with seconds, "dd.MM.yy HH:mm:ss".
 */
public final class DateParser {

    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss"
    };

    private DateParser() {
    }

    private static Date parse(String serverDate) throws ParseException {
        if (serverDate == null) {
            throw new ParseException("no date", 0);
        }
        String text = serverDate.trim();
        if (text.matches("\\d{9,}")) {
            long value = Long.parseLong(text);
            return new Date(text.length() > 11 ? value : value * 1000);
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new ParseException("unknown date " + serverDate, 0);
    }

    /**
     * The date as "dd.MM.yy HH:mm" (with seconds: "dd.MM.yy HH:mm:ss"); the text itself when it
     * is not a date.
     */
    public static String dateFormatter(String serverDate, boolean withSeconds) {
        try {
            Date date = parse(serverDate);
            return new SimpleDateFormat(withSeconds ? "dd.MM.yy HH:mm:ss" : "dd.MM.yy HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /**
     * True when the end date has passed.
     */
    public static boolean checkIfLast(String endDate) throws ParseException {
        return parse(endDate).before(new Date());
    }
}
