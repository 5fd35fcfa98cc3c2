package com.quarelia;

public class CustomSplitPaneUI
{
    private boolean orientation;

    public boolean getOrientation()
    {
        return orientation;
    }
}
