package com.quarelia;

public class AcrossThenDownLayout
{
    private int applyCount;
    private int preferredSize;

    public void apply()
    {
        applyCount++;
    }

    public int getPreferredSize()
    {
        return preferredSize;
    }
}
