package com.quarelia.util;

/**
 * Something that can tell whether it is available for use.
 */
public interface AvailabilityCheck {

	boolean isAvailable();
}
