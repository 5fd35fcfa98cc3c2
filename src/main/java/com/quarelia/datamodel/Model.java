package com.quarelia.datamodel;

/**
 * Marker for a fitted model that a {@link ModelHolder} exposes.
 */
public interface Model {
}
