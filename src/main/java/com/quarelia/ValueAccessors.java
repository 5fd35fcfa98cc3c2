package com.quarelia;

/**
 * The values that the data menu keeps for each field of a table under a key: its text and whether it is selected.
 */
public class ValueAccessors {

	/** The text value of a field */
	public static final NodeProperty<String> STRING_VALUE = new NodeProperty<String>("stringValue", null, 4, null);

	/** Whether a field is selected */
	public static final BooleanValue BOOLEAN_VALUE = new BooleanValue("booleanValue");

	/** A boolean value of a table's fields */
	public static class BooleanValue extends NodeProperty<Boolean> {

		BooleanValue(String key) {
			super(key, null, 2, Boolean.FALSE);
		}

		/** @return whether the field at the index of the table is selected under the key (false where it holds none) */
		public Boolean isSelected(DataTable2 table, int index, Key2 key) {
			Boolean value = peekOrDefault(table.contextAt(index), key);
			return value != null ? value : Boolean.FALSE;
		}
	}
}
