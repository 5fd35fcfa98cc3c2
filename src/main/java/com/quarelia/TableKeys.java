package com.quarelia;

/**
 * The keys under which a table's preferences are kept (PublishSettingsManager keeps a table's publish options
 * under them), and the scope those preferences are registered in.
 */
public final class TableKeys {

	/** The scope in which the preferences of tables are kept. */
	public static final PrefScope DEFAULT_SCOPE = PrefScope.ITEM_L;

	private TableKeys() {
	}

	/** The key of the table's preferences: named after the table (an unnamed table after its kind). */
	public static Key2 keyFor(final DataTable2 table) {
		final String name = table.getName();
		return new TableKey(name == null ? table.getClass().getName() : name);
	}

	/** A preference key named after a table. */
	static final class TableKey extends Container2 implements PreferenceKey {

		TableKey(final String name) {
			super(name);
		}

		@Override
		public Key2 copy() {
			return new TableKey(name);
		}
	}
}
