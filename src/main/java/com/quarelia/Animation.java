package com.quarelia;

public class Animation
{
    private int restartCount;
    private float end;
    private float start;
    private int value;
    private LogoPulseAdapter logoPulseAdapter;

    public Animation(int value, LogoPulseAdapter logoPulseAdapter)
    {
        this.value = value;
        this.logoPulseAdapter = logoPulseAdapter;
    }

    public void restart()
    {
        restartCount++;
    }

    public void setEnd(float amount)
    {
        this.end = amount;
    }

    public void setStart(float amount)
    {
        this.start = amount;
    }
}
