package com.quarelia.entity;

/**
 * A node of the server's configuration store, that a {@link PersistentConverter} writes a persistent bean to and
 * reads it back from.
 */
public interface ConfigNode {
}
