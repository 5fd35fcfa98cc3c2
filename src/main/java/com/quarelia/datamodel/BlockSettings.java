package com.quarelia.datamodel;

/**
 * The settings of a block that a filter is applied with.
 */
public interface BlockSettings {
}
