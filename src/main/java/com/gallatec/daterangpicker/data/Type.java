/*
 * Names six picker field layouts, from all fields down to year alone.
 */
package com.gallatec.daterangpicker.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
