package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.DataSource2;
import com.quarelia.bean.restapi.DataType2;

/**
 * A page cursor over the rows that come in at one input connector, each page filtered to the rows whose named
 * columns hold usable values ({@link FilteredTable}); it counts the rows it read for the summary of its source.
 */
public class FilteredPageSource extends PageCursor implements SourceHolder {

	/** The label of the input the rows come from. */
	protected final String label;

	private final List<String> names;
	private final List<String> columns;
	private final DataType2[] types;

	private long rowCount;
	private boolean counted;

	public FilteredPageSource(SafeIterable visitor, ConnectorParameter filter, List<ConnectorParameter> tags,
			List<String> strings, DataType2... meta) {
		this(visitor, filter, tags, strings, null, meta);
	}

	public FilteredPageSource(SafeIterable visitor, ConnectorParameter filter, List<ConnectorParameter> tags,
			List<String> strings, List<String> reasons, DataType2... meta) {
		super(visitor);
		this.label = filter.getLabel();
		this.names = strings;
		this.columns = reasons;
		this.types = meta;
	}

	@Override
	protected void moveTo(Position2 position, boolean filtered) {
		super.moveTo(position, filtered);
		counted = false;
	}

	@Override
	public FilteredTable nextPage() throws Exception {
		DataTable page = super.nextPage();
		if (page == null) {
			return null;
		}
		if (!counted) {
			rowCount += page.getColumnCount();
			counted = true;
		}
		return new FilteredTable(page, names, columns, ColumnConfig.NULLS_AND_INFINITIES, types);
	}

	/** Lets go of the pages read: the cursor goes back to the first page (as a reader is released after its last use). */
	public void release() {
		reset();
	}

	/** The number of rows of the pages read so far. */
	public long getRowCount() {
		return rowCount;
	}

	@Override
	public DataSource2 getSource3() {
		return new RowCountSummary(rowCount, label);
	}
}
