package com.quarelia.datamodel;

import com.quarelia.DataSource2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the records of an input, one column writer per field. Each record goes through {@link #process(List)},
 * where a subclass may pass it on or hold it back; the output is written by {@link #writeTo(OutputStream)}.
 */
public abstract class AbstractRecordWriter extends ColumnReportTask {

	public AbstractRecordWriter(String name, Reader2 reader) throws Exception {
		super(name, reader);
	}

	@Override
	protected void processBatch(List data) throws Exception {
		process(data);
	}

	/** Adds one record to the columns. */
	protected void process(List vs) throws Exception {
		super.processBatch(vs);
	}

	@Override
	public void write(OutputStream out) throws IOException {
		writeTo(out);
	}

	/** Writes the columns. */
	public void writeTo(OutputStream out) throws IOException {
		super.write(out);
	}

	/** The source that describes what was written. */
	public abstract DataSource2 getSource();

	public DataSource2 getSource3() {
		return getSource();
	}
}
