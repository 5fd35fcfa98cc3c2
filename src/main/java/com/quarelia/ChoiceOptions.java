package com.quarelia;

public class ChoiceOptions
{
    private static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }
}
