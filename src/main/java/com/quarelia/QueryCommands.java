package com.quarelia;

/**
 * Commands on all the saved queries of a target's table at once (the menu of {@link PanelDisplayHeader}).
 */
public final class QueryCommands {

	private QueryCommands() {
	}

	/** Removes every saved query of the target's table, and lets go of the query selected on the target. */
	public static void deleteAllQueries(ActionTarget2 target) {
		final DataTable2 table = target.getTable();
		final NamedItemList queries = table == null ? null : NamedItemList.getForFile(table, false);
		if (queries == null || queries.isEmpty()) {
			return;
		}
		queries.clear();
		NamedItemList.setForFile(table, queries);
		target.clearSelection();
	}
}
