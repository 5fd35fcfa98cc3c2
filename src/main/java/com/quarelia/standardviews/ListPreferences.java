package com.quarelia.standardviews;

import com.quarelia.Property;
import com.quarelia.StringPreference;
import com.quarelia.util.SortableName;

/** The preferences of a view's item list: the column whose values label its items (ColumnListModel). */
final class ListPreferences {

	/** The choice of the label column that leaves the view's own label column in place. */
	static final SortableName DEFAULT_COLUMN = new SortableName("default");

	/** The column that labels the items of the view's list, by name; {@link #DEFAULT_COLUMN} where none is chosen. */
	static final Property<String> LABEL_COLUMN = new StringPreference("list.label_column", null, DEFAULT_COLUMN);

	private ListPreferences() {
	}
}
