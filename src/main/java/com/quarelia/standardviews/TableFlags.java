package com.quarelia.standardviews;

import com.quarelia.Key2;
import com.quarelia.Property;

/** A flag of a grid's table that a view may set per key, read with {@link #check(ActionTarget, Key2)}. */
final class TableFlags extends Property<Boolean> {

	/** Whether the grid's header cells are drawn enabled, with their background; on unless set. */
	static final TableFlags ENABLED = new TableFlags("table.enabled", Boolean.TRUE);

	private final Boolean defaultValue;

	private TableFlags(String name, Boolean defaultValue) {
		super(name, null, 0);
		this.defaultValue = defaultValue;
	}

	/** The flag as the grid's table holds it for the key, else its default. */
	boolean check(ActionTarget grid, Key2 key) {
		return Boolean.TRUE.equals(lookup(grid.getTable(), key, defaultValue));
	}
}
