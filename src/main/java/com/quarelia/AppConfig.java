package com.quarelia;

public class AppConfig
{
    /** The start settings: how often a starting instance tries to take the single-instance lock (ReentrantGate). */
    public static final StartSettings settings = new StartSettings(5);

    public static final class StartSettings
    {
        private final int attempts;

        StartSettings(int attempts)
        {
            this.attempts = attempts;
        }

        /** The number of tries to take the lock, each after a wait of 5 to 10 seconds. */
        public int count()
        {
            return attempts;
        }
    }
}
