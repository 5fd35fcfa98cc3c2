package com.quarelia;

/**
 * A timer that refreshes a view at a set delay ({@link RefreshTimer} runs it on a Swing timer).
 */
public abstract class AbstractRefreshTimer
{
    /** Starts the refreshes. */
    public abstract void start();

    /** Stops the refreshes. */
    public abstract void stop();

    /** Sets the time between two refreshes, in milliseconds. */
    public abstract void setDelay(int delay);

    /** Sets the time before the first refresh, in milliseconds. */
    public abstract void setInitialDelay(int delay);
}
