package com.quarelia;

/**
 * Writes the details of an action as rows of a label and its value text into a {@link DetailBuilder}
 * (ActionExecutor.writeTo, RenameVariableOperation.writeTo).
 */
public class DetailsWriter {

	private final DetailBuilder builder;

	public DetailsWriter(final DetailBuilder builder) {
		this.builder = builder;
	}

	/** A row of the given label and value text. */
	public void addEntry(final String label, final String value) {
		builder.addRow(label, builder.createField(value));
	}

	/** The text that shows the given value in a row; an empty text for no value. */
	public String formatValue(final Object value) {
		return value == null ? "" : value.toString();
	}
}
