package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A routine that reads its outputs page by page: {@link #read(String, Position2, TaskNode)} gives
 * the rows of one output at one position, until it gives null. The rows are written to the output,
 * and the values shown beside the pages are folded together through
 * {@link #merge(DisplayValue, DisplayValue)}.
 *
 * @param <OPTIONS> the options of the block that the reader runs
 */
public abstract class AbstractReader<OPTIONS extends BlockOptions> extends AbstractQueryRunner<OPTIONS> {

	/** The sources that a reader appends its rows through (WorkflowRunner.ofSourceAppending), as the loaders hold their model. */
	protected final TaskQueue output = new TaskQueue();

	/** The same task queue, under the name some readers give it. */
	protected final TaskQueue factory = output;

	protected AbstractReader(ExecutionContext2 context) {
		super(context);
	}

	/** Reads the page of the named output at the given position, or gives null past its last page. */
	protected abstract ImportResult read(String feed, Position2 position, TaskNode reporter) throws Exception;

	/** Reads the page of the named output at the given position for a caller outside the run (QueryRunner). */
	public ImportResult query(String feed, Position2 position, TaskNode reporter) throws Exception {
		return read(feed, position, reporter);
	}

	/** Whether a request for the given fields at the position asks for the fields alone, so that no rows are made. */
	protected boolean isHeaderOnly(List<FieldMeta> fields, Position2 position) {
		return ResultFilters.isBlankOrInactive(fields, position);
	}

	/** The page of a header-only request: the fields with no rows at the first position, else null. */
	protected ImportResult headerOnly(List<FieldMeta> fields, Position2 position) {
		return ImportResult.wrap(ResultFilters.resolveEntries(fields, position));
	}

	/** Folds the value shown beside a page into the values of the pages before it. */
	public DisplayValue merge(DisplayValue previous, DisplayValue update) {
		return update != null ? update : previous;
	}

	/** Hands on the merged value once every output has been read: by default to {@link #check(DisplayValue)}. */
	public void finish(DisplayValue value) throws Exception {
		check(value);
	}

	/** Looks at the merged value once every output has been read, to tell the user of what it holds (SearchReplaceReader). */
	public void check(DisplayValue value) throws com.quarelia.util.UserException {
	}

	/** Frees what the reader holds once every output has been read. */
	protected void release() {
	}

	/** Prepares the run before the outputs are read, at the run's resolution (a reader that loads its whole source first, MacroReader). */
	public void run(Grid resolution, TaskNode task) throws Exception {
	}

	/** The value of the whole run, given the value merged from its pages: that value, unless the reader keeps its own (MacroReader). */
	public DisplayValue getResult(DisplayValue value) {
		return value;
	}

	/** Closes the sources that the reader has opened. */
	protected void close() throws Exception {
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		DisplayValue value = null;
		try {
			run(resolution, task);
			for (Map.Entry<String, Output2> entry : outputs.entrySet()) {
				final Output2 output = entry.getValue();
				boolean started = false;
				Position2 position = Position2.atOrigin(resolution);
				ImportResult page = read(entry.getKey(), position, task);
				while (page != null) {
					final DataTable table = page.table;
					if (!started) {
						output.setRecords(table.getColumns());
						started = true;
					}
					writeRows(table, output);
					if (page.options != null) {
						value = value == null ? page.options : merge(value, page.options);
					}
					position = position.next();
					page = read(entry.getKey(), position, task);
				}
				if (started) {
					output.close();
				}
			}
			value = getResult(value);
			finish(value);
		} finally {
			try {
				close();
			} finally {
				release();
			}
		}
		return value;
	}

	/**
	 * Whether a query's page at the position is answered from what is in memory without reading rows: a position
	 * that asks for no rows, whose page is the columns alone.
	 */
	public static boolean isInMemory(List<com.quarelia.ColumnDefinition> columns, Position2 position) {
		return columns != null && position.grid.getValue() == 0;
	}

	/** The page of a query at a position that asks for no rows: an empty table of the columns. */
	public static ImportResult readFromMemory(List<com.quarelia.ColumnDefinition> columns, Position2 position) {
		return new ImportResult(new DataTable(new ArrayList<FieldMeta>(columns), new ArrayList<List<?>>()));
	}

	/** The page of a query whose row count is known to be zero: an empty table of the columns. */
	public static ImportResult readFromCache(List<com.quarelia.ColumnDefinition> columns, Position2 position) {
		return readFromMemory(columns, position);
	}

	private static void writeRows(DataTable table, Output2 output) throws Exception {
		final int fields = table.getRowCount();
		final int records = table.getColumnCount();
		for (int record = 0; record < records; record++) {
			final List<Object> cells = new ArrayList<>(fields);
			for (int field = 0; field < fields; field++) {
				cells.add(table.getCell(field, record));
			}
			output.write(cells);
		}
	}

}
