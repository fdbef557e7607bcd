/*
 * Formats numbers and joins strings for display. Two methods group digits with commas, and one
 * joins a set into a comma-separated list.
 */
package com.renbevia.utils.string;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class StringUtil {


    /**
     * Uses English grouping and NumberFormat's default limit of three fraction digits, so
     * 1234567.891 becomes "1,234,567.891" and 1234.5 becomes "1,234.5".
     */
    public static String numberWithDots(Double currentBalance) {
        final NumberFormat numberFormatter;
        numberFormatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
        return ((DecimalFormat) numberFormatter).format(currentBalance);
    }

    public static String concatStringSetListWithComma(Set<String> gameIds) {
        int index = 0;
        StringBuilder stringBuilder = new StringBuilder();
        // index counts the items so that no comma follows the last one: {"a","b","c"} gives
        // "a,b,c", and an empty set gives "". The order is the set's iteration order.
        for (Iterator<String> iterator = gameIds.iterator(); iterator.hasNext(); index++) {
            if (index != gameIds.size() - 1) {
                stringBuilder.append(iterator.next().toString());
                stringBuilder.append(",");
            } else {
                stringBuilder.append(iterator.next().toString());
            }
        }
        return stringBuilder.toString();
    }


    public static String createTousandSeparator(long amount) {
        // Formats with French grouping, then swaps that locale's grouping character for a comma,
        // so 1234567 gives "1,234,567".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.FRANCE);
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        return decimalFormat.format(amount).replace(decimalFormatSymbols.getGroupingSeparator(), ',');
    }
}
