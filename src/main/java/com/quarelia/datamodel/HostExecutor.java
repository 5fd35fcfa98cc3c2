package com.quarelia.datamodel;

/**
 * The executor that a fixed string value is evaluated for (OwnedStringValue keeps it as its owner).
 */
public interface HostExecutor {
}
