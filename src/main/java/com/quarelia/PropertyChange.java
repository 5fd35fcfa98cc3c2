package com.quarelia;

/**
 * The change of one property of one column: TableStyler records one for each column whose highlight it sets, in the
 * change record that it hands to the session.
 */
public class PropertyChange {

	/** The property that changed. */
	public final Property<?> property;

	/** The column whose property changed. */
	public final Column column;

	public PropertyChange(Property<?> property, Column column) {
		this.property = property;
		this.column = column;
	}
}
