package com.quarelia;

/**
 * A setting whose value is held per item key of a table, and can be put there without the model's updaters
 * being run (ViewSettings.setPrimaryTitle / setViewTitle: the value is stored, no change is announced).
 */
public interface ItemKeyHolder {

	/** Stores the value for the key of the table; nothing is told of the change. */
	void putValue(DataTable2 table, ItemKey key, String value);
}
