package com.quarelia;

import java.awt.AWTError;

public class CrashReporter
{
    private boolean attachmentsEnabled;
    private String dumpText;
    private String location;
    private boolean debugEnabled;
    private boolean enabled;
    private boolean supported;
    private boolean verbose;
    private boolean verboseOn;
    private AWTError logErrorAWTError;

    public boolean attachmentsEnabled()
    {
        return attachmentsEnabled;
    }

    public void dump(String text)
    {
        this.dumpText = text;
    }

    public String getLocation()
    {
        return location;
    }

    public boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isSupported()
    {
        return supported;
    }

    public boolean isVerbose()
    {
        return verbose;
    }

    public boolean isVerboseOn()
    {
        return verboseOn;
    }

    public void logError(AWTError aWTError)
    {
        this.logErrorAWTError = aWTError;
    }
}
