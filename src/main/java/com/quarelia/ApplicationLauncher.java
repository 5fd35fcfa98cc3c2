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
}
