package com.quarelia;

import com.quarelia.util.BuildInfo;

public class AppInfo
{
    private static String companyName;
    private static String defaultValue;
    private static String name;
    private static String primaryLicence;
    private static String productId;
    private static String secondaryLicence;
    private static String sessionKey;

    /** The name of the application, as set by {@link #setName(String)}. */
    public static String getApplicationName()
    {
        return name;
    }

    public static String getAppName()
    {
        return name;
    }

    public static String getProductName()
    {
        return name;
    }

    /** The address that users are told to contact for support: the program's contact e-mail. */
    public static String getSupportContact()
    {
        return com.quarelia.util.AppResources.getContactEmail();
    }

    public static String getCompanyName()
    {
        return companyName;
    }

    public static String getDefaultValue()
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

    public static void setName(String newName)
    {
        name = newName;
    }

    /** Describes this build by the version text that the packaged build carries. */
    public static String getDescription()
    {
        return BuildInfo.versionText();
    }

    /** The version of this build. */
    public static String getVersion()
    {
        return BuildInfo.getVersion();
    }
}
