/*
 * Holds the server base URL and converts between server date strings, epoch milliseconds and
 * display text.
 */
package com.jalrabex.store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyConfig {
    /** The store server's base address; by default the stand-in on this machine. */
    public static String URL = "http://localhost:8080/";

    /** A server date, yyyy-MM-dd, in milliseconds; 0 when it can't be read. */
    public static Long convertDateToLong(String date) {
        try {
            // A new formatter is made per call, so none is shared. The result is local midnight in
            // the default time zone, and only a ParseException yields 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static Date convertLongToDate(long millis) {
        return new Date(millis);
    }

    /** A date as shown to the customer, such as 01 Jan 2026. */
    public static String getDate(Date date) {
        // Locale.US keeps month names in English whatever the device language.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }
}
