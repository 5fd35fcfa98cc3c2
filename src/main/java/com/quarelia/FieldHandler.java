package com.quarelia;

/**
 * Checks the text of a {@link HandlerField} as it is typed.
 */
public interface FieldHandler {

	/** Whether the text is a valid value of the field. */
	boolean isValid(String text);
}
