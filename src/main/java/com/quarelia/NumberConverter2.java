package com.quarelia;

/**
 * The options menu's entry for one of a table's change-type switches (OptionsMenu's edit and selection options): a
 * toggle of the change type's setting on the table, as the menu's other options are. It stands beside
 * {@link NumberConverter}, the number text converter, which the menu names but which builds no menu entry.
 */
class NumberConverter2 {

	private final DataTable2 table;
	private final ChangeType type;
	private final DataTable2 owner;

	NumberConverter2(DataTable2 table, ChangeType type, DataTable2 owner) {
		this.table = table;
		this.type = type;
		this.owner = owner;
	}

	/** The menu entry that switches the change type's setting on the table, under the given text. */
	public BooleanToggle createMenuItem(String title) {
		return new BooleanToggle(type.getSetting(), (Key2) null, table, owner, (Boolean) type.getDefault(), title, null, true);
	}
}
