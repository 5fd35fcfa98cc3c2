package com.quarelia;

public class ChartOptions
{
    private static String probe;
    private static String reportText;

    public static String probe()
    {
        return probe;
    }

    public static void report(String text)
    {
        reportText = text;
    }
}
