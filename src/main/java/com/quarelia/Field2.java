package com.quarelia;

/**
 * A field of a table as the rows of the {@link FieldSelectionPanel} take it ({@code model.getField(f)}): the
 * field is known to the saved results by its name.
 */
public interface Field2 {

	/** The name of the field, as the saved functions and breakdowns name it. */
	String getName();
}
