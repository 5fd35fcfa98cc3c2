package com.quarelia;

import com.quarelia.pub.SessionView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The names of the filter groups ({@link ItemSet2}) that the rows of a view's table are edited under, per view:
 * the details view edits a row's value through its group, and forgets the name of a group that is gone.
 */
public final class ViewFilters {

	public static final ViewFilters INSTANCE = new ViewFilters();

	/** The names by view, then by table, then by row. */
	private final Map<SessionView, Map<DataTable2, Map<Integer, String>>> names = new WeakHashMap<SessionView, Map<DataTable2, Map<Integer, String>>>();

	private ViewFilters() {
	}

	/** The name of the filter group that the row of the view's table is edited under; null where it has none. */
	public synchronized String getFilterName(SessionView view, DataTable2 table, int row) {
		final Map<DataTable2, Map<Integer, String>> byTable = names.get(view);
		final Map<Integer, String> byRow = byTable == null ? null : byTable.get(table);
		return byRow == null ? null : byRow.get(Integer.valueOf(row));
	}

	/** Sets the name of the filter group that the row of the view's table is edited under; null forgets it. */
	public synchronized void setFilterName(SessionView view, DataTable2 table, int row, String name) {
		Map<DataTable2, Map<Integer, String>> byTable = names.get(view);
		if (name == null) {
			final Map<Integer, String> byRow = byTable == null ? null : byTable.get(table);
			if (byRow != null) {
				byRow.remove(Integer.valueOf(row));
				if (byRow.isEmpty()) {
					byTable.remove(table);
				}
			}
			return;
		}
		if (byTable == null) {
			byTable = new WeakHashMap<DataTable2, Map<Integer, String>>();
			names.put(view, byTable);
		}
		Map<Integer, String> byRow = byTable.get(table);
		if (byRow == null) {
			byRow = new HashMap<Integer, String>();
			byTable.put(table, byRow);
		}
		byRow.put(Integer.valueOf(row), name);
	}
}
