package com.quarelia;

public class CleanupThread
{
    private TimedCache timedCache;
    private ThreadGroup threadGroup;
    private String text;

    public CleanupThread(TimedCache timedCache, ThreadGroup threadGroup, String text)
    {
        this.timedCache = timedCache;
        this.threadGroup = threadGroup;
        this.text = text;
    }
}
