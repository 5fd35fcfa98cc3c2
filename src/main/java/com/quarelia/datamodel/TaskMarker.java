package com.quarelia.datamodel;

/**
 * Marker interface.
 */
public interface TaskMarker {
}
