package com.quarelia.util;

/**
 * Supplies a registry item.
 */
public interface ItemSupplier {
    
    /**
     * Get the supplied registry item.
     *
     * @return the registry item
     */
    RegistryItem getSource();

}
