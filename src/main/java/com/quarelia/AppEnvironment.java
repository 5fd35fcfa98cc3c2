package com.quarelia;

public class AppEnvironment
{
    private static boolean embedded;
    private static boolean envLookupAllowed;
    /** The prefix that the environment puts before a title in the labels it shows (DocumentLink); none unless set. */
    private static String prefix = "";

    public static boolean isEmbedded()
    {
        return embedded;
    }

    public static boolean isEnvLookupAllowed()
    {
        return envLookupAllowed;
    }

    public static String getPrefix()
    {
        return prefix;
    }

    public static void setPrefix(String prefix)
    {
        AppEnvironment.prefix = prefix == null ? "" : prefix;
    }
}
