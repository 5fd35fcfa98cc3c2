package com.quarelia;

public class AbstractChartMenu
{
    public static Object histogramOption;
    public static Object paretoOption;
    public static Object uniqueValuesOption;
}
