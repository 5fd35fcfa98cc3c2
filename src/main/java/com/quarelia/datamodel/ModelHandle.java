package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

/**
 * The rows of a model, written row by row and read back by position while it stays open ({@link ModelFactory2}):
 * the cursor that a {@link WorkflowRunner} in append mode writes to, and that sessions read from.
 */
public class ModelHandle extends DataCursor {

	private final FormatSettings formatSettings;

	private boolean closed = false;

	ModelHandle(TaskQueue source, List<FieldMeta> columns, FormatSettings formatSettings) throws IOException {
		super(source, null, columns, false);
		this.formatSettings = formatSettings;
	}

	/** A model kept in the given file, written anew; where resetOnError, as for the cached readers of {@link ModelFactory2}. */
	ModelHandle(Resource file, List<FieldMeta> columns, boolean resetOnError, FormatSettings formatSettings) {
		super(file, columns, false, resetOnError, formatSettings);
		this.formatSettings = formatSettings;
	}

	/** The settings by which the values of the model are formatted. */
	public FormatSettings getFormatSettings() {
		return formatSettings;
	}

	/** Adds a row at the end of the model. */
	public void addRow(List row) throws IOException {
		setItems(row);
	}

	public Long getRowCount() {
		return getCount();
	}

	/** The rows at the given position. */
	public DataTable read(Position2 position) throws IOException {
		return readRows(position);
	}

	/** The rows at the given position, for a request that was queued apart from the direct reads. */
	public DataTable readAsync(Position2 position) throws IOException {
		return readRows(position);
	}

	/** The rows at the given position, read apart from the direct reads (readAsync under the Twitter readers' name). */
	public DataTable readAlternate(Position2 position) throws IOException {
		return readAsync(position);
	}

	public boolean isClosed() {
		return closed;
	}

	/** Writes out what is pending; the model is read-only after it. */
	public void close() throws IOException {
		flush();
		closed = true;
	}
}
