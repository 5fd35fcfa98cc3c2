package com.quarelia.util;

/**
 * An item that a registry holds and an {@link ItemSupplier} supplies.
 */
public interface RegistryItem {
}
