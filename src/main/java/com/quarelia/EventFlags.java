package com.quarelia;

/**
 * Markers that a change event carries to tell its listeners what it asks for:
 * an update of the values, a new layout or a refresh of the display.
 */
public final class EventFlags {

	public static final Object FLAG_UPDATE = new Object();
	public static final Object FLAG_LAYOUT = new Object();
	public static final Object FLAG_REFRESH = new Object();

	/**
	 * Tells whether a field's declaration is read-only now: the read-only preference of the field of the table under
	 * the key, as a field's check list reads it when it is made (OptionCheckList.readOnly).
	 */
	public static final ReadOnlyResolver resolver = new ReadOnlyResolver();

	public static final class ReadOnlyResolver {

		public Boolean resolve(DataTable2 table, int fieldIndex, Key2 key) {
			return Boolean.valueOf(PrefDefaults.readOnly.getBoolean(table, fieldIndex, key));
		}
	}

	private EventFlags() {
	}
}
