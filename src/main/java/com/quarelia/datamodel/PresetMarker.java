/*
 * Declares PresetMarker, an empty interface with no methods to implement.
 */
package com.quarelia.datamodel;

public interface PresetMarker {}
