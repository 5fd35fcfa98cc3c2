package com.quarelia.datamodel;

/**
 * The access that a field clause of a block's requirements ({@link TemplateInfo#withAccess}) gives its fields.
 */
public enum AccessLevel {
	TRUSTED,
	ALWAYS
}
