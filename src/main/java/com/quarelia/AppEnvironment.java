package com.quarelia;

public class AppEnvironment
{
    private static boolean embedded;
    private static boolean envLookupAllowed;

    public static boolean isEmbedded()
    {
        return embedded;
    }

    public static boolean isEnvLookupAllowed()
    {
        return envLookupAllowed;
    }
}
