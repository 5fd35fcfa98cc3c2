package com.quarelia.standardviews;

/**
 * Provides access to a descriptor.
 */
public interface DescriptorSource {

    /**
     * Obtains the descriptor.
     */
    Measure2 getDescriptor();
}
