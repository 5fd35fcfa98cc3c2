package com.quarelia;

public class IntegerPreference extends NodeProperty<Integer> {

	private static String staticMarker;

	static {

		if (IntegerPreference.getStaticMarker() == null) {
			IntegerPreference.setStaticMarker("");
		}

	}

	public IntegerPreference(String name, String label) {
		super(name, label, 1);
	}

	public IntegerPreference(String name, String label, Integer defaultValue) {
		super(name, label, 1, defaultValue);
	}

	public IntegerPreference(String name, String label, IntSpan legalValues, Integer defaultValue) {
		super(name, label, 1, legalValues, defaultValue);
	}

	/** The setting's one value, kept apart from any item ({@link #get()}), else its default. */
	public Integer currentValue() {
		final Integer value = get();
		return value != null ? value : getDefault();
	}

	/**
	 * Binds the setting to the registry's items: with perItem, a value is kept for each item that the
	 * registry defines (see {@link #attachTo(ItemRegistry4)}); without, the setting keeps its one value.
	 */
	public void bindRegistry(ItemRegistry4 registry, boolean perItem) {
		if (perItem) {
			attachTo(registry);
		}
	}

	/**
	 * Turns the setting's own value in the table on or off: the enabled flag that a change of the value sets at the
	 * same place (see {@link Property#getHandler()}).
	 */
	public void setEnabled(DataTable2 table, boolean enabled) {
		getHandler().set(table, (Key2) null, enabled);
	}

	public static void setStaticMarker(String staticMarker) {
		IntegerPreference.staticMarker = staticMarker;
	}

	public static String getStaticMarker() {
		return staticMarker;
	}

	/** The label that the Gantt selection's copies set and read (PersistentGanttSelection); unset until set. */
	private static String label7;

	public static String getLabel7() {
		return label7;
	}

	public static void setLabel(String label) {
		IntegerPreference.label7 = label;
	}

	/**
	 * The number held for the field at the column of the table, as the key binding's theme applies it; the given
	 * value where it holds none (RecordActions reads each field's sort index so).
	 */
	public int getIndex(ConfigKeyBinding binding, DataTable2 table, int column, int defaultValue) {
		final Integer v = peekOrDefault((Object) table.getField(column), (Object) binding.theme);
		return v != null ? v.intValue() : defaultValue;
	}
}
