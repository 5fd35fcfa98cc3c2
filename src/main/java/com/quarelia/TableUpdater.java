package com.quarelia;

/** Tells a table's listeners that its data was put in place ({@link Constants#UPDATER}: ViewSynchronizer's prepared copies). */
public final class TableUpdater {

	/**
	 * Fires on the table a change of the data kept under the item registry's data key: the data was replaced and,
	 * where {@code changed}, its content changed too (the marks that ViewSynchronizer.mergeInto puts on its change).
	 */
	public void apply(DataTable2 table, boolean changed) {
		final DataKey key = ItemRegistry4.ITEM_L.dataKey;
		final ChangeEvent2 change = ChangeEvent2.createDefault(table);
		change.addChange(FilterFlags.DATA_REPLACED, null, key);
		if (changed) {
			change.addChange(Constants.DATA_CHANGED, null, key);
		}
		table.fireChange(change);
	}
}
