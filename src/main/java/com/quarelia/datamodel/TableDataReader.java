package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * Reads a delimited text file page by page into data tables, for the code that copies a
 * file's rows on to an output.
 */
public class TableDataReader extends DelimitedSource {

	/** The fields that the caller expects the file to hold, or null where the file's header names them. */
	private final List<?> fields;

	public TableDataReader(DelimitedReaderOptions options, DataSource2 source, FormatSettings dataFormats, List<?> fields) {
		super(options, source, dataFormats);
		this.fields = fields;
	}

	/**
	 * Reads the page of rows at the given position.
	 * @return the page, or null past the last page
	 */
	public DataTable readBatch(Position2 position) throws Exception {
		return read(position);
	}

	@Override
	public void close() {
		super.close();
	}
}
