package com.quarelia;

public class Clock2
{
    private static PropertyMap createResult;

    public static boolean enabled;

    /** Whether the updater goes straight to the update without its first step (Updater); off until a reinstall is readied. */
    public static boolean skipCheck;

    /** The clock's mode: 0 while it runs as normal (TrialReminder then shows its reminder in a licence debug run). */
    private static int mode;

    /** Whether the program runs in a console (its messages go to the terminal as well). */
    public static boolean isConsole()
    {
        return com.quarelia.util.CommandLine.isConsoleMode();
    }

    /** Whether no licence is in force: none loaded, or it has expired. */
    public static boolean isExpired()
    {
        return MatchRules.isExpired();
    }

    /** The value that a licence's coded data store holds under a path; null where it holds none. */
    public static String read(final String path, final com.quarelia.util.BinaryWritable store) throws LicenceReadException
    {
        if (store == null) throw new LicenceReadException(path);
        return store.getValue(path);
    }

    /** Stops the clock: it no longer runs (TrialChecker, after its timed task ends). */
    public static void stop()
    {
        enabled = false;
    }

    /** The date at which the stored licence expires; null where none is stored or it never expires. */
    public static java.util.Date getExpiryDate()
    {
        final LicenseInfo info = LicenseInfo.fromStorage();
        if (info == null || info.isPerpetual()) return null;
        return new java.util.Date(info.getExpiryTime());
    }

    /** The date at which the licence in force ends, as {@link #getExpiryDate()} gives it (LicenseGuard counts the days left to it). */
    public static java.util.Date currentDate()
    {
        return getExpiryDate();
    }

    /** Whether the expiry notice can't be shown as a dialog (no screen, or a console run): it is only printed then. */
    public static boolean isExpiryDisabled()
    {
        return java.awt.GraphicsEnvironment.isHeadless() || isConsole();
    }

    /**
     * Whether the licence is an offline one, checked without the licence server: the build's feature flag, which
     * is off here and which no setting turns on (FeatureFlags holds no value a user can set).
     */
    public static boolean isOffline()
    {
        return FeatureFlags.isOffline();
    }

    /** The licence server that vouched for the licence: none here, as the licence server's stand-in always refuses. */
    public static Object getVerifiedSource()
    {
        return null;
    }

    /** Ends the licence once its expiry date has passed: it grants nothing afterwards (ExpiryCheckTask). */
    public static void expire()
    {
        Licence.instance.expire();
    }

    /** Tells the user that the licence has expired: the expiry timer's report (a dialog, or printed in a console run). */
    public static void notifyExpired()
    {
        ExpiryTimer.notifyExpired();
    }

    /**
     * What the licence server that vouched for the licence sent along; null while no source vouched for it, and
     * none does here, as the licence server's stand-in always refuses (see {@link #getVerifiedSource()}).
     */
    public static ClockSourceInfo getSourceInfo(final boolean verifiedOnly)
    {
        return null;
    }

    /**
     * The licence that the licence server vouched for, with the properties it grants: none here, as the licence
     * server's stand-in always refuses (see {@link #getSourceInfo(boolean)}), so no licence is in force.
     */
    public static ClockSourceInfo getLicense()
    {
        return getSourceInfo(true);
    }

    /** Whether the program runs with no screen: notices are only printed then. */
    public static boolean isHeadless()
    {
        return java.awt.GraphicsEnvironment.isHeadless();
    }

    /** The clock's mode (see {@link #setMode(int)}); 0 unless one is set. */
    public static int getMode()
    {
        return mode;
    }

    public static void setMode(final int newMode)
    {
        mode = newMode;
    }

    /**
     * Tells the user of an error of the update of the application at the path: printed in a console run, else shown
     * over the window.
     */
    public static void handleError(final ClosableFrame host, final Throwable error, final String appPath)
    {
        if (isConsole() || isHeadless())
        {
            System.err.println(appPath == null ? String.valueOf(error) : appPath + ": " + error);
            return;
        }
        ErrorDialogs.show(host, error);
    }

