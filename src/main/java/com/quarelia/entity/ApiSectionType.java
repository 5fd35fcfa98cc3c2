package com.quarelia.entity;

/**
 * The sections of the API documentation (see {@link ApiSection}).
 */
public enum ApiSectionType {
	FILE_MANAGEMENT
}
