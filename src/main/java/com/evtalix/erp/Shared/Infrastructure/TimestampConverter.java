package com.evtalix.erp.Shared.Infrastructure;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as epoch milliseconds; null stays null both ways.
 */
public class TimestampConverter {
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
