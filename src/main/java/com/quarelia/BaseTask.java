package com.quarelia;

public class BaseTask
{
    private int runBodyCount;

    /** The time of the task's last activity, in milliseconds. */
    volatile long lastActivityTime = System.currentTimeMillis();

    public void runBody()
    {
        runBodyCount++;
    }
}
