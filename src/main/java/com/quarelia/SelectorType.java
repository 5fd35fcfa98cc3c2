package com.quarelia;

/**
 * The settings of a data source that a change to its names touches: the field that identifies its rows
 * (DataSourceSettings.validate reports a change of it).
 */
public final class SelectorType {

	/** The field that identifies the rows of a data source. */
	public static final Property<String> ID_FIELD = new Property<String>("datasource.idField", null, 0);

	private SelectorType() {
	}
}
