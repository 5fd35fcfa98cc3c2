/*
 * Builds TimedCache instances of several kinds from an initial duration, a discard interval and
 * optional size figures, and holds a static enabled flag. fromSettings takes the default expiry
 * and cleanup interval from TimedCache and the size figures from FeatureFlags, then picks one of
 * the factory methods. The checks on counts and limits are assert statements, so they run only
 * when the JVM has assertions enabled.
 */
package com.quarelia;

import java.time.Duration;

public class AssertionUtil {

    /**
     * Starts false and changes only through setEnabled.
     */
    private static boolean enabled;
    static {
        // enabled is still false at this point, so isDisabled returns true and this block does not
        // call setEnabled; the flag stays false until setEnabled is called.
        if (!isDisabled()) {
            setEnabled(true);
        }
    }

    public static TimedCache createBackoff(final Duration initialDuration, final Duration discardInterval) {

        // Default to no-limit
        return createBackoffLimited(initialDuration, discardInterval, null);
    }

    /**
     * A null limit means no limit; a negative limit fails the assertion when assertions are on.
     */
    public static TimedCache createBackoffLimited(final Duration initialDuration, final Duration discardInterval, final Integer limit) {

        // Check
        assert limit == null || limit >= 0;

        return new LimitedTimedCache(initialDuration, discardInterval, limit);
    }

    public static TimedCache createBackoffWithCount(final Duration initialDuration, final Duration discardInterval, final int count) {

        // Check
        assert count >= 0;

        // Default to no-limit
        return createBackoffWithCountAndLimit(initialDuration, discardInterval, count, null);
    }

    public static TimedCache createBackoffWithCountAndLimit(final Duration initialDuration, final Duration discardInterval, final int count, final Integer limit) {

        // Check
        assert count >= 0;
        assert limit == null || limit >= 0;

        // TimedRange takes the limit before the count, which is the reverse of this method's
        // parameter order.
        return new TimedRange(initialDuration, discardInterval, limit, count);
    }

    public static TimedCache createBackoffWithBounds(final Duration initialDuration, final Duration discardInterval, final int minSize, final int maxSize) {

        // Check
        assert minSize >= 0;
        assert maxSize >= 0;

        // BoundedTimedCache takes maxSize before minSize.
        return new BoundedTimedCache(initialDuration, discardInterval, maxSize, minSize);
    }

    public static TimedCache fromSettings() {
        final Duration pageCacheExpire = TimedCache.defaultExpiry;
        final Duration pageCacheDiscard = TimedCache.cleanupInterval;

        final int pageCacheTestSize = FeatureFlags.getPageCacheTestSize();
        // A negative test size selects the unlimited cache; in every other branch the test size is
        // passed on as a count, a limit or a minimum.
        if (pageCacheTestSize < 0) {
            return createBackoff(pageCacheExpire, pageCacheDiscard);
        } else if (FeatureFlags.isPageCacheCountOnly()) {
            return createBackoffWithCount(pageCacheExpire, pageCacheDiscard, pageCacheTestSize);
        } else {

            final int pageCacheMemoryFigure = FeatureFlags.getPageCacheMemoryFigure();
            if (FeatureFlags.isPageCacheBounded()) {
                // Clamped so that a negative memory figure gives 0; for example, test size 5 and
                // figure -3 give bounds of min 5 and max 0.
                final int maxSize = Math.max(0, pageCacheMemoryFigure);
                return createBackoffWithBounds(pageCacheExpire, pageCacheDiscard, pageCacheTestSize, maxSize);
            } else {

                // Without a positive memory figure, the test size becomes the limit; with one, for
                // example test size 4 and figure 256, the cache gets count 4 and limit 256.
                if (pageCacheMemoryFigure <= 0) {
                    return createBackoffLimited(pageCacheExpire, pageCacheDiscard, pageCacheTestSize);
                }

                return createBackoffWithCountAndLimit(pageCacheExpire, pageCacheDiscard, pageCacheTestSize, pageCacheMemoryFigure);
            }
        }
    }

    public static void setEnabled(final boolean enabled) {
        AssertionUtil.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * True exactly when enabled is false.
     */
    public static boolean isDisabled() {

        // Check whether disabled via flag
        if (!isEnabled()) {
            return true;
        }

        // Default to NOT disabled
        return false;
    }
}
