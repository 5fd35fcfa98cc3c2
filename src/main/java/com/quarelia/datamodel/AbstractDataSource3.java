package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the readers that read the records of a file one row at a time (Avro, Parquet, SAS
 * transport files). A subclass opens the file, describes its fields and reads its rows;
 * {@link CachingRecordLoader} and the loaders hand the rows on.
 */
public abstract class AbstractDataSource3 {

	/** The formats with which values are read. */
	protected final FormatSettings format;

	/** The file that the records are read from. */
	protected final DataSource2 source;

	private boolean started;

	protected AbstractDataSource3(final FormatSettings format, final DataSource2 source) {
		this.format = format;
		this.source = source;
	}

	/** Opens the file, or opens it again at its first row. */
	protected abstract void open() throws IOException;

	/** The fields of the records; valid once the file is open. */
	protected abstract List<FieldMeta> getColumns();

	/** The next row, or null after the last one. */
	protected abstract List nextRow() throws IOException;

	public abstract void close();

	/** Opens the file and marks this reader as open. */
	public void start() throws IOException {
		open();
		started = true;
	}

	/** Whether {@link #start()} has opened the file. */
	public boolean isOpen() {
		return started;
	}

	public List<FieldMeta> getFields() {
		return getColumns();
	}

	/** The rows from the current one to the last. */
	public List<List> readRows() throws IOException {
		final List<List> rows = new ArrayList<>();
		for (List row = nextRow(); row != null; row = nextRow()) {
			rows.add(row);
		}
		return rows;
	}
}
