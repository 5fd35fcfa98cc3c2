package com.quarelia.datamodel;

/**
 * Exposes a {@link Model}.
 */
public interface ModelHolder {

    public Model getModel();
}
