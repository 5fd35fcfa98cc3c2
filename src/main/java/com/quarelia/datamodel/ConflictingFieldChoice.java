package com.quarelia.datamodel;

/**
 * What a join does with the non-criteria fields of the same name in both inputs: add the
 * fields of the second input as new fields, or keep one field with the second input's values.
 */
public enum ConflictingFieldChoice {
	ADD_NEW_FIELDS,
	KEEP_VALUES_FROM_SECOND_INPUT
}
