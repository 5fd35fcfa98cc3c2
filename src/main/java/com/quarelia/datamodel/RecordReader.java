package com.quarelia.datamodel;

import com.quarelia.util.ReportValidationError;

/**
 * Takes the fields of delimited text record by record, as a {@link Tokenizer} splits them: a field
 * comes whole ({@link #addField}) or character by character ({@link #append}, then
 * {@link #endField}); {@link #endRecord} closes the record and says whether to read on.
 */
public abstract class RecordReader {

	protected final TableDataOptions config;

	private final StringBuilder field = new StringBuilder();

	protected RecordReader(TableDataOptions config) {
		this.config = config;
	}

	protected abstract void addField(String value) throws ReportValidationError;

	/** Ends the current record; false where no more records are wanted. */
	public abstract boolean endRecord() throws ReportValidationError;

	/** Adds a character to the field being read. */
	public void append(char c) {
		field.append(c);
	}

	/** Ends the field being read and hands it on. */
	public void endField() throws ReportValidationError {
		final String value = field.toString();
		field.setLength(0);
		addField(value);
	}
}
