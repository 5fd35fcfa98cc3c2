package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The open or closed states of the rows of values of an {@link HtmlDetails} panel ({@link #rowStates}): kept per
 * table, for the owner view's layout key and the column. Another class than com.quarelia.CloseException (a failure
 * that stops the program), which HtmlDetails does not use.
 */
final class CloseException {

	/** The states of the rows of the details panels. */
	static final RowStates rowStates = new RowStates();

	private CloseException() {
	}

	/** The open states of the rows, by table, then by the owner's layout key and the column. */
	static final class RowStates {

		private final Map<DataTable2, Map<List<Object>, Boolean>> states = new WeakHashMap<DataTable2, Map<List<Object>, Boolean>>();

		/** Whether the column's row is open in the owner's view of the table; the default where none is kept. */
		synchronized boolean query(ViewOwner owner, DataTable2 table, int column, boolean defaultValue) {
			final Map<List<Object>, Boolean> forTable = states.get(table);
			final Boolean state = forTable == null ? null : forTable.get(key(owner, column));
			return state == null ? defaultValue : state.booleanValue();
		}

		/** Keeps whether the column's row is open in the owner's view of the table. */
		synchronized void update(ViewOwner owner, DataTable2 table, int column, boolean open) {
			Map<List<Object>, Boolean> forTable = states.get(table);
			if (forTable == null) {
				forTable = new HashMap<List<Object>, Boolean>();
				states.put(table, forTable);
			}
			forTable.put(key(owner, column), Boolean.valueOf(open));
		}

		private static List<Object> key(ViewOwner owner, int column) {
			return Arrays.asList(owner == null ? null : owner.getLayoutInfo(), Integer.valueOf(column));
		}
	}
}
