package com.quarelia;

/**
 * Whether the desktop application was launched in this process: {@link AppLauncher#launchApp()} notes the time it
 * started the application ({@link AppLauncher#startTime}); a server or tool run never does.
 */
public class ApplicationLauncher
{
    public static boolean isLaunched()
    {
        return AppLauncher.startTime != 0L;
    }

    /** Whether the scheduler offers the actions on classic (IOK) files (entity/ActionRegistry): where the features allow their editing. */
    public static boolean isIokSupported()
    {
        return FeatureFlags.isIokEditingEnabled();
    }

    /** Starts the desktop application in this process, with no arguments, as the program's start does. */
    public static void start()
    {
        AppLauncher.show(new String[0], null, false);
    }

    /** What the application is launched with for the job of the given key, sandboxed or not (WorkerThread). */
    public static LaunchConfig createConfig(final String jobKey, final boolean sandbox)
    {
        return new LaunchConfig(jobKey, sandbox);
    }

    /**
     * The expiry of the stored licence, for the support report: where none is stored or it is not valid, it counts
     * as expired; a perpetual one has no expiry date.
     */
    public ActivatedLicenceExpiryInfo getLicenseDetails()
    {
        final LicenseInfo info = LicenseInfo.fromStorage();
        if (info == null || !info.isValid())
        {
            return new ActivatedLicenceExpiryInfo(Long.valueOf(System.currentTimeMillis() - 1L));
        }
        return new ActivatedLicenceExpiryInfo(info.isPerpetual() ? null : Long.valueOf(info.getExpiryTime()));
    }
}
