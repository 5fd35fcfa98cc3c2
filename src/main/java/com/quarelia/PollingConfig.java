package com.quarelia;

/**
 * Polling config
 */
@RetainedMarker
public class PollingConfig {
    public final boolean enabled = PollingSupport.isEnabled();

    private static final int DEFAULT_TIMEOUT = 15 * 60 * 1000; // 15 minutes, in millis

    public final long timeout;    	// Max wait time in millis
    public final boolean useSuffix;	// Add unique identifier to output name
    public final boolean blocking;
    public final boolean persistent;
    public final boolean retry;
    public final int interval;   	// in milliseconds
    public final TimestampSource strategy; //timestamp strategy, SystemClock.INSTANCE if none given
    public final boolean nonBlocking;
    
    
    
    public final String suffix; // null if none

    /** The changesets of a client that the server rejects before it bans the client (ClientSession2). */
    public final int rejectionLimit = 10;

    /** Whether the sync tells more of what it does (the program's verbose setting). */
    public final boolean verbose = com.quarelia.util.DebugSettings.isVerbose();

    private PollingConfig(long timeout, boolean persistent, boolean useSuffix,
                          boolean blocking, boolean retry, TimestampSource strategy, int interval) {
        this.timeout = timeout;
        this.persistent = persistent;
        this.useSuffix = useSuffix;
        this.blocking = blocking;
        this.retry = retry;
        this.interval = interval;
        this.nonBlocking = !this.blocking;
        if (strategy==null) strategy = SystemClock.INSTANCE;
        this.strategy = strategy;
        
        suffix = useSuffix ? nanoSuffix() : null;
    }

    /**
     * Generates a suffix based on the current time (down to ns precision).
     * Limited to the last 4 digits.
     * @return the suffix
     */
    private static String nanoSuffix() {
        String s = "" + System.nanoTime();
        if (s.length()>4)  s = s.substring(s.length()-4);
        return s;
    }

    /**
     * Part-polling
     */
    public static PollingConfig withSuffixes(final boolean useSuffix) {
        return new PollingConfig(DEFAULT_TIMEOUT, false, useSuffix,
                false, false, null, 250);
    }

    /**
     * Fully-polling with no reuse of outputs
     */
    public static PollingConfig defaults() {
        return new PollingConfig(DEFAULT_TIMEOUT, false, true,
                false, false, null, 250);
    }
    
    
    public static PollingConfig withStrategy(TimestampSource strategy) {
        return new PollingConfig(10 * 1000L, false, true,
                true, true, strategy, 250);
    }
    
    /** short timeout, short interval */
    public static PollingConfig quick() {
        return new PollingConfig(5 * 1000L, false, true,
                true, true, null, 10);
    }

    /**
     * Fully-blocking
     */
    public static PollingConfig withSuffixAndStrategy(final boolean useSuffix,
            final TimestampSource strategy) {
        return new PollingConfig(DEFAULT_TIMEOUT, true, useSuffix,
                true, true, strategy, 20);
    }

    public static PollingConfig persistentWithStrategy(final TimestampSource strategy) {
        return new PollingConfig(DEFAULT_TIMEOUT, true, false,
                true, false, strategy, 250);
    }

    public static PollingConfig standard() {
        return withSuffixAndStrategy(false, null);
    }

    public static PollingConfig nonBlockingDefault() {
        return new PollingConfig(DEFAULT_TIMEOUT, false, false,
                true, true, null, 250);
    }
}
