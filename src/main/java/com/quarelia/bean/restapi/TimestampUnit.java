package com.quarelia.bean.restapi;

import java.util.Locale;

/**
 * The unit of a date in its timestamp JSON form, an object with a single member whose key names the unit and whose
 * value counts the units since the epoch: milliseconds, seconds or hours.
 */
enum TimestampUnit {
    TIMESTAMP_MS,
    TIMESTAMP_S,
    TIMESTAMP_H;

    /** The key of the member in the JSON form. */
    final String key = name().toLowerCase(Locale.ROOT);

    /** Returns the unit whose key is given, or null where none has it. */
    static TimestampUnit fromKey(final String key) {
        for (final TimestampUnit unit : values()) {
            if (unit.key.equals(key)) {
                return unit;
            }
        }
        return null;
    }
}
