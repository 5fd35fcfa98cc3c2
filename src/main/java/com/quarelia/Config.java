package com.quarelia;

public class Config
{
    public static Object provider;
    private static boolean getBoolean;
    private Object owner;
    private Object primaryControl;
    private Object primaryView;
    private static boolean quiet;

    public static boolean getBoolean(String text, boolean flag)
    {
        return getBoolean;
    }

    public Object getOwner()
    {
        return owner;
    }

    public Object getPrimaryControl()
    {
        return primaryControl;
    }

    public Object getPrimaryView()
    {
        return primaryView;
    }

    public static boolean isQuiet()
    {
        return quiet;
    }
}
