package com.quarelia;

public class ActionButton
{
    private int resetCount;
    private boolean visible;

    public void reset()
    {
        resetCount++;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}
