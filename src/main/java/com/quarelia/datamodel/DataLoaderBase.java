package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.util.List;
import java.util.Objects;

/**
 * Base of the readers that load a data table page by page from a file: a subclass loads one
 * page in {@link #loadData(Position2, TaskNode)}, this class hands the pages out.
 * A position on the zero grid asks for the columns only.
 * @param <OPTIONS> type of reader options
 */
public abstract class DataLoaderBase<OPTIONS extends FileReaderOptions> implements RowProvider {

	/** The options that the reader was created with */
	protected final OPTIONS options;

	/** How values are parsed and formatted */
	protected final FormatSettings dataFormats;

	protected DataLoaderBase(OPTIONS options, FormatSettings dataFormats) {
		this.options = Objects.requireNonNull(options);
		this.dataFormats = dataFormats;
	}

	/**
	 * Loads the page at the given position.
	 * @return the page, or null past the last page
	 */
	protected abstract WeightedKey loadData(Position2 position, TaskNode node) throws Exception;

	/** Releases what the reader holds open. */
	protected abstract void close();

	public DataTable read(Position2 position) throws Exception {
		final WeightedKey page = read(position, null);
		return page == null ? null : page.key;
	}

	public WeightedKey read(Position2 position, TaskNode node) throws Exception {
		return loadData(position, node);
	}

	@Override
	public DataTable readRows(Position2 position) throws Exception {
		return read(position);
	}

	@Override
	public void reset() {
		close();
	}

	/** This reader as a provider of rows. */
	public RowProvider getSettings() {
		return this;
	}

	/** True where the position asks for the columns and no rows. */
	protected boolean isColumnsOnly(List<FieldMeta> columns, Position2 position) {
		return canHandle(columns, position);
	}

	/** The empty table of the given columns at the first position, else null. */
	protected WeightedKey columnsOnly(List<FieldMeta> columns, Position2 position) {
		final DataTable table = readWithColumns(columns, position);
		return table == null ? null : new WeightedKey(table);
	}
}
