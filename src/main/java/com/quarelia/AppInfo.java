package com.quarelia;

import com.quarelia.util.BuildInfo;

public class AppInfo
{
    private static String defaultValue;
    private static String name;
    private static String primaryLicence;
    private static String productId;
    private static String secondaryLicence;
    /** The marker of a launch through the launcher, set when the class loads (as ClosableFrame and LifecycleHandler set theirs). */
    private static String sessionKey = "";

    /** The name of the application, as set by {@link #setName(String)}. */
    public static String getApplicationName()
    {
        return name;
    }

    public static String getAppName()
    {
        return name;
    }

    /** The name that the product shows to its users (as {@link #getProductName()}). */
    public static String getDisplayName()
    {
        return getProductName();
    }

    /** The id of this machine, as the installation keeps it (made and kept there on first use). */
    public static String getMachineId()
    {
        return com.quarelia.pub.MachineId.getMachineId();
    }

    /** The name of the product, as the application's resources give it. */
    public static String getProductName()
    {
        return com.quarelia.util.AppResources.getProductName();
    }

    /** The address that users are told to contact for support: the program's contact e-mail. */
    public static String getSupportContact()
    {
        return com.quarelia.util.AppResources.getContactEmail();
    }

    /** The message that an unexpected server error is answered with: the product's name and where to seek support. */
    public static String getMessage()
    {
        return getProductName() + ": an unexpected error occurred. Please contact " + getSupportContact() + ".";
    }

    /** The name of the company that makes the product, as the application's resources give it. */
    public static String getCompanyName()
    {
        return com.quarelia.util.AppResources.getCompanyName();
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

    /** The class that the launcher starts where it is given none (WindowOpener): the desktop program's entry point. */
    public static String getLastSessionId()
    {
        return com.quarelia.pub.Startup.class.getName();
    }

    /** The name that the launcher's progress window shows while the program loads: the product's name. */
    public static String getTitle()
    {
        return getProductName();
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

    /** The path of the folder that the program is installed in ({@link com.quarelia.util.res.Files2#getInstallDir()}); null where its code has no folder on this machine. */
    public static String getDirectory()
    {
        final com.quarelia.util.res.Resource dir = com.quarelia.util.res.Files2.getInstallDir();
        return dir == null ? null : dir.getPath();
    }

    /** The folder that a new version of the program is installed into: the folder it is installed in now ({@link #getDirectory()}). */
    public static String getUpdateDir()
    {
        return getDirectory();
    }

    /** The address that a new version of the program is had from: the program's website. */
    public static String getUpdateUrl()
    {
        return com.quarelia.util.AppResources.getWebsiteUrl();
    }

    /** The version of this build. */
    public static String getVersion()
    {
        return BuildInfo.getVersion();
    }

    /** The edition of this installation, as the feature flags name it. */
    public static String getEdition()
    {
        return FeatureFlags.getEdition();
    }

    /** Ends the application after a failure that it cannot go on from: the process exits with status 1. */
    public void exitOnFailure()
    {
        System.exit(1);
    }

    /**
     * Gives the frame the bounds stored under the key ("x,y,width,height", as
     * {@link ApplicationLauncher2#saveWindowBounds} stores them); the frame keeps its bounds where none are stored
     * or the stored value cannot be read.
     */
    public static void restoreWindowBounds(javax.swing.JFrame frame, String key)
    {
        final String value = KeyValueStore.getValue(key, null);
        final String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length != 4)
        {
            return;
        }
        try
        {
            final java.awt.Rectangle bounds = new java.awt.Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
            if (bounds.width > 0 && bounds.height > 0)
            {
                frame.setBounds(bounds);
            }
        }
        catch (NumberFormatException e)
        {
            // a value that is not four numbers leaves the frame as it is
        }
    }
}
