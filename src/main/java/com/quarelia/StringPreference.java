package com.quarelia;

import com.quarelia.util.SortableName;

public class StringPreference extends NodeProperty<String> implements ItemKeyHolder {

	private static String staticMarker;

	static {

		if (StringPreference.getStaticMarker() == null) {
			StringPreference.setStaticMarker("");
		}

	}

	public StringPreference(String name, String label) {
		super(name, label, 0);
	}

	public StringPreference(String name, String label, String defaultValue) {
		super(name, label, 0, defaultValue);
	}

	public StringPreference(String name, String label, Object legalValues, String defaultValue) {
		super(name, label, 0, legalValues, defaultValue);
	}

	public StringPreference(String name, String label, Object legalValues, SortableName defaultValue) {
		super(name, label, 0, legalValues, defaultValue.getText());
	}

	public StringPreference(String name, String label, SortableName defaultValue) {
		super(name, label, 0, defaultValue.getText());
	}

	public StringPreference(String name, String label, int type) {
		super(name, label, type);
	}

	public StringPreference(String name, String label, int type, String defaultValue) {
		super(name, label, type, defaultValue);
	}

	public StringPreference(String name, String label, int type, Object legalValues, String defaultValue) {
		super(name, label, type, legalValues, defaultValue);
	}

	public StringPreference(String name, String label, int type, Object legalValues, SortableName defaultValue) {
		super(name, label, type, legalValues, defaultValue.getText());
	}

	public StringPreference(String name, String label, int type, SortableName defaultValue) {
		super(name, label, type, defaultValue.getText());
	}

	public static void setStaticMarker(String staticMarker) {
		StringPreference.staticMarker = staticMarker;
	}

	public static String getStaticMarker() {
		return staticMarker;
	}

	/**
	 * Stores the value for the key of the table and records the change of this setting in the event (null: no event),
	 * as ViewSettings' other setters do; the caller fires the event.
	 */
	public void setAndNotify(DataTable2 table, ItemKey key, String value, ChangeEvent2 event) {
		setString(table, key, value);
		if (event != null) {
			event.markChanged(this, table);
		}
	}

	/** Stores the value for the key of the table, as {@link #setString(Object, Object, String)}; no change is announced. */
	@Override
	public void putValue(DataTable2 table, ItemKey key, String value) {
		setString(table, key, value);
	}
}
