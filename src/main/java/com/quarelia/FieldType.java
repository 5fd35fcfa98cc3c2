package com.quarelia;

/** The type of a field: it keeps the format that the field's values are written and read in. */
public class FieldType {
	private FieldFormat format;

	public FieldType() {
	}

	public FieldType(FieldFormat format) {
		this.format = format;
	}

	public FieldFormat getFormat() {
		return format;
	}

	public void setFormat(FieldFormat format) {
		this.format = format;
	}
}
