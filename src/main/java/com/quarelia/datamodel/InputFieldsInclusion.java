package com.quarelia.datamodel;

/**
 * The input fields inclusion values that the data model tells apart.
 */
public enum InputFieldsInclusion {
	NON_REQUEST_FIELDS
}
