package com.quarelia;

import com.quarelia.standardviews.common.StandardViewRegistry;
import com.quarelia.util.SortableName;

/**
 * The names of the kinds of view that windows check for, and the window's setting of the data source it shows.
 */
public final class ViewTypes {

	public static final String GROUP = "view";

	/** The kind of data source that a window shows: one of {@link StandardViewRegistry}'s source names. */
	public static final ExactRestriction<String> DEFAULT =
			new ExactRestriction<String>(GROUP, "data_source", 0, StandardViewRegistry.fileTree.getText());

	/** A view that shows no value. */
	public static final SortableName MissingValue = Constants.MissingValue;

	/** The view of a data source itself. */
	public static final SortableName DataViewType = StandardViewRegistry.dataSource;

	private ViewTypes() {
	}
}