    /**
     * Readies the reinstall that an update refused with one of LicenseProvider.REINSTALL_CODES calls for (Updater):
     * a forced update that asks nothing (not interactive) goes on to the next update run without its first step
     * ({@link #skipCheck}); the window stays as it is.
     */
    public static void prepareReinstall(final ClosableFrame host, final boolean interactive, final boolean forced)
    {
        skipCheck = forced && !interactive;
    }

    /** The values of a new update request: none yet, the update fills them in. */
    public static PropertyMap defaultHandler()
    {
        return new PropertyMap();
    }

    /** Stops the clock and ends the program (Updater, after it closed the main window). */
    public static void shutdown()
    {
        stop();
        com.quarelia.util.Platform.shutdown();
    }

    /** Ends the program once its window was asked to close after a failed start (StartupTask3): as {@link #shutdown()}. */
    public static void finish()
    {
        shutdown();
    }

    /** Whether the program runs in batch mode, from the command line (its startup questions go to the terminal too). */
    public static boolean isBatchMode()
    {
        return isConsole();
    }

    /** Shows the licence state anew after it may have changed: the program's showing windows are laid out and painted again. */
    public static void refresh()
    {
        ComponentUtil.refresh();
    }

    public static PropertyMap create()
    {
        return createResult;
    }

    /**
     * The public key that licences are checked with: read from the key resource that the program names
     * ({@link LicenseConstants#publicKey}). Fails where the program holds none, so no licence passes its check.
     */
    public static java.security.PublicKey getKey()
    {
        if (LicenseConstants.publicKey == null) throw new IllegalStateException(LicenseConstants.PUBLIC_KEY_PATH);
        return new HybridCipher().loadPublicKey(LicenseConstants.publicKey);
    }

    /** The public key that licences are checked with ({@link #getKey()}; ResourceHelper). */
    public static java.security.PublicKey getPublicKey()
    {
        return getKey();
    }

    /** This machine's data that a licence is bound to and an activation sends (LicenseCodec.createInfo, with the machine's id). */
    public static PropertyMap getProperties()
    {
        return LicenseCodec.createInfo(true);
    }

    /**
     * The licence that the licence file holds ({@link LicenseConstants#licenseKey}), checked with the public key; null
     * where there is no licence file. Fails where the licence doesn't pass its check; where {@code required} a missing
     * licence fails too.
     */
    public static LicenseData readLicense(final boolean required) throws Exception
    {
        final com.quarelia.util.res.Resource file = LicenseConstants.licenseKey;
        if (file == null || !file.exists())
        {
            if (required) throw new CodedException(LicenseConstants.EMPTY_VALUE, 5718);
            return null;
        }
        return LicenseLoader.readLicense(file, getKey());
    }

    /** The resource itself, or its parent where it can't be used and the parent can (as LicenseManager looks for a licence). */
    public static com.quarelia.util.res.Resource resolve(final com.quarelia.util.res.Resource resource)
    {
        if (resource == null || resource.isUsable()) return resource;
        final com.quarelia.util.res.Resource parent = resource.getParent();
        return parent != null && parent.isUsable() ? parent : resource;
    }

    /** Reports the error that closes the view's work over its parent, with the view's options as the report's detail (ReportCloser). */
    public static void closeReport(final java.awt.Component parent, final CloseException error, final Object options)
    {
        com.quarelia.util.ErrorReporter2.create(parent).withException(error).withDetail(options).show();
    }

    /** The value that a licence's coded data store holds under a path, as {@link #read} reads it; a store that can't be read fails with a coded error (PropertyMatcher). */
    public static String readValue(final String path, final com.quarelia.util.BinaryWritable store) throws CodedException
    {
        try
        {
            return read(path, store);
        }
        catch (final LicenceReadException e)
        {
            throw new CodedException(e.getMessage(), e, 5718);
        }
    }
}
