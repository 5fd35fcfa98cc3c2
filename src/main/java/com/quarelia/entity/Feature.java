package com.quarelia.entity;

/**
 * The features that a resource of the server may require (see {@link RequiresFeature}).
 */
public enum Feature {
	FILE_MANAGEMENT
}
