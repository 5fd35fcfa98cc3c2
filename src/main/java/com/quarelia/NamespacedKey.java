package com.quarelia;

/**
 * An interface with no methods.
 */
public interface NamespacedKey {
}
