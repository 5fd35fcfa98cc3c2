package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The names that things go by until they are given one.
 */
public final class DefaultNames {

	private DefaultNames() {
	}

	/** The name of a view that has not been named: a view named otherwise has a custom name (FilterableViewName). */
	public static final SortableName VIEW_NAME = SortableName.of("view.defaultName");
}
