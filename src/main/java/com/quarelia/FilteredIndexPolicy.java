package com.quarelia;

import java.util.BitSet;

/**
 * The context of a workspace ({@link WorkspaceManager#getContext()}): the first module, over all rows of the
 * workspace's table. Its {@link #lookup} maps the rows of the tables shown on the workspace to these rows.
 */
public class FilteredIndexPolicy extends SelectionBase {

	/** The table of the workspace. */
	public final DataTable source;

	/** The rows of the context: the table of the workspace. */
	public final DataTable2 rowModel;

	/** Maps the rows of other tables to the rows of the context. */
	public final Lookup lookup;

	/** The table of the context (the module's {@link #column}), as its readers name it. */
	public final DataTable2 table;

	public final DataTable2 timeline;

	public final DataTable2 model;

	/** The configuration of the workspace's controls (the cycling of its views reads it): one per workspace. */
	public final Config config;

	FilteredIndexPolicy(final WorkspaceManager workspace, final DataTable changeSet) {
		super(workspace, changeSet, 0);
		this.source = changeSet;
		this.rowModel = changeSet;
		this.lookup = new Lookup(changeSet);
		this.table = this.column;
		this.timeline = this.column;
		this.model = this.column;
		this.config = new Config(workspace);
	}

	/**
	 * Makes the workspace's table ready for the tasks that read it (TaskQueue runs this before its handlers): its
	 * data then stays as it is while they run (see {@link DataTable#prepare()}).
	 */
	public void prepare() {
		this.source.prepare();
	}

	/** The context holds every row of the workspace's table. */
	@Override
	boolean containsRow(final int rowIndex) {
		return rowIndex >= 0 && rowIndex < this.rowModel.getRowCount();
	}

	/** The context holds every row of every table shown on it. */
	@Override
	public boolean containsIndex(final DataTable2 resource, final int index) {
		return index >= 0 && index < resource.size();
	}

	/**
	 * The rows of the context that the rows of another table show (see {@link DataTable2#mapRow(DataTable2, int)}).
	 */
	public static final class Lookup {

		private final DataTable2 context;

		Lookup(final DataTable2 context) {
			this.context = context;
		}

		/** The number of rows of the context. */
		public int size() {
			return this.context.getRowCount();
		}

		/** The rows of the context that row {@code value} of {@code resource} shows. */
		public BitSet getRowsForValue(final DataTable2 resource, final int value) {
			final BitSet rows = new BitSet();
			final int count = size();
			for (int row = 0; row < count; row++) {
				if (resource.mapRow(this.context, row) == value) {
					rows.set(row);
				}
			}
			return rows;
		}

		/** The rows of the context that the given rows of {@code input} show, by the rows of the context. */
		public BitSet filterRows(final DataTable2 input, final BitSet bits) {
			final BitSet rows = new BitSet();
			final int count = size();
			for (int row = 0; row < count; row++) {
				final int mapped = input.mapRow(this.context, row);
				if (mapped >= 0 && bits.get(mapped)) {
					rows.set(row);
				}
			}
			return rows;
		}

		/** The rows of {@code input} that show the given rows of the context. */
		public BitSet rowsOf(final DataTable2 input, final BitSet bits) {
			final BitSet rows = new BitSet();
			final int count = input.size();
			for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
				final int row = input.mapRow(this.context, i);
				if (row >= 0 && row < count) {
					rows.set(row);
				}
			}
			return rows;
		}

		/** The rows of the context that the given rows of {@code input} show, by the given rows. */
		public BitSet filterRowsScan(final DataTable2 input, final BitSet bits) {
			final BitSet rows = new BitSet();
			final int count = size();
			for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
				final int row = this.context.mapRow(input, i);
				if (row >= 0 && row < count) {
					rows.set(row);
				}
			}
			return rows;
		}
	}
}
