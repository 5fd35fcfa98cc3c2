package com.quarelia;

public class ComponentTools
{
    private static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }
}
