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

    /** The features of the licence in use (as {@link com.quarelia.util.Licensing#getFeatures()}). */
    public static LicenceFeatures getFeatures()
    {
        return com.quarelia.util.Licensing.getFeatures();
    }

    /** The text shown where the licence does not let reports query a database live. */
    public static String getLiveQueryUnavailableMessage()
    {
        return com.quarelia.util.Messages.get("appEnvironment.liveQueryUnavailable");
    }

    /** Whether debugging aids are on (as {@link com.quarelia.util.DebugSettings#isDebugEnabled()}). */
    public static boolean isDebugEnabled()
    {
        return com.quarelia.util.DebugSettings.isDebugEnabled();
    }
}
