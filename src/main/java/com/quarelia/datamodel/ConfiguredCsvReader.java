package com.quarelia.datamodel;

/**
 * The CSV parser of a data reader ({@link CsvTableReader2}): a {@link CsvReader} with the reader's import options,
 * made for the reader that feeds it.
 */
public class ConfiguredCsvReader extends CsvReader {

	final AbstractDataReader2<?> owner;

	public ConfiguredCsvReader(AbstractDataReader2<?> owner, DelimitedReaderOptions options) {
		super(options);
		this.owner = owner;
	}
}
