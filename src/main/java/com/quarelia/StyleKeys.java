package com.quarelia;

import java.awt.Color;

/** The style settings that tables and data set views keep on their columns and views. */
public final class StyleKeys {

	/** The background colour that marks a column of a table, e.g. the columns that were just appended (TableStyler). */
	public static final Property<Color> highlightKey = new Property<Color>("highlight", null, 0);

	/** The theme of a view; a change of it makes a data set panel refresh (DataSetPanel). */
	public static final Property<String> THEME = new Property<String>("theme", null, 0);

	private StyleKeys() {
	}
}
