package com.quarelia;

import com.quarelia.DataTable2;

public class Config
{
    public static Object provider;
    private static boolean getBoolean;
    private DataTable2 owner;
    private Object primaryControl;
    private ViewModel primaryView;
    private static boolean quiet;

    public static boolean getBoolean(String text, boolean flag)
    {
        return getBoolean;
    }

    public DataTable2 getOwner()
    {
        return owner;
    }

    public Object getPrimaryControl()
    {
        return primaryControl;
    }

    public ViewModel getPrimaryView()
    {
        return primaryView;
    }

    public static boolean isQuiet()
    {
        return quiet;
    }
}
