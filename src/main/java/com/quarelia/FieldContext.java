package com.quarelia;

/**
 * What a {@link HandlerField} belongs to: it is told the outcome of each check of the field's text.
 */
public interface FieldContext {

	/** The field's text was checked and found valid or not. */
	void fieldChecked(HandlerField field, boolean valid);
}
