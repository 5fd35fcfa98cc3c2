package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The property changes made to the columns of one table, gathered so that they reach the session together
 * (TableStyler records each column whose highlight it sets, then hands the record to the session).
 */
public class ChangeRecord {

	private final Object table;
	private final List<PropertyChange> changes = new ArrayList<PropertyChange>();

	private ChangeRecord(Object table) {
		this.table = table;
	}

	/** An empty record of the changes to the table. */
	public static ChangeRecord create(Object table) {
		return new ChangeRecord(table);
	}

	public void add(PropertyChange change) {
		changes.add(change);
	}

	/** The table whose columns changed. */
	public Object getTable() {
		return table;
	}

	/** The changes, in the order they were made. */
	public List<PropertyChange> getChanges() {
		return Collections.unmodifiableList(changes);
	}
}
