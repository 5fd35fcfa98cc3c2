package com.quarelia.entity;

import com.quarelia.util.StreamProvider;
/**
 * An abstraction of something that tries to get a stream provider for a name.
 *
 */
interface Resolver {
    /**
     * Tries to get a stream provider for a name.
     * @param name The name.
     * @return A stream provider.
     */
    StreamProvider lookup(String name);
}
