package com.quarelia;

public class ActivationState
{
    private static Object instance;
    private static boolean active;
    private static boolean enabled;

    public static Object getInstance()
    {
        return instance;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static void setActive(boolean value)
    {
        active = value;
    }

    /** Whether a change of one resource also drops the whole group that holds it (SessionContext.notifyChange). */
    public static boolean isEnabled()
    {
        return enabled;
    }
}
