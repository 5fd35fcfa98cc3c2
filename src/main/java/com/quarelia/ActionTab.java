package com.quarelia;

public class ActionTab
{
    private boolean selection;

    public boolean hasSelection()
    {
        return selection;
    }
}
