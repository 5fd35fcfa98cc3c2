package com.quarelia;

public class AppInfo
{
    private static String applicationName;
    private static String companyName;
    private static Double defaultValue;
    private static String name;
    private static String primaryLicence;
    private static String productId;
    private static String secondaryLicence;
    private static String sessionKey;
    private static Object version;

    public static String getApplicationName()
    {
        return applicationName;
    }

    public static String getCompanyName()
    {
        return companyName;
    }

    public static Double getDefaultValue()
    {
        return defaultValue;
    }

    public static String getName()
    {
        return name;
    }

    public static String getPrimaryLicence()
    {
        return primaryLicence;
    }

    public static String getProductId()
    {
        return productId;
    }

    public static String getSecondaryLicence()
    {
        return secondaryLicence;
    }

    public static String getSessionKey()
    {
        return sessionKey;
    }

    public static Object getVersion()
    {
        return version;
    }
}
