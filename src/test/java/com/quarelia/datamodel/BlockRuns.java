/*
 * Helpers that run one block's definition against in-memory input tables and return its first
 * output, either whole or page by page. The private run method wires the block's inputs to the
 * given tables through an upstream handler. It then builds an execution context and takes one of
 * three paths according to the runner the definition creates: reading pages over a grid, routines
 * that write to a Sink, or collecting the first table of a reader. The remaining helpers build
 * tables and rows and read names and records back for assertions.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemFactory;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Runs a block over tables held in memory, as a workflow execution collects its first output, or page by page; keeps what a routine writes. */
public final class BlockRuns {

	private BlockRuns() {
	}

	/**
	 * Each record is copied into its own mutable list, so the table never shares the caller's
	 * lists.
	 */
	public static DataTable table(final List<FieldMeta> fields, final List<?>... records) {
		final List<List<Object>> rows = new ArrayList<>();
		for (final List<?> record : records) {
			rows.add(new ArrayList<Object>(record));
		}
		return new DataTable(fields, rows);
	}

	/** The first output of the block (collected, or written by its routine), whose inputs are the given tables in order (blocks "in0", "in1" ...). */
	public static DataTable run(final BlockDefinition<?> definition, final Block<?> block, final DataTable... inputs) throws Exception {
		// A null grid means the whole output, which comes back as a list of one table.
		return run(definition, block, null, inputs).get(0);
	}

	/** The pages of the block's first output on the given grid, read one after the other by one reader of the definition. */
	public static List<DataTable> pages(final BlockDefinition<?> definition, final Block<?> block, final Grid grid, final DataTable... inputs)
			throws Exception {
		return run(definition, block, grid, inputs);
	}

	private static List<DataTable> run(final BlockDefinition<?> definition, final Block<?> block, final Grid grid, final DataTable... inputs)
			throws Exception {
		// Serves the block's upstream from the given tables. A block name such as "in1" loses its
		// two-letter prefix, leaving index 1. The table name is ignored.
		final PagedQueryHandler upstream = new PagedQueryHandler() {
			@Override
			public DataTable fetch(String blockName, String tableName) {
				return inputs[Integer.parseInt(blockName.substring(2))];
			}

			@Override
			public DataTable run(String blockName, String tableName, Position2 page) {
				// A page is the fetched input table sliced from that page's position.
				return fetch(blockName, tableName).sliceFrom(page);
			}

			@Override
			public Block getBlock(String name) {
				return null;
			}
		};
		// Replaces any inputs the block had with one per table, named "in0", "in1" and so on, and
		// all reading the table "data". These are the names the handler above parses.
		block.inputs = new ArrayList<>();
		for (int i = 0; i < inputs.length; i++) {
			block.inputs.add(new BlockInput("in" + i, "data"));
		}
		// Sized for one entry per input plus one.
		final Cache2 cache = Cache2.forSize(inputs.length + 1);
		final ItemInfo item = new NoProjectItem();
		final ExecutionContext2 context = new ExecutionContext2(block, upstream, new HashSet<String>(), item, item,
				new EmptyTextSource(cache), null);
		final AbstractQueryRunner runner = definition.create(context);
		final List<DataTable> pages = new ArrayList<>();
		// Given a grid, the runner must be a reader. Pages are read from the grid's origin onward
		// until a read returns no result or no table.
		if (grid != null) {
			for (Position2 page = Position2.atOrigin(grid);; page = page.next()) {
				final ImportResult result = ((AbstractReader) runner).read(null, page, null);
				if (result == null || result.table == null) {
					return pages;
				}
				pages.add(result.table);
			}
		}
		// A runner that is not a reader writes its output. That output is registered under the
		// definition's key for the block's options, and the Sink catches it.
		if (!(runner instanceof AbstractReader)) {
			final Sink sink = new Sink();
			final Map<String, Output2> outputs = new HashMap<>();
			outputs.put(((BlockDefinition) definition).keyFor(block.getOptions()), sink);
			runner.executeAll(outputs, Grid.DEFAULT, null);
			pages.add(new DataTable(sink.fields, sink.rows));
			return pages;
		}
		// A reader with no grid is collected once, and its first table's preview is the result.
		final List<TableSpec> tables = ((BlockDefinition) definition).resolve(block.getDefinitionKey())
				.collect3(block, upstream, cache, item, context);
		pages.add(tables.get(0).preview);
		return pages;
	}

	/** Keeps what a routine writes to its output. */
	static final class Sink implements Output2 {

		/**
		 * Set from the field list the routine announces, copied so that later changes to the
		 * caller's list do not reach it.
		 */
		List<FieldMeta> fields;
		final List<List<Object>> rows = new ArrayList<>();
		private boolean closed;

		@Override
		public void setRecords(List<FieldMeta> records) {
			fields = new ArrayList<>(records);
		}

		@Override
		public void write(List row) {
			// Each row is copied as it arrives, so a routine that reuses its row list cannot alter
			// rows already kept.
			rows.add(new ArrayList<Object>(row));
		}

		@Override
		public long getCount() {
			// The count is the number of rows kept so far.
			return rows.size();
		}

		@Override
		public boolean isClosed() {
			return closed;
		}

		@Override
		public void close() {
			closed = true;
		}
	}

	/**
	 * Copies each record into a mutable list that can be compared with rows built by row().
	 */
	public static List<List<Object>> records(final DataTable table) {
		final List<List<Object>> records = new ArrayList<>();
		for (final List<?> record : table.getColumnData()) {
			records.add(new ArrayList<Object>(record));
		}
		return records;
	}

	public static List<String> names(final DataTable table) {
		final List<String> names = new ArrayList<>();
		for (final FieldMeta field : table.getColumns()) {
			names.add(field.name);
		}
		return names;
	}

	/**
	 * A fixed-size list over the given values, comparable by equals with records read back from
	 * tables.
	 */
	public static List<Object> row(final Object... values) {
		return Arrays.asList(values);
	}

	/** An item that runs outside any project. */
	private static final class NoProjectItem implements ItemInfo {

		/**
		 * Every accessor returns null, so a run through this item has no factory, project, images
		 * or format settings to draw on.
		 */
		@Override
		public ItemFactory getFactory() {
			return null;
		}

		@Override
		public Project getProject() {
			return null;
		}

		@Override
		public Resource getImage() {
			return null;
		}

		@Override
		public Resource getLargeImage() {
			return null;
		}

		@Override
		public FormatSettings getIcon() {
			return null;
		}
	}
}
