/*
 * Hands out ActivityTimers bound to this context. For each calling thread, it maps each timer to a
 * NestedTimer through an IdentityEntryCache created on first use. Timers read the time through
 * now, which delegates to a Clock. The clock defaults to system UTC and can be supplied through
 * the package-private constructor. reset replaces the shared ThreadLocal holder with null for all
 * threads at once.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.time.Clock;
import java.time.Instant;

@SeeAlso("java.lang.ThreadLocal()")
public final class ThreadClockContext {

    private static final String ASSERTION_MESSAGE;

    // Decodes the assertion message.
    static {
        // Each message character is XORed with a key that cycles over seven values and is mixed
        // with a fixed constant. The length check keeps the do-while from indexing an empty array.
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 60;
                    break;
                case 4:
                    key = 75;
                    break;
                case 5:
                    key = 33;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (108 ^ key));
            index++;
        } while (index < chars.length);
        ASSERTION_MESSAGE = new String(chars).intern();
    }

    /**
     * Per thread, a cache of the entries for timers that have already been encountered.
     */
    private ThreadLocal<IdentityEntryCache> threadState = new ThreadLocal<>();

    private final Clock clock;

    public ThreadClockContext() {
        this(Clock.systemUTC());
    }

    /**
     * Lets code in this package supply any Clock, such as a fixed one, in place of the system UTC
     * clock.
     */
    ThreadClockContext(final Clock cs) {
        clock = cs;
    }

    NestedTimer acquire(final ActivityTimer timer) {
        assert threadState != null : ASSERTION_MESSAGE;
        IdentityEntryCache cache = threadState.get();
        // The first acquire on a thread creates that thread's cache, so each thread reads and
        // fills only its own map of timers.
        if (cache == null) {
            cache = new IdentityEntryCache();
            threadState.set(cache);
        }
        return cache.entryFor(timer);
    }

    public ActivityTimer create(final String name) {
        return new ActivityTimer(this, name);
    }

    Instant now() {
        return clock.instant();
    }

    public void reset() {
        threadState = null;
    }

}
