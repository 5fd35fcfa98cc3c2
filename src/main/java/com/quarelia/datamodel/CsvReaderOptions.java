package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Options for reading comma separated text: delimited text whose fields are separated by commas
 * and quoted with double quotes, read by the delimited text format.
 */
@TypeInfo(
		group = "DataManagerApi",
		value = "CsvReaderOptions",
		description = CsvReaderOptions.TITLE
	)
public class CsvReaderOptions extends DelimitedReaderOptions {

	/** Title (displayed name) for the type of data described by this class. */
	static public final String TITLE = "CSV file (.csv file)";

	public CsvReaderOptions() {
		cellSeparatorCharacter = ",";
		cellQuoteCharacter = "\"";
	}

	public CsvReaderOptions(CsvReaderOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new CsvReaderOptions(this, null);
	}
}
