package com.quarelia;

import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rows of a data set that are highlighted, as row indices of its root table (see
 * {@link Interaction#getHighlighting()}), and the listeners told of their changes.
 */
public class HighlightedRows {

	/** The listeners told when the highlighted rows change. */
	public final Listeners listeners = new Listeners();

	private final DataTable2 root;

	private final BitSet rows = new BitSet();

	HighlightedRows(final DataTable2 root) {
		this.root = root;
	}

	/** A copy of the highlighted rows, as row indices of the root table. */
	public synchronized BitSet getHighlightedRows() {
		return (BitSet) rows.clone();
	}

	/** Whether row {@code row} of {@code table} is highlighted (the row is looked up in the root table). */
	public synchronized boolean isHighlighted(final DataTable2 table, final int row) {
		final int rootRow = root.mapRow(table, row);
		return rootRow >= 0 && rows.get(rootRow);
	}

	/** Whether any of the rows {@code tableRows} of {@code table} is highlighted (see {@link #isHighlighted}). */
	public synchronized boolean contains(final DataTable2 table, final BitSet tableRows) {
		if (tableRows == null) return false;
		for (int row = tableRows.nextSetBit(0); row >= 0; row = tableRows.nextSetBit(row + 1)) {
			final int rootRow = root.mapRow(table, row);
			if (rootRow >= 0 && rows.get(rootRow)) return true;
		}
		return false;
	}

	/** Highlights the given rows of the root table in place of those highlighted before, and tells the listeners. */
	public void setHighlightedRows(final BitSet highlighted) {
		synchronized (this) {
			if (rows.equals(highlighted)) return;
			rows.clear();
			if (highlighted != null) rows.or(highlighted);
		}
		listeners.fire(this);
	}

	/** The listeners of a set of highlighted rows. */
	public static class Listeners {

		private final List<DatasetListener> list = new CopyOnWriteArrayList<DatasetListener>();

		public void addListener(final DatasetListener listener) {
			if (!list.contains(listener)) list.add(listener);
		}

		public void removeListener(final DatasetListener listener) {
			list.remove(listener);
		}

		void fire(final HighlightedRows source) {
			for (final DatasetListener listener : list) {
				listener.highlightingChanged(source);
			}
		}
	}
}
