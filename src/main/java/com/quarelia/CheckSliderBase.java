package com.quarelia;

public class CheckSliderBase
{
    private int resetCount;

    public void reset()
    {
        resetCount++;
    }
}
