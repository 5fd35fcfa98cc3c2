package com.quarelia;

public class ActiveWindowHolder
{
    public static final Object INSTANCE = new Object();
    public static Object current;
    public static final ActiveWindowTracker instance = ActiveWindowTracker.instance;
    private int performActionCount;
    private int refreshCount;

    public void performAction()
    {
        performActionCount++;
    }

    public void refresh()
    {
        refreshCount++;
    }
}
