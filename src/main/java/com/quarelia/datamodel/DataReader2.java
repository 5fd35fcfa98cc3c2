package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data table of a project file page by page: the file's model is opened once
 * ({@link ModelFileLoader}) and each position gets the rows that it covers.
 */
public class DataReader2 extends DataLoaderBase<OmniReaderOptions> {

	private final DataSource2 source;

	private DataTable table;

	private boolean opened = false;

	public DataReader2(OmniReaderOptions options, DataSource2 source, FormatSettings formatSettings) {
		super(options, formatSettings);
		this.source = source;
	}

	/** Opens the file once; the reader itself then provides its rows. */
	public RowProvider open() throws IOException {
		if (!opened) {
			try (InputStream in = source.open()) {
				table = new ModelFileLoader().readTable(options, in, dataFormats);
			}
			opened = true;
		}
		return this;
	}

	public WeightedKey readKey(Position2 position, TaskNode node) throws Exception {
		return read(position, node);
	}

	@Override
	public com.quarelia.datamodel.DataTable read(Position2 position) throws Exception {
		final WeightedKey page = read(position, null);
		return page == null ? null : page.key;
	}

	@Override
	protected WeightedKey loadData(Position2 position, TaskNode node) throws Exception {
		open();
		if (table == null) {
			return null;
		}
		final long start = position.getStartOffset();
		if (start > 0 && start >= table.getRowCount()) {
			return null;
		}
		final int count = (int) Math.min(position.grid.size(), table.getRowCount() - start);
		return new WeightedKey(ResultSetUtils.createRowSet(table, (int) start, count, source.getFileName()));
	}

	@Override
	public void close() {
		table = null;
		opened = false;
	}
}
