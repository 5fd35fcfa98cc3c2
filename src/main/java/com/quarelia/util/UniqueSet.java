package com.quarelia.util;

import java.util.Set;

/**
 * A set of values that are each taken once: {@link #add} tells whether the value is new to the set.
 */
public interface UniqueSet<T> extends Set<T> {
}
