package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.Task2;

/**
 * The subsets of a breakdown level over a table ({@link Breakdown#createSelection}): the table's rows grouped by the
 * value of the level's field, one item for each value in the order the rows first show it. The items are made at
 * once, so the selection is closed from the start and waits on no task.
 */
public class LevelSelection extends SelectionModel {

	private final Breakdown level;

	private final int column;

	private final DataTable2 table;

	private final List<IndexedItem> items = new ArrayList<IndexedItem>();

	private boolean closed = true;

	public LevelSelection(final Breakdown level, final DataTable2 table, final RenderContext context) {
		this.level = level;
		this.table = table;
		this.column = table.indexOf(level.field.fieldName);
		final Map<Object, List<Integer>> groups = new LinkedHashMap<Object, List<Integer>>();
		for (int row = 0; row < table.getRowCount(); row++) {
			final Object value = table.getValue(column, row);
			List<Integer> rows = groups.get(value);
			if (rows == null)
				groups.put(value, rows = new ArrayList<Integer>());
			rows.add(row);
		}
		for (final Map.Entry<Object, List<Integer>> group : groups.entrySet()) {
			final int[] rows = new int[group.getValue().size()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = group.getValue().get(i);
			items.add(new Subset(context, items.size(), group.getKey(), IntSets.ofSorted(rows)));
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public IndexedItem getItem(final int index) {
		return items.get(index);
	}

	@Override
	public RowSource getAccessor() {
		return RowSource.create(table.getColumn(column).getModel(), level);
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
	}

	@Override
	public void addTo(final List<Task2> list) {
	}

	/** The view of the items: they take one unit each along the level, side by side. */
	@Override
	public SelectionView createView(final DataTable2 context, final int index) {
		return new SelectionView(0, 0, items.size(), 1, items);
	}

	/** One subset: the rows whose field holds the value. */
	static final class Subset extends IndexedItem {

		private final Object value;

		private final IntSet rows;

		Subset(final RenderContext context, final int index, final Object value, final IntSet rows) {
			super(context, index);
			this.value = value;
			this.rows = rows;
		}

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public IntSet getCellSet() {
			return rows;
		}

		/** The filter that selects the subset's rows ({@link #createNode()}). */
		@Override
		public SelectionTreeNode getSource() {
			return createNode();
		}

		@Override
		public IntSet getContext() {
			return rows;
		}

		@Override
		public String format(final boolean quoted, final boolean expanded, final int depth, final List<? extends BaseOptions> options) {
			return String.valueOf(value);
		}
	}
}
