package com.quarelia.datamodel;

/**
 * Marks a computation step whose progress is followed by its owner through {@link Resettable}.
 */
public interface Tracked {
}
