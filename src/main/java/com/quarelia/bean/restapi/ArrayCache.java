package com.quarelia.bean.restapi;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

/**
 * How long the choices that a provider offers are kept after they were last asked for; {@link #NONE} loads them
 * each time.
 */
public enum ArrayCache {
    NONE(0, TimeUnit.SECONDS),
    QUICK(1, TimeUnit.MINUTES),
    HOURLY(1, TimeUnit.HOURS),
    DAILY(1, TimeUnit.DAYS);

    /** How long the choices are kept, in {@link #unit}s. */
    public final long duration;

    /** The unit of {@link #duration}. */
    public final TimeUnit unit;

    ArrayCache(final long duration, final TimeUnit unit) {
        this.duration = duration;
        this.unit = unit;
    }

    /**
     * Returns every interval.
     */
    public static EnumSet<ArrayCache> all() {
        return EnumSet.allOf(ArrayCache.class);
    }
}
