package com.quarelia;

public class Config implements PropertySource
{
    public static Object provider;
    private WorkspaceManager owner;
    private Object primaryControl;
    private Object primaryView;
    private static boolean quiet;

    public static boolean getBoolean(String text, boolean flag)
    {
        return RuntimeEnv.getBooleanProperty(text, flag);
    }

    public WorkspaceManager getOwner()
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
