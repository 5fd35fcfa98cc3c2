/*
 * Names seventeen chart kinds and holds one private static flag, which isActive and shouldBreak
 * both return as it is.
 */
package com.quarelia;

public enum ChartType
{
    PIE, BAR, HISTOGRAM, EVERY_RECORD, SUBSETS, MEASURES, NONE, UNIQUE_VALUES, TAGS, PARETO, NUMERIC_SIGN, LINE, SCATTER, MAP, TABLE, KPI, APPENDING;

    private static boolean active;

    public static boolean isActive()
    {
        return active;
    }

    public static boolean shouldBreak()
    {
        return active;
    }
}
