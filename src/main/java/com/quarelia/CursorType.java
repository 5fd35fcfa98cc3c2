/*
 * LINK is a singleton, so its mutable mode and style option, once set, hold for every user of it.
 */
package com.quarelia;

public enum CursorType
{
    LINK;

    private int mode;
    private boolean styleOption;

    public void setMode(int value)
    {
        this.mode = value;
    }

    public void setStyleOption(boolean flag)
    {
        this.styleOption = flag;
    }
}
