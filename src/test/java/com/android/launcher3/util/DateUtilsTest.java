/*
 * Expects DateUtils.formatToday to return today's date in the ISO year-month-day form that
 * LocalDate.toString produces.
 */
package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void todayIsYearMonthDay() {
        assertEquals(LocalDate.now().toString(), DateUtils.formatToday());
    }
}
