/*
 * Holds two static mode flags, explorer and watchdog, read through getters; both start false.
 */
package com.quarelia;

public class AppMode
{
    private static boolean explorer;
    private static boolean watchdog;

    public static boolean isExplorer()
    {
        return explorer;
    }

    public static boolean isWatchdog()
    {
        return watchdog;
    }
}
