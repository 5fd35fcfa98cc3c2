/*
 * Static checks that read DiagnosticLog's disabled and verbose flags on every call rather than
 * caching them. Enabled means not disabled, and the attachment, debug and verbose-on checks all
 * need enabled together with verbose. dump prints the text and the current stack to standard error
 * whatever the flags, while logError prints only when enabled. getLocation is the user's home
 * directory with a trailing separator.
 */
package com.quarelia;

import java.awt.AWTError;
import java.io.File;

import com.quarelia.util.DiagnosticLog;

/**
 * Base of the diagnostic log: tells whether diagnostics are on and writes crash dumps to the error stream.
 */
public class CrashReporter
{
    public static boolean attachmentsEnabled()
    {
        return isEnabled() && DiagnosticLog.verbose;
    }

    public static void dump(String text)
    {
        System.err.println(text);
        Thread.dumpStack();
    }

    public static String getLocation()
    {
        return System.getProperty("user.home") + File.separator;
    }

    public static boolean isDebugEnabled()
    {
        return isEnabled() && DiagnosticLog.verbose;
    }

    public static boolean isEnabled()
    {
        return !DiagnosticLog.disabled;
    }

    public static boolean isSupported()
    {
        return isEnabled();
    }

    /**
     * Unlike isVerboseOn, this ignores the disabled flag, so it can be true while diagnostics are
     * off.
     */
    public static boolean isVerbose()
    {
        return DiagnosticLog.verbose;
    }

    public static boolean isVerboseOn()
    {
        return isEnabled() && DiagnosticLog.verbose;
    }

    public static void logError(AWTError aWTError)
    {
        if (isEnabled()) {
            aWTError.printStackTrace();
        }
    }
}
