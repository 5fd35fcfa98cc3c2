package com.quarelia.datamodel;

/**
 * Chooses the fields that {@link FieldAccessor#collectFields} keeps.
 */
interface FieldVisitor {

	/** Whether the field is kept. */
	boolean accept(FieldAccessor field);
}
