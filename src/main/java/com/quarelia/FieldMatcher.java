package com.quarelia;

/**
 * Tells which fields belong to a group (e.g. the fields that a report context shows as flags).
 */
public interface FieldMatcher {

	/** Whether the field belongs to the group. */
	boolean matches(AbstractNode field);
}
