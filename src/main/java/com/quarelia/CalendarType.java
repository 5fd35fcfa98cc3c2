package com.quarelia;

public class CalendarType
{
    private static Object valueOf;

    public static Object valueOf(String text)
    {
        return valueOf;
    }
}
