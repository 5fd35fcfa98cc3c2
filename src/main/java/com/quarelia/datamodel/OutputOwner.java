package com.quarelia.datamodel;

/**
 * The holder of a block's named output, which an {@link EntityRegistry} tells when the view configuration
 * registered under that output's name changes.
 */
public interface OutputOwner
{
    /**
     * @return the name of the output, which the registry keys its entries by
     */
    String getOutputName();

    /**
     * Re-reads the view configurations of the output after the registry's entry for it changed.
     */
    void updateViewConfigurations();
}
