package com.quarelia;

public class ChartPanel
{
    public boolean canvas;
    private boolean offWithinMeasures;
    private Object ordinal;

    public boolean isOffWithinMeasures()
    {
        return offWithinMeasures;
    }

    public Object ordinal()
    {
        return ordinal;
    }
}
