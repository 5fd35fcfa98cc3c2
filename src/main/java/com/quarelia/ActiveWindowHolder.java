package com.quarelia;

public class ActiveWindowHolder
{
    public static final Object INSTANCE = new Object();
    public static Object current;
    public static Object instance;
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
