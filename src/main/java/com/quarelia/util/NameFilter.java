package com.quarelia.util;

/**
 * The filter of bean names that a {@link com.quarelia.ResourceIndex} is made with.
 */
public interface NameFilter {
}
