package com.quarelia;

public class Clock2
{
    private static PropertyMap createResult;

    public static boolean enabled;

    public static PropertyMap create()
    {
        return createResult;
    }
}
