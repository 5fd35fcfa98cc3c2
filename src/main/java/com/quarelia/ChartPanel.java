package com.quarelia;

public class ChartPanel
{
    public boolean canvas;
    private boolean offWithinMeasures;

    public boolean isOffWithinMeasures()
    {
        return offWithinMeasures;
    }
}
