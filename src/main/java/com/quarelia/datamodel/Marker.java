package com.quarelia.datamodel;

/**
 * Marker interface without methods.
 */
public interface Marker {

}
