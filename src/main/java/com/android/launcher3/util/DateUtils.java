/*
 * Formats the current date as year-month-day, using one shared formatter built with the default
 * locale.
 */
package com.android.launcher3.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String formatToday() {
        return format.format(new Date());
    }
}
