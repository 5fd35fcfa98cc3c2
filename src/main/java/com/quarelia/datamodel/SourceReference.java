package com.quarelia.datamodel;

/** What a {@link CsvInput} splits its text for: the record reader fed, with the options' separator and quote characters. */
public final class SourceReference {

	public final RecordReader records;

	public final char separator;

	public final char quote;

	public SourceReference(RecordReader records, char separator, char quote) {
		this.records = records;
		this.separator = separator;
		this.quote = quote;
	}
}
