package com.quarelia;

public class Breakdown
{
    public Object field;
    public Object fitToScreen;
    public boolean fixedIntervalSize;
    public Double intervalSize;
    public Integer intervalSizeDateUnit;
    public Object maxHistogramRanges;
    public float type;

    public boolean hasField()
    {
        return false;
    }

    public boolean isFitToScreen()
    {
        return false;
    }
}
